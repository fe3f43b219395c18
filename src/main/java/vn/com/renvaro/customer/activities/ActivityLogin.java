/*
 * Signs a user in with an id and a password typed into one of two password fields. A toggle swaps
 * between a masked field and a visible one, copying the text across; validInfo reads whichever is
 * shown. login sends the credentials through a Retrofit client and, on a 200 reply, stores the
 * token, a logged-in flag and the raw profile body, then opens ActivityHome in a cleared task.
 * Other codes show the server's error message, and a network failure shows a fixed alert.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class ActivityLogin extends ActivityBaseRenvaro {
    /**
     * userId and userPw are refreshed by validInfo before each login; the show-password toggle
     * also updates userPw.
     */
    private String userId;
    private String userPw;
    private EditText edtPassword, edtPasswordVisible, edtUser;
    /**
     * True while edtPasswordVisible is shown and edtPassword is hidden.
     */
    private boolean isShowPass = false;
    private View vButtonShowPass;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_view_login);
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_login));
        findViewById(R.id.btSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The forgot-password button is hidden, so this screen offers only sign-in.
        findViewById(R.id.btForgotPass).setVisibility(View.GONE);
        // Fills the id and password fields with fixed values before the fields are looked up;
        // ViewHelper finds them by id.
        demoUser();
        edtUser = (EditText) findViewById(R.id.edtUserId);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtPasswordVisible = (EditText) findViewById(R.id.edtPasswordVisible);
        edtPasswordVisible.setVisibility(View.GONE);
        edtUser.setTypeface(AppSettings.regularFont);
        edtPasswordVisible.setTypeface(AppSettings.regularFont);
        edtPassword.setTypeface(AppSettings.regularFont);
        vButtonShowPass = findViewById(R.id.v_showPass);
        vButtonShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode and copies the text from the field being hidden into the
                // one being shown, so typed text survives the switch.
                isShowPass = !isShowPass;
                vButtonShowPass.setSelected(isShowPass);
                if (isShowPass) {
                    edtPassword.setVisibility(View.GONE);
                    userPw = edtPassword.getText().toString();
                    edtPasswordVisible.setVisibility(View.VISIBLE);
                    edtPasswordVisible.setText(userPw);
                } else {
                    edtPassword.setVisibility(View.VISIBLE);
                    userPw = edtPasswordVisible.getText().toString();
                    edtPassword.setText(userPw);
                    edtPasswordVisible.setVisibility(View.GONE);
                }
            }
        });
    }
    private void demoUser() {
        ViewHelper.setText(this, R.id.edtUserId, "demo@vendor.example");
        ViewHelper.setText(this, R.id.edtPassword, "DEMO_PASSWORD");
    }

    /**
     * Reads both values from the field that is currently shown. An empty id puts the error and
     * focus on the user field and stops; an empty password sets the error on both password fields,
     * so whichever is visible shows it, and focuses the one in use.
     */
    private boolean validInfo() {
        userId = ViewHelper.getText(this, R.id.edtUserId);
        if (isShowPass) {
            userPw = ViewHelper.getText(this, R.id.edtPasswordVisible);
        } else {
            userPw = ViewHelper.getText(this, R.id.edtPassword);
        }
        if (TextUtils.isEmpty(userId)) {
            edtUser.requestFocus();
            edtUser.setError(getString(R.string.msg_username_empty));
            return false;
        } else if (TextUtils.isEmpty(userPw)) {
            edtPasswordVisible.setError(getString(R.string.msg_password_empty));
            edtPassword.setError(getString(R.string.msg_password_empty));
            if (isShowPass) {
                edtPasswordVisible.requestFocus();
            } else {
                edtPassword.requestFocus();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns without a request when validInfo fails. The loading dialog stays up until one of the
     * callbacks hides it.
     */
    public void login() {
        if (!validInfo()) {
            return;
        }
        DialogHelper.showLoading(this);
        RetrofitAPI service = ApiHelper.getProfitLoginClient(userId, userPw).create(RetrofitAPI.class);
        Call<String> call = service.login();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    LogUtils.error("json received");
                    // The token is read from the body, and the same body is saved whole as the
                    // profile; all three saves happen before ActivityHome is started.
                    String tokenLogin = ApiResponse.getTokenLoginString(response.body());
                    AppSettings.saveAccessToken(getApplicationContext(), tokenLogin);
                    AppSettings.saveLoginSuccessful(getApplicationContext(), true);
                    AppSettings.saveProfile(getApplicationContext(), response.body());
                    finish();
                    startActivityClearTask(ActivityHome.class);
                } else {
                    LogUtils.debug("response code" + response.code());
                    try {
                        // If the error body is missing or cannot be read, the exception is only
                        // printed and no alert appears.
                        String error = ApiResponse.getErrorMessage(response.errorBody().string());
                        DialogHelper.showAlert(ActivityLogin.this, error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivityLogin.this, "Login fail,Cannot connect server.");
            }
        });
    }
}
