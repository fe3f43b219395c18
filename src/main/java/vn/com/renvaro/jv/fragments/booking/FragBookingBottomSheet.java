/*
 * A bottom sheet of actions on one booking, where each action row is made visible only when its
 * permission key is in the list passed in the arguments. onCreate reads the booking and the
 * permission list, onCreateView inflates the layout and binds the row fields, and onViewCreated
 * shows the permitted rows and then attaches click handlers. Most rows open ActivityBooking with
 * the booking and a type string that tells that screen which flow to run. The approve and rating
 * rows instead open an in-place dialog that collects a 1 to 5 rating and a message, then post them
 * through the shared apiInterface field.
 */
package vn.com.renvaro.jv.fragments.booking;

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
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityBookingReturnCustomer;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingBottomSheet extends BottomSheetDialogFragment {

    /**
     * The booking every action works on; it is filled only from the KEY_SERVICE_DATA argument, and
     * every handler below reads it.
     */
    KzServiceListItem mBooking;
    /**
     * Permission keys for this booking; each key that matches one of the strings tested in
     * onViewCreated reveals one row.
     */
    private ArrayList<String> mPerm;

    /**
     * Arguments go through setArguments so they are restored with the fragment, and onCreate reads
     * them back instead of relying on constructor fields.
     */
    public static FragBookingBottomSheet newInstance(Bundle args) {
        FragBookingBottomSheet fragment = new FragBookingBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing keys leave the fields null, and handlers that call methods on mBooking assume
        // the service-data key was supplied.
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBooking = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
            if (getArguments().containsKey(IntentHelper.KEY_PERM)) {
                mPerm = getArguments().getStringArrayList(IntentHelper.KEY_PERM);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view itself.
        View contentView = inflater.inflate(R.layout.fragment_booking_bottom_sheet_dialog, container, false);
        // Fills the @BindView row fields from contentView; onViewCreated and setListener use those
        // fields, so binding has to happen here first.
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a permission list no row is made visible and setListener is never called, so no
        // row gets a click handler.
        if (mPerm == null) {
            return;
        }

        // The code only ever sets rows to VISIBLE, never hides them, so any row the layout itself
        // leaves visible stays visible whatever the permissions say.
        if (mPerm.contains("quotation")) {
            fragment_booking_bottom_sheet_quotation.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("cancel")) {
            fragment_booking_bottom_sheet_cancel.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("sales_kit")) {
            fragment_booking_bottom_sheet_sale_kit.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("approved")) {
            fragment_booking_bottom_sheet_approve.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("assign_dept")) {
            fragment_booking_bottom_sheet_asign_dept.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("assign_staff")) {
            fragment_booking_bottom_sheet_asign_staff.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("return")) {
            fragment_booking_bottom_sheet_return.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("transfer_dept")) {
            fragment_booking_bottom_sheet_transfer_dept.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("check_processed")) {
            fragment_booking_bottom_sheet_check.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("rating")) {
            fragment_booking_bottom_sheet_ranking.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("fb_booking")) {
            fragment_booking_bottom_sheet_customer_feedback.setVisibility(View.VISIBLE);
        }
        if (mPerm.contains("payment")) {
            fragment_booking_bottom_sheet_payment.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only after visibility is settled, and setListener binds a handler
        // to all twelve rows, including rows that stayed hidden.
        setListener();
    }

    /**
     * One row per action, bound by ButterKnife; each is revealed by the permission check with the
     * matching key in onViewCreated.
     */
    @BindView(R.id.fragment_booking_bottom_sheet_quotation)
    LinearLayout fragment_booking_bottom_sheet_quotation;
    @BindView(R.id.fragment_booking_bottom_sheet_cancel)
    LinearLayout fragment_booking_bottom_sheet_cancel;
    @BindView(R.id.fragment_booking_bottom_sheet_sale_kit)
    LinearLayout fragment_booking_bottom_sheet_sale_kit;
    @BindView(R.id.fragment_booking_bottom_sheet_approve)
    LinearLayout fragment_booking_bottom_sheet_approve;
    @BindView(R.id.fragment_booking_bottom_sheet_asign_dept)
    LinearLayout fragment_booking_bottom_sheet_asign_dept;
    @BindView(R.id.fragment_booking_bottom_sheet_asign_staff)
    LinearLayout fragment_booking_bottom_sheet_asign_staff;
    @BindView(R.id.fragment_booking_bottom_sheet_return)
    LinearLayout fragment_booking_bottom_sheet_return;
    @BindView(R.id.fragment_booking_bottom_sheet_transfer_dept)
    LinearLayout fragment_booking_bottom_sheet_transfer_dept;
    @BindView(R.id.fragment_booking_bottom_sheet_check)
    LinearLayout fragment_booking_bottom_sheet_check;
    @BindView(R.id.fragment_booking_bottom_sheet_ranking)
    LinearLayout fragment_booking_bottom_sheet_ranking;
    @BindView(R.id.fragment_booking_bottom_sheet_customer_feedback)
    LinearLayout fragment_booking_bottom_sheet_customer_feedback;
    @BindView(R.id.fragment_booking_bottom_sheet_payment)
    LinearLayout fragment_booking_bottom_sheet_payment;

    /**
     * Wires every row: ten rows start another screen and close the sheet, while approve and rating
     * build a dialog and call the API themselves.
     */
    public void setListener() {
        fragment_booking_bottom_sheet_quotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);
                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                // The type string is what the opened ActivityBooking uses to pick the quotation
                // flow; the booking travels along as a Serializable.
                args.putString(IntentHelper.KEY_BOOKING_TYPE, "booking_quote");
                destActivity.putExtras(args);
                startActivity(destActivity);
                // dismissAllowingStateLoss closes the sheet even if the host state was already
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

        fragment_booking_bottom_sheet_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);
                destActivity.putExtra(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_cancel");
                startActivity(destActivity);
                dismissAllowingStateLoss();
            }
        });

        fragment_booking_bottom_sheet_sale_kit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);
                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                // Sales kit is the only flow here that also passes the booking id as a separate
                // int extra inside the same bundle.
                args.putInt(IntentHelper.KEY_ID, mBooking.getId());
                args.putString(IntentHelper.KEY_BOOKING_TYPE, "sales_kit");
                destActivity.putExtras(args);
                startActivity(destActivity);
                dismissAllowingStateLoss();
            }
        });

        fragment_booking_bottom_sheet_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The activity is captured before dismiss so the network callbacks, which run
                // after the sheet has closed, still have a Context for toasts, the loading dialog
                // and the login redirect.
                Context activity = getActivity();
                dismiss();

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                // The cast to VFActivity assumes the host activity is a VFActivity; the approve
                // dialog reuses the rating layout.
                View dialogView = ((VFActivity) getActivity()).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);

                dialogBuilder.setView(dialogView);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                // Title is the approve title text followed by a space and the booking code, for
                // example title text plus " " plus a code such as "BK01".
                tv_title.setText(getString(R.string.text_booking_approve_title) + " " + mBooking.getCode());
                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBooking.getCode()));
                // Reads the first service, so the booking must carry at least one service or
                // get(0) throws.
                tv_service_code.setText(getString(R.string.text_service_code, ((KzServiceItem) mBooking.getServices().get(0)).getCode()));
                tv_dept.setText(getString(R.string.dept_no, mBooking.getProcessors().getFrDepts().getName()));

                TextView label_rating = (TextView) dialogView.findViewById(R.id.label_rating);
                // The three info lines are filled and then hidden, so the approve dialog shows
                // only the title, the question, the rating choices and the message box.
                tv_booking_code.setVisibility(View.GONE);
                tv_service_code.setVisibility(View.GONE);
                tv_dept.setVisibility(View.GONE);
                // A from-department id above zero with ranking allowed asks about that department
                // by name; an id of exactly zero asks about the staff member by full name; any
                // other case, such as a positive id with ranking not allowed, leaves the label
                // text from the layout.
                if (mBooking.getProcessors().getFrDepts().getId() > 0 && mBooking.getProcessors().isAllowRanking()) {
                    label_rating.setText(getString(R.string.text_booking_approve_ques) + " " + mBooking.getProcessors().getFrDepts().getName());
                } else if (mBooking.getProcessors().getFrDepts().getId() == 0) {
                    label_rating.setText(getString(R.string.text_booking_approve_ques_1, mBooking.getProcessors().getStaffs().getFullName()));
                }

                final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                final Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                final Button btn_send = (Button) dialogView.findViewById(R.id.btn_send);

                // The dialog must exist before the button handlers are set, because both handlers
                // close this same instance.
                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });

                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A blank or whitespace-only message ignores the tap and leaves the dialog
                        // open, with no feedback shown.
                        if (edt_ranking.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        // A RadioGroup reports -1 when no button is checked, which the next check
                        // uses to ignore the tap.
                        int checkedRadioButtonId = rg_ranking.getCheckedRadioButtonId();
                        int rating = 0;
                        // nothing selected
                        if (checkedRadioButtonId == -1) {
                            return;
                        }
                        // Maps the checked button to a score, for example checking good sends 4
                        // and very_bad sends 1; an id outside these five keeps rating at 0 and
                        // that 0 is sent.
                        switch (checkedRadioButtonId) {
                            case R.id.very_bad:
                                rating = 1;
                                break;
                            case R.id.bad:
                                rating = 2;
                                break;
                            case R.id.avg:
                                rating = 3;
                                break;
                            case R.id.good:
                                rating = 4;
                                break;
                            case R.id.very_good:
                                rating = 5;
                                break;
                            default:
                                break;
                        }

                        // The message is sent untrimmed, even though the emptiness check above
                        // trimmed it.
                        String message = edt_ranking.getText().toString();

                        // The dialog closes and the loading indicator shows before the request
                        // starts; both callbacks hide the indicator first.
                        alertDialog.cancel();
                        DialogHelper.showLoading(activity);
                        // The shared apiInterface field is rebuilt from the captured activity on
                        // every send.
                        apiInterface = ApiUtils.getAPIService(activity);
                        // Sends the booking id, the current locale, and the process and task ids
                        // from the booking's processor, followed by the score and the message,
                        // then handles the reply asynchronously.
                        apiInterface.approvedBooking(mBooking.getId(), AppSettings.currentLocale, mBooking.getProcessors().getProcessId(), mBooking.getProcessors().getTaskId(), rating, message).enqueue(new Callback<KzResponseModel>() {
                            @Override
                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                DialogHelper.hideLoading();
                                // On 200 the toast shows the HTTP status message rather than any
                                // body field, and AppSettings.reloadService is set so another
                                // screen can refresh.
                                if (response.code() == 200) {
                                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                                    AppSettings.reloadService = true;
                                } else if (response.code() == 401) {
                                    AppSettings.saveLoginSuccessful(activity, false);
                                    AppSettings.saveAccessToken(activity, "");
                                    ((VFActivity) activity).startActivity(ActivityLogin.class, false);
                                } else {
                                    // Any other code shows the error extracted from the error
                                    // body. If reading or parsing that body throws, the HTTP
                                    // status message is shown instead.
                                    try {
                                        String error = Utility.getError(response.errorBody().string());
                                        DialogHelper.showAlert(activity, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogHelper.showAlert(activity, response.message());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                // Transport errors, such as no connection or a failed call, land
                                // here, and the toast shows the throwable's own message.
                                DialogHelper.hideLoading();
                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });


        fragment_booking_bottom_sheet_asign_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id, the process id and the task id as separate extras along with the whole booking,
                // under type "asign_booking".
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);

                // The three ids go in as individual extras, and the bundle merged below adds the
                // booking alongside them without removing them.
                destActivity.putExtra(IntentHelper.KEY_ID, mBooking.getId());
                destActivity.putExtra(IntentHelper.KEY_PROCESS_ID, mBooking.getProcessors().getProcessId());
                destActivity.putExtra(IntentHelper.KEY_TASK_ID, mBooking.getProcessors().getTaskId());

                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtras(args);

                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "asign_booking");

                startActivity(destActivity);
                dismiss();
            }
        });

        fragment_booking_bottom_sheet_asign_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);
                // Sends the same extras as the assign-department row; only the type string
                // differs, and it selects the staff transfer flow.
                destActivity.putExtra(IntentHelper.KEY_ID, mBooking.getId());
                destActivity.putExtra(IntentHelper.KEY_PROCESS_ID, mBooking.getProcessors().getProcessId());
                destActivity.putExtra(IntentHelper.KEY_TASK_ID, mBooking.getProcessors().getTaskId());

                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtras(args);

                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_staff");
                startActivity(destActivity);
                dismiss();
            }
        });


        fragment_booking_bottom_sheet_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);

                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtras(args);
                // The return flow gets the process id but no task id or separate booking id.
                destActivity.putExtra(IntentHelper.KEY_PROCESS_ID, mBooking.getProcessors().getProcessId());
                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_return");

                startActivity(destActivity);
                dismiss();
            }
        });

        fragment_booking_bottom_sheet_transfer_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);

                Bundle args = new Bundle();

                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtras(args);
                // The department transfer flow gets only the booking and its type, with none of
                // the separate id extras.
                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_transfer_dept");

                startActivity(destActivity);
                dismiss();
            }
        });

        fragment_booking_bottom_sheet_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);

                // The check-process flow sends the same three id extras as the assign rows, under
                // its own type string.
                destActivity.putExtra(IntentHelper.KEY_ID, mBooking.getId());
                destActivity.putExtra(IntentHelper.KEY_PROCESS_ID, mBooking.getProcessors().getProcessId());
                destActivity.putExtra(IntentHelper.KEY_TASK_ID, mBooking.getProcessors().getTaskId());

                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);

                destActivity.putExtras(args);
                destActivity.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_check_process");

                startActivity(destActivity);
                dismiss();
            }
        });

        fragment_booking_bottom_sheet_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captured before dismiss for the same reason as in the approve handler: the
                // callbacks run after the sheet is gone.
                Context activity = getActivity();
                dismiss();

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                View dialogView = ((VFActivity) activity).getLayoutInflater().inflate(R.layout.view_dialog_ranking, null);

                dialogBuilder.setView(dialogView);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                // Unlike the approve dialog, this title is a fixed string, the info lines stay
                // visible, and the question label is left as the layout sets it.
                tv_title.setText(getString(R.string.s_fb_details_rating));
                TextView tv_booking_code = (TextView) dialogView.findViewById(R.id.tv_booking_code);
                TextView tv_service_code = (TextView) dialogView.findViewById(R.id.tv_service_code);
                TextView tv_dept = (TextView) dialogView.findViewById(R.id.tv_dept);

                tv_booking_code.setText(getString(R.string.text_booking_code_no, mBooking.getCode()));
                // Like the approve dialog, this reads the first service, so an empty service list
                // would throw here.
                tv_service_code.setText(getString(R.string.text_service_code, ((KzServiceItem) mBooking.getServices().get(0)).getCode()));
                tv_dept.setText(getString(R.string.dept_no, mBooking.getProcessors().getFrDepts().getName()));

                final EditText edt_ranking = (EditText) dialogView.findViewById(R.id.edt_rank_message);
                final RadioGroup rg_ranking = (RadioGroup) dialogView.findViewById(R.id.rgRank);
                final Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
                final Button btn_send = (Button) dialogView.findViewById(R.id.btn_send);

                final AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });

                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The input checks and the score mapping below match the approve handler,
                        // so changes to the rating choices need making in both places.
                        if (edt_ranking.getText().toString().trim().isEmpty()) {
                            return;
                        }
                        int checkedRadioButtonId = rg_ranking.getCheckedRadioButtonId();
                        int rating = 0;
                        // nothing selected
                        if (checkedRadioButtonId == -1) {
                            return;
                        }
                        switch (checkedRadioButtonId) {
                            case R.id.very_bad:
                                rating = 1;
                                break;
                            case R.id.bad:
                                rating = 2;
                                break;
                            case R.id.avg:
                                rating = 3;
                                break;
                            case R.id.good:
                                rating = 4;
                                break;
                            case R.id.very_good:
                                rating = 5;
                                break;
                            default:
                                break;
                        }

                        String message = edt_ranking.getText().toString();

                        alertDialog.cancel();
                        DialogHelper.showLoading(activity);
                        apiInterface = ApiUtils.getAPIService(activity);
                        // Sends the same arguments as the approve call, but to the rating
                        // endpoint.
                        apiInterface.ratingBooking(mBooking.getId(), AppSettings.currentLocale, mBooking.getProcessors().getProcessId(), mBooking.getProcessors().getTaskId(), rating, message).enqueue(new Callback<KzResponseModel>() {
                            @Override
                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                DialogHelper.hideLoading();
                                if (response.code() == 200) {
                                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                                    AppSettings.reloadService = true;
                                } else if (response.code() == 401) {
                                    AppSettings.saveLoginSuccessful(activity, false);
                                    AppSettings.saveAccessToken(activity, "");
                                    ((VFActivity) activity).startActivity(ActivityLogin.class, false);
                                } else {
                                    // This error path is the same as in the approve handler: it
                                    // shows the parsed error body, or the HTTP status message if
                                    // reading the body throws.
                                    try {
                                        String error = Utility.getError(response.errorBody().string());
                                        DialogHelper.showAlert(activity, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DialogHelper.showAlert(activity, response.message());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<KzResponseModel> call, Throwable t) {
                                DialogHelper.hideLoading();
                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });

        fragment_booking_bottom_sheet_customer_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Customer feedback opens its own activity with only the booking and no type
                // string.
                Intent destActivity = new Intent(getActivity(), ActivityBookingReturnCustomer.class);

                Bundle args = new Bundle();
                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                destActivity.putExtras(args);
                startActivity(destActivity);
                dismiss();
            }
        });

        fragment_booking_bottom_sheet_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent destActivity = new Intent(getActivity(), ActivityBooking.class);

                Bundle args = new Bundle();

                args.putSerializable(IntentHelper.KEY_SERVICE_DATA, mBooking);
                // Here the type string goes inside the bundle rather than as a separate putExtra;
                // either way it ends up among the intent extras under the same key.
                args.putString(IntentHelper.KEY_BOOKING_TYPE, "payment");
                destActivity.putExtras(args);

                startActivity(destActivity);
                dismiss();
            }
        });
    }

    /**
     * Assigned just before each approve or rating request and used only by that request.
     */
    APIInterface apiInterface;
}
