/*
 * ButterKnife binding for the booking comment holder. On the UI thread it finds the avatar,
 * comment text, user name, reply button and date views by id in the source view and assigns them
 * to the holder. unbind clears those fields and the target, and throws on a repeated call.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class CommentBookingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommentBookingAdapter.MyViewHolder target;

  @UiThread
  public CommentBookingAdapter$MyViewHolder_ViewBinding(CommentBookingAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvCommentText = Utils.findRequiredViewAsType(source, R.id.tvCommentText, "field 'tvCommentText'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // The reply control must be a KzRegularTView in the layout, or the lookup throws.
    target.btReply = Utils.findRequiredViewAsType(source, R.id.btReply, "field 'btReply'", KzRegularTView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentBookingAdapter.MyViewHolder target = this.target;
    // A cleared target means unbind already ran once, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvCommentText = null;
    target.tvUserName = null;
    target.btReply = null;
    target.tvDateTime = null;
  }
}
