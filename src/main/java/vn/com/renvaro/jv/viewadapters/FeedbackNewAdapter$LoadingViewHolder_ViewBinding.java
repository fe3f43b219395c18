/*
 * Connects the loading row's holder to its spinner. The constructor finds itemProgressbar in the
 * row view and stores it on the holder. unbind clears it and works only once.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FeedbackNewAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private FeedbackNewAdapter.LoadingViewHolder target;

  @UiThread
  public FeedbackNewAdapter$LoadingViewHolder_ViewBinding(FeedbackNewAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackNewAdapter.LoadingViewHolder target = this.target;
    // The target is nulled before the field, so a repeated unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
