/*
 * ButterKnife binding for MediaSliderItemFragment: the constructor finds frameVideo and layoutRoot
 * in the source view and assigns them to the target, failing if either id is missing or has
 * another type; unbind clears them.
 */
package vn.com.renvaro.customer.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class MediaSliderItemFragment_ViewBinding implements Unbinder {
  private MediaSliderItemFragment target;

  @UiThread
  public MediaSliderItemFragment_ViewBinding(MediaSliderItemFragment target, View source) {
    this.target = target;

    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSliderItemFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameVideo = null;
    target.layoutRoot = null;
  }
}
