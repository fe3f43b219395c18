/*
 * Static helpers that show the app's standard dialogs: one shared progress HUD, date and date-time
 * pickers that write the chosen value into a view, and message and OK/Cancel dialogs. The HUD
 * lives in the static progressHUD field, so only one is held at a time and showLoading and
 * hideLoading act on it from any screen. The pickers format dates with KZDateUtils.getDate and,
 * when given 0, open fifteen years before today. Every alert builder shows the dialog first and
 * then centers its message view, because that view only exists once the dialog is shown.
 */
package vn.com.renvaro.jv.dialogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Calendar;
import java.util.Date;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class DialogHelper {
    public static LoadingDialog dialog;
    /**
     * Holds the single HUD shared by all screens; it is bound to the context it was built with,
     * which is why showLoading rebuilds it whenever a new context is passed.
     */
    public static KProgressHUD progressHUD;

    /**
     * Builds a new HUD for the given context, dismissing any held one first. With a null context
     * the held HUD is reused, and with no held HUD nothing is shown.
     */
    public static void showLoading(Context context) {
        if (progressHUD != null && context != null) {
            try {
                if (progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // The window of the previous context is already gone.
            }
            // Cleared so the next block builds a fresh HUD bound to the new context's window.
            progressHUD = null;
        }
        if (progressHUD == null && context != null) {
            // Not cancellable, so the back key cannot remove it; it goes away only through
            // hideLoading or a later showLoading with a context.
            progressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        if (progressHUD != null) {
            progressHUD.show();
        }
    }

    /**
     * The held HUD is released only when it is showing; a HUD that was built but is no longer
     * showing stays held, and a later showLoading(null) shows it again.
     */
    public static void hideLoading() {
        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();
                progressHUD = null;
            }
        }
    }

    /**
     * Opens a date picker seeded from the epoch-millisecond date and, once a date is set, writes
     * it as formatted by KZDateUtils.getDate into tvDisplay; a view that is not a TextView is left
     * unchanged.
     */
    public static void showDatePicker(Context context, long date, final View tvDisplay) {
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are replaced, so the formatted Date keeps the current
                // time of day.
                calendar.set(year, month, day);
                if (tvDisplay instanceof TextView) {
                    ((TextView) tvDisplay).setText(KZDateUtils.getDate(calendar.getTime()));
                }
                // An EditText is also a TextView, so for one both checks pass and the same text is
                // set twice.
                if (tvDisplay instanceof EditText) {
                    ((EditText) tvDisplay).setText(KZDateUtils.getDate(calendar.getTime()));
                }
            }
        };
        Calendar calendar = Calendar.getInstance();
        // Zero means no date: the picker opens on today's day and month fifteen years back, e.g.
        // day D of month M in year Y opens at D/M of Y-15.
        if (date == 0) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 15);
        } else {
            calendar.setTime(new Date(date));
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so the value is
        // passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dateDialog = new DatePickerDialog(context, listener, year, month, day);
        dateDialog.setTitle(context.getString(R.string.select_date));
        dateDialog.show();
    }

    /**
     * Seeded exactly like the form above, but the picked date goes only to the caller's listener;
     * tvDisplay is not written by this method.
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener, long date, final View tvDisplay) {
        Calendar calendar = Calendar.getInstance();
        if (date == 0) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 15);
        } else {
            calendar.setTime(new Date(date));
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dateDialog = new DatePickerDialog(context, listener, year, month, day);
        dateDialog.setTitle(context.getString(R.string.select_date));
        dateDialog.show();
    }

    /**
     * Chains two dialogs: setting a date opens a 24-hour time picker, and tvDisplay is updated
     * only after a time is set, with the date followed by hour and minute. Dismissing either
     * dialog leaves tvDisplay as it was.
     */
    public static void showDateTimePicker(final Context context, final long currentDate, final View tvDisplay) {
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // The time picker is seeded from currentDate itself, not from the picked day; with
                // currentDate 0 that is the epoch instant in the device's time zone, while the
                // date picker opened fifteen years back.
                calendar.setTime(new Date(currentDate));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                calendar.set(year, month, day);
                // A one-element array so the inner listener, which may only capture effectively
                // final locals, can append to it.
                final String[] time = {KZDateUtils.getDate(calendar.getTime())};
                TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int min) {
                        // Hour and minute are appended without zero padding, e.g. hour 9 and
                        // minute 5 add " 9:5" after the date.
                        time[0] = time[0] + " " + hour + ":" + min;
                        if (tvDisplay instanceof TextView) {
                            ((TextView) tvDisplay).setText(time[0]);
                        }
                        if (tvDisplay instanceof EditText) {
                            ((EditText) tvDisplay).setText(time[0]);
                        }
                    }
                }, hour, min, true);
                timeDialog.show();
            }
        };
        Calendar calendar = Calendar.getInstance();
        if (currentDate == 0) {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 15);
        } else {
            calendar.setTime(new Date(currentDate));
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        DatePickerDialog dateDialog = new DatePickerDialog(context, listener, year, month, day);
        dateDialog.setTitle(context.getString(R.string.select_date));
        dateDialog.show();
    }

    /**
     * Shows a non-cancelable message with one OK button; the null listener means OK only closes
     * the dialog. A null context returns without showing anything.
     */
    public static void showAlert(Context context, String message) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_ok), null);
        AlertDialog dialogAlert = builder.show();
        TextView textMessage = (TextView) dialogAlert.findViewById(android.R.id.message);
        textMessage.setGravity(Gravity.CENTER);
        dialogAlert.show();
    }

    /**
     * Same as the two-argument form, except okListener runs on OK and there is no null-context
     * return, so a context is required.
     */
    public static void showAlert(Context context, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_ok), okListener);
        AlertDialog dialogAlert = builder.show();
        TextView textMessage = (TextView) dialogAlert.findViewById(android.R.id.message);
        textMessage.setGravity(Gravity.CENTER);
        dialogAlert.show();
    }

    /**
     * OK runs okListener; Cancel calls cancel(), which still closes the dialog because
     * setCancelable(false) only blocks the back key and outside touches.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_ok), okListener);
        builder.setNegativeButton(context.getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialogAlert = builder.show();
        TextView textMessage = (TextView) dialogAlert.findViewById(android.R.id.message);
        textMessage.setGravity(Gravity.CENTER);
        dialogAlert.show();
    }

    /**
     * Both buttons use the caller's listeners; a null cancelListener makes Cancel just close the
     * dialog.
     */
    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_ok), okListener);
        builder.setNegativeButton(context.getString(R.string.text_cancel), cancelListener);
        AlertDialog dialogAlert = builder.show();
        TextView textMessage = (TextView) dialogAlert.findViewById(android.R.id.message);
        textMessage.setGravity(Gravity.CENTER);
        dialogAlert.show();
    }

    public static void showAlertNetworkFails(Context context) {
        // Returns silently on a null context, as showAlert does, since getString runs first.
        if (context == null) return;
        showAlert(context, context.getString(R.string.text_no_connect));
    }

    /**
     * Both buttons have null listeners, so OK and Cancel each only close the dialog and nothing is
     * reported to the caller.
     */
    public static void showEditDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.text_ok), null);
        builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        AlertDialog dialogAlert = builder.show();
        TextView textMessage = (TextView) dialogAlert.findViewById(android.R.id.message);
        textMessage.setGravity(Gravity.CENTER);
        dialogAlert.show();
    }

    /**
     * Like the one-listener showConfirmDialog, but it returns on a null context and also sets the
     * message typeface to AppSettings.regularFont; Cancel closes without a callback.
     */
    public static void showConfirm(Context context, String message, final DialogInterface.OnClickListener listener) {
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        builder.setPositiveButton(context.getString(R.string.text_ok), listener);
        // This local shadows the static dialog field, which stays untouched.
        AlertDialog dialog = builder.show();
        TextView tvDialog = (TextView) dialog.findViewById(android.R.id.message);
        tvDialog.setGravity(Gravity.CENTER);
        tvDialog.setTypeface(AppSettings.regularFont);
        dialog.show();
    }
}
