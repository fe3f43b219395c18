/*
 * Wires the loading row's progress bar into its holder. The constructor looks up the
 * itemProgressbar view in the row and stores it on the holder, and unbind clears that field and
 * the target, so the binding can be undone once.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FeedbackFinishAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private FeedbackFinishAdapter.LoadingViewHolder target;

  @UiThread
  public FeedbackFinishAdapter$LoadingViewHolder_ViewBinding(FeedbackFinishAdapter.LoadingViewHolder target, View source) {
    this.target = target;

    // Stops with an exception naming field 'progressBar' if the row has no view with this id, or
    // if the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFinishAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
