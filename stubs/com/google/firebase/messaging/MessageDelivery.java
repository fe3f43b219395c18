// Stand-in for the push platform's side of Firebase messaging (Google Play services on a device):
// hands a message to the app the way a device does, and tells the app's services of a new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MessageDelivery {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String EXTRA_MESSAGE_ID = "google.message_id";

    /** The application on which the lowest receiver of pushes, Firebase's own, is registered. */
    private static Context sRegisteredOn;

    private MessageDelivery() {
    }

    /**
     * Sends a data message to the app as the ordered broadcast com.google.android.c2dm.intent.RECEIVE,
     * each data entry a string extra. The app's own receivers get it first; last, unless one of them
     * aborted the broadcast, Firebase's receiver hands it to the app's messaging services (those
     * declared for com.google.firebase.MESSAGING_EVENT) through onMessageReceived. Delivery runs on
     * the main looper.
     */
    public static void deliver(Context context, Map<String, String> data) {
        Context app = context.getApplicationContext();
        registerFirebaseReceiver(app);
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra(EXTRA_MESSAGE_ID, UUID.randomUUID().toString());
        app.sendOrderedBroadcast(intent, null);
    }

    /** Tells the app's messaging services of a new token through onNewToken, on the main looper. */
    public static void deliverNewToken(Context context, final String token) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Service service : createServices(app, ACTION_MESSAGING_EVENT)) {
                    if (service instanceof FirebaseMessagingService) {
                        ((FirebaseMessagingService) service).runNewToken(app, token);
                    }
                }
            }
        });
    }

    /** New instances of the app's services that its manifest declares for the action. */
    public static List<Service> createServices(Context context, String action) {
        List<Service> services = new ArrayList<>();
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null) {
            return services;
        }
        for (ResolveInfo info : found) {
            try {
                Class<?> type = Class.forName(info.serviceInfo.name, true, context.getClassLoader());
                services.add((Service) type.newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot create service " + info.serviceInfo.name, e);
            }
        }
        return services;
    }

    private static synchronized void registerFirebaseReceiver(Context app) {
        if (sRegisteredOn == app) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_RECEIVE);
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Map<String, String> data = new HashMap<>();
                Bundle extras = intent.getExtras();
                String messageId = null;
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (EXTRA_MESSAGE_ID.equals(key)) {
                            messageId = extras.getString(key);
                        } else {
                            data.put(key, extras.getString(key));
                        }
                    }
                }
                RemoteMessage message = new RemoteMessage(messageId, data);
                for (Service service : createServices(context.getApplicationContext(), ACTION_MESSAGING_EVENT)) {
                    if (service instanceof FirebaseMessagingService) {
                        ((FirebaseMessagingService) service).runMessage(context, message);
                    }
                }
            }
        }, filter);
        sRegisteredOn = app;
    }
}
