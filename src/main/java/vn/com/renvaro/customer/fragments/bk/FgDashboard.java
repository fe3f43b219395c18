/*
 * Shows one scrolling dashboard that mixes an optional survey, the user's service bookings and
 * their feedback entries, all fetched from a single dashboard request. loadDashboard flattens the
 * parsed response into listData, using the marker strings "service", "feedback", "service_empty"
 * and "fb_empty" for section headers and empty rows. getItemType maps each entry to an index in
 * the layout array given to setItemViewId, and onBindItem fills the inflated row. Row buttons
 * start API calls: skip a survey, deny or accept a service, or rate a service. On success each of
 * these calls onRefreshData, which reloads the whole dashboard. The isLoading flag and two
 * AppSettings flags decide whether becoming visible triggers a reload.
 */
package vn.com.renvaro.customer.fragments.bk;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.StringUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityFBDetails;
import vn.com.renvaro.customer.activities.ActivityFBDocuments;
import vn.com.renvaro.customer.activities.ActivityFeeback;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.activities.ActivitySurvey;
import vn.com.renvaro.customer.dialogs.DialogCancelSevice;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.dialogs.DialogRatinglSevice;
import vn.com.renvaro.customer.fragments.FgRecycleComplex;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.fragments.services.FgServiceProfiles;
import vn.com.renvaro.customer.models.KZDashboard;
import vn.com.renvaro.customer.models.KZFeedback;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceItem;
import vn.com.renvaro.customer.models.KZSurvey;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.FBLabelTextView;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.customer.viewadapters.SimpleDividerItemDecoration;
import vn.com.renvaro.jv.R;

public class FgDashboard extends FgRecycleComplex<Object> {
    /**
     * Replaced by an empty KZDashboard when each load starts, then by the parsed response once a
     * 200 arrives.
     */
    KZDashboard dashboard;
    /**
     * True from the moment a dashboard request is enqueued until either callback runs;
     * setUserVisibleHint checks it so a first-visibility load is not started while one is in
     * flight.
     */
    private boolean isLoading = false;

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The request is asynchronous, and Retrofit delivers callbacks on the main thread after
        // this method returns, so the layouts set below are in place before any row is bound.
        loadDashboard();
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // On success this also calls onRefreshData, so the dashboard is loaded a second time once
        // the rejection reasons arrive.
        getReasonDeny();

        // layouts indexed by getItemType()
        setItemViewId(new int[]{
                R.layout.customer_item_dashboard_survey,
                R.layout.customer_item_dasdboard_fb,
                R.layout.customer_item_dashboard_service,
                R.layout.customer_item_dasdboard_service_rating,
                R.layout.customer_item_dashboard_service_header,
                R.layout.customer_item_dashboard_fb_header,
                R.layout.customer_item_dashboard_empty
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // An empty list means no dashboard has been shown yet; isAdded guards against calls
            // before the fragment is attached, and isLoading avoids a duplicate request.
            if (isAdded() && !isLoading && listData.size() == 0) {
                LogUtils.error("Dashboard visible...");
                loadDashboard();
                // This branch clears needRefreshData and returns early, so needRefreshDashBoard
                // keeps its value until a later visibility change reaches the second check.
                AppSettings.needRefreshData = false;
                return;
            }
            if (AppSettings.needRefreshDashBoard) {
                loadDashboard();
                // The flag is cleared once the reload has been started, so the next visibility
                // change does not reload again unless it is set anew.
                AppSettings.needRefreshDashBoard = false;
            }
        }
    }

    @Override
    public void onRefreshData() {
        // The base refresh runs first; every action callback below ends here, so a successful
        // action always refetches the full dashboard.
        super.onRefreshData();
        loadDashboard();
    }

    public void loadDashboard() {
        // The previous dashboard is discarded right away; listData is left untouched until a
        // successful response, so the old rows stay on screen meanwhile.
        dashboard = new KZDashboard();
        isLoading = true;
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .dashboard().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Both callbacks stop the pull-to-refresh spinner and clear isLoading, whatever
                // the outcome.
                setRefreshing(false);
                isLoading = false;
                // Any status other than 200 counts as a failure; the server's error body is turned
                // into the alert text.
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                } else {
                    LogUtils.error("result dashboard :" + response.body());
                    dashboard = ApiResponse.getDashBoard(response.body());
                    // The list is rebuilt in a fixed order: survey, service header, service empty
                    // row or services, feedback header, feedback empty row or feedbacks. For
                    // example, a survey, two services and no feedback give [survey, "service", s1,
                    // s2, "feedback", "fb_empty"], six rows.
                    listData.clear();
                    if (dashboard.survey != null) {
                        listData.add(dashboard.survey);
                    }
                    // Header markers are plain strings; getItemType and onBindItem recognise them
                    // by case-insensitive comparison.
                    listData.add("service");
                    if (dashboard.serviceList.size() == 0) {
                        listData.add("service_empty");
                    }
                    listData.addAll(dashboard.serviceList);
                    listData.add("feedback");
                    if (dashboard.feedbackList.size() == 0) {
                        listData.add("fb_empty");
                    }
                    listData.addAll(dashboard.feedbackList);
                    // Both header markers are always added above, so the list holds at least two
                    // rows at this point.
                    if (listData.size() == 0) {
                        showEmptyData(true);
                    } else {
                        showEmptyData(false);
                    }
                    reloadData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isLoading = false;
                setRefreshing(false);
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    @Override
    public int getItemType(int position) {
        Object obj = listData.get(position);
        if (obj instanceof KZSurvey) {
            return 0;
        } else if (obj instanceof KZFeedback) {
            return 1;
        } else if (obj instanceof KZService) {
            return 2;
        } else if (obj instanceof String) {
            if (obj.toString().equalsIgnoreCase("service_empty")) {
                return 6;
            }
            if (obj.toString().equalsIgnoreCase("fb_empty")) {
                return 6;
            }
            if (obj.toString().equalsIgnoreCase("service")) {
                return 4;
            }
            return 5;
        } else return 0;
    }

    @Override
    public void onBindItem(View rootView, int position, final Object entity) {
        super.onBindItem(rootView, position, entity);
        if (entity instanceof String) {
            if (entity.toString().equalsIgnoreCase("service_empty")) {
                ViewHelper.setText(rootView, R.id.tvEmptyTitle, getString(R.string.s_book_empty));
                // Empty rows only need their title, so binding stops here.
                return;
            }
            if (entity.toString().equalsIgnoreCase("fb_empty")) {
                ViewHelper.setText(rootView, R.id.tvEmptyTitle, getString(R.string.s_fb_empty));
                return;
            }
        }
        if (entity instanceof KZSurvey) {
            KZSurvey survey = (KZSurvey) entity;
            ViewHelper.setText(rootView, R.id.tvSurveyTitle, survey.title);
            ViewHelper.setText(rootView, R.id.tvSurveyDescription, survey.description);
            ViewHelper.setText(rootView, R.id.tvSurveyDateTime, survey.getDateTimeStartEnd());
            // Skipping a survey needs a confirmation first; only the dialog's positive action
            // calls denySurvey.
            rootView.findViewById(R.id.btSurveyIgnore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogHelper.showConfirm(getContext(), getResources().getString(R.string.s_survey_ignore_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            denySurvey("" + survey.id);
                        }
                    });
                }
            });
            rootView.findViewById(R.id.btSurveyStart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting the survey opens ActivitySurvey with the survey id and title, the
                    // same as tapping the row in onItemClick.
                    getVFActivity().pushActivity(ActivitySurvey.class, survey.id, survey.title);
                }
            });
        } else if (entity instanceof KZFeedback) {
            final KZFeedback feedback = (KZFeedback) entity;

            FBLabelTextView lbFeedback = rootView.findViewById(R.id.tvFeedBackStatus);
            lbFeedback.setStatus(feedback.statusCode, feedback.status);

            // For a finished feedback the extra-button bar replaces the details button. If a
            // follow-up is not allowed, the bar is hidden again and the details button returns.
            // Any other status shows just the details button.
            if (feedback.statusCode.equalsIgnoreCase("finish")) {
                rootView.findViewById(R.id.v_extra_button).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btFBdetails).setVisibility(View.GONE);
                rootView.findViewById(R.id.btFBContinue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Continue opens the new-feedback screen with this feedback's id.
                        getVFActivity().pushActivity(ActivityFeeback.class, feedback.id);
                    }
                });
                if (feedback.allowNextFb) {
                    rootView.findViewById(R.id.btFBContinue).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.btFBContinue).setVisibility(View.GONE);
                    rootView.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
                    rootView.findViewById(R.id.vFBDetails).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
                }
            } else {
                rootView.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
                rootView.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
            }

            ViewHelper.setText(rootView, R.id.tvFeedBackNo, getResources().getString(R.string.s_feedback_code) + ": " + feedback.code);
            // Feedback content is stored as HTML and rendered as styled text.
            ViewHelper.setText(rootView, R.id.tvFeedbackContent, Html.fromHtml(feedback.content));
            ViewHelper.setText(rootView, R.id.tvFeebackDate, getResources().getString(R.string.s_date) + " " + feedback.getFeedbackDate());
            rootView.findViewById(R.id.btFBdetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVFActivity().pushActivity(ActivityFBDetails.class, ((KZFeedback) entity).id);
                }
            });
            final LinearLayout layout = rootView.findViewById(R.id.vFeedBackListContainer);
            // Cleared before refilling; otherwise a recycled row would keep the thumbnails of the
            // feedback it showed before.
            layout.removeAllViews();
            ImageView ivFull = (ImageView) rootView.findViewById(R.id.ivFull);
            // A single image is shown large in ivFull. A single video, several items or none use
            // the thumbnail strip instead. For example, one image shows only ivFull; one video
            // shows a one-item strip with the play symbol; three items show three thumbnails; none
            // leave the strip visible but empty.
            if (feedback.listItems.size() == 1 && !feedback.listItems.get(0).isVideo) {
                ivFull.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.vFeedBackList).setVisibility(View.GONE);
                GlideApp.with(getContext())
                        .load(feedback.listItems.get(0).fileUrl)
                        .into(ivFull);
                ivFull.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is handed to the documents screen through the static
                        // ActivityFBDocuments.listDocs field rather than through the push
                        // arguments.
                        ActivityFBDocuments.listDocs = feedback.listItems;
                        getVFActivity().pushActivity(ActivityFBDocuments.class);
                    }
                });
            } else {
                ivFull.setVisibility(View.GONE);
                rootView.findViewById(R.id.vFeedBackList).setVisibility(View.VISIBLE);
                for (final KZFeedbackItem fb : feedback.listItems) {
                    View fbView = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_fb_horizon);
                    fbView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityFBDocuments.listDocs = feedback.listItems;
                            // Passes the tapped thumbnail's id along with the shared list stored
                            // in listDocs.
                            getVFActivity().pushActivity(ActivityFBDocuments.class, fb.id);
                        }
                    });
                    ImageView ivFB = fbView.findViewById(R.id.ivFeedback);
                    layout.addView(fbView);
                    // The video symbol is set in both branches because the thumbnail view is
                    // freshly inflated per item, and images and videos share one layout.
                    if (fb.isVideo) {
                        fbView.findViewById(R.id.ivSymbolVideo).setVisibility(View.VISIBLE);
                    } else {
                        fbView.findViewById(R.id.ivSymbolVideo).setVisibility(View.GONE);
                    }
                    GlideApp.with(getContext())
                            .load(fb.fileUrl)
                            .into(ivFB);
                }
            }

        } else if (entity instanceof KZService) {
            final KZService entityService = (KZService) entity;
            FBLabelTextView lbService = rootView.findViewById(R.id.tvStatus);
            // Status code, display name and both colors from the server drive the status label.
            lbService.setServiceStatus(entityService.status, entityService.statusName, entityService.statusColor, entityService.statusTextColor);

            ViewHelper.setText(rootView, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " #" + entityService.serviceCode);
            // Copied to a final local so the deny click listener can pass it to the dialog.
            final String serviceCode = entityService.serviceCode;
            rootView.findViewById(R.id.vMessage).setVisibility(View.GONE);
            LinearLayout layout = rootView.findViewById(R.id.vServiceCost);
            // Cleared for the same recycling reason as the feedback thumbnails. Each cost line
            // reads, for example, "- Paint (P1)" followed by its amount in currency format.
            layout.removeAllViews();
            for (KZServiceItem item : entityService.listItems) {
                View itemCost = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_service_cost);
                ViewHelper.setText(itemCost, R.id.tvServiceItemId, "- " + item.name + " (" + item.code + ")");
                ViewHelper.setText(itemCost, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), item.amount));
                layout.addView(itemCost);
            }
            ViewHelper.setText(rootView, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(), entityService.amount));
            ViewHelper.setText(rootView, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), entityService.vat));
            ViewHelper.setText(rootView, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), entityService.total));

            // The eliminates and payment rows appear only when the server sent a non-empty text
            // for them.
            if (TextUtils.isEmpty(entityService.eliminatesString)) {
                rootView.findViewById(R.id.vServiceEmilinate).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.vServiceEmilinate).setVisibility(View.VISIBLE);
                ViewHelper.setText(rootView, R.id.tvServiceEliminate, entityService.eliminatesString);
            }

            if (TextUtils.isEmpty(entityService.paymentString)) {
                rootView.findViewById(R.id.vServicePayment).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.vServicePayment).setVisibility(View.VISIBLE);
                ViewHelper.setText(rootView, R.id.tvServicePayment, entityService.paymentString);
            }

            TextView tvQuoteDate = rootView.findViewById(R.id.tvQuoteDate);
            // The quote period is shown only when quote id, start and expiry are all positive. For
            // example, quoteId 5 with quoteDate 0 hides it.
            if (entityService.quoteId > 0 && entityService.quoteDate > 0 && entityService.quoteExpire > 0) {
                tvQuoteDate.setVisibility(View.VISIBLE);
                tvQuoteDate.setText(getString(R.string.s_book_quoute_date) + " " + KZDateUtils.getStringPeriod(entityService.quoteDate, entityService.quoteExpire));
            } else {
                tvQuoteDate.setVisibility(View.GONE);
            }

            rootView.findViewById(R.id.btServiceDeny).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The numeric id is sent as a string; the service code is shown in the dialog.
                    showDialogDeny("" + entityService.id, serviceCode);
                }
            });
            rootView.findViewById(R.id.btServiceAccept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acceptService("" + entityService.id);
                }
            });
            // All four action panels are hidden first, so that exactly one is made visible by the
            // status chain below, even on a recycled row.
            rootView.findViewById(R.id.vAccept).setVisibility(View.GONE);
            rootView.findViewById(R.id.vProgress).setVisibility(View.GONE);
            rootView.findViewById(R.id.vDetails).setVisibility(View.GONE);
            rootView.findViewById(R.id.vFinish).setVisibility(View.GONE);
            rootView.findViewById(R.id.btServiceRate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showServiceRatingDialog(entityService.id, entityService.serviceCode);
                }
            });
            // All three details buttons open the same book-details screen through ActivityKz,
            // passing the service id and the fragment class name to host.
            rootView.findViewById(R.id.btBookDetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVFActivity().pushActivity(ActivityKz.class, entityService.id, FgServiceBookDetails.class.getName());
                }
            });
            rootView.findViewById(R.id.btBookDetails1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVFActivity().pushActivity(ActivityKz.class, entityService.id, FgServiceBookDetails.class.getName());
                }
            });
            rootView.findViewById(R.id.btBookDetails2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVFActivity().pushActivity(ActivityKz.class, entityService.id, FgServiceBookDetails.class.getName());
                }
            });
            rootView.findViewById(R.id.btServiceProfiles).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getVFActivity().pushActivity(ActivityKz.class, entityService.id, FgServiceProfiles.class.getName());
                }
            });
            // Case-insensitive mapping: "quotation" shows the accept panel, "finish" shows the
            // finish panel, "approved" or "doc_not_fill" shows the progress panel, and any other
            // status shows the details panel.
            if (entityService.status.equalsIgnoreCase("quotation")) {
                rootView.findViewById(R.id.vAccept).setVisibility(View.VISIBLE);
            } else if (entityService.status.equalsIgnoreCase("finish")) {
                rootView.findViewById(R.id.vFinish).setVisibility(View.VISIBLE);
            } else if (entityService.status.equalsIgnoreCase("approved") || entityService.status.equalsIgnoreCase("doc_not_fill")) {
                rootView.findViewById(R.id.vProgress).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.vDetails).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(Object entity, int position) {
        super.onItemClick(entity, position);
        LogUtils.error("item click dashboard...");
        if (entity instanceof KZSurvey) {
            KZSurvey survey = (KZSurvey) entity;
            getVFActivity().pushActivity(ActivitySurvey.class, survey.id, survey.title);
        } else if (entity instanceof KZFeedback) {
            KZFeedback feedback = (KZFeedback) entity;
            getVFActivity().pushActivity(ActivityFBDetails.class, feedback.id);
        }
    }

    /**
     * Kept in a field so the dialog's own click listener can read its inputs after they are
     * entered.
     */
    DialogCancelSevice dgCancel;
    /**
     * Starts empty and is replaced, not filled, by getReasonDeny. A deny dialog opened before the
     * reasons arrive therefore receives the empty list.
     */
    List<String> services_rejection = new ArrayList<>();

    private void showDialogDeny(final String serviceId, String code) {
        LogUtils.error("code:" + code);
        dgCancel = new DialogCancelSevice(getContext(), code, services_rejection, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the input is invalid, the dialog stays open and nothing is sent. updateData
                // must run before IDs and Message are read, because they are passed straight to
                // denyServcie.
                if (dgCancel.validInput()) {
                    dgCancel.updateData();
                    LogUtils.error("message:" + dgCancel.Message + ",IDs:" + dgCancel.IDs);
                    denyServcie(serviceId, dgCancel.IDs, dgCancel.Message);
                    dgCancel.dismiss();
                }
            }
        });
        dgCancel.show();
    }

    /**
     * Tells the server to skip the survey; on success it toasts and reloads the dashboard, so the
     * survey row is rebuilt from the server's answer.
     */
    private void denySurvey(String surveyId) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).survey_skip(surveyId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                } else {
                    LogUtils.error("result deny :" + response.body());
                    DialogHelper.toast(getContext(), "Deny survey successfull.");
                    onRefreshData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * reason carries the dialog's selected rejection ids and message its free text. A 200 response
     * triggers a full dashboard reload.
     */
    private void denyServcie(String serviceId, String reason, String message) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_deny(serviceId, reason, message).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                } else {
                    LogUtils.error("result deny :" + response.body());
                    DialogHelper.toast(getContext(), "Deny service successfull.");
                    onRefreshData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    private void acceptService(String serviceId) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_accept(serviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                } else {
                    LogUtils.error("result accept :" + response.body());
                    // The reload is started before the optional server message is toasted; an
                    // empty message shows no toast.
                    onRefreshData();

                    String msg = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(msg)) DialogHelper.toast(getContext(), msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    private void getReasonDeny() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).services_rejection().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A failure here shows no alert and the list stays empty. The network-failure
                // callback below does alert.
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                } else {
                    LogUtils.error("result reject :" + response.body());
                    // Replaces the list reference that future deny dialogs receive, then reloads
                    // the dashboard.
                    services_rejection = ApiResponse.getServiceRecjection(response.body());
                    onRefreshData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /*Service Rating*/
    DialogRatinglSevice dgRating;

    private void showServiceRatingDialog(final int serviceId, String code) {
        LogUtils.error("show dialog...");
        dgRating = new DialogRatinglSevice(getContext(), code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Point and Message are read after validInput() and sent with the numeric service
                // id; the dialog is then dismissed.
                dgRating.validInput();
                sendRatingService(serviceId, dgRating.Point, dgRating.Message);
                dgRating.dismiss();
            }
        });
        dgRating.show();
    }

    /**
     * Sends the point and message for the service, and on a 200 response reloads the dashboard so
     * the row reflects the new state.
     */
    private void sendRatingService(int serviceId, int point, String message) {
        LogUtils.error("rate point:" + point);
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_rating(serviceId, point, message).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() != 200) {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                } else {
                    LogUtils.error("result reject :" + response.body());
                    onRefreshData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
