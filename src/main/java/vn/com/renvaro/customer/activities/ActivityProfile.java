/*
 * Shows a new FragProfile as the root fragment when created; no params are read and no other state
 * is kept.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.customer.fragments.profile.FragProfile;

public class ActivityProfile extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragProfile fgProfile = new FragProfile();
        setRootFragment(fgProfile);
    }
}
