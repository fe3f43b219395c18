/*
 * Connects ActivitySurvey's title, content container and submit view to their ids inside a root
 * view, and nulls them again on unbind. The one-argument constructor uses the window's decor view
 * as that root.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivitySurvey_ViewBinding implements Unbinder {
  private ActivitySurvey target;

  @UiThread
  public ActivitySurvey_ViewBinding(ActivitySurvey target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySurvey_ViewBinding(ActivitySurvey target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    // The submit control is looked up by the btn_send_survey id as a TextView, so the layout's
    // view there must be a TextView or a subclass of it.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_send_survey, "field 'btnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySurvey target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutContent = null;
    target.btnSubmit = null;
  }
}
