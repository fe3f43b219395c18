/*
 * Tests the session flow against a stub HTTP server: where the splash goes after the version
 * check, the guest token on the start screen, logging in and out, changing the language, and a
 * session that expires when the server restarts. Tests launch activities, follow the next started
 * intent, press views and dialog buttons directly, and then check what both AppSettings classes
 * hold. call sends one HTTP request and returns its status and body; publish sets the version
 * answer, and devices reads the user's devices as raw JSON text. The server field is shared with
 * the base class, so a test that stops it must start a new one on the same port.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Scanner;


import server.StubServer;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivitySplash;

/**
 * The session jobs: the version check at the splash, the guest start, log in, log out, changing
 * the language and an expired session.
 */
public class SessionJobsTest extends JobTestBase {
    /**
     * Expected data of the view intent opened for a newer version; assertStore compares it as one
     * whole string.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=vn.com.renvaro.jv";

    // ------------------------------------------------------------------ version check

    @Test
    public void splashWithTheSameVersionGoesOnToTheGuestStart() {
        ActivitySplash splash = launch(ActivitySplash.class);
        follow(ActivityRenvaro.class);
        // The splash must finish once it has started the guest start screen, so back can't return
        // to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSendsLoggedInUsersToTheirOwnHome() {
        logIn("cs", "123456", ActivityHome.class);
        // With a stored login the guest start is skipped, and the home that starts matches the
        // profile, staff or customer.
        launch(ActivitySplash.class);
        assertEquals(ActivityHome.class.getName(), nextStarted().getComponent().getClassName());

        logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        launch(ActivitySplash.class);
        assertEquals(vn.com.renvaro.customer.activities.ActivityHome.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerRequiredVersionOpensTheStoreAndClosesTheSplash() throws IOException {
        // Version 1.1 with requirements true is a required update: the store opens at once, with
        // no question, and the splash finishes.
        publish("1.1", "true");
        ActivitySplash splash = launch(ActivitySplash.class);
        assertStore(nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerOptionalVersionAsksFirst() throws IOException {
        publish("1.1", "false");
        // An optional update asks first; yes opens the store and no goes on to the guest start,
        // and the splash finishes after either answer.
        ActivitySplash yes = launch(ActivitySplash.class);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertStore(nextStarted());
        assertTrue(yes.isFinishing());

        ActivitySplash no = launch(ActivitySplash.class);
        answer(DialogInterface.BUTTON_NEGATIVE);
        follow(ActivityRenvaro.class);
        assertTrue(no.isFinishing());
    }

    @Test
    public void versionsAreComparedByTheirNumbersLeavingASuffixAside() throws IOException {
        // The suffix is left aside before comparing, so 1.0-rc1 must not count as newer and no
        // store intent may appear.
        publish("1.0-rc1", "true");
        ActivitySplash splash = launch(ActivitySplash.class);
        follow(ActivityRenvaro.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreadableAnswerOrFailedRequestLeavesTheSplashWhereItIs() throws IOException {
        publish("1.1", null);      // no "requirements" in the answer
        ActivitySplash unreadable = launch(ActivitySplash.class);
        // The splash gets 4.5 s of idle time and must still have started nothing and stayed open.
        idle(4500);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(unreadable.isFinishing());

        // Stopping the server makes the version request fail; finally starts a new server on the
        // same port, from the stub.port property or the default, so later tests find it.
        server.stop();
        try {
            ActivitySplash failed = launch(ActivitySplash.class);
            idle(4500);
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(failed.isFinishing());
        } finally {
            server = StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
        }
    }

    // ------------------------------------------------------------------ guest start

    @Test
    public void guestStartStoresAGuestTokenAndShowsTheStartScreen() throws IOException {
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        // The guest token comes back from the server, hence the wait; the news endpoint must then
        // accept it with 200.
        waitFor("a guest token", () -> !AppSettings.getAccessToken(app).isEmpty());
        assertTrue(texts(start).containsAll(Arrays.asList("Feedback", "News", "Recruitment", "Log in", "Language")));
        assertEquals(200, call("GET", "news", AppSettings.getAccessToken(app), null).code);
    }

    @Test
    public void storedTokenIsKeptAndAStoredLoginGoesHome() {
        launch(ActivityRenvaro.class);
        waitFor("a guest token", () -> !AppSettings.getAccessToken(app).isEmpty());
        String guest = AppSettings.getAccessToken(app);
        // Launching again with a stored token must not fetch a new one: after a second of idle
        // time the token is unchanged.
        launch(ActivityRenvaro.class);
        idle(1000);
        assertEquals(guest, AppSettings.getAccessToken(app));

        // With a stored login the start screen goes straight to the customer home and finishes.
        logIn("customer2", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        ActivityRenvaro again = launch(ActivityRenvaro.class);
        follow(vn.com.renvaro.customer.activities.ActivityHome.class);
        assertTrue(again.isFinishing());
    }

    // ------------------------------------------------------------------ log in

    @Test
    public void customerLogsInFromTheStartScreen() throws IOException {
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        waitFor("a guest token", () -> !AppSettings.getAccessToken(app).isEmpty());
        String guest = AppSettings.getAccessToken(app);
        start.findViewById(R.id.btLogin).performClick();
        ActivityLogin login = follow(ActivityLogin.class);
        type(login, R.id.edtEmail, "customer");
        type(login, R.id.edtPassword, "123456");
        login.findViewById(R.id.btSignIn).performClick();
        follow(vn.com.renvaro.customer.activities.ActivityHome.class);

        // Login must store the same token and profile in both the jv and the customer AppSettings,
        // and the users/me answer for that token must contain the stored full name.
        String token = AppSettings.getAccessToken(app);
        assertNotEquals(guest, token);
        assertEquals(token, vn.com.renvaro.customer.AppSettings.getAccessToken(app));
        assertTrue(AppSettings.hasLogin(app) && vn.com.renvaro.customer.AppSettings.hasLogin(app));
        assertFalse(AppSettings.getProfile(app).isStaff());
        assertEquals(AppSettings.getProfile(app).getFullName(), vn.com.renvaro.customer.AppSettings.getProfile(app).fullName);
        assertTrue(call("GET", "users/me", token, null).body.contains(AppSettings.getProfile(app).getFullName()));
    }

    @Test
    public void staffLogInOpensTheStaffHomeAndRegistersTheDevice() throws IOException {
        logIn("cs", "123456", ActivityHome.class);
        assertTrue(AppSettings.getProfile(app).isStaff());
        // Staff login must also register the device; the token is found as a substring of the raw
        // JSON body.
        String device = deviceToken();
        waitFor("the device on the server", () -> devices(AppSettings.getAccessToken(app)).contains(device));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndEmptyFieldsAreRefused() {
        ActivityLogin login = launch(ActivityLogin.class);
        type(login, R.id.edtEmail, "customer");
        type(login, R.id.edtPassword, "wrong");
        login.findViewById(R.id.btSignIn).performClick();
        // The dialog text is the server's own message, and no login may be stored.
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The user name or password is incorrect.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(AppSettings.hasLogin(app));

        // reset clears the last dialog so the assertNull below proves the empty form opened none;
        // a single space for the account must count as empty, like the blank password, and both
        // fields get their error text.
        ShadowAlertDialog.reset();
        type(login, R.id.edtEmail, " ");
        type(login, R.id.edtPassword, "");
        login.findViewById(R.id.btSignIn).performClick();
        idle(1000);
        assertEquals(login.getString(R.string.validate_account_required), ((EditText) login.findViewById(R.id.edtEmail)).getError());
        assertEquals(login.getString(R.string.validate_password_required), ((EditText) login.findViewById(R.id.edtPassword)).getError());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ log out

    @Test
    public void staffLogsOutFromTheSettingsTab() {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        String token = AppSettings.getAccessToken(app), device = deviceToken();
        // The device must be on the server before logging out, or the later check that it left
        // would pass at once.
        waitFor("the device on the server", () -> devices(token).contains(device));
        logOut(home);
        follow(ActivityLogin.class);
        assertLoggedOut(token, device);
    }

    @Test
    public void customerLogsOutFromTheSettingsTab() {
        Activity home = logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        String token = AppSettings.getAccessToken(app), device = deviceToken();
        waitFor("the device on the server", () -> devices(token).contains(device));
        logOut(home);
        // Customers land on the guest start screen after logout, while staff land on the login
        // screen.
        follow(ActivityRenvaro.class);
        assertLoggedOut(token, device);
    }

    // ------------------------------------------------------------------ language

    @Test
    public void guestChangesTheLanguageFromTheStartScreen() {
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        waitFor("a guest token", () -> !AppSettings.getAccessToken(app).isEmpty());
        start.findViewById(R.id.btLanguage).performClick();
        // The start screen finishes as it opens the language list; row 3 is chosen, and after the
        // restart both the stored language and the resources' locale must be ja.
        assertTrue(start.isFinishing());
        choose(vn.com.renvaro.jv.activities.ActivityLanguage.class, 3);
        Activity again = follow(ActivityRenvaro.class);
        assertLanguage("ja", again);
        logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        // The locale chosen as a guest must reach the server once the customer logs in; it is
        // matched as the text "locale":"ja" in the JSON body.
        waitFor("the locale on the server", () -> devices(AppSettings.getAccessToken(app)).contains("\"locale\":\"ja\""));
    }

    @Test
    public void staffChangesTheLanguageFromTheSettingsTab() {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        home.findViewById(R.id.layout_language).performClick();
        // In the staff language list row 2 is expected to give ko.
        choose(vn.com.renvaro.jv.activities.ActivityLanguage.class, 2);
        assertLanguage("ko", follow(ActivityHome.class));
        waitFor("the locale on the server", () -> devices(AppSettings.getAccessToken(app)).contains("\"locale\":\"ko\""));
    }

    @Test
    public void customerChangesTheLanguageFromTheSettingsTab() {
        Activity home = logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        home.findViewById(R.id.btLanguage).performClick();
        choose(vn.com.renvaro.customer.activities.ActivityLanguage.class, 3);
        assertLanguage("ja", follow(vn.com.renvaro.customer.activities.ActivityHome.class));
        waitFor("the locale on the server", () -> devices(AppSettings.getAccessToken(app)).contains("\"locale\":\"ja\""));
    }

    // ------------------------------------------------------------------ expired session

    @Test
    public void expiredSessionOnTheCustomerHomeOpensTheLogin() throws IOException {
        logIn("customer", "123456", vn.com.renvaro.customer.activities.ActivityHome.class);
        // The test expects a restarted server to reject the stored token, so the customer home
        // must open the login and clear the stored login.
        restartServer();
        launch(vn.com.renvaro.customer.activities.ActivityHome.class);
        follow(ActivityLogin.class);
        assertFalse(AppSettings.hasLogin(app));
    }

    @Test
    public void expiredSessionOnAStaffScreenOpensTheLogin() throws IOException {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        restartServer();
        // Opening the notifications tab makes a request with the old token; its rejection must
        // clear both the login flag and the token.
        home.findViewById(R.id.v_notification).performClick();
        follow(ActivityLogin.class);
        assertFalse(AppSettings.hasLogin(app));
        assertTrue(android.text.TextUtils.isEmpty(AppSettings.getAccessToken(app)));
    }

    // ------------------------------------------------------------------ helpers

    private void answer(int button) {
        // Waits for the dialog and clears the shadow's record before clicking, so a later wait
        // sees only a new dialog; idle(100) lets the click take effect.
        waitFor("the update question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        idle(100);
    }

    private static void assertStore(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    /** Opens the settings tab, taps log out and confirms. */
    private void logOut(Activity home) {
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        home.findViewById(R.id.v_logout).performClick();
        // The confirm dialog is taken right after the tap without waiting, so it must be shown
        // synchronously.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void assertLoggedOut(String token, String device) {
        // Both AppSettings must drop the login and the token must change; the device check uses
        // the token from before logout and passes once that body no longer contains the device.
        assertFalse(AppSettings.hasLogin(app) || vn.com.renvaro.customer.AppSettings.hasLogin(app));
        assertNotEquals(token, AppSettings.getAccessToken(app));
        waitFor("the device to leave the server", () -> !devices(token).contains(device));
    }

    /** Follows the app to the language screen, taps a row and leaves with back, as a user does. */
    private void choose(Class<? extends Activity> type, int row) {
        // setup runs the activity to the resumed state; 200 ms of idle time lets the list lay out
        // its rows before the tap, and pause and stop are called after back because the controller
        // only moves when told.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        RecyclerView list = screen.get().findViewById(R.id.recycleView);
        idle(200);
        list.getChildAt(row).performClick();
        idle(500);
        screen.get().onBackPressed();
        screen.pause().stop();
    }

    private void assertLanguage(String code, Activity restarted) {
        // Checks both the stored code and the locale in the restarted activity's configuration.
        assertEquals(code, AppSettings.getLanguage(app));
        assertEquals(code, restarted.getResources().getConfiguration().locale.getLanguage());
    }

    private void restartServer() throws IOException {
        server.stop();
        // Starts on the same port as the base class so the app's base address keeps working.
        server = StubServer.start(Integer.getInteger("stub.port", StubServer.DEFAULT_PORT));
    }

    /** The devices that the server keeps for the user of the token. */
    private String devices(String token) {
        try {
            // An IOException is rethrown as AssertionError and fails the test.
            return call("GET", "users/me/firebase", token, null).body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the version answer of the server. */
    private void publish(String version, String required) throws IOException {
        // With required null the requirements field is left out, e.g. publish("1.1", null) sends
        // only version=1.1; the PUT carries no token.
        call("PUT", "apps/android", null, "version=" + version + (required == null ? "" : "&requirements=" + required));
    }

    /**
     * Status code and full body of one HTTP exchange.
     */
    private static final class Reply {
        int code;
        String body;
    }

    private Reply call(String method, String path, String token, String form) throws IOException {
        HttpURLConnection c = connect(method, path, token, form);
        Reply r = new Reply();
        r.code = c.getResponseCode();
        // Statuses of 400 and above are read from the error stream, which can be null and then
        // gives an empty body; the \A delimiter makes Scanner return the whole stream as one
        // token.
        InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
        r.body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        return r;
    }
}
