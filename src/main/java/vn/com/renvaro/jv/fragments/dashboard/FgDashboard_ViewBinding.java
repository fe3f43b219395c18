/*
 * Binds FgDashboard's view fields by looking up each id in the given root view and casting the
 * result to the field's type, with findRequiredViewAsType failing when a view is missing or has a
 * different type. unbind sets every bound field and its own target reference to null, so a second
 * unbind throws.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FgDashboard_ViewBinding implements Unbinder {
  private FgDashboard target;

  @UiThread
  public FgDashboard_ViewBinding(FgDashboard target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.tab_statistic = Utils.findRequiredViewAsType(source, R.id.tab_statistic, "field 'tab_statistic'", LinearLayout.class);
    target.tab_service = Utils.findRequiredViewAsType(source, R.id.tab_service, "field 'tab_service'", LinearLayout.class);
    target.tab_feedback = Utils.findRequiredViewAsType(source, R.id.tab_feedback, "field 'tab_feedback'", LinearLayout.class);
    target.rvSurvey = Utils.findRequiredViewAsType(source, R.id.rvSurvey, "field 'rvSurvey'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.vgDashboard = Utils.findRequiredViewAsType(source, R.id.vg_dashboard, "field 'vgDashboard'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgDashboard target = this.target;
    // A null target means unbind has already run once; the check makes a repeated call fail loudly
    // instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_statistic = null;
    target.tab_service = null;
    target.tab_feedback = null;
    target.rvSurvey = null;
    target.tvNoData = null;
    target.swipeLayout = null;
    target.vgDashboard = null;
  }
}
