/*
 * Hosts a new FgServiceBook as the root fragment, installed only after the base activity's
 * onCreate has run, so the screen's content comes entirely from that fragment.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.jv.fragments.services.FgServiceBook;

public class ActivityServiceBook extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootFragment(new FgServiceBook());
    }
}
