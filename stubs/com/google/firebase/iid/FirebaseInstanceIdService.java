// Stand-in for Firebase's FirebaseInstanceIdService: the app's service told when the push token
// changes. FirebaseInstanceId runs it here when it makes a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Creates the service on the application, runs onTokenRefresh and ends it. */
    void runTokenRefresh(Context context) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        try {
            onTokenRefresh();
        } finally {
            onDestroy();
        }
    }
}
