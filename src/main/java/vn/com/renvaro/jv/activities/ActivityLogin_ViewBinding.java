/*
 * Binds ActivityLogin's six view fields by id and clears them again. The one-argument constructor
 * uses the window's decor view as the root. The two-argument one looks up each required view,
 * casting where a type is given. unbind nulls its target reference first, so a second call throws.
 */
package vn.com.renvaro.jv.activities;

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

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target) {
    // Delegates with the decor view so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLogin_ViewBinding(ActivityLogin target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong type fails here, with the field name in the
    // message.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btSignIn, "field 'btnSignIn'", Button.class);
    target.btnForgetPass = Utils.findRequiredViewAsType(source, R.id.btnForgetPass, "field 'btnForgetPass'", TextView.class);
    target.vButtonShowPass = Utils.findRequiredView(source, R.id.v_showPass, "field 'vButtonShowPass'");
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogin target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.btnSignIn = null;
    target.btnForgetPass = null;
    target.vButtonShowPass = null;
    target.layoutRoot = null;
  }
}
