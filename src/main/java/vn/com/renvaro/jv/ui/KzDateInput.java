/*
 * Date field that inflates v_input_date and opens a DatePickerDialog when the inflated view is
 * clicked or gains focus, hiding the soft keyboard first. The chosen date is kept as epoch
 * milliseconds in dateValue and shown in tvDateValue through KZDateUtils.getString. dateValue
 * stays 0 until a date is picked. The picker opens on the stored date, or on today while it is
 * still 0.
 */
package vn.com.renvaro.jv.ui;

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

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class KzDateInput extends FrameLayout {
    long dateValue;
    TextView tvValue;

    public KzDateInput(@NonNull Context context) {
        super(context);
        init();
    }

    public KzDateInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input_date);
        addView(view);

        tvValue = view.findViewById(R.id.tvDateValue);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.error("click...date.");
                ViewHelper.closeKeyboard(getContext(), view);
                showPicker();
            }
        });
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ViewHelper.closeKeyboard(getContext(), view);
                    showPicker();
                }
            }
        });
    }

    public long getDateValue() {
        return dateValue;
    }

    private void showPicker() {
        DatePickerDialog.OnDateSetListener fromDateEnd = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Calendar.getInstance carries the current time of day, and set(year, month, day)
                // leaves it in place, so dateValue holds the picked day at the moment of picking,
                // in the default time zone; the month is zero-based in both DatePicker and
                // Calendar.
                newDate.set(year, monthOfYear, dayOfMonth);

                dateValue = newDate.getTimeInMillis();
                tvValue.setText(KZDateUtils.getString(newDate.getTimeInMillis()));
            }
        };
        Calendar cDate = Calendar.getInstance();
        if (dateValue > 0) {
            cDate.setTimeInMillis(this.dateValue);
        }
        int mDay = cDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = cDate.get(Calendar.MONTH);
        int mYear = cDate.get(Calendar.YEAR);
        DatePickerDialog dialog = new DatePickerDialog(getContext(),
                fromDateEnd,
                mYear, mMonth, mDay);
        dialog.setTitle(getResources().getString(R.string.select_date));
        // Days before today cannot be picked; the minimum sits one second before now.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        dialog.show();
    }

    public void setError(String s) {
        // Focus moves to the text view so that its error message is shown.
        tvValue.requestFocus();
        tvValue.setError(s);
    }

    public void setHint(String s){
        tvValue.setHint(s);
    }
}
