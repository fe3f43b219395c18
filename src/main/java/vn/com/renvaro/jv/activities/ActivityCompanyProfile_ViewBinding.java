/*
 * Connects ActivityCompanyProfile's imgAvatar and mCompanyLayout fields to views in its layout for
 * ButterKnife.bind(this), and clears them again in unbind.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivityCompanyProfile_ViewBinding implements Unbinder {
  private ActivityCompanyProfile target;

  @UiThread
  public ActivityCompanyProfile_ViewBinding(ActivityCompanyProfile target) {
    // The window's decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCompanyProfile_ViewBinding(ActivityCompanyProfile target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted name appears in that error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'imgAvatar'", ImageView.class);
    target.mCompanyLayout = Utils.findRequiredViewAsType(source, R.id.v_company_input, "field 'mCompanyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCompanyProfile target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.mCompanyLayout = null;
  }
}
