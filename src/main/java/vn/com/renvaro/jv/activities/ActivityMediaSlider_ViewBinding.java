/*
 * Binds ActivityMediaSlider's vgMedia field to the required ViewPagerFixed view with id vgMedia,
 * searching the window's decor view by default. unbind clears the field and throws if called a
 * second time.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.ViewPagerFixed;

public class ActivityMediaSlider_ViewBinding implements Unbinder {
  private ActivityMediaSlider target;

  @UiThread
  public ActivityMediaSlider_ViewBinding(ActivityMediaSlider target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMediaSlider_ViewBinding(ActivityMediaSlider target, View source) {
    this.target = target;

    target.vgMedia = Utils.findRequiredViewAsType(source, R.id.vgMedia, "field 'vgMedia'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMediaSlider target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgMedia = null;
  }
}
