/*
 * Connects the views and buttons of FragSendFeedbackTransferDepartment to an inflated layout and
 * later disconnects them. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it to the fragment. It routes the transfer and cancel buttons to send
 * and cancel, keeping those two views for unbind. unbind nulls the fragment's fields and detaches
 * both listeners, and may be called only once.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.renvaro.jv.R;

public class FragSendFeedbackTransferDepartment_ViewBinding implements Unbinder {
  private FragSendFeedbackTransferDepartment target;

  /**
   * Transfer button, kept so unbind can remove its listener.
   */
  private View view2131689703;

  private View view2131689603;

  @UiThread
  public FragSendFeedbackTransferDepartment_ViewBinding(final FragSendFeedbackTransferDepartment target,
      View source) {
    this.target = target;

    View view;
    target.spinDept = Utils.findRequiredViewAsType(source, R.id.spinDept, "field 'spinDept'", Spinner.class);
    // The tvContent field is taken from the view with id rvFieldContent.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.rvFieldContent, "field 'tvContent'", TextView.class);
    target.vgThumbnail = Utils.findRequiredViewAsType(source, R.id.vgThumbnail, "field 'vgThumbnail'", ViewPager.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnTransfer, "method 'send'");
    view2131689703 = view;
    // The debouncing listener drops repeated clicks until it resets on the main thread, which
    // keeps a double tap from posting the transfer twice.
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
    FragSendFeedbackTransferDepartment target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinDept = null;
    target.tvContent = null;
    target.vgThumbnail = null;
    target.layoutRoot = null;
    target.edtContent = null;

    // Detaching the listeners stops the buttons from keeping the fragment reachable through the
    // anonymous listeners.
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
  }
}
