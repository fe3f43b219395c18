/*
 * Shows a bottom sheet of feedback actions, revealing one row for each permission string passed in
 * the arguments. Each row either opens another screen with the feedback item, or, for approve and
 * ranking, collects a score in a dialog and posts it to the server. newInstance stores the bundle;
 * onCreate reads the booking, permissions and feedback from it; onCreateView inflates and binds
 * the rows; onViewCreated reveals rows and attaches listeners through setListener. Every listener
 * reads the shared mFeedback field. The approve and ranking requests reassign the shared
 * apiInterface field before each call.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityFeebackCheck;
import vn.com.renvaro.jv.activities.ActivityFeebackTransferDept;
import vn.com.renvaro.jv.activities.ActivityFeebackVerify;
import vn.com.renvaro.jv.activities.ActivityFeedbackCancel;
import vn.com.renvaro.jv.activities.ActivityFeedbackNew;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturn;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturnDept;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;

/**
 * Rows whose permission is absent keep the visibility the layout gives them, since onViewCreated
 * only ever sets rows to VISIBLE.
 */
public class FragFeedbackBottomSheet extends BottomSheetDialogFragment {

    /**
     * Action rows bound by ButterKnife in onCreateView. Each is revealed in onViewCreated when its
     * permission string is present, and each gets a click handler from setListener.
     */
    @BindView(R.id.fragment_feedback_bottom_sheet_approve)
    LinearLayout fragment_feedback_bottom_sheet_approve;
    @BindView(R.id.fragment_feedback_bottom_sheet_asign)
    LinearLayout fragment_feedback_bottom_sheet_asign;
    @BindView(R.id.fragment_feedback_bottom_sheet_move)
    LinearLayout fragment_feedback_bottom_sheet_move;
    @BindView(R.id.fragment_feedback_bottom_sheet_verify)
    LinearLayout fragment_feedback_bottom_sheet_verify;
    @BindView(R.id.fragment_feedback_bottom_sheet_cancel)
    LinearLayout fragment_feedback_bottom_sheet_cancel;

    @BindView(R.id.fragment_feedback_bottom_sheet_return)
    LinearLayout fragment_feedback_bottom_sheet_return;

    @BindView(R.id.fragment_feedback_bottom_sheet_customer_feedback)
    LinearLayout fragment_feedback_bottom_sheet_customer_feedback;

    @BindView(R.id.fragment_feedback_bottom_sheet_transfer_dept)
    LinearLayout fragment_feedback_bottom_sheet_transfer_dept;

    @BindView(R.id.fragment_feedback_bottom_sheet_check)
    LinearLayout fragment_feedback_bottom_sheet_check;

    @BindView(R.id.fragment_feedback_bottom_sheet_ranking)
    LinearLayout fragment_feedback_bottom_sheet_ranking;

    /**
     * Retrofit service, fetched again from ApiUtils right before every approve or rating request
     * rather than kept from creation.
     */
    APIInterface apiInterface;

    /**
     * Permission strings from the arguments. When the key is missing this stays null, so no row is
     * revealed and no listener is attached.
     */
    private ArrayList<String> mPerm;
    /**
     * Stays null when the arguments lack KEY_SERVICE_DATA.
     */
    KzServiceListItem mBooking;
    /**
     * Feedback item forwarded under KEY_FEEDBACK_ITEM by every action. Its id, code, task id and
     * processor fields feed the approve and rating requests, so it must be supplied whenever any
     * row can be shown.
     */
    Item mFeedback;


    /**
     * The framework recreates fragments through this no-argument constructor, which is why data
     * travels in the arguments bundle set by newInstance rather than in constructor parameters.
     */
    public FragFeedbackBottomSheet() {
    }


    /**
     * Wraps the bundle as the fragment's arguments. onCreate later reads KEY_SERVICE_DATA,
     * KEY_PERM and KEY_FEEDBACK_DATA from it, and any key left out leaves the matching field null.
     */
    public static FragFeedbackBottomSheet newInstance(Bundle bundles) {
        FragFeedbackBottomSheet fragment = new FragFeedbackBottomSheet();
        fragment.setArguments(bundles);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is checked before reading, so an absent key leaves its field null. A null
        // arguments bundle leaves all three fields null.
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBooking = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
            if (getArguments().containsKey(IntentHelper.KEY_PERM)) {
                mPerm = getArguments().getStringArrayList(IntentHelper.KEY_PERM);
            }
            if (getArguments().containsKey(IntentHelper.KEY_FEEDBACK_DATA)) {
                mFeedback = (Item) getArguments().getSerializable(IntentHelper.KEY_FEEDBACK_DATA);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching because the dialog fragment adds the returned view itself.
        // The bind call must follow inflation so the row fields are set before onViewCreated uses
        // them.
        View view = inflater.inflate(R.layout.fragment_feedback_bottom_sheet_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without permissions nothing is revealed and setListener is skipped, so the rows have no
        // click handlers.
        if (mPerm == null) {
            return;
        }
        // Each string reveals one row independently; for example, a list holding approved and
        // rating shows only the approve and ranking rows. Matching is exact, so return does not
        // match return_fb. Note that return_fb maps to the customer feedback row, assign_dept to
        // the move row, assign_staff to the asign row and rating to the ranking row.
        if (mPerm.contains("confirmation")) {
            fragment_feedback_bottom_sheet_verify.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("cancel")) {
            fragment_feedback_bottom_sheet_cancel.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("return_fb")) {
            fragment_feedback_bottom_sheet_customer_feedback.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("approved")) {
            fragment_feedback_bottom_sheet_approve.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("assign_dept")) {
            fragment_feedback_bottom_sheet_move.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("assign_staff")) {
            fragment_feedback_bottom_sheet_asign.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("return")) {
            fragment_feedback_bottom_sheet_return.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("transfer_dept")) {
            fragment_feedback_bottom_sheet_transfer_dept.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("check_processed")) {
            fragment_feedback_bottom_sheet_check.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("rating")) {
            fragment_feedback_bottom_sheet_ranking.setVisibility(View.VISIBLE);
        }
        // Listeners go onto every row, hidden or visible, after the visibility pass.
        setListener();
    }


    /**
     * Most rows start an activity carrying the feedback and then dismiss the sheet. Approve and
     * ranking instead dismiss first and then work through a dialog and a network call that use the
     * host activity captured beforehand.
     */
    public void setListener() {
        fragment_feedback_bottom_sheet_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the other forwarding rows, the sheet is dismissed after starting the
                // screen, so it is gone when the user comes back.
                Intent intent = new Intent(getContext(), ActivityFeebackVerify.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });

        fragment_feedback_bottom_sheet_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivityFeedbackCancel.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();

            }
        });

        fragment_feedback_bottom_sheet_customer_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFeedbackReturn.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });

        fragment_feedback_bottom_sheet_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is captured before dismissing so the dialogs, loading indicator,
                // toasts and login redirect still have a context once the sheet is gone. It is
                // cast to VFActivity below, so the host must be one.
                final Context context = getActivity();
                dismiss();
                // When the processor allows ranking, approval waits for a score picked in a
                // dialog; otherwise the request goes out at once with a null score.
                if (mFeedback.getProcessors().isAllowRanking()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View customView = ((VFActivity) context).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                    builder.setView(customView);

                    TextView textView = customView.findViewById(R.id.tv_title);
                    // The title is the approve label, a space, then the feedback code.
                    textView.setText(getString(R.string.text_booking_approve_title) + " " + mFeedback.getCode());

                    TextView tvBookingCode = customView.findViewById(R.id.tv_booking_code);
                    TextView tvServiceCode = customView.findViewById(R.id.tv_service_code);
                    TextView tvDept = customView.findViewById(R.id.tv_dept);

                    TextView tvLabelRating = customView.findViewById(R.id.label_rating);
                    tvLabelRating.setText(getString(R.string.text_feedback_rating_approve_dept) + " "
                            + mFeedback.getProcessors().getFrDepts().getName());
                    // The ranking layout is shared, so for approval the booking, service and
                    // department lines and the message box are hidden, leaving only the score
                    // buttons and the department label.
                    tvBookingCode.setVisibility(View.GONE);
                    tvServiceCode.setVisibility(View.GONE);
                    tvDept.setVisibility(View.GONE);

                    final EditText edt_ranking = customView.findViewById(R.id.edt_rank_message);
                    edt_ranking.setVisibility(View.GONE);
                    final RadioGroup rg_ranking = customView.findViewById(R.id.rgRank);
                    Button btn_cancel = customView.findViewById(R.id.btn_cancel);
                    Button btn_send = customView.findViewById(R.id.btn_send);
                    btn_send.setText(R.string.text_approve);

                    // The dialog is created and shown before the button listeners are set; those
                    // listeners close over this instance to cancel or dismiss it.
                    final AlertDialog alertDialogAndroid = builder.create();
                    alertDialogAndroid.show();

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogAndroid.cancel();
                        }
                    });

                    btn_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int selectedId = rg_ranking.getCheckedRadioButtonId();
                            // If no button is checked, the dialog stays open and nothing is sent.
                            if (selectedId == -1) {
                                return;
                            }
                            // map the selected radio button to a 1-5 score
                            int sl = 0;
                            // For example, checking the good button sends 4. A checked id matching
                            // none of the five cases leaves sl at 0.
                            switch (selectedId) {
                                case R.id.very_bad:
                                    sl = 1;
                                    break;
                                case R.id.bad:
                                    sl = 2;
                                    break;
                                case R.id.avg:
                                    sl = 3;
                                    break;
                                case R.id.good:
                                    sl = 4;
                                    break;
                                case R.id.very_good:
                                    sl = 5;
                                    break;
                            }
                            // The score dialog closes before the request starts, and the loading
                            // indicator takes its place.
                            alertDialogAndroid.dismiss();

                            DialogHelper.showLoading(context);
                            apiInterface = ApiUtils.getAPIService(context);
                            // The arguments are the feedback id, the current locale, the
                            // processor's process and task ids, and the score. Retrofit runs the
                            // call off the main thread and delivers the callback back on it.
                            apiInterface.postFeedbackApproved(mFeedback.getId(),
                                    AppSettings.currentLocale,
                                    mFeedback.getProcessors().getProcessId(),
                                    mFeedback.getProcessors().getTaskId(), sl).enqueue(new Callback<KzResponseModel>() {
                                @Override
                                public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                    // The loading indicator is hidden first, whatever the outcome.
                                    DialogHelper.hideLoading();
                                    // Only status 200 counts as success: it toasts the HTTP reason
                                    // phrase, sets AppSettings.reloadFeedback so the list
                                    // refreshes, and hides the approve row. Any other code, even
                                    // another 2xx, takes the last branch.
                                    if (response.code() == 200) {
                                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                        AppSettings.reloadFeedback = true;
                                        fragment_feedback_bottom_sheet_approve.setVisibility(View.GONE);
                                    } else if (response.code() == 401) {
                                        // A 401 ends the session: the saved login flag is cleared,
                                        // the stored token is replaced with an empty string, and
                                        // the login screen is started through the host activity.
                                        AppSettings.saveLoginSuccessful(context, false);
                                        AppSettings.saveAccessToken(context, "");

                                        ((VFActivity) context).startActivity(ActivityLogin.class, false);
                                    } else {
                                        try {
                                            // The error body is parsed into a message for the
                                            // alert. If reading or parsing fails, the exception is
                                            // printed and the HTTP status is shown in a toast.
                                            String strError = Utility.getError(response.errorBody().string());
                                            DialogHelper.showAlert(context, strError);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                    // A transport failure, with no HTTP response at all, hides the
                                    // loading indicator, toasts the throwable's message and logs
                                    // it.
                                    DialogHelper.hideLoading();
                                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    ShowLog.showLogError("<<== AppTag ==>>", t.getMessage());
                                }
                            });
                        }
                    });


                } else {
                    // With no score dialog, approval is posted straight away with null in the
                    // score position. The response handling matches the scored branch.
                    DialogHelper.showLoading(context);
                    apiInterface = ApiUtils.getAPIService(context);
                    apiInterface.postFeedbackApproved(mFeedback.getId(),
                            AppSettings.currentLocale,
                            mFeedback.getProcessors().getProcessId(),
                            mFeedback.getProcessors().getTaskId(), null).enqueue(new Callback<KzResponseModel>() {
                        @Override
                        public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                            DialogHelper.hideLoading();
                            if (response.code() == 200) {
                                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                fragment_feedback_bottom_sheet_approve.setVisibility(View.GONE);
                                AppSettings.reloadFeedback = true;
                            } else if (response.code() == 401) {
                                AppSettings.saveLoginSuccessful(context, false);
                                AppSettings.saveAccessToken(context, "");

                                ((VFActivity) context).startActivity(ActivityLogin.class, false);
                            } else {
                                try {
                                    String strError = Utility.getError(response.errorBody().string());
                                    DialogHelper.showAlert(context, strError);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<KzResponseModel> call, Throwable t) {
                            // Unlike the scored branch, this failure path only toasts and does not
                            // log.
                            DialogHelper.hideLoading();
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        fragment_feedback_bottom_sheet_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type depends on the task id. A task id of 0 opens the new-feedback screen as
                // CS, a positive id opens it as department, and a negative id adds no type extra
                // at all.
                dismiss();
                Intent intent = new Intent(getContext(), ActivityFeedbackNew.class);
                Bundle bundle = new Bundle();
                if (mFeedback.getTaskId() == 0) {
                    bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_CS);
                } else if (mFeedback.getTaskId() > 0) {
                    bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                }
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        fragment_feedback_bottom_sheet_asign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Staff assignment always passes the department type, whatever the task id.
                Intent intent = new Intent(getActivity(), ActivityFeedbackNew.class);
                Bundle bundle = new Bundle();
                bundle.putString(IntentHelper.KEY_FEEDBACK_NEW_TYPE, IntentHelper.FEEDBACK_NEW_DEPT);
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });

        fragment_feedback_bottom_sheet_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the feedback under the same key used by every other forwarding row,
                // then dismisses.
                Intent intent = new Intent(getActivity(), ActivityFeedbackReturnDept.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();
            }
        });

        fragment_feedback_bottom_sheet_transfer_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFeebackTransferDept.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();

            }
        });

        fragment_feedback_bottom_sheet_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFeebackCheck.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_FEEDBACK_ITEM, mFeedback);
                intent.putExtras(bundle);
                startActivity(intent);
                dismiss();

            }
        });

        fragment_feedback_bottom_sheet_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is captured before dismissing, as in approve. Unlike approve, this
                // dialog keeps the feedback code line and the message box, so a rating can be text
                // only.
                final Context context = getActivity();
                dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View customView = ((VFActivity) getActivity()).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);
                builder.setView(customView);

                TextView textView = customView.findViewById(R.id.tv_title);
                textView.setText(getActivity().getString(R.string.s_fb_details_rating));

                TextView tvBookingCode = customView.findViewById(R.id.tv_booking_code);
                TextView tvServiceCode = customView.findViewById(R.id.tv_service_code);
                TextView tvDept = customView.findViewById(R.id.tv_dept);

                // The format string takes the feedback code as its single argument.
                tvBookingCode.setText(getString(R.string.text_feedback_code, mFeedback.getCode()));
                tvServiceCode.setVisibility(View.GONE);
                tvDept.setVisibility(View.GONE);

                final EditText edt_ranking = customView.findViewById(R.id.edt_rank_message);
                final RadioGroup rg_ranking = customView.findViewById(R.id.rgRank);
                Button btn_cancel = customView.findViewById(R.id.btn_cancel);
                Button btn_send = customView.findViewById(R.id.btn_send);

                final AlertDialog alertDialogAndroid = builder.create();
                alertDialogAndroid.show();

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogAndroid.cancel();
                    }
                });

                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getCheckedRadioButtonId returns -1 when nothing is checked. Resource ids
                        // are positive, so selectedId < 1 means no score was picked.
                        int selectedId = rg_ranking.getCheckedRadioButtonId();
                        // nothing to send without a score or a message
                        if (edt_ranking.getText().toString().trim().isEmpty() && selectedId < 1) {
                            return;
                        }
                        // Worked cases: a message only sends sl 0 with the text; avg checked with
                        // an empty box sends 3 with an empty string; a score plus text sends both.
                        int sl = 0;
                        if (selectedId > 0) {
                            switch (selectedId) {
                                case R.id.very_bad:
                                    sl = 1;
                                    break;
                                case R.id.bad:
                                    sl = 2;
                                    break;
                                case R.id.avg:
                                    sl = 3;
                                    break;
                                case R.id.good:
                                    sl = 4;
                                    break;
                                case R.id.very_good:
                                    sl = 5;
                                    break;
                            }
                        }

                        // The message is sent untrimmed, even though emptiness was tested on the
                        // trimmed text. A score with whitespace-only text therefore goes out
                        // exactly as typed.
                        String msg = edt_ranking.getText().toString();
                        alertDialogAndroid.dismiss();

                        DialogHelper.showLoading(context);
                        apiInterface = ApiUtils.getAPIService(context);
                        // Same parameter order as the approve request, with the message appended.
                        // On success this hides the ranking row rather than the approve row, and
                        // the 401 and error branches behave as in approve.
                        apiInterface.postFeedbackRating(mFeedback.getId(),
                                AppSettings.currentLocale,
                                mFeedback.getProcessors().getProcessId(),
                                mFeedback.getProcessors().getTaskId(), sl, msg).enqueue(new Callback<KzResponseModel>() {
                            @Override
                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                DialogHelper.hideLoading();
                                if (response.code() == 200) {
                                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                                    fragment_feedback_bottom_sheet_ranking.setVisibility(View.GONE);
                                    AppSettings.reloadFeedback = true;
                                } else if (response.code() == 401) {
                                    AppSettings.saveLoginSuccessful(context, false);
                                    AppSettings.saveAccessToken(context, "");

                                    ((VFActivity) context).startActivity(ActivityLogin.class, false);
                                } else {
                                    try {
                                        String strError = Utility.getError(response.errorBody().string());
                                        DialogHelper.showAlert(context, strError);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                // A transport failure hides the loading indicator, toasts the
                                // throwable's message and logs it. The dialog is already closed,
                                // so the user must reopen the sheet to retry.
                                DialogHelper.hideLoading();
                                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                ShowLog.showLogError("<<== AppTag ==>>", t.getMessage());
                            }
                        });
                    }
                });
            }
        });
    }
}
