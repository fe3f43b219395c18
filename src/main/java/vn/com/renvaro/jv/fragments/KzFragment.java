/*
 * Base fragment that holds a RetrofitAPI slot and an alert helper for error messages, and provides
 * empty onViewLoaded and request callbacks for subclasses to override.
 */
package vn.com.renvaro.jv.fragments;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public abstract class KzFragment extends VFFragment {

    public RetrofitAPI retrofitAPI;

    public String actionBarTitle;

    public RetrofitAPI getRetrofitAPI() {
        return retrofitAPI;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // The title comes from the ab_address string resource; actionBarTitle is not read here.
        String title = getString(R.string.ab_address);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public void onViewLoaded() {

    }

    /**
     * Displays the message in an alert dialog, using the fragment's current context.
     */
    public void showErrorResponse(String message) {
        DialogHelper.showAlert(getContext(), message);
    }

    public void onRequestFails(int tag, String message) {

    }

    public void onRequestFinish() {

    }
}
