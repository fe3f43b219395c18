/*
 * Base fragment for screens that call the API: it holds the Retrofit interface, sets up a detail
 * action bar with an empty title, and offers helpers that react to HTTP errors, show API error
 * messages and check required input. A 401 status logs the user out and opens the login screen;
 * the request callbacks are empty hooks.
 */
package vn.com.renvaro.customer.fragments;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.activities.ActivityLogin;

/**
 * Renvaro Fragment
 */

public abstract class KzFragment extends VFFragment {

    public RetrofitAPI retrofitAPI;
    public KzFragment()
    {
    }

    public RetrofitAPI getRetrofitAPI() {
        return retrofitAPI;
    }

    public String actionBarTitle;

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // Uses an empty title; actionBarTitle is not read here.
        ActionBarHelper.setupDetailActionBar(getVFActivity(), "");
    }

    public void onRequestFails(int requestId, String message){

    }

    public void onRequestFinish(){

    }

    /**
     * Xử lý khi request error
     * @param statusCode
     */
    public void handlerError(int statusCode) {
        // Xử lý khi token hết hạn (HTTP 401)
        if (statusCode == 401) {
            LogUtils.error("Expire token");
            // Clears the saved login flag before opening login, so the app next starts logged out;
            // statuses other than 401 are ignored.
            AppSettings.saveLoginSuccessful(getContext(), false);
            getVFActivity().startActivityClearTask(ActivityLogin.class);
        }
    }

    /**
     * Hien thi thong bao loi
     */
    public void showAlertApiError(ResponseBody response) {
        // The message is taken from the error body by ApiResponse.getErrorMessage and shown in an
        // alert dialog.
        String message = ApiResponse.getErrorMessage(response);
        DialogHelper.showAlert(getContext(), message);
    }

    /**
     * Kiem tra du lieu nhap khong dc rong
     * @param value
     * @return
     */
    public  boolean validNotEmptyData(String value, String messageAlert) {
        // null or empty fails and shows messageAlert; " " passes, since spaces are not trimmed.
        if(TextUtils.isEmpty(value)){
            alert(messageAlert);
            return false;
        }
        return true;
    }

    public void alert(String message){
        DialogHelper.showAlert(getContext(), message);
    }
}
