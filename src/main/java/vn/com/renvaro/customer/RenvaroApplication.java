/*
 * Runs once per process start: it initializes AppSettings and resets ActivityRenvaro.hasShowFlash
 * to false.
 */
package vn.com.renvaro.customer;

import android.app.Application;

import vn.com.renvaro.customer.activities.ActivityRenvaro;

public class RenvaroApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.init(this);
        ActivityRenvaro.hasShowFlash = false;
    }
}
