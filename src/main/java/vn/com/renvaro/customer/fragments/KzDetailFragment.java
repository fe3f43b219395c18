/*
 * Base for detail screens: the action bar gets the detail style with actionBarTitle, and
 * setActionbarText can change its text later. The two request callbacks are empty hooks for
 * subclasses.
 */
package vn.com.renvaro.customer.fragments;

import android.view.View;
import android.widget.TextView;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public abstract class KzDetailFragment extends VFFragment{

    public RetrofitAPI retrofitAPI;
    public String actionBarTitle = "";

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // actionBarTitle must be set before this runs for it to show.
        ActionBarHelper.setupDetailActionBar(this, actionBarTitle);
    }
    public void setActionbarText(String value) {

        View actionBarView = getVFActivity().getActionBarView();
        TextView tvBarTitle = (TextView) actionBarView.findViewById(R.id.tvActionBarText);
        // Does nothing when the action bar view has no tvActionBarText.
        if(tvBarTitle != null) tvBarTitle.setText(value);
    }
    public void onRequestFails(int  requestId, String message){

    }
    public void onRequestFinish(){

    }
}
