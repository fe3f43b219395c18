/*
 * Connects a feedback row holder to the thirteen views it uses. The constructor looks up each id
 * in the row view with Utils.findRequiredViewAsType, checks its type and writes it into the
 * matching holder field. The holder must therefore be built on a view whose layout has all of
 * these ids, or the lookup fails. unbind undoes this: it takes the stored holder, clears the
 * stored reference, then sets every field back to null, so a second call throws.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzButton;

public class FeedbackNewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FeedbackNewAdapter.MyViewHolder target;

  @UiThread
  public FeedbackNewAdapter$MyViewHolder_ViewBinding(FeedbackNewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    // btnDelete and btnMove must be KzButton views in the layout, because the lookup checks the
    // class as well as the id.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", KzButton.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btnMove, "field 'btnMove'", KzButton.class);
    target.rvThumbnail = Utils.findRequiredViewAsType(source, R.id.rvThumbnail, "field 'rvThumbnail'", RecyclerView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", Button.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'layoutBottom'", LinearLayout.class);
    // These two ids are snake_case while their fields are camelCase; the id string decides the
    // lookup, not the field name.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackNewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.tvEmail = null;
    target.tvDatetime = null;
    target.tvContent = null;
    target.imgThumb = null;
    target.btnDelete = null;
    target.btnMove = null;
    target.rvThumbnail = null;
    target.frameVideo = null;
    target.layoutButton = null;
    target.btnDetail = null;
    target.layoutBottom = null;
    target.tvStatus = null;
    target.tvCode = null;
  }
}
