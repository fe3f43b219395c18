/*
 * Lets the user edit the full name. onViewLoaded fills the text field from the user passed to
 * getIns and wires cancel and save. saveField runs validData and then sends the trimmed text as
 * the "full_name" profile field. A 200 reply sets AppSettings.needRefreshData and leaves the
 * screen. Other replies show the server error message, and a network failure shows the network
 * alert.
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
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FgUpdateName extends KzDetailFragment {

    /**
     * The user object only pre-fills the name field; edits are not written back to it.
     */
    public static FgUpdateName getIns(KZuser user) {
        FgUpdateName fUpdateName = new FgUpdateName();
        fUpdateName._user = user;
        return fUpdateName;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_fullname));
    }

    @Override
    public void onViewLoaded() {
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveField();
            }
        });
        ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_fullname_note)));
        // edtName is kept in a field because validData and saveField both read it later.
        edtName = (EditText) gViewById(R.id.edtFullName);
        // Without a user, the field starts empty.
        if (_user != null) {
            edtName.setText(_user.fullName);
        }
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_update_name;
    }

    KZuser _user;
    EditText edtName;

    /**
     * Trims the text first, so input made only of whitespace counts as empty. The pattern then
     * accepts ASCII letters, whitespace and any character from U+00C0 to U+FFFF, which includes
     * accented Latin letters. Digits, hyphens, apostrophes and dots fail, so "Jo Ann" passes but
     * "Jo-Ann" gets the second message. Errors appear on the field without moving focus.
     */
    private boolean validData() {
        String name = edtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            edtName.setError(getString(R.string.m_valid_name));
            return false;
        }
        if (!Pattern.matches("^[a-zA-Z\\xC0-\\uFFFF\\s]+$", name)) {
            edtName.setError(getString(R.string.m_valid_name1));
            return false;
        }
        return true;
    }

    public void saveField() {
        if (!validData()) return;
        // Reads and trims the field again, which gives the same string validData just checked.
        String name = edtName.getText().toString().trim();
        Call<String> call = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class).updateProfile("full_name", name);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    AppSettings.needRefreshData = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    LogUtils.error("Response Fails!:" + response.code());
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
