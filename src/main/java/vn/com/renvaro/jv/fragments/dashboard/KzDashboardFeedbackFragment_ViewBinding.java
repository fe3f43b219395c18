/*
 * Binds KzDashboardFeedbackFragment's list, empty-state text and swipe layout by looking up each
 * required id in the root view and casting it to the field's type. unbind sets all three fields
 * and its own target to null, so a second call throws.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class KzDashboardFeedbackFragment_ViewBinding implements Unbinder {
  private KzDashboardFeedbackFragment target;

  @UiThread
  public KzDashboardFeedbackFragment_ViewBinding(KzDashboardFeedbackFragment target, View source) {
    this.target = target;

    target.rvDFeedback = Utils.findRequiredViewAsType(source, R.id.rv_dfeedback, "field 'rvDFeedback'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KzDashboardFeedbackFragment target = this.target;
    // The target is cleared before the fields, so this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDFeedback = null;
    target.tvNoData = null;
    target.swipeLayout = null;
  }
}
