/*
 * Fills and clears the three @BindView fields of ActivtyBusinessMatching. The constructor looks up
 * each view by id under a root view and assigns it to the activity's field. unbind nulls those
 * fields and drops the activity reference.
 */
package vn.com.renvaro.jv.fragments.businessMatching;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivtyBusinessMatching_ViewBinding implements Unbinder {
  private ActivtyBusinessMatching target;

  @UiThread
  public ActivtyBusinessMatching_ViewBinding(ActivtyBusinessMatching target) {
    // With no source view given, the search root is the activity window's decor view, which
    // contains whatever setContentView installed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivtyBusinessMatching_ViewBinding(ActivtyBusinessMatching target, View source) {
    this.target = target;

    target.vgBussinessMatching = Utils.findRequiredViewAsType(source, R.id.vg_business_matching, "field 'vgBussinessMatching'", ViewPager.class);
    target.tabMatching = Utils.findRequiredViewAsType(source, R.id.tab_list_matching, "field 'tabMatching'", LinearLayout.class);
    target.tabMatchingMine = Utils.findRequiredViewAsType(source, R.id.tab_list_matching_mine, "field 'tabMatchingMine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivtyBusinessMatching target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgBussinessMatching = null;
    target.tabMatching = null;
    target.tabMatchingMine = null;
  }
}
