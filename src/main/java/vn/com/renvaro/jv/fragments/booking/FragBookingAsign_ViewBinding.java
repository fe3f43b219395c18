/*
 * Connects FragBookingAsign's view fields to the views in an inflated layout and clears them again
 * on unbind. The constructor looks up each id under source, checks its type, and assigns it to the
 * matching field of the target. unbind sets every one of those fields back to null.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragBookingAsign_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; it is cleared by unbind, so a second unbind can be
   * detected.
   */
  private FragBookingAsign target;

  @UiThread
  public FragBookingAsign_ViewBinding(FragBookingAsign target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted text names the
    // field in the failure message if it does not.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.btn_asignService = Utils.findRequiredViewAsType(source, R.id.btn_asign_service, "field 'btn_asignService'", Button.class);
    target.spinService = Utils.findRequiredViewAsType(source, R.id.spin_service, "field 'spinService'", Spinner.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tvDept'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_service_code, "field 'tvCode'", TextView.class);
    target.tvBookingCode = Utils.findRequiredViewAsType(source, R.id.tv_booking_code, "field 'tvBookingCode'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    target.labelSpinService = Utils.findRequiredViewAsType(source, R.id.label_spin_service, "field 'labelSpinService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingAsign target = this.target;
    // Throws if unbind has already run, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.layoutRoot = null;
    target.layoutContent = null;
    target.btn_asignService = null;
    target.spinService = null;
    target.tvDept = null;
    target.tvCode = null;
    target.tvBookingCode = null;
    target.tvDescription = null;
    target.edtDescription = null;
    target.labelSpinService = null;
  }
}
