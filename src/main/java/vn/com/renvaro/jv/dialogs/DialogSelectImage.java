/*
 * A full-screen chooser dialog that reports which option view was tapped: gallery, photo camera,
 * video camera or remove. The factories build it either as a full media chooser or in image-only
 * mode, which hides remove and video. The caller sets a listener, usually through showDialog, and
 * receives the tapped view's id after the dialog has been dismissed. isImageOnly is read in
 * onCreate, so it has to be set before the dialog is first shown.
 */
package vn.com.renvaro.jv.dialogs;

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
    public interface DialogImageListener {
        /**
         * Receives the id of the tapped option view, one of the four R.id values wired in
         * onCreate.
         */
        void onDialogSelectViewId(int selectedViewId);
    }

    public boolean isImageOnly = false;
    private DialogImageListener _listener;
    private Fragment _targetFragment;

    public DialogSelectImage(@NonNull Context context) {
        super(context);
    }

    public void setDialogListener(DialogImageListener listener) {
        this._listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_select_image);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        View buttonCancel = findViewById(R.id.buttonCancel);
        if (buttonCancel != null)
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        View.OnClickListener onClickImage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then passes the tapped view's id; with no listener set, the tap
                // only closes the dialog.
                dismiss();
                if (_listener != null) {
                    _listener.onDialogSelectViewId(view.getId());
                }
            }
        };
        findViewById(R.id.image_gallery).setOnClickListener(onClickImage);
        findViewById(R.id.image_camera).setOnClickListener(onClickImage);
        findViewById(R.id.video_camera).setOnClickListener(onClickImage);
        findViewById(R.id.remove_image).setOnClickListener(onClickImage);

        // Taps on the content root that no option view consumes close the dialog; since the window
        // fills the screen, this covers the area around the options.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);

        // Read only here, and onCreate runs once, so changing isImageOnly after the first show
        // does not change the layout.
        if (isImageOnly) {
            findViewById(R.id.remove_image).setVisibility(View.GONE);
            findViewById(R.id.video_camera).setVisibility(View.GONE);
            findViewById(R.id.image_camera).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Replaces any listener given earlier through setDialogListener before showing.
     */
    public void showDialog(DialogImageListener dialogListener) {
        this._listener = dialogListener;
        show();
    }

    public static DialogSelectImage getMediaChooserDialog(Context context) {
        return new DialogSelectImage(context);
    }

    public static DialogSelectImage getImageChooserDialog(Context context) {
        DialogSelectImage dialog = new DialogSelectImage(context);
        dialog.isImageOnly = true;
        return dialog;
    }

    /**
     * Builds the same image-only dialog from the fragment's context and also keeps the fragment in
     * _targetFragment.
     */
    public static DialogSelectImage getImageChooserDialog(Fragment fragment) {
        DialogSelectImage dialog = new DialogSelectImage(fragment.getContext());
        dialog.isImageOnly = true;
        dialog._targetFragment = fragment;
        return dialog;
    }
}
