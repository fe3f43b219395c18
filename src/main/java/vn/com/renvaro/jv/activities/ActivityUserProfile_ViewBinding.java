/*
 * Binds the four profile views by id onto the activity's fields and clears them again on unbind;
 * the required lookups throw if a view is missing or has the wrong type.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import vn.com.renvaro.jv.R;

public class ActivityUserProfile_ViewBinding implements Unbinder {
  private ActivityUserProfile target;

  @UiThread
  public ActivityUserProfile_ViewBinding(ActivityUserProfile target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUserProfile_ViewBinding(ActivityUserProfile target, View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", CircleImageView.class);
    target.vUserInput = Utils.findRequiredViewAsType(source, R.id.v_userinput, "field 'vUserInput'", LinearLayout.class);
    target.vCompanyInput = Utils.findRequiredViewAsType(source, R.id.v_company_input, "field 'vCompanyInput'", LinearLayout.class);
    target.tvLabelCompany = Utils.findRequiredViewAsType(source, R.id.tv_label_company, "field 'tvLabelCompany'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserProfile target = this.target;
    // Unbinding is one-shot; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.vUserInput = null;
    target.vCompanyInput = null;
    target.tvLabelCompany = null;
  }
}
