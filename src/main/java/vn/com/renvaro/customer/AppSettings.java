/*
 * Holds process-wide settings in static fields: the access token, fonts, locale, the list of used
 * services, the app version and a device fingerprint. init fills these fields once from stored
 * preferences, assets and package info. Most save methods write both the static field and the
 * preference through PrefAppSettings, so the two stay in step. Used services are stored as a JSON
 * array under "used_service", and the in-memory list is reloaded from that string after each
 * write. The fingerprint is built from Build fields, encoded in Base64, hashed with SHA-1 and
 * cached for the life of the process.
 */
package vn.com.renvaro.customer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.jv.R;

public class AppSettings {
    /**
     * Holds "fingerprint" until init replaces it with the getFingerprint result.
     */
    public static String fingerPrintString = "fingerprint";
    public static String currentLocale;
    public static boolean isTablet;

    public static Typeface regularFont, boldFont, blackFont;
    public static String stringCheckIcon;
    public static String access_token;

    public static String passwTest = "";
    public static String userTestId = "";
    /**
     * Mirrors the "used_service" preference; the save methods replace the whole list instead of
     * changing it in place.
     */
    public static List<KZService> usedServices = new ArrayList<>();
    public static String firebaseToken;
    public static boolean needRefreshData = false;

    public static boolean needRefreshDashBoard = false;

    /**
     * init overwrites these from the package info; they keep these defaults only if that lookup
     * fails.
     */
    public static String currentVersion = "1.0.1";
    public static int currentVersionCode = 2;

    /**
     * Must run before currentLocaleIsVN or getNumberString is used, since currentLocale stays null
     * until init or setLanguage runs. StandardCharsets, which getInfo uses, needs API 19, hence
     * the KitKat requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void init(Context context) {
        access_token = getAccessToken(context);
        fingerPrintString = getFingerprint(context);
        LogUtils.error("fingerprint:" + fingerPrintString);
        // All three faces are loaded from the same asset file.
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/arial_unicode.TTF");
        boldFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/arial_unicode.TTF");
        blackFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/arial_unicode.TTF");
        currentLocale = AppSettings.getLanguage(context);
        // When no locale is stored, the device language is used, for example "vi" on a phone set
        // to Vietnamese.
        if(TextUtils.isEmpty(currentLocale))
            currentLocale = Locale.getDefault().getLanguage();
        usedServices = AppSettings.getUsedService(context);
        stringCheckIcon = context.getString(R.string.check_icon);

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = pInfo.versionName;
            currentVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares with "vi" ignoring case, so a stored "VI" also counts. Throws if currentLocale is
     * still null.
     */
    public static boolean currentLocaleIsVN() {
        if(currentLocale.equalsIgnoreCase("vi"))
            return true;
        else
            return false;
    }

    /**
     * A null or empty token clears the in-memory field and removes the stored entry, because
     * PrefAppSettings.setString removes the key on empty values.
     */
    public static void saveAccessToken(Context activity, String token) {
        AppSettings.access_token = token;
        PrefAppSettings.setString(activity, "access_token", token);
    }

    public static String getAccessToken(Context activity) {
        return PrefAppSettings.getString(activity, "access_token");
    }

    public static boolean hasLogin(Context activity) {
        return PrefAppSettings.getBoolean(activity, "has_login");
    }

    public static void saveLoginSuccessful(Context activity, boolean login) {
        PrefAppSettings.setBoolean(activity, "has_login", login);
    }

    public static void saveProfile(Context activity, String profile) {
        PrefAppSettings.setString(activity, "user_profile", profile);
    }

    public static void setLanguage(Context context, String language){
        PrefAppSettings.setString(context, "locale", language);
        // The same value also goes into vn.com.renvaro.jv.AppSettings.currentLocale, so both
        // classes report the same locale.
        currentLocale = vn.com.renvaro.jv.AppSettings.currentLocale = language;
    }

    public static String getLanguage(Context context){
        return PrefAppSettings.getString(context, "locale");
    }

    /**
     * Read-modify-write on the stored profile. If the stored text does not parse as a JSON object,
     * the exception is caught and nothing is saved.
     */
    public static void saveAvatarUrl(Context activity, String url) {
        String prof = PrefAppSettings.getString(activity, "user_profile");
        try {
            JSONObject obj = new JSONObject(prof);
            obj.put("avatar_url", url);
            AppSettings.saveProfile(activity, obj.toString());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored list with exactly the given services, each stored as an {id, name, code}
     * object, and does not drop duplicates. If anything throws, the previous stored list and
     * usedServices stay as they were.
     */
    public static void saveUseServiceList(Context activity, List<KZService> services) {
        try {
            JSONArray list_service = new JSONArray();
            for(KZService s : services) {
                JSONObject o = new JSONObject();
                o.put("id", s.id);
                o.put("name", s.name);
                o.put("code", s.serviceCode);
                list_service.put(o);
            }
            PrefAppSettings.setString(activity, "used_service", list_service.toString());
            usedServices = getUsedService(activity);
        } catch(Exception ex) {
            // ignore
        }
    }

    /**
     * Duplicates are detected by id against the in-memory list. After storing, usedServices is
     * reloaded from storage so it shows the new entry.
     */
    public static void saveUseService(Context activity, KZService service) {
        for(KZService s : usedServices) {
            if(s.id == service.id) {
                return;
            }
        }
        try {
            String curList = PrefAppSettings.getString(activity, "used_service");
            JSONArray list_service = new JSONArray();
            // New entries are appended to the stored array, or to an empty array when nothing is
            // stored yet.
            if(!TextUtils.isEmpty(curList))
                list_service = new JSONArray(curList);

            JSONObject o = new JSONObject();
            o.put("id", service.id);
            o.put("name", service.name);
            o.put("code", service.serviceCode);
            list_service.put(o);

            PrefAppSettings.setString(activity, "used_service", list_service.toString());
            usedServices = getUsedService(activity);
        }
        catch(Exception ex) {

        }
    }

    /**
     * Returns an empty list when nothing is stored. Parsing stops at the first bad entry but keeps
     * the entries read before it: if the third object lacks "code", the result holds only the
     * first two.
     */
    public static List<KZService> getUsedService(Context activity) {
        List<KZService> result = new ArrayList<>();
        String curList = PrefAppSettings.getString(activity, "used_service");
        if(TextUtils.isEmpty(curList)) {
            return result;
        }
        try {
            JSONArray list = new JSONArray(curList);
            for(int i = 0; i < list.length(); i++){
                JSONObject json = list.getJSONObject(i);
                KZService v = new KZService();
                v.id = json.getInt("id");
                v.name = json.getString("name");
                v.serviceCode = json.getString("code");
                result.add(v);
            }
        }catch(Exception e){
            //ignore
        }
        return result;
    }

    public static void saveServiceParam(Context activity, String paramsGet){
        PrefAppSettings.setString(activity, "service_params", paramsGet);
    }

    public static String getServiceParam(Context activity){
        return PrefAppSettings.getString(activity, "service_params");
    }

    /**
     * Never returns null. "full_name" is required: if it is missing, the exception is thrown
     * before any field is set, so an empty KZuser is returned. The other fields are read only when
     * present.
     */
    public static KZuser getProfile(Context activity) {
        String prof = PrefAppSettings.getString(activity, "user_profile");

        KZuser result = new KZuser();
        if(!TextUtils.isEmpty(prof)) {
            try {
                JSONObject user = new JSONObject(prof);
                result.fullName = user.getString("full_name");
                if(user.has("email"))
                    result.email = user.getString("email");
                if(user.has("mobile"))
                    result.mobile = user.getString("mobile");
                if(user.has("avatar_url"))
                    result.avatarUrl = user.getString("avatar_url");
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "" when there is no connection info; otherwise it returns whatever the platform
     * reports.
     */
    public static String getMacAddress(Context core) {
        WifiManager wifiManager = (WifiManager) core.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        if (wInfo != null)
            return wInfo.getMacAddress();
        return "";
    }

    /**
     * Sorts the keys by natural order and copies them into a LinkedHashMap, so iteration follows
     * that order: {b=1, a=2} becomes {a=2, b=1}.
     */
    public static <K extends Comparable,V extends Comparable> Map<K,V> sortByKeys(Map<K,V> map){
        List<K> keys = new LinkedList<K>(map.keySet());
        Collections.sort(keys);

        //LinkedHashMap will keep the keys in the order they are inserted
        //which is currently sorted on natural ordering
        Map<K,V> sortedMap = new LinkedHashMap<K,V>();
        for(K key: keys){
            sortedMap.put(key, map.get(key));
        }

        return sortedMap;
    }

    /**
     * Per-process caches filled by getInfo and getFingerprint; an empty or null value means "not
     * computed yet".
     */
    private static String INFO = null;
    private static String FINGERPRINT = null;

    /**
     * Builds "key=value" pairs sorted by key and joined with "|", for example
     * "android_id=android_id|brand_name=…|imei=|…". The result is UTF-8 encoded and Base64 encoded
     * without line breaks. Sorting makes the string the same from run to run despite HashMap
     * order.
     */
    public static String getInfo(Context activity) {
        if (!TextUtils.isEmpty(INFO))
            return INFO;
        Map<String, String> dic = new HashMap<>();
        dic.put("platform_name", android.os.Build.BOARD);
        dic.put("platform_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
        dic.put("manufacturer_name", android.os.Build.MANUFACTURER);
        dic.put("product_name", android.os.Build.PRODUCT);
        dic.put("product_model", android.os.Build.MODEL);
        dic.put("brand_name", android.os.Build.BRAND);
        dic.put("serial_no", android.os.Build.SERIAL);
        dic.put("imei", "");
        dic.put("android_id", "android_id");
        dic.put("mac_address", getMacAddress(activity));

        dic = sortByKeys(dic);
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, String> entry : dic.entrySet())
            keys.add(String.format("%s=%s", entry.getKey(), entry.getValue()));

        String result = TextUtils.join("|", keys);
        // Below KitKat the literal "fingerprint" is returned and INFO is not cached, so every call
        // rebuilds the map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return "fingerprint";
        }
        INFO = Base64.encodeToString(result.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return INFO;
    }

    /**
     * Hashes the info string with SHA-1 and Base64-encodes the 20-byte digest without line breaks.
     * If SHA-1 is unavailable, FINGERPRINT stays null, null is returned, and the next call tries
     * again.
     */
    public static String getFingerprint(Context activity) {
        if (!TextUtils.isEmpty(FINGERPRINT))
            return FINGERPRINT;
        String info = getInfo(activity);
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            FINGERPRINT = Base64.encodeToString(md.digest(info.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
        }
        return FINGERPRINT;
    }
}
