/*
 * Looks up layout_root in the inflated view for FragSetupBookingPrice and clears that field again
 * on unbind.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragSetupBookingPrice_ViewBinding implements Unbinder {
  private FragSetupBookingPrice target;

  @UiThread
  public FragSetupBookingPrice_ViewBinding(FragSetupBookingPrice target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or not a LinearLayout, naming the
    // field in the message.
    target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSetupBookingPrice target = this.target;
    // The target is dropped on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_root = null;
  }
}
