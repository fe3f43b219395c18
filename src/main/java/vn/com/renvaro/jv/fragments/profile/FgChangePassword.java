/*
 * Lets the user change their password. A click on the button runs changePassword, which first
 * checks the three fields with validateField. Only if they pass does it send the current and new
 * password, with AppSettings.currentLocale, through apiInterface. The loading dialog is shown
 * before the request and hidden in both callbacks. Status 200 and status 401 both clear the stored
 * login flag and access token and then open ActivityLogin. Any other status shows the server's
 * error text, and a transport failure shows the network alert.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.utils.Utility;

/**
 * The four view fields are assigned by FgChangePassword_ViewBinding from the layout returned by
 * onGetRootLayoutId. They are null before binding and again after unbind.
 */
public class FgChangePassword extends VFFragment {

    @BindView(R.id.edtCurrentPass)
    EditText edtCurrentPass;
    @BindView(R.id.edtNewPass)
    EditText edtPassword;
    @BindView(R.id.edtConfirmPass)
    EditText edtConfirmPass;
    @BindView(R.id.btnChangePass)
    KzRegularTView btnChangePass;

    @Override
    public void onViewLoaded() {
        // The button is the only trigger for changePassword. Wiring it in onViewLoaded means the
        // bound views already exist when the listener is set.
        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String title = getResources().getString(R.string.s_changepwd_ab);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_change_password;
    }


    /**
     * Every failing check moves focus to its field and sets an error, so the last failing field
     * keeps the focus. The length check returns false at once. For example, a new password "abc"
     * stops there, and the confirm field gets no error even if it is empty. The emptiness checks
     * use trimmed text, but the length and match checks use the raw text.
     */
    public boolean validateField() {
        boolean isValidate = true;
        if (edtCurrentPass.getText().toString().trim().isEmpty()) {
            edtCurrentPass.requestFocus();
            edtCurrentPass.setError(getString(R.string.m_valid_current_pass));
            isValidate = false;
        }
        if (edtPassword.getText().toString().trim().isEmpty()) {
            edtPassword.requestFocus();
            edtPassword.setError(getString(R.string.m_valid_password));
            isValidate = false;
        }
        if (edtPassword.getText().toString().length() < 8) {
            edtPassword.requestFocus();
            edtPassword.setError(getString(R.string.m_valid_password));
            return false;
        }
        if (edtConfirmPass.getText().toString().trim().isEmpty()) {
            edtConfirmPass.requestFocus();
            edtConfirmPass.setError(getString(R.string.m_valid_password_confirm));
            isValidate = false;
        }
        // The match is an exact, case-sensitive comparison of the untrimmed strings, so a trailing
        // space in only one field fails it.
        if (!edtConfirmPass.getText().toString().equals(edtPassword.getText().toString())) {
            edtConfirmPass.requestFocus();
            edtConfirmPass.setError(getString(R.string.m_valid_password_confirm));
            isValidate = false;
        }
        return isValidate;
    }

    public void changePassword() {
        if (!validateField())
            return;

        // The values are sent exactly as typed, without trimming. The confirm field is never sent;
        // it is only compared locally in validateField.
        String currentPass = edtCurrentPass.getText().toString();
        String newPass = edtPassword.getText().toString();

        DialogHelper.showLoading(getActivity());

        apiInterface.changePassword(AppSettings.currentLocale, currentPass, newPass)
                .enqueue(new Callback<KZuser>() {

                    @Override
                    public void onResponse(Call<KZuser> call, Response<KZuser> response) {


                        DialogHelper.hideLoading();
                        // Success ends the stored session the same way a 401 does. The user is
                        // sent to the login screen rather than staying on this one.
                        if (response.code() == 200) {
                            LogUtils.debug("Response successfull!:");

                            // Set login flag == false
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            // Clear access token
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);

                        } else if (response.code() == 401) {
                            // A 401 is treated as an ended session: the login flag and token are
                            // cleared, with no alert shown.
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            // Clear access token
                            AppSettings.saveAccessToken(getActivity(), "");

                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            // Any exception while reading or parsing the error body is printed,
                            // and the generic failure alert is shown instead.
                            try {
                                // Utility.getError turns the raw error body into the text shown in
                                // the alert.
                                String errorBody = response.errorBody().string();
                                String errorMsg = Utility.getError(errorBody);
                                DialogHelper.showAlert(getContext(), errorMsg);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                DialogHelper.showAlertNetworkFails(getContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KZuser> call, Throwable t) {
                        // Hiding the loading dialog here matches the hide in onResponse, so the
                        // dialog is closed on every outcome.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlertNetworkFails(getContext());
                    }
                });
    }


}
