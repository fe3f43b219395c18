/*
 * Connects the single progress bar field of a BookingAdapter.LoadingViewHolder to the
 * itemProgressbar view, and nulls it again in unbind. The lookup is required, and unbind throws if
 * it is called twice.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class BookingAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private BookingAdapter.LoadingViewHolder target;

  @UiThread
  public BookingAdapter$LoadingViewHolder_ViewBinding(BookingAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
