/*
 * Fills the five view fields of a SurveyHoder from its root view in the constructor and nulls them
 * in unbind, which may be called only once.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Binds the survey row views by id. Each lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class DashboardAdapter$SurveyHoder_ViewBinding implements Unbinder {
  /**
   * Null once unbound.
   */
  private DashboardAdapter.SurveyHoder target;

  @UiThread
  public DashboardAdapter$SurveyHoder_ViewBinding(DashboardAdapter.SurveyHoder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // The two buttons use snake-case ids (btn_skip, btn_do) while their fields are camel-case.
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.SurveyHoder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.btnSkip = null;
    target.btnDo = null;
  }
}
