// Stand-in for Firebase's FirebaseInstanceId: the device's push token, made on the device the
// first time it is asked for (a random UUID) and kept in the app's SharedPreferences. A new token
// is announced to the app's services declared for com.google.firebase.MESSAGING_EVENT
// (onNewToken) and com.google.firebase.INSTANCE_ID_EVENT (onTokenRefresh).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.MessageDelivery;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A task that has already succeeded with the token. */
    public Task<InstanceIdResult> getInstanceId() {
        final Context app = application();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String token;
        synchronized (this) {
            String kept = prefs.getString(KEY_TOKEN, null);
            if (kept == null) {
                kept = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, kept).apply();
                announce(app, kept);
            }
            token = kept;
        }
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static void announce(final Context app, String token) {
        MessageDelivery.deliverNewToken(app, token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Service service : MessageDelivery.createServices(app, ACTION_INSTANCE_ID_EVENT)) {
                    if (service instanceof FirebaseInstanceIdService) {
                        ((FirebaseInstanceIdService) service).runTokenRefresh(app);
                    }
                }
            }
        });
    }

    /**
     * The running application. Firebase finds it without being handed a context; here it is asked
     * of the process's main thread.
     */
    private static Context application() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
        throw new IllegalStateException("No running application");
    }
}
