/*
 * Wraps reads and writes of typed values in the app's private preferences file and returns
 * defaults when the key is empty or absent. Setters write with apply, while deleteAll clears with
 * a synchronous commit. saveMap and loadMap instead keep a string map as JSON in the calling
 * activity's own preferences. getAppFirstInstallTime reads the install time from the package
 * manager.
 */
package vn.com.renvaro.customer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Typed wrappers over the private "renvaro" preferences file. Each getter and setter ignores a null
 * or empty key.
 */
public class PrefAppSettings {
    private final static String DEFAULT_NAME = "renvaro";

    public static void setString(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).edit();

        // A null or empty value removes the key, so a later getString returns null, or the given
        // default, rather than "".
        if (TextUtils.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }

        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Unlike the other accessors, this does not guard against an empty key.
     */
    public static boolean checkKey(Context context, String key) {
        SharedPreferences osPref = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        return osPref.contains(key);
    }

    public static String getString(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences goPref = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return goPref.getString(key, null);
    }

    public static String getString(Context context, String key, String def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        SharedPreferences goPref = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        return goPref.getString(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        // An empty key or a null context returns false regardless of def: getBoolean(ctx, "",
        // true) gives false.
        if (TextUtils.isEmpty(key) || context == null) {
            return false;
        }
        SharedPreferences goPref = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        return goPref.getBoolean(key, def);
    }

    public static void setLong(Context context, String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            // Returns 0 both for an empty key and for an absent one, so callers cannot tell them
            // apart from a stored 0.
            return 0;
        }
        SharedPreferences goPref = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        return goPref.getLong(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        SharedPreferences goPref = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        return goPref.getInt(key, defValue);
    }

    public static boolean deleteAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEFAULT_NAME,
                Context.MODE_PRIVATE);
        // Clears every key and writes synchronously; the returned flag reports whether that write
        // succeeded.
        boolean commit = preferences.edit().clear().commit();
        preferences.edit().apply();
        return commit;
    }

    /**
     * Returns 0 if the package lookup fails. Above Froyo it returns firstInstallTime; otherwise it
     * returns the APK file's last-modified time, both in milliseconds since the epoch.
     */
    public static long getAppFirstInstallTime(Context context) {
        long result = 0;

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } else {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                String appFile = appInfo.sourceDir;
                result = new File(appFile).lastModified(); // Epoch Time
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * Uses the activity's own preferences file, not "renvaro". The context must be a
     * FragmentActivity, or the cast throws.
     */
    public static void saveMap(Context activity, String savingKey, Map<String, String> inputMap) {
        SharedPreferences pSharedPref = ((FragmentActivity) activity).getPreferences(Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            // The whole map is stored as one JSON object string under savingKey; commit writes
            // synchronously.
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove(savingKey).commit();
            editor.putString(savingKey, jsonString);
            editor.commit();
        }
    }

    /**
     * A missing key falls back to "{}" and yields an empty map. A value that is not a string makes
     * the cast throw; the exception is swallowed, and the entries read up to that point are
     * returned.
     */
    public static Map<String, String> loadMap(Context activity, String savingKey) {
        Map<String, String> outputMap = new HashMap<>();
        SharedPreferences pSharedPref = ((FragmentActivity) activity).getPreferences(Context.MODE_PRIVATE);
        try {
            if (pSharedPref != null) {
                String jsonString = pSharedPref.getString(savingKey, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    String v = (String) jsonObject.get(k);
                    outputMap.put(k, v);
                }
            }
        } catch (Exception ignored) {
        }
        return outputMap;
    }
}
