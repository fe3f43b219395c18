/*
 * Gives ActivityFeedbackReturn's seven view fields their views by id and nulls them again in
 * unbind. Each lookup goes through the ButterKnife required-view helper, which throws if an id is
 * missing or the view has another type. The target reference is cleared on unbind, so a second
 * call throws.
 */
package vn.com.renvaro.jv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class ActivityFeedbackReturn_ViewBinding implements Unbinder {
  private ActivityFeedbackReturn target;

  @UiThread
  public ActivityFeedbackReturn_ViewBinding(ActivityFeedbackReturn target) {
    // The one-argument form looks views up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityFeedbackReturn_ViewBinding(ActivityFeedbackReturn target, View source) {
    this.target = target;

    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.rgRank = Utils.findRequiredViewAsType(source, R.id.rgRank, "field 'rgRank'", RadioGroup.class);
    target.edtRankMessage = Utils.findRequiredViewAsType(source, R.id.edt_rank_message, "field 'edtRankMessage'", EditText.class);
    target.tvLabelRanking = Utils.findRequiredViewAsType(source, R.id.tv_label_ranking, "field 'tvLabelRanking'", TextView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFeedbackReturn target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views after unbinding.
    target.edtContent = null;
    target.btnSend = null;
    target.tvCode = null;
    target.rgRank = null;
    target.edtRankMessage = null;
    target.tvLabelRanking = null;
    target.layoutRoot = null;
  }
}
