/*
 * Shows a new FgLanguage as the root fragment, with the soft keyboard kept hidden when the window
 * opens; no params are read.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.customer.fragments.settings.FgLanguage;

public class ActivityLanguage extends ActivityBaseRenvaro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setRootFragment(new FgLanguage());
    }
}
