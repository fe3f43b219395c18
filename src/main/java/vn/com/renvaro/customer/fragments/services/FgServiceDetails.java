/*
 * Shows one service, identified by an integer id, and lets the user book it. loadData and
 * loadComments each start their own asynchronous request, and nothing fixes the order in which
 * they finish. The details response is stored in entity, and refreshService renders it into text,
 * HTML, price rows and an image. The click handlers and onFragmentVisible read entity later, and
 * the use-service button is enabled from entity.hasUsed(). The shared AppSettings.needRefreshData
 * flag makes the next visibility reload the comments, and AppSettings.usedServices drives the
 * action-bar badge.
 */
package vn.com.renvaro.customer.fragments.services;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityServiceBook;
import vn.com.renvaro.customer.dialogs.DialogConfirmSevice;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.viewadapters.CommentAdapter;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.models.Service.KZServicePrice;

public class FgServiceDetails extends VFFragment {
    /**
     * Work runs only when the shared needRefreshData flag is set. It then reloads comments and
     * re-syncs the use button, and clears the flag so later visibility events skip this block. If
     * entity is still null because the details have not arrived, the button is enabled. The badge
     * is refreshed on every call, flag or not.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (AppSettings.needRefreshData) {
            loadComments();
            if (entity != null &&
                    entity.hasUsed()) {
                gViewById(R.id.btUseService).setEnabled(false);
            } else {
                gViewById(R.id.btUseService).setEnabled(true);
            }
            AppSettings.needRefreshData = false;
        }

        updateBadge();
        LogUtils.error("call onVisibble on Sv Details.");
    }

    /**
     * Replaced as a whole by each successful comment response, and a fresh CommentAdapter is built
     * around the new list.
     */
    List<KZComment> listComments = new ArrayList<>();
    /**
     * Zero means no id: loadData then returns without showing the loader or sending a request.
     */
    private int _serviceId = 0;

    /**
     * The id is kept in a plain field and also in the fragment arguments, which survive recreation.
     */
    public static FgServiceDetails getIns(int serviceId) {
        FgServiceDetails fg = new FgServiceDetails();
        fg._serviceId = serviceId;
        Bundle args = new Bundle();
        args.putInt("serviceId", serviceId);
        fg.setArguments(args);
        return fg;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_service_details;
    }

    /**
     * Stays null until the details response is parsed, so every reader checks it first.
     */
    KZService entity;
    TextView tvNoComment;

    @Override
    public void onViewLoaded() {
        // The arguments bundle wins over the field. A fragment recreated by the system, whose
        // field is back to 0, still gets its id. The field value is only the fallback when the key
        // is missing.
        if (getArguments() != null) {
            _serviceId = getArguments().getInt("serviceId", _serviceId);
        }
        stClickOnView(R.id.btComment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment(FgComment.getIns(_serviceId));
            }
        });

        stClickOnView(R.id.btUseService, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before the details response do nothing.
                if (entity == null)
                    return;

                // A service without allowCart goes to a parameter screen. Otherwise it is booked
                // directly after a confirm dialog.
                if (!entity.allowCart)
                    pushFragment(FgServiceBookParams.getIns(entity));
                else {
                    // The dialog is kept in a field so both inner listeners can reach it and
                    // dismiss it.
                    dlg = new DialogConfirmSevice(getContext(), entity.code, entity.purpose,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The booking request is only enqueued here, so the dialog
                                    // closes at once and does not wait for the server.
                                    bookService();
                                    dlg.dismiss();
                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dlg.dismiss();
                        }
                    });
                    dlg.show();
                }
            }
        });

        tvNoComment = (TextView) ViewHelper.findView(rootView, R.id.tv_no_comment);
        rvComment = (RecyclerView) gViewById(R.id.rVComment);
        rvComment.setNestedScrollingEnabled(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(mLayoutManager);

        // Both requests start together. Either callback may run first, because each one touches
        // only its own views.
        loadComments();
        loadData();

        // Assigned after loadData is started. This holds because Retrofit on Android delivers
        // callbacks on the main thread after onViewLoaded returns, and refreshService reads
        // ivServices only from that callback.
        ivServices = (ImageView) ViewHelper.findView(rootView, R.id.ivService);
    }

    ImageView ivServices;

    DialogConfirmSevice dlg;

    @Override
    public void setUpActionBar() {
        LogUtils.error("set actionbar service details...");
        // The badge view is captured here, so updateBadge does nothing until setUpActionBar has
        // run.
        ViewGroup actionBarView = (ViewGroup) ViewHelper.getViewFromLayoutResId(getContext(), R.layout.actionbar_service_details);
        tvServiceBadge = (TextView) ViewHelper.findView(actionBarView, R.id.tvNumBadgeService);
        ViewHelper.setText(actionBarView, R.id.tvActionBarText, getString(R.string.s_service_detail));
        View vRight = actionBarView.findViewById(R.id.viewRightContent);
        vRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityServiceBook.class);
            }
        });
        actionBarView.findViewById(R.id.buttonLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        getVFActivity().setupActionBarView(actionBarView);
    }

    TextView tvServiceBadge;

    /**
     * Shows the size of AppSettings.usedServices. For example, 3 saved entries display "3", and an
     * empty list hides the badge.
     */
    public void updateBadge() {
        if (tvServiceBadge == null)
            return;

        if (AppSettings.usedServices.size() <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText("" + AppSettings.usedServices.size());
        }
    }

    public void showLoading() {
        // Network callbacks can arrive after the fragment is detached. Without this check, looking
        // up the view would fail.
        if (isAdded()) {
            gViewById(R.id.vLoading).setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (isAdded()) {
            gViewById(R.id.vLoading).setVisibility(View.GONE);
        }
    }

    public void loadData() {
        if (_serviceId == 0)
            return;

        showLoading();
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_details(_serviceId + "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only status 200 counts as success. Any other code shows the server's error body
                // as an alert, while a transport failure just hides the loader.
                if (response.code() == 200) {
                    hideLoading();
                    LogUtils.error("service details:" + response.body());
                    entity = ApiResponse.getServiceDetails(response.body());
                    refreshService();
                } else {
                    hideLoading();
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(),
                            ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error("" + call.toString());
                hideLoading();
            }
        });
    }

    public void refreshService() {
        // Nothing is drawn until details exist and the fragment is still attached.
        if (entity == null || !isAdded()) {
            return;
        }

        // name must be non-null here, because it is upper-cased without a check.
        String name = entity.name.toUpperCase();
        ViewHelper.setText(rootView, R.id.tvServiceName, name);
        ViewHelper.setText(rootView, R.id.tvServiceCode, entity.serviceCode);
        ViewHelper.setText(rootView, R.id.tvServiceCodeTittle, "1/ " + getString(R.string.s_service_code));

        // The server text is appended after a bold label and passed through Html.fromHtml, so any
        // tags inside purpose are rendered.
        String strMuctieu = "<b>" + getString(R.string.s_service_purpose) + "</b> " + entity.purpose;
        ViewHelper.setText(rootView, R.id.tvPurpose, Html.fromHtml(strMuctieu));

        String strMota = "<b>" + getString(R.string.s_service_details) + "</b>" + "<br>" + entity.description;
        ViewHelper.setText(rootView, R.id.tvDescription, Html.fromHtml(strMota));

        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the note row.
        if (TextUtils.isEmpty(entity.note)) {
            gViewById(R.id.tvNote).setVisibility(View.GONE);
        } else {
            gViewById(R.id.tvNote).setVisibility(View.VISIBLE);
            String strNote = "<b>" + getString(R.string.s_service_note) + "</b>" + "<br>" + entity.note;
            ViewHelper.setText(rootView, R.id.tvNote, Html.fromHtml(strNote));
        }

        if (entity.listPrices.size() == 0) {
            gViewById(R.id.vPriceBoard).setVisibility(View.GONE);
        } else {
            gViewById(R.id.vPriceBoard).setVisibility(View.VISIBLE);
            // Each price is inflated into one item_service_price row and appended. This method
            // removes no rows that are already there.
            LinearLayout layoutPrices = (LinearLayout) gViewById(R.id.vPriceBoardList);
            for (KZServicePrice price : entity.listBoarPrices) {
                View view = vn.com.renvaro.jv.ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_service_price);
                // The amount is formatted through StringUtils.getNumberString, and the quantity is
                // turned into a string by concatenation.
                vn.com.renvaro.jv.ViewHelper.setText(view, R.id.tvPrice, StringUtils.getNumberString(price.amount));
                vn.com.renvaro.jv.ViewHelper.setText(view, R.id.tvQty, "" + price.qty);
                vn.com.renvaro.jv.ViewHelper.setText(view, R.id.tvUnit, price.unit);
                layoutPrices.addView(view);
            }
        }

        // Picasso loads the image asynchronously. Failures are only logged and leave the ImageView
        // as it was.
        Picasso.get().load(entity.imageUrl).into(ivServices, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                LogUtils.error("error...load image.." + e.toString());
            }
        });

        if (entity.hasUsed()) {
            gViewById(R.id.btUseService).setEnabled(false);
        } else {
            gViewById(R.id.btUseService).setEnabled(true);
        }
    }

    RecyclerView rvComment;

    /**
     * A fresh adapter is set on every 200 response, and the "no comment" label shows exactly when
     * the parsed list is empty. A non-200 status shows the server message, and a transport failure
     * shows the network alert.
     */
    public void loadComments() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).comments(_serviceId + "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    listComments = ApiResponse.getListComment(response.body());
                    CommentAdapter commentAdapter = new CommentAdapter(FgServiceDetails.this, listComments);
                    rvComment.setAdapter(commentAdapter);
                    if (listComments.size() == 0) {
                        tvNoComment.setVisibility(View.VISIBLE);
                    } else {
                        tvNoComment.setVisibility(View.GONE);
                    }
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(),
                            ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }


    /**
     * Opens the reply screen for the given comment, passing this fragment and the current service
     * id.
     */
    public void replyComent(KZComment comment) {
        pushFragment(FgCommentReply.getIns(this, comment, _serviceId));
    }

    /**
     * Sends the booking for entity.id. The global loading dialog is hidden in every callback
     * branch.
     */
    private void bookService() {
        // The loading dialog is shown before the request and hidden when the request completes.
        DialogHelper.showLoading(getContext());
        String sID = entity.id + "";
        if (TextUtils.isEmpty(sID))
            return;

        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).book_service(sID).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    // Raised so that a dashboard elsewhere knows to reload. The toast appears only
                    // when the response carries a non-empty message.
                    AppSettings.needRefreshDashBoard = true;
                    String mMessage = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(mMessage)) {
                        Toast.makeText(getContext(), mMessage, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    DialogHelper.hideLoading();
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getContext(),
                            ApiResponse.getErrorMessage(response.errorBody()));
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });

    }
}
