/*
 * Binds the seven view fields of FragBookingReturn from an inflated view and releases them again.
 * The constructor looks up each id with findRequiredViewAsType, which fails when the view is
 * missing or of the wrong type. unbind nulls every field.
 */
package vn.com.renvaro.jv.fragments.booking;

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

public class FragBookingReturn_ViewBinding implements Unbinder {
  private FragBookingReturn target;

  @UiThread
  public FragBookingReturn_ViewBinding(FragBookingReturn target, View source) {
    this.target = target;

    // Each lookup passes the field name, so a failure names the field that could not be bound.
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
    FragBookingReturn target = this.target;
    // The target is cleared first, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.btnSend = null;
    target.tvCode = null;
    target.rgRank = null;
    target.edtRankMessage = null;
    target.tvLabelRanking = null;
    target.layoutRoot = null;
  }
}
