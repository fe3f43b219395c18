/*
 * Links the views in FragBookingCheckProcess's layout to its fields for ButterKnife. The
 * constructor looks up each required view by id in source, checks its type and assigns it to the
 * target. unbind drops the target and sets every one of those fields to null.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class FragBookingCheckProcess_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  private FragBookingCheckProcess target;

  @UiThread
  public FragBookingCheckProcess_ViewBinding(FragBookingCheckProcess target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is not
    // found or the view has the wrong type, so a layout change fails here right away.
    target.rdStart = Utils.findRequiredViewAsType(source, R.id.rd_start, "field 'rdStart'", RadioButton.class);
    target.rdFinish = Utils.findRequiredViewAsType(source, R.id.rd_finish, "field 'rdFinish'", RadioButton.class);
    target.rdCancel = Utils.findRequiredViewAsType(source, R.id.rd_cancel, "field 'rdCancel'", RadioButton.class);
    target.rdTransfer = Utils.findRequiredViewAsType(source, R.id.rd_transfer, "field 'rdTransfer'", RadioButton.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    // The date view is bound as a KzRegularTView, so the layout must hold that type at this id.
    target.edtDate = Utils.findRequiredViewAsType(source, R.id.edt_date, "field 'edtDate'", KzRegularTView.class);
    target.v_datebutton = Utils.findRequiredViewAsType(source, R.id.v_datebutton, "field 'v_datebutton'", FrameLayout.class);
    target.tvServiceCode = Utils.findRequiredViewAsType(source, R.id.tv_service_code, "field 'tvServiceCode'", TextView.class);
    target.tvBookingCode = Utils.findRequiredViewAsType(source, R.id.tv_booking_code, "field 'tvBookingCode'", TextView.class);
    target.tvTaskContent = Utils.findRequiredViewAsType(source, R.id.tv_task_content, "field 'tvTaskContent'", TextView.class);
    target.labelTaskContent = Utils.findRequiredViewAsType(source, R.id.label_task_content, "field 'labelTaskContent'", TextView.class);
    target.validStatus = Utils.findRequiredViewAsType(source, R.id.validStatus, "field 'validStatus'", TextView.class);
    target.tvContentRequired = Utils.findRequiredViewAsType(source, R.id.tv_content_required, "field 'tvContentRequired'", TextView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragBookingCheckProcess target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the view references are released once.
    this.target = null;

    target.rdStart = null;
    target.rdFinish = null;
    target.rdCancel = null;
    target.rdTransfer = null;
    target.layoutRoot = null;
    target.edtContent = null;
    target.edtDate = null;
    target.v_datebutton = null;
    target.tvServiceCode = null;
    target.tvBookingCode = null;
    target.tvTaskContent = null;
    target.labelTaskContent = null;
    target.validStatus = null;
    target.tvContentRequired = null;
    target.layoutDate = null;
  }
}
