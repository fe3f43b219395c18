/*
 * Connects twelve LinearLayout fields of FragBookingBottomSheet to views in an inflated layout and
 * releases them on unbind. The constructor finds each id under the given source view, requires it
 * to be a LinearLayout, and stores it in the same-named field of the target. unbind nulls the same
 * twelve fields and forgets the target, and a second call throws. The views come from the source
 * view passed to the constructor, so that view must already contain every listed id.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragBookingBottomSheet_ViewBinding implements Unbinder {
    /**
     * The bottom-sheet fragment being bound; null after unbind, which is how a repeated unbind is
     * detected.
     */
    private FragBookingBottomSheet target;

    @UiThread
    public FragBookingBottomSheet_ViewBinding(FragBookingBottomSheet target, View source) {
        this.target = target;

        // Each field takes its name from its view id. The quoted string names the field in the
        // error that is raised when the id is missing or holds a view of another type.
        target.fragment_booking_bottom_sheet_quotation = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_quotation, "field 'fragment_booking_bottom_sheet_quotation'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_cancel = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_cancel, "field 'fragment_booking_bottom_sheet_cancel'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_sale_kit = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_sale_kit, "field 'fragment_booking_bottom_sheet_sale_kit'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_approve = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_approve, "field 'fragment_booking_bottom_sheet_approve'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_asign_dept = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_asign_dept, "field 'fragment_booking_bottom_sheet_asign_dept'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_asign_staff = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_asign_staff, "field 'fragment_booking_bottom_sheet_asign_staff'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_return = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_return, "field 'fragment_booking_bottom_sheet_return'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_transfer_dept = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_transfer_dept, "field 'fragment_booking_bottom_sheet_transfer_dept'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_check = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_check, "field 'fragment_booking_bottom_sheet_check'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_ranking = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_ranking, "field 'fragment_booking_bottom_sheet_ranking'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_customer_feedback = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_customer_feedback, "field 'fragment_booking_bottom_sheet_customer_feedback'", LinearLayout.class);
        target.fragment_booking_bottom_sheet_payment = Utils.findRequiredViewAsType(source, R.id.fragment_booking_bottom_sheet_payment, "field 'fragment_booking_bottom_sheet_payment'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragBookingBottomSheet target = this.target;
        // Throws IllegalStateException on a second call, so each binding object can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared first, and the local copy is then used to null out each
        // view field.
        this.target = null;

        // Every field set in the constructor is nulled here, so once unbind returns the fragment
        // holds no references to these views.
        target.fragment_booking_bottom_sheet_quotation = null;
        target.fragment_booking_bottom_sheet_cancel = null;
        target.fragment_booking_bottom_sheet_sale_kit = null;
        target.fragment_booking_bottom_sheet_approve = null;
        target.fragment_booking_bottom_sheet_asign_dept = null;
        target.fragment_booking_bottom_sheet_asign_staff = null;
        target.fragment_booking_bottom_sheet_return = null;
        target.fragment_booking_bottom_sheet_transfer_dept = null;
        target.fragment_booking_bottom_sheet_check = null;
        target.fragment_booking_bottom_sheet_ranking = null;
        target.fragment_booking_bottom_sheet_customer_feedback = null;
        target.fragment_booking_bottom_sheet_payment = null;
    }
}
