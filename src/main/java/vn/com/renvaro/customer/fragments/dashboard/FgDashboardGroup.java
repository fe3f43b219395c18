/*
 * Shows a dashboard list that mixes surveys, feedback entries and service bookings, all fetched by
 * one server call and drawn through a DashboardAdapter with a sticky-header layout. loadDashboard
 * parses the response and builds a new adapter whose bind callback routes each row back to
 * onBindItem. onBindItem dispatches by entity type to the survey code inline, to bindFeedback or
 * to bindService. Row buttons open other activities or start actions: skip a survey, deny or
 * accept a service, rate a service or a feedback, and each action that succeeds reloads the
 * dashboard through onRefreshData. Rejection reasons fetched by getReasonDeny are kept in a field
 * for the deny dialog, while isLoading and AppSettings.needRefreshDashBoard decide whether
 * becoming visible triggers a reload.
 */
package vn.com.renvaro.customer.fragments.dashboard;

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
import vn.com.renvaro.customer.dialogs.DialogRatingFeedBack;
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
import vn.com.renvaro.customer.ui.KzImageView;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.customer.viewadapters.DashboardAdapter;
import vn.com.renvaro.customer.viewadapters.StickyHeaderLayoutManager;
import vn.com.renvaro.jv.R;

/**
 * The element type is Object because rows are heterogeneous: KZSurvey, KZFeedback and KZService
 * instances, told apart with instanceof in onBindItem and onItemClick.
 */
public class FgDashboardGroup extends FgRecycleComplex<Object> {
    /**
     * Latest dashboard data; loadDashboard swaps in an empty KZDashboard when a request starts and
     * the parsed response when it returns HTTP 200.
     */
    KZDashboard dashboard;
    /**
     * The dialogs are held in fields so their anonymous confirm listeners can read the dialog's
     * inputs after construction; each show call replaces the previous instance.
     */
    DialogCancelSevice dgCancel;
    DialogRatinglSevice dgRating;
    /**
     * Rebuilt on every successful load, so it always wraps the current dashboard object.
     */
    DashboardAdapter dbAdapter;
    /**
     * Empty until getReasonDeny succeeds, then replaced by a new list; a deny dialog keeps the
     * list reference it received when it was built.
     */
    List<String> services_rejection = new ArrayList<>();

    DialogRatingFeedBack dgFBRating;

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        loadDashboard();
        getReasonDeny();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads on becoming visible in two cases: attached, idle and with no rows in the base
        // class's listData, or when another screen set AppSettings.needRefreshDashBoard. The flag
        // is cleared in both branches so one pending refresh is not repeated on the next
        // visibility change.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded() && !isLoading && listData.size() == 0) {
                LogUtils.error("Dashboard visible...");
                loadDashboard();
                AppSettings.needRefreshDashBoard = false;
            } else if (AppSettings.needRefreshDashBoard) {
                loadDashboard();
                AppSettings.needRefreshDashBoard = false;
            }
        }
    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh entry point, also called after every successful action in this class to
        // redraw the list with server state.
        super.onRefreshData();
        loadDashboard();
    }

    /**
     * True from the moment a dashboard request starts until either callback runs; only
     * setUserVisibleHint reads it, to avoid starting a second load while one is running.
     */
    private boolean isLoading = false;

    public void loadDashboard() {
        // The old data is dropped before the request, so the adapter installed below is always
        // built from the new response rather than from a previous one.
        dashboard = new KZDashboard();
        isLoading = true;
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .dashboard().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                setRefreshing(false);
                isLoading = false;
                // Only status 200 counts as success; any other code goes to handlerError and to an
                // alert built from the server's error body.
                if (response.code() == 200) {
                    LogUtils.error("result dashboard :" + response.body());
                    dashboard = ApiResponse.getDashBoard(response.body());
                    // An empty section gets one blank placeholder entry so it still shows a row.
                    // The bind methods treat an entry whose id is 0 as that placeholder and show
                    // only the empty-state text.
                    if (dashboard.serviceList.size() == 0)
                        dashboard.serviceList.add(new KZService());
                    if (dashboard.feedbackList.size() == 0)
                        dashboard.feedbackList.add(new KZFeedback());
                    dbAdapter = new DashboardAdapter(dashboard);
                    // The bind callback is attached before setAdapter, so every row the adapter
                    // binds comes back to onBindItem in this fragment.
                    dbAdapter.bindItem = new DashboardAdapter.IBindItem() {
                        @Override
                        public void onBindItemDashboard(View view, int pos, Object entity) {
                            onBindItem(view, pos, entity);
                        }
                    };
                    recyclerView.setAdapter(dbAdapter);
                    // The layout manager is replaced together with the adapter on every successful
                    // load.
                    recyclerView.setLayoutManager(new StickyHeaderLayoutManager());

                    if (dashboard.serviceList.size() == 0) {
                        showEmptyData(true);
                    } else {
                        showEmptyData(false);
                    }
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures have no HTTP response. The refresh indicator is stopped and
                // the loading flag cleared so the user can pull to retry.
                isLoading = false;
                setRefreshing(false);
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    @Override
    public void onBindItem(View view, int pos, final Object entity) {
        // Called for every row through the adapter callback. After the base binding, null entities
        // are left as they are; others get a row click and then type-specific content.
        super.onBindItem(view, pos, entity);

        if (entity == null)
            return;

        // A tap on the row goes to onItemClick, which for surveys and feedback opens the same
        // screens as their start or details buttons.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(entity, pos);
            }
        });

        if (entity instanceof KZSurvey) {
            final KZSurvey survey = (KZSurvey) entity;
            ViewHelper.setText(view, R.id.tvSurveyTitle, survey.title);
            ViewHelper.setText(view, R.id.tvSurveyDescription, survey.description);
            ViewHelper.setText(view, R.id.tvSurveyDateTime, survey.getDateTimeStartEnd());

            // Skipping asks for confirmation first; only the positive answer calls denySurvey,
            // with the numeric id turned into a String.
            view.findViewById(R.id.btSurveyIgnore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showConfirm(getContext(), getResources().getString(R.string.s_survey_ignore_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            denySurvey(survey.id + "");
                        }
                    });

                }
            });

            // Passes both id and title to the survey screen, matching what onItemClick sends for
            // the same entity.
            view.findViewById(R.id.btSurveyStart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVFActivity().pushActivity(ActivitySurvey.class, survey.id, survey.title);
                }
            });

        } else if (entity instanceof KZFeedback) {
            final KZFeedback feedback = (KZFeedback) entity;
            if (feedback == null)
                return;

            bindFeedback(view, feedback);

        } else if (entity instanceof KZService) {
            final KZService service = (KZService) entity;
            if (service == null)
                return;

            bindService(view, service);
        }
    }

    /**
     * A feedback with id 0 is the placeholder from loadDashboard: only the empty title is set and
     * the rest of the row is left untouched.
     */
    private void bindFeedback(View view, final KZFeedback feedback) {
        if (feedback.id == 0) {
            // is empty
            ViewHelper.setText(view, R.id.tvEmptyTitle, getString(R.string.s_fb_empty));
            return;
        }

        // For real entries statusCode must be non-null, because equalsIgnoreCase is called on it
        // below.
        FBLabelTextView tvStatus = view.findViewById(R.id.tvFeedBackStatus);
        tvStatus.setStatus(feedback.statusCode, feedback.status);
        // button
        if (feedback.statusCode.equalsIgnoreCase("finish")) {
            // show button continue.
            view.findViewById(R.id.v_extra_button).setVisibility(View.VISIBLE);
            // In the "finish" state (case ignored) the extra button row appears and the details
            // button is hidden, with both of its listeners bound; allowNextFb then picks the final
            // layout.
            view.findViewById(R.id.btFBdetails).setVisibility(View.GONE);
            view.findViewById(R.id.btFBContinue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // continue
                    getVFActivity().pushActivity(ActivityFeeback.class, feedback.id);
                }
            });

            view.findViewById(R.id.btFBRating).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFBRatingDialog(feedback.id, feedback.code);
                }
            });

            // Example: finish with allowNextFb false hides the continue button and the extra row
            // and shows vFBDetails with the details button; with true, continue stays visible
            // inside the extra row.
            if (feedback.allowNextFb) {
                view.findViewById(R.id.btFBContinue).setVisibility(View.VISIBLE);
            } else {
                // hide continue and extra buttons
                view.findViewById(R.id.btFBContinue).setVisibility(View.GONE);
                view.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
                view.findViewById(R.id.vFBDetails).setVisibility(View.VISIBLE);
                // show details.
                view.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
            }
        } else {
            // Any other status hides the extra row and offers only the details button.
            view.findViewById(R.id.v_extra_button).setVisibility(View.GONE);
            view.findViewById(R.id.btFBdetails).setVisibility(View.VISIBLE);
        }

        ViewHelper.setText(view, R.id.tvFeedBackNo, getResources().getString(R.string.s_feedback_code) + ": " + feedback.code);
        // The content is treated as HTML markup and rendered into styled text rather than shown
        // raw.
        ViewHelper.setText(view, R.id.tvFeedbackContent, Html.fromHtml(feedback.content));
        ViewHelper.setText(view, R.id.tvFeebackDate, getResources().getString(R.string.s_date) + " " + feedback.getFeedbackDate());

        // Bound in every state, even when the button is hidden, so the listener always points at
        // the feedback currently in this row.
        view.findViewById(R.id.btFBdetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityFBDetails.class, feedback.id);
            }
        });

        LinearLayout vFeedBackListContainer = view.findViewById(R.id.vFeedBackListContainer);
        // Row views are reused, so thumbnails from an earlier bind are removed first; without this
        // they would pile up on every rebind.
        vFeedBackListContainer.removeAllViews();

        KzImageView ivFeedback = view.findViewById(R.id.ivFull);
        // Exactly one non-video item gets the single large image. Zero items, one video, or two or
        // more items take the horizontal list instead; with zero items the list is visible but
        // empty.
        if (feedback.listItems.size() == 1 && !feedback.listItems.get(0).isVideo) {
            // show only one
            ivFeedback.setVisibility(View.VISIBLE);
            // On tablets the image view is told not to scale. On phones setNeedScale is not called
            // here, so the view keeps its own setting.
            if(AppSettings.isTablet)
             ivFeedback.setNeedScale(false);
            view.findViewById(R.id.vFeedBackList).setVisibility(View.GONE);
            GlideApp.with(getContext()).load(feedback.listItems.get(0).fileUrl).into(ivFeedback);
            ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The document list is handed over through a static field before the screen is
                    // pushed; both click paths set it so the documents screen sees this feedback's
                    // items.
                    ActivityFBDocuments.listDocs = feedback.listItems;
                    getVFActivity().pushActivity(ActivityFBDocuments.class);
                }
            });
        } else {
            ivFeedback.setVisibility(View.GONE);
            // show list;
            view.findViewById(R.id.vFeedBackList).setVisibility(View.VISIBLE);
            for (final KZFeedbackItem fb : feedback.listItems) {
                // A fresh thumbnail view is inflated for each item and added to the container
                // cleared above.
                View vFbItem = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_fb_horizon);
                vFbItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityFBDocuments.listDocs = feedback.listItems;
                        // Same handover as the single-image case, but the tapped item's id is also
                        // passed.
                        getVFActivity().pushActivity(ActivityFBDocuments.class, fb.id);
                    }
                });

                ImageView feedbackImage = vFbItem.findViewById(R.id.ivFeedback);
                vFeedBackListContainer.addView(vFbItem);
                // The video badge is set in both directions so a reused item view never keeps a
                // stale badge.
                if (fb.isVideo) {
                    vFbItem.findViewById(R.id.ivSymbolVideo).setVisibility(View.VISIBLE);
                } else {
                    vFbItem.findViewById(R.id.ivSymbolVideo).setVisibility(View.GONE);
                }
                // Every item's fileUrl goes through Glide, videos included, to fill the thumbnail.
                GlideApp.with(getContext()).load(fb.fileUrl).into(feedbackImage);
            }
        }
    }

    /**
     * A service with id 0 is the placeholder from loadDashboard. tvEmptyTitle is set twice, and
     * the text that remains is s_book_empty.
     */
    private void bindService(View view, final KZService service) {
        if (service.id == 0) {
            // is empty .
            ViewHelper.setText(view, R.id.tvEmptyTitle, getString(R.string.s_fb_empty));
            ViewHelper.setText(view, R.id.tvEmptyTitle, getString(R.string.s_book_empty));
        } else {
            FBLabelTextView txt = view.findViewById(R.id.tvStatus);
            // The label gets the raw status, the display name and both colors from the server.
            txt.setServiceStatus(service.status, service.statusName, service.statusColor, service.statusTextColor);
            ViewHelper.setText(view, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " #" + service.serviceCode);
            // Captured in a final local so the deny listener can pass the code to the dialog.
            final String serviceCode = service.serviceCode;

            // message
            LinearLayout vMessage = view.findViewById(R.id.vMessage);
            // The message block is always hidden in this binding.
            vMessage.setVisibility(View.GONE);
            LinearLayout vServiceCost = view.findViewById(R.id.vServiceCost);
            // Cost lines are cleared before re-adding them, because row views are reused between
            // services.
            vServiceCost.removeAllViews();
            for (KZServiceItem item : service.listItems) {
                View vServiceItem = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_service_cost);
                // Example: item name "Paint" with code "P1" gives the line "- Paint (P1)"; its
                // amount is formatted beside it.
                ViewHelper.setText(vServiceItem, R.id.tvServiceItemId, "- " + item.name + " (" + item.code + ")");
                ViewHelper.setText(vServiceItem, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), item.amount));
                vServiceCost.addView(vServiceItem);
            }

            // Amount, VAT and total come straight from the server and are only formatted here;
            // nothing is summed on the client.
            ViewHelper.setText(view, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(), service.amount));
            ViewHelper.setText(view, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), service.vat));
            ViewHelper.setText(view, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), service.total));


            // Optional blocks show only with text; TextUtils.isEmpty counts both null and "" as
            // empty, so either hides the block.
            if (TextUtils.isEmpty(service.eliminatesString))
                view.findViewById(R.id.vServiceEmilinate).setVisibility(View.GONE);
            else {
                view.findViewById(R.id.vServiceEmilinate).setVisibility(View.VISIBLE);
                ViewHelper.setText(view, R.id.tvServiceEliminate, service.eliminatesString);
            }

            if (TextUtils.isEmpty(service.paymentString))
                view.findViewById(R.id.vServicePayment).setVisibility(View.GONE);
            else {
                view.findViewById(R.id.vServicePayment).setVisibility(View.VISIBLE);
                ViewHelper.setText(view, R.id.tvServicePayment, service.paymentString);
            }

            TextView tvQuoteDate = view.findViewById(R.id.tvQuoteDate);
            // The quote period appears only when quoteId, quoteDate and quoteExpire are all
            // positive; for example, quoteId 0 hides it even when both dates are set.
            if (service.quoteId > 0 && service.quoteDate > 0 && service.quoteExpire > 0) {
                tvQuoteDate.setVisibility(View.VISIBLE);
                tvQuoteDate.setText(getString(R.string.s_book_quoute_date) + " " +
                        KZDateUtils.getStringPeriod(service.quoteDate, service.quoteExpire));
            } else
                tvQuoteDate.setVisibility(View.GONE);

            // Deny opens a reason dialog; the id goes as a String together with the code captured
            // above.
            view.findViewById(R.id.btServiceDeny).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogDeny(service.id + "", serviceCode);
                }
            });

            // Accept sends the request straight away, with no confirmation step.
            view.findViewById(R.id.btServiceAccept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptService(service.id + "");
                }
            });

            // hide button.
            view.findViewById(R.id.vAccept).setVisibility(View.GONE);
            // All four action groups are hidden first, then the status chain at the end shows
            // exactly one: "quotation" shows vAccept, "finish" shows vFinish, "approved" shows
            // vProgress, anything else shows vDetails. Matching ignores case, and status must be
            // non-null.
            view.findViewById(R.id.vProgress).setVisibility(View.GONE);
            view.findViewById(R.id.vDetails).setVisibility(View.GONE);
            view.findViewById(R.id.vFinish).setVisibility(View.GONE);

            // Listeners are set on buttons in every group regardless of which group ends up
            // visible.
            view.findViewById(R.id.btServiceRate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showServiceRatingDialog(service.id, service.serviceCode);
                }
            });

            // btBookDetails, btBookDetails1 and btBookDetails2 sit in different action groups and
            // all open the booking details fragment inside ActivityKz for this service id.
            view.findViewById(R.id.btBookDetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVFActivity().pushActivity(ActivityKz.class, service.id,
                            FgServiceBookDetails.class.getName());
                }
            });

            view.findViewById(R.id.btBookDetails1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVFActivity().pushActivity(ActivityKz.class, service.id,
                            FgServiceBookDetails.class.getName());
                }
            });

            view.findViewById(R.id.btBookDetails2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVFActivity().pushActivity(ActivityKz.class, service.id,
                            FgServiceBookDetails.class.getName());
                }
            });

            view.findViewById(R.id.btServiceProfiles).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same host activity as the details buttons, but with the profiles fragment's
                    // class name.
                    getVFActivity().pushActivity(ActivityKz.class, service.id,
                            FgServiceProfiles.class.getName());
                }
            });

            // xu ly hien thi status.
            if (service.status.equalsIgnoreCase("quotation")) {
                // show button deny
                view.findViewById(R.id.vAccept).setVisibility(View.VISIBLE);
            } else if (service.status.equalsIgnoreCase("finish")) {
                // show rating.
                view.findViewById(R.id.vFinish).setVisibility(View.VISIBLE);
            } else if (service.status.equalsIgnoreCase("approved")) {
                // show button in progress.
                view.findViewById(R.id.vProgress).setVisibility(View.VISIBLE);
            } else {
                // view details.
                view.findViewById(R.id.vDetails).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(Object item, int position) {
        // A row tap opens the entity's main screen: a survey with its id and title, a feedback's
        // details, or a service's booking details inside ActivityKz.
        super.onItemClick(item, position);
        LogUtils.error("item click dashboard...");
        if (item instanceof KZSurvey) {
            // click survey.
            KZSurvey survey = (KZSurvey) item;
            getVFActivity().pushActivity(ActivitySurvey.class, survey.id, survey.title);
        } else if (item instanceof KZFeedback) {
            KZFeedback feedback = (KZFeedback) item;
            getVFActivity().pushActivity(ActivityFBDetails.class, feedback.id);
        } else if (item instanceof KZService) {
            getVFActivity().pushActivity(ActivityKz.class, ((KZService) item).id,
                    FgServiceBookDetails.class.getName());
        }
    }


    /**
     * A new dialog is built each time. The confirm listener keeps it open while validInput fails;
     * otherwise it reads IDs and Message after updateData runs, sends the deny and dismisses.
     */
    private void showDialogDeny(final String serviceId, String code) {
        LogUtils.error("code:" + code);
        dgCancel = new DialogCancelSevice(getContext(),
                code, services_rejection, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * On HTTP 200 the dashboard reloads and any non-empty server message appears as a toast; other
     * codes get handlerError and an alert with the error body.
     */
    private void denySurvey(String surveyId) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .survey_skip(surveyId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result deny :" + response.body());
                    onRefreshData();
                    String message = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(message)) {
                        DialogHelper.toast(getContext(), message);
                    }
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Sends the service id, the reason IDs string and the free-text message from the deny dialog;
     * responses are handled the same way as in denySurvey.
     */
    private void denyServcie(String serviceId, String serviceReasionIDs, String message) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .service_deny(serviceId, serviceReasionIDs, message).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result deny :" + response.body());
                    onRefreshData();

                    String message = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(message)) {
                        DialogHelper.toast(getContext(), message);
                    }
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * On success it reloads, shows any server message, then opens the booking details. servideId
     * was built as service.id + "", so Integer.parseInt turns it back into the same int.
     */
    private void acceptService(final String servideId) {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .service_accept(servideId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result accept :" + response.body());
                    onRefreshData();
                    String message = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(message)) {
                        DialogHelper.toast(getContext(), message);
                    }
                    // open booking view;
                    getVFActivity().pushActivity(ActivityKz.class,
                            Integer.parseInt(servideId),
                            FgServiceBookDetails.class.getName());
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    // Response fails
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }


    /**
     * On success the fetched reasons replace services_rejection and the dashboard reloads. An HTTP
     * error goes only to handlerError, with no alert, while a network failure still shows the
     * network alert.
     */
    private void getReasonDeny() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .services_rejection().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    services_rejection = ApiResponse.getServiceRecjection(response.body());
                    onRefreshData();
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Same pattern as the deny dialog: invalid input keeps the dialog open, valid input sends
     * Point and Message and then dismisses.
     */
    private void showServiceRatingDialog(final int serviceId, String code) {
        LogUtils.error("show dialog...");
        dgRating = new DialogRatinglSevice(getContext(), code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dgRating.validInput()) {
                    sendRatingService(serviceId, dgRating.Point, dgRating.Message);
                    dgRating.dismiss();
                }
            }
        });
        dgRating.show();
    }


    /**
     * Feedback version of the rating dialog; it reads the dialog's Point and Message only after
     * validInput passes.
     */
    private void showFBRatingDialog(final int feedbackId, String code) {
        LogUtils.error("show dialog...");
        dgFBRating = new DialogRatingFeedBack(getContext(), code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dgFBRating.validInput()) {
                    sendRatingFB(feedbackId, dgFBRating.Point, dgFBRating.Message);
                    dgFBRating.dismiss();
                }
            }
        });
        dgFBRating.show();
    }

    /**
     * Both request forms share one callback: reload and toast on 200, handlerError plus an alert
     * otherwise, and a network alert on failure.
     */
    private void sendRatingService(int serviceId, int point, String message) {
        LogUtils.error("rate point:" + point);

        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    onRefreshData();

                    String message = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(message)) {
                        DialogHelper.toast(getContext(), message);
                    }
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        };

        // An empty or null message picks the two-argument overload, so no message is sent.
        // Example: point 4 with "" calls service_rating(id, 4); with "Good" it calls
        // service_rating(id, 4, "Good").
        if (TextUtils.isEmpty(message)) {
            api.service_rating(serviceId, point).enqueue(callback);
        } else {
            api.service_rating(serviceId, point, message).enqueue(callback);
        }
    }

    /**
     * Mirrors sendRatingService against the feedback rating endpoint, with the same callback
     * handling.
     */
    private void sendRatingFB(int feedbackId, int point, String message) {
        LogUtils.error("rate point:" + point);
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    onRefreshData();

                    String message = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(message)) {
                        DialogHelper.toast(getContext(), message);
                    }
                } else {
                    // Response fails
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        };

        // Same overload choice as for services: the message is sent only when it is non-empty.
        if (TextUtils.isEmpty(message)) {
            api.feedback_rating(feedbackId, point).enqueue(callback);
        } else {
            api.feedback_rating(feedbackId, point, message).enqueue(callback);
        }
    }
}
