package vn.com.renvaro.jv.utils;

import android.util.Log;

/**
 * Logcat helpers that take the caller's own tag.
 */
public class ShowLog {
    public static void showLogDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void showLogError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
