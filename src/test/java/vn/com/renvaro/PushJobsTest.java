/*
 * Tests how push messages become notifications and which screen a tap opens, using Robolectric.
 * Tests hand a data map to MessageDelivery, then read the resulting Notification from the shadow
 * NotificationManager and the Intent saved in its content PendingIntent. Every map built by
 * message carries a title numbered by the pushes counter, so notification(title) can pick out one
 * notification among several posted in the same test. push waits until that titled notification
 * exists, and assertOpens chains message, push and opened to check the target screen and its id
 * extra. Server-side state is read back through request and devices.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.MessageDelivery;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.activities.ActivitySplash;
import vn.com.renvaro.jv.activities.ActivitySurvey;

/**
 * Push messages: the device token on the server, a message handed over by the push platform's
 * stand-in, the notification it becomes and the screen its tap opens.
 */
public class PushJobsTest extends JobTestBase {
    /**
     * Log tag of the messaging service; serviceLogged scans only entries under this tag, so a
     * message the service handled is recognised by its log line rather than by a notification.
     */
    private static final String SERVICE_TAG = "Renvaro Firebase Service";
    /**
     * Makes every title from message unique within one test, e.g. the first call gives "Push 1:
     * survey 1" and the second "Push 2: survey 1", so two messages with the same type and id still
     * map to different notifications.
     */
    private int pushes;

    // ------------------------------------------------------------------ the jobs

    /** Registration at login, on language change and its removal at logout: SessionJobsTest. */
    @Test
    public void aRefreshedTokenIsSentToTheServer() {
        logIn("cs", "123456", ActivityHome.class);
        String access = AppSettings.getAccessToken(app);
        // The login's token is expected with the locale suffix en, because devices formats each
        // entry as token@locale; the refreshed token must arrive with the same locale.
        waitFor("the token of the login", () -> devices(access).contains(deviceToken() + "@en"));

        MessageDelivery.deliverNewToken(app, "refreshed-token");
        waitFor("the refreshed token on the server", () -> devices(access).contains("refreshed-token@en"));
    }

    @Test
    public void aMessageReachesTheReceiverOrElseTheMessagingService() {
        // A message that has message_none_html is expected to be shown by the receiver, and the
        // service must then log nothing for its title.
        Map<String, String> shown = message("survey", "1");
        MessageDelivery.deliver(app, shown);
        idle(300);
        assertNotNull(notification(shown.get("title")));
        assertFalse("the receiver ends the broadcast it shows", serviceLogged(shown.get("title")));

        // Without message_none_html the receiver posts nothing, so the message must reach the
        // service instead, detected by a log line that contains the title.
        Map<String, String> dataOnly = message("survey", "1");
        dataOnly.remove("message_none_html");
        MessageDelivery.deliver(app, dataOnly);
        // A fixed idle is used instead of push, because push would wait for a notification that
        // must never appear.
        idle(300);
        assertNull(notification(dataOnly.get("title")));
        assertTrue(serviceLogged(dataOnly.get("title")));
    }

    @Test
    public void theNotificationCarriesTheMessageOnAChannelAndUpdatesTheBadge() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        TextView badge = home.findViewById(R.id.tvNumBadge);
        waitFor("the unread count", () -> badge.getText().length() > 0);
        int unread = Integer.parseInt(badge.getText().toString());

        // A real feedback is created first so that the id in the message refers to an existing
        // record on the server.
        int feedback = request("POST", "feedbacks/memberships", accessToken("customer"), "content=The+lift+is+broken")
                .get("id").getAsInt();
        Map<String, String> data = message("feedback", "" + feedback);
        // The text mixes a literal backslash-n (escaped in the Java string) and a br tag; the
        // assertions expect a split at both into three lines, with only the first line as the
        // collapsed text.
        data.put("message", "Nguyen Van An wrote\\nThe lift is broken<br>Please call back");
        Notification n = push(data);

        // The notification's channel must already be registered with the manager, not only named
        // in the notification.
        assertNotNull(manager().getNotificationChannel(n.getChannelId()));
        assertEquals(data.get("title"), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nguyen Van An wrote", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("[Nguyen Van An wrote, The lift is broken, Please call back]", lines(n).toString());
        // The badge is read once before the push, so the expected value is that count plus one,
        // e.g. 4 becomes "5".
        waitFor("the badge to count the new alert", () -> badge.getText().toString().equals("" + (unread + 1)));
    }

    @Test
    public void tappingTheNotificationOpensTheFeedbackForStaff() throws Exception {
        logIn("cs", "123456", ActivityHome.class);
        // send fires the PendingIntent the app built, and follow picks up the activity it starts.
        push(message("feedback", "1")).contentIntent.send();
        ActivityFBDetails details = follow(ActivityFBDetails.class);
        waitFor("the feedback", () -> texts(details).contains("Feedback code: FB00001"));
    }

    @Test
    public void tappingTheNotificationOpensTheBookingForACustomer() throws Exception {
        logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        push(message("booking", "1")).contentIntent.send();
        vn.com.renvaro.customer.activities.ActivityKz details = follow(vn.com.renvaro.customer.activities.ActivityKz.class);
        waitFor("the booking", () -> texts(details).contains("Booking #BK00001"));
    }

    // ------------------------------------------------------------------ the notification

    @Test
    public void eachMessageKeepsItsOwnNotificationAndScreen() {
        logIn("cs", "123456", ActivityHome.class);
        Notification first = push(message("feedback", "1"));
        idle(50);
        Notification second = push(message("feedback", "2"));
        // Both notifications must stay: the manager holds two, and each content intent keeps its
        // own feedback id, 1 and 2, rather than the extras of the later one.
        assertEquals(2, shadowOf(manager()).size());
        assertEquals(1, opened(first).getIntExtra(IntentHelper.KEY_FEEDBACK_ID, 0));
        assertEquals(2, opened(second).getIntExtra(IntentHelper.KEY_FEEDBACK_ID, 0));
    }

    @Test
    public void theCustomerHomeBadgeFollowsTheMessage() throws Exception {
        vn.com.renvaro.customer.activities.ActivityHome home =
                logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        TextView badge = home.findViewById(R.id.tvNumBadge);
        waitFor("the unread count", () -> badge.getText().length() > 0);
        int unread = Integer.parseInt(badge.getText().toString());
        int feedback = request("POST", "feedbacks/memberships", AppSettings.getAccessToken(app), "content=The+lift+is+broken")
                .get("id").getAsInt();
        // The feedback is deleted by staff before the push, so the message refers to a removed
        // record; the customer badge must still count one more alert.
        request("DELETE", "feedbacks/" + feedback, accessToken("cs"), "message=Duplicate");
        push(message("feedback", "" + feedback));
        waitFor("the badge to count the new alert", () -> badge.getText().toString().equals("" + (unread + 1)));
    }

    // ------------------------------------------------------------------ the screen a tap opens

    @Test
    public void staffMessagesOpenTheStaffScreens() {
        logIn("cs", "123456", ActivityHome.class);
        // Staff survey, booking and service messages carry their id under KEY_ID; alert and news
        // go to the splash and, with a null idKey, no id is checked.
        assertOpens("survey", "3", ActivitySurvey.class, IntentHelper.KEY_ID);
        assertOpens("booking", "4", ActivityBookingDetail.class, IntentHelper.KEY_ID);
        assertOpens("service", "5", ActivityBookingDetail.class, IntentHelper.KEY_ID);
        assertOpens("alert", "0", ActivitySplash.class, null);
        assertOpens("news", "6", ActivitySplash.class, null);
    }

    @Test
    public void customerMessagesOpenTheCustomerScreens() {
        logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        // Customer screens read the id from default_int_param, and a service message opens
        // ActivityKz with the fragment class name in default_string_param.
        assertOpens("feedback", "3", vn.com.renvaro.customer.activities.ActivityFBDetails.class, "default_int_param");
        assertOpens("survey", "4", vn.com.renvaro.customer.activities.ActivitySurvey.class, "default_int_param");
        Intent service = assertOpens("service", "5", vn.com.renvaro.customer.activities.ActivityKz.class, "default_int_param");
        assertEquals(FgServiceBookDetails.class.getName(), service.getStringExtra("default_string_param"));
        assertOpens("alert", "0", ActivitySplash.class, null);
    }

    @Test
    public void withoutAProfileOnlyAFeedbackHasItsScreen() {
        // No login happens here, so no profile is stored: only feedback still opens its own
        // screen, while a booking, or a map without a type, goes to the splash.
        assertOpens("feedback", "3", vn.com.renvaro.customer.activities.ActivityFBDetails.class, "default_int_param");
        assertOpens("booking", "4", ActivitySplash.class, null);
        Map<String, String> untyped = message("feedback", "5");
        untyped.remove("type");
        assertEquals(ActivitySplash.class.getName(), opened(push(untyped)).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** A message with the data keys that the receiver and FirebaseDataModel read. */
    private Map<String, String> message(String type, String id) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("id", id);
        data.put("title", "Push " + (++pushes) + ": " + type + " " + id);
        data.put("message", "About " + type + " " + id);
        data.put("message_none_html", "About " + type + " " + id);
        data.put("name", type);
        return data;
    }

    /**
     * Delivers, waits until a notification with the map's title exists, then looks it up once
     * more, since the wait condition only yields a boolean.
     */
    private Notification push(Map<String, String> data) {
        MessageDelivery.deliver(app, data);
        waitFor("the notification", () -> notification(data.get("title")) != null);
        return notification(data.get("title"));
    }

    /**
     * The type is the assertion message, so a failure names the case; the id string is parsed, so
     * it must be numeric, and a missing extra reads as 0 and fails.
     */
    private Intent assertOpens(String type, String id, Class<?> screen, String idKey) {
        Intent intent = opened(push(message(type, id)));
        assertEquals(type, screen.getName(), intent.getComponent().getClassName());
        if (idKey != null) assertEquals(type, Integer.parseInt(id), intent.getIntExtra(idKey, 0));
        return intent;
    }

    /**
     * Reads the Intent the PendingIntent was created with through the Robolectric shadow, without
     * sending it.
     */
    private static Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Expects the notification to carry EXTRA_TEXT_LINES, as an inbox-style notification does.
     */
    private static List<String> lines(Notification n) {
        List<String> out = new ArrayList<>();
        for (CharSequence line : n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) out.add(line.toString());
        return out;
    }

    /**
     * True only for an entry under SERVICE_TAG whose text starts with "FCM Data Message" and
     * contains the title; since titles are unique per message, a match belongs to that message
     * alone.
     */
    private static boolean serviceLogged(String title) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SERVICE_TAG))
            if (item.msg.startsWith("FCM Data Message") && item.msg.contains(title)) return true;
        return false;
    }

    /** The user's devices on the server, as token@locale. */
    private List<String> devices(String access) {
        // A JSON null locale gives an empty suffix, e.g. "abc@"; any request or parse error is
        // rethrown as AssertionError and fails the test.
        List<String> out = new ArrayList<>();
        try {
            for (JsonElement d : request("GET", "users/me/firebase", access, null).getAsJsonArray("items")) {
                JsonElement locale = d.getAsJsonObject().get("locale");
                out.add(d.getAsJsonObject().get("token").getAsString() + "@" + (locale.isJsonNull() ? "" : locale.getAsString()));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
