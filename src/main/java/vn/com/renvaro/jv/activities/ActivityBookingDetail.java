/*
 * Shows one booking's details by making FragBookingDetail, built from the intent extras, the root
 * fragment. This happens on creation and again whenever a new intent reaches an existing instance.
 */
package vn.com.renvaro.jv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import vn.com.renvaro.jv.fragments.booking.FragBookingDetail;

public class ActivityBookingDetail extends ActivityBaseRenvaro{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            setRootFragment(FragBookingDetail.newInstance(getIntent().getExtras()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Show the booking of the newly delivered intent
        if (intent.getExtras() != null) {
            setIntent(intent);
        }
        // This runs even when the new intent has no extras, and then rebuilds the fragment from
        // the extras of the previously stored intent.
        setRootFragment(FragBookingDetail.newInstance(getIntent().getExtras()));
    }
}
