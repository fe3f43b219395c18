/*
 * Shows FgServiceDetails for the service id taken from the default int param, and refreshes a
 * count badge on each resume.
 */
package vn.com.renvaro.customer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.fragments.services.FgServiceDetails;

public class ActivityServiceDetails extends ActivityBaseRenvaro {
    TextView tvServiceBadge;
    /**
     * Starts at 1 but is replaced in onCreate by getDefaultIntParam's value before the fragment is
     * built.
     */
    public int serviceId = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceId = getDefaultIntParam();
        LogUtils.error("service id:" + serviceId);
        FgServiceDetails fragSerDetails = FgServiceDetails.getIns(serviceId);
        setRootFragment(fragSerDetails);
    }

    /**
     * Does nothing while tvServiceBadge is null. Otherwise the badge shows the size of
     * AppSettings.usedServices, so 3 entries show the text 3, and it is hidden at 0.
     */
    public void updateNumbage() {
        if (tvServiceBadge == null) {
            return;
        }
        int bookingNumber = AppSettings.usedServices.size();
        if (bookingNumber <= 0) {
            tvServiceBadge.setVisibility(View.GONE);
        } else {
            tvServiceBadge.setVisibility(View.VISIBLE);
            tvServiceBadge.setText(bookingNumber + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNumbage();
    }
}
