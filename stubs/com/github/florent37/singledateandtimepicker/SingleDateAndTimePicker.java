// Stand-in for SingleDateAndTimePicker: a view to pick a day and a time of day, which says when
// the picked day is today.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library, which shows the day, hour and minute as wheels in one row, this stub stacks
 * the platform's DatePicker and TimePicker under a separate label for the today text.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    private final TextView mTodayLabel;
    private final DatePicker mDatePicker;
    private final TimePicker mTimePicker;
    private String mTodayText;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTodayLabel = new TextView(context);
        mTodayLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mTodayLabel);
        mDatePicker = new DatePicker(context);
        addView(mDatePicker);
        mTimePicker = new TimePicker(context);
        addView(mTimePicker);
        Calendar now = Calendar.getInstance();
        mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        showTodayLabel();
                    }
                });
        showTodayLabel();
    }

    /** The text shown while the picked day is today. */
    public void setTodayText(String todayText) {
        mTodayText = todayText;
        showTodayLabel();
    }

    /** The picked day and time, to the minute. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private void showTodayLabel() {
        Calendar now = Calendar.getInstance();
        boolean today = mDatePicker.getYear() == now.get(Calendar.YEAR)
                && mDatePicker.getMonth() == now.get(Calendar.MONTH)
                && mDatePicker.getDayOfMonth() == now.get(Calendar.DAY_OF_MONTH);
        mTodayLabel.setText(mTodayText);
        mTodayLabel.setVisibility(today && mTodayText != null ? VISIBLE : GONE);
    }
}
