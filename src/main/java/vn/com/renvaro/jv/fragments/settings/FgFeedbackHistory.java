/*
 * Lists the user's feedback history in a recycler list set up by the base class, loading every
 * entry in one request once the view is ready. The response body arrives as a string and is parsed
 * into feedback objects. These replace the shared list, and then the adapter is notified.
 * bindFeedback fills each row, toggling action buttons by status and showing either one full image
 * or a horizontal strip of media thumbnails. Tapping a row or its details button opens the detail
 * screen with the feedback id.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.feedback.KZFeedback;
import vn.com.renvaro.jv.models.feedback.KZFeedbackItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.FBLabelTextView;

public class FgFeedbackHistory extends FgBaseRecycleView<KZFeedback> {


    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The row layout is set before the request starts, so it is in place when the data
        // arrives.
        setItemViewId(R.layout.item_dasdboard_fb);
        loadData();
    }

    @Override
    public void onBindItem(View v, int pos, KZFeedback entity) {
        super.onBindItem(v, pos, entity);
        bindFeedback(v, entity);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_history));
    }

    private void loadData() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).feedbacks_history()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.code() == 200) {
                            LogUtils.error("result comment :" + response.body());
                            // The parsed list replaces listData instead of being appended, so a
                            // repeated call shows only the latest result.
                            listData = ApiResponse.getFeedbacks(response.body());
                            adapter.notifyDataSetChanged();
                            showEmptyData(listData.size(), "");
                        } else {
                            LogUtils.debug("Response Fails!:");
                            // A status other than 200 shows the error text taken from the error
                            // body.
                            DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure shows a general network alert, not the throwable's
                        // message.
                        DialogHelper.showAlertNetworkFails(getContext());
                    }
                });
    }

    private void bindFeedback(View v, final KZFeedback feedback) {
        // A zero id skips all binding, so a recycled row keeps whatever an earlier item put in it.
        if (feedback.id == 0)
            return;
        ((FBLabelTextView) v.findViewById(R.id.tvFeedBackStatus)).setStatus(feedback.statusCode, feedback.status);
        // The status is compared ignoring case, so "FINISH" also matches; statusCode must not be
        // null here.
        if (feedback.statusCode.equalsIgnoreCase("finish")) {
            v.findViewById(R.id.v_extra_button).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btFBdetails).setVisibility(View.GONE);
            v.findViewById(R.id.btFBContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            v.findViewById(R.id.btFBRating).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Finished feedback that allows a follow-up shows the continue button beside the extra
            // buttons; otherwise the extra buttons are hidden and the details area and button are
            // shown.
            if (feedback.allowNextFb) {
                v.findViewById(R.id.btFBContinue).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.btFBContinue).setVisibility(View.GONE);
                v.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
                v.findViewById(R.id.vFBDetails).setVisibility(View.VISIBLE);
                v.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
            }
        } else {
            // Feedback that is not finished shows only the details button.
            v.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
            v.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
        }

        ViewHelper.setText(v, R.id.tvFeedBackNo, getResources().getString(R.string.s_feedback_code) + ": " + feedback.code);
        ViewHelper.setText(v, R.id.tvFeedbackContent, Html.fromHtml(feedback.content));
        ViewHelper.setText(v, R.id.tvFeebackDate, getResources().getString(R.string.s_date) + " " + feedback.getFeedbackDate());
        v.findViewById(R.id.btFBdetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityFBDetails.class, IntentHelper.KEY_FEEDBACK_ID, feedback.id);
            }
        });
        LinearLayout feedBackListContainer = (LinearLayout) v.findViewById(R.id.vFeedBackListContainer);
        // Rows are recycled, so thumbnails from an earlier item are cleared here, or they would
        // pile up.
        feedBackListContainer.removeAllViews();
        final ImageView ivFull = (ImageView) v.findViewById(R.id.ivFull);
        // Exactly one image item uses the full-width view. Zero items, several items or a single
        // video use the strip, which stays empty when there are no items.
        if (feedback.listItems.size() == 1 && !feedback.listItems.get(0).isVideo) {
            ivFull.setVisibility(View.VISIBLE);
            v.findViewById(R.id.vFeedBackList).setVisibility(View.GONE);
            GlideApp.with(getContext()).load(feedback.listItems.get(0).fileUrl).into(ivFull);
            ivFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            ivFull.setVisibility(View.GONE);
            v.findViewById(R.id.vFeedBackList).setVisibility(View.VISIBLE);
            for (KZFeedbackItem kzFeedbackItem : feedback.listItems) {
                View item = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_fb_horizon);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                ImageView ivFeedback = (ImageView) item.findViewById(R.id.ivFeedback);
                feedBackListContainer.addView(item);
                // A video gets an overlay symbol; its thumbnail is loaded from the same fileUrl as
                // an image.
                if (kzFeedbackItem.isVideo) {
                    item.findViewById(R.id.ivSymbolVideo).setVisibility(View.VISIBLE);
                } else {
                    item.findViewById(R.id.ivSymbolVideo).setVisibility(View.GONE);
                }
                GlideApp.with(getContext()).load(kzFeedbackItem.fileUrl).into(ivFeedback);
            }
        }
    }

    @Override
    public void onItemClick(KZFeedback item, int pos) {
        super.onItemClick(item, pos);
        LogUtils.error("fb id:" + item.id);
        getVFActivity().pushActivity(ActivityFBDetails.class, IntentHelper.KEY_FEEDBACK_ID, item.id);
    }
}
