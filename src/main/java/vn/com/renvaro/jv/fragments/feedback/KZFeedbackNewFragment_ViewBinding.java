/*
 * Wires the three view fields of KZFeedbackNewFragment to views found under a root view, and
 * clears them again on unbind. The constructor looks up each id with ButterKnife's Utils, which
 * throws if a view is missing or has another type. unbind works once per binding.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class KZFeedbackNewFragment_ViewBinding implements Unbinder {
  private KZFeedbackNewFragment target;

  @UiThread
  public KZFeedbackNewFragment_ViewBinding(KZFeedbackNewFragment target, View source) {
    this.target = target;

    // The quoted field name is what the lookup error reports when the id is absent or has the
    // wrong type.
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rvFeedback, "field 'rvFeedback'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KZFeedbackNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes any later unbind fail at the null
    // check above.
    this.target = null;

    target.rvFeedback = null;
    target.tvNoData = null;
    target.swipeLayout = null;
  }
}
