/*
 * Shows the fragment_business_matching_post layout under a detail action bar whose title is a
 * literal string rather than a string resource. It keeps no state and handles no input of its own.
 */
package vn.com.renvaro.jv.fragments.businessMatching;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBaseRenvaro;

public class ActivityCreateKNHT extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_business_matching_post);
        ButterKnife.bind(this);
        ActionBarHelper.setupDetailActionBar(this,"Đăng tin - KNHT");
    }
}
