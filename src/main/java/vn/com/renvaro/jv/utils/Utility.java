/*
 * Gathers static helpers used across the app. They cover number and currency formatting that
 * switches separators on AppSettings.currentLocale, keyboard and view-enabling helpers, and
 * connectivity and GPS checks. They also cover date parsing with Japanese-style date text, dp/px
 * conversion, date picker and list dialogs, share intents routed to one app by package-name
 * prefix, and small string, JSON and internal-file utilities. The formatting methods call
 * isVietnamese on every call, so a locale change applies to the next result. The Facebook, Twitter
 * and LINE helpers query the package manager first and start nothing when no package matches.
 */
package vn.com.renvaro.jv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.VFActivity;

public class Utility {
    /**
     * Groups digits in threes using the default locale's symbols and appends " VND". Where that
     * locale groups with commas, 1234567 gives "1,234,567 VND", and the Vietnamese branch turns it
     * into "1.234.567 VND".
     */
    public static String formatCurrency(long number) {
        String result = (new DecimalFormat("###,###,###,###,###,###").format(number)) + " VND";
        // if selected language is vietnamese
        return isVietnamese() ? result.replace(',', '.') : result;
    }

    /**
     * The pattern has no fraction digits, so DecimalFormat rounds half-even: 2.5 prints as "2" and
     * 3.5 as "4" before the suffix.
     */
    public static String formatCurrency(double number) {
        String result = (new DecimalFormat("###,###,###,###,###,###").format(number)) + " VND";
        // if selected language is vietnamese
        return isVietnamese() ? result.replace(',', '.') : result;
    }

    /**
     * Same grouping and separator swap as formatCurrency, without the currency suffix.
     */
    public static String formatNumber(double number) {
        String result = (new DecimalFormat("###,###,###,###,###,###").format(number));
        // if selected language is vietnamese
        return isVietnamese() ? result.replace(',', '.') : result;
    }

    /**
     * Runs only when some view has focus, and passes the decor view's window token.
     * HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED, as showInputKeyboard does, on
     * screen.
     */
    public static void hideInputKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow((activity.getWindow().getDecorView()
                    .getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only the GPS provider is consulted, so a device with just network location enabled returns
     * false.
     */
    public static boolean checkLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // check GPS Provider
        return manager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Walks the tree depth-first. Every nested ViewGroup is also passed to setEnabled, not just
     * the leaf views.
     */
    public static void disableEnableView(ViewGroup view, boolean enabled) {
        view.setEnabled(enabled);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableEnableView((ViewGroup) child, enabled);
            } else {
                if (enabled) {
                    child.setEnabled(true);
                } else {
                    child.setEnabled(false);
                }
            }
        }
    }

    /**
     * The EditText is made focusable before requestFocus, which fails on non-focusable views.
     * SHOW_FORCED keeps the keyboard up until it is closed explicitly.
     */
    public static void showInputKeyboard(Activity activity, EditText editText) {
        editText.setCursorVisible(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * part must occur in string, because indexOf supplies the span start. Only the first
     * occurrence gets both the color and the bold span. Example: string "Hello World" with part
     * "World" styles range 6 to 11.
     */
    public static Spannable makePartTextBold(String string, String part,
                                             int color) {
        int i = string.indexOf(part);
        Spannable boldSpan = new SpannableString(string);
        boldSpan.setSpan(new ForegroundColorSpan(color), i,
                i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        boldSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), i, i
                + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return boldSpan;
    }

    /**
     * Cut-off length used by cutStringOutSize.
     */
    public static final int MAX_TEXT_LENGTH = 150;

    /*
   * Check network connection
   */
    public static boolean isConnected(Context mActivity) {
        // getActiveNetworkInfo returns null when there is no default network.
        // isConnectedOrConnecting also counts a network that is still connecting.
        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Overwrites with entry each element of array whose "id" equals id, or appends entry when none
     * has it, so each service keeps one entry.
     */
    public static void putById(JSONArray array, Object id, JSONObject entry) {
        // Compares with equals on the stored value, so id must have the same Java type as in the
        // array (an Integer never equals a Long). Elements that lack "id" throw JSONException,
        // which is caught per element and skipped. Every matching element is replaced, and an
        // empty array simply receives entry.
        boolean found = false;
        for (int i = 0; i < array.length(); i++) {
            try {
                if (array.getJSONObject(i).get("id").equals(id)) {
                    array.put(i, entry);
                    found = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!found)
            array.put(entry);
    }

    /**
     * Gets the app's versionName.
     */
    public static String getAppVersionName(Context context) {
        // Returns null when the package lookup fails.
        String versionName = null;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    /**
     * Uses the default locale and time zone, and SimpleDateFormat is lenient by default, so an
     * out-of-range month rolls into the next year. Returns null on ParseException.
     */
    public static Calendar parseStringToDate(String string, String format) {
        Calendar calendar = null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date parse;
        try {
            calendar = Calendar.getInstance();
            parse = sdf.parse(string);
            calendar.setTime(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return calendar;
    }

    /**
     * date must be non-null. Uses the default locale and time zone, matching parseStringToDate.
     */
    public static String parseDateToString(Calendar date, String format) {
        return new SimpleDateFormat(format).format(date.getTime());
    }

    /**
     * Rounds by adding 0.5 and truncating: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which
     * becomes 21 px.
     */
    public static int convertDpToPx(float dp, Context context) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    /**
     * Reads density from the default display's metrics rather than from resources, with the same
     * add-0.5 rounding.
     */
    public static int dp2px(Context context, int dp) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Checks if is tablet.
     *
     * @param context the context
     * @return true, if is tablet
     */
    public static boolean isTablet(Context context) {
        // True for the large and xlarge screen size classes, since those constants sort above
        // normal and small.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Example: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, which truncates to 33 dp.
     */
    public static int px2dp(Context context, int px) {
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int dp = (int) ((px / displayMetrics.density) + 0.5f);
        return dp;
    }

    /**
     * Requires the whole sequence to match Patterns.EMAIL_ADDRESS, not just a substring.
     */
    public static boolean checkEmailValid(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Accepts only ASCII letters and digits with no length limit. Because of *, an empty password
     * also passes.
     */
    public static boolean isPasswordValid(String password) {
        Pattern pattern;
        Matcher matcher;

        String PASSWORD_PATTERN = "[a-zA-Z0-9]*";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();
    }

    /**
     * Calendar.MONTH is zero-based, hence +1: January (0) prints as 1月. The parts are not
     * zero-padded, and a null calendar gives "".
     */
    public static String convertToJapaneseDateTime(Calendar calendar) {
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            return year + "年" + month + "月" + dayOfMonth + "日";
        }

        return "";
    }

    /**
     * The time is zero-padded 24-hour HH:mm and follows the unpadded date after a space. A null
     * calendar gives "".
     */
    public static String convertToJapaneseDateFull(Calendar calendar) {
        if (calendar != null) {
            String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            return year + "年" + month + "月" + dayOfMonth + "日 " + time;
        }

        return "";
    }

    /**
     * Maps 1 and 2 to localized labels and 0 to a dash placeholder. Any other value gives an empty
     * string.
     */
    public static String getGenderLabel(Context context, int i) {
        if (i == 1) {
            return context.getString(R.string.male);
        } else if (i == 2) {
            return context.getString(R.string.female);
        } else if (i == 0) {
            return "-----";
        } else {
            return "";
        }

    }

    // Show dialog select date
    public static void ShowDialogSelectDate(Context context, DatePickerDialog.OnDateSetListener listener,
                                            DialogInterface.OnClickListener cancelListener,
                                            Calendar calendar) {
        // Delegates with no lower bound on the selectable date.
        ShowDialogSelectDate(context, listener, cancelListener, calendar, false);
    }

    // Show dialog select date
    public static void ShowDialogSelectDate(Context context, DatePickerDialog.OnDateSetListener listener,
                                            DialogInterface.OnClickListener cancelListener,
                                            Calendar calendar, boolean isOnlyAfterToday) {
        // A null calendar preselects the current date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is passed unchanged because DatePickerDialog also takes zero-based
        // months.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, mYear,
                mMonth, mDay);
        dialog.getDatePicker().setCalendarViewShown(false);
        if (isOnlyAfterToday) {
            Calendar today = Calendar.getInstance();
            // Sets the lower bound one second before now, so earlier days are blocked and today
            // stays selectable.
            dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        }

        // The dialog itself is the positive-button listener, because DatePickerDialog's own
        // onClick is what delivers the chosen date to listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.text_cancel), cancelListener);
        // The back key cancels, but a touch outside the dialog does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Lengths below 150 are returned as is. Otherwise the first 150 characters plus "... " are
     * returned: 200 characters give 154, and exactly 150 also gains the suffix.
     */
    public static String cutStringOutSize(String text) {
        if (text.length() < MAX_TEXT_LENGTH) {
            return text;
        } else {
            return text.substring(0, MAX_TEXT_LENGTH) + "... ";
        }
    }

    /**
     * Always shows the system chooser instead of routing to one app.
     */
    public static void sendMessageIntent(Context mContext, String content) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Takes the first resolved activity whose lower-cased package name starts with the prefix and
     * pins the intent to it. With no match the method returns without feedback.
     */
    public static void sendFacebookIntent(VFActivity mActivity, String listContent) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, listContent);

        boolean found = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "com.facebook.katana")) {
                share.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (!found)
            return;
        // start share activity
        mActivity.startActivity(share);
    }

    /**
     * Same lookup as the two-argument form; only listContent goes into EXTRA_TEXT.
     */
    public static void sendFacebookIntent(VFActivity mActivity, String title,
                                          String listContent) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, listContent);

        boolean found = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "com.facebook.katana")) {
                share.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (!found)
            return;
        mActivity.startActivity(share);
    }

    /**
     * GET_META_DATA still throws NameNotFoundException for a missing package, and that exception
     * is the only false path.
     */
    public static boolean isPackageExisted(Context mActivity, String targetPackage) {
        PackageManager pm = mActivity.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * The text and the URL are joined by a single space in one EXTRA_TEXT value.
     */
    public static void sendTwitterIntent(VFActivity mActivity, String listContent,
                                         String shareUrl) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, listContent + " " + shareUrl);

        boolean found = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "com.twitter.android")) {
                share.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (!found)
            return;
        mActivity.startActivity(share);
    }

    /**
     * Uses a VIEW deep link instead of ACTION_SEND. The joined text is URI-encoded into the path,
     * so spaces and reserved characters survive the Uri parse.
     */
    public static void sendLineIntent(VFActivity mActivity, String listContent,
                                      String shareUrl) {
        Intent deepLink = new Intent(Intent.ACTION_VIEW);
        deepLink.setData(Uri.parse("line://msg/text/"
                + Uri.encode(listContent + " " + shareUrl)));
        boolean found = false;
        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(deepLink, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(
                    "jp.naver.line")) {
                deepLink.setPackage(info.activityInfo.packageName);
                found = true;
                break;
            }
        }
        if (!found)
            return;
        mActivity.startActivity(deepLink);
    }

    public static void sendGoogleIntent(VFActivity mActivity, String listContent,
                                        String shareUrl) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, listContent);
    }

    /**
     * Case-insensitive and without the dot: "JPG" gives true, ".jpg" gives false.
     */
    public static boolean isInListExtensionSupport(String fileExtension) {
        String[] listExtensionSupport = {
                // image
                "png", "jpg", "jpeg", "gif"
        };
        for (String extension : listExtensionSupport) {
            if (fileExtension.toLowerCase().equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null items array falls back to the three built-in labels. listener receives the index of
     * the tapped item.
     */
    public static void showMessageMultiSelection(Context mContext,
                                                 String title, CharSequence[] items,
                                                 DialogInterface.OnClickListener listener) {
        CharSequence[] defaultItems = {"フォロー解除", "ブロックする", "通報する"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setItems(items == null ? defaultItems : items, listener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads the raw resource line by line and joins the lines without line breaks. Returns "" if
     * reading throws IOException.
     */
    public static String getJsonFile(Resources resources, int resourceId) {
        try {
            InputStream is = resources.openRawResource(resourceId);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            String jsonString = builder.toString();
            is.close();
            return jsonString;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Left-pads a single character with "0" ("7" becomes "07"). Empty or longer strings are
     * returned unchanged.
     */
    public static String convertNumberOneToTwo(String string) {
        if (string.length() == 1) {
            return "0" + string;
        } else {
            return string;
        }
    }

    /**
     * getIdentifier returns 0 when no drawable has that name.
     */
    public static int getIdDrawableFromResource(String key, VFActivity mActivity) {
        return mActivity.getResources().getIdentifier(key, "drawable",
                mActivity.getPackageName());
    }

    /**
     * Keeps digits and dots only: "1,234.50 VND" becomes "1234.50", but a Vietnamese-formatted
     * "1.234.567 VND" keeps its grouping dots as "1.234.567".
     */
    public static String getNumberSring(String amount) {
        return amount.replaceAll("[^\\d.]", "");
    }

    /**
     * Caps badge text at "99+". Zero and negative counts pass through as plain numbers.
     */
    public static String getCountNotice(int count) {
        if (count > 99) {
            return "99+";
        } else {
            return count + "";
        }
    }

    /**
     * Replaces the current primary clip with plain text labeled "text".
     */
    public static void copyTextToClipboard(VFActivity mActivity, String string) {
        ClipboardManager clipboard = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", string);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Checks the three period words in order and handles only the first kind found, mapping them
     * to days 05, 15 and 25. String.replace changes every occurrence of that one word.
     */
    public static String replaceSpecialDayToDayFormat(String replaceStr) {
        if (replaceStr.contains("上旬")) {
            replaceStr = replaceStr.replace("上旬", "05日");
        } else if (replaceStr.contains("中旬")) {
            replaceStr = replaceStr.replace("中旬", "15日");
        } else if (replaceStr.contains("下旬")) {
            replaceStr = replaceStr.replace("下旬", "25日");
        }
        return replaceStr;
    }

    /**
     * Read text file from device internal storage
     */
    public static String readFile(Context context, String fileName) {
        String result = null;
        try {
            FileInputStream is = context.openFileInput(fileName);
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            } finally {
                is.close();
            }
        } catch (FileNotFoundException e) {
            // return null file not found
            return null;
        } catch (IOException e) {
            return null;
        }

        return result;
    }

    /**
     * Create text file on device internal storage
     */
    public static boolean createFile(Context context, String fileName, String content) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (content != null) {
                fos.write(content.getBytes());
            }
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gets the error response from server and print log.
     *
     * @param response the response
     */
    public static String getError(String response) {
        String errorMessage = "";
        LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + response);

        try {
            JSONObject jso = new JSONObject(response);
            if (jso.has("message")) {
                errorMessage = jso.getString("message");
            } else if (jso.has("error")) {
                errorMessage = jso.getString("error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorMessage;
    }

    /**
     * AppSettings.currentLocale must be non-null, since equals is called on it.
     */
    public static boolean isVietnamese() {
        if (AppSettings.currentLocale.equals("vi")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same check as isVietnamese, against the "ja" code.
     */
    public static boolean isJapanese() {
        if (AppSettings.currentLocale.equals("ja")) {
            return true;
        } else {
            return false;
        }
    }
}
