/*
 * Lets the user replace the account mobile number. onViewLoaded shows the number passed to getIns
 * and wires the cancel and save buttons. Save runs updateMobile, which calls validata and, only if
 * it passes, sends the number to the server as the "mobile" profile field. A 200 reply sets
 * AppSettings.needRefreshData and leaves the screen. Any other reply, or a network failure, shows
 * an alert and keeps the screen open.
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
import vn.com.renvaro.customer.fragments.KzDetailFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FgUpadateMobile extends KzDetailFragment {

    /**
     * Starts as the number shown as current. validata overwrites it with the typed text, even when
     * that text is then rejected.
     */
    private String _mobile;
    EditText edtMobile;

    /**
     * Creates the screen with the number to show as current; the views are not touched until
     * onViewLoaded runs.
     */
    public static FgUpadateMobile getIns(String currentMobile) {
        FgUpadateMobile ins = new FgUpadateMobile();
        ins._mobile = currentMobile;
        return ins;
    }

    @Override
    public void onViewLoaded() {
        ViewHelper.setText(rootView, R.id.tvCurrentMobile, _mobile);
        ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_mobile_note)));
        edtMobile = (EditText) gViewById(R.id.edtMobileValue);
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMobile();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String actionTitle = getString(R.string.ab_mobile);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), actionTitle);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_update_mobile;
    }

    /**
     * Returns true only when the typed number starts with "+84", "84" or "0" and is followed by
     * exactly 9 or 10 digits. For example, "0912345678" passes ("0" plus nine digits), while
     * "912345678" fails because it has no prefix. Each failure focuses the field and shows its own
     * message.
     */
    public boolean validata() {
        _mobile = ViewHelper.getText(rootView, R.id.edtMobileValue);
        if (TextUtils.isEmpty(_mobile)) {
            edtMobile.requestFocus();
            edtMobile.setError(getString(R.string.m_valid_phone));
            return false;
        }
        if (!Pattern.matches("^((\\+?84)|0)(\\d{2,3}\\d{4}\\d{3})$", _mobile)) {
            edtMobile.requestFocus();
            edtMobile.setError(getString(R.string.m_valid_phone1));
            return false;
        }
        return true;
    }

    public void updateMobile() {
        if (!validata()) return;
        retrofitAPI = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class);
        // Sends _mobile, which validata has just filled with the checked text.
        Call<String> call = retrofitAPI.updateProfile("mobile", _mobile);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    // Marks the profile data as changed for other screens that read this flag.
                    AppSettings.needRefreshData = true;
                    // The reply can arrive after the fragment has left its activity, so the
                    // activity is checked before navigating back.
                    if (getActivity() != null) getActivity().onBackPressed();
                } else {
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error(call.toString() + "");
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
