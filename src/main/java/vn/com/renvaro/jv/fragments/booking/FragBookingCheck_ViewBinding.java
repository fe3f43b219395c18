/*
 * Links the two LinearLayouts and two Buttons of FragBookingCheck's layout to its fields for
 * ButterKnife, and unbind clears them so the fragment no longer holds the views.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragBookingCheck_ViewBinding implements Unbinder {
  private FragBookingCheck target;

  @UiThread
  public FragBookingCheck_ViewBinding(FragBookingCheck target, View source) {
    this.target = target;

    // The lookup throws an IllegalStateException naming the field when the id is not found or the
    // view has the wrong type.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.btnAdjust = Utils.findRequiredViewAsType(source, R.id.btn_adjust, "field 'btnAdjust'", Button.class);
    target.btnCheckOk = Utils.findRequiredViewAsType(source, R.id.btn_check_ok, "field 'btnCheckOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingCheck target = this.target;
    // Calling unbind twice throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.layoutContent = null;
    target.btnAdjust = null;
    target.btnCheckOk = null;
  }
}
