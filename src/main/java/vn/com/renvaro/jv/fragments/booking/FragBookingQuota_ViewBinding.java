/*
 * Binds a booking-quota fragment's fields to the views of its layout. The constructor finds each
 * required id under source, casts it, and assigns it to the fragment, throwing if any id is
 * missing or mistyped. unbind clears the same fields and throws on a second call, so construction
 * and unbind are expected to happen once each, in that order.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class FragBookingQuota_ViewBinding implements Unbinder {
    private FragBookingQuota target;

    @UiThread
    public FragBookingQuota_ViewBinding(FragBookingQuota target, View source) {
        this.target = target;

        target.layoutServiceList = Utils.findRequiredViewAsType(source, R.id.layout_service_list, "field 'layoutServiceList'", LinearLayout.class);
        target.tvServiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_service_amount, "field 'tvServiceAmount'", TextView.class);
        target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
        target.btnSendService = Utils.findRequiredViewAsType(source, R.id.btn_send_service, "field 'btnSendService'", Button.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.layoutElimination = Utils.findRequiredViewAsType(source, R.id.layout_elimination, "field 'layoutElimination'", LinearLayout.class);
        target.layoutEliminationContent = Utils.findRequiredViewAsType(source, R.id.layout_elimination_content, "field 'layoutEliminationContent'", LinearLayout.class);
        target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutPayment'", LinearLayout.class);
        target.layoutPaymentContent = Utils.findRequiredViewAsType(source, R.id.layout_payment_content, "field 'layoutPaymentContent'", LinearLayout.class);
        // btnEliminate and btnPayment are ImageButtons, while btnSendService above is a Button, so
        // each layout element must be of the class requested here.
        target.btnEliminate = Utils.findRequiredViewAsType(source, R.id.btn_eliminate, "field 'btnEliminate'", ImageButton.class);
        target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btnPayment'", ImageButton.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        // edtDate is bound as KzRegularTView, a class from this project, so the element at
        // edt_date must be that class or a subclass of it. v_datebutton must be a FrameLayout.
        target.edtDate = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'edtDate'", KzRegularTView.class);
        target.v_datebutton = Utils.findRequiredViewAsType(source, R.id.v_datebutton, "field 'v_datebutton'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Takes the fragment and clears target before the fields, so a repeated call hits the null
        // check and throws.
        FragBookingQuota target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor assigned. A field added to the constructor needs a
        // matching line here, or the fragment keeps that view after unbind.
        target.layoutServiceList = null;
        target.tvServiceAmount = null;
        target.tvTax = null;
        target.btnSendService = null;
        target.tvTotalAmount = null;
        target.layoutElimination = null;
        target.layoutEliminationContent = null;
        target.layoutPayment = null;
        target.layoutPaymentContent = null;
        target.btnEliminate = null;
        target.btnPayment = null;
        target.layoutRoot = null;
        target.edtDate = null;
        target.v_datebutton = null;
    }
}
