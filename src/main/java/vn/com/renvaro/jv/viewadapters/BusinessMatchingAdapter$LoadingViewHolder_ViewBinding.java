/*
 * ButterKnife binding for the loading holder. Built on the UI thread, it looks up the progress bar
 * by id in the source view and assigns it to the holder. unbind clears that field and the stored
 * target, and throws if it is called a second time.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class BusinessMatchingAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private BusinessMatchingAdapter.LoadingViewHolder target;

  @UiThread
  public BusinessMatchingAdapter$LoadingViewHolder_ViewBinding(BusinessMatchingAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not a
    // ProgressBar. The quoted name is only used in that error message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessMatchingAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
