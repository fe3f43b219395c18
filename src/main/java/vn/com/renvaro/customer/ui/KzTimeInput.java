/*
 * Shows a tappable time field that opens a 24-hour time picker limited to 07:00–17:00 and writes
 * the chosen time back as zero-padded HH:mm text. init inflates the input layout and keeps its
 * value TextView. A click on the layout, or the layout gaining focus, hides the keyboard and then
 * opens the picker. hour and min hold the picker's starting time, 07:00 by default, and are
 * updated by setTime or by each pick; getTime reads the displayed text, not these fields.
 */
package vn.com.renvaro.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.jv.R;

public class KzTimeInput extends FrameLayout {
    public KzTimeInput(@NonNull Context context) {
        super(context);
        init();
    }

    public KzTimeInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    TextView tvValue;
    int hour = 7, min = 0;

    public void init() {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_input_date);
        addView(view);
        tvValue = view.findViewById(R.id.tvDateValue);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHelper.closeKeyboard(getContext(), view);
                showTimePicker();
            }
        });
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ViewHelper.closeKeyboard(getContext(), view);
                    showTimePicker();
                }
            }
        });
        tvValue.setHint("HH:mm");
    }

    public String getTime() {
        return tvValue.getText().toString().trim();
    }

    /**
     * Only changes where the picker starts; the displayed text stays the same until the user picks
     * a time.
     */
    public void setTime(int hour, int min) {
        this.hour = hour;
        this.min = min;
    }

    private void showTimePicker() {
        Calendar.getInstance();
        TimePickerDialog picker;
        picker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
                hour = hourOfDay;
                min = minute;
                // Single digits are padded, so hour 9 and minute 5 become "09:05".
                tvValue.setText((hour < 10 ? "0" : "") + hour + ":" + (min < 10 ? "0" : "") + min);
            }
        }, hour, min, true);
        picker.setMinTime(7, 0, 0);
        picker.setMaxTime(17, 0, 0);
        // The picker needs the activity's fragment manager. If the context is not an Activity, the
        // cast fails, the exception is printed and no picker appears.
        try {
            picker.show(((Activity) getContext()).getFragmentManager(), "Time picker");
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

    }

    public void setError(String error) {
        tvValue.requestFocus();
        tvValue.setError(error);
    }

    public void setHint(String hint) {
        tvValue.setHint(hint);
    }
}
