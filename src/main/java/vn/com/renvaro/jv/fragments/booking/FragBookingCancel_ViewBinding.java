/*
 * Binds the four view fields of FragBookingCancel to their ids in the inflated layout and nulls
 * them on unbind.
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

public class FragBookingCancel_ViewBinding implements Unbinder {
  private FragBookingCancel target;

  @UiThread
  public FragBookingCancel_ViewBinding(FragBookingCancel target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the stated type; otherwise the lookup fails with
    // the quoted field name.
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingCancel target = this.target;
    // Throws if the bindings were already cleared, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.btnSend = null;
    target.tvCode = null;
    target.layoutRoot = null;
  }
}
