/*
 * Lets the user send a booking to another department with a required note. onViewLoaded reads the
 * booking from the arguments and shows the referenced department's name, the booking code and the
 * code of the first service. Send posts the note and the referenced department id through
 * apiInterface. A 200 finishes the host activity and sets reloadService. A 401 clears the stored
 * login state and opens ActivityLogin. Any other code shows the error parsed from the response
 * body.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KzServiceItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingTransferDept extends VFFragment {
    @BindView(R.id.edtContent) EditText edtContent;
    @BindView(R.id.btnSend) Button btnSend;
    @BindView(R.id.tv_code) TextView tvCode;
    @BindView(R.id.tv_booking_code) TextView tvBookingCode;
    @BindView(R.id.tv_booking_dept) TextView tvBookingDept;
    @BindView(R.id.layoutRoot) LinearLayout layoutRoot;
    /**
     * Read from the arguments in onViewLoaded. The send handler returns early while it is null.
     */
    KzServiceListItem mBookingItem;

    public static FragBookingTransferDept newInstance(Bundle bundle) {
        FragBookingTransferDept fragment = new FragBookingTransferDept();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_return_dept;
    }

    @Override
    public void onViewLoaded() {
        if (null != getArguments() && getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
            mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
        }
        // The department line is filled only when the processor references a department. Otherwise
        // it keeps its layout text.
        if (mBookingItem.getProcessors().getRefDepts() != null) {
            tvBookingDept.setText(getString(R.string.text_return_dept_name, mBookingItem.getProcessors().getRefDepts().getName()));
        }
        edtContent.setHint(getString(R.string.text_check_request_hint));
        tvCode.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
        // Reads element 0 cast to KzServiceItem, so the booking's service list must be non-empty
        // and hold that type.
        tvBookingCode.setText(getString(R.string.text_service_code_number, ((KzServiceItem) mBookingItem.getServices().get(0)).getCode()));
        setListener();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_service_transfer_dept_title));
    }

    public void setListener() {
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mBookingItem) {
                    return;
                }
                // An empty note shows an error on the field and sends nothing.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    edtContent.requestFocus();
                    edtContent.setError(getResources().getString(R.string.text_enter_content));
                    return;
                }
                // The loading dialog stays up until one of the callbacks hides it.
                DialogHelper.showLoading(getActivity());
                // The target is the id of the processor's referenced department; with none, it is left out.
                apiInterface.transferBookingDept(mBookingItem.getId(),
                        AppSettings.currentLocale,
                        mBookingItem.getProcessors().getProcessId(),
                        mBookingItem.getProcessors().getTaskId(),
                        edtContent.getText().toString(), mBookingItem.getProcessors().getRefDepts() == null ? null : mBookingItem.getProcessors().getRefDepts().getId()).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        DialogHelper.hideLoading();
                        // The response can arrive after the fragment has left its activity. The
                        // loading dialog is hidden first, then the callback returns before
                        // touching any UI.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.code() == 200) {
                            // Retrofit's Response.message() is the HTTP status message, so the
                            // toast shows that rather than a field of the response body.
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            AppSettings.reloadService = true;
                            getActivity().finish();
                        } else if (response.code() == 401) {
                            // Login state is cleared before the login screen opens.
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                // If reading the error body throws, the exception is printed and
                                // no alert appears.
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                        DialogHelper.hideLoading();
                        // The same detached-fragment check as in onResponse applies before the
                        // toast.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
