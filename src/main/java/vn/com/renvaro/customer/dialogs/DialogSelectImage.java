/*
 * Shows a media chooser whose gallery, photo camera, video camera and remove options each dismiss
 * the dialog and then report the tapped view's id to a listener. The factory methods pick the
 * mode: the media chooser keeps all options, while the image chooser hides video and remove. The
 * listener is set through setDialogListener or showDialog. Taps on the background, outside the
 * window or on the optional cancel button only dismiss, without calling the listener.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import vn.com.renvaro.jv.R;

public class DialogSelectImage extends Dialog {

    public static DialogSelectImage getMediaChooserDialog(Context context) {
        return new DialogSelectImage(context);
    }

    /**
     * Sets isImageOnly before any show, which matters because onCreate reads the flag only when
     * the dialog is first created.
     */
    public static DialogSelectImage getImageChooserDialog(Context context) {
        DialogSelectImage dlg = new DialogSelectImage(context);
        dlg.isImageOnly = true;
        return dlg;
    }

    /**
     * Same as the context variant, but takes its context from the fragment and also keeps the
     * fragment in _targetFragment.
     */
    public static DialogSelectImage getImageChooserDialog(Fragment fragment) {
        DialogSelectImage dlg = new DialogSelectImage(fragment.getContext());
        dlg.isImageOnly = true;
        dlg._targetFragment = fragment;
        return dlg;
    }

    public DialogSelectImage(@NonNull Context context) {
        super(context);
    }

    private Fragment _targetFragment;
    public boolean isImageOnly = false;
    private DialogImageListener _listener;

    public void setDialogListener(DialogImageListener listener) {
        _listener = listener;
    }

    public interface DialogImageListener {
        /**
         * Receives the resource id of the tapped option, such as R.id.image_gallery, so one
         * callback can tell all four options apart.
         */
        void onDialogSelectViewId(int viewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.customer_dialog_select_image);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        View btCancel = findViewById(R.id.buttonCancel);
        // The cancel button is wired only if the layout contains it.
        if (btCancel!=null)
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        View.OnClickListener onClickItem = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback; with no listener set, a tap only closes the
                // dialog.
                dismiss();
                if (_listener != null)
                    _listener.onDialogSelectViewId(v.getId());
            }
        };

        findViewById(R.id.image_gallery).setOnClickListener(onClickItem);
        findViewById(R.id.image_camera).setOnClickListener(onClickItem);
        findViewById(R.id.video_camera).setOnClickListener(onClickItem);
        findViewById(R.id.remove_image).setOnClickListener(onClickItem);

        // The window fills the screen, so the content root covers the area around the options, and
        // tapping it dismisses without calling the listener.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);

        if (isImageOnly) {
            findViewById(R.id.remove_image).setVisibility(View.GONE);
            findViewById(R.id.video_camera).setVisibility(View.GONE);
            // In image-only mode the camera option's background is cleared, since it remains next
            // to the gallery option alone.
            findViewById(R.id.image_camera).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Replaces any listener set earlier, then shows; the first show also runs onCreate.
     */
    public void showDialog(DialogImageListener listener) {
        _listener = listener;
        show();
    }
}
