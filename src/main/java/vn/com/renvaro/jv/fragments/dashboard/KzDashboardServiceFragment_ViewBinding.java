/*
 * Binds the three views of KzDashboardServiceFragment from its inflated layout and clears them
 * again on unbind. Butter Knife's findRequiredViewAsType throws if a view id is missing or has
 * another type, so the layout must contain all three.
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

public class KzDashboardServiceFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there so that a second unbind can be detected.
   */
  private KzDashboardServiceFragment target;

  @UiThread
  public KzDashboardServiceFragment_ViewBinding(KzDashboardServiceFragment target, View source) {
    this.target = target;

    target.rvDService = Utils.findRequiredViewAsType(source, R.id.rv_dservice, "field 'rvDService'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KzDashboardServiceFragment target = this.target;
    // Unbind may run only once per binding; a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDService = null;
    target.tvNoData = null;
    target.swipeLayout = null;
  }
}
