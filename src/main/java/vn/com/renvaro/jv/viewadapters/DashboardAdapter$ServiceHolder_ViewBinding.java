/*
 * Fills twenty-three view fields of a ServiceHolder from the item's root view and clears them on
 * unbind. Every view is resolved in the constructor, so a missing id or wrong view class fails as
 * soon as the binding is made. After unbind the holder's fields are null and the binding cannot be
 * unbound again.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Binds the booking card views by id. Each lookup throws, naming the field, if the view is
 * missing or has another type.
 */
public class DashboardAdapter$ServiceHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private DashboardAdapter.ServiceHolder target;

  /**
   * Call on the main thread with the root view that holds all the ids below.
   */
  @UiThread
  public DashboardAdapter$ServiceHolder_ViewBinding(DashboardAdapter.ServiceHolder target,
      View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    // The camel-case fields tvCode, tvStatus and btnDetail map to snake-case ids (tv_code,
    // tv_status, btn_detail); every other field has the same name as its id.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Each amount row binds a LinearLayout plus a TextView for its value, e.g. layout_tax with
    // tv_tax; both must exist in the layout.
    target.layout_detail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layout_detail'", LinearLayout.class);
    target.layout_service_amount = Utils.findRequiredViewAsType(source, R.id.layout_service_amount, "field 'layout_service_amount'", LinearLayout.class);
    target.layout_tax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'layout_tax'", LinearLayout.class);
    target.layout_total_amount = Utils.findRequiredViewAsType(source, R.id.layout_total_amount, "field 'layout_total_amount'", LinearLayout.class);
    target.tv_tax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tv_tax'", TextView.class);
    target.tv_service_amount = Utils.findRequiredViewAsType(source, R.id.tv_service_amount, "field 'tv_service_amount'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_date_expire = Utils.findRequiredViewAsType(source, R.id.tv_date_expire, "field 'tv_date_expire'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    // These three are plain Buttons, unlike the KzButton views the feedback card binds.
    target.btn_quote = Utils.findRequiredViewAsType(source, R.id.btn_quote, "field 'btn_quote'", Button.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    // The payment and requirement sections each bind an outer layout and a separate _content
    // layout.
    target.layout_payment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layout_payment'", LinearLayout.class);
    target.layout_payment_content = Utils.findRequiredViewAsType(source, R.id.layout_payment_content, "field 'layout_payment_content'", LinearLayout.class);
    target.layout_requirement = Utils.findRequiredViewAsType(source, R.id.layout_requirement, "field 'layout_requirement'", LinearLayout.class);
    target.layout_requirement_content = Utils.findRequiredViewAsType(source, R.id.layout_requirement_content, "field 'layout_requirement_content'", LinearLayout.class);
    target.layout_elimination = Utils.findRequiredViewAsType(source, R.id.layout_elimination, "field 'layout_elimination'", LinearLayout.class);
    target.tv_eliminate = Utils.findRequiredViewAsType(source, R.id.tv_eliminate, "field 'tv_eliminate'", TextView.class);
  }

  /**
   * CallSuper: a subclass that overrides unbind must call this method, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.ServiceHolder target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set in the constructor, in the same order, so the holder keeps none of the
    // old item's views.
    target.tvEmail = null;
    target.tvDatetime = null;
    target.tvCode = null;
    target.tvStatus = null;
    target.layout_detail = null;
    target.layout_service_amount = null;
    target.layout_tax = null;
    target.layout_total_amount = null;
    target.tv_tax = null;
    target.tv_service_amount = null;
    target.tv_total_amount = null;
    target.tv_date_expire = null;
    target.layout_content = null;
    target.btn_quote = null;
    target.btn_check = null;
    target.btnDetail = null;
    target.layoutButton = null;
    target.layout_payment = null;
    target.layout_payment_content = null;
    target.layout_requirement = null;
    target.layout_requirement_content = null;
    target.layout_elimination = null;
    target.tv_eliminate = null;
  }
}
