package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Binds the section header title and icon by id. Each lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class DashboardAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DashboardAdapter.HeaderViewHolder target;

  @UiThread
  public DashboardAdapter$HeaderViewHolder_ViewBinding(DashboardAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_id, "field 'headerTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.ivIcon = null;
  }
}
