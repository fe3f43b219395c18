package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.customer.fragments.bk.FragGallery;

/**
 * Shows the gallery fragment and extends VFActivity directly instead of ActivityBaseRenvaro.
 */
public class ActivityTest extends VFActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRootFragment(new FragGallery());
    }
}
