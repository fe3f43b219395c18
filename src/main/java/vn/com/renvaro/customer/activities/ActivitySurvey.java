/*
 * Keeps the keyboard hidden and shows KzFgSurvey as the root fragment, built from the default int
 * param with the default string param as its title; the title is also logged.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.fragments.dashboard.KzFgSurvey;

public class ActivitySurvey extends ActivityBaseRenvaro {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String title = getDefaultStringParam();
        LogUtils.error("title:" + title);
        setRootFragment(KzFgSurvey.getIns(getDefaultIntParam(), title));
    }
}
