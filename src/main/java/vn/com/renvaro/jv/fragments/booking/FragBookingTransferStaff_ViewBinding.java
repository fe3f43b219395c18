/*
 * Connects nine views of the staff transfer layout to the fields of FragBookingTransferStaff and
 * clears them again. The constructor needs the inflated layout as source, because each view is
 * looked up there by id and cast to its field's type. unbind nulls the same nine fields so the
 * fragment keeps no view references, and it may run only once per binding.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class FragBookingTransferStaff_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as cleared.
   */
  private FragBookingTransferStaff target;

  @UiThread
  public FragBookingTransferStaff_ViewBinding(FragBookingTransferStaff target, View source) {
    this.target = target;

    // Layout ids and field names differ in style, e.g. R.id.layout_root fills layoutRoot and
    // R.id.btn_transfer fills btnTransfer.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvBookingCode = Utils.findRequiredViewAsType(source, R.id.tv_booking_code, "field 'tvBookingCode'", TextView.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    target.spin_staff = Utils.findRequiredViewAsType(source, R.id.spin_staff, "field 'spin_staff'", Spinner.class);
    target.edt_date = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'edt_date'", TextView.class);
    target.v_datebutton = Utils.findRequiredViewAsType(source, R.id.v_datebutton, "field 'v_datebutton'", FrameLayout.class);
    target.btnTransfer = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'btnTransfer'", KzRegularTView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", KzRegularTView.class);
    target.validStaff = Utils.findRequiredViewAsType(source, R.id.validStaff, "field 'validStaff'", KzRegularTView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingTransferStaff target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before the fields are cleared, so any later call sees the
    // cleared state.
    this.target = null;

    target.layoutRoot = null;
    target.tvBookingCode = null;
    target.edtDescription = null;
    target.spin_staff = null;
    target.edt_date = null;
    target.v_datebutton = null;
    target.btnTransfer = null;
    target.btnCancel = null;
    target.validStaff = null;
  }
}
