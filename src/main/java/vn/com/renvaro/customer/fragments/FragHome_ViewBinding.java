/*
 * Butter Knife binder that finds the flag ImageView in the fragment's view, assigns it to
 * FragHome.ivLang, and clears it again on unbind.
 */
package vn.com.renvaro.customer.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragHome_ViewBinding implements Unbinder {
  private FragHome target;

  @UiThread
  public FragHome_ViewBinding(FragHome target, View source) {
    this.target = target;

    // Throws when the view is missing or not an ImageView; the string names the field in that
    // error.
    target.ivLang = Utils.findRequiredViewAsType(source, R.id.renvaro_activity_iv_lang, "field 'ivLang'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragHome target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLang = null;
  }
}
