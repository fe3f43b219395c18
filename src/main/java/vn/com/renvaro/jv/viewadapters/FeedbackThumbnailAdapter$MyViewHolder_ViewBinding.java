/*
 * Fills the two view fields of a FeedbackThumbnailAdapter.MyViewHolder from its row view and
 * clears them again on unbind. The constructor looks up imgView and frameVideo by id and type
 * through ButterKnife's Utils, which throws if either is missing or of another class. unbind
 * clears target before the fields, so a second call throws IllegalStateException.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FeedbackThumbnailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FeedbackThumbnailAdapter.MyViewHolder target;

  @UiThread
  public FeedbackThumbnailAdapter$MyViewHolder_ViewBinding(FeedbackThumbnailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackThumbnailAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.frameVideo = null;
  }
}
