/*
 * Edits the user's address: a country, a state and a city picked from the pushed chooser fragments
 * FgCountry, FgState and FgCities, plus a street line. When this fragment becomes visible again,
 * onFragmentVisible copies each chooser's seletedEntity into selectedCountry, selectedState or
 * selectedCity and shows its name. Save runs validData and then updateAddress, which sends the
 * fields with the raw-string client. A 200 reply sets AppSettings.reloadProfile and leaves the
 * screen. State and city apply only when the country code is "vn".
 */
package vn.com.renvaro.jv.fragments.profile;

import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZAddress;
import vn.com.renvaro.jv.models.KZCity;
import vn.com.renvaro.jv.models.KZCountry;
import vn.com.renvaro.jv.models.KZState;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgUpadateAdress extends VFFragment {

    /**
     * Comes from getIns and may be null. In that case nothing is prefilled and state and city
     * start hidden.
     */
    private KZAddress _address;
    /**
     * The three chooser fields keep the last pushed chooser, so onFragmentVisible can read its
     * selection. Each click replaces the field with a fresh instance.
     */
    FgCountry fgCountry;
    FgState fgState;
    FgCities fgCities;
    KZCountry selectedCountry;
    KZState selectedState;
    KZCity selectedCity;
    /**
     * Filled by validData from edtAddress. updateAddress sends this value, so validData must run
     * before it.
     */
    private String addressString;

    public static FgUpadateAdress getIns( KZAddress address) {
        FgUpadateAdress fg = new FgUpadateAdress();
        fg._address = address;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        stClickOnView(R.id.tvCountry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIns is static, so calling it through the field does not read the field and
                // works while it is still null. Passing selectedCountry lets the chooser scroll to
                // the current country.
                fgCountry = fgCountry.getIns(selectedCountry);
                pushFragmentAdd(fgCountry);
            }
        });
        stClickOnView(R.id.tvCity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A city list needs a state code, so the city chooser opens only after a state is
                // known.
                if (selectedState == null) {
                    DialogHelper.showAlert(getActivity(),getString(R.string.s_select_state));
                    return;
                }
                // The current city is passed along so the chooser can scroll to it.
                fgCities = fgCities.getIns(selectedCountry.getCode(),selectedState.getCode(),selectedCity);
                pushFragmentAdd(fgCities);
            }
        });

        stClickOnView(R.id.tvState, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state chooser is built from selectedCountry's code, so a country must
                // already be set when tvState is clicked.
                fgState = fgState.getIns(selectedCountry.getCode(),selectedState);
                pushFragmentAdd(fgState);
            }
        });
        //Save address
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAddress();
            }
        });
        //Cancel
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen through the activity's back handling without sending
                // anything.
                getActivity().onBackPressed();
            }
        });
        // A given address is expected to carry a country, since its name is read here without a
        // null check. State and city are shown only if present.
        if (_address != null) {

            selectedCountry = _address.getCountry();
            selectedState  = _address.getState();
            selectedCity = _address.getCity();
            ViewHelper.setText(rootView, R.id.tvCountry, selectedCountry.getName());
            if (selectedState != null) ViewHelper.setText(rootView, R.id.tvState, selectedState.getName());
            if (selectedCity != null) ViewHelper.setText(rootView, R.id.tvCity, selectedCity.getName());
            ViewHelper.setText(rootView, R.id.tvDisplayAddress, _address.getFull());
            ViewHelper.setText(rootView, R.id.edtAddress, _address.getStreet());
            // Both pickers are enabled when an address is prefilled. The visibility rule below
            // still hides them for countries other than "vn".
            gViewById(R.id.tvState).setEnabled(true);
            gViewById(R.id.tvCity).setEnabled(true);
        }

        // State and city are shown only for code "vn", compared case-insensitively. Other
        // countries, and no country yet (no address), use just the street line.
        if(selectedCountry == null || !selectedCountry.getCode().equalsIgnoreCase("vn")){
            gViewById(R.id.tvState).setVisibility(View.GONE);
            gViewById(R.id.tvCity).setVisibility(View.GONE);
        }else {
            gViewById(R.id.tvState).setVisibility(View.VISIBLE);
            gViewById(R.id.tvCity).setVisibility(View.VISIBLE);
            gViewById(R.id.tvState).setEnabled(true);
        }

    }



    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String title = getString(R.string.ab_address);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_update_address;
    }

    /**
     * This runs when the fragment becomes visible, such as after a chooser is closed. A chooser
     * that was never opened, or has no seletedEntity, is skipped, so the previous selection stays.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if (fgCountry != null && fgCountry.seletedEntity != null) {
            LogUtils.error("Select country:" + fgCountry.seletedEntity.getCode());
            selectedCountry = fgCountry.seletedEntity;
            ViewHelper.setText(rootView, R.id.tvCountry, selectedCountry.getName());
            // This is the same rule as in onViewLoaded: state and city are shown and state is
            // enabled only for code "vn".
            if(!selectedCountry.getCode().equalsIgnoreCase("vn")){
                gViewById(R.id.tvState).setVisibility(View.GONE);
                gViewById(R.id.tvCity).setVisibility(View.GONE);
            }else {
                gViewById(R.id.tvState).setVisibility(View.VISIBLE);
                gViewById(R.id.tvCity).setVisibility(View.VISIBLE);
                gViewById(R.id.tvState).setEnabled(true);
            }
        }
        if (fgState != null && fgState.seletedEntity != null) {
            selectedState = fgState.seletedEntity;
            ViewHelper.setText(rootView, R.id.tvState, selectedState.getName());
            // Picking a state enables the city picker. tvCity's own click handler still checks
            // selectedState.
            gViewById(R.id.tvCity).setEnabled(true);
        }
        if (fgCities != null && fgCities.seletedEntity != null) {
            selectedCity = fgCities.seletedEntity;
            ViewHelper.setText(rootView, R.id.tvCity, selectedCity.getName());

        }

    }

    /**
     * Checks run in order and stop at the first failure, which gets its own alert. For example,
     * "vn" with a state but no city shows s_select_city. TextUtils.isEmpty does not trim, so a
     * street of only spaces passes.
     */
    public boolean validData(){
        if(selectedCountry ==null){
            DialogHelper.showAlert(getActivity(),getString(R.string.s_select_country));
            return false;
        }
        // Reading the street here sets addressString as a side effect, and updateAddress relies on
        // it.
        addressString = ViewHelper.getText(rootView, R.id.edtAddress);
        if(selectedCountry.getCode().equalsIgnoreCase("vn")){
            if(selectedState ==null){
                DialogHelper.showAlert(getActivity(),getString(R.string.s_select_state));
                return false;
            }
            if(selectedCity ==null){
                DialogHelper.showAlert(getActivity(),getString(R.string.s_select_city));
                return false;
            }
            if(TextUtils.isEmpty(addressString)){
                DialogHelper.showAlert(getActivity(),getString(R.string.s_select_address));
                return false;
            }
        }else {
            // Outside "vn" no state or city code is sent; updateAddress leaves them out.
            if(TextUtils.isEmpty(addressString)){
                DialogHelper.showAlert(getActivity(),getString(R.string.s_select_address));
                return false;
            }
        }

        return true;
    }
    public void updateAddress(){
        if(!validData())
            return;
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        // Validation must run first, because it fills addressString. State and city codes are
        // sent only for "vn".
        boolean isVn = selectedCountry.getCode().equalsIgnoreCase("vn");
        // For "vn", the null guards never apply once validData has passed, because validData
        // rejects a missing state or city.
        api.updateAddress("address",addressString,selectedCountry.getCode(),!isVn || selectedState == null ? null : selectedState.getCode(),!isVn || selectedCity == null ? null : selectedCity.getCode()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // On success the shared AppSettings.reloadProfile flag is set before the screen is
                // left. getActivity() is checked because the reply may arrive after the fragment
                // is detached.
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    AppSettings.reloadProfile = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    // A non-200 reply is only logged; the user sees no alert, and the screen stays
                    // open.
                    LogUtils.error("Response Fails!:" + response.code());
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error("" + call.toString());
                // No loading dialog was shown for this request, so there is none to hide before
                // the network alert.
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

}
