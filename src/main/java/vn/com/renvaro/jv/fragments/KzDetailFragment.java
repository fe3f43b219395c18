/*
 * Base for detail screens. It shows the detail-style action bar titled with actionBarTitle and
 * provides empty request callbacks that subclasses can override.
 */
package vn.com.renvaro.jv.fragments;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public abstract class KzDetailFragment extends VFFragment {

    public RetrofitAPI retrofitAPI;

    /**
     * Starts empty rather than null. Subclasses must set it before setUpActionBar runs for a title
     * to show.
     */
    public String actionBarTitle = "";

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), actionBarTitle);
    }

    public void onRequestFails(int tag, String message) {
    }

    public void onRequestFinish() {
    }

}
