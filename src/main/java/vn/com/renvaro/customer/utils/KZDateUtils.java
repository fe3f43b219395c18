package vn.com.renvaro.customer.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;

public class KZDateUtils {

    /**
     * Expects milliseconds and uses the device's default time zone; any formatting exception
     * leaves the result as "".
     */
    public static  String getDateString(long time) {
        if (time == 0) return "";
        String result = "";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = outputFormat.format(cal.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * A timestamp whose decimal form has exactly 10 digits is taken as seconds and scaled, so
     * 1500000000 becomes 1500000000000 ms, while a 13-digit millisecond value is left alone. If
     * start and end fall in the same month of the same year, only the start's day is printed, then
     * " - " and the end's full date from getString; otherwise the start comes from getStringddMM.
     * An end of 0 shows the "__/__/__" placeholder.
     */
    public static String getStringPeriod(long start, long end) {
        if (start == 0)
            return "";
        if (String.valueOf(start).length() == 10) start = start * 1000;
        if (String.valueOf(end).length() == 10) end = end * 1000;

        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        int startMonth = startCal.get(Calendar.MONTH);

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int endMonth = endCal.get(Calendar.MONTH);

        //Neu cung thang thi hien thi: 25 - 27/1/2016
        if (startMonth == endMonth && startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd");
            startCal.setTimeInMillis(start);
            // Formatting the long start directly works because SimpleDateFormat accepts a Number
            // as milliseconds.
            return outputFormat.format(start) + " - " + getString(end);
        } else {
            return getStringddMM(start) + " - " + getString(end);
        }
    }

    /**
     * The seconds check runs before the zero check, which is harmless because 0 has one digit and
     * is never scaled.
     */
    public static  String getString(long time) {
        if (String.valueOf(time).length() == 10)
            time = time * 1000;

        if (time == 0) return "__/__/__";
        String result = "";
        try {
            // Month-first order is the default; the Vietnamese locale switches to day-first.
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            if (AppSettings.currentLocaleIsVN())
                outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = outputFormat.format(cal.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Outside the Vietnamese locale the pattern still includes the year; only the Vietnamese
     * pattern drops it.
     */
    public static  String getStringddMM(long time) {
        if (String.valueOf(time).length() == 10)
            time = time * 1000;

        if (time == 0) return "__/__/";
        String result = "";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            if (AppSettings.currentLocaleIsVN())
                outputFormat = new SimpleDateFormat("dd/MM");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = outputFormat.format(cal.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    public static  String getDateStringRecruit(long time) {
        if (time == 0) return "";
        String result = "";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = outputFormat.format(cal.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    public static  String getDateStringRecruitNoYear(long time) {
        if (time == 0) return "";
        String result = "";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = outputFormat.format(cal.getTime());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same day/month/year format as getDateStringRecruit, with the fixed word "Ngày " put in
     * front; failures are logged and yield "".
     */
    public static  String getDateStringComment(long time) {
        if (time == 0) return "";
        String result = "";
        try {
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            result = "Ngày " + outputFormat.format(cal.getTime());
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }

    /**
     * Returns local midnight of the parsed day in milliseconds, or 0 when the text does not parse
     * (a null argument also ends in the catch).
     */
    public static long getDate(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date startDate = format.parse(date);
            return startDate.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static  String getDateString(java.util.Date date) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        return format.format(date);
    }

    /**
     * True for any time on today's date, including earlier today, and for any instant from now
     * onward; false only for days before today.
     */
    public static boolean validWithToday(long start) {
        Date currentdate = new Date();

        if (DateUtils.isToday(start))
            return true;

        if (start >= currentdate.getTime())
            return true;
        return false;
    }

    /**
     * True for any time today, even later today, and for any instant up to now, so only days after
     * today give false.
     */
    public static boolean isBeforeToday(long start) {
        Date currentdate = new Date();

        if (DateUtils.isToday(start))
            return true;

        if (start <= currentdate.getTime())
            return true;
        return false;
    }

    /**
     * Same test as validWithToday: today counts, as does any time from now onward.
     */
    public static boolean isAfterToday(long start) {
        Date currentdate = new Date();

        if (DateUtils.isToday(start))
            return true;

        if (start >= currentdate.getTime())
            return true;
        return false;
    }
}
