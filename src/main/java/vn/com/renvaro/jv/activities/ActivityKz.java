/*
 * Shows one root fragment chosen from the launch parameters. A negative int picks a web page
 * (help, intro or version), shown in FgWebView with the string parameter as its title. A zero or
 * positive int is passed on as an id, and the string parameter names the fragment class to open.
 * Values that match no case show no fragment.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.fragments.FgWebView;
import vn.com.renvaro.jv.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.jv.fragments.settings.FgHistory;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityKz extends ActivityBaseRenvaro {

    /**
     * Negative values, kept apart by the sign check in onCreate from the zero-or-positive ids
     * passed to the details fragment.
     */
    public static final int ID_INTRO = -1;
    public static final int ID_HELP = -2;
    public static final int ID_VERSION = -3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        int defaultIntParam = getDefaultIntParam();
        if (defaultIntParam < 0) {
            // Negative IDs open a web page: help, intro or version.
            String url = "";
            String title = getDefaultStringParam();
            switch (defaultIntParam) {
                case ID_HELP:
                    url = AppSettings.mUrlHelp + AppSettings.currentLocale;
                    break;
                case ID_INTRO:
                    url = AppSettings.mUrlIntro + AppSettings.currentLocale;
                    break;
                case ID_VERSION:
                    // Builds mUrlVersion + version name + "?locale=" + locale. The help and intro
                    // urls only append the locale.
                    url = AppSettings.mUrlVersion + Utility.getAppVersionName(this) + "?locale=" + AppSettings.currentLocale;
                    break;
            }
            // Any other negative value leaves url empty, so nothing is shown.
            if (!url.isEmpty()) {
                setRootFragment(FgWebView.getIns(url, title));
            }
        } else {
            String fragment = getDefaultStringParam();
            // Otherwise the string parameter names the fragment to show
            if (fragment.equalsIgnoreCase(FgServiceBookDetails.class.getName())) {
                setRootFragment(FgServiceBookDetails.getIns(defaultIntParam));
            } else if (fragment.equalsIgnoreCase(FgHistory.class.getName())) {
                setRootFragment(new FgHistory());
            }
        }
    }
}
