/*
 * Signs a user in with account and password. The form is checked, a Firebase instance-id token is
 * requested, and the credentials go to one of two login endpoints depending on whether that token
 * is empty. On HTTP 200 the access token, the login flag and the profile JSON are saved, the token
 * is registered with the server, and the staff flag chooses which home screen opens. Other
 * responses and any failure close the loading dialog and show the message in an alert. The view
 * fields are bound by ButterKnife after setContentView.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityLogin extends ActivityBaseRenvaro implements View.OnClickListener {

    @BindView(R.id.edtEmail)
    EditText edtEmail;

    @BindView(R.id.edtPassword)
    EditText edtPassword;

    @BindView(R.id.btSignIn)
    Button btnSignIn;

    @BindView(R.id.btnForgetPass)
    TextView btnForgetPass;

    @BindView(R.id.v_showPass)
    View vButtonShowPass;

    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    /**
     * Whether the password is shown as plain text; flipped by the show-password view.
     */
    boolean isShowPass = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_login);

        // Must follow setContentView, since binding looks the views up in the window's content.
        ButterKnife.bind(this);

        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_login));
        setListener();
    }

    public void setListener() {
        btnForgetPass.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        vButtonShowPass.setOnClickListener(this);
        layoutRoot.setOnClickListener(this);

        // The keyboard's Done action or an Enter key-down starts login and returns true to consume
        // the event; other actions fall through to default handling.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //Execute Login click here
                    ActivityLogin.this.login();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSignIn:
                ActivityLogin.this.login();
                break;
            case R.id.btnForgetPass:
                break;
            // Tapping the background dismisses the keyboard.
            case R.id.layoutRoot:
                Utility.hideInputKeyboard(this);
                break;
            case R.id.v_showPass:
                isShowPass = !isShowPass;
                vButtonShowPass.setSelected(isShowPass);
                if (isShowPass) {
                    // A null transformation shows the raw text; a new PasswordTransformationMethod
                    // masks it again.
                    edtPassword.setTransformationMethod(null);
                } else {
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
        }
    }


    /**
     * Checks both fields instead of stopping at the first failure, so both errors can show at
     * once. Whitespace-only input counts as empty.
     */
    private boolean checkField() {
        boolean result = true;
        if (edtEmail.getText().toString().trim().isEmpty()) {
            result = false;
            edtEmail.setError(getString(R.string.validate_account_required));
        }
        if (edtPassword.getText().toString().trim().isEmpty()) {
            result = false;
            edtPassword.setError(getString(R.string.validate_password_required));
        }
        return result;
    }


    public void login() {
        // Read before validation but used only after it passes; the untrimmed text is what gets
        // sent.
        String _edtEmail = edtEmail.getText().toString();
        String _edtPassword = edtPassword.getText().toString();

        if (!checkField()) {
            return;
        }

        // The loading dialog is closed on every exit below: a response, a call failure or a token
        // failure.
        DialogHelper.showLoading(this);

        // Not bound to this activity, so the result still arrives if the activity stops first.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult s) {
                String firebaseToken = s.getToken();
                if (StringUtils.isEmpty(firebaseToken)) {
                    // No firebase token. Skip sending it. Use normal login api.
                    final Call<KZuser> call = apiInterface.login("password", "YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET", _edtEmail, _edtPassword, "android", "Device Type", "fingerprint");
                    call.enqueue(new retrofit2.Callback<KZuser>() {
                        @Override
                        public void onResponse(Call<KZuser> call, Response<KZuser> response) {
                            DialogHelper.hideLoading();
                            // Only HTTP 200 counts as success. Any other code shows
                            // the server's message in an alert.
                            if (response.code() == 200) {
                                // The whole response body is serialized to JSON and stored as the
                                // profile.
                                Gson gson = new Gson();
                                String _accessToken = response.body().getAccessToken();
                                String str = gson.toJson(response.body());
                                // The token and the login flag are written to both settings
                                // classes, this package's and the customer package's.
                                AppSettings.saveAccessToken(ActivityLogin.this, _accessToken);
                                vn.com.renvaro.customer.AppSettings.saveAccessToken(ActivityLogin.this, _accessToken);
                                AppSettings.saveLoginSuccessful(ActivityLogin.this, true);
                                vn.com.renvaro.customer.AppSettings.saveLoginSuccessful(ActivityLogin.this, true);
                                AppSettings.saveProfile(ActivityLogin.this, str);
                                // sendFirebaseToken replaces apiInterface with a service built for
                                // this access token.
                                sendFirebaseToken(_accessToken);
                                // Staff accounts open this package's home screen; all others open
                                // the customer home screen.
                                if (response.body().isStaff()) {
                                    // Renvaro staff login ok. Show app screen.
                                    startActivity(ActivityHome.class, false);
                                } else {
                                    startActivity(vn.com.renvaro.customer.activities.ActivityHome.class, false);
                                }
                            } else {
                                DialogHelper.showAlert(ActivityLogin.this, ApiResponse.getErrorMessage(response.errorBody()));
                            }
                        }

                        @Override
                        public void onFailure(Call<KZuser> call, Throwable t) {
                            DialogHelper.hideLoading();
                            DialogHelper.showAlert(ActivityLogin.this, t.getMessage());
                        }
                    });
                } else {
                    // Same flow as the branch above, except the token is passed to
                    // loginWithFirebaseToken as an extra parameter.
                    final Call<KZuser> call = apiInterface.loginWithFirebaseToken("password", "YOUR_CLIENT_ID",
                            "YOUR_CLIENT_SECRET", _edtEmail, _edtPassword, "android", "Device Type", "fingerprint", firebaseToken);
                    call.enqueue(new retrofit2.Callback<KZuser>() {
                        @Override
                        public void onResponse(Call<KZuser> call, Response<KZuser> response) {
                            DialogHelper.hideLoading();
                            if (response.code() == 200) {
                                Gson gson = new Gson();
                                String _accessToken = response.body().getAccessToken();
                                String str = gson.toJson(response.body());
                                AppSettings.saveAccessToken(ActivityLogin.this, _accessToken);
                                vn.com.renvaro.customer.AppSettings.saveAccessToken(ActivityLogin.this, _accessToken);
                                AppSettings.saveLoginSuccessful(ActivityLogin.this, true);
                                vn.com.renvaro.customer.AppSettings.saveLoginSuccessful(ActivityLogin.this, true);
                                AppSettings.saveProfile(ActivityLogin.this, str);
                                sendFirebaseToken(_accessToken);
                                if (response.body().isStaff()) {
                                    // Renvaro staff login ok. Show app screen.
                                    startActivity(ActivityHome.class, false);
                                } else {
                                    startActivity(vn.com.renvaro.customer.activities.ActivityHome.class, false);
                                }
                            } else {
                                DialogHelper.showAlert(ActivityLogin.this, ApiResponse.getErrorMessage(response.errorBody()));
                            }
                        }

                        @Override
                        public void onFailure(Call<KZuser> call, Throwable t) {
                            DialogHelper.hideLoading();
                            DialogHelper.showAlert(ActivityLogin.this, t.getMessage());
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivityLogin.this, e.getMessage());
            }
        });
    }

    /**
     * Replaces the shared apiInterface with a String-returning service that carries the access
     * token. It then fetches the instance-id token again and posts it with the current locale.
     * Unlike the listener in login, this one is bound to the activity, so it is dropped if the
     * activity stops first. The post's result and any failure are ignored.
     */
    public void sendFirebaseToken(String accessToken) {
        this.apiInterface = ApiUtils.getStringAPIService(accessToken, this);

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult s) {
                String currentToken = s.getToken();
                /**
                 * Send the current firebase token to the server.
                 * */
                Call<String> call = apiInterface.sendFirebaseToken(AppSettings.currentLocale, currentToken);
                call.enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        });
    }

    public void setDummyUser() {
    }

}
