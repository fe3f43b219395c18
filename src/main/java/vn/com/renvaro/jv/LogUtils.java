/*
 * Each helper writes one logcat line under TAG and passes the text through String.valueOf, so a
 * null message is logged as "null" instead of failing.
 */
package vn.com.renvaro.jv;

import android.util.Log;

/**
 * App-wide logcat helpers under one tag.
 */
public class LogUtils {
    public static final String TAG = "Renvaro";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * The stack trace is logged with the message; a null throwable throws here.
     */
    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
