/*
 * Butter Knife binding that finds edtExpiredDate in the inflated view and stores it on the
 * fragment; unbind clears both that reference and the target.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FgUpdatePassport_ViewBinding implements Unbinder {
  private FgUpdatePassport target;

  @UiThread
  public FgUpdatePassport_ViewBinding(FgUpdatePassport target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a TextView, naming the field in
    // the message.
    target.edtExpiredDate = Utils.findRequiredViewAsType(source, R.id.edtExpiredDate, "field 'edtExpiredDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgUpdatePassport target = this.target;
    // Because target is nulled on the first call, a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtExpiredDate = null;
  }
}
