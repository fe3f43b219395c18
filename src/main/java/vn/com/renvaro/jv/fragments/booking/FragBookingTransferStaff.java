/*
 * Lets the user hand a booking task to a staff member of their own department, optionally with a
 * date and a note. onViewLoaded hides the form, reads the booking, process and task ids and the
 * booking item from the arguments, puts a placeholder into the staff spinner and calls
 * getStaffList, whose reply appends the staff and shows the form. setListener wires the transfer,
 * cancel and date views; transfer checks that a real staff member is picked and posts the
 * assignment through one of four postAsignStaff variants. Both network replies share one pattern:
 * 200 proceeds, 401 logs the user out and opens login, other codes show the server's error text.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.models.List.KZStaffList;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingTransferStaff extends VFFragment {

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    @BindView(R.id.tv_booking_code)
    TextView tvBookingCode;

    @BindView(R.id.edt_description)
    EditText edtDescription;

    @BindView(R.id.spin_staff)
    Spinner spin_staff;


    @BindView(R.id.edt_date)
    TextView edt_date;

    @BindView(R.id.btn_transfer)
    KzRegularTView btnTransfer;

    @BindView(R.id.btn_cancel)
    KzRegularTView btnCancel;

    @BindView(R.id.validStaff)
    KzRegularTView validStaff;

    /**
     * Adapter over mListStaff, so changes to that list reach the spinner once notifyDataSetChanged
     * is called.
     */
    ArrayAdapter<KZuser> mAdapter;
    /**
     * Index 0 holds the placeholder with id -1; fetched staff are appended after it.
     */
    List<KZuser> mListStaff;
    /**
     * Set in seconds by the date picker and re-read from the date text when transferring; only
     * whether it is above 0 decides which request is sent.
     */
    private long _date;

    KzServiceListItem mBookingItem;

    @BindView(R.id.v_datebutton)
    FrameLayout v_datebutton;

    /**
     * These ids stay -1 when the matching argument is missing, and are then sent to the server as
     * -1.
     */
    private int mBookingId = -1;
    private int mProcessId = -1;
    private int mTaskId = -1;

    public static FragBookingTransferStaff newInstance(Bundle bundle) {
        FragBookingTransferStaff fragment = new FragBookingTransferStaff();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_transfer_staff;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_booking_staff_title));
    }

    @Override
    public void onViewLoaded() {

        // The form stays hidden until the staff list has loaded with a 200 reply.
        layoutRoot.setVisibility(View.GONE);
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_ID)) {
                mBookingId = getArguments().getInt(IntentHelper.KEY_ID);
            }
            if (getArguments().containsKey(IntentHelper.KEY_PROCESS_ID)) {
                mProcessId = getArguments().getInt(IntentHelper.KEY_PROCESS_ID);
            }
            if (getArguments().containsKey(IntentHelper.KEY_TASK_ID)) {
                mTaskId = getArguments().getInt(IntentHelper.KEY_TASK_ID);
            }
            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBookingItem =
                        (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
        }

        mListStaff = new ArrayList<>();
        // Placeholder entry with id -1 and the hint text as its name; the transfer handler treats
        // any negative id as no selection.
        KZuser staffFirst = new KZuser();
        staffFirst.setId(-1);
        staffFirst.setFullName(getString(R.string.text_select_staff_hint));
        mListStaff.add(staffFirst);
        mAdapter = new ArrayAdapter<KZuser>(getActivity(), R.layout.item_spinner_layout, mListStaff);
        mAdapter.setDropDownViewResource(R.layout.item_spinner_layout);
        spin_staff.setAdapter(mAdapter);
        // Expects the arguments to have supplied the booking item; its code is shown with a
        // leading #, e.g. code BK12 becomes #BK12.
        tvBookingCode.setText("#" + mBookingItem.getCode());
        // Staff are loaded for the department stored in the saved profile.
        getStaffList(AppSettings.getProfile(getActivity()).getDepts().getId());
        setListener();
    }

    public void setListener() {

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected position indexes straight into mListStaff, so position 0 is the
                // placeholder.
                KZuser users = mAdapter.getItem(spin_staff.getSelectedItemPosition());
                // Placeholder selected: show the validation message, move focus to the spinner and
                // send nothing.
                if (users.getId() < 0) {
                    spin_staff.requestFocus();
                    validStaff.setVisibility(View.VISIBLE);
                    return;
                }
                // The date is re-parsed from the visible text, so the text shown at this moment
                // decides the request.
                _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edt_date));
                String description = edtDescription.getText().toString();
                // The loading dialog is hidden again in both onResponse and onFailure.
                DialogHelper.showLoading(getActivity());
                Callback callback = new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse
                            (@NonNull Call<KzResponseModel> call, @NonNull Response<KzResponseModel> response) {

                        DialogHelper.hideLoading();
                        // The fragment may have been detached while the request ran; without an
                        // activity nothing can be shown or finished.
                        if (getActivity() == null) {
                            return;
                        }
                        // A 200 reply shows the server's status message, sets the static
                        // AppSettings.reloadService flag and closes the host activity.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            AppSettings.reloadService = true;
                            getActivity().finish();
                        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // Session rejected: the stored login state and access token are
                            // cleared before the login screen is opened.
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                // For any other code the error body is turned into text by
                                // Utility.getError; if reading or parsing throws, the trace is
                                // printed and no alert appears.
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<KzResponseModel> call, @NonNull Throwable t) {
                        DialogHelper.hideLoading();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                };
                // Picks the request variant from two facts: _date above 0 and a non-empty
                // description. E.g. a picked date with an empty note takes the second branch,
                // which omits the description; no date and no note takes the last, which sends
                // only ids. Every variant uses the same callback.
                if (_date > 0 && !TextUtils.isEmpty(description)) {
                    apiInterface.postAsignStaff(mBookingId, AppSettings.currentLocale, mProcessId,
                            mAdapter.getItem(spin_staff.getSelectedItemPosition()).getId(), description, mTaskId, _date).enqueue(callback);
                } else if (_date > 0 && TextUtils.isEmpty(description)) {
                    apiInterface.postAsignStaff(mBookingId, AppSettings.currentLocale, mProcessId,
                            mAdapter.getItem(spin_staff.getSelectedItemPosition()).getId(), mTaskId, _date).enqueue(callback);
                } else if (_date < 1 && !TextUtils.isEmpty(description)) {
                    apiInterface.postAsignStaff(mBookingId, AppSettings.currentLocale, mProcessId,
                            mAdapter.getItem(spin_staff.getSelectedItemPosition()).getId(), description, mTaskId).enqueue(callback);
                } else {
                    apiInterface.postAsignStaff(mBookingId, AppSettings.currentLocale, mProcessId,
                            mAdapter.getItem(spin_staff.getSelectedItemPosition()).getId(), mTaskId).enqueue(callback);
                }

            }
        });
        // Cancel closes the host activity without sending anything.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        v_datebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-syncs _date from the text already shown before opening the picker; the
                // builder itself is not given this value.
                if (!StringUtils.isEmpty(edt_date.getText().toString())) {
                    _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edt_date));
                }
                SingleDateAndTimePickerDialog.Builder builder = new SingleDateAndTimePickerDialog.Builder(getContext()).curved()
                        .todayText(getString(R.string.text_today)).displayListener
                                (new SingleDateAndTimePickerDialog.DisplayListener() {
                                    @Override
                                    public void onDisplayed(SingleDateAndTimePicker picker) {
                                    }
                                }).title(getString(R.string.select_date)).listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Converts milliseconds to seconds, e.g. 86,400,000 ms becomes 86,400; the
                        // text is formatted from the same seconds value.
                        _date = date.getTime() / 1000;
                        ((TextView) gViewById(R.id.edt_date)).setText
                                (KZDateUtils.getDateTime(date.getTime() / 1000));
                    }
                });
                builder.display();
            }
        });

        // Opens the same picker as v_datebutton, so tapping the date text or its button behaves
        // alike.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(edt_date.getText().toString())) {
                    _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edt_date));
                }
                SingleDateAndTimePickerDialog.Builder createtime = new SingleDateAndTimePickerDialog.Builder(getContext()).curved()
                        .todayText(getString(R.string.text_today)).displayListener(new SingleDateAndTimePickerDialog.DisplayListener() {
                            @Override
                            public void onDisplayed(SingleDateAndTimePicker picker) {
                            }
                        }).title(getString(R.string.select_date)).listener(new SingleDateAndTimePickerDialog.Listener() {
                            @Override
                            public void onDateSelected(Date date) {
                                _date = date.getTime() / 1000;
                                ((TextView) gViewById(R.id.edt_date)).setText(KZDateUtils.getDateTime(date.getTime() / 1000));
                            }
                        });
                createtime.display();
            }
        });
    }

    /**
     * Fetches the given department's staff and appends them after the placeholder; only a 200
     * reply reveals the form, so after any error it stays hidden.
     */
    public void getStaffList(int id) {

        DialogHelper.showLoading(getActivity());
        apiInterface.getListDeptStaff(id, AppSettings.currentLocale).enqueue(new Callback<KZStaffList>() {
            @Override
            public void onResponse(@NonNull Call<KZStaffList> call, @NonNull Response<KZStaffList> response) {
                DialogHelper.hideLoading();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Appending keeps the placeholder at index 0; notifyDataSetChanged makes the
                    // spinner show the new entries.
                    mListStaff.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                    layoutRoot.setVisibility(View.VISIBLE);
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    try {
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<KZStaffList> call, @NonNull Throwable t) {
                DialogHelper.hideLoading();
                // Detached fragment: skip the toast, since there is no activity to show it in.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
