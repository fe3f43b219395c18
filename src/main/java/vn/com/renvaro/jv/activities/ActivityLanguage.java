/*
 * Opens FgLanguage as the only root fragment, with the soft keyboard kept hidden when the screen
 * opens.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.jv.fragments.settings.FgLanguage;

public class ActivityLanguage extends ActivityBaseRenvaro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRootFragment(new FgLanguage());
    }
}
