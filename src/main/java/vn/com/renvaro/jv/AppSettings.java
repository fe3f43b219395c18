package vn.com.renvaro.jv;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.models.Service.KZService;

/**
 * Process-wide state of the staff side, kept in static fields. The stored values (token, login
 * flag, profile, language) are the customer side's, read and written through it, and the cart
 * lives in the same preferences file, so a login or logout on either side is seen by the other.
 */
public class AppSettings {
    public static String currentLocale;

    public static Typeface regularFont, boldFont;

    public static List<KZService> usedServices = new ArrayList<>();

    public static boolean needRefreshData = false;
    public static boolean reloadFeedback = false;
    public static boolean reloadService = false;
    public static boolean reloadProfile = false;

    /**
     * Web pages of the settings screen; the locale (and for the version page the version) is
     * appended.
     */
    public static String mUrlIntro = "https://id.vendor.example/about/sample-jv?locale=";
    public static String mUrlHelp = "https://id.vendor.example/faqs/sample-jv?locale=";
    public static String mUrlVersion = "https://id.vendor.example/sample-jv/android/";

    /**
     * Must run before anything reads these fields or builds an ApiHelper client;
     * RenvaroApplication calls it.
     */
    public static void init(Context context) {
        ApiHelper.init(context);
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/arial_unicode.TTF");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/arial_unicode.TTF");
        currentLocale = getLanguage(context);
        // With no saved language the device language is used, such as "vi" or "en".
        if (TextUtils.isEmpty(currentLocale))
            currentLocale = Locale.getDefault().getLanguage();
        usedServices = getUsedService(context);
    }

    public static boolean currentLocaleIsVN() {
        return currentLocale.equalsIgnoreCase("vi");
    }

    /**
     * Also sets the customer side's in-memory token, which the ApiHelper clients send.
     */
    public static void saveAccessToken(Context context, String token) {
        vn.com.renvaro.customer.AppSettings.saveAccessToken(context, token);
    }

    public static String getAccessToken(Context context) {
        return vn.com.renvaro.customer.AppSettings.getAccessToken(context);
    }

    public static boolean hasLogin(Context context) {
        return vn.com.renvaro.customer.AppSettings.hasLogin(context);
    }

    public static void saveLoginSuccessful(Context context, boolean login) {
        vn.com.renvaro.customer.AppSettings.saveLoginSuccessful(context, login);
    }

    /**
     * Stores the whole user JSON of the login or profile response.
     */
    public static void saveProfile(Context context, String profile) {
        vn.com.renvaro.customer.AppSettings.saveProfile(context, profile);
    }

    /**
     * The stored user, or null when none is stored or it does not parse.
     */
    public static KZuser getProfile(Context context) {
        String prof = PrefAppSettings.getString(context, "user_profile");
        if (TextUtils.isEmpty(prof))
            return null;
        try {
            return new Gson().fromJson(prof, KZuser.class);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * The customer side's setLanguage also makes the language both sides' currentLocale.
     */
    public static void setLanguage(Context context, String language) {
        vn.com.renvaro.customer.AppSettings.setLanguage(context, language);
    }

    public static String getLanguage(Context context) {
        return vn.com.renvaro.customer.AppSettings.getLanguage(context);
    }

    /**
     * Replaces the stored cart with services (id, name, code of each), then reloads usedServices
     * from storage.
     */
    public static void saveUseServiceList(Context context, List<KZService> services) {
        try {
            JSONArray list = new JSONArray();
            for (KZService s : services) {
                JSONObject o = new JSONObject();
                o.put("id", s.id);
                o.put("name", s.name);
                o.put("code", s.serviceCode);
                list.put(o);
            }
            PrefAppSettings.setString(context, "used_service", list.toString());
            usedServices = getUsedService(context);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private static List<KZService> getUsedService(Context context) {
        List<KZService> result = new ArrayList<>();
        String curList = PrefAppSettings.getString(context, "used_service");
        if (TextUtils.isEmpty(curList))
            return result;
        try {
            JSONArray list = new JSONArray(curList);
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                KZService v = new KZService();
                v.id = json.getInt("id");
                v.name = json.getString("name");
                v.serviceCode = json.optString("code");
                result.add(v);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }
}
