/*
 * Shows the details of one booking, looked up by the id given to getIns, and the actions the
 * logged-in user may take on it. Each onResume sends two requests, one for the booking details and
 * one for its comments. A successful details response is parsed twice: into a KZService for the
 * status label, cost breakdown and profile list, and into a KzServiceListItem for the progress bar
 * and action buttons. updateUI then sets the labels and click handlers of two buttons from the
 * processing department's isCs flag, the status codes and whether the profile id matches the head
 * of department. Those handlers open a booking screen with the booking serialized into the intent,
 * or send an approval with a rating.
 */
package vn.com.renvaro.jv.fragments.services;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kofigyan.stateprogressbar.StateProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityBookingReturnCustomer;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgRecycleComplex;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.models.Service.KZServiceItem;
import vn.com.renvaro.jv.models.Service.KZServiceProfile;
import vn.com.renvaro.jv.models.Service.KzBookingProgress;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.FBLabelTextView;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.CommentAdapter;

/**
 * A recycler fragment whose rows are KZServiceProfile items. Group rows and plain rows use the two
 * layouts passed to setItemViewId, and date rows use the base binding only.
 */
public class FgServiceBookDetails extends FgRecycleComplex<KZServiceProfile> {

    /**
     * Null until the first details request succeeds, and replaced on each later success. The
     * comment button does nothing while it is null.
     */
    KZService entityService;

    RecyclerView rvComment;
    /**
     * Replaced by a new list on every successful comments response, and handed straight to a new
     * CommentAdapter.
     */
    List<KZComment> listComments = new ArrayList<>();
    StateProgressBar mStateProgress;
    /**
     * The same details JSON as entityService, parsed by Gson into the list-item model. updateUI
     * reads the progress steps, status codes, processor data and ids for the button intents from
     * it.
     */
    KzServiceListItem mBookingItem;
    Gson gson;
    /**
     * Step names for the progress bar. One list is reused and cleared before each refill, so
     * repeated updateUI calls do not add the names twice.
     */
    ArrayList<String> mListStatus;
    Button btnCheck, btnQuote;
    LinearLayout layoutButton;
    /**
     * The booking id used by both requests. Only getIns sets it, so an instance created another
     * way requests id 0.
     */
    int _bookId;

    /**
     * Creates the fragment and stores the booking id on it. Call this before the fragment is
     * shown, because onResume reads _bookId at once.
     */
    public static FgServiceBookDetails getIns(int bookId) {
        FgServiceBookDetails frm = new FgServiceBookDetails();
        frm._bookId = bookId;
        return frm;
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_booking_detail_title));
    }

    @Override
    public void onFragmentVisible() {
        // AppSettings.needRefreshData is a shared static flag. The comments reload only when
        // something has set it, and clearing it afterwards stops the next visibility change from
        // reloading again.
        super.onFragmentVisible();
        if (AppSettings.needRefreshData) {
            loadComments();
            AppSettings.needRefreshData = false;
        }
    }

    @Override
    public void onViewLoaded() {

        showFooterSpace(false);
        // Index 0 is the group title layout and index 1 the date layout, matching the 0 and 1 that
        // getItemType returns.
        setItemViewId(new int[]{R.layout.item_service_profile_title, R.layout.item_service_profile_date});
        setRecyclerView((RecyclerView) gViewById(R.id.rvListProfiles));
        mStateProgress = (StateProgressBar) gViewById(R.id.progress_booking);
        // Nested scrolling is turned off on both the profile list and the comment list, so neither
        // list handles scroll gestures on its own.
        recyclerView.setNestedScrollingEnabled(false);
        rvComment = (RecyclerView) gViewById(R.id.rVComment);
        rvComment.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Comments are laid out as a plain vertical list. The adapter is attached later, in
        // loadComments.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(linearLayoutManager);

        layoutButton = (LinearLayout) gViewById(R.id.layout_button);
        btnCheck = (Button) gViewById(R.id.btn_check);
        btnQuote = (Button) gViewById(R.id.btn_quote);
        // The comment screen opens for the id of the loaded entity, not _bookId. It cannot open
        // before the first details response arrives.
        this.stClickOnView(R.id.btComment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entityService == null) return;
                pushFragmentAdd(FgComment.getInsBooking(entityService.id));
            }
        });

        // The details callback uses gson and mListStatus, so onViewLoaded must run before a
        // details response is handled.
        gson = new Gson();
        mListStatus = new ArrayList<>();
    }

    @Override
    public int getItemType(int pos) {
        // Group rows get view type 0 and all other rows type 1. For example, an item with isGroup
        // true is inflated from item_service_profile_title.
        return listData.get(pos).isGroup ? 0 : 1;
    }

    @Override
    public void onBindItem(View view, int pos, KZServiceProfile item) {
        // The base binding runs for every row, and date rows stop there. Group rows show the
        // profiles label followed by a space and the code, so code "A1" reads "<label> A1". Other
        // rows show their depts text.
        super.onBindItem(view, pos, item);
        if (item.isDate) return;
        if (item.isGroup) {
            ViewHelper.setText(view, R.id.tvServiceCode,
                    getString(R.string.service_profiles_text) + " " + item.code);
        } else {
            ViewHelper.setText(view, R.id.tvBookDept, item.depts);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests go out on every resume. Returning from any screen the buttons open
        // therefore reloads the booking state and its comments.
        getBookingDetails();
        loadComments();

    }

    private void getBookingDetails() {
        // The loading dialog is hidden in both callbacks. A non-200 response is only logged, so
        // the screen keeps whatever it showed before.
        DialogHelper.showLoading(getActivity());
        Call<String> call = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .services_my_book_details(_bookId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    LogUtils.error("result book details :" + response.body());
                    // The body is parsed twice. The helper builds the display entity, and Gson
                    // maps the same JSON onto KzServiceListItem for the workflow data.
                    entityService = ApiResponse.getBooking(response.body());
                    mBookingItem = gson.fromJson(response.body(), KzServiceListItem.class);
                    // updateUI runs only after both fields are set from this response.
                    updateUI();
                } else {
                    LogUtils.debug("Response Fails!:");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                // A transport failure, as opposed to an HTTP error code, shows the network alert
                // instead of logging.
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Refreshes every section from entityService and mBookingItem, which must both be set. Because
     * it runs on each resume, every section either clears its old content or sets visibility in
     * both directions.
     */
    private void updateUI() {
        ((FBLabelTextView) gViewById(R.id.tvStatus)).setServiceStatus(entityService.status, entityService.statusName, entityService.statusColor, entityService.statusTextColor);

        ViewHelper.setText(rootView, R.id.tvServiceCode,
                getString(R.string.s_db_service_cost_id) + " #" + entityService.serviceCode);

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.vServiceCost);
        // Old rows are removed first, so a reload does not stack a second copy of the cost list.
        // Each item adds one row reading "- name (code)" with its amount formatted as currency.
        layout.removeAllViews();
        for (KZServiceItem item : entityService.listItems) {
            View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_service_cost);
            ViewHelper.setText(v, R.id.tvServiceItemId, "- " + item.name + " (" + item.code + ")");
            ViewHelper.setText(v, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), item.amount));
            layout.addView(v);
        }

        // The subtotal, VAT and total come from the server values and are not computed from the
        // item rows.
        ViewHelper.setText(rootView, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(), entityService.amount));
        ViewHelper.setText(rootView, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), entityService.vat));
        ViewHelper.setText(rootView, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), entityService.total));

        // TextUtils.isEmpty is true for both null and "", so a missing eliminates string also
        // hides its section.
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
        // The profile list replaces the rows the recycler adapter shows, and notifyDataSetChanged
        // redraws it.
        listData = entityService.listProfile;
        LogUtils.error("size:" + entityService.listProfile.size());
        adapter.notifyDataSetChanged();


        // The current step is the count of active steps, not the position of the last one. For
        // example, with steps [active, active, inactive], max becomes 3 and current becomes 2. If
        // the progress list is null, the bar keeps its previous state.
        if (mBookingItem.getProgress() != null) {
            mListStatus.clear();
            int currentNumber = 0;
            if (mBookingItem.getProgress() != null) {
                for (int i = 0; i < mBookingItem.getProgress().size(); i++) {
                    if (((KzBookingProgress) mBookingItem.getProgress().get(i)).isActive()) {
                        currentNumber += 1;
                    }
                    mListStatus.add(((KzBookingProgress) mBookingItem.getProgress().get(i)).getName());
                }
            }
            // An empty step list hides the bar, so it is never set up with zero states.
            if (mListStatus.size() > 0) {
                mStateProgress.setVisibility(View.VISIBLE);
                mStateProgress.setMaxStateNumber(mListStatus.size());
                mStateProgress.setCurrentStateNumber(currentNumber);
                mStateProgress.setStateDescriptionData(mListStatus);
                mStateProgress.setJustifyMultilineDescription(true);
                mStateProgress.setStateDescriptionSize(12.0f);
            } else {
                mStateProgress.setVisibility(View.GONE);
            }
        }

        // Which action buttons are shown depends on the processing department, the status and whether the user heads the department
        layoutButton.setVisibility(View.VISIBLE);
        // The layout and the check button are made visible before the branches run, because an
        // earlier updateUI may have hidden them. Each branch then hides what it does not use.
        btnCheck.setVisibility(View.VISIBLE);
        // An isCs value of 1 selects customer-service rules and 0 selects the department rules.
        // Any other value hides the buttons.
        if (mBookingItem.getProcessors().getDepts().getIsCs() == 1) {
            if (mBookingItem.getProcessors().getStatus().getCode().equals("finish")) {
                // The head of department sees Approve plus Customer feedback while nothing has
                // been approved yet and the returned id is 0.
                if (AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId() &&
                        mBookingItem.getProcessors().getReturned().getApproved() == 0 && mBookingItem.getProcessors().getReturned().getId() == 0) {
                    btnCheck.setText(getActivity().getString(R.string.text_approve));
                    btnQuote.setText(getActivity().getString(R.string.text_customer_feedback));
                    btnCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a rating dialog showing the booking code, the code of the
                            // first service (index 0) and the name of the department it came from.
                            // The send handler reads the message field and the radio group from
                            // it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                            builder.setView(viewDialog);
                            TextView tv_title = viewDialog.findViewById(R.id.tv_title);
                            tv_title.setText(getActivity().getString(R.string.s_fb_details_rating));
                            TextView tv_booking_code, tv_dept, tv_service_code;
                            tv_booking_code = viewDialog.findViewById(R.id.tv_booking_code);
                            tv_service_code = viewDialog.findViewById(R.id.tv_service_code);
                            tv_dept = viewDialog.findViewById(R.id.tv_dept);
                            tv_booking_code.setText(getActivity().getString(R.string.text_booking_code_no, mBookingItem.getCode()));
                            tv_service_code.setText(getActivity().getString(R.string.text_service_code, ((KzServiceItem) mBookingItem.getServices().get(0)).getCode()));
                            tv_dept.setText(getActivity().getString(R.string.dept_no, mBookingItem.getProcessors().getFrDepts().getName()));
                            EditText edt_ranking = viewDialog.findViewById(R.id.edt_rank_message);
                            RadioGroup rg_ranking = viewDialog.findViewById(R.id.rgRank);
                            Button btn_cancel, btn_send;
                            btn_cancel = viewDialog.findViewById(R.id.btn_cancel);
                            btn_send = viewDialog.findViewById(R.id.btn_send);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });
                            btn_send.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Send is ignored while the message is blank or no rating is
                                    // checked (id -1), and the dialog stays open. Each radio maps
                                    // to a score from 1 to 5, so "good" sends 4.
                                    if (edt_ranking.getText().toString().trim().isEmpty())
                                        return;
                                    int rank = 0;
                                    switch (rg_ranking.getCheckedRadioButtonId()) {
                                        case R.id.very_bad:
                                            rank = 1;
                                            break;
                                        case R.id.bad:
                                            rank = 2;
                                            break;
                                        case R.id.avg:
                                            rank = 3;
                                            break;
                                        case R.id.good:
                                            rank = 4;
                                            break;
                                        case R.id.very_good:
                                            rank = 5;
                                            break;
                                        case -1:
                                            return;
                                    }
                                    String rand_message = edt_ranking.getText().toString();
                                    // The rating dialog closes before the request, and the loading
                                    // dialog covers the wait.
                                    alertDialog.dismiss();
                                    DialogHelper.showLoading(getActivity());
                                    // The approval carries the booking id, the current locale, the
                                    // processor's process and task ids, the score and the message
                                    // exactly as typed, untrimmed.
                                    apiInterface.approvedBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(),
                                            mBookingItem.getProcessors().getTaskId(), rank, rand_message).enqueue(new Callback<KzResponseModel>() {
                                        @Override
                                        public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                            DialogHelper.hideLoading();
                                            // On success the approve button is hidden, but the
                                            // feedback button stays available.
                                            if (response.code() == 200) {
                                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                                btnCheck.setVisibility(View.GONE);
                                            } else if (response.code() == 401) {
                                                AppSettings.saveLoginSuccessful(getActivity(), false);
                                                AppSettings.saveAccessToken(getActivity(), "");
                                                ((VFActivity) (getActivity())).startActivity(ActivityLogin.class, false);
                                            } else {
                                                try {
                                                    // Other codes show the message that Utility.getError
                                                    // extracts from the error body. If reading or
                                                    // parsing the body throws, only the stack trace is
                                                    // printed.
                                                    String message = Utility.getError(response.errorBody().string());
                                                    DialogHelper.showAlert(getContext(), message);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                            DialogHelper.hideLoading();
                                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // Customer feedback opens ActivityBookingReturnCustomer with the whole booking
                    // serialized under KEY_SERVICE_DATA.
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBookingReturnCustomer.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId() &&
                        mBookingItem.getProcessors().getReturned().getApproved() == 1 && mBookingItem.getProcessors().getReturned().getId() == 0) {
                    btnQuote.setText(getActivity().getString(R.string.text_customer_feedback));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBookingReturnCustomer.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    });

                } else if (AppSettings.getProfile(getActivity()).getId() != mBookingItem.getProcessors().getHeadOfDepts().getId() &&
                        mBookingItem.getProcessors().getReturned().getApproved() == 1 && mBookingItem.getProcessors().getReturned().getId() == 0) {
                    btnQuote.setText(getActivity().getString(R.string.text_customer_feedback));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBookingReturnCustomer.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    // A finished processor state that matches none of the cases above shows no
                    // buttons.
                    layoutButton.setVisibility(View.GONE);

                }

            } else if (mBookingItem.getStatus().getCode().equals("pending")) {
                btnQuote.setText(getActivity().getString(R.string.text_quote_price));
                btnCheck.setVisibility(View.GONE);
                btnQuote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityBooking.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                        intent.putExtras(bundle);
                        intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_quote");
                        getActivity().startActivity(intent);
                    }
                });
            } else if (mBookingItem.getStatus().getCode().equals("approved") || mBookingItem.getStatus().getCode().equals("doc_not_fill")) {
                btnQuote.setText(getActivity().getString(R.string.text_check_paper));
                btnCheck.setVisibility(View.GONE);
                btnQuote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityBooking.class);
                        intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                        intent.putExtra(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                        intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");
                        getActivity().startActivity(intent);
                    }
                });
            } else if (mBookingItem.getStatus().getCode().equals("processing") &&
                    AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId() && mBookingItem.isAllowAssignService()) {
                btnQuote.setText(getActivity().getString(R.string.move));
                btnCheck.setVisibility(View.GONE);
                btnQuote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ActivityBooking.class);
                        intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                        intent.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                        intent.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                        intent.putExtras(bundle);
                        intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");
                        getActivity().startActivity(intent);
                    }
                });
            } else
                layoutButton.setVisibility(View.GONE);

        } else if (mBookingItem.getProcessors().getDepts().getIsCs() == 0) {
            // In the department case the processor status drives the buttons. A null status code
            // hides them before any equals call.
            if (mBookingItem.getProcessors().getStatus().getCode() != null) {
                // The head of department assigns a pending task to staff, in
                // "booking_transfer_staff" mode.
                if (mBookingItem.getProcessors().getStatus().getCode().equals("pending") &&
                        AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId()) {
                    btnQuote.setText(getActivity().getString(R.string.asign));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBooking.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                            intent.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                            intent.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_staff");
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (mBookingItem.getProcessors().getStatus().getCode().equals("processing") &&
                        AppSettings.getProfile(getActivity()).getId() != mBookingItem.getProcessors().getHeadOfDepts().getId()) {
                    btnQuote.setText(getActivity().getString(R.string.check));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBooking.class);
                            intent.putExtra(IntentHelper.KEY_ID, mBookingItem.getId());
                            intent.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                            intent.putExtra(IntentHelper.KEY_TASK_ID, mBookingItem.getProcessors().getTaskId());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_check_process");
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (mBookingItem.getProcessors().getStatus().getCode().equals("finish") &&
                        AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId()) {
                    btnQuote.setText(getActivity().getString(R.string.text_return_result));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBooking.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            intent.putExtra(IntentHelper.KEY_PROCESS_ID, mBookingItem.getProcessors().getProcessId());
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_return");
                            getActivity().startActivity(intent);
                        }
                    });
                } else if ((mBookingItem.getProcessors().getStatus().getCode().equals("ex_dept") || mBookingItem.getProcessors().getStatus().getCode().equals("transfer_dept")) &&
                        AppSettings.getProfile(getActivity()).getId() == mBookingItem.getProcessors().getHeadOfDepts().getId()) {
                    btnQuote.setText(getActivity().getString(R.string.move));
                    btnCheck.setVisibility(View.GONE);
                    btnQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ActivityBooking.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBookingItem);
                            intent.putExtras(bundle);
                            intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_dept");
                            getActivity().startActivity(intent);
                        }
                    });
                } else
                    layoutButton.setVisibility(View.GONE);

            } else
                layoutButton.setVisibility(View.GONE);

        } else
            layoutButton.setVisibility(View.GONE);

    }

    /**
     * Fetches the comments for _bookId and attaches a new CommentAdapter each time, with reply
     * controls off. Unlike the details request, it shows no loading dialog. A non-200 response
     * shows the server's error message, and a transport failure shows the network alert.
     */
    public void loadComments() {
        Call<String> call = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .comments_booking("" + _bookId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());

                    listComments = ApiResponse.getListComment(response.body());
                    CommentAdapter commentAdapter = new CommentAdapter(FgServiceBookDetails.this, listComments);
                    commentAdapter.hasReply = false;
                    rvComment.setAdapter(commentAdapter);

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

    @Override
    public int onGetRootLayoutId() {
        // Root layout for the fragment. The ids looked up in onViewLoaded and updateUI must exist
        // in it.
        return R.layout.fg_book_details;
    }

}
