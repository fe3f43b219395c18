/*
 * Adds a null-tolerant toast and a date picker bound to a TextView on top of the staff dialog
 * helpers. The picker passes the base showDatePicker a listener, and when a day is chosen the
 * listener builds that date and writes its formatted string into the given TextView.
 */
package vn.com.renvaro.customer.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import vn.com.renvaro.customer.utils.KZDateUtils;

/**
 * The staff dialog helpers, plus a toast. The customer date picker writes dd/MM/yyyy, the form
 * that customer KZDateUtils.getDate reads back.
 */
public class DialogHelper extends vn.com.renvaro.jv.dialogs.DialogHelper {

    public static void toast(Context context, String message) {
        // A null context returns quietly and shows nothing.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDatePicker(Context context, long date, final TextView tvDisplay) {
        showDatePicker(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months count from 0, like Calendar's, so they pass through unchanged;
                // the time of day stays at the moment the listener ran.
                calendar.set(year, month, day);
                tvDisplay.setText(KZDateUtils.getDateString(calendar.getTime()));
            }
        }, date, tvDisplay);
    }
}
