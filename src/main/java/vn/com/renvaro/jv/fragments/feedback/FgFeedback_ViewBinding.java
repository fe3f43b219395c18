/*
 * Fills FgFeedback's five view fields from a root view by id and clears them again on unbind.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FgFeedback_ViewBinding implements Unbinder {
  private FgFeedback target;

  @UiThread
  public FgFeedback_ViewBinding(FgFeedback target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view is of another type. The
    // quoted field name is used in that error message.
    target.tab_feedback_new = Utils.findRequiredViewAsType(source, R.id.tab_feedback_new, "field 'tab_feedback_new'", LinearLayout.class);
    target.tab_feedback_processing = Utils.findRequiredViewAsType(source, R.id.tab_feedback_processing, "field 'tab_feedback_processing'", LinearLayout.class);
    target.tab_feedback_finish = Utils.findRequiredViewAsType(source, R.id.tab_feedback_finish, "field 'tab_feedback_finish'", LinearLayout.class);
    target.vgFeedback = Utils.findRequiredViewAsType(source, R.id.vgFeedback, "field 'vgFeedback'", ViewPager.class);
    target.name_tab_feedback_processing = Utils.findRequiredViewAsType(source, R.id.name_tab_feedback_processing, "field 'name_tab_feedback_processing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgFeedback target = this.target;
    // Unbinding works only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.tab_feedback_new = null;
    target.tab_feedback_processing = null;
    target.tab_feedback_finish = null;
    target.vgFeedback = null;
    target.name_tab_feedback_processing = null;
  }
}
