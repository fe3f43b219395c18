/*
 * Opens one root fragment chosen from the activity's default int and string params. A negative int
 * selects a web page: the id picks the link, the string param becomes its title, and FgWebView
 * shows it. A zero or positive int is an id handed to the fragment whose class name equals the
 * string param, ignoring case. onNewIntent runs the same selection again, so the two methods must
 * be kept in step.
 */
package vn.com.renvaro.customer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.fragments.bk.FgWebView;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.fragments.services.FgServiceProfiles;
import vn.com.renvaro.customer.fragments.settings.FgHistory;

public class ActivityKz extends ActivityBaseRenvaro {

    /**
     * The negative ids checked in the switch below; any other negative id keeps the default link.
     */
    public static final int ID_INTRO = -1;
    public static final int ID_VERSION = -3;
    public static final int ID_HELP = -2;
    boolean isShowWebView = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int id = getDefaultIntParam();
        if (id < 0) {
            String title = getDefaultStringParam();
            // Default link, used when the id is negative but matches none of the three constants.
            String link = "https://id.vendor.example/about-app/sample-jv?locale={locale}";
            switch (id) {
                case ID_VERSION:
                    // The version page path ends in AppSettings.currentVersion with the locale
                    // added as a query value; the help and intro links add only the locale.
                    link = "https://id.vendor.example/sample-jv/android/" + AppSettings.currentVersion + "?locale=" + AppSettings.currentLocale;
                    break;
                case ID_HELP:
                    link = "https://id.vendor.example/faqs/sample-jv?locale="+AppSettings.currentLocale;
                    break;
                case ID_INTRO:
                    link = "https://id.vendor.example/about/sample-jv?locale="+AppSettings.currentLocale;
                    break;
            }
            FgWebView fragment = FgWebView.getIns(link, title);
            setRootFragment(fragment);
        } else {
            String name = getDefaultStringParam();
            // The string param must hold a fragment's full class name; when it matches none of the
            // three, no root fragment is set.
            if (name.equalsIgnoreCase(FgServiceProfiles.class.getName())) {
                setRootFragment(FgServiceProfiles.Ins(id));
            } else if (name.equalsIgnoreCase(FgServiceBookDetails.class.getName())) {
                setRootFragment(FgServiceBookDetails.getIns(id));
            } else if (name.equalsIgnoreCase(FgHistory.class.getName())) {
                setRootFragment(new FgHistory());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Repeats onCreate's selection for an intent delivered to this existing instance and calls
        // setRootFragment again with the newly chosen fragment.
        super.onNewIntent(intent);
        int id = getDefaultIntParam();
        if (id < 0) {
            String title = getDefaultStringParam();
            String link = "https://id.vendor.example/about-app/sample-jv?locale={locale}";
            switch (id) {
                case ID_VERSION:
                    link = "https://id.vendor.example/sample-jv/android/" + AppSettings.currentVersion + "?locale=" + AppSettings.currentLocale;
                    break;
                case ID_HELP:
                    link = "https://id.vendor.example/faqs/sample-jv?locale="+AppSettings.currentLocale;
                    break;
                case ID_INTRO:
                    link = "https://id.vendor.example/about/sample-jv?locale="+AppSettings.currentLocale;
                    break;
            }
            FgWebView fragment = FgWebView.getIns(link, title);
            setRootFragment(fragment);
        } else {
            String name = getDefaultStringParam();
            if (name.equalsIgnoreCase(FgServiceProfiles.class.getName())) {
                setRootFragment(FgServiceProfiles.Ins(id));
            } else if (name.equalsIgnoreCase(FgServiceBookDetails.class.getName())) {
                setRootFragment(FgServiceBookDetails.getIns(id));
            } else if (name.equalsIgnoreCase(FgHistory.class.getName())) {
                setRootFragment(new FgHistory());
            }
        }
    }
}
