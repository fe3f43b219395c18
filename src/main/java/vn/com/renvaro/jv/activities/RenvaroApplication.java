/*
 * Sets up app-wide state once per process, initializing both settings classes and, on Android O
 * and later, registering the notification channel before any component runs.
 */
package vn.com.renvaro.jv.activities;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.annotation.RequiresApi;

import vn.com.renvaro.jv.AppSettings;

public class RenvaroApplication extends Application {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        super.onCreate();
        // Both settings classes are initialized here so they hold the application context before
        // any activity reads them.
        AppSettings.init(this);
        vn.com.renvaro.customer.AppSettings.init(this);
        // The upload services post on the push notifications' channel, which must exist before the first push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("renvaro_channel_01", "Renvaro", NotificationManager.IMPORTANCE_DEFAULT));
    }
}
