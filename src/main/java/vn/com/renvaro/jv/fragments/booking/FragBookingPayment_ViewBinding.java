/*
 * Binds a booking-payment fragment's fields to views in its layout. The constructor resolves each
 * required id under source, casts it, and writes it into the fragment. unbind nulls the same set
 * of fields and detaches the fragment. A missing id or a wrong widget class makes the constructor
 * throw, and a second unbind throws because target is already null.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragBookingPayment_ViewBinding implements Unbinder {
    private FragBookingPayment target;

    @UiThread
    public FragBookingPayment_ViewBinding(FragBookingPayment target, View source) {
        this.target = target;

        // Several ids here (layout_root, tv_code, tv_tax, layout_payment) also occur in the detail
        // binding. Each binding searches only its own source view, so the shared ids do not clash.
        // The same id may feed a field with a different name in each fragment.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.layoutRequirement = Utils.findRequiredViewAsType(source, R.id.layout_requirement, "field 'layoutRequirement'", LinearLayout.class);
        target.layoutRequirementContent = Utils.findRequiredViewAsType(source, R.id.layout_requirement_content, "field 'layoutRequirementContent'", LinearLayout.class);
        target.layoutServiceList = Utils.findRequiredViewAsType(source, R.id.layout_service_list, "field 'layoutServiceList'", LinearLayout.class);
        target.tvServiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_service_amount, "field 'tvServiceAmount'", TextView.class);
        target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutPayment'", LinearLayout.class);
        target.layoutPaymentContent = Utils.findRequiredViewAsType(source, R.id.layout_payment_content, "field 'layoutPaymentContent'", LinearLayout.class);

        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);

        // The widget classes are mixed: rgRank is a RadioGroup, btnPayment an ImageButton and
        // btnSend a plain Button. The layout must declare matching classes or the lookup throws.
        target.rgRank = Utils.findRequiredViewAsType(source, R.id.rgRank, "field 'rgRank'", RadioGroup.class);
        target.tvLabelRanking = Utils.findRequiredViewAsType(source, R.id.tv_label_ranking, "field 'tvLabelRanking'", TextView.class);
        target.edtRankMessage = Utils.findRequiredViewAsType(source, R.id.edt_rank_message, "field 'edtRankMessage'", EditText.class);
        target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btnPayment'", ImageButton.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a repeated call fails at the check below instead of clearing
        // twice.
        FragBookingPayment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the fields bound in the constructor is nulled here, so the fragment keeps no
        // view references after unbind.
        target.layoutRoot = null;
        target.tvCode = null;
        target.layoutRequirement = null;
        target.layoutRequirementContent = null;
        target.layoutServiceList = null;
        target.tvServiceAmount = null;
        target.tvTax = null;
        target.tvTotalAmount = null;
        target.layoutPayment = null;
        target.layoutPaymentContent = null;

        target.edtContent = null;
        target.btnSend = null;

        target.rgRank = null;
        target.tvLabelRanking = null;
        target.edtRankMessage = null;
        target.btnPayment = null;

    }
}
