/*
 * Shows a new FragRecruits as the root fragment when created; no params are read and nothing else
 * is set up.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.customer.fragments.settings.FragRecruits;

public class ActivityRecruit extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragRecruits fragment = new FragRecruits();
        setRootFragment(fragment);
    }
}
