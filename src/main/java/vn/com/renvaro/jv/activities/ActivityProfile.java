/*
 * Hosts a new FgServiceBook... no, hosts a new FgProfile as the root fragment, installed only
 * after the base activity's onCreate has run, so the screen's content comes from that fragment.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.jv.fragments.profile.FragProfile;

public class ActivityProfile extends ActivityBaseRenvaro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootFragment(new FragProfile());
    }
}
