/*
 * Attaches KZBookingFragment's list, refresh layout and empty-state text to views under its root.
 * It later detaches them, so the fragment keeps no view references after unbind.
 */
package vn.com.renvaro.jv.fragments.services;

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
 * Binds the three view fields of KZBookingFragment from its root view. Each lookup throws if the
 * id is absent or holds another view type.
 */
public class KZBookingFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private KZBookingFragment target;

  @UiThread
  public KZBookingFragment_ViewBinding(KZBookingFragment target, View source) {
    this.target = target;

    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rvFeedback, "field 'rvFeedback'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KZBookingFragment target = this.target;
    // unbind may run only once per binding; the null check turns a second call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected once the fragment's view is gone.
    target.rvFeedback = null;
    target.swipeLayout = null;
    target.tvNoData = null;
  }
}
