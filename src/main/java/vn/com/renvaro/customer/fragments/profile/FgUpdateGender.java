/*
 * Lets the user set gender with two radio buttons. onViewLoaded checks the button that matches the
 * user passed to getIns and wires cancel and save. saveField sends "female" or "male" as the
 * "gender" profile field. A 200 reply leaves the screen if the activity is still attached. Other
 * replies show the server error message, and a network failure shows the network alert.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzDetailFragment;
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FgUpdateGender extends KzDetailFragment {

    /**
     * Keeps the user object only to choose which button starts checked.
     */
    public static FgUpdateGender getIns(KZuser user) {
        FgUpdateGender fUpdateGender = new FgUpdateGender();
        fUpdateGender._user = user;
        return fUpdateGender;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_gender));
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
        // The radio views are looked up once here and reused by saveField, so saveField depends on
        // onViewLoaded having run first.
        rdGender = (RadioGroup) gViewById(R.id.rdGroupGender);
        rdMale = (RadioButton) gViewById(R.id.rdMale);
        rdFemale = (RadioButton) gViewById(R.id.rdFemale);
        // "male" in any letter case checks the male button, and every other value checks female.
        // With no user, neither button is checked.
        if (_user != null) {
            if (_user.gender.equalsIgnoreCase("male")) {
                rdMale.setChecked(true);
            } else {
                rdFemale.setChecked(true);
            }
        }
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_update_gender;
    }

    RadioGroup rdGender;
    RadioButton rdMale;
    RadioButton rdFemale;
    KZuser _user;

    public void saveField() {
        // Only the female button decides the value, so if neither button is checked, "male" is
        // sent.
        String gender = rdFemale.isChecked() ? "female" : "male";
        Call<String> call = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class).updateProfile("gender", gender);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any status other than 200 counts as a failure, including other 2xx codes.
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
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
