/*
 * Base activity that locks phones to portrait in onCreate while leaving tablets free to rotate.
 * Whether the device is a tablet comes from the screen-size bucket in the current configuration.
 * It also offers gViewById, a generic wrapper around findViewById whose return type is inferred
 * from the assignment.
 */
package vn.com.renvaro.jv.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityBaseRenvaro extends VFActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTablet()) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Only the LARGE and XLARGE size buckets return true; SMALL, NORMAL and an undefined size all
     * fall through to false, so such a device is treated as a phone and held in portrait.
     */
    public boolean isTablet() {
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE)
            return true;
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            return true;
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE)
            return true;
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            return false;

        return false;
    }

    public <V extends View> V gViewById(int id) {
        return findViewById(id);
    }
}
