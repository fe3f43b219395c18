/*
 * Binds the views and click handlers of a FragSendFeedbackNewDept fragment to an inflated layout,
 * then removes them again. The constructor finds each required view by id, casts it to the field's
 * type and assigns it to the fragment, so the fragment's fields are only usable after
 * construction. It keeps the two button views so that unbind can detach their listeners. unbind
 * clears every field it set and may run only once per binding.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ui.KzRegularTView;

public class FragSendFeedbackNewDept_ViewBinding implements Unbinder {
  private FragSendFeedbackNewDept target;

  /**
   * Transfer button, kept so unbind can detach its listener.
   */
  private View view2131689696;

  /**
   * Cancel button, kept for the same reason.
   */
  private View view2131689603;

  @UiThread
  public FragSendFeedbackNewDept_ViewBinding(final FragSendFeedbackNewDept target, View source) {
    this.target = target;

    View view;
    target.spinStaff = Utils.findRequiredViewAsType(source, R.id.spinStaff, "field 'spinStaff'", Spinner.class);
    // The fragment's tvContent field is filled from the view with id rvFieldContent.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.rvFieldContent, "field 'tvContent'", TextView.class);
    target.edtDate = Utils.findRequiredViewAsType(source, R.id.edtDate, "field 'edtDate'", KzRegularTView.class);
    target.v_datebutton = Utils.findRequiredViewAsType(source, R.id.v_datebutton, "field 'v_datebutton'", FrameLayout.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.vgThumbnail = Utils.findRequiredViewAsType(source, R.id.vgThumbnail, "field 'vgThumbnail'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnTransfer, "method 'send'");
    view2131689696 = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls send only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragSendFeedbackNewDept target = this.target;
    // target is null only after an earlier unbind, so a second call fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the guard above.
    this.target = null;

    target.spinStaff = null;
    target.tvContent = null;
    target.edtDate = null;
    target.v_datebutton = null;
    target.layoutRoot = null;
    target.edtContent = null;
    target.vgThumbnail = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // anonymous listeners, which point back to the fragment.
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
  }
}
