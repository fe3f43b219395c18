/*
 * Binds six views of a FragFeedbackCheck layout (three radio buttons, two radio groups and the
 * root layout) to that fragment's fields by resource id, and sets the same fields back to null on
 * unbind.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

@SuppressWarnings("ALL")
public class FragFeedbackCheck_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were bound; set to null on unbind so that a second unbind can
   * be detected.
   */
  private FragFeedbackCheck target;

  @UiThread
  public FragFeedbackCheck_ViewBinding(FragFeedbackCheck target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType fails if the id is missing from the layout or the view
    // has the wrong type, so every one of these ids must exist.
    target.rdFinish = Utils.findRequiredViewAsType(source, R.id.rdFinish, "field 'rdFinish'", RadioButton.class);
    target.rdTransfer = Utils.findRequiredViewAsType(source, R.id.rdTransfer, "field 'rdTransfer'", RadioButton.class);
    target.rdCancel = Utils.findRequiredViewAsType(source, R.id.rdCancel, "field 'rdCancel'", RadioButton.class);
    target.v_status = Utils.findRequiredViewAsType(source, R.id.v_status, "field 'v_status'", RadioGroup.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    // The field name rgType differs from the id it reads, v_type.
    target.rgType = Utils.findRequiredViewAsType(source, R.id.v_type, "field 'rgType'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFeedbackCheck target = this.target;
    // Throws on a second call, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rdFinish = null;
    target.rdTransfer = null;
    target.rdCancel = null;
    target.v_status = null;
    target.layoutRoot = null;
    target.rgType = null;
  }
}
