/*
 * Binds the four views of KzDashboardStatisticFragment from its inflated layout: the no-data
 * label, the swipe refresh layout, the content LinearLayout and the root FrameLayout, and clears
 * them again on unbind. Butter Knife's findRequiredViewAsType throws if a view id is missing or
 * has another type, so the layout must contain all four.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class KzDashboardStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there so that a second unbind can be detected.
   */
  private KzDashboardStatisticFragment target;

  @UiThread
  public KzDashboardStatisticFragment_ViewBinding(KzDashboardStatisticFragment target,
      View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.fragment_dashboard_ll_content, "field 'layoutContent'", LinearLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KzDashboardStatisticFragment target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoData = null;
    target.swipeLayout = null;
    target.layoutContent = null;
    target.layoutRoot = null;
  }
}
