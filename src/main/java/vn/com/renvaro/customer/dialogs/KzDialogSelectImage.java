/*
 * Shows a full-screen media chooser layout with the dialog animation, and a tap on the content
 * root dismisses it. A listener is stored through setDialogListener or showDialog, and showDialog
 * replaces whatever was set before.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import vn.com.renvaro.jv.R;

public class KzDialogSelectImage extends Dialog {

    public static KzDialogSelectImage getMediaChooserDialog(Context context) {
        return new KzDialogSelectImage(context);
    }

    public KzDialogSelectImage(@NonNull Context context) {
        super(context);
    }

    private DialogImageListener _listener;

    public void setDialogListener(DialogImageListener listener) {
        _listener = listener;
    }

    public interface DialogImageListener {
        void onDialogSelectViewId(int viewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_dlg_select_image);
        // The transparent full-screen window leaves only the layout's own views visible, and it
        // makes the content root span the whole screen for the dismiss tap below.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces any earlier listener, then shows; the first show also runs onCreate.
     */
    public void showDialog(DialogImageListener listener) {
        _listener = listener;
        show();
    }
}
