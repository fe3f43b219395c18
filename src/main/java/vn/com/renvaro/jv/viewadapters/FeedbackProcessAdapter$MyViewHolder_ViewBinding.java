/*
 * Fills the view fields of a feedback row's holder from its inflated layout and clears them again
 * on unbind. The constructor resolves eleven ids under source and assigns each to the matching
 * holder field. unbind drops the same eleven references and works only once, since it nulls target
 * first and throws on a repeat. The holder's constructor configures rvThumbnail right after
 * binding, so it needs these fields to be set.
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

public class FeedbackProcessAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FeedbackProcessAdapter.MyViewHolder target;

  @UiThread
  public FeedbackProcessAdapter$MyViewHolder_ViewBinding(FeedbackProcessAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing under source or the view has a different type, so
    // the row layout must hold all eleven views. The ids tv_status and tv_code are spelled
    // differently from their fields tvStatus and tvCode.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", KzButton.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btnMove, "field 'btnMove'", KzButton.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.rvThumbnail = Utils.findRequiredViewAsType(source, R.id.rvThumbnail, "field 'rvThumbnail'", RecyclerView.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackProcessAdapter.MyViewHolder target = this.target;
    // Copying target into a local and nulling the field before clearing makes a repeated unbind
    // hit this check instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field on the holder is null, so any later access through this holder
    // finds no view.
    target.tvEmail = null;
    target.tvDatetime = null;
    target.tvContent = null;
    target.imgThumb = null;
    target.btnDelete = null;
    target.btnMove = null;
    target.frameVideo = null;
    target.rvThumbnail = null;
    target.layoutButton = null;
    target.tvStatus = null;
    target.tvCode = null;
  }
}
