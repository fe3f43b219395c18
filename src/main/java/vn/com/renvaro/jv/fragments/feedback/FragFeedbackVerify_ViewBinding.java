/*
 * Binds FragFeedbackVerify's root layout and its type radio group by resource id when its view is
 * created, and sets both fields back to null on unbind.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

@SuppressWarnings("ALL")
public class FragFeedbackVerify_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call finds it null and throws IllegalStateException.
   */
  private FragFeedbackVerify target;

  @UiThread
  public FragFeedbackVerify_ViewBinding(FragFeedbackVerify target, View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    // The field rgType is read from the layout id v_type. Butterknife fails here if that id is
    // missing or is not a RadioGroup.
    target.rgType = Utils.findRequiredViewAsType(source, R.id.v_type, "field 'rgType'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFeedbackVerify target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.rgType = null;
  }
}
