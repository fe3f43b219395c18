/*
 * Builds and posts system notifications on the "default" channel, titled, HTML-rendered or drawn
 * from a custom layout. Three methods post under id 0, so each replaces whatever notification is
 * currently showing under that id. The FB variant posts under its own id, so it can sit beside
 * them, and it is the only method that registers the "default" channel (on Android 8.0 and later)
 * before posting.
 */
package vn.com.renvaro.customer.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import vn.com.renvaro.jv.R;

public class NotificationHelper {

    /**
     * Separate from the id 0 used by the other methods, so this notification is replaced only by
     * another FB notification.
     */
    public static final int FB_NOTIFY_ID = 1001;

    public static void createNotification(Context context) {
        Notification mBuilder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Tile")
                .setContentText("Hello")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with id 0 updates the existing notification in place rather than adding a
        // second one.
        mNotificationManager.notify(0, mBuilder);
    }

    public static void createNotification(Context context, String message) {
        Notification mBuilder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Tile")
                .setContentText(Html.fromHtml(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder);
    }

    public static void createExNotification(Context context, String message) {

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.customer_v_notification);
        // Replaces the two-character sequence backslash-n (not a real newline) with <br> so the
        // HTML parser makes a line break.
        view.setTextViewText(R.id.tvPushContent, Html.fromHtml(message.replace("\\n", "<br>")));

        Notification mBuilder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_launcher)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(view)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder);
    }

    public static void createNotificationFB(Context context, String message) {


        Notification mBuilder = new NotificationCompat.Builder(context, "default")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Acme Portal")
                .setContentText(Html.fromHtml(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).build();

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one with an id that already exists does not
        // reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            mNotificationManager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        mNotificationManager.notify(FB_NOTIFY_ID, mBuilder);
    }
}
