/*
 * A tappable date field: it inflates a layout holding a text view, and on a click or on gaining
 * focus it hides the soft keyboard and opens a date picker dialog. The picked date is stored as
 * epoch milliseconds in dateValue and shown in tvValue as text formatted by KZDateUtils. The
 * picker opens on the stored date, or on today when nothing has been picked, and disables days
 * before the current moment. Callers read the choice through getDateValue and report validation
 * problems through setError.
 */
package vn.com.renvaro.customer.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Calendar;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class KzDateInput extends FrameLayout {
    TextView tvValue;
    /**
     * Milliseconds of the chosen date; 0 means nothing has been picked yet, which showPicker tests
     * with dateValue > 0.
     */
    long dateValue;

    public KzDateInput(@NonNull Context context) {
        super(context);
        init();
    }

    public KzDateInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Public and run by both constructors; a second call would add another inflated layout and
     * point tvValue at the new one.
     */
    public void init() {
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_input_date);
        addView(v);
        tvValue = (TextView) v.findViewById(R.id.tvDateValue);


        addException(v);
        addOnFocusAction(v);
    }

    public long getDateValue() {
        return dateValue;
    }

    private void addOnFocusAction(View v) {
        v.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewHelper.closeKeyboard(getContext(), v);
                    showPicker();
                }
            }
        });
    }

    private void addException(View v) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("click...date.");
                ViewHelper.closeKeyboard(getContext(), v);
                showPicker();
            }
        });
    }

    private void showPicker() {
        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The Calendar starts at the current instant and set() replaces only year, month
                // and day, so the stored value keeps the time of day at which the dialog was
                // confirmed; monthOfYear is zero-based, matching Calendar.MONTH.
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                dateValue = c.getTimeInMillis();
                tvValue.setText(KZDateUtils.getDateString(c.getTime()));
            }
        };

        int mDay;
        int mMonth;
        int mYear;

        final Calendar c = Calendar.getInstance();
        // Example: with dateValue 0 the dialog opens on today; after a pick it reopens on the
        // picked day.
        if (dateValue > 0) {
            c.setTimeInMillis(dateValue);
        }
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), pickerListener, mYear, mMonth, mDay);
        mDatePicker.setTitle(getResources().getString(R.string.select_date));
        // The minimum is one second before now, so today stays selectable while every earlier day
        // is disabled.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        mDatePicker.show();
    }

    public void setError(String error) {
        // TextView shows its error popup only while focused, so focus is moved to tvValue before
        // the error is set.
        tvValue.requestFocus();
        tvValue.setError(error);
    }

    public void setHint(String hint) {
        tvValue.setHint(hint);
    }
}
