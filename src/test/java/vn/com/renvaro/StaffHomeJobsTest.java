/*
 * Robolectric tests drive the staff user's home screens and check what they show against the
 * server's own JSON answers, which are fetched through call. Every test logs in as "cs" and clicks
 * views, then waits with waitFor for asynchronous loads before it asserts. Some tests first change
 * server state as "customer" or "cshead" so the screens have data to show. The private helpers
 * walk view trees in layout order and scroll RecyclerViews to bind rows, so assertions can pick
 * views by type, text or position. The tokens map is the only shared state, and it caches one
 * access token per user.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.messaging.MessageDelivery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityBusinessMatchingGuess;
import vn.com.renvaro.jv.activities.ActivityCompanyProfile;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivityFeeback;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.activities.ActivityKz;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.activities.ActivitySurvey;
import vn.com.renvaro.jv.activities.ActivityUserProfile;
import vn.com.renvaro.jv.fragments.FgNotification;
import vn.com.renvaro.jv.fragments.businessMatching.ActivityCreateKNHT;
import vn.com.renvaro.jv.fragments.businessMatching.ActivtyBusinessMatching;
import vn.com.renvaro.jv.fragments.businessMatching.FgBusinessMatching;
import vn.com.renvaro.jv.fragments.businessMatching.FgBusinessMatchingMine;
import vn.com.renvaro.jv.fragments.dashboard.FgDashboard;
import vn.com.renvaro.jv.fragments.feedback.FgFeedback;
import vn.com.renvaro.jv.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.jv.fragments.services.FragServices;
import vn.com.renvaro.jv.fragments.settings.FgServicesHistory;
import vn.com.renvaro.jv.fragments.settings.FragSettings;
import vn.com.renvaro.jv.models.Document;

/**
 * The staff home's jobs: the home shell and its badge, the dashboard's statistics and latest work,
 * notifications, answering a survey, my activities, the web pages, a customer's profiles, the
 * media slider and business matching.
 */
public class StaffHomeJobsTest extends JobTestBase {
    /**
     * Access tokens keyed by user name, filled lazily by call through computeIfAbsent. The first
     * call for a user asks accessToken once, and later calls in the same test reuse the token;
     * JUnit 4 builds a fresh instance per test, so the cache never outlives one test.
     */
    private final Map<String, String> tokens = new HashMap<>();

    // ------------------------------------------------------------------ home shell

    @Test
    public void tabsSwitchAndTheActionBarButtonOpensTheNewFeedbackForm() {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        // Parallel arrays: tabs[i], roots[i] and titles[i] describe one tab, and the settings tab
        // expects an empty action-bar title.
        int[] tabs = {R.id.v_service, R.id.v_feedback, R.id.v_notification, R.id.v_setting, R.id.v_dashboard};
        Class<?>[] roots = {FragServices.class, FgFeedback.class, FgNotification.class, FragSettings.class, FgDashboard.class};
        String[] titles = {"Services", "Feedback", "Notifications", "", "Home"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // Gives the fragment swap time to run before frContainer is read.
            idle(300);
            assertEquals(roots[i], home.getSupportFragmentManager().findFragmentById(R.id.frContainer).getClass());
            assertTrue(home.findViewById(tabs[i]).isSelected());
            // The index wraps with the modulo, so the last tab (dashboard) checks that the first
            // (service) lost its selection.
            assertFalse(home.findViewById(tabs[(i + 1) % tabs.length]).isSelected());
            assertEquals(titles[i], ((TextView) home.findViewById(R.id.tvAbTitle)).getText().toString());
        }
        // After the loop the dashboard is the open tab, and its right action-bar button must lead
        // to ActivityFeeback.
        home.findViewById(R.id.vRightButton).performClick();
        follow(ActivityFeeback.class);
    }

    @Test
    public void badgeShowsTheUnreadCountAndRefreshesOnUpdateBadge() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        TextView badge = home.findViewById(R.id.tvNumBadge);
        // The server's unread count is the expected badge text.
        int unread = call("POST", "users/me/alerts", "cs", "locale=en").get("count_unread").getAsInt();
        // More than one unread is needed so that, after one alert is marked read, the expected
        // count unread - 1 is still at least one.
        assertTrue(unread > 1);
        waitFor("the unread count", () -> badge.getText().toString().equals("" + unread));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Marks the first alert read on the server, then sends the local "update_badge" broadcast
        // so the home screen shows the lowered count.
        int first = alerts().get(0).getAsJsonObject().get("id").getAsInt();
        call("PUT", "users/me/alerts/" + first, "cs", "locale=en");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("update_badge"));
        waitFor("the lower count", () -> badge.getText().toString().equals("" + (unread - 1)));
    }

    // ------------------------------------------------------------------ dashboard statistics

    @Test
    public void statisticsAreBuiltFromTheServersStats() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        ViewGroup content = home.findViewById(R.id.fragment_dashboard_ll_content);
        // The dashboard fills its content asynchronously, so assertions wait until it has
        // children.
        waitFor("the statistics", () -> content.getChildCount() > 0);
        JsonObject stats = call("GET", "users/me/stats?locale=en", "cs", null);
        List<String> shown = texts(content);
        JsonObject ranking = stats.getAsJsonObject("ranking");
        // Every ranking chart's title from the stats must appear among the shown texts.
        for (JsonElement chart : ranking.getAsJsonArray("charts")) assertTrue(shown.contains(string(chart, "title")));
        assertEquals(2, count(content, PieChart.class));
        assertEquals(2, count(content, com.github.mikephil.charting.charts.LineChart.class));
        assertTrue(shown.contains(string(stats.get("services"), "title")));
        assertTrue(shown.contains(string(stats.get("feedbacks"), "title")));
        JsonObject survey = stats.getAsJsonObject("surveys");
        assertTrue(shown.contains(string(survey, "title")));
        JsonObject question = survey.getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(shown.contains(string(question, "question")));
        // The second answer's percent is shown with a "%" suffix, so 40 is expected as "40%".
        assertTrue(shown.contains(question.getAsJsonArray("answers").get(1).getAsJsonObject().get("percent").getAsInt() + "%"));

        // a story's sections are folded until its header is tapped
        JsonObject story = ranking.getAsJsonArray("stories").get(0).getAsJsonObject();
        // The header is found by the story's exact title; its grandparent holds the foldable
        // ll_store_content section list.
        View header = withText(content, story.get("title").getAsString());
        View sections = ((View) header.getParent().getParent()).findViewById(R.id.ll_store_content);
        assertEquals(View.GONE, sections.getVisibility());
        ((View) header.getParent()).performClick();
        assertEquals(View.VISIBLE, sections.getVisibility());
        // Section titles are numbered from one, so the first section shows as "1. " followed by
        // its title.
        assertTrue(texts(sections).contains("1. " + string(story.getAsJsonArray("sections").get(0), "title")));
    }

    @Test
    public void tappingASliceOpensThatRankingForBookingsAndForFeedbacks() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        ViewGroup content = home.findViewById(R.id.fragment_dashboard_ll_content);
        waitFor("the charts", () -> count(content, PieChart.class) == 2);
        JsonObject ranking = call("GET", "users/me/stats?locale=en", "cs", null).getAsJsonObject("ranking");
        JsonObject period = ranking.getAsJsonObject("datetime");
        String[] kinds = {"booking", "feedback"};
        for (int chart = 0; chart < 2; chart++) {
            JsonObject slice = ranking.getAsJsonArray("charts").get(chart).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
            // Clears the latest dialog so the wait below can only succeed on the dialog opened by
            // this chart's tap.
            ShadowDialog.reset();
            tapFirstSlice(find(content, PieChart.class, chart));
            // The expected dialog title is the shortened ranking string, " - ", then the slice's
            // label.
            String title = app.getString(R.string.text_customer_ranking_shorten) + " - " + string(slice, "label");
            waitFor("the ranking dialog", () -> ShadowDialog.getLatestDialog() != null
                    && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
            List<String> shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            // Asks the server for the same ranking the dialog shows, using the stats period and
            // the slice's percent as the point.
            JsonArray items = call("GET", "users/me/stats/rankings/" + kinds[chart] + "?begin_at=" + period.get("begin") + "&end_at="
                    + period.get("end") + "&point=" + slice.get("percent").getAsInt(), "cs", null).getAsJsonArray("items");
            assertTrue(kinds[chart], items.size() > 0);
            for (JsonElement item : items) {
                // Each item's count is expected two places after its title in the dialog's text
                // list.
                int at = shown.indexOf(string(item, "title"));
                assertEquals(string(item, "count"), shown.get(at + 2));
            }
            // Closes this chart's dialog before the next chart is tapped.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    // ------------------------------------------------------------------ latest bookings and feedbacks

    @Test
    public void latestBookingsAndFeedbacksOpenTheirDetails() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView bookings = latest(home, R.id.tab_service, R.id.rv_dservice);
        JsonArray server = call("GET", "users/me/bookings/by-dashboard?limit=20&page=1", "cs", null).getAsJsonObject("bookings").getAsJsonArray("items");
        assertEquals(2 + server.size(), bookings.getAdapter().getItemCount());   // the survey, a header, the bookings
        JsonObject booking = server.get(0).getAsJsonObject();
        // Row 2 is the first booking, because the survey card and a header come first.
        row(bookings, 2).findViewById(R.id.tv_code).performClick();
        // The booking code opens ActivityBookingDetail and passes the booking id under KEY_ID.
        Intent detail = nextStarted();
        assertEquals(ActivityBookingDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(booking.get("id").getAsInt(), detail.getIntExtra(IntentHelper.KEY_ID, 0));

        RecyclerView feedbacks = latest(home, R.id.tab_feedback, R.id.rv_dfeedback);
        JsonObject feedback = call("GET", "users/me/feedbacks/by-dashboard?limit=20&page=1", "cs", null)
                .getAsJsonObject("feedbacks").getAsJsonArray("items").get(0).getAsJsonObject();
        // Row 1 of the feedback list is the server's first feedback.
        row(feedbacks, 1).findViewById(R.id.tv_code).performClick();
        ActivityFBDetails details = follow(ActivityFBDetails.class);
        waitFor("the feedback", () -> texts(details).toString().contains(string(feedback, "content")));
        // The detail button starts a screen that carries the feedback id under KEY_FEEDBACK_ID.
        row(feedbacks, 1).findViewById(R.id.btnDetail).performClick();
        assertEquals(feedback.get("id").getAsInt(), nextStarted().getIntExtra(IntentHelper.KEY_FEEDBACK_ID, 0));
    }

    @Test
    public void moreBookingsLoadWhenTheListIsScrolledToItsEnd() throws Exception {
        // Seven extra customer bookings bring the total to 21, so page 2 at limit 20 holds exactly
        // one, as the next assertion checks.
        for (int i = 0; i < 7; i++) call("POST", "services/bookings", "customer", "ids=1");
        JsonObject second = call("GET", "users/me/bookings/by-dashboard?limit=20&page=2", "cs", null).getAsJsonObject("bookings");
        assertEquals(1, second.get("count").getAsInt());
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView bookings = latest(home, R.id.tab_service, R.id.rv_dservice);
        // Scrolling to the last row is what triggers the next page's load.
        row(bookings, bookings.getAdapter().getItemCount() - 1);
        String last = string(second.getAsJsonArray("items").get(0), "code");
        // Index 22 is the first row after the survey card, the header and the 20 first-page
        // bookings, which is where the second page's only booking lands.
        waitFor("the second page", () -> row(bookings, 22) != null && texts(row(bookings, 22)).toString().contains(last));
        assertEquals(2 + 20 + 1, bookings.getAdapter().getItemCount());   // no second header
    }

    /** The second page comes after the user has gone to another tab; the reply finds no screen. */
    @Test
    public void leavingTheDashboardWhileMoreBookingsLoad() throws Exception {
        for (int i = 0; i < 7; i++) call("POST", "services/bookings", "customer", "ids=1");
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView bookings = latest(home, R.id.tab_service, R.id.rv_dservice);
        // Starts the second-page load, then switches tabs before the reply can arrive.
        row(bookings, bookings.getAdapter().getItemCount() - 1);
        home.findViewById(R.id.v_notification).performClick();
        // Long enough for the pending reply to come back while the dashboard is gone.
        idle(4000);
        // The notifications screen must still be in place after the stray reply.
        assertNotNull(home.findViewById(R.id.rvNotification));
    }

    @Test
    public void surveyCardCanBeSkipped() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView bookings = latest(home, R.id.tab_service, R.id.rv_dservice);
        // Row 0 of the bookings list is the survey card.
        View card = row(bookings, 0);
        assertTrue(texts(card).contains("Service satisfaction"));
        card.findViewById(R.id.btn_skip).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.text_cancel_survey_message), shadowOf(confirm).getMessage().toString());
        // Confirming the dialog skips the survey on the server and removes the card.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the card to go", () -> !texts(row(bookings, 0)).contains("Service satisfaction"));
        // Once survey 1 is skipped, the dashboard's survey becomes the one with id 2.
        assertEquals(2, call("GET", "users/me/bookings/by-dashboard?limit=20&page=1", "cs", null)
                .getAsJsonObject("survey").get("id").getAsInt());
    }

    // ------------------------------------------------------------------ notifications

    @Test
    public void tappingANotificationMarksItReadAndOpensWhatItIsAbout() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        // Waits for the badge so the unread count has loaded before the notifications tab is
        // opened.
        waitFor("the badge", () -> home.findViewById(R.id.tvNumBadge).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.v_notification).performClick();
        idle(300);
        RecyclerView list = home.findViewById(R.id.rvNotification);
        JsonArray server = alerts();
        waitFor("the notifications", () -> list.getAdapter().getItemCount() == server.size());
        // Opening the notifications list hides the badge (INVISIBLE rather than GONE).
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tvNumBadge).getVisibility());

        // Parallel arrays of alert type, expected screen and id extra key; plain "alert"
        // notifications open no screen, so their entries are null.
        String[] types = {"feedback", "booking", "alert"};
        Class<?>[] screens = {ActivityFBDetails.class, ActivityBookingDetail.class, null};
        String[] keys = {IntentHelper.KEY_FEEDBACK_ID, IntentHelper.KEY_ID, null};
        for (int t = 0; t < types.length; t++) {
            int at = 0;
            while (!string(server.get(at), "type").equals(types[t])) at++;
            JsonObject alert = server.get(at).getAsJsonObject();
            assertTrue(texts(row(list, at)).contains(string(alert, "content")));
            row(list, at).performClick();
            if (screens[t] == null) {
                idle(300);
                // A plain alert starts no activity.
                assertNull(shadowOf(app).getNextStartedActivity());
            } else {
                Intent opened = nextStarted();
                assertEquals(screens[t].getName(), opened.getComponent().getClassName());
                assertEquals(alert.get("reference_id").getAsInt(), opened.getIntExtra(keys[t], 0));
            }
            int id = alert.get("id").getAsInt();
            // The tap marks the alert read on the server, which may happen after the click
            // returns, so the check polls.
            waitFor("the notification read", () -> alertRead(id));
        }
    }

    // ------------------------------------------------------------------ answer a survey

    @Test
    public void surveyShowsEveryQuestionTypeMarksTheUnansweredAndSends() throws Exception {
        logIn("cs", "123456", ActivityHome.class);
        // Survey 1 is opened the way a user would, by tapping its push notification.
        ActivitySurvey survey = surveyFromPush(1);
        ViewGroup form = survey.findViewById(R.id.layoutContent);
        waitFor("the questions", () -> form.getChildCount() > 0);
        // All four radio answers and all five checkbox answers must be present, found by their
        // exact text.
        for (String answer : new String[]{"Friends", "Internet", "Phone", "E-mail"}) assertNotNull(answer, find(form, RadioButton.class, answer));
        for (String answer : new String[]{"Licences", "Accounting", "Payroll", "Trademarks", "Other"}) assertNotNull(answer, find(form, CheckBox.class, answer));
        assertNotNull(find(form, RatingBar.class, 0));
        assertEquals(7, count(form, EditText.class));   // the input question and one field per answer that takes text

        // An empty form must raise the "answer every question" alert and keep the survey open.
        send(survey);
        assertFalse(survey.isFinishing());

        // A partial set of answers: the form still holds a chosen answer whose text field is
        // empty.
        find(form, RadioButton.class, "Internet").performClick();
        find(form, CheckBox.class, "Licences").performClick();
        find(form, EditText.class, 0).setText("Faster replies");
        find(form, RatingBar.class, 0).setRating(4);
        find(form, CheckBox.class, "Payroll").performClick();
        find(form, RadioButton.class, "Phone").performClick();
        find(form, EditText.class, 4).setText("mornings");
        send(survey);   // the chosen "Payroll" still lacks its text
        assertFalse(survey.isFinishing());

        // Filling text field 1 completes the form, so this send is expected to go through.
        find(form, EditText.class, 1).setText("twelve staff");
        // The send button is clicked directly here, because send() expects the refusal alert.
        survey.findViewById(R.id.btn_send_survey).performClick();
        waitFor("the survey to close", survey::isFinishing);
        // The confirmation toast names the answered survey.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Service satisfaction"));
        // After survey 1 is answered, the dashboard moves on to survey 2.
        assertEquals(2, call("GET", "users/me/bookings/by-dashboard?limit=20&page=1", "cs", null)
                .getAsJsonObject("survey").get("id").getAsInt());
    }

    @Test
    public void answersGoToTheSurveysOwnId() {
        logIn("cs", "123456", ActivityHome.class);
        ActivitySurvey survey = surveyFromPush(2);   // its one question stands outside any section
        ViewGroup form = survey.findViewById(R.id.layoutContent);
        waitFor("the question", () -> find(form, RadioButton.class, "Yes") != null);
        // Answering the single question is enough for the send to succeed.
        find(form, RadioButton.class, "Yes").performClick();
        survey.findViewById(R.id.btn_send_survey).performClick();
        waitFor("the survey to close", survey::isFinishing);
        // The toast carries survey 2's own title, which shows the answers went to that survey.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Quick poll"));
    }

    // ------------------------------------------------------------------ my history

    @Test
    public void myActivitiesListMyFeedbacksAndBookingsAndOpenThem() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        // My activities is reached from the settings tab and opens in ActivityKz.
        home.findViewById(R.id.vMyActivities).performClick();
        ActivityKz history = follow(ActivityKz.class);
        JsonObject feedback = call("GET", "users/me/feedbacks", "cs", null).getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject booking = call("GET", "users/me/bookings", "cs", null).getAsJsonArray("items").get(0).getAsJsonObject();
        waitFor("my feedback", () -> texts(history).toString().contains(string(feedback, "code")));
        // created_at is in seconds and is multiplied by 1000 for Date. It is formatted as
        // MM/dd/yyyy HH:mm in the default time zone, to match the screen's format.
        String created = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(feedback.get("created_at").getAsLong() * 1000));
        // The date line is the s_date label, one space, then the formatted time.
        assertTrue(texts(history).contains(app.getString(R.string.s_date) + " " + created));
        history.findViewById(R.id.btFBdetails).performClick();
        Intent details = nextStarted();
        assertEquals(ActivityFBDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(feedback.get("id").getAsInt(), details.getIntExtra(IntentHelper.KEY_FEEDBACK_ID, 0));

        history.findViewById(R.id.vTabServices).performClick();
        // The services tab is the pager's item 1, after feedbacks at 0.
        assertEquals(1, ((ViewPager) history.findViewById(R.id.pager)).getCurrentItem());
        Fragment root = history.getSupportFragmentManager().findFragmentById(R.id.frFragmentcontainer);
        // The bookings list is read from the second child fragment's public recyclerView field.
        RecyclerView bookings = ((FgServicesHistory) root.getChildFragmentManager().getFragments().get(1)).recyclerView;
        // The cs user has exactly one booking in history.
        waitFor("my booking", () -> bookings.getAdapter().getItemCount() == 1);
        View row = row(bookings, 0);
        assertTrue(texts(row).toString().contains(string(booking, "code")));
        row.performClick();
        Intent opened = nextStarted();
        // A history row opens ActivityKz again. It passes the details fragment's class name in
        // default_string_param and the booking id in default_int_param.
        assertEquals(ActivityKz.class.getName(), opened.getComponent().getClassName());
        assertEquals(FgServiceBookDetails.class.getName(), opened.getStringExtra("default_string_param"));
        assertEquals(booking.get("id").getAsInt(), opened.getIntExtra("default_int_param", 0));
    }

    // ------------------------------------------------------------------ intro, help and version pages

    @Test
    public void introHelpAndVersionOpenTheirPages() {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        int[] rows = {R.id.layout_intro, R.id.layout_help, R.id.layout_version};
        // Intro and help append the locale, and version appends "1.0?locale=en" to its base URL.
        String[] urls = {AppSettings.mUrlIntro + "en", AppSettings.mUrlHelp + "en", AppSettings.mUrlVersion + "1.0?locale=en"};
        int[] titles = {R.string.s_introduce, R.string.s_help, R.string.s_version};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            ActivityKz page = follow(ActivityKz.class);
            // Lets the page load its URL before the WebView shadow is asked for it.
            idle(100);
            // The WebView's last loaded URL must be the expected one for the row.
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            assertTrue(texts(page).contains(app.getString(titles[i])));
        }
    }

    // ------------------------------------------------------------------ a customer's profiles

    @Test
    public void aBookingsCustomerAndCompanyProfilesComeFromTheServer() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView bookings = latest(home, R.id.tab_service, R.id.rv_dservice);
        TextView customer = row(bookings, 2).findViewById(R.id.tvEmail);
        // The customer line holds two clickable spans: the user's name first, then the company's.
        ClickableSpan[] names = ((Spanned) customer.getText()).getSpans(0, customer.length(), ClickableSpan.class);
        assertEquals(2, names.length);

        // The span is clicked by calling onClick directly, since spans are not views.
        names[0].onClick(customer);
        ActivityUserProfile user = follow(ActivityUserProfile.class);
        // Fetches the same user the profile screen was given through KEY_ID, so its fields can be
        // compared.
        JsonObject u = call("GET", "users/" + user.getIntent().getIntExtra(IntentHelper.KEY_ID, 0), "cs", null);
        waitFor("the user", () -> texts(user).contains(string(u, "email")));
        assertTrue(texts(user).contains(string(u, "full_name")));

        names[1].onClick(customer);
        ActivityCompanyProfile company = follow(ActivityCompanyProfile.class);
        // Fetches the company whose id the profile screen received.
        JsonObject c = call("GET", "companies/" + company.getIntent().getIntExtra(IntentHelper.KEY_ID, 0), "cs", null);
        waitFor("the company", () -> texts(company).contains(string(c, "tax_no")));
        assertTrue(texts(company).contains(string(c, "tel")));
    }

    // ------------------------------------------------------------------ photos and videos

    @Test
    public void thumbnailOpensTheSliderAtTheTappedItem() throws Exception {
        ActivityHome home = logIn("cs", "123456", ActivityHome.class);
        RecyclerView feedbacks = latest(home, R.id.tab_feedback, R.id.rv_dfeedback);
        // Starts at 1 to skip the header row.
        int at = 1;
        while (!texts(row(feedbacks, at)).contains(app.getString(R.string.text_feedback_code, "FB00002"))) at++;
        RecyclerView thumbnails = row(feedbacks, at).findViewById(R.id.rvThumbnail);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // Taps the second thumbnail, so the slider must open on page 1.
        row(thumbnails, 1).performClick();
        ActivityMediaSlider slider = follow(ActivityMediaSlider.class);
        ViewPager pages = slider.findViewById(R.id.vgMedia);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // The second item is a video and the first is not, so the two pages tell the order apart.
        assertTrue(shown(slider, pages).getFileVideo());
        // Moves to the first page and lets the pager settle before reading it.
        pages.setCurrentItem(0);
        idle(100);
        assertFalse(shown(slider, pages).getFileVideo());
    }

    // ------------------------------------------------------------------ business matching

    @Test
    public void businessMatchingListsAllAndMineWithPagingAndItsButtonOpensThePostForm() throws Exception {
        // Creates 21 posts as cs and approves each one as cshead. With the one post already on the
        // server, the all list should show 22 over two pages.
        for (int i = 1; i <= 21; i++) {
            int id = call("POST", "business-matchings", "cs", "name=Partner+" + i + "&description=Looking+for+partner+" + i
                    + "&company_id=1").get("id").getAsInt();
            call("PUT", "business-matchings/" + id + "/approval", "cshead", "description=ok");
        }
        logIn("cs", "123456", ActivityHome.class);
        ActivtyBusinessMatching screen = launch(ActivtyBusinessMatching.class);
        RecyclerView all = page(screen, FgBusinessMatching.class).findViewById(R.id.rvBusinessMatching);
        waitFor("both pages of all", () -> all.getAdapter().getItemCount() == 22);
        // The last of the 22 rows is the post that existed before the test.
        assertTrue(texts(row(all, 21)).contains("Looking for a rice supplier"));
        screen.findViewById(R.id.tab_list_matching_mine).performClick();
        View minePage = page(screen, FgBusinessMatchingMine.class);
        RecyclerView mine = minePage.findViewById(R.id.rvBusinessMatching);
        // Mine shows only the 21 posts created here, the newest first, so Partner 1 is last at row
        // 20.
        waitFor("both pages of mine", () -> mine.getAdapter().getItemCount() == 21);
        assertTrue(texts(row(mine, 20)).contains("Partner 1"));

        View add = minePage.findViewById(R.id.btn_add_matching);
        // The add button shows on the mine page and opens ActivityCreateKNHT.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        follow(ActivityCreateKNHT.class);

        ActivityBusinessMatchingGuess guess = launch(ActivityBusinessMatchingGuess.class);
        RecyclerView list = guess.findViewById(R.id.rvBusinessMatching);
        // The guest screen lists the same 22 posts but hides the add button.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 22);
        assertEquals(View.GONE, guess.findViewById(R.id.btn_add_matching).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens a dashboard page through its header tab and waits for its list. */
    private RecyclerView latest(ActivityHome home, int tab, int list) {
        // Clicking the header tab switches the dashboard page; the list loads asynchronously, so
        // the wait needs at least one row.
        home.findViewById(tab).performClick();
        RecyclerView view = home.findViewById(list);
        waitFor("the latest list", () -> view.getAdapter().getItemCount() > 0);
        return view;
    }

    /** Scrolls the list to the row and returns its view. */
    private View row(RecyclerView list, int position) {
        // Scrolling makes the RecyclerView bind the row, and it also triggers paging when the
        // position is the last one.
        list.scrollToPosition(position);
        // Lets layout run so the holder for the position exists.
        idle(60);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position was not laid out, for example past the end of the adapter.
        return holder == null ? null : holder.itemView;
    }

    /**
     * Returns the view of the first attached fragment of exactly this class, and fails the test if
     * none is attached.
     */
    private static View page(ActivtyBusinessMatching screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getClass() == page) return f.getView();
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** Taps the pie to the right of its centre, in its first slice (clockwise from twelve o'clock). */
    private void tapFirstSlice(PieChart pie) {
        // Ninety percent of the width at half the height lands right of the centre, inside the
        // first slice.
        float x = pie.getWidth() * 0.9f, y = pie.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap for the chart's touch
        // handling.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A survey push for a staff user, tapped. */
    private ActivitySurvey surveyFromPush(int id) {
        // The data map mimics a survey push message for the given survey id, and the title is what
        // the notification is later looked up by.
        Map<String, String> data = new HashMap<>();
        data.put("type", "survey");
        data.put("id", "" + id);
        data.put("title", "Survey " + id);
        data.put("message", "A survey is waiting");
        data.put("message_none_html", "A survey is waiting");
        MessageDelivery.deliver(app, data);
        // A one-slot array lets the lambda store the notification it found.
        Notification[] shown = new Notification[1];
        waitFor("the notification", () -> (shown[0] = notification("Survey " + id)) != null);
        // Launches the survey with the intent saved in the notification's content PendingIntent,
        // as a tap would.
        return launch(ActivitySurvey.class, shadowOf(shown[0].contentIntent).getSavedIntent());
    }

    /** Presses send and expects the "answer every question" alert. */
    private void send(ActivitySurvey survey) {
        // Clears earlier alerts so the assertion sees only the alert raised by this click.
        ShadowAlertDialog.reset();
        survey.findViewById(R.id.btn_send_survey).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(app.getString(R.string.text_answer_all_survey_question), shadowOf(alert).getMessage().toString());
        // Dismisses the alert so the form can be used again.
        alert.dismiss();
    }

    /** The document on the slider's current page. */
    private static Document shown(ActivityMediaSlider slider, ViewPager pages) {
        // Asks the adapter for the fragment at the current position.
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        // The Document comes from that fragment's arguments under KEY_DOCUMENT_DATA, and its
        // getFileVideo tells a video from a photo.
        return (Document) page.getArguments().getSerializable(IntentHelper.KEY_DOCUMENT_DATA);
    }

    private JsonArray alerts() throws Exception {
        // The cs user's alerts in English, in server order, which the notification rows follow.
        return call("GET", "users/me/alerts?locale=en", "cs", null).getAsJsonArray("items");
    }

    private boolean alertRead(int id) {
        // Checked exceptions are wrapped in AssertionError so the method can be used inside a
        // waitFor condition.
        try {
            for (JsonElement a : alerts())
                if (a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject().get("is_read").getAsBoolean();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // An alert id missing from the list counts as unread.
        return false;
    }

    private static String string(JsonElement o, String key) {
        // The key must exist; a missing key makes get return null and the call throws.
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static View withText(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given text; the first
        // match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The n-th view of the type under the view, in layout order. */
    private static <T extends View> T find(View view, Class<T> type, int n) {
        List<T> all = new ArrayList<>();
        collect(view, type, all);
        // Null when the tree holds n or fewer views of the type, so an index of 0 needs at least
        // one.
        return n < all.size() ? all.get(n) : null;
    }

    /** The button of the type with the text. */
    private static <T extends CompoundButton> T find(View view, Class<T> type, String text) {
        List<T> all = new ArrayList<>();
        collect(view, type, all);
        // The first button of the type whose whole text matches; null if none does.
        for (T b : all) if (b.getText().toString().equals(text)) return b;
        return null;
    }

    private static int count(View view, Class<? extends View> type) {
        List<View> all = new ArrayList<>();
        collect(view, type, all);
        return all.size();
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(View view, Class<? extends View> type, List<T> out) {
        // The root is checked before its children (pre-order), which gives layout order and makes
        // find's indices stable.
        if (type.isInstance(view)) out.add((T) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
    }

    /** Calls the server as the user and returns its JSON answer; fails on an error status. */
    private JsonObject call(String method, String path, String user, String form) {
        // Gets the user's token from the cache, or fetches it once, before the request is sent.
        return request(method, path, tokens.computeIfAbsent(user, this::accessToken), form);
    }
}
