/*
 * Links a loading row's holder to its layout. The constructor finds the progress bar under source
 * and stores it on the holder, and unbind clears it again.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FeedbackProcessAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private FeedbackProcessAdapter.LoadingViewHolder target;

  @UiThread
  public FeedbackProcessAdapter$LoadingViewHolder_ViewBinding(
      FeedbackProcessAdapter.LoadingViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no itemProgressbar view or that view is not a
    // ProgressBar. The quoted text names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackProcessAdapter.LoadingViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
