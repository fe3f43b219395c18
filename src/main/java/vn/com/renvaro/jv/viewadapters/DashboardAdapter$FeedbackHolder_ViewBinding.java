/*
 * Fills the thirteen view fields of a FeedbackHolder from the item's root view and clears them
 * again on unbind. The constructor resolves every view at once, so a layout lacking any of these
 * ids fails when the binding is made, not when a field is first used. Unbind may run only once;
 * afterwards each of the holder's fields is null.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzButton;

/**
 * Binds the feedback card views by id. Each lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class DashboardAdapter$FeedbackHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private DashboardAdapter.FeedbackHolder target;

  /**
   * Runs on the main thread, as view lookups require.
   */
  @UiThread
  public DashboardAdapter$FeedbackHolder_ViewBinding(DashboardAdapter.FeedbackHolder target,
      View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    // Field and id names differ here and for tvCode (tv_status, tv_code), so renaming either side
    // means editing this line.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", LinearLayout.class);
    // The three buttons must be KzButton views; any other view class under these ids fails the
    // type check.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", KzButton.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btnMove, "field 'btnMove'", KzButton.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", KzButton.class);
    target.rvThumbnail = Utils.findRequiredViewAsType(source, R.id.rvThumbnail, "field 'rvThumbnail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.FeedbackHolder target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drop the reference before nulling the fields, so the binding no longer points at the holder
    // once unbind returns.
    this.target = null;

    target.tvEmail = null;
    target.tvStatus = null;
    target.tvContent = null;
    target.tvCode = null;
    target.tvDatetime = null;
    target.imgThumb = null;
    target.frameVideo = null;
    target.layoutButton = null;
    target.layoutBottom = null;
    target.btnDelete = null;
    target.btnMove = null;
    target.btnDetail = null;
    target.rvThumbnail = null;
  }
}
