/*
 * Binds the activity's seven annotated view fields by looking up each id in a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the window's decor view as
 * the source.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivityBookingReturnCustomer_ViewBinding implements Unbinder {
    private ActivityBookingReturnCustomer target;

    @UiThread
    public ActivityBookingReturnCustomer_ViewBinding(ActivityBookingReturnCustomer target) {
        // The decor view holds the whole window, so any id in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityBookingReturnCustomer_ViewBinding(ActivityBookingReturnCustomer target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // message string names the field.
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
        target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.rgRank = Utils.findRequiredViewAsType(source, R.id.rgRank, "field 'rgRank'", RadioGroup.class);
        target.edtRankMessage = Utils.findRequiredViewAsType(source, R.id.edt_rank_message, "field 'edtRankMessage'", EditText.class);
        target.tvLabelRanking = Utils.findRequiredViewAsType(source, R.id.tv_label_ranking, "field 'tvLabelRanking'", TextView.class);
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityBookingReturnCustomer target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtContent = null;
        target.btnSend = null;
        target.tvCode = null;
        target.rgRank = null;
        target.edtRankMessage = null;
        target.tvLabelRanking = null;
        target.layoutRoot = null;
    }
}
