/*
 * Hosts the booking screens. The KEY_BOOKING_TYPE extra of the launching intent is matched against
 * the SCREEN_* constants to choose which booking fragment becomes the root, and that fragment's
 * newInstance factory receives the whole extras bundle. Activity results carrying
 * FragBookingCheckProcess.REQUEST_CHECK_SETTINGS are also forwarded to the fragment in
 * R.id.frFragmentcontainer.
 */
package vn.com.renvaro.jv.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.booking.FragBookingAsign;
import vn.com.renvaro.jv.fragments.booking.FragBookingCancel;
import vn.com.renvaro.jv.fragments.booking.FragBookingCheck;
import vn.com.renvaro.jv.fragments.booking.FragBookingCheckProcess;
import vn.com.renvaro.jv.fragments.booking.FragBookingDetail;
import vn.com.renvaro.jv.fragments.booking.FragBookingPayment;
import vn.com.renvaro.jv.fragments.booking.FragBookingQuota;
import vn.com.renvaro.jv.fragments.booking.FragBookingReturn;
import vn.com.renvaro.jv.fragments.booking.FragBookingTransferDept;
import vn.com.renvaro.jv.fragments.booking.FragBookingTransferStaff;
import vn.com.renvaro.jv.fragments.booking.FragSetupBookingPrice;

public class ActivityBooking extends ActivityBaseRenvaro {
    /**
     * Each constant is a value a caller puts under IntentHelper.KEY_BOOKING_TYPE to open one
     * screen.
     */
    public static final String SCREEN_BOOKING_RETURN = "booking_return";
    public static final String SCREEN_TRANSFER_DEPT = "booking_transfer_dept";
    public static final String SCREEN_BOOKING_CHECK_PROCESS = "booking_check_process";
    public static final String SCREEN_BOOKING_TRANSFER_STAFF = "booking_transfer_staff";
    public static final String SCREEN_BOOKING_DETAIL = "booking_detail";
    public static final String SCREEN_BOOKING_QUOTE = "booking_quote";
    public static final String SCREEN_SALES_KIT = "sales_kit";
    public static final String SCREEN_ASIGN_SERVICE = "asign_booking";
    public static final String SCREEN_CANCEL = "booking_cancel";
    public static final String SCREEN_PAYMENT = "payment";

    public static final String SCREEN_SETUP_PRICE = "booking_setup_price";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras, no root fragment is set here.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // bundle.get returns null for a missing key, and calling equals on null throws
            // NullPointerException, so every caller must supply KEY_BOOKING_TYPE. The stored value
            // must be a String equal to a constant, because String.equals rejects other types.
            if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_BOOKING_QUOTE)) {
                setRootFragment(FragBookingQuota.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_SETUP_PRICE)) {
                setRootFragment(FragSetupBookingPrice.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_SALES_KIT)) {
                // The sales_kit type opens FragBookingCheck.
                setRootFragment(FragBookingCheck.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_ASIGN_SERVICE)) {
                setRootFragment(FragBookingAsign.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_BOOKING_DETAIL)) {
                setRootFragment(FragBookingDetail.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_BOOKING_TRANSFER_STAFF)) {
                setRootFragment(FragBookingTransferStaff.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_BOOKING_CHECK_PROCESS)) {
                setRootFragment(FragBookingCheckProcess.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_BOOKING_RETURN)) {
                setRootFragment(FragBookingReturn.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_TRANSFER_DEPT)) {
                setRootFragment(FragBookingTransferDept.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_CANCEL)) {
                setRootFragment(FragBookingCancel.newInstance(bundle));
            } else if (bundle.get(IntentHelper.KEY_BOOKING_TYPE).equals(SCREEN_PAYMENT)) {
                // The checks run in order and stop at the first match; a type that matches no
                // constant leaves the activity without a root fragment.
                setRootFragment(FragBookingPayment.newInstance(bundle));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The container is looked up again for each result, so the cast below applies to whichever
        // fragment occupies it when the result arrives.
        Fragment fragmentCategory = getSupportFragmentManager().
                findFragmentById(R.id.frFragmentcontainer);
        // Results with REQUEST_CHECK_SETTINGS go to the fragment in the container, cast as
        // FragBookingCheckProcess. Only that screen should start a request with this code, because
        // any other fragment there would fail the cast.
        if (requestCode == FragBookingCheckProcess.REQUEST_CHECK_SETTINGS) {
            ((FragBookingCheckProcess) fragmentCategory).onActivityResult(requestCode, resultCode, data);
        }
        // The superclass still gets every result, including REQUEST_CHECK_SETTINGS.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
