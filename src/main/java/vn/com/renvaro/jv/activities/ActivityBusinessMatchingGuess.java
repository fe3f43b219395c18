/*
 * Opens with an FgBusinessMatching as its root fragment and does no other setup.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.jv.fragments.businessMatching.FgBusinessMatching;

public class ActivityBusinessMatchingGuess extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootFragment(new FgBusinessMatching());
    }
}
