/*
 * Drives the customer screens through real clicks, typed text and platform-style picker answers,
 * then checks both what the screens show and what the server recorded. Each test starts by
 * launching the first screen or logging in as the customer account, then moves between activities
 * by following each one the app starts. It waits for asynchronous work before asserting. Server
 * state is read back over HTTP with a customer-service token: newest returns the last stored
 * feedback and count the number stored. The helpers at the end wrap the form's slot-and-dialog
 * media picking, the rating dialog and page lookup in the media viewer.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.activities.ActivityFBDetails;
import vn.com.renvaro.customer.activities.ActivityFBDocuments;
import vn.com.renvaro.customer.activities.ActivityFeeback;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.customer.fragments.feedback.MediaSliderItemFragment;
import vn.com.renvaro.customer.utils.NotificationHelper;
import vn.com.renvaro.jv.R;

/**
 * The customer's feedback jobs: sending one as a guest or a member with photos and videos, its
 * details and media, rating a finished one and following it up, against the server stand-in.
 */
public class CustomerFeedbackJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ sending

    @Test
    public void guestSendsAFeedbackWithAPhotoAVideoAndACameraShot() throws Exception {
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        // Continue only once AppSettings holds an access token, which a guest has without logging
        // in.
        waitFor("a guest token", () -> AppSettings.getAccessToken(app) != null);
        start.findViewById(R.id.btFeedback).performClick();
        ActivityFeeback form = follow(ActivityFeeback.class);

        // Each pick returns the intent the form started, so the test also checks which picker each
        // option opens: gallery, video camera, photo camera.
        assertEquals(Intent.ACTION_GET_CONTENT, pick(form, R.id.image_gallery, file("door.png")).getAction());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, pick(form, R.id.video_camera, file("door.mp4")).getAction());
        // A null file makes pick answer as the camera does, with a bitmap in the data extra
        // instead of a Uri.
        Intent camera = pick(form, R.id.image_camera, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Three filled slots plus the trailing empty one used for the next pick.
        assertEquals(4, slots(form).getChildCount());
        type(form, R.id.edtEmail, "visitor@mail.example");
        type(form, R.id.edtContent, "The front door does not close.");
        form.findViewById(R.id.btUpload).performClick();

        waitFor("the form to close", form::isFinishing);
        assertEquals(app.getString(R.string.s_fb_upload_sucessful), ShadowToast.getTextOfLatestToast());
        // The success message must also appear as a notification under FB_NOTIFY_ID.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(NotificationHelper.FB_NOTIFY_ID);
        assertEquals(app.getString(R.string.s_fb_upload_sucessful), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Read back the last feedback the server stored to check what the app actually sent.
        JsonObject sent = newest();
        assertEquals("The front door does not close.", sent.get("content").getAsString());
        assertEquals("visitor@mail.example", sent.getAsJsonObject("users").get("email").getAsString());
        JsonArray docs = sent.getAsJsonArray("documents");
        // Three documents, one per pick, and exactly one flagged file_video: the camera video.
        assertEquals(3, docs.size());
        int videos = 0;
        for (JsonElement d : docs) if (d.getAsJsonObject().get("file_video").getAsBoolean()) videos++;
        assertEquals(1, videos);
    }

    @Test
    public void memberSendsAFeedbackFromHomeAndTheDashboardShowsIt() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        customerDashboard(home);
        home.findViewById(R.id.v_feedback).performClick();
        ActivityFeeback form = follow(ActivityFeeback.class);
        // A logged-in member gets no email field; the server record takes the user's name from the
        // account instead.
        assertEquals(View.GONE, form.findViewById(R.id.edtEmail).getVisibility());
        pick(form, R.id.image_gallery, file("lift.png"));
        // Both files go through the gallery option, and the .mp4 still counts as a document,
        // giving two.
        pick(form, R.id.image_gallery, file("lift.mp4"));
        type(form, R.id.edtContent, "The lift stops between floors.");
        form.findViewById(R.id.btUpload).performClick();
        waitFor("the form to close", form::isFinishing);

        JsonObject sent = newest();
        assertEquals("Nguyen Van An", sent.getAsJsonObject("users").get("full_name").getAsString());
        assertEquals(2, sent.getAsJsonArray("documents").size());
        // Switch to the service tab and back so the dashboard list is built again and can include
        // the new code.
        home.findViewById(R.id.v_service).performClick();
        home.findViewById(R.id.v_dashboard).performClick();
        RecyclerView list = customerDashboard(home);
        // The row is found by the code the server assigned, taken from its record.
        waitFor("the new feedback on the dashboard", () -> positionOf(list, sent.get("code").getAsString()) >= 0);
    }

    // ------------------------------------------------------------------ details and media

    @Test
    public void detailsShowStatusCodeContentDateFilesAndTheHandlingThread() throws Exception {
        ActivityFBDetails details = details("FB00010");
        // Expected values come from the server's own record of feedback 10, so the status and date
        // are not hard-coded.
        JsonObject fb = request("GET", "feedbacks/10", AppSettings.getAccessToken(app), null);
        List<String> shown = texts(details);
        // The status name is shown upper-cased.
        assertTrue(shown.toString(), shown.contains(fb.getAsJsonObject("status").get("name").getAsString().toUpperCase()));
        assertTrue(shown.contains("The certificate has a typo."));
        // created_at is in seconds and getDateString takes milliseconds, hence the factor 1000:
        // 1500000000 becomes 1500000000000.
        assertTrue(shown.toString(), shown.contains(vn.com.renvaro.customer.utils.KZDateUtils.getDateString(fb.get("created_at").getAsLong() * 1000)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.ivFull).getVisibility());
        RecyclerView thread = details.findViewById(R.id.rvChilds);
        // One thread row per child entry of the record.
        assertEquals(fb.getAsJsonArray("childs").size(), thread.getAdapter().getItemCount());
        String steps = texts(thread).toString();
        assertTrue(steps, steps.contains("Your corrected certificate is ready at the office."));
        // shown checks every ancestor too, so a button inside a hidden container fails this.
        assertTrue(shown(details.findViewById(R.id.btFBContinue)) && shown(details.findViewById(R.id.btFBRating)));
    }

    @Test
    public void mediaOpensAtTheTappedItemAndSwipesToTheOthers() {
        ActivityFBDetails details = details("FB00002");
        ViewGroup thumbs = details.findViewById(R.id.vFeedBackListContainer);
        // Feedback FB00002 has two media items; the second carries the video symbol.
        waitFor("the thumbnails", () -> thumbs.getChildCount() == 2);
        assertEquals(View.VISIBLE, thumbs.getChildAt(1).findViewById(R.id.ivSymbolVideo).getVisibility());
        thumbs.getChildAt(1).performClick();

        ActivityFBDocuments media = follow(ActivityFBDocuments.class);
        ViewPager pager = media.findViewById(R.id.pager);
        // The viewer opens at the tapped item's index, 1, not at the first page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(media, 1).findViewById(R.id.simple_player_view).getVisibility());
        pager.setCurrentItem(0);
        // Give the pager time to attach the fragment for page 0 before looking it up.
        idle(100);
        View photo = page(media, 0);
        // A photo page hides the player and shows the image view.
        assertEquals(View.GONE, photo.findViewById(R.id.simple_player_view).getVisibility());
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imgView).getVisibility());
    }

    // ------------------------------------------------------------------ rating and follow-up

    @Test
    public void ratingAFinishedFeedbackFromTheDashboardReachesTheServerAndReloads() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        // Keep the adapter instance: the reload is detected as a new adapter object, not as
        // changed contents.
        RecyclerView.Adapter before = list.getAdapter();
        rowShowing(list, "FB00010").findViewById(R.id.btFBRating).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Satisfied stores point 1 and Not satisfied point 0 (see the next test), with the comment
        // as the message.
        rate(dialog, "Satisfied", "Quick and clear.");
        waitFor("the dashboard to reload", () -> list.getAdapter() != before);
        assertFalse(dialog.isShowing());
        assertEquals("Thank you for your rating.", ShadowToast.getTextOfLatestToast());
        JsonObject ranking = request("GET", "feedbacks/10", AppSettings.getAccessToken(app), null).getAsJsonObject("ranking");
        assertEquals(1, ranking.get("point").getAsInt());
        assertEquals("Quick and clear.", ranking.get("message").getAsString());
    }

    @Test
    public void ratingFromTheDetailsNeedsAChoiceThenSendsAndReloads() throws Exception {
        ActivityFBDetails details = details("FB00010");
        RecyclerView thread = details.findViewById(R.id.rvChilds);
        RecyclerView.Adapter before = thread.getAdapter();
        details.findViewById(R.id.btFBRating).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with no option chosen must keep the dialog open and show tvError; the idle gives
        // any request time to run before the check.
        dialog.findViewById(R.id.btSend).performClick();
        idle(300);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvError).getVisibility());

        // An empty comment is accepted once a choice is made.
        rate(dialog, "Not satisfied", "");
        waitFor("the rating", () -> "Thank you for your rating.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the details to reload", () -> thread.getAdapter() != before);
        JsonObject ranking = request("GET", "feedbacks/10", AppSettings.getAccessToken(app), null).getAsJsonObject("ranking");
        assertEquals(0, ranking.get("point").getAsInt());
    }

    @Test
    public void followingUpAFinishedFeedbackStoresTheNewOneUnderIt() throws Exception {
        ActivityFBDetails details = details("FB00010");
        details.findViewById(R.id.btFBContinue).performClick();
        ActivityFeeback form = follow(ActivityFeeback.class);
        // The follow-up form carries the parent's id, 10, in default_int_param, which ends up as
        // parent_id on the new record.
        assertEquals(10, form.getIntent().getIntExtra("default_int_param", 0));
        pick(form, R.id.image_gallery, file("copy.png"));
        type(form, R.id.edtContent, "The new certificate has the same typo.");
        form.findViewById(R.id.btUpload).performClick();
        waitFor("the form to close", form::isFinishing);

        JsonObject sent = newest();
        assertEquals(10, sent.get("parent_id").getAsInt());
        assertEquals("The new certificate has the same typo.", sent.get("content").getAsString());
        // Once a follow-up exists, the parent no longer allows another one.
        assertFalse(request("GET", "feedbacks/10", AppSettings.getAccessToken(app), null).get("allow_next_fb").getAsBoolean());
    }

    // ------------------------------------------------------------------ the form's checks and errors

    @Test
    public void formRefusesAGuestWithoutContactContentOrMedia() throws Exception {
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        waitFor("a guest token", () -> AppSettings.getAccessToken(app) != null);
        start.findViewById(R.id.btFeedback).performClick();
        ActivityFeeback form = follow(ActivityFeeback.class);
        // Snapshot the count to prove that none of the refused attempts stores anything.
        int stored = count();

        type(form, R.id.edtContent, "No contact given.");
        form.findViewById(R.id.btUpload).performClick();
        // Checks run email first, then content, then media: each step fixes one field and meets
        // the next error.
        assertEquals(app.getString(R.string.msg_fb_email), error(form, R.id.edtEmail));

        type(form, R.id.edtEmail, "visitor@mail.example");
        type(form, R.id.edtContent, "");
        form.findViewById(R.id.btUpload).performClick();
        assertEquals(app.getString(R.string.msg_fb_content), error(form, R.id.edtContent));

        type(form, R.id.edtContent, "No photo given.");
        form.findViewById(R.id.btUpload).performClick();
        // Missing media is reported in an alert dialog, not as a field error.
        assertEquals(app.getString(R.string.msg_fb_select_media),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        idle(300);
        assertFalse(form.isFinishing());
        assertEquals(stored, count());
    }

    /** A file that can no longer be read is reported; without it the feedback goes with the rest, once. */
    @Test
    public void unreadableFileIsReportedAndTheRetrySendsEachFileOnce() throws Exception {
        logIn("customer", "123456", ActivityHome.class);
        ActivityFeeback form = launch(ActivityFeeback.class);
        // gone.png is picked while it exists and deleted before upload, so only reading it at send
        // time fails.
        File gone = file("gone.png");
        pick(form, R.id.image_gallery, gone);
        pick(form, R.id.image_gallery, file("kept.png"));
        pick(form, R.id.image_gallery, file("kept2.png"));
        assertTrue(gone.delete());
        type(form, R.id.edtContent, "Two photos of the damage.");
        form.findViewById(R.id.btUpload).performClick();
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Counted after the failed send, so the +1 below means the retry stored exactly one
        // feedback.
        int stored = count();

        // Slot 0 holds gone.png; its dialog offers remove_image to drop it.
        slots(form).getChildAt(0).findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_image).performClick();
        form.findViewById(R.id.btUpload).performClick();
        waitFor("the form to close", form::isFinishing);
        assertEquals(stored + 1, count());
        // Only the two kept photos are attached, each once.
        assertEquals(2, newest().getAsJsonArray("documents").size());
    }

    @Test
    public void formClosesWhenAPermissionIsDenied() {
        ActivityFeeback form = launch(ActivityFeeback.class);
        String[] asked = shadowOf(form).getLastRequestedPermission().requestedPermissions;
        // Grant results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so the second
        // permission is refused.
        form.onRequestPermissionsResult(shadowOf(form).getLastRequestedPermission().requestCode, asked, new int[]{0, -1});
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.text_permission_description), shadowOf(alert).getMessage().toString());
        // Confirming the permission alert must close the form.
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(form.isFinishing());
    }

    @Test
    public void detailsOfAnUnknownFeedbackAlertAndGoBack() {
        ActivityFBDetails details = launch(ActivityFBDetails.class,
                new Intent(app, ActivityFBDetails.class).putExtra("default_int_param", 99));
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(details.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** A small file the picker hands back. */
    private File file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // Writes "content of " plus the name as UTF-8, e.g. 19 bytes for door.png, into the cache
        // directory so a file Uri can point at it.
        Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static ViewGroup slots(Activity form) {
        return form.findViewById(R.id.vImageContainer);
    }

    /**
     * Taps the last (empty) slot, the option, and answers the picker the way the platform does:
     * with the file's Uri, or for a camera photo a small bitmap in the "data" extra.
     */
    private Intent pick(Activity form, int option, File picked) {
        ViewGroup slots = slots(form);
        // The last slot is the empty one; tapping it opens the option dialog.
        slots.getChildAt(slots.getChildCount() - 1).findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // The picker request the form just made; its intent is returned so callers can check its
        // action.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (picked != null) answer.setData(Uri.fromFile(picked));
        else answer.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Delivers the result to the form's onActivityResult with the request code it used.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, answer);
        // Let the form process the result before the next pick or assertion.
        idle(50);
        return asked;
    }

    private void rate(Dialog dialog, String choice, String comment) {
        ViewGroup options = dialog.findViewById(R.id.rdGroupRating);
        // Clicks the option whose label equals choice; with no match nothing is selected and the
        // send goes out without a choice.
        for (int i = 0; i < options.getChildCount(); i++)
            if (((TextView) options.getChildAt(i)).getText().toString().equals(choice)) options.getChildAt(i).performClick();
        ((TextView) dialog.findViewById(R.id.edtMessage)).setText(comment);
        dialog.findViewById(R.id.btSend).performClick();
    }

    /** Logs in and opens the feedback's details from its dashboard card. */
    private ActivityFBDetails details(String code) {
        // Each call logs in afresh and opens the card from the dashboard.
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        rowShowing(list, code).performClick();
        ActivityFBDetails details = follow(ActivityFBDetails.class);
        // The details load asynchronously and are ready once the code appears among the texts.
        waitFor("the details", () -> texts(details).toString().contains(code));
        return details;
    }

    private static String error(Activity form, int id) {
        CharSequence e = ((TextView) form.findViewById(id)).getError();
        // Null when the field has no error set.
        return e == null ? null : e.toString();
    }

    /** The view of the pager's page at the position (FragmentPagerAdapter tags it "android:switcher:id:position"). */
    private View page(ActivityFBDocuments media, int position) {
        idle(50);
        for (Fragment f : media.getSupportFragmentManager().getFragments())
            if (f instanceof MediaSliderItemFragment && f.getView() != null && f.getTag().endsWith(":" + position)) return f.getView();
        // Fails the test if no media fragment for that position has a view yet.
        throw new AssertionError("no page " + position);
    }

    private static boolean shown(View v) {
        // Walks up to the window root, whose parent is not a View; any hidden ancestor means the
        // view is not shown.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    // the server's state, read over HTTP as customer service

    private JsonObject newest() throws Exception {
        // Takes the first item of a one-item page, relying on the server listing the most recent
        // feedback first.
        return request("GET", "feedbacks?limit=1", accessToken("cs"), null).getAsJsonArray("items").get(0).getAsJsonObject();
    }

    /** How many feedbacks the server holds (pages of one). */
    private int count() throws Exception {
        // With one item per page, the page count equals the number of feedbacks: 7 feedbacks give
        // total_page 7.
        return request("GET", "feedbacks?limit=1", accessToken("cs"), null).get("total_page").getAsInt();
    }
}
