/*
 * Builds and posts notifications through the system NotificationManager, all on the channel id
 * "default": plain, inbox-style, custom-layout and clickable multi-line forms. Only
 * createNotificationFB creates that channel, so on Android 8.0 and later the other methods rely on
 * it already existing, because posts to a missing channel are not shown. The first two methods
 * post with id 0 and the rest with FB_NOTIFY_ID; a post whose id is already on screen replaces
 * that notification.
 */
package vn.com.renvaro.jv.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;

import vn.com.renvaro.jv.R;

public class NotificationHelper {
    /**
     * Shared id for the last three builders, so each of their notifications replaces the previous
     * one rather than stacking.
     */
    public static final int FB_NOTIFY_ID = 1001;

    public static void createNotification(Context context) {
        Notification notification = new NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("Tile")
            .setContentText("Hello")
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, notification);
    }

    public static void createNotification(Context context, String message) {
        // The expanded inbox view shows six fixed lines under a fixed title, while message,
        // rendered as HTML, is the collapsed text.
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        final String[] events = { "line 1", "line 2", "line 3", "line 4", "line 5", "line 6" };
        style.setBigContentTitle("Event tracker details:");
        for (int i = 0; i < events.length; i++) {
            style.addLine(events[i]);
        }
        Notification notification = new NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle("Tile")
            .setContentText(Html.fromHtml(message))
            .setStyle(style)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(0, notification);
    }

    public static void createExNotification(Context context, String msg) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.v_notification);
        // The pattern is a backslash followed by the letter n as two characters, not a newline, so
        // such pairs in the message become HTML line breaks before rendering into the custom
        // layout's text view.
        remoteViews.setTextViewText(R.id.tvPushContent, Html.fromHtml(msg.replace("\\n", "<br>")));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(remoteViews)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.notification);
        } else {
            builder.setSmallIcon(R.drawable.notification);
        }
        Notification notification = builder.build();
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(FB_NOTIFY_ID, notification);
    }

    public static void createExNotification(Context context, String title, String msg, PendingIntent intent) {

        // As in the two-argument version, each backslash-n pair becomes <br>, and the text is then
        // split on <br> into inbox lines; the text a, backslash-n, b gives the lines a and b.
        msg = msg.replace("\\n", "<br>");

        ArrayList<String> lines = new ArrayList<String>(Arrays.asList(msg.split("<br>")));

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        for (String s : lines) {
            inboxStyle.addLine(s);
        }

        // The first line is the collapsed text; an empty message still yields one empty line,
        // since split returns the whole string when no separator is found, while a null message
        // throws at replace.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default")
            .setContentTitle(title)
            .setContentText(lines.get(0))
            .setAutoCancel(true).setStyle(inboxStyle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setSmallIcon(R.drawable.ic_notification);
        else
            builder.setSmallIcon(R.drawable.notification);

        // Tapping fires the given intent and, through setAutoCancel, also dismisses the
        // notification.
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(FB_NOTIFY_ID, notification);

    }

    public static void createNotificationFB(Context context, String message) {
        Notification notification = new NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentText(Html.fromHtml(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build();

        final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and creating one with an existing id again does not add
        // a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mNotificationManager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        mNotificationManager.notify(FB_NOTIFY_ID, notification);
    }
}
