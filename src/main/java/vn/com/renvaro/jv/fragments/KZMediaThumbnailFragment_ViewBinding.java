/*
 * Fills KZMediaThumbnailFragment's three view fields by looking up ids in the given root view, and
 * sets them back to null on unbind.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class KZMediaThumbnailFragment_ViewBinding implements Unbinder {
  private KZMediaThumbnailFragment target;

  @UiThread
  public KZMediaThumbnailFragment_ViewBinding(KZMediaThumbnailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, so the
    // layout and these fields must stay in step.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frameVideo, "field 'frameVideo'", FrameLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KZMediaThumbnailFragment target = this.target;
    // Each binding can be unbound once. target is cleared before the fields, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the old view hierarchy.
    target.imgView = null;
    target.frameVideo = null;
    target.layoutRoot = null;
  }
}
