/*
 * A tap-to-pick time field. Tapping or focusing the inflated row closes the soft keyboard and
 * opens a 24-hour TimePickerDialog limited to 07:00 through 17:00, and the picked time is written
 * to tvValue as "HH:mm". hour and min seed the dialog and are updated by setTime and by each pick.
 * getTime returns the displayed text, which stays empty until a time is picked, because setTime
 * does not change the text.
 */
package vn.com.renvaro.jv.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Locale;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;

public class KzTimeInput extends FrameLayout {
    TextView tvValue;
    /**
     * The dialog's starting time, defaulting to 7:00, which is also the lower bound of the allowed
     * range.
     */
    int hour = 7, min = 0;

    public KzTimeInput(@NonNull Context context) {
        super(context);
        init();
    }

    public KzTimeInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input_date);
        addView(v);
        tvValue = (TextView) v.findViewById(R.id.tvDateValue);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.closeKeyboard(getContext(), v);
                showTimePicker();
            }
        });
        // Opening the picker on focus as well as on click means that moving focus into the row
        // also shows the dialog.
        v.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ViewHelper.closeKeyboard(getContext(), v);
                    showTimePicker();
                }
            }
        });
        // Default hint; setHint replaces it.
        tvValue.setHint("HH:mm");
    }

    public String getTime(){
        return tvValue.getText().toString().trim();
    }

    public void setTime(int hour, int min){
        this.hour = hour;
        this.min = min;
    }
    private void showTimePicker(){
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                        hour = hourOfDay;
                        min = minute;
                        // Zero-padded: hour 9 and minute 5 show as "09:05".
                        tvValue.setText(String.format(Locale.US, "%02d:%02d", hour, min));
                    }
                }, hour, min, true
        );
        // Restricts selectable times to the range from 07:00 through 17:00.
        tpd.setMinTime(7, 0, 0);
        tpd.setMaxTime(17, 0, 0);
        try {
            // The context must be an Activity to supply its fragment manager; otherwise the cast
            // fails, the exception is printed and no dialog appears.
            tpd.show(((Activity)getContext()).getFragmentManager(), "Time picker");
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }

    }

    public void setError(String errorMessage){
        // Focus is moved to tvValue first so that the error can be shown next to it.
        tvValue.requestFocus();
        tvValue.setError(errorMessage);
    }

    public void setHint(String text){
        tvValue.setHint(text);
    }
}
