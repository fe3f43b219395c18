// Stand-in for Firebase's FirebaseMessagingService: the app's service that the push platform runs
// for each message and for each new token. MessageDelivery runs it here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Creates the service on the application, runs one message through it and ends it. */
    void runMessage(Context context, RemoteMessage message) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        try {
            onMessageReceived(message);
        } finally {
            onDestroy();
        }
    }

    /** Creates the service on the application, tells it the new token and ends it. */
    void runNewToken(Context context, String token) {
        attachBaseContext(context.getApplicationContext());
        onCreate();
        try {
            onNewToken(token);
        } finally {
            onDestroy();
        }
    }
}
