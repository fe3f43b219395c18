/*
 * Lets the user change an email profile field. onViewLoaded shows the current address and wires
 * cancel and save. Save runs updateEmail, which checks the typed address and sends it under
 * fieldName. A 200 reply sets AppSettings.needRefreshData and leaves the screen. A non-200 reply
 * passes its error body to the inherited showAlertApiError, and a network failure shows the
 * network alert.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

/**
 * Screen for changing an email address. The typed value is sent as the fieldName profile field,
 * "email" unless the caller sets "email_2nd".
 */
public class FgUpdateEmail extends KzFragment {

    /**
     * The address shown as current; it is only displayed and never sent.
     */
    String _email;
    public String fieldName = "email";

    /**
     * Creates the screen with the address to show. fieldName stays "email" unless it is set on the
     * returned instance before the screen is used.
     */
    public static FgUpdateEmail getIns(String currentEmail) {
        FgUpdateEmail fUpdateEmail = new FgUpdateEmail();
        fUpdateEmail._email = currentEmail;
        return fUpdateEmail;
    }

    @Override
    public void onViewLoaded() {
        ViewHelper.setText(rootView, R.id.tvCurrentEmail, _email);
        ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_email_note)));
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEmail();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_email));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_update_email;
    }

    /**
     * Reads the typed text and stops with an error on the field when it is empty or malformed;
     * otherwise it sends the text unchanged.
     */
    public void updateEmail() {
        String value = ViewHelper.getText(rootView, R.id.edtFieldValue);
        EditText edtEmail = (EditText) gViewById(R.id.edtFieldValue);
        if (TextUtils.isEmpty(value)) {
            edtEmail.requestFocus();
            edtEmail.setError(getString(R.string.m_valid_email));
            return;
        }
        if (!Pattern.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", value)) {
            edtEmail.setError(getString(R.string.m_valid_email1));
            return;
        }
        Call<String> call = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class).updateProfile(fieldName, value);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    AppSettings.needRefreshData = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    // Returns here so the error logging and alert below run only for non-200
                    // replies.
                    return;
                }
                LogUtils.error("Response Fails!:" + response.code());
                showAlertApiError(response.errorBody());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error(call.toString() + "");
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
