/*
 * Copies ten LinearLayout bottom-sheet entries out of an inflated view tree into a
 * FragFeedbackBottomSheet's fields, and clears them again on unbind. The constructor must run on
 * the UI thread against a view that contains every listed id. After that, unbind may be called at
 * most once.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class FragFeedbackBottomSheet_ViewBinding implements Unbinder {
  private FragFeedbackBottomSheet target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails if the id is absent from source or the
   * view is not a LinearLayout, so the layout must contain all ten ids. The quoted field name is
   * used only in that failure's message.
   */
  @UiThread
  public FragFeedbackBottomSheet_ViewBinding(FragFeedbackBottomSheet target, View source) {
    this.target = target;

    target.fragment_feedback_bottom_sheet_verify =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_verify, "field 'fragment_feedback_bottom_sheet_verify'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_cancel =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_cancel, "field 'fragment_feedback_bottom_sheet_cancel'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_customer_feedback =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_customer_feedback, "field 'fragment_feedback_bottom_sheet_customer_feedback'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_approve =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_approve, "field 'fragment_feedback_bottom_sheet_approve'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_move =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_move, "field 'fragment_feedback_bottom_sheet_move'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_asign =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_asign, "field 'fragment_feedback_bottom_sheet_asign'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_return =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_return, "field 'fragment_feedback_bottom_sheet_return'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_transfer_dept =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_transfer_dept, "field 'fragment_feedback_bottom_sheet_transfer_dept'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_check =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_check, "field 'fragment_feedback_bottom_sheet_check'", LinearLayout.class);
    target.fragment_feedback_bottom_sheet_ranking =
        Utils.findRequiredViewAsType(source, R.id.fragment_feedback_bottom_sheet_ranking, "field 'fragment_feedback_bottom_sheet_ranking'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragFeedbackBottomSheet target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the fragment once unbind has
    // run.
    this.target = null;

    // Each bound field is nulled so the fragment keeps no references to views from the released
    // layout.
    target.fragment_feedback_bottom_sheet_verify = null;
    target.fragment_feedback_bottom_sheet_cancel = null;
    target.fragment_feedback_bottom_sheet_customer_feedback = null;
    target.fragment_feedback_bottom_sheet_approve = null;
    target.fragment_feedback_bottom_sheet_move = null;
    target.fragment_feedback_bottom_sheet_asign = null;
    target.fragment_feedback_bottom_sheet_return = null;
    target.fragment_feedback_bottom_sheet_transfer_dept = null;
    target.fragment_feedback_bottom_sheet_check = null;
    target.fragment_feedback_bottom_sheet_ranking = null;
  }
}
