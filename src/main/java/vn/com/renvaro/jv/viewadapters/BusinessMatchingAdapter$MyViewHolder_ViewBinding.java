/*
 * ButterKnife binding for the matching-list row holder. Its constructor assigns the title,
 * content, period, detail and contact views found by id in the source view, and it must run on the
 * UI thread. unbind nulls each of those fields and the target, so the holder no longer references
 * the views. A second unbind throws.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class BusinessMatchingAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BusinessMatchingAdapter.MyViewHolder target;

  @UiThread
  public BusinessMatchingAdapter$MyViewHolder_ViewBinding(BusinessMatchingAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the inflated row or the view is
    // not a TextView. This includes the two button fields, which are bound as TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessMatchingAdapter.MyViewHolder target = this.target;
    // The target is cleared before the fields, so any later unbind hits the null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvPeriod = null;
    target.btnDetail = null;
    target.btnContact = null;
  }
}
