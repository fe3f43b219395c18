/*
 * Lets the user replace their mobile number. The screen shows the number given to getIns, and Save
 * runs validata and then updateMobile, which sends an asynchronous profile request with the field
 * name "mobile". Validation reads the edit box into _mobile, so after any check that field holds
 * the typed text rather than the starting number. A 200 reply raises AppSettings.reloadProfile and
 * leaves the screen, while Cancel leaves without sending anything.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzDetailFragment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgUpadateMobile extends KzDetailFragment {

    private String _mobile;

    /**
     * Hands the current number to the new fragment; onViewLoaded shows it, and validata later
     * overwrites it.
     */
    public static FgUpadateMobile getIns(String mobile) {
        FgUpadateMobile ins = new FgUpadateMobile();
        ins._mobile = mobile;

        return ins;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_update_mobile;
    }

    @Override
    public void onViewLoaded() {

        this.actionBarTitle = this.getString(R.string.ab_mobile);

        ViewHelper.setText(this.rootView, R.id.tvCurrentMobile, _mobile );

        // The note string is parsed as HTML so its markup is rendered in the text view.
        ViewHelper.setText(this.rootView, R.id.tvFieldNote, Html.fromHtml(this.getString(R.string.s_profile_mobile_note)));

        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FgUpadateMobile.this.getActivity().onBackPressed();

            }
        });

        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMobile();

            }
        });

    }

    public  boolean validata(){
        // _mobile is overwritten before any check, so a rejected entry still replaces the number
        // held by the fragment.
        this._mobile = ViewHelper.getText(rootView, R.id.edtMobileValue);
        EditText editText = (EditText)this.gViewById(R.id.edtMobileValue);

        if(TextUtils.isEmpty(this._mobile)){
            editText.requestFocus();
            editText.setError(getString(R.string.m_valid_phone));
            return false;
        }

        // Optional +84/84 or leading 0, followed by 9 or 10 digits
        if(!Pattern.matches("^((\\+?84)|0)(\\d{2,3}\\d{4}\\d{3})$", this._mobile)){
            // Reached for input such as "091234567" (0 plus eight digits) or "+8491234567" (+84
            // plus eight digits), while "0912345678" passes as 0 plus nine digits.
            editText.requestFocus();
            editText.setError(getString(R.string.m_valid_phone1));
            return false;
        }

        return true;
    }

    public void updateMobile(){

        // Nothing is sent when validation fails, because validata has already flagged the field.
        if(!validata()) return;

        // A fresh API instance is created on each save and kept in the inherited retrofitAPI
        // field.
        this.retrofitAPI  = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = retrofitAPI.updateProfile("mobile", this._mobile);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Only status 200 counts as success; any other code is logged and the screen stays
                // open with no message shown.
                if(response.code() == 200) {
                    LogUtils.debug("Response successfull!:");

                    AppSettings.reloadProfile = true;

                    // The reply can arrive after the fragment was removed, and the isAdded check
                    // keeps it from navigating through a detached fragment.
                    if (FgUpadateMobile.this.isAdded())
                        FgUpadateMobile.this.getActivity().onBackPressed();

                }
                else
                    LogUtils.error("Response Fails!:" + response.code() );

            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error( "" + call.toString());
                // Transport errors show a network alert and leave the screen open, so Save can be
                // pressed again.
                DialogHelper.showAlertNetworkFails(FgUpadateMobile.this.getContext());
            }
        });
    }

}
