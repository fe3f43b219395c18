/*
 * Hosts an FgServiceDetails built from the id carried by the launching intent and the static
 * isLocal flag. It can also show a badge with the size of AppSettings.usedServices; serviceId
 * starts at 1 until onCreate replaces it.
 */
package vn.com.renvaro.jv.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.fragments.services.FgServiceDetails;

public class ActivityServiceDetails extends ActivityBaseRenvaro {
    public int serviceId = 1;
    /**
     * Static, so one value is shared by every instance and has to be set before onCreate reads it.
     */
    public static boolean isLocal;
    TextView tvServiceBadge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited getDefaultIntParam supplies the id, overwriting the field's starting value
        // of 1.
        serviceId = getDefaultIntParam();
        LogUtils.error("service id:" + serviceId);
        if (isLocal) {
            setRootFragment(FgServiceDetails.getIns(serviceId, isLocal));
        } else {
            setRootFragment(FgServiceDetails.getIns(serviceId, isLocal));
        }
    }

    /**
     * Returns without effect while no badge view is set; an empty list hides the badge, otherwise
     * it shows the list size, e.g. three entries give "3".
     */
    public void updateNumbage() {
        if (tvServiceBadge == null) {
            return;
        }
        if (AppSettings.usedServices.size() <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText("" + AppSettings.usedServices.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
