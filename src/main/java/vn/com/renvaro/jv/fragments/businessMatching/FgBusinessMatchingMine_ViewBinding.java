/*
 * Assigns and clears the four @BindView fields of FgBusinessMatchingMine. The constructor finds
 * each view by id under the given root view and assigns it. unbind sets every field to null and
 * forgets the fragment, so the fragment stops holding those views.
 */
package vn.com.renvaro.jv.fragments.businessMatching;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FgBusinessMatchingMine_ViewBinding implements Unbinder {
  private FgBusinessMatchingMine target;

  /**
   * Each lookup uses the required form, so an id missing from the source view, or a view of
   * another type, fails during binding instead of leaving a null field.
   */
  @UiThread
  public FgBusinessMatchingMine_ViewBinding(FgBusinessMatchingMine target, View source) {
    this.target = target;

    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rvBusinessMatching, "field 'rvFeedback'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add_matching, "field 'btnAdd'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgBusinessMatchingMine target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeedback = null;
    target.swipeLayout = null;
    target.tvNoData = null;
    target.btnAdd = null;
  }
}
