/*
 * Startup screen: it applies the saved language, or stores the device language when none is saved,
 * then steps six dots over about three seconds before asking the server for the latest version. A
 * newer server version either sends the user straight to the store listing, when the response
 * marks it required, or asks first; otherwise goNextScreen routes by login and profile. The
 * handler and the pos counter are shared with the dot runnable, and onDestroy empties the handler
 * so that runnable stops with the activity. compareVersions and leadingNumber turn dotted version
 * strings into a numeric comparison.
 */
package vn.com.renvaro.jv.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.PrefAppSettings;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.utils.Utility;

public class ActivitySplash extends ActivityBaseRenvaro {

    /**
     * Name of the private preferences file read for the saved locale in onCreate.
     */
    private static final String DEFAULT_NAME = "renvaro";
    /**
     * Six dot images filled in by ButterKnife.bind in onCreate; setActiveButton lights one of them
     * at a time.
     */
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;

    /**
     * Delay in milliseconds between dot steps; with six steps and the first shown at once, the
     * version check starts about 6 × 500 = 3000 ms after onCreate.
     */
    public int SPLASH_DISPLAY_LENGTH = 500;
    /**
     * Store listing prefix; openGooglePlayLink appends the application's package name to it.
     */
    String APP_BROWSER_LINK = "http://play.google.com/store/apps/details?id=";
    /**
     * Step counter shared with the dot runnable: values 1 to 6 select a dot, and 7 ends the
     * animation.
     */
    int pos = 0;
    /**
     * Created during construction on the main thread, so its runnables run there and may touch
     * views; onDestroy empties its queue.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered first, before the layout and the view bindings are set up.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.view_startup);
        // Binding has to follow setContentView, because the dot views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // Reads the "locale" key from the private "renvaro" preferences file.
        SharedPreferences prefs = getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        String langCode = prefs.getString("locale", null);
        if (langCode != null) {
            // A saved code becomes the default locale and is written into the base context's
            // resource configuration, so resources load in that language.
            Locale myLocale = new Locale(prefs.getString("locale", null));
            Locale.setDefault(myLocale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = myLocale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            // Nothing saved yet: the device's language code, e.g. "en", is stored through
            // setLanguage.
            setLanguage(this, Locale.getDefault().getLanguage());
        }

        // Steps through the six indicator dots, then checks for an app update
        // The first run happens at once, so dot 1 lights immediately; the seventh run stops
        // reposting and starts the version check.
        handler.post(new Runnable() {
            @Override
            public void run() {
                pos++;
                if (pos > 6) {
                    // Nothing is reposted on this path; removeCallbacks also drops any copy of
                    // this runnable that is still queued.
                    handler.removeCallbacks(this);
                    checkUpdate(ActivitySplash.this);
                } else {
                    handler.postDelayed(this, SPLASH_DISPLAY_LENGTH);
                    setActiveButton(pos);
                }
            }
        });
    }

    /**
     * Lights the dot matching id and dims the other five; any id outside 1 to 6 leaves every dot
     * as it was.
     */
    public void setActiveButton(int id) {
        switch (id) {
            case 1:
                img1.setImageResource(R.drawable.ic_dot_active);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 2:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_active);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 3:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_active);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 4:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_active);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 5:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_active);
                img6.setImageResource(R.drawable.ic_dot_inactive);
                break;
            case 6:
                img1.setImageResource(R.drawable.ic_dot_inactive);
                img2.setImageResource(R.drawable.ic_dot_inactive);
                img3.setImageResource(R.drawable.ic_dot_inactive);
                img4.setImageResource(R.drawable.ic_dot_inactive);
                img5.setImageResource(R.drawable.ic_dot_inactive);
                img6.setImageResource(R.drawable.ic_dot_active);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the code under "locale" through both PrefAppSettings classes, the customer one and
     * this package's one.
     */
    public void setLanguage(Context context, String lang) {
        PrefAppSettings.setString(context, "locale", lang);
        vn.com.renvaro.jv.PrefAppSettings.setString(context, "locale", lang);
    }

    public void getLanguage(Context context) {
        vn.com.renvaro.jv.PrefAppSettings.getString(context, "locale");
    }

    /**
     * Shows a loading dialog, then fetches the version for AppSettings.currentLocale
     * asynchronously; each callback path hides the dialog first, and on failure hiding it is all
     * that happens.
     */
    public void checkUpdate(final Context context) {
        DialogHelper.showLoading(context);
        apiInterface.getVersion(AppSettings.currentLocale).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DialogHelper.hideLoading();
                if (response.isSuccessful()) {
                    JSONObject json;
                    try {
                        // The body must be a JSON object with a string "version" and a boolean
                        // "requirements"; a missing key or an unreadable body throws, and the
                        // exception is caught and printed.
                        json = new JSONObject(response.body().string());
                        String version = json.getString("version");
                        Boolean re = json.getBoolean("requirements");
                        // Versions are compared part by part as dotted numbers, e.g. "1.10" is
                        // above "1.9.1"; only a larger server value leads to the update path.
                        if (compareVersions(version, Utility.getAppVersionName(ActivitySplash.this)) > 0) {
                            // A true requirements flag opens the store and closes the splash
                            // without asking; otherwise a confirm dialog offers the store or
                            // continuing to the next screen.
                            if (re) {
                                openGooglePlayLink();
                                finish();
                            } else {
                                DialogHelper.showConfirmDialog(ActivitySplash.this, getString(R.string.message_update_app), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openGooglePlayLink();
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goNextScreen();
                                    }
                                });
                            }
                        } else {
                            goNextScreen();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DialogHelper.hideLoading();
            }
        });

    }

    /**
     * Starts exactly one of three activities, then finishes the splash so the back button does not
     * lead back to it.
     */
    public void goNextScreen() {
        // Staff profiles go to this package's ActivityHome, other profiles to the customer
        // ActivityHome; no login, or no stored profile, goes to ActivityRenvaro.
        if (AppSettings.hasLogin(ActivitySplash.this)) {
            if (AppSettings.getProfile(ActivitySplash.this) != null) {
                if (AppSettings.getProfile(ActivitySplash.this).isStaff()) {
                    startActivity(new Intent(ActivitySplash.this, ActivityHome.class));
                } else {
                    startActivity(new Intent(ActivitySplash.this, vn.com.renvaro.customer.activities.ActivityHome.class));
                }
            } else {
                startActivity(new Intent(ActivitySplash.this, ActivityRenvaro.class));
            }
        } else {
            startActivity(new Intent(ActivitySplash.this, ActivityRenvaro.class));
        }
        // close this activity
        finish();
    }

    /**
     * Builds the listing URL from the prefix and the application's package name and starts a view
     * intent for it.
     */
    public void openGooglePlayLink() {
        final String appPackageName = getApplication().getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_BROWSER_LINK + appPackageName)));
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message and runnable, the dot runnable included, so it cannot update
        // views or start the version check after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns a negative, zero or positive result as a is below, equal to or above b. Parts are
     * compared left to right and a missing part counts as 0, so "2.0" equals "2", and "2.0.1"
     * against "2.0" gives 1 at the third part.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(leadingNumber(i < x.length ? x[i] : ""), leadingNumber(i < y.length ? y[i] : ""));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Reads the digits at the start of s and stops at the first other character: "12rc" gives 12,
     * while "" or "rc1" give 0.
     */
    private static long leadingNumber(String s) {
        long n = 0;
        for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }
}
