/*
 * Connects FgChangePassword's four view fields to the views with the matching ids under the given
 * root, and clears them again on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type; the quoted field names appear in that error message.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class FgChangePassword_ViewBinding implements Unbinder {
  private FgChangePassword target;

  @UiThread
  public FgChangePassword_ViewBinding(FgChangePassword target, View source) {
    this.target = target;

    target.edtCurrentPass = Utils.findRequiredViewAsType(source, R.id.edtCurrentPass, "field 'edtCurrentPass'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtNewPass, "field 'edtPassword'", EditText.class);
    target.edtConfirmPass = Utils.findRequiredViewAsType(source, R.id.edtConfirmPass, "field 'edtConfirmPass'", EditText.class);
    target.btnChangePass = Utils.findRequiredViewAsType(source, R.id.btnChangePass, "field 'btnChangePass'", KzRegularTView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgChangePassword target = this.target;
    // A second unbind finds target already null and throws. Nulling this.target before the fields
    // enforces that single use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCurrentPass = null;
    target.edtPassword = null;
    target.edtConfirmPass = null;
    target.btnChangePass = null;
  }
}
