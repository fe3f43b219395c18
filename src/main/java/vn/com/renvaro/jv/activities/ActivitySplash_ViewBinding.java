/*
 * Connects ActivitySplash's six dot fields to the views with ids img1 to img6 inside a root view,
 * and clears them again on unbind. ButterKnife.bind(activity) reaches this class through the
 * one-argument constructor, which uses the window's decor view as the root.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivitySplash_ViewBinding implements Unbinder {
  private ActivitySplash target;

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target) {
    // The decor view holds the window's whole content, so every id in the layout set by
    // setContentView can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySplash_ViewBinding(ActivitySplash target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView; the quoted field
    // name appears in that error message.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySplash target = this.target;
    // A second unbind is rejected, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
  }
}
