/*
 * Formats and parses dates for display, switching between day-first and month-first patterns
 * through the language checks in Utility and AppSettings. The methods differ in time unit: some
 * take epoch seconds and multiply by 1000, some take milliseconds, and getString and getStringddMM
 * guess the unit from a 10-digit length. All formatting uses SimpleDateFormat in the default time
 * zone, and most methods return a placeholder or empty string instead of throwing when the value
 * is zero or formatting fails. The period methods join two dates into one range string, shortening
 * the start when both fall in the same month.
 */
package vn.com.renvaro.jv.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;

public class KZDateUtils {

    // getString from seconds
    public static String getDateString(long time) {

        // Input is epoch seconds; zero means no date and yields an empty string, while a
        // formatting failure leaves the "----" placeholder.
        if (time == 0)
            return "";
        String result = "----";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            if (Utility.isVietnamese())
                formatter = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time * 1000);
            result = formatter.format(calendar.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    public static String getDateTime(long time) {

        // Same contract as getDateString(long), in seconds, with hours and minutes appended in
        // 24-hour form.
        if (time == 0)
            return "";
        String result = "----";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            if (Utility.isVietnamese())
                formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time * 1000);
            result = formatter.format(calendar.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    public static String getDateStringNoTime(long time) {

        // Unlike the two methods above, this one takes milliseconds and does not scale the value.
        if (time == 0)
            return "";
        String result = "----";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            if (Utility.isVietnamese())
                formatter = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            result = formatter.format(calendar.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Parses a date, or a date with time when the text contains a colon, in the language's
     * day/month order, and returns epoch seconds; a parse failure returns 0, and a null string
     * throws NullPointerException at the contains check.
     */
    public static long getDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        if (Utility.isVietnamese()) {
            if (strDate.contains(":"))
                formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            else
                formatter = new SimpleDateFormat("dd/MM/yyyy");
        } else {
            if (strDate.contains(":"))
                formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            else
                formatter = new SimpleDateFormat("MM/dd/yyyy");
        }

        try {
            Date date = formatter.parse(strDate);
            // Dividing by 1000 drops the sub-second part and gives the seconds unit that
            // getDateString(long) and getDateTime expect.
            return date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes a Date object directly with no zero check or exception handling, so formatting errors
     * reach the caller.
     */
    public static String getDateString(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        if (Utility.isVietnamese())
            formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return formatter.format(date);
    }

    public static String getDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        if (Utility.isVietnamese())
            formatter = new SimpleDateFormat("dd/MM/yyyy");
        return formatter.format(date);
    }

    public static String getDateStringComment(long time, Context context) {

        // Takes milliseconds and prefixes the text_date string resource and a space, as in
        // "<text_date> dd/MM/yyyy HH:mm"; failures are logged and give an empty string.
        if (time == 0)
            return "";
        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            if (Utility.isVietnamese())
                formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            result = context.getString(R.string.text_date) + " " + formatter.format(calendar.getTime());
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    /**
     * Takes milliseconds and returns true for any moment of today, even one already past, and for
     * anything after now; only moments before the start of today give false.
     */
    public static boolean validWithToday(long time) {
        Date day = new Date();
        if (DateUtils.isToday(time))
            return true;
        if (time < day.getTime()) {
            return false;
        }
        return true;
    }

    /**
     * Takes milliseconds. Month and year are compared, so only the same month of the same year
     * gets the short "dd - full date" form.
     */
    public static String getStringPeriod(long start, long end) {
        // A zero start gives an empty string; end is not checked here, and getString turns a zero
        // end into "__/__/__".
        if (start == 0) {
            return "";
        }
        String result;
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(start);
        int startMonth = calendarStart.get(Calendar.MONTH);
        int startYear = calendarStart.get(Calendar.YEAR);

        calendarStart.setTimeInMillis(end);
        int endMonth = calendarStart.get(Calendar.MONTH);
        int endYear = calendarStart.get(Calendar.YEAR);
        // Same month of the same year: the start shows only its day, formatted straight from the
        // long as a Number of milliseconds, and the end a full date from getString, as in "05 - "
        // plus the end date; otherwise the start goes through getStringddMM.
        if (startMonth == endMonth && startYear == endYear) {
            SimpleDateFormat startSDF = new SimpleDateFormat("dd");
            calendarStart.setTimeInMillis(start);
            String strStart = startSDF.format(start);
            String strEnd = KZDateUtils.getString(end);
            result = strStart + " - " + strEnd;
        } else {
            String strStart = KZDateUtils.getStringddMM(start);
            String strEnd = KZDateUtils.getString(end);
            result = strStart + " - " + strEnd;
        }


        return result;


    }

    public static String getStringddMM(long time) {
        // A 10-digit value is taken as epoch seconds and scaled to milliseconds, for example
        // 1234567890 becomes 1234567890000; any other length is used as milliseconds.
        String temp = String.valueOf(time);
        if (temp.length() == 10) {
            time = time * 1000;
        }

        // Zero yields the "__/__/" placeholder; in the Vietnamese locale the result is day/month
        // only, otherwise the full month-first date.
        if (time == 0)
            return "__/__/";

        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            if (AppSettings.currentLocaleIsVN()) {
                formatter = new SimpleDateFormat("dd/MM");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            result = formatter.format(calendar.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    public static String getString(long start) {
        String temp = String.valueOf(start);
        if (temp.length() == 10) {
            start = start * 1000;
        }

        // Same unit guess as getStringddMM; zero yields "__/__/__" and a formatting failure an
        // empty string.
        if (start == 0)
            return "__/__/__";

        String result = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            if (AppSettings.currentLocaleIsVN()) {
                formatter = new SimpleDateFormat("dd/MM/yyyy");
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start);
            result = formatter.format(calendar.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Takes epoch seconds. With one end 0 only the other is printed as a full date; with both 0
     * an empty string is returned.
     */
    public static String getDateStringPeriod(long start, long end) {
        if (start == 0 && end == 0)
            return "";
        // Values are epoch seconds, scaled here to milliseconds before they reach Calendar.
        start = start * 1000;
        end = end * 1000;

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTimeInMillis(start);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTimeInMillis(end);

        // Reached with exactly one end zero, since both zero returned above.
        if ((start == 0 || end == 0)) {
            if (start != 0) {// start date
                if (Utility.isVietnamese()) {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd/MM/yyyy");
                    return startSDF.format(calendarStart.getTime());
                } else {
                    SimpleDateFormat startSDF = new SimpleDateFormat("MM/dd/yyyy");
                    return startSDF.format(calendarStart.getTime());
                }
            } else if (end != 0) {// end date
                if (Utility.isVietnamese()) {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd/MM/yyyy");
                    return startSDF.format(calendarEnd.getTime());
                } else {
                    SimpleDateFormat startSDF = new SimpleDateFormat("MM/dd/yyyy");
                    return startSDF.format(calendarEnd.getTime());
                }
            }
        }

        String result;

        // Vietnamese: same month gives "dd - dd/MM/yyyy", same year but another month "dd/MM -
        // dd/MM/yyyy", and different years two full dates.
        if (Utility.isVietnamese()) {
            if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {
                if (calendarStart.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH)) {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd");
                    SimpleDateFormat endSDF = new SimpleDateFormat("dd/MM/yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " - " + endSDF
                            .format(calendarEnd.getTime());
                } else {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd/MM");
                    SimpleDateFormat endSDF = new SimpleDateFormat("dd/MM/yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " - " + endSDF
                            .format(calendarEnd.getTime());
                }
            } else {
                SimpleDateFormat startSDF = new SimpleDateFormat("dd/MM/yyyy");
                result = startSDF.format(calendarStart.getTime()) + " - " + startSDF
                        .format(calendarEnd.getTime());
            }
        } else if (Utility.isJapanese()) {
            // Japanese: within one year the start prints as MM/dd and the end as MM/dd/yyyy
            // whether or not the months match; across years both are MM/dd/yyyy.
            if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {
                if (calendarStart.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH)) {
                    SimpleDateFormat startSDF = new SimpleDateFormat("MM/dd");
                    SimpleDateFormat endSDF = new SimpleDateFormat("MM/dd/yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " - " + endSDF
                            .format(calendarEnd.getTime());
                } else {
                    SimpleDateFormat startSDF = new SimpleDateFormat("MM/dd");
                    SimpleDateFormat endSDF = new SimpleDateFormat("MM/dd/yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " - " + endSDF
                            .format(calendarEnd.getTime());
                }
            } else {
                SimpleDateFormat startSDF = new SimpleDateFormat("MM/dd/yyyy");
                result = startSDF.format(calendarStart.getTime()) + " - " + startSDF
                        .format(calendarEnd.getTime());
            }

        } else {
            // Other languages put commas between fields and use " - " only for the same month;
            // different months or years are joined with " to ", as in "dd,MM to dd,MM/yyyy".
            if (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR)) {
                if (calendarStart.get(Calendar.MONTH) == calendarEnd.get(Calendar.MONTH)) {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd");
                    SimpleDateFormat endSDF = new SimpleDateFormat("dd,MM,yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " - " + endSDF
                            .format(calendarEnd.getTime());
                } else {
                    SimpleDateFormat startSDF = new SimpleDateFormat("dd,MM");
                    SimpleDateFormat endSDF = new SimpleDateFormat("dd,MM/yyyy");
                    result = startSDF.format(calendarStart.getTime()) + " to " + endSDF
                            .format(calendarEnd.getTime());
                }
            } else {
                SimpleDateFormat startSDF = new SimpleDateFormat("dd,MM,yyyy");
                result = startSDF.format(calendarStart.getTime()) + " to " + startSDF
                        .format(calendarEnd.getTime());
            }
        }

        return result;
    }
}
