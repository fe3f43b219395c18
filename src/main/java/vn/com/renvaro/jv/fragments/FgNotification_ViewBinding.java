/*
 * ButterKnife.bind, called from VFFragment.onCreateView, creates this object with the fragment's
 * inflated root as source, which fills the fragment's view fields. unbind later sets those fields
 * to null so the fragment stops holding views that are gone, and it may run only once.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Binds the three views of FgNotification by id. Each lookup throws if the view is absent or has
 * another type.
 */
public class FgNotification_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private FgNotification target;

  @UiThread
  public FgNotification_ViewBinding(FgNotification target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the lookup fails.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'rvNotification'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgNotification target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvNotification = null;
    target.tvNoData = null;
  }
}
