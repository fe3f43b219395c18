/*
 * Entry screen for a user who is not signed in. A stored login sends the user straight to
 * ActivityHome in a cleared task; otherwise FragHome is shown and, when no access token is stored
 * yet, getAccessToken requests one through the auth client and saves it. A non-200 reply shows the
 * server's error message, and a network failure is only logged.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Response;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FragHome;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;

public class ActivityRenvaro extends ActivityBaseRenvaro {
    public static boolean hasShowFlash = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppSettings.hasLogin(this)) {
            startActivityClearTask(ActivityHome.class);
            LogUtils.debug("Exist token");
        } else {
            setRootFragment(new FragHome());
            // Only an empty stored token triggers a request; an existing one is kept and only
            // logged.
            if (TextUtils.isEmpty(AppSettings.getAccessToken(this))){
                getAccessToken();
            }else {
                LogUtils.debug("Exist token");
            }
        }
    }
    /**
     * Shows the loading dialog, which each callback hides. Unlike ActivityLogin, the error body
     * here is passed to ApiResponse.getErrorMessage directly rather than as a string.
     */
    public void getAccessToken() {
        DialogHelper.showLoading(this);
        RetrofitAPI service = ApiHelper.getProfitAuth2Client().create(RetrofitAPI.class);
        Call<String> call = service.getToken();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    String token = ApiResponse.getTokenString(response.body());
                    LogUtils.debug("response token received");
                    AppSettings.saveAccessToken(getApplicationContext(), token);
                } else {
                    String error = ApiResponse.getErrorMessage(response.errorBody());
                    DialogHelper.showAlert(ActivityRenvaro.this, error);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                LogUtils.error("" + call.toString());
            }
        });
    }
}
