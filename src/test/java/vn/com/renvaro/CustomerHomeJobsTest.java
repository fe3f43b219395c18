/*
 * Robolectric tests that drive the customer app's home screen the way a user would, tapping views
 * and following the screens they start. They cover the dashboard, surveys, alerts, news, recruits,
 * history and the settings pages. Each test logs in (or starts as a guest), acts, then checks both
 * the views and the server's state, read back over HTTP with the token the app holds. Shared state
 * crosses tests and screens through static `AppSettings` fields (access token, dashboard refresh
 * flag) and Robolectric's latest toast and alert dialog. `customerToken()` is only meaningful once
 * a login or guest start has stored a token.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.activities.ActivityFBDetails;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.activities.ActivityNews;
import vn.com.renvaro.customer.activities.ActivityRecruit;
import vn.com.renvaro.customer.activities.ActivityRenvaro;
import vn.com.renvaro.customer.activities.ActivitySurvey;
import vn.com.renvaro.customer.fragments.dashboard.FgNotification;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.fragments.settings.FgFeedbackHistory;
import vn.com.renvaro.customer.fragments.settings.FgServicesHistory;
import vn.com.renvaro.customer.fragments.settings.FragRecruits;
import vn.com.renvaro.customer.models.KZNotification;
import vn.com.renvaro.customer.models.KZQuestion;
import vn.com.renvaro.customer.ui.KzQuestionView;
import vn.com.renvaro.customer.viewadapters.SectioningAdapter;
import vn.com.renvaro.jv.R;

/**
 * The customer home's jobs: dashboard, surveys, notifications, news, recruits, history and the
 * settings pages, each from where its user starts it, against the server stand-in.
 */
public class CustomerHomeJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ dashboard

    @Test
    public void dashboardShowsTheOpenSurveyBookingsAndFeedbacksWithTheirButtons() throws Exception {
        // logIn returns the screen the login lands on; from here on customerToken() reads the
        // token this session stored.
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        // The sectioning adapter maps a section index to the adapter position of its header, so
        // the checks below do not depend on how many rows each section has.
        SectioningAdapter sections = (SectioningAdapter) list.getAdapter();

        // Position 0 is the survey card, shown above the first header while a survey is open.
        View survey = rowAt(list, 0);
        assertEquals("Service satisfaction", textOf(survey, R.id.tvSurveyTitle));
        assertTrue(shown(survey, R.id.btSurveyStart) && shown(survey, R.id.btSurveyIgnore));
        // Section 1 holds the bookings, and section 2 (the feedbacks) must come after it.
        int bookingsHeader = sections.getAdapterPositionForSectionHeader(1);
        assertEquals("[My bookings]", texts(rowAt(list, bookingsHeader)).toString());
        assertTrue(sections.getAdapterPositionForSectionHeader(2) > bookingsHeader);

        // each booking shows the buttons of its status; a quotation's period starts on the day it was made
        JsonObject quotation = null;
        // The quotation is read from the server rather than hard-coded. If BK00002 is not in the
        // list, quotation stays null and the next line fails with a NullPointerException.
        for (JsonElement b : request("GET", "users/me/bookings", customerToken(), null).getAsJsonArray("items"))
            if (b.getAsJsonObject().get("code").getAsString().equals("BK00002")) quotation = b.getAsJsonObject().getAsJsonObject("quotation");
        // date_at is in seconds and Date wants milliseconds, hence the factor of 1000; "dd" gives
        // the two-digit day in the default time zone, e.g. the 7th gives "07".
        String day = new SimpleDateFormat("dd").format(new Date(quotation.get("date_at").getAsLong() * 1000));
        View quoted = rowShowing(list, "#BK00002");
        assertTrue(shown(quoted, R.id.vAccept) && !shown(quoted, R.id.vDetails));
        // The actual text is the failure message; it must start with the label, one space, then
        // the day.
        assertTrue(textOf(quoted, R.id.tvQuoteDate), textOf(quoted, R.id.tvQuoteDate).startsWith(app.getString(R.string.s_book_quoute_date) + " " + day));
        assertTrue(shown(rowShowing(list, "#BK00001"), R.id.vDetails));
        assertTrue(shown(rowShowing(list, "#BK00003"), R.id.vProgress));
        assertTrue(shown(rowShowing(list, "#BK00012"), R.id.vFinish));

        // feedbacks: a finished one offers continue and rating, an open one its details
        View finished = rowShowing(list, "FB00010");
        // shown() also requires every ancestor up to the row to be visible, so a button inside a
        // hidden group counts as not shown.
        assertTrue(shown(finished, R.id.btFBContinue) && shown(finished, R.id.btFBRating) && !shown(finished, R.id.btFBdetails));
        View open = rowShowing(list, "FB00002");
        // v_extra_button is the group that holds the continue and rating buttons, so an open
        // feedback shows neither.
        assertTrue(shown(open, R.id.btFBdetails) && !shown(open, R.id.v_extra_button));
        open.findViewById(R.id.btFBdetails).performClick();
        // follow() hands back the activity the click started; its details load asynchronously,
        // hence the wait.
        ActivityFBDetails details = follow(ActivityFBDetails.class);
        waitFor("the feedback's details", () -> texts(details).toString().contains("FB00002"));
    }

    @Test
    public void dashboardOfACustomerWithNothingShowsTheEmptyRows() {
        // customer2 has no bookings, no feedbacks and no open survey.
        ActivityHome home = logIn("customer2", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains(app.getString(R.string.s_book_empty)));
        assertTrue(shown, shown.contains(app.getString(R.string.s_fb_empty)));
        // No survey card is inflated at all, so looking up its start button anywhere in the
        // activity finds nothing.
        assertNull(home.findViewById(R.id.btSurveyStart));
    }

    /** A job elsewhere that changed the dashboard leaves the refresh flag; coming back to the tab reloads it once. */
    @Test
    public void returningToTheDashboardTabReloadsItAndClearsTheRefreshFlag() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        // Leaving for the settings tab first makes the later dashboard click a real return to that
        // tab.
        home.findViewById(R.id.v_setting).performClick();
        // Skipping survey 1 on the server changes what a reload shows: "Quick poll" at the top
        // proves the dashboard was fetched again.
        request("POST", "surveys/1/skip", customerToken(), "");
        // Sets the flag by hand, the way a job elsewhere would.
        AppSettings.needRefreshDashBoard = true;
        home.findViewById(R.id.v_dashboard).performClick();
        waitFor("the dashboard to reload", () -> "Quick poll".equals(textOf(rowAt(list, 0), R.id.tvSurveyTitle)));
        // The reload clears the flag, so a further return to the tab does not reload again.
        assertFalse(AppSettings.needRefreshDashBoard);
    }

    // ------------------------------------------------------------------ surveys

    @Test
    public void answeringTheSurveyMarksTheUnansweredThenSendsAndTheServerKeepsIt() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        rowAt(customerDashboard(home), 0).findViewById(R.id.btSurveyStart).performClick();
        ActivitySurvey screen = follow(ActivitySurvey.class);
        List<KzQuestionView> questions = questions(screen);
        assertEquals(6, questions.size());

        // Only the first five are answered; the sixth is left empty so sending must stop on it.
        for (KzQuestionView q : questions.subList(0, 5)) answer(q);
        ScrollView scroll = screen.findViewById(R.id.vScrollSurvey);
        // The scroll starts at the top, so a positive offset after sending shows the screen
        // scrolled to the error.
        assertEquals(0, scroll.getScrollY());
        screen.findViewById(R.id.btSendRate).performClick();
        // idle lets the posted scroll and error display run before they are checked.
        idle(300);
        // The error text lives in the question's parent row, not in the KzQuestionView itself.
        View last = (View) questions.get(5).getParent();
        assertEquals(View.VISIBLE, last.findViewById(R.id.tvSurveyError).getVisibility());
        assertTrue(scroll.getScrollY() > 0);
        // With an unanswered question nothing was sent and the screen stays open.
        assertFalse(screen.isFinishing());

        answer(questions.get(5));
        screen.findViewById(R.id.btSendRate).performClick();
        waitFor("the survey to close", screen::isFinishing);
        // The confirmation toast names the survey that was sent.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Service satisfaction"));
        assertEquals(View.GONE, last.findViewById(R.id.tvSurveyError).getVisibility());

        // The stats are read with the "cs" account's token, not the customer's.
        JsonObject stats = request("GET", "users/me/stats", accessToken("cs"), null).getAsJsonObject("surveys");
        assertEquals(2, stats.get("count").getAsInt());
        JsonObject firstQuestion = stats.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(50, firstQuestion.getAsJsonArray("answers").get(0).getAsJsonObject().get("percent").getAsInt());
        // Once survey 1 is answered, the dashboard offers survey 2.
        assertEquals(2, openSurvey(customerToken()));
    }

    /** A choice with a text field sends the text typed beside it. */
    @Test
    public void aChoiceWithItsTextSendsTheText() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        rowAt(customerDashboard(home), 0).findViewById(R.id.btSurveyStart).performClick();
        // Index 5 is the contact question, whose choices carry text fields.
        KzQuestionView contact = questions(follow(ActivitySurvey.class)).get(5);
        View phone = ((ViewGroup) contact.findViewById(R.id.vListOption)).getChildAt(0);
        // Selecting the choice is needed before its typed text counts as its value.
        phone.findViewById(R.id.rdLabel).performClick();
        ((EditText) phone.findViewById(R.id.edtValuesInput)).setText("After 5 pm");
        // Reads the JSON the question would send without sending it: the first answer's "val" is
        // the typed text.
        assertEquals("After 5 pm", contact._question.getUserAnswerJSon().getJSONObject(0).getString("val"));
    }

    /** A survey whose questions are not in sections sends them too. */
    @Test
    public void surveyOfFlatQuestionsIsSent() throws Exception {
        // Runs before login, so the app holds no customer token yet and one is fetched for the
        // "customer" account directly.
        request("POST", "surveys/1/skip", accessToken("customer"), "");
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        View card = rowAt(customerDashboard(home), 0);
        assertEquals("Quick poll", textOf(card, R.id.tvSurveyTitle));
        card.findViewById(R.id.btSurveyStart).performClick();
        ActivitySurvey screen = follow(ActivitySurvey.class);
        answer(questions(screen).get(0));
        screen.findViewById(R.id.btSendRate).performClick();
        waitFor("the survey to close", screen::isFinishing);
        // 0 means the dashboard offers no survey once Quick poll is answered.
        assertEquals(0, openSurvey(customerToken()));
    }

    @Test
    public void surveyThatCannotBeLoadedShowsTheError() {
        logIn("customer", "123456", ActivityHome.class);
        // The server has no survey 99; the assertion below shows it answers 404, and the screen
        // reports that in an alert.
        Intent intent = new Intent(app, ActivitySurvey.class).putExtra("default_int_param", 99);
        ActivitySurvey screen = launch(ActivitySurvey.class, intent);
        waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("404", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no questions loaded, sending does nothing and the screen stays open.
        screen.findViewById(R.id.btSendRate).performClick();
        idle(300);
        assertFalse("nothing to send", screen.isFinishing());
    }

    @Test
    public void skippingTheSurveyReloadsTheDashboardWithoutIt() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = customerDashboard(home);
        rowAt(list, 0).findViewById(R.id.btSurveyIgnore).performClick();
        // The latest alert dialog is the skip confirmation the ignore button opened.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.s_survey_ignore_confirm), shadowOf(confirm).getMessage().toString());
        // Only the positive button actually skips the survey.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the next survey on the dashboard", () -> "Quick poll".equals(textOf(rowAt(list, 0), R.id.tvSurveyTitle)));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("skipped"));
        // After skipping survey 1, the server offers survey 2.
        assertEquals(2, openSurvey(customerToken()));
    }

    // ------------------------------------------------------------------ notifications

    @Test
    public void tappingAnAlertMarksItReadOpensItsSurveyAndLowersTheBadge() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        home.findViewById(R.id.v_notification).performClick();
        FgNotification alerts = fragmentOf(home, FgNotification.class);
        // listData fills asynchronously after the tab opens.
        waitFor("the alerts", () -> alerts.listData.size() > 0);
        // The server's count is what the badge must show, so it is taken before any alert is read.
        int unread = request("GET", "users/me/alerts", customerToken(), null).get("count").getAsInt();
        TextView badge = home.findViewById(R.id.tvNumBadge);
        waitFor("the badge", () -> String.valueOf(unread).equals(badge.getText().toString()));
        assertTrue(texts(rowAt(alerts.recyclerView, 0)).contains(alerts.listData.get(0).senderName));

        // indexOf returns the first alert of that type and fails the test if there is none.
        int at = indexOf(alerts.listData, "survey");
        View survey = rowAt(alerts.recyclerView, at);
        assertTrue(texts(survey).contains("Pham Minh Duc"));
        // One tap both opens the survey and marks the alert read, which lowers the badge by one.
        survey.performClick();
        assertEquals(6, questions(follow(ActivitySurvey.class)).size());
        waitFor("the badge to drop", () -> String.valueOf(unread - 1).equals(badge.getText().toString()));
        // Alert 1 is the survey alert; the server now records it as read.
        assertTrue(alert(1).get("is_read").getAsBoolean());

        // an alert already read is not sent again
        rowAt(alerts.recyclerView, at).performClick();
        // The second tap still starts a screen; nextStarted consumes that intent so it does not
        // leak into later checks.
        nextStarted();
        idle(500);
        // The badge stays one below the starting count because a read alert is not marked again.
        assertEquals(String.valueOf(unread - 1), badge.getText().toString());
    }

    @Test
    public void feedbackAndBookingAlertsOpenTheirDetails() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        home.findViewById(R.id.v_notification).performClick();
        FgNotification alerts = fragmentOf(home, FgNotification.class);
        waitFor("the alerts", () -> alerts.listData.size() > 0);

        KZNotification feedback = alerts.listData.get(indexOf(alerts.listData, "feedback"));
        rowAt(alerts.recyclerView, indexOf(alerts.listData, "feedback")).performClick();
        Intent opened = nextStarted();
        assertEquals(ActivityFBDetails.class.getName(), opened.getComponent().getClassName());
        // The alert's referId reaches the details screen as its int extra.
        assertEquals(feedback.referId, opened.getIntExtra("default_int_param", 0));

        KZNotification booking = alerts.listData.get(indexOf(alerts.listData, "booking"));
        rowAt(alerts.recyclerView, indexOf(alerts.listData, "booking")).performClick();
        opened = nextStarted();
        assertEquals(ActivityKz.class.getName(), opened.getComponent().getClassName());
        assertEquals(booking.referId, opened.getIntExtra("default_int_param", 0));
        // ActivityKz shows the fragment whose class name it receives as the string extra.
        assertEquals(FgServiceBookDetails.class.getName(), opened.getStringExtra("default_string_param"));
    }

    // ------------------------------------------------------------------ news, recruits, history

    @Test
    public void newsFromSettingsListsTheArticlesAndOpensOneInTheWebView() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        home.findViewById(R.id.v_news).performClick();
        ActivityNews news = follow(ActivityNews.class);
        RecyclerView list = news.findViewById(R.id.recycleView);
        // The adapter is set only after the articles load, so the null check guards the count; the
        // server has two.
        waitFor("the news", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = rowAt(list, 0);
        assertEquals("New rules for business registration", textOf(first, R.id.tvTitle));
        first.findViewById(R.id.vContent).performClick();
        idle(300);
        // The web view loads the article page under the server's base URL.
        assertEquals(server.url() + "pages/news/1", shadowOf(webView(news)).getLastLoadedUrl());
    }

    @Test
    public void recruitsFromTheGuestStartListThePostsAndOpenOne() {
        // Starting as a guest, the app fetches a token of its own; recruits are only requested
        // once it is stored.
        ActivityRenvaro start = launch(ActivityRenvaro.class);
        waitFor("a guest token", () -> !TextUtils.isEmpty(AppSettings.getAccessToken(app)));
        start.findViewById(R.id.btRecruits).performClick();
        ActivityRecruit recruits = follow(ActivityRecruit.class);
        FragRecruits posts = fragmentOf(recruits, FragRecruits.class);
        waitFor("the posts", () -> posts.listData.size() == 2);
        View first = rowAt(posts.recyclerView, 0);
        assertEquals("Sunrise Trading Co., Ltd", textOf(first, R.id.tvCompany));
        first.performClick();
        idle(300);
        // Tapping a post loads its page in the screen's web view.
        assertEquals(server.url() + "pages/recruits/1", shadowOf(webView(recruits)).getLastLoadedUrl());
    }

    @Test
    public void historyFromSettingsListsFeedbacksAndBookingsEachOpeningItsDetails() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        home.findViewById(R.id.btHistory).performClick();
        ActivityKz history = follow(ActivityKz.class);

        FgFeedbackHistory feedbacks = fragmentOf(history, FgFeedbackHistory.class);
        waitFor("the feedbacks", () -> feedbacks.listData.size() > 0);
        // The code is taken before the click so the details screen can be checked for it.
        String code = feedbacks.listData.get(0).code;
        rowAt(feedbacks.recyclerView, 0).performClick();
        ActivityFBDetails feedback = follow(ActivityFBDetails.class);
        waitFor("the feedback's details", () -> texts(feedback).toString().contains(code));

        // Switching to the services tab brings in the bookings fragment.
        history.findViewById(R.id.vTabServices).performClick();
        FgServicesHistory bookings = fragmentOf(history, FgServicesHistory.class);
        waitFor("the bookings", () -> bookings.listData.size() > 0);
        String booking = bookings.listData.get(0).serviceCode;
        rowAt(bookings.recyclerView, 0).performClick();
        ActivityKz details = follow(ActivityKz.class);
        // The tapped booking opens ActivityKz hosting the booking-details fragment.
        assertNotNull(fragmentOf(details, FgServiceBookDetails.class));
        waitFor("the booking's details", () -> texts(details).toString().contains(booking));
    }

    // ------------------------------------------------------------------ settings header and pages

    @Test
    public void settingsShowTheCustomerAndOpenTheInfoPages() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        home.findViewById(R.id.v_setting).performClick();
        assertEquals("Nguyen Van An", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        View avatar = home.findViewById(R.id.profile_image);
        // Glide keeps its Request as the view's tag; the avatar counts as loaded once that request
        // is complete.
        waitFor("the avatar", () -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());

        // Parallel arrays: button i must open a page whose URL ends with pages[i] followed by the
        // current locale.
        int[] buttons = {R.id.v_intro, R.id.btHelp, R.id.btVersion};
        String[] pages = {"/about/sample-jv?locale=", "/faqs/sample-jv?locale=", "/sample-jv/android/" + AppSettings.currentVersion + "?locale="};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            ActivityKz page = follow(ActivityKz.class);
            // A short idle lets the page start loading its URL before it is read.
            idle(100);
            String url = shadowOf(webView(page)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(pages[i] + AppSettings.currentLocale));
        }
    }

    // ------------------------------------------------------------------ helpers

    private static int indexOf(List<KZNotification> alerts, String type) {
        // A linear scan, so duplicates of a type resolve to the earliest one.
        for (int i = 0; i < alerts.size(); i++) if (alerts.get(i).type.equals(type)) return i;
        throw new AssertionError("no " + type + " alert");
    }

    private static boolean shown(View row, int id) {
        // Walks from the view up to, but not including, the row; the view must lie inside the row
        // or findViewById returns null and the walk fails.
        for (View v = row.findViewById(id); v != row; v = (View) v.getParent())
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /**
     * Breadth-first search over the whole window: the list grows as children are appended and the
     * loop runs until it reaches the end, returning the first WebView found.
     */
    private static WebView webView(FragmentActivity screen) {
        List<View> views = new ArrayList<>();
        views.add(screen.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof WebView) return (WebView) views.get(i);
            if (views.get(i) instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
        }
        throw new AssertionError("no web view");
    }

    private List<KzQuestionView> questions(ActivitySurvey screen) {
        ViewGroup container = screen.findViewById(R.id.rVRate);
        // Questions are added once the survey loads, so the container is empty until then.
        waitFor("the questions", () -> container.getChildCount() > 0);
        List<KzQuestionView> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Rows without a vQuestion, such as section headings, are skipped.
            View q = container.getChildAt(i).findViewById(R.id.vQuestion);
            if (q != null) out.add((KzQuestionView) q);
        }
        return out;
    }

    /** Answers the question as a user would: the first choice, a typed text, four stars, or "other" with a text. */
    private static void answer(KzQuestionView question) {
        // The option rows the choice-based types are answered through.
        ViewGroup options = question.findViewById(R.id.vListOption);
        // The question's type decides which control a user would touch.
        switch (question._question.type) {
            case KZQuestion.TYPE_SINGLE:
                ((ViewGroup) options.getChildAt(0)).getChildAt(0).performClick();
                break;
            case KZQuestion.TYPE_MULTI:
                // findViewById returns the first checkbox in the tree, i.e. the first choice.
                question.findViewById(R.id.ckOption).performClick();
                break;
            case KZQuestion.TYPE_INPUT:
                ((EditText) question.findViewById(R.id.edtInputAnswer)).setText("Longer opening hours");
                break;
            case KZQuestion.TYPE_RATING:
                // The fourth star gives a rating of four.
                question.findViewById(R.id.ivStart4).performClick();
                break;
            default: // checkbox_input: the first answer with its text; radio_input: "other" with its text
                // checkbox_input answers with the first row, radio_input with the last row, which
                // holds "other".
                View row = options.getChildAt(question._question.type == KZQuestion.TYPE_MULTI_INPUT ? 0 : options.getChildCount() - 1);
                ((ViewGroup) row).getChildAt(0).performClick();
                ((EditText) row.findViewById(R.id.edtValuesInput)).setText("By post");
        }
    }

    // the server's state, read over HTTP

    private String customerToken() {
        // The token the app itself stored, so it belongs to whoever is logged in.
        return AppSettings.getAccessToken(app);
    }

    /** The id of the survey the customer's dashboard offers, 0 for none. */
    private int openSurvey(String token) throws Exception {
        JsonElement survey = request("GET", "users/me/dashboard", token, null).get("survey");
        // A missing or JSON-null "survey" means none is offered and gives 0.
        return survey == null || survey.isJsonNull() ? 0 : survey.getAsJsonObject().get("id").getAsInt();
    }

    private JsonObject alert(int id) throws Exception {
        // Alerts come back in one list, which is searched by id; an id not present fails the test.
        JsonArray items = request("GET", "users/me/alerts", customerToken(), null).getAsJsonArray("items");
        for (JsonElement a : items) if (a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject();
        throw new AssertionError("no alert " + id);
    }
}
