/*
 * Looks up each view of a feedback row by its resource id and stores it in the matching
 * package-private field of MyViewHolder. The holder's constructor creates this binding right after
 * inflating the row, so every field is filled before onBindViewHolder reads it. unbind reverses
 * the wiring: it drops the target first and then nulls each field, so the holder no longer keeps
 * the row's views.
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

public class FeedbackFinishAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set in the constructor and set to null by unbind, which is how
   * a repeated unbind is detected.
   */
  private FeedbackFinishAdapter.MyViewHolder target;

  @UiThread
  public FeedbackFinishAdapter$MyViewHolder_ViewBinding(FeedbackFinishAdapter.MyViewHolder target, View source) {
    // Each lookup below is required. A view missing from the row layout, or of another class than
    // the one given, stops binding with an exception that names the field.
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", KzButton.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btnMove, "field 'btnMove'", KzButton.class);
    target.rvThumbnail = Utils.findRequiredViewAsType(source, R.id.rvThumbnail, "field 'rvThumbnail'", RecyclerView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    // The ids tv_status and tv_code use underscores, unlike the other ids, so a renamed layout id
    // must be changed here and in the holder's @BindView annotations.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFinishAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that if unbind is called again, it throws at the
    // check above rather than working on a holder that has already been cleared.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.tvEmail = null;
    target.tvDatetime = null;
    target.tvContent = null;
    target.imgThumb = null;
    target.btnDelete = null;
    target.btnMove = null;
    target.rvThumbnail = null;
    target.frameVideo = null;
    target.layoutButton = null;
    target.tvStatus = null;
    target.tvCode = null;
  }
}
