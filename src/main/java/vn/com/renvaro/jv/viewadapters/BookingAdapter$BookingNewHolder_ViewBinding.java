/*
 * Connects each view field of a BookingAdapter.BookingNewHolder to its view in the inflated row,
 * and later clears those fields. The constructor looks up every id in source with
 * Utils.findRequiredViewAsType and assigns each result to the holder's package-private field.
 * unbind sets the same fields back to null. After unbind the holder's views are gone, so it must
 * not be bound to data again. unbind may run only once for each binding object.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class BookingAdapter$BookingNewHolder_ViewBinding implements Unbinder {
  private BookingAdapter.BookingNewHolder target;

  /**
   * Runs on the UI thread. All 24 lookups are required. If an id is missing from the row layout,
   * or the view there has a different type, findRequiredViewAsType throws an exception whose
   * message includes the quoted field description. The row layout must therefore contain every one
   * of these ids.
   */
  @UiThread
  public BookingAdapter$BookingNewHolder_ViewBinding(BookingAdapter.BookingNewHolder target,
      View source) {
    // The stored target is the only record of whether the bindings are still live; unbind nulls
    // it.
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvDatetime = Utils.findRequiredViewAsType(source, R.id.tvDatetime, "field 'tvDatetime'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.layout_detail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layout_detail'", LinearLayout.class);
    target.tv_service_amount = Utils.findRequiredViewAsType(source, R.id.tv_service_amount, "field 'tv_service_amount'", TextView.class);
    target.tv_tax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tv_tax'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_eliminate = Utils.findRequiredViewAsType(source, R.id.tv_eliminate, "field 'tv_eliminate'", TextView.class);
    target.layout_payment_content = Utils.findRequiredViewAsType(source, R.id.layout_payment_content, "field 'layout_payment_content'", LinearLayout.class);
    target.btn_quote = Utils.findRequiredViewAsType(source, R.id.btn_quote, "field 'btn_quote'", Button.class);
    target.btn_check = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btn_check'", Button.class);
    target.layout_payment = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'layout_payment'", LinearLayout.class);
    target.layout_elimination = Utils.findRequiredViewAsType(source, R.id.layout_elimination, "field 'layout_elimination'", LinearLayout.class);
    target.status_background = Utils.findRequiredViewAsType(source, R.id.status_background, "field 'status_background'", ImageView.class);
    target.tv_date_expire = Utils.findRequiredViewAsType(source, R.id.tv_date_expire, "field 'tv_date_expire'", TextView.class);
    target.btn_detail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btn_detail'", Button.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    target.layout_total_amount = Utils.findRequiredViewAsType(source, R.id.layout_total_amount, "field 'layout_total_amount'", LinearLayout.class);
    target.layout_tax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'layout_tax'", LinearLayout.class);
    target.layout_service_amount = Utils.findRequiredViewAsType(source, R.id.layout_service_amount, "field 'layout_service_amount'", LinearLayout.class);
    target.layout_requirement_content = Utils.findRequiredViewAsType(source, R.id.layout_requirement_content, "field 'layout_requirement_content'", LinearLayout.class);
    target.layout_requirement = Utils.findRequiredViewAsType(source, R.id.layout_requirement, "field 'layout_requirement'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingAdapter.BookingNewHolder target = this.target;
    // On a second call target is already null and this throws, so each binding can be cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is kept in a local first, so the field can be nulled here while the local still
    // reaches the holder's fields below.
    this.target = null;

    target.tvStatus = null;
    target.tvEmail = null;
    target.tvCode = null;
    target.tvDatetime = null;
    target.layout_content = null;
    target.layout_detail = null;
    target.tv_service_amount = null;
    target.tv_tax = null;
    target.tv_total_amount = null;
    target.tv_eliminate = null;
    target.layout_payment_content = null;
    target.btn_quote = null;
    target.btn_check = null;
    target.layout_payment = null;
    target.layout_elimination = null;
    target.status_background = null;
    target.tv_date_expire = null;
    target.btn_detail = null;
    target.layoutButton = null;
    target.layout_total_amount = null;
    target.layout_tax = null;
    target.layout_service_amount = null;
    target.layout_requirement_content = null;
    target.layout_requirement = null;
  }
}
