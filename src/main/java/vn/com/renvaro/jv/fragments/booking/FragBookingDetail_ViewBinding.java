/*
 * Connects a booking-detail fragment to the views of its inflated layout. The constructor looks up
 * each required view id under the given root view, casts it to its widget class and writes it
 * straight into a field of the fragment; unbind later sets those same fields back to null. Because
 * the fields are assigned directly, they must be visible within this package rather than private.
 * The binding holds the fragment in target from construction until the first unbind call. The two
 * methods are meant to run in that order, each once.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kofigyan.stateprogressbar.StateProgressBar;

import vn.com.renvaro.jv.R;

public class FragBookingDetail_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set by the constructor and cleared by the first
     * unbind, and that null is how a repeated unbind is detected.
     */
    private FragBookingDetail target;

    /**
     * Must run on the main thread, because it reads the view tree. Each lookup goes through
     * Utils.findRequiredViewAsType, which throws an IllegalStateException naming the quoted field
     * if the id is absent under source or the view is not of the expected class. A layout missing
     * any one of these ids therefore fails here, not later with a null field.
     */
    @UiThread
    public FragBookingDetail_ViewBinding(FragBookingDetail target, View source) {
        this.target = target;

        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvServiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_service_amount, "field 'tvServiceAmount'", TextView.class);
        target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvEliminate = Utils.findRequiredViewAsType(source, R.id.tv_eliminate, "field 'tvEliminate'", TextView.class);
        target.layoutPaymentContent = Utils.findRequiredViewAsType(source, R.id.layout_payment_content, "field 'layoutPaymentContent'", LinearLayout.class);
        target.btnQuote = Utils.findRequiredViewAsType(source, R.id.btn_quote, "field 'btnQuote'", Button.class);
        target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
        target.layoutPayment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layoutPayment'", LinearLayout.class);
        target.layoutElimination = Utils.findRequiredViewAsType(source, R.id.layout_elimination, "field 'layoutElimination'", LinearLayout.class);
        target.layoutServiceListChild = Utils.findRequiredViewAsType(source, R.id.layout_service_list_child, "field 'layoutServiceListChild'", LinearLayout.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'layoutButton'", LinearLayout.class);

        // The field and id names differ here (mStateProgress against progress_booking). The lookup
        // uses only the R.id constant; the quoted string only labels the error message.
        target.mStateProgress = Utils.findRequiredViewAsType(source, R.id.progress_booking, "field 'mStateProgress'", StateProgressBar.class);
        target.tv_no_comment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tv_no_comment'", TextView.class);
        target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'",EditText.class);
        // btSendComment is bound as an ImageView, not a Button, so the element at btSendComment in
        // the layout must be an ImageView or a subclass of it.
        target.btSendComment = Utils.findRequiredViewAsType(source, R.id.btSendComment, "field 'btSendComment'", ImageView.class);
        target.rVComment = Utils.findRequiredViewAsType(source, R.id.rVComment, "field 'rVComment'", RecyclerView.class);
        target.tv_date_expire = Utils.findRequiredViewAsType(source, R.id.tv_date_expire, "field 'tv_date_expire'", TextView.class);
        target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", Button.class);
        target.layout_customer_rating = Utils.findRequiredViewAsType(source, R.id.layout_customer_rating, "field 'layout_customer_rating'", LinearLayout.class);
        target.tv_rating_result = Utils.findRequiredViewAsType(source, R.id.tv_rating_result, "field 'tv_rating_result'", TextView.class);
        target.tv_rating_staff = Utils.findRequiredViewAsType(source, R.id.tv_rating_staff, "field 'tv_rating_staff'", TextView.class);
        target.tv_rating_other_opinion = Utils.findRequiredViewAsType(source, R.id.tv_rating_other_opinion, "field 'tv_rating_other_opinion'", TextView.class);
        target.layout_cancelation = Utils.findRequiredViewAsType(source, R.id.layout_cancelation, "field 'layout_cancelation'", LinearLayout.class);
        target.tv_cancelation_for = Utils.findRequiredViewAsType(source, R.id.tv_cancelation_for, "field 'tv_cancelation_for'", TextView.class);
        target.tv_cancelation_fullname = Utils.findRequiredViewAsType(source, R.id.tv_cancelation_fullname, "field 'tv_cancelation_fullname'", TextView.class);

        // Each amount row's container (total, tax, service amount) is bound in addition to its
        // text view bound above, so the layout must contain both the container id and the text id
        // for each row.
        target.layout_total_amount = Utils.findRequiredViewAsType(source, R.id.layout_total_amount, "field 'layout_total_amount'", LinearLayout.class);

        target.layout_tax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'layout_tax'", LinearLayout.class);

        target.layout_service_amount = Utils.findRequiredViewAsType(source, R.id.layout_service_amount, "field 'layout_service_amount'", LinearLayout.class);

        // Both the requirement container and its content container are required ids, so the layout
        // must declare both.
        target.layout_requirement = Utils.findRequiredViewAsType(source, R.id.layout_requirement, "field 'layout_requirement'", LinearLayout.class);

        target.layout_requirement_content = Utils.findRequiredViewAsType(source, R.id.layout_requirement_content, "field 'layout_requirement_content'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        FragBookingDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // this.target is cleared before any field is touched, so a second call stops at the null
        // check with "Bindings already cleared." instead of running the clearing again.
        this.target = null;

        // Nulling each field removes the fragment's references into the view tree. Fragment code
        // that reads these fields after unbind gets null. Every field assigned in the constructor
        // is cleared below, so a field added there needs a matching line here.
        target.layoutRoot = null;
        target.tvStatus = null;
        target.tvEmail = null;
        target.tvCode = null;
        target.tvServiceAmount = null;
        target.tvTax = null;
        target.tvTotalAmount = null;
        target.tvEliminate = null;
        target.layoutPaymentContent = null;
        target.btnQuote = null;
        target.btnCheck = null;
        target.layoutPayment = null;
        target.layoutElimination = null;
        target.layoutServiceListChild = null;
        target.layoutContent = null;
        target.layoutButton = null;
        target.mStateProgress = null;
        target.tv_no_comment = null;
        target.editComment = null;
        target.btSendComment = null;
        target.rVComment = null;
        target.tv_date_expire = null;
        target.btnMore = null;
        target.layout_customer_rating = null;
        target.tv_rating_result = null;
        target.tv_rating_staff = null;
        target.tv_rating_other_opinion = null;
        target.layout_cancelation = null;
        target.tv_cancelation_for = null;
        target.tv_cancelation_fullname = null;

        target.layout_total_amount = null;

        target.layout_tax = null;

        target.layout_service_amount = null;

        target.layout_requirement = null;

        target.layout_requirement_content = null;
    }
}
