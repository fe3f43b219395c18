/*
 * Connects FragSendFeedbackNewCs's annotated fields and click methods to the views of an inflated
 * layout: the constructor looks up each view by id, and unbind reverses that work. Each lookup
 * uses Butterknife's required variant, which throws if the id is missing or the view has the wrong
 * type. The two button views are kept in fields so their listeners can be removed later.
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

public class FragSendFeedbackNewCs_ViewBinding implements Unbinder {
  private FragSendFeedbackNewCs target;

  private View view2131296372;

  private View view2131296364;

  @UiThread
  public FragSendFeedbackNewCs_ViewBinding(final FragSendFeedbackNewCs target, View source) {
    this.target = target;

    View view;
    target.spinDept = Utils.findRequiredViewAsType(source, R.id.spinDept, "field 'spinDept'", Spinner.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.rvFieldContent, "field 'tvContent'", TextView.class);
    target.vgThumbnail = Utils.findRequiredViewAsType(source, R.id.vgThumbnail, "field 'vgThumbnail'", ViewPager.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layoutRoot, "field 'layoutRoot'", LinearLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnTransfer, "method 'send'");
    view2131296372 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a rapid double tap is less likely to run send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    view2131296364 = view;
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
    FragSendFeedbackNewCs target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinDept = null;
    target.tvContent = null;
    target.vgThumbnail = null;
    target.layoutRoot = null;
    target.edtContent = null;

    // Removing the listeners drops their references to the fragment.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
  }
}
