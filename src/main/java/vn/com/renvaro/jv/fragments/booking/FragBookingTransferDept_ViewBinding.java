/*
 * Connects six views of an inflated layout to the fields of FragBookingTransferDept and later
 * clears them again. The constructor finds each view by id inside the given source view and casts
 * it to the field's type. unbind sets the same six fields back to null so the fragment keeps no
 * view references, and a binding can be unbound only once.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragBookingTransferDept_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind runs; null afterwards marks this binding as
   * cleared.
   */
  private FragBookingTransferDept target;

  @UiThread
  public FragBookingTransferDept_ViewBinding(FragBookingTransferDept target, View source) {
    this.target = target;

    // Ids and field names differ in places, e.g. R.id.tv_code fills tvCode.
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvBookingCode = Utils.findRequiredViewAsType(source, R.id.tv_booking_code, "field 'tvBookingCode'", TextView.class);
    target.tvBookingDept = Utils.findRequiredViewAsType(source, R.id.tv_booking_dept, "field 'tvBookingDept'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingTransferDept target = this.target;
    // A second unbind throws here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.btnSend = null;
    target.tvCode = null;
    target.tvBookingCode = null;
    target.tvBookingDept = null;
    target.layoutRoot = null;
  }
}
