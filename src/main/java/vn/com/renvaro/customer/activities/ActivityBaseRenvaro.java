/*
 * Base activity for the customer screens. On creation it records in AppSettings.isTablet whether
 * the screen size class is large or extra large, and it locks smaller screens to portrait. It also
 * provides a shared loading overlay that subclasses show and hide around network calls, inflated
 * on the first showLoading and reused after that.
 */
package vn.com.renvaro.customer.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.jv.R;

public class ActivityBaseRenvaro extends VFActivity {

    public View vLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses call super.onCreate first, so the flag is already set when their own onCreate
        // code runs.
        AppSettings.isTablet = isTablet();
        if (!isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public boolean isTablet() {
        // Only the size bits of screenLayout are compared. LARGE or XLARGE returns true; any other
        // class, such as NORMAL on a typical phone, falls through to false.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a large screen device ...
            return true;

        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on a large screen device ...
            return true;

        }


        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a large screen device ...
            return true;

        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            // on a small screen device ...
            return false;

        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
// on a small screen device ...
        }


        return false;


    }

    public void showLoading() {
        // The view is inflated on the first call and kept, so later calls add the same view
        // instead of building a new one.
        if (vLoading == null) {
            vLoading = ViewHelper.getViewFromLayoutResId(ActivityBaseRenvaro.this, R.layout.customer_v_loading_fragment);
        }
        addViewIntoFragmentContainer(vLoading);
    }

    public void hideLoading() {
        // Before the first showLoading there is no overlay, so hiding does nothing.
        if (vLoading == null) return;
        removeViewIntoFragmentContainer(vLoading);
    }
}
