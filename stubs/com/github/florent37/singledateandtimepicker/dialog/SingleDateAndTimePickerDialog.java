// Stand-in for SingleDateAndTimePickerDialog: a dialog holding a SingleDateAndTimePicker that hands
// the picked date to its listener when the user confirms.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

public class SingleDateAndTimePickerDialog {
    public interface Listener {
        void onDateSelected(Date date);
    }

    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    private final Builder mBuilder;

    private SingleDateAndTimePickerDialog(Builder builder) {
        mBuilder = builder;
    }

    public void display() {
        final SingleDateAndTimePicker picker = new SingleDateAndTimePicker(mBuilder.context);
        if (mBuilder.todayText != null) {
            picker.setTodayText(mBuilder.todayText);
        }
        // Unlike the library, which slides its picker up from the bottom of the screen, this stub
        // shows it in a platform AlertDialog with OK and Cancel buttons.
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mBuilder.listener != null) {
                            mBuilder.listener.onDateSelected(picker.getDate());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        if (mBuilder.displayListener != null) {
            mBuilder.displayListener.onDisplayed(picker);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String todayText;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The platform's pickers used here have no curved look to switch on. */
        public Builder curved() {
            return this;
        }

        public Builder todayText(String todayText) {
            this.todayText = todayText;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).display();
        }
    }
}
