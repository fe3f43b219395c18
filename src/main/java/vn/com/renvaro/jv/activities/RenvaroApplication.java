package vn.com.renvaro.jv.activities;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;

import vn.com.renvaro.jv.AppSettings;

public class RenvaroApplication extends Application {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        super.onCreate();
        // Both settings classes are initialised before any activity starts.
        AppSettings.init(this);
        vn.com.renvaro.customer.AppSettings.init(this);
    }
}
