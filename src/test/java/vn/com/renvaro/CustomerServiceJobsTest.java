/*
 * Drives the customer app's service and booking screens in Robolectric and checks each result
 * twice: on the views, and in the JSON that `call` reads back from the server. Each test logs in
 * as the customer, navigates by clicking views, and waits for asynchronous loads with `waitFor`
 * before it asserts. Shared helpers cover the common paths: `openService` leads to a service,
 * `paramsForm`/`fill` complete the booking form, and `addToCart`/`taxFinalisationInCart` put
 * services in the cart. Server state is prepared through staff calls (`quote`, the kit POST).
 * `requirements` flattens a stored booking into the same string that `fill` predicts, so the two
 * can be compared directly. The cart kept by `AppSettings` and its static dashboard flag carry
 * state between screens within a test.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.activities.ActivityServiceBook;
import vn.com.renvaro.customer.activities.ActivityServiceDetails;
import vn.com.renvaro.customer.fragments.dashboard.FgDashboardGroup;
import vn.com.renvaro.customer.fragments.services.FgComment;
import vn.com.renvaro.customer.fragments.services.FgCommentReply;
import vn.com.renvaro.customer.fragments.services.FgServiceBook;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.fragments.services.FgServiceBookParams;
import vn.com.renvaro.customer.fragments.services.FgServiceDetails;
import vn.com.renvaro.customer.fragments.services.FgServiceProfiles;
import vn.com.renvaro.customer.fragments.services.FgServices;
import vn.com.renvaro.customer.ui.KzDateInput;
import vn.com.renvaro.customer.ui.KzTimeInput;
import vn.com.renvaro.customer.ui.progressbar.StateProgressBar;
import vn.com.renvaro.customer.viewadapters.SectioningAdapter;
import vn.com.renvaro.jv.R;

/**
 * The customer's services and bookings, each from where its user starts it: the catalogue, comments,
 * booking a service (directly, with parameters, through the cart), a booking's details, accepting or
 * declining its quotation, rating it, and its document kit.
 */
public class CustomerServiceJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ catalogue

    @Test
    public void catalogueOpensOneCategoryAtATimeAndAServiceWithItsPriceBoard() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView list = catalogue(home);
        // Opening a category expands its services inline in the same list, so a service's row is
        // found by its text only after its category has been tapped.
        rowShowing(list, "Licences & permits").performClick();
        assertTrue(positionOf(list, "Business registration") >= 0);
        // Opening a second category must hide the first one's services: only one category is
        // expanded at a time.
        rowShowing(list, "Accounting & tax").performClick();
        assertFalse(positionOf(list, "Business registration") >= 0);

        // This row exists only because "Accounting & tax" was just expanded.
        rowShowing(list, "Monthly bookkeeping").performClick();
        ActivityServiceDetails details = follow(ActivityServiceDetails.class);
        // The details screen shows the service name in upper case, so the wait matches "MONTHLY
        // BOOKKEEPING", not the catalogue spelling.
        waitFor("the service", () -> texts(details).contains("MONTHLY BOOKKEEPING"));
        // All visible texts are joined into one string so that partial fragments, such as the
        // price "1,500,000" and its unit "month", can be found with contains.
        String shown = texts(details).toString();
        for (String s : new String[]{"DV002", "Keep your books and file monthly tax returns.", "An accountant records your invoices",
                "Billed per month.", "1,500,000", "month"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // This service starts without comments, so the empty-list label must turn visible once
        // loading ends.
        waitFor("no comments", () -> details.findViewById(R.id.tv_no_comment).getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ comments

    @Test
    public void commentPostedOnTheCommentScreenIsListedAndKept() throws Exception {
        // "Business registration" already has comments, which the wait below relies on.
        ActivityServiceDetails details = openService("Licences & permits", "Business registration");
        details.findViewById(R.id.btComment).performClick();
        FgComment screen = fragment(details, FgComment.class);
        waitFor("the comments", () -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() > 0);
        // The count is read before posting so the final check is relative and holds whatever
        // number of comments the service starts with.
        int before = call("GET", "services/1/comments", null).getAsJsonArray("items").size();

        screen.getView().findViewById(R.id.vBtnComment).performClick(); // nothing typed: nothing sent
        EditText input = screen.getView().findViewById(R.id.editComment);
        input.setText("Can a foreigner be a founder?");
        screen.getView().findViewById(R.id.vBtnComment).performClick();
        waitFor("the new comment", () -> texts(screen.recyclerView).contains("Can a foreigner be a founder?"));
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());
        // Exactly one more comment: this also proves the earlier press with an empty box sent
        // nothing.
        assertEquals(before + 1, call("GET", "services/1/comments", null).getAsJsonArray("items").size());
    }

    @Test
    public void replyIsKeptUnderItsParentAndShownThereOnTheService() throws Exception {
        ActivityServiceDetails details = openService("Licences & permits", "Business registration");
        RecyclerView comments = details.findViewById(R.id.rVComment);
        waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        // The first row's text is the parent comment; the reply screen and the server's list are
        // both checked against it.
        String parent = textOf(rowAt(comments, 0), R.id.tvCommentText);
        rowAt(comments, 0).findViewById(R.id.btReply).performClick();
        FgCommentReply reply = fragment(details, FgCommentReply.class);
        idle(200);
        // The reply screen repeats the parent's text above the replies.
        assertTrue(texts(reply.getView()).contains(parent));

        ((EditText) reply.getView().findViewById(R.id.editComment)).setText("Does that include the weekend?");
        reply.getView().findViewById(R.id.vBtnComment).performClick();
        waitFor("the reply", () -> texts(reply.recyclerView).contains("Does that include the weekend?"));
        // The server nests replies under their parent in "childs", and the parent is still the
        // first top-level item.
        JsonObject first = call("GET", "services/1/comments", null).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(parent, first.get("content").getAsString());
        assertTrue(first.get("childs").toString().contains("Does that include the weekend?"));

        // Going back leaves the reply screen and returns to the service details, whose comment
        // list is looked up again inside the wait.
        details.onBackPressed();
        waitFor("the reply under its parent", () -> {
            RecyclerView again = details.findViewById(R.id.rVComment);
            SectioningAdapter a = again == null ? null : (SectioningAdapter) again.getAdapter();
            // `first` was read after the reply was posted, so its child count includes the new
            // reply; with two replies, section 0 holds the header at position 0 and replies at 1
            // and 2, so `last` is 2.
            int last = first.getAsJsonArray("childs").size(); // the header, then its replies
            // Three conditions must hold: the section's item count equals the number of replies,
            // position `last` still belongs to section 0, and that final row shows the reply just
            // sent.
            return a != null && a.getNumberOfItemsInSection(0) == last && a.getSectionForAdapterPosition(last) == 0
                    && texts(rowAt(again, last)).contains("Does that include the weekend?");
        });
    }

    // ------------------------------------------------------------------ booking

    @Test
    public void bookingDirectlyIsStoredAndShowsOnTheDashboard() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        // The count before booking lets both the cancelled attempt and the real booking be checked
        // against it.
        int before = call("GET", "users/me/bookings", null).getAsJsonArray("items").size();
        ActivityServiceDetails details = openService(home, "Accounting & tax", "Monthly bookkeeping");
        details.findViewById(R.id.btUseService).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog names the service by its code.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("DV002"));
        confirm.findViewById(R.id.btContinue).performClick(); // cancel: nothing is booked
        // The pause gives any booking request time to reach the server before the unchanged count
        // is asserted.
        idle(300);
        assertEquals(before, call("GET", "users/me/bookings", null).getAsJsonArray("items").size());

        details.findViewById(R.id.btUseService).performClick();
        // `btRegist` is the dialog's confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btRegist).performClick();
        waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The newest booking is read as the first item of the list, which is where the server puts
        // it.
        JsonObject made = call("GET", "users/me/bookings", null).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(before + 1, call("GET", "users/me/bookings", null).getAsJsonArray("items").size());
        // The toast names the new booking by its code.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(made.get("code").getAsString()));

        // Closing the details returns to the home screen, whose dashboard tab is then opened.
        details.finish();
        home.findViewById(R.id.v_dashboard).performClick();
        RecyclerView dashboard = fragment(home, FgDashboardGroup.class).recyclerView;
        // Dashboard cards label bookings as "#" followed by the code.
        waitFor("the booking on the dashboard", () -> positionOf(dashboard, "#" + made.get("code").getAsString()) >= 0);
    }

    @Test
    public void bookingWithParametersChecksEachFieldInTurnAndSendsTheValues() throws Exception {
        ActivityServiceDetails details = openService("Licences & permits", "Business registration");
        FgServiceBookParams form = paramsForm(details);
        // With `check` set, `fill` also presses Book on each empty field first; it returns the
        // requirements string the server should end up storing.
        String sent = fill(form, true);
        // `btServiceBook` books at once, unlike `btBookContinue`, which only adds the service to
        // the cart.
        form.getView().findViewById(R.id.btServiceBook).performClick();
        waitFor("back on the service", () -> fragment(details, FgServiceDetails.class).isVisible());
        JsonObject made = call("GET", "users/me/bookings", null).getAsJsonArray("items").get(0).getAsJsonObject();
        // The stored requirements must match the prediction field by field and option by option.
        assertEquals(sent, requirements(made));
        assertEquals("Bring the old licence.", made.get("noted").getAsString());
        // A direct booking sets this static flag on `AppSettings`.
        assertTrue(AppSettings.needRefreshDashBoard);
    }

    @Test
    public void cartKeepsTheParametersAndBooksWhatItHolds() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        // Tax finalisation goes into the cart first with 3 employees; its screen is then closed.
        taxFinalisationInCart(home, "3").finish();
        ActivityServiceDetails details = openService(home, "Licences & permits", "Business registration");
        String kept = addToCart(details);
        // The badge counts the services in the cart: the tax finalisation plus this one.
        assertEquals("2", textOf(details.getWindow().getDecorView(), R.id.tvNumBadgeService));
        // After this service is added to the cart, its own Use service button is disabled.
        assertFalse(details.findViewById(R.id.btUseService).isEnabled());

        // The right-hand header view opens the cart screen.
        details.findViewById(R.id.viewRightContent).performClick();
        ActivityServiceBook cart = follow(ActivityServiceBook.class);
        FgServiceBook held = fragment(cart, FgServiceBook.class);
        // Cart rows follow the order in which services were added.
        assertTrue(texts(rowAt(held.recyclerView, 0)).containsAll(Arrays.asList("Annual tax finalisation", "DV004")));
        assertTrue(texts(rowAt(held.recyclerView, 1)).containsAll(Arrays.asList("Business registration", "DV001")));
        cart.findViewById(R.id.v_bookService).performClick();
        waitFor("the cart to empty", () -> cart.findViewById(R.id.tvEmptyText).getVisibility() == View.VISIBLE);
        // Booking the cart empties the list that `AppSettings` keeps.
        assertTrue(AppSettings.getUsedService(app).isEmpty());
        JsonObject made = call("GET", "users/me/bookings", null).getAsJsonArray("items").get(0).getAsJsonObject();
        // One booking holds both services, in cart order.
        assertEquals("DV004", made.getAsJsonArray("services").get(0).getAsJsonObject().get("code").getAsString());
        assertEquals("DV001", made.getAsJsonArray("services").get(1).getAsJsonObject().get("code").getAsString());
        // The tax finalisation's single requirement is field 11, option 0, value "3"; it is
        // followed by the Business registration requirements kept from the form.
        assertEquals("11:0=3 | " + kept, requirements(made));
        // The note comes from the Business registration form, the only one that filled it.
        assertEquals("Bring the old licence.", made.get("noted").getAsString());
    }

    @Test
    public void removingAServiceFromTheCartBooksTheRestWithoutItsRequirements() {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        ActivityServiceDetails details = openService(home, "Licences & permits", "Business registration");
        // This time Business registration is added first, so tax finalisation becomes cart row 1.
        String kept = addToCart(details);
        details.finish();
        ActivityServiceDetails second = taxFinalisationInCart(home, "7");

        second.findViewById(R.id.viewRightContent).performClick();
        ActivityServiceBook cart = follow(ActivityServiceBook.class);
        FgServiceBook held = fragment(cart, FgServiceBook.class);
        // Row 1 is the tax finalisation, added with 7 employees.
        rowAt(held.recyclerView, 1).findViewById(R.id.v_removeUsedService).performClick();
        assertEquals(1, held.recyclerView.getAdapter().getItemCount());
        assertTrue(texts(rowAt(held.recyclerView, 0)).contains("Business registration"));
        // Removing a row also removes it from the stored cart, not only from the list.
        assertEquals(1, AppSettings.getUsedService(app).size());
        cart.findViewById(R.id.v_bookService).performClick();
        waitFor("the cart to empty", () -> cart.findViewById(R.id.tvEmptyText).getVisibility() == View.VISIBLE);
        // With the cart empty, the bar holding the book button is hidden as well.
        assertEquals(View.GONE, cart.findViewById(R.id.vButton).getVisibility());
        JsonObject made = call("GET", "users/me/bookings", null).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(1, made.getAsJsonArray("services").size());
        assertEquals("DV001", made.getAsJsonArray("services").get(0).getAsJsonObject().get("code").getAsString());
        // No "11:0=7" entry appears: the removed service's requirements are dropped along with it.
        assertEquals(kept, requirements(made));
        assertEquals("Bring the old licence.", made.get("noted").getAsString());
    }

    // ------------------------------------------------------------------ a booking's details

    @Test
    public void bookingDetailsShowProgressCostsQuotationKitRequirementsAndTakeAComment() throws Exception {
        // The expiry is in epoch seconds: now plus 10 × 86,400, which is ten days ahead.
        quote(1, System.currentTimeMillis() / 1000 + 10 * 86400);
        // With a null token, `call` uses the customer's token, so the customer approves the
        // quotation before the app opens.
        call("POST", "users/bookings/1/approved", null);
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        // `btBookDetails1` is the details button on this card; the rating test uses
        // `btBookDetails2` on a finished booking.
        rowShowing(dashboard, "#BK00001").findViewById(R.id.btBookDetails1).performClick();
        ActivityKz screen = follow(ActivityKz.class);
        FgServiceBookDetails details = fragment(screen, FgServiceBookDetails.class);
        // `listData` filling up shows the fragment has loaded the booking itself, not just its
        // header.
        waitFor("the booking", () -> texts(screen).toString().contains("#BK00001") && details.listData.size() > 0);

        StateProgressBar steps = screen.findViewById(R.id.vProgress);
        // The bar has no getters, so its state number and step names are read by reflection.
        assertEquals(3, field(steps, "currentStateNumber"));
        assertEquals("[Received, Quotation, Documents, Processing, Finished]", field(steps, "descriptions").toString());
        String shown = texts(screen).toString();
        // 2,750,000 is the total set by `quote`, "0/2" is the kit's copy count, and the two " - "
        // lines are the booking's stored requirements.
        for (String s : new String[]{"ACCEPTED", "- Business registration (DV001)", "2,750,000", app.getString(R.string.s_book_quoute_date),
                "Application form", "0/2", " - Number of founders: 2", " - Company type: LLC"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // Once the quotation is approved, the accept/decline bar is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.vAccept).getVisibility());

        ((EditText) screen.findViewById(R.id.editComment)).setText("When can I bring the documents?");
        screen.findViewById(R.id.btSendComment).performClick();
        // The cast to View picks the `texts` overload that reads a view tree.
        waitFor("the comment", () -> texts((View) screen.findViewById(R.id.rVComment)).contains("When can I bring the documents?"));
        // The comment must also be stored under the booking on the server.
        assertTrue(call("GET", "bookings/1/comments", null).toString().contains("When can I bring the documents?"));
    }

    @Test
    public void acceptingTheQuotationOnTheDashboardApprovesItAndOpensTheDetails() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        // The accept button on the dashboard card itself is pressed, so no details screen is open
        // yet.
        rowShowing(dashboard, "#BK00002").findViewById(R.id.btServiceAccept).performClick();
        // Accepting from the card opens the booking's details afterwards.
        ActivityKz opened = follow(ActivityKz.class);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("accepted"));
        assertEquals("approved", booking(2).getAsJsonObject("status").get("code").getAsString());
        waitFor("the accepted booking", () -> texts(opened).contains("ACCEPTED"));
        // The card is found again after the refresh; an approved booking shows its progress bar.
        waitFor("the card in progress", () -> rowShowing(dashboard, "#BK00002").findViewById(R.id.vProgress).getVisibility() == View.VISIBLE);
    }

    @Test
    public void acceptingInTheDetailsHidesTheQuotationButtons() throws Exception {
        ActivityKz screen = detailsOf(2);
        // Booking 2 is waiting on its quotation, so the accept/decline bar appears once the
        // details load.
        waitFor("the quotation buttons", () -> screen.findViewById(R.id.vAccept).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btServiceAccept).performClick();
        waitFor("the status", () -> texts(screen).contains("ACCEPTED"));
        assertEquals(View.GONE, screen.findViewById(R.id.vAccept).getVisibility());
        assertEquals("approved", booking(2).getAsJsonObject("status").get("code").getAsString());
    }

    @Test
    public void acceptingAnExpiredQuotationShowsTheServersReasonAndKeepsTheButtons() {
        // An expiry of one day ago (86,400 seconds) makes the server refuse acceptance.
        quote(1, System.currentTimeMillis() / 1000 - 86400);
        ActivityKz screen = detailsOf(1);
        waitFor("the quotation buttons", () -> screen.findViewById(R.id.vAccept).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btServiceAccept).performClick();
        waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert shows the server's own message.
        assertEquals("The quotation has expired.", shadowMessage());
        // The refusal leaves the bar in place and the status unchanged at "quotation".
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vAccept).getVisibility());
        assertEquals("quotation", booking(1).getAsJsonObject("status").get("code").getAsString());
    }

    @Test
    public void decliningNeedsAMessageAndAReasonAndTheServerKeepsBoth() throws Exception {
        ActivityKz screen = detailsOf(2);
        FgServiceBookDetails details = fragment(screen, FgServiceBookDetails.class);
        // The rejection reasons load separately into a private list; the dialog built from them
        // would have no checkboxes if opened before they arrive.
        waitFor("the reasons", () -> !((List<?>) field(details, "services_rejection")).isEmpty());
        screen.findViewById(R.id.btServiceDeny).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup reasons = dialog.findViewById(R.id.vListReason);
        // One checkbox per reason, in the server's order.
        assertEquals("[The price is too high, No longer needed, It takes too long]", texts(reasons).toString());

        dialog.findViewById(R.id.btConfirm).performClick();
        // The message is checked first: an empty box gets an error on the field itself, and no
        // alert is shown.
        assertEquals(app.getString(R.string.msg_service_reason), ((EditText) dialog.findViewById(R.id.edtMessage)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("Found a cheaper offer.");
        dialog.findViewById(R.id.btConfirm).performClick();
        // With a message but no reason ticked, an alert asks for a reason.
        assertEquals(app.getString(R.string.msg_service_check), shadowMessage());
        ((CheckBox) reasons.getChildAt(0)).setChecked(true);
        ((CheckBox) reasons.getChildAt(2)).setChecked(true);
        // Reasons 0 and 2 are ticked, skipping 1.
        dialog.findViewById(R.id.btConfirm).performClick();

        waitFor("the cancelled status", () -> texts(screen).contains("CANCELLED"));
        JsonObject cancel = booking(2).getAsJsonObject("cancelation");
        // The ticked reasons are joined with ", " in list order: indices 0 and 2 give "The price
        // is too high, It takes too long".
        assertEquals("The price is too high, It takes too long", cancel.get("category").getAsString());
        assertEquals("Found a cheaper offer.", cancel.get("message").getAsString());
        assertEquals(View.GONE, screen.findViewById(R.id.vAccept).getVisibility());
    }

    @Test
    public void ratingAFinishedBookingInItsDetailsSendsThePointAndMessage() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        rowShowing(dashboard, "#BK00012").findViewById(R.id.btBookDetails2).performClick();
        ActivityKz screen = follow(ActivityKz.class);
        // On a finished booking the bar shows the rate button, not accept.
        waitFor("the rate button", () -> screen.findViewById(R.id.vAccept).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.btServiceRate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btServiceAccept).getVisibility());

        screen.findViewById(R.id.btServiceRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btSend).performClick(); // no point chosen: stays open
        // Sending without a point shows the error line.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvError).getVisibility());
        assertTrue(dialog.isShowing());
        RadioGroup points = dialog.findViewById(R.id.rdGroupRating);
        // Radio children are counted from 0 and points from 1, so child 3 gives point 4, as child
        // 4 gives 5 below.
        points.getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.edtMessage)).setText("Quick and clear.");
        dialog.findViewById(R.id.btSend).performClick();

        waitFor("the toast", () -> "Thank you for your rating.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, booking(12).getAsJsonObject("ranking").get("point").getAsInt());
        assertEquals("Quick and clear.", booking(12).getAsJsonObject("ranking").get("message").getAsString());
    }

    @Test
    public void ratingFromTheDashboardCardWithoutAMessageSendsThePointAlone() throws Exception {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        rowShowing(dashboard, "#BK00012").findViewById(R.id.btServiceRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rdGroupRating)).getChildAt(4).performClick();
        dialog.findViewById(R.id.btSend).performClick();
        // The wait ends once the server has a ranking for the booking.
        waitFor("the rating", () -> booking(12).has("ranking"));
        assertEquals(5, booking(12).getAsJsonObject("ranking").get("point").getAsInt());
        // With no message typed, the server stores an empty string rather than omitting the field.
        assertEquals("", booking(12).getAsJsonObject("ranking").get("message").getAsString());
    }

    // ------------------------------------------------------------------ document kit

    @Test
    public void documentKitListsEachDocumentWithItsCopiesAndOriginal() throws Exception {
        // The kit is first read through the API to learn the two documents' ids, which the staff
        // update below must name.
        JsonObject kit = call("GET", "users/bookings/3/sales-kit", null).getAsJsonArray("items").get(0).getAsJsonObject();
        int form = kit.getAsJsonArray("initials").get(0).getAsJsonObject().get("id").getAsInt();
        int ids = kit.getAsJsonArray("initials").get(1).getAsJsonObject().get("id").getAsInt();
        // Staff mark the first document's original as received and one copy of the second.
        call("POST", "users/bookings/3/sales-kit", accessToken("cs"), "status", "2", "services",
                "[{\"id\":" + form + ",\"checked_qnty_original\":1},{\"id\":" + ids + ",\"checked_qnty_copied\":1}]");

        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        rowShowing(dashboard, "#BK00003").findViewById(R.id.btServiceProfiles).performClick();
        ActivityKz screen = follow(ActivityKz.class);
        FgServiceProfiles profiles = fragment(screen, FgServiceProfiles.class);
        // Three rows: the kit's header, then its two documents.
        waitFor("the kit", () -> profiles.listData.size() == 3);

        // The header row shows nothing but the kit's code.
        assertEquals("[" + kit.get("code").getAsString() + "]", texts(rowAt(profiles.recyclerView, 0)).toString());
        View application = rowAt(profiles.recyclerView, 1);
        assertEquals("Application form", textOf(application, R.id.tvProfileName));
        assertEquals(View.VISIBLE, application.findViewById(R.id.ivProfileCheck).getVisibility());
        // The received original shows both the check and the original marker.
        assertEquals(View.VISIBLE, application.findViewById(R.id.ivProfileOrigin).getVisibility());
        View idCards = rowAt(profiles.recyclerView, 2);
        // One of the second document's two copies has arrived, so the row reads "1/2" and its
        // received box stays unchecked.
        assertEquals("1/2", textOf(idCards, R.id.tvCopyReceived));
        assertFalse(((CheckBox) idCards.findViewById(R.id.chReceived)).isChecked());
    }

    // ------------------------------------------------------------------ helpers: screens

    private RecyclerView catalogue(ActivityHome home) {
        home.findViewById(R.id.v_service).performClick();
        RecyclerView list = fragment(home, FgServices.class).getView().findViewById(R.id.recycleView);
        // More than one row is required before returning, so the categories themselves have
        // loaded.
        waitFor("the categories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    private ActivityServiceDetails openService(String category, String service) {
        // Each call logs in again, and the new home screen is the starting point.
        return openService(logIn("customer", "123456", ActivityHome.class), category, service);
    }

    /** Opens the services tab, expands the category and taps the service. */
    private ActivityServiceDetails openService(ActivityHome home, String category, String service) {
        RecyclerView list = catalogue(home);
        // The category is tapped only when the service is not yet listed, so an already open
        // category is left as it is.
        if (positionOf(list, service) < 0) rowShowing(list, category).performClick();
        rowShowing(list, service).performClick();
        ActivityServiceDetails details = follow(ActivityServiceDetails.class);
        // The wait compares against the upper-case name, which is how the details screen shows it.
        waitFor("the service", () -> texts(details).contains(service.toUpperCase()));
        return details;
    }

    private FgServiceBookParams paramsForm(ActivityServiceDetails details) {
        details.findViewById(R.id.btUseService).performClick();
        // The pause lets the form fragment be added before it is looked up.
        idle(200);
        return fragment(details, FgServiceBookParams.class);
    }

    /**
     * Fills the form of "Business registration" field by field, pressing "Book" before each field to
     * see it refused while empty (when check is set), and returns the requirements the app should send.
     */
    private String fill(FgServiceBookParams form, boolean check) {
        ViewGroup rows = form.getView().findViewById(R.id.vListParam);
        // The form has eight parameter rows; the indexes below depend on this order.
        assertEquals(8, rows.getChildCount());
        Calendar day = Calendar.getInstance();
        // Dates start tomorrow; `later` is three days after it, and the clone keeps `day`
        // unchanged.
        day.add(Calendar.DAY_OF_MONTH, 1);
        Calendar later = (Calendar) day.clone();
        later.add(Calendar.DAY_OF_MONTH, 3);

        // Each press of Book stops at the first invalid row, so the refusal checked is always for
        // the row about to be filled; the first row, a number, has no message key.
        if (check) refused(form, rows.getChildAt(0), null);
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtValuesInput)).setText("2");
        if (check) refused(form, rows.getChildAt(1), R.string.m_valid_radio);
        ((ViewGroup) rows.getChildAt(1).findViewById(R.id.rdGroup)).getChildAt(1).performClick();
        if (check) refused(form, rows.getChildAt(2), R.string.m_valid_empty_date);
        KzDateInput date = rows.getChildAt(2).findViewById(R.id.inputDate);
        pickDate(date, day);
        if (check) refused(form, rows.getChildAt(3), R.string.m_valid_empty_time);
        pickTime(form, rows.getChildAt(3).findViewById(R.id.inputTime), 9, 30);
        if (check) refused(form, rows.getChildAt(4), R.string.m_valid_checkbox);
        ViewGroup boxes = rows.getChildAt(4).findViewById(R.id.vListChectbox);
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(1).performClick();
        if (check) refused(form, rows.getChildAt(5), R.string.m_valid_radio);
        ((Spinner) rows.getChildAt(5).findViewById(R.id.spinner)).setSelection(2);
        KzDateInput from = rows.getChildAt(6).findViewById(R.id.inputDayFrom), to = rows.getChildAt(6).findViewById(R.id.inputDayTo);
        pickDate(from, later);
        // Ending the period tomorrow while it starts three days later makes an invalid range,
        // which the next check expects.
        pickDate(to, day);
        if (check) refused(form, rows.getChildAt(6), R.string.m_valid_period_date1); // ends before it starts
        // The end is moved to the start day, so the range becomes valid.
        pickDate(to, later);
        if (check) refused(form, rows.getChildAt(7), R.string.m_valid_period_time);
        pickTime(form, rows.getChildAt(7).findViewById(R.id.inputTimeFrom), 8, 15);
        pickTime(form, rows.getChildAt(7).findViewById(R.id.inputTimeTo), 16, 45);
        ((EditText) form.getView().findViewById(R.id.edtBookNote)).setText("Bring the old licence.");
        // Each row becomes "row:option=value", and rows are joined with " | ". Date values are
        // read back from the inputs, so the expected text always uses whatever format
        // `getDateValue` gives.
        return "1:0=2 | 2:2=JSC | 3:0=" + date.getDateValue() + " | 4:0=09:30 | 5:3=Translation,4=Notarisation | 6:6=Ha Noi | 7:7="
                + from.getDateValue() + ",8=" + to.getDateValue() + " | 8:9=08:15,10=16:45";
    }

    /** Fills the parameters and adds the service to the cart; returns the requirements kept. */
    /** Adds Annual tax finalisation, with its one parameter (the employees), to the cart; its screen stays open. */
    private ActivityServiceDetails taxFinalisationInCart(ActivityHome home, String employees) {
        ActivityServiceDetails details = openService(home, "Accounting & tax", "Annual tax finalisation");
        // The form for this service has a single input field.
        FgServiceBookParams form = paramsForm(details);
        ((EditText) form.getView().findViewById(R.id.edtValuesInput)).setText(employees);
        // `btBookContinue` puts the service in the cart instead of booking it.
        form.getView().findViewById(R.id.btBookContinue).performClick();
        waitFor("back on the service", () -> fragment(details, FgServiceDetails.class).isVisible());
        return details;
    }

    private String addToCart(ActivityServiceDetails details) {
        FgServiceBookParams form = paramsForm(details);
        // `check` is false, so no refusals are pressed; the predicted requirements are returned
        // for comparison after checkout.
        String kept = fill(form, false);
        form.getView().findViewById(R.id.btBookContinue).performClick();
        waitFor("back on the service", () -> fragment(details, FgServiceDetails.class).isVisible());
        return kept;
    }

    /** Presses "Book" and sees the row refuse it with the message (the number row marks its field). */
    private void refused(FgServiceBookParams form, View row, Integer message) {
        // The form must stay visible after the press, since a refused booking does not leave it.
        form.getView().findViewById(R.id.btServiceBook).performClick();
        // A null message stands for the number row, whose error sits on the EditText; every other
        // row shows its error in a `tvError` text view.
        if (message == null) {
            assertEquals(app.getString(R.string.m_valid_empty_text), ((EditText) row.findViewById(R.id.edtValuesInput)).getError().toString());
        } else {
            TextView error = row.findViewById(R.id.tvError);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(app.getString(message), error.getText().toString());
        }
        assertTrue(form.isVisible());
    }

    private void pickDate(KzDateInput input, Calendar day) {
        // The input's first child opens a platform DatePickerDialog, which is then set and
        // confirmed directly.
        input.getChildAt(0).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    private void pickTime(Fragment form, KzTimeInput input, int hour, int minute) {
        input.getChildAt(0).performClick();
        idle(100);
        // The time picker is a library dialog fragment on the activity's framework fragment
        // manager, found by its tag.
        TimePickerDialog picker = (TimePickerDialog) form.getActivity().getFragmentManager().findFragmentByTag("Time picker");
        View root = picker.getDialog().getWindow().getDecorView();
        ((RadialPickerLayout) root.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        root.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle(100);
    }

    /** The booking's details, opened by tapping its card on the dashboard. */
    private ActivityKz detailsOf(int id) {
        ActivityHome home = logIn("customer", "123456", ActivityHome.class);
        RecyclerView dashboard = customerDashboard(home);
        // Booking ids become five-digit codes: 2 gives "#BK00002".
        rowShowing(dashboard, String.format("#BK%05d", id)).performClick();
        ActivityKz screen = follow(ActivityKz.class);
        waitFor("the booking", () -> texts(screen).toString().contains(String.format("#BK%05d", id)));
        return screen;
    }

    private <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        // The pause lets pending fragment transactions finish before the lookup.
        idle(100);
        return fragmentOf(screen, type);
    }

    private static String shadowMessage() {
        // The message comes from the shadow of the latest alert dialog.
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A field the screen keeps to itself (the state bar has no getters; the reasons come in unseen). */
    private static Object field(Object view, String name) {
        try {
            Field f = view.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(view);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion, not as an unexpected exception.
            throw new AssertionError(e);
        }
    }

    // ------------------------------------------------------------------ helpers: the server's state

    /** The customer service staff quotes the booking of service 1, valid until the time given. */
    private void quote(int booking, long expires) {
        // The amount plus VAT, 2,500,000 + 250,000, gives the total of 2,750,000 that the details
        // test expects; the expiry is in epoch seconds.
        call("POST", "users/bookings/" + booking + "/quotation", accessToken("cs"), "amount", "2500000", "vat", "250000", "total_amount", "2750000",
                "payment_method_id", "1", "expires_at", String.valueOf(expires), "services", "[{\"id\":1,\"amount\":\"2500000\",\"qnty\":\"1\"}]");
    }

    private JsonObject booking(int id) {
        // A null token means the customer's own.
        return call("GET", "users/bookings/" + id, null);
    }

    /** The booking's requirements as "field:option=value,... | ...", in the order kept. */
    private static String requirements(JsonObject booking) {
        // Example: a requirement with id 7 and options 7 and 8 becomes "7:7=…,8=…", and
        // requirements are joined with " | " in the server's order.
        List<String> out = new ArrayList<>();
        for (JsonElement r : booking.getAsJsonArray("requirements")) {
            List<String> opts = new ArrayList<>();
            for (JsonElement o : r.getAsJsonObject().getAsJsonArray("opts"))
                opts.add(o.getAsJsonObject().get("id").getAsInt() + "=" + o.getAsJsonObject().get("val").getAsString());
            out.add(r.getAsJsonObject().get("id").getAsInt() + ":" + String.join(",", opts));
        }
        return String.join(" | ", out);
    }

    /** A call with the token given or, when null, the customer's own. */
    private JsonObject call(String method, String path, String token, String... pairs) {
        // When no one is logged in yet, a fresh customer token is used, so server checks can run
        // before the app has logged in.
        if (token == null) token = AppSettings.hasLogin(app) ? AppSettings.getAccessToken(app) : accessToken("customer");
        // A form body is sent when pairs are given or the method is POST, even with no pairs; a
        // GET without pairs sends no body.
        return request(method, path, token, pairs.length > 0 || method.equals("POST") ? form(pairs) : null);
    }

}
