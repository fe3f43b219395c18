package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Binds the LoadingViewHolder spinner by id. Each lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class DashboardAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private DashboardAdapter.LoadingViewHolder target;

  @UiThread
  public DashboardAdapter$LoadingViewHolder_ViewBinding(DashboardAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.itemProgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
