/*
 * Fills MediaSliderItemFragment's three view fields by looking up ids in the given root view, and
 * sets them back to null on unbind.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.github.chrisbanes.photoview.PhotoView;

import vn.com.renvaro.jv.R;

public class MediaSliderItemFragment_ViewBinding implements Unbinder {
  private MediaSliderItemFragment target;

  @UiThread
  public MediaSliderItemFragment_ViewBinding(MediaSliderItemFragment target, View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", PhotoView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", RelativeLayout.class);
    // The view with the simple_player_view id must be a JZVideoPlayerStandard, or the lookup
    // fails.
    target.simplePlayerView = Utils.findRequiredViewAsType(source, R.id.simple_player_view, "field 'simplePlayerView'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaSliderItemFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call before the fields are
    // reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views, including the video player, be released while the
    // fragment object lives on.
    target.imgView = null;
    target.layoutRoot = null;
    target.simplePlayerView = null;
  }
}
