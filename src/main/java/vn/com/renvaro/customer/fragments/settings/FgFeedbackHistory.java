/*
 * Lists the customer's past feedback, with each row showing status, code, content, date and
 * attached media. onViewLoaded sets the row layout and then calls loadData, whose callback
 * replaces listData with the parsed server reply and notifies the adapter. Each row the base class
 * binds then passes through onBindItem into bindFeedback. Rows are reused, so bindFeedback sets
 * the visibility of the status-dependent views it handles and clears the media container on every
 * bind. Tapping a row, the details button or a media item opens another activity through
 * getVFActivity, passing the feedback or item id.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityFBDetails;
import vn.com.renvaro.customer.activities.ActivityFBDocuments;
import vn.com.renvaro.customer.activities.ActivityFeeback;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.models.KZFeedback;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.FBLabelTextView;
import vn.com.renvaro.jv.R;

public class FgFeedbackHistory extends FgBaseRecycleView<KZFeedback> {
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The row layout is set before loadData is called, so it is known before any rows arrive.
        setItemViewId(R.layout.customer_item_dasdboard_fb);
        loadData();
    }

    @Override
    public void onBindItem(View view, int position, final KZFeedback entity) {
        super.onBindItem(view, position, entity);
        bindFeedback(view, entity);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_history));
    }

    private void loadData() {

        // The reply is fetched as a raw string and parsed by ApiResponse. Only HTTP 200 counts as
        // success; any other code shows the message from the error body, and a transport failure
        // shows the network alert.
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).feedbacks_history().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    // The field is reassigned, not filled. The empty-history message is shown when
                    // parsing yields no items, and the adapter is notified in both cases.
                    listData = ApiResponse.getFeedbacks(response.body());
                    if(listData.size() == 0) {
                        showEmptyData(true, getString(R.string.s_feedback_history_empty));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });

    }

    private void bindFeedback(View view, final KZFeedback feedback) {
        // An id of 0 marks a placeholder entry: only the empty-history title is set, and every
        // other view in the row is left untouched.
        if (feedback.id == 0) {
            ViewHelper.setText(view, R.id.tvEmptyTitle, getString(R.string.s_feedback_history_empty));
            return;
        }

        FBLabelTextView tvFeedBackStatus = (FBLabelTextView) view.findViewById(R.id.tvFeedBackStatus);
        tvFeedBackStatus.setStatus(feedback.statusCode, feedback.status);

        // The match is case-insensitive. For "finish" the extra button row appears and the details
        // button is hidden. allowNextFb then decides between showing the continue button or hiding
        // the whole row and showing details instead. Any other status hides the extra row and
        // shows the details button.
        if (feedback.statusCode.equalsIgnoreCase("finish")) {
            view.findViewById(R.id.v_extra_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btFBdetails).setVisibility(View.GONE);

            view.findViewById(R.id.btFBContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVFActivity().pushActivity(ActivityFeeback.class, feedback.id);
                }
            });

            view.findViewById(R.id.btFBRating).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            if (feedback.allowNextFb) {
                view.findViewById(R.id.btFBContinue).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.btFBContinue).setVisibility(View.GONE);
                view.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
                view.findViewById(R.id.vFBDetails).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);

            }

        } else {
            view.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
            view.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
        }

        ViewHelper.setText(view, R.id.tvFeedBackNo, getResources().getString(R.string.s_feedback_code) + ": " + feedback.code);
        // Content is parsed as HTML, so markup from the server is rendered rather than shown as
        // tags.
        ViewHelper.setText(view, R.id.tvFeedbackContent, Html.fromHtml(feedback.content));
        ViewHelper.setText(view, R.id.tvFeebackDate, getResources().getString(R.string.s_date) + " " + feedback.getFeedbackDate());


        view.findViewById(R.id.btFBdetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityFBDetails.class, feedback.id);
            }
        });


        LinearLayout vContainer = (LinearLayout) view.findViewById(R.id.vFeedBackListContainer);
        // Cleared first because a reused row would otherwise keep the thumbnails of the entry it
        // showed before.
        vContainer.removeAllViews();
        ImageView ivFull = (ImageView) view.findViewById(R.id.ivFull);
        // Exactly one non-video item is shown as a single large image. Zero items, several items,
        // or one video fall through to the thumbnail strip. For example, three photos give three
        // thumbnails, and an empty list gives a visible but empty strip.
        if (feedback.listItems.size() == 1 && feedback.listItems.get(0).isVideo == false) {
            ivFull.setVisibility(View.VISIBLE);
            view.findViewById(R.id.vFeedBackList).setVisibility(View.GONE);
            GlideApp.with(getContext()).load(feedback.listItems.get(0).fileUrl).into(ivFull);
            ivFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list is handed over through a static field on ActivityFBDocuments,
                    // so it must be set before the activity is pushed. No item id is passed here,
                    // unlike the thumbnails.
                    ActivityFBDocuments.listDocs = feedback.listItems;
                    getVFActivity().pushActivity(ActivityFBDocuments.class);
                }
            });

        } else {
            ivFull.setVisibility(View.GONE);
            view.findViewById(R.id.vFeedBackList).setVisibility(View.VISIBLE);
            for (final KZFeedbackItem fb : feedback.listItems) {
                View vItem = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_fb_horizon);
                vItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityFBDocuments.listDocs = feedback.listItems;
                        // Same static hand-off as the single image, plus the id of the tapped
                        // item.
                        getVFActivity().pushActivity(ActivityFBDocuments.class, fb.id);
                    }
                });
                ImageView ivFeedback = (ImageView) vItem.findViewById(R.id.ivFeedback);
                vContainer.addView(vItem);
                // Each thumbnail is freshly inflated. The video marker shows only for video items,
                // while the image load runs for every item.
                if (fb.isVideo) {
                    vItem.findViewById(R.id.ivSymbolVideo).setVisibility(View.VISIBLE);
                } else {
                    vItem.findViewById(R.id.ivSymbolVideo).setVisibility(View.GONE);
                }
                GlideApp.with(getContext()).load(fb.fileUrl).into(ivFeedback);

            }

        }
    }

    @Override
    public void onItemClick(KZFeedback entity, int position) {
        super.onItemClick(entity, position);
        // Row taps open the same details screen as the details button.
        getVFActivity().pushActivity(ActivityFBDetails.class, entity.id);
    }
}
