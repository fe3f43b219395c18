/*
 * Binds the close button, content layout, time label and title label of StatsRankingDialog, and
 * nulls them again on unbind. Butter Knife's findRequiredViewAsType throws if a view id is missing
 * or has another type, so the dialog layout must contain all four.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class StatsRankingDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there so that a second unbind can be detected.
   */
  private StatsRankingDialog target;

  @UiThread
  public StatsRankingDialog_ViewBinding(StatsRankingDialog target, View source) {
    this.target = target;

    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageButton.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatsRankingDialog target = this.target;
    // Unbind may run only once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mLayoutContent = null;
    target.mTvTime = null;
    target.mTvTitle = null;
  }
}
