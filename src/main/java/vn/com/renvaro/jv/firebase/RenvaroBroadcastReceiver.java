/*
 * Turns a push broadcast into a system notification. onReceive takes only intents whose extras
 * carry both message keys, ends the ordered broadcast there and passes the extras to
 * generateNotification. That method picks the screen to open from the type extra and from whether
 * a stored profile exists and belongs to staff, wraps it in a pending intent, splits the message
 * into inbox-style lines and posts it on one channel, also sending a local update_badge broadcast.
 * The static NOTIFICATION_ID is overwritten on each call and shared by all instances.
 */
package vn.com.renvaro.jv.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivitySplash;
import vn.com.renvaro.jv.activities.ActivitySurvey;

public class RenvaroBroadcastReceiver extends BroadcastReceiver {
    private static int NOTIFICATION_ID = 1;
    PendingIntent contentIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().containsKey("message_none_html") && intent.getExtras().containsKey("message")) {
            // Keeps lower-priority receivers of the ordered broadcast from also handling this
            // push.
            this.abortBroadcast();
            LogUtils.error("receive message push...");
            generateNotification(context, intent.getExtras());
        }
    }

    public void generateNotification(Context context, Bundle extras) {
        // The millisecond clock cast to int keeps only its low 32 bits, so calls at least a
        // millisecond apart get different ids; used as both notification id and request code, a
        // new push adds its own entry and pending intent instead of replacing an earlier one.
        NOTIFICATION_ID = (int) (System.currentTimeMillis());
        String notificationType = extras.getString("type");
        String notificationTitle = extras.getString("title");
        String notificationMessage = extras.getString("message");
        String id = extras.getString("id");
        extras.getString("name");
        extras.getString("message_none_html");
        Intent notificationIntent;
        LogUtils.error("type:" + notificationType);
        // A missing type always opens the splash screen.
        if (notificationType != null) {
            if (AppSettings.getProfile(context) != null) {
                // Staff users get the jv activities with the id in a dedicated extra key; other
                // users get the customer activities with the whole push bundle plus
                // default_int_param.
                if (AppSettings.getProfile(context).isStaff()) {
                    if (notificationType.equals("alert")) {
                        notificationIntent = new Intent(context, ActivitySplash.class);
                    } else if (notificationType.equals("feedback")) {
                        notificationIntent = new Intent(context, ActivityFBDetails.class);
                        // For feedback, survey, service and booking, id must be a decimal integer
                        // string; a null or non-numeric id makes parseInt throw
                        // NumberFormatException and no notification is posted.
                        notificationIntent.putExtra(IntentHelper.KEY_FEEDBACK_ID, Integer.parseInt(id));
                        // Also raises the shared reloadFeedback flag; service and booking raise
                        // reloadService the same way.
                        AppSettings.reloadFeedback = true;
                    } else if (notificationType.equals("survey")) {
                        notificationIntent = new Intent(context, ActivitySurvey.class);
                        notificationIntent.putExtra(IntentHelper.KEY_ID, Integer.parseInt(id));
                    } else if (notificationType.equals("service")) {
                        // Service and booking lead to the same booking detail screen with the same
                        // extras.
                        notificationIntent = new Intent(context, ActivityBookingDetail.class);
                        notificationIntent.putExtra(IntentHelper.KEY_ID, Integer.parseInt(id));
                        AppSettings.reloadService = true;
                    } else if (notificationType.equals("booking")) {
                        notificationIntent = new Intent(context, ActivityBookingDetail.class);
                        notificationIntent.putExtra(IntentHelper.KEY_ID, Integer.parseInt(id));
                        AppSettings.reloadService = true;

                    } else {
                        notificationIntent = new Intent(context, ActivitySplash.class);
                    }
                } else {
                    if (notificationType.equals("alert")) {
                        notificationIntent = new Intent(context, ActivitySplash.class);
                    } else if (notificationType.equals("feedback")) {
                        notificationIntent = new Intent(context, vn.com.renvaro.customer.activities.ActivityFBDetails.class);
                        // The incoming bundle is changed in place and then added whole to the
                        // intent, so the target receives every push field plus default_int_param.
                        extras.putInt("default_int_param", Integer.parseInt(id));
                        notificationIntent.putExtras(extras);
                    } else if (notificationType.equals("survey")) {
                        notificationIntent = new Intent(context, vn.com.renvaro.customer.activities.ActivitySurvey.class);
                        extras.putInt("default_int_param", Integer.parseInt(id));
                        notificationIntent.putExtras(extras);
                    } else if (notificationType.equals("service")) {
                        notificationIntent = new Intent(context, ActivityKz.class);
                        extras.putInt("default_int_param", Integer.parseInt(id));
                        // The fragment's class name goes in default_string_param next to the id;
                        // booking builds the identical intent.
                        extras.putString("default_string_param", FgServiceBookDetails.class.getName());
                        notificationIntent.putExtras(extras);
                    } else if (notificationType.equals("booking")) {
                        notificationIntent = new Intent(context, ActivityKz.class);
                        extras.putInt("default_int_param", Integer.parseInt(id));
                        extras.putString("default_string_param", FgServiceBookDetails.class.getName());
                        notificationIntent.putExtras(extras);

                    } else {
                        notificationIntent = new Intent(context, ActivitySplash.class);
                    }
                }
            } else {
                // Without a stored profile only feedback opens its customer screen; every other
                // type opens the splash screen.
                if (notificationType.equals("feedback")) {
                    notificationIntent = new Intent(context, vn.com.renvaro.customer.activities.ActivityFBDetails.class);
                    extras.putInt("default_int_param", Integer.parseInt(id));
                    notificationIntent.putExtras(extras);
                } else {
                    notificationIntent = new Intent(context, ActivitySplash.class);
                }
            }
        } else {
            notificationIntent = new Intent(context, ActivitySplash.class);
        }
        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TASK
        // clears the existing task so the chosen screen starts a fresh one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_UPDATE_CURRENT would refresh the extras of a pending intent with the same request
        // code; with the per-call request code each notification normally keeps its own.
        contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The pattern is a backslash followed by n, not a newline character; e.g. a message
        // Hello\nWorld carrying those two characters becomes Hello<br>World and then the lines
        // Hello and World.
        String myMsg = notificationMessage.replace("\\n", "<br>");

        // split drops trailing empty strings; the first line becomes the collapsed content text,
        // and every line appears in the expanded inbox style.
        ArrayList<String> lines = new ArrayList<String>(Arrays.asList(myMsg.split("<br>")));
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String line : lines) {
            inboxStyle.addLine(line);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating one whose id is already registered
        // leaves the existing channel in place, so repeating this on every push does not reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel("renvaro_channel_01", "Renvaro", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(notificationChannel);
        }
        // Before Android O the channel id is ignored; DEFAULT_ALL uses the default sound,
        // vibration and lights, and auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "renvaro_channel_01")
                .setContentTitle(notificationTitle)
                .setContentText(lines.get(0).toString())
                .setStyle(inboxStyle)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notification).setColor(ContextCompat.getColor(context, R.color.dark_blue));
        builder.setContentIntent(contentIntent);
        // Sent to in-process receivers registered for update_badge, before the notification itself
        // is posted.
        Intent intent1 = new Intent("update_badge");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

        nm.notify(NOTIFICATION_ID, builder.build());

    }

}
