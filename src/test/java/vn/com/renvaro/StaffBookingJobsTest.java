/*
 * Drives the staff booking workflow through jv's ActivityHome, one job per test. A test logs a
 * user in, opens the services tab and finds a booking's card in the queue. It then opens the form
 * that the card's button or bottom sheet starts, fills the form and sends it. Finally it reads the
 * booking back from the server to check its status, permissions, amounts or files. The home
 * activity sits in one field that servicesTab sets and the other helpers reuse, so a helper given
 * a null user works on the screen the last login opened. Activity results and dialogs are driven
 * by hand through Robolectric shadows.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kofigyan.stateprogressbar.StateProgressBar;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityBookingReturnCustomer;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.activities.ActivityServiceBook;
import vn.com.renvaro.jv.activities.ActivityServiceDetails;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.booking.FragBookingCancel;
import vn.com.renvaro.jv.fragments.booking.FragBookingCheck;
import vn.com.renvaro.jv.fragments.services.FgServices;
import vn.com.renvaro.jv.fragments.services.FgServicesLocal;
import vn.com.renvaro.jv.fragments.services.FragServices;
import vn.com.renvaro.jv.fragments.services.KZBookingFragment;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.service.UploadBookingCheckProcessFileService;
import vn.com.renvaro.jv.service.UploadBookingReturnFileService;

/**
 * Issue 13: the staff booking workflow, from jv ActivityHome's services tab, against the server
 * stand-in. Seeded bookings BK00001..BK00014 stand at each stage: 1 new, 2 quoted, 3 and 4
 * accepted (4 with documents missing), 5 documents complete, 6 with Legal, 7 with the staff member
 * legal, 8 sent back for a transfer, 9 checked, 10 returned to customer service, 11 approved by
 * its head, 12 finished, 13 cancelled, 14 a new internal request.
 */
public class StaffBookingJobsTest extends JobTestBase {
    /**
     * Home screen of the latest login. Only servicesTab sets it; bookings(null), sheet,
     * backToQueue and service read it, so a test must log in through one of those helpers first.
     */
    private ActivityHome home;

    @Before
    public void setUp() {
        // Runs before each test; the photo and location steps of the processing and return forms
        // rely on it.
        allowPhotosAndLocation();
    }

    // ================================================================ 1, 2. queue and details

    @Test
    public void queueListsTheBookingsAndLoadsMoreAtTheEnd() {
        // The customer books service 2 ten times, so with the 14 seeded bookings the cs queue
        // should reach 24.
        for (int i = 0; i < 10; i++) call("POST", "services/bookings", "customer", "ids", "2");
        RecyclerView list = bookings("cs");
        // 21 stands for a first page of 20 cards plus the loading row that the wait's label names.
        waitFor("the loading row", () -> list.getAdapter().getItemCount() == 21);
        // Advances the main looper's clock by three seconds so that delayed work, such as the
        // next-page request, can run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        // After the second page the loading row is gone and every booking shows: 14 seeded plus 10
        // posted gives 24.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 24);
        View card = rowShowing(list, "BK00002");
        // BK00002 is the seeded quoted booking, and for cs its card's single action button reads
        // as cancel.
        assertEquals("Quotation", textOf(card, R.id.tv_status));
        assertEquals(app.getString(R.string.text_cancel), textOf(card, R.id.btn_check));
    }

    @Test
    public void detailsShowTheBookingsWorkAndTakeComments() {
        // BK00009 is the seeded checked booking, so its details carry the Legal department, the
        // price with VAT and the note of its latest step.
        ActivityBookingDetail detail = details("cs", "BK00009");
        List<String> shown = texts(detail);
        for (String s : new String[]{"- Business registration (DV001)", "2,750,000 VND", "Legal", "Note: Certificate collected."})
            assertTrue(s + " in " + shown, shown.contains(s));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frame_thumbnail).getVisibility());
        // A checked booking sits at state 4 of the progress bar.
        assertEquals(4, ((StateProgressBar) detail.findViewById(R.id.progress_booking)).getCurrentStateNumber());
        type(detail, R.id.editComment, "Please bring the originals.");
        detail.findViewById(R.id.btSendComment).performClick();
        // The list on screen is checked before the server's copy, so a comment that only shows
        // locally would still fail the next assertion.
        waitFor("the comment", () -> texts(detail.findViewById(R.id.rVComment)).contains("Please bring the originals."));
        assertEquals("Please bring the originals.", lastOf(call("GET", "bookings/9/comments", "cs").getAsJsonArray("items")).get("content").getAsString());
    }

    // ================================================================ 3. assignment

    @Test
    public void assignToTheServicesDepartment() {
        // BK00005 has its documents complete, so the cs card's action opens department assignment
        // with Legal already filled in.
        Activity form = action(rowShowing(bookings("cs"), "BK00005"));
        assertEquals("Legal", textOf(form.getWindow().getDecorView(), R.id.tv_dept));
        form.findViewById(R.id.btn_asign_service).performClick();
        // A first send with an empty description only sets an error on that field.
        assertNotNull(((TextView) form.findViewById(R.id.edt_description)).getError());
        type(form, R.id.edt_description, "Prepare the dossier.");
        form.findViewById(R.id.btn_asign_service).performClick();
        waitFor("the form to close", form::isFinishing);
        // Read back as the Legal head: the booking is now with Legal, and its head may assign
        // staff or transfer the booking to another department.
        JsonObject p = booking(5, "legalhead").getAsJsonObject("processors");
        assertEquals("Legal", p.getAsJsonObject("depts").get("name").getAsString());
        assertEquals("[\"assign_staff\",\"transfer_dept\"]", p.get("perms").toString());
    }

    @Test
    public void assignToAStaffMemberOfTheDepartment() {
        // BK00006 is with Legal; its head opens the staff assignment row of the sheet, whose
        // spinner fills with three entries.
        Activity form = sheet(rowShowing(bookings("legalhead"), "BK00006"), R.id.fragment_booking_bottom_sheet_asign_staff, ActivityBooking.class);
        waitFor("the staff", () -> ((Spinner) form.findViewById(R.id.spin_staff)).getCount() == 3);
        // Sending before any staff member is chosen shows the validStaff warning instead of
        // closing.
        form.findViewById(R.id.btn_transfer).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.validStaff).getVisibility());
        choose(form, R.id.spin_staff, "Vo Thi Phuong");
        form.findViewById(R.id.btn_transfer).performClick();
        waitFor("the form to close", form::isFinishing);
        // After the assignment, the legal user's only permission on the booking is
        // check_processed.
        assertEquals("[\"check_processed\"]", perms(6, "legal"));
    }

    // ================================================================ 4, 5. paperwork, quotation

    @Test
    public void paperworkCountsOriginalsAndCopies() {
        // BK00004 is accepted with documents missing; ticking the original and entering one copy
        // completes the paperwork check.
        Activity form = action(rowShowing(bookings("cs"), "BK00004"));
        find(form.getWindow().getDecorView(), CompoundButton.class, app.getString(R.string.text_original_master)).performClick();
        type(form, R.id.edt_qnty_copied, "1");
        form.findViewById(R.id.btn_check_ok).performClick();
        waitFor("the form to close", form::isFinishing);
        // The first sales-kit item of the first service holds the counts entered on the form.
        JsonObject b = booking(4, "cs"), kit = b.getAsJsonArray("sales_kit").get(0).getAsJsonObject().getAsJsonArray("initials").get(0).getAsJsonObject();
        assertEquals(1, kit.get("checked_qnty_original").getAsInt());
        assertEquals(1, kit.get("checked_qnty_copied").getAsInt());
        // Once the paperwork is complete, cs's only next step is assigning a department.
        assertEquals("[\"assign_dept\"]", b.getAsJsonObject("processors").get("perms").toString());
    }

    @Test
    public void quotationSendsAmountsVatInstalmentsAndExpiry() {
        // BK00001 is new, so cs quotes it from the quotation row of the card's sheet.
        Activity form = sheet(rowShowing(bookings("cs"), "BK00001"), R.id.fragment_booking_bottom_sheet_quotation, ActivityBooking.class);
        find(form.findViewById(R.id.layout_service_list), RadioButton.class, "2,500,000 VND / 1 dossier").performClick();
        // Choosing the 2,500,000 price adds 10% VAT: 2,500,000 + 250,000 = 2,750,000, which
        // matches the amounts the server stores below.
        assertEquals("2,750,000 VND", textOf(form.getWindow().getDecorView(), R.id.tv_total_amount));
        find(form.findViewById(R.id.layout_payment_content), RadioButton.class, "Instalments").performClick();
        // Choosing instalments starts a second ActivityBooking for a result. The test launches it
        // with the same intent, fills it and then passes its result back by hand, because
        // Robolectric does not deliver results between activities.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        ActivityBooking prices = launch(ActivityBooking.class, asked.intent);
        // The test enters 50 percent and a day count of 10. The left button then raises a
        // confirmation dialog, and the test accepts it through its positive button.
        type(prices, R.id.edt_percent, "50");
        type(prices, R.id.edt_day_no, "10");
        prices.findViewById(R.id.buttonLeft).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        // receiveResult hands the prices screen's result code and intent to the quotation form, as
        // onActivityResult would receive them.
        shadowOf(form).receiveResult(asked.intent, shadowOf(prices).getResultCode(), shadowOf(prices).getResultIntent());
        form.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The expiry is set 14 days from now through the date picker that the date field opens.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 14);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        form.findViewById(R.id.btn_send_service).performClick();
        waitFor("the form to close", form::isFinishing);
        JsonObject q = booking(1, "cs").getAsJsonObject("quotation");
        assertEquals(2500000, q.get("amount").getAsLong());
        assertEquals(250000, q.get("vat").getAsLong());
        assertEquals(2750000, q.get("total_amount").getAsLong());
        // Both sides are reduced to whole days since the epoch: the calendar gives milliseconds
        // and the server gives seconds, so only the day is compared.
        assertEquals(day.getTimeInMillis() / 86400000, q.get("expires_at").getAsLong() / 86400);
        View card = rowShowing(backToQueue(), "BK00001");
        assertEquals("Quotation", textOf(card, R.id.tv_status));
        assertEquals("2,750,000 VND", textOf(card, R.id.tv_total_amount));
    }

    // ================================================================ 6, 7, 8. processing, transfer, return

    @Test
    public void processingIsRecordedWithTheLocationAndItsFiles() {
        // BK00007 is with the staff member, so the legal user records the processing from the
        // card's action.
        Activity form = action(rowShowing(bookings("legal"), "BK00007"));
        // Choosing transfer without a date is refused, with the date error set on the date field.
        form.findViewById(R.id.rd_transfer).performClick();
        form.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.text_select_date_error), ((TextView) form.findViewById(R.id.edt_date)).getError().toString());
        form.findViewById(R.id.rd_finish).performClick();
        type(form, R.id.edt_content, "Dossier filed.");
        // Two photos are attached. The wait below, labelled as the first upload, ends when the
        // form closes, and runUploads then runs the upload service the form started.
        photo(form, R.id.v_image1);
        photo(form, R.id.v_image2);
        form.findViewById(R.id.btn_send).performClick();
        waitFor("the first upload", form::isFinishing);
        runUploads(UploadBookingCheckProcessFileService.class);
        JsonObject step = step(7);
        assertEquals("Dossier filed.", step.getAsJsonObject("tasks").get("content").getAsString());
        waitFor("both files", () -> step(7).getAsJsonArray("documents").size() == 2);
        // Once the processing is recorded, the Legal head's only permission on BK00007 is return.
        assertEquals("[\"return\"]", perms(7, "legalhead"));
    }

    @Test
    public void processingUploadThatFailsEndsItsProgressWithTheError() {
        Activity form = action(rowShowing(bookings("legal"), "BK00007"));
        form.findViewById(R.id.rd_finish).performClick();
        type(form, R.id.edt_content, "Dossier filed.");
        photo(form, R.id.v_image1);
        photo(form, R.id.v_image2);
        form.findViewById(R.id.btn_send).performClick();
        waitFor("the first upload", form::isFinishing);
        // The upload is run through uploadOffline, and the error text it ends with must name the
        // loopback address 127.0.0.1.
        assertTrue(uploadOffline(UploadBookingCheckProcessFileService.class).contains("127.0.0.1"));
    }

    @Test
    public void transferToAnotherDepartmentReloadsTheQueue() {
        // BK00006 is with Legal, and its head moves it through the sheet's transfer row.
        Activity form = sheet(rowShowing(bookings("legalhead"), "BK00006"), R.id.fragment_booking_bottom_sheet_transfer_dept, ActivityBooking.class);
        // Set false before the send, so whatever the transfer does to this shared static flag
        // starts from a known value.
        AppSettings.reloadService = false;
        type(form, R.id.edtContent, "This is for accounting.");
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the form to close", form::isFinishing);
        // Read back as cs, the booking now sits with Accounting.
        assertEquals("Accounting", booking(6, "cs").getAsJsonObject("processors").getAsJsonObject("depts").get("name").getAsString());
        // Back in the Legal head's queue, the card has no buttons left because the booking has
        // left the department.
        assertEquals(View.GONE, rowShowing(backToQueue(), "BK00006").findViewById(R.id.layoutButton).getVisibility());
    }

    @Test
    public void resultIsReturnedToCustomerServiceWithoutARating() {
        // BK00009 is checked; the Legal head returns its result to customer service through the
        // card's action.
        Activity form = action(rowShowing(bookings("legalhead"), "BK00009"));
        type(form, R.id.edtContent, "Certificate attached.");
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the form to close", form::isFinishing);
        // The cs head's only permission on the booking is then approved.
        assertEquals("[\"approved\"]", perms(9, "cshead"));
    }

    @Test
    public void resultIsReturnedToTheCustomerWithFiles() {
        returnToTheCustomerWithTwoFiles();
        runUploads(UploadBookingReturnFileService.class);
        // Returning the result to the customer moves BK00011 to the finish status.
        assertEquals("finish", booking(11, "cs").getAsJsonObject("status").get("code").getAsString());
        waitFor("both files", () -> step(11).getAsJsonArray("documents").size() == 2);
    }

    @Test
    public void returnUploadThatFailsEndsItsProgressWithTheError() {
        // The return is the same as in the test above, but the remaining upload ends in the error
        // that uploadOffline reports.
        returnToTheCustomerWithTwoFiles();
        assertTrue(uploadOffline(UploadBookingReturnFileService.class).contains("127.0.0.1"));
    }

    /** cs returns BK00011 to the customer with two photos; the form sends the first. */
    private void returnToTheCustomerWithTwoFiles() {
        // BK00011 is approved by its head, so cs can open the customer feedback row of its sheet,
        // which starts ActivityBookingReturnCustomer.
        Activity form = sheet(rowShowing(bookings("cs"), "BK00011"), R.id.fragment_booking_bottom_sheet_customer_feedback, ActivityBookingReturnCustomer.class);
        type(form, R.id.edtContent, "Your certificate is ready.");
        photo(form, R.id.v_image1);
        photo(form, R.id.v_image2);
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the first upload", form::isFinishing);
    }

    // ================================================================ 9, 10, 11. payment, approval, cancellation

    @Test
    public void paymentIsRecorded() {
        // Payment on BK00011 is entered through the payment row of the sheet.
        Activity form = sheet(rowShowing(bookings("cs"), "BK00011"), R.id.fragment_booking_bottom_sheet_payment, ActivityBooking.class);
        find(form.findViewById(R.id.layout_service_list), RadioButton.class, "2,500,000 VND / 1 dossier").performClick();
        find(form.findViewById(R.id.layout_payment_content), RadioButton.class, "Single payment").performClick();
        // A first send with no content raises the text_booking_payment alert instead of closing.
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.text_booking_payment), alert());
        type(form, R.id.edt_content, "Paid in cash");
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the form to close", form::isFinishing);
        JsonObject paid = lastOf(booking(11, "cs").getAsJsonArray("payments"));
        assertEquals("Paid in cash", paid.get("content").getAsString());
        // The single payment covers the whole total: the 2,500,000 price plus 250,000 VAT gives
        // 2,750,000.
        assertEquals(2750000, paid.get("amount").getAsLong());
        // backToQueue reloads the queue, and the card then lists the payment note.
        assertTrue(texts(rowShowing(backToQueue(), "BK00011")).contains("- Paid in cash"));
    }

    @Test
    public void headOfCsApprovesAndRatesTheDepartmentOnTheDetails() {
        // BK00010 was returned to customer service; its head waits until the main button of the
        // details reads Approve.
        ActivityBookingDetail detail = details("cshead", "BK00010");
        waitFor("the approve button", () -> app.getString(R.string.text_approve).equals(textOf(detail.getWindow().getDecorView(), R.id.btn_quote)));
        detail.findViewById(R.id.btn_quote).performClick();
        // Choosing good is stored on the server as 4 points.
        rate(R.id.good, "Well done.");
        assertEquals(4, step(10).getAsJsonObject("ranking").get("point").getAsInt());
        // After the approval, cs gains the fb_booking permission.
        assertTrue(perms(10, "cs").contains("fb_booking"));
    }

    @Test
    public void csRatesTheDepartmentOnTheDetails() {
        // cs rates BK00011 through the sheet button of the details and its ranking row.
        ActivityBookingDetail detail = details("cs", "BK00011");
        waitFor("the sheet button", () -> detail.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_more).performClick();
        sheetRow(detail, R.id.fragment_booking_bottom_sheet_ranking);
        rate(R.id.very_good, "On time.");
        // Once the rating is sent, cs's permissions no longer include rating.
        assertFalse(perms(11, "cs").contains("rating"));
    }

    @Test
    public void cancellationNeedsAReason() {
        // BK00002 is quoted, so the card's action for cs opens the cancellation form.
        Activity form = action(rowShowing(bookings("cs"), "BK00002"));
        // Sending with an empty reason only raises the text_enter_content alert.
        form.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.text_enter_content), alert());
        type(form, R.id.edtContent, "The customer withdrew.");
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the form to close", form::isFinishing);
        assertEquals("cancel", booking(2, "cs").getAsJsonObject("status").get("code").getAsString());
    }

    // ================================================================ 12, 13, 14. catalogue, registration, cart

    @Test
    public void catalogueListsCategoriesAndOpensAService() {
        // Opens page 1 of the catalogue for cs, expands Licences & permits and opens Business
        // registration.
        ActivityServiceDetails details = service("cs", FgServices.class, "Licences & permits", "Business registration");
        waitFor("the service", () -> texts(details).contains("BUSINESS REGISTRATION"));
        assertTrue(texts(details).contains("DV001"));
        // Closing the details lets the next service call, with a null user, work on the same home
        // screen again.
        details.finish();
        // The internal catalogue on page 2 offers a register button on its services.
        ActivityServiceDetails local = service(null, FgServicesLocal.class, "Internal requests", "Contract review");
        waitFor("the service", () -> texts(local).contains("CONTRACT REVIEW"));
        assertEquals(app.getString(R.string.s_service_register), textOf(local.getWindow().getDecorView(), R.id.btUseService));
    }

    @Test
    public void serviceIsRegisteredForACustomerOfACompany() {
        ActivityServiceDetails details = service("cs", FgServices.class, "Accounting & tax", "Monthly bookkeeping");
        waitFor("the service", () -> texts(details).contains("MONTHLY BOOKKEEPING"));
        details.findViewById(R.id.btUseService).performClick();
        idle(100);
        // Sending before a company is chosen shows the company error.
        details.findViewById(R.id.btSendSupport).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvErrorCompany).getVisibility());
        details.findViewById(R.id.btSelectCompany).performClick();
        RecyclerView[] companies = new RecyclerView[1];
        // The company list only exists after the button is tapped, so each poll looks it up again;
        // the array carries it out of the lambda.
        waitFor("the companies", () -> (companies[0] = details.findViewById(R.id.recycleView)) != null && companies[0].getAdapter().getItemCount() == 2);
        rowShowing(companies[0], "Sunrise Trading Co., Ltd").performClick();
        waitFor("the company's users", () -> texts(details).contains("Nguyen Van An"));
        // The booking is made for the chosen company's user, so the count grows on the customer
        // account rather than on cs.
        int before = count("customer");
        details.findViewById(R.id.btSendSupport).performClick();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before + 1, count("customer"));
    }

    @Test
    public void serviceIsRegisteredInternallyWithItsFields() {
        ActivityServiceDetails details = service("cs", FgServicesLocal.class, "Internal requests", "Contract review");
        waitFor("the service", () -> texts(details).contains("CONTRACT REVIEW"));
        details.findViewById(R.id.btUseService).performClick();
        idle(100);
        ViewGroup fields = details.findViewById(R.id.vListParam);
        // The first parameter field is required, so sending it empty sets its error.
        details.findViewById(R.id.btSendSupport).performClick();
        assertNotNull(((TextView) fields.getChildAt(0).findViewById(R.id.edtValuesInput)).getError());
        ((TextView) fields.getChildAt(0).findViewById(R.id.edtValuesInput)).setText("Office lease");
        ((TextView) fields.getChildAt(1).findViewById(R.id.edtValuesInput)).setText("Check clause 4.");
        // Internal requests are booked under cs itself.
        int before = count("cs");
        details.findViewById(R.id.btSendSupport).performClick();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(before + 1, count("cs"));
        // The newest booking comes first in the list and carries both entered values.
        String made = call("GET", "users/me/bookings", "cs").getAsJsonArray("items").get(0).toString();
        assertTrue(made, made.contains("\"val\":\"Office lease\"") && made.contains("\"val\":\"Check clause 4.\""));
    }

    @Test
    public void cartBooksWhatItHolds() {
        // A saved cart of two services, DV001 and DV002, exists before the catalogue opens.
        List<KZService> cart = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            KZService s = new KZService();
            s.id = id;
            s.name = "Service " + id;
            s.serviceCode = "DV00" + id;
            cart.add(s);
        }
        AppSettings.saveUseServiceList(app, cart);
        ActivityServiceDetails details = service("cs", FgServices.class, "Licences & permits", "Business registration");
        // The right-hand header view opens the booking screen of the cart.
        details.findViewById(R.id.viewRightContent).performClick();
        ActivityServiceBook book = follow(ActivityServiceBook.class);
        assertTrue(texts(book).contains("DV002"));
        int before = count("cs");
        book.findViewById(R.id.v_bookService).performClick();
        // The cart empties once booking succeeds; both services go into one new booking, in cart
        // order.
        waitFor("the cart to empty", () -> AppSettings.usedServices.isEmpty());
        assertEquals(before + 1, count("cs"));
        JsonArray booked = call("GET", "users/me/bookings", "cs").getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("services");
        assertEquals("DV001 DV002", booked.get(0).getAsJsonObject().get("code").getAsString() + " " + booked.get(1).getAsJsonObject().get("code").getAsString());
    }

    // ================================================================ the rules the jobs rest on

    @Test
    public void detailsOpenTheSameActionsAsTheCards() {
        // BK00003 is accepted, so its details offer only the paper check, and that check opens the
        // same FragBookingCheck as the card's action.
        ActivityBookingDetail one = details("cs", "BK00003");
        waitFor("its one action", () -> app.getString(R.string.text_check_paper).equals(textOf(one.getWindow().getDecorView(), R.id.btn_quote)));
        one.findViewById(R.id.btn_quote).performClick();
        assertTrue(root(follow(ActivityBooking.class)) instanceof FragBookingCheck);
        // With a null user, BK00001 opens from the same cs home. Its details list its parameters,
        // and the cancel row of its sheet opens FragBookingCancel.
        ActivityBookingDetail two = details(null, "BK00001");
        waitFor("its sheet button", () -> two.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        assertTrue(texts(two).contains("- Number of founders: 2"));
        two.findViewById(R.id.btn_more).performClick();
        sheetRow(two, R.id.fragment_booking_bottom_sheet_cancel);
        assertTrue(root(follow(ActivityBooking.class)) instanceof FragBookingCancel);
    }

    @Test
    public void quotationOfTwoServicesSendsEachItsOwnPrice() {
        // Creates a new booking of services 1 and 2. A code such as BK00015 gives its id after the
        // two-letter prefix: "00015" parses to 15.
        String code = call("POST", "services/bookings", "customer", "ids", "1,2").get("code").getAsString();
        Activity form = sheet(rowShowing(bookings("cs"), code), R.id.fragment_booking_bottom_sheet_quotation, ActivityBooking.class);
        // The per-copy price applies from 5 copies, so the first service stores quantity 5 and 5 ×
        // 500,000 = 2,500,000. The second service keeps its monthly price.
        find(form.findViewById(R.id.layout_service_list), RadioButton.class, "500,000 VND from 5 copy").performClick();
        find(form.findViewById(R.id.layout_service_list), RadioButton.class, "1,500,000 VND / 1 month").performClick();
        find(form.findViewById(R.id.layout_payment_content), RadioButton.class, "Single payment").performClick();
        form.findViewById(R.id.btn_send_service).performClick();
        waitFor("the form to close", form::isFinishing);
        JsonArray services = booking(Integer.parseInt(code.substring(2)), "cs").getAsJsonArray("services");
        assertEquals(5, services.get(0).getAsJsonObject().get("qnty").getAsInt());
        assertEquals(2500000, services.get(0).getAsJsonObject().get("amount").getAsLong());
        assertEquals(1500000, services.get(1).getAsJsonObject().get("amount").getAsLong());
    }

    @Test
    public void quotationNeedsAPaymentMethodAndAPrice() {
        Activity form = sheet(rowShowing(bookings("cs"), "BK00001"), R.id.fragment_booking_bottom_sheet_quotation, ActivityBooking.class);
        // With nothing chosen, the form first asks for a payment method; once one is chosen, it
        // asks for a price.
        form.findViewById(R.id.btn_send_service).performClick();
        assertEquals(app.getString(R.string.text_payment_method_error), alert());
        find(form.findViewById(R.id.layout_payment_content), RadioButton.class, "Single payment").performClick();
        form.findViewById(R.id.btn_send_service).performClick();
        assertEquals(app.getString(R.string.s_quotation_error), alert());
        // Neither refused send stored a quotation on the booking.
        assertFalse(booking(1, "cs").has("quotation"));
    }

    @Test
    public void missingDocumentsKeepTheBookingAtThePaperwork() {
        // BK00003 is accepted; the adjust button reports documents missing, which keeps the
        // booking at the paperwork stage.
        Activity form = action(rowShowing(bookings("cs"), "BK00003"));
        form.findViewById(R.id.btn_adjust).performClick();
        waitFor("the form to close", form::isFinishing);
        assertEquals("doc_not_fill", booking(3, "cs").getAsJsonObject("status").get("code").getAsString());
        assertEquals("[\"sales_kit\"]", perms(3, "cs"));
    }

    @Test
    public void aFormShowsTheServersRefusal() {
        Activity form = action(rowShowing(bookings("cs"), "BK00002"));
        // The customer approves BK00002 while the form is open, so the server refuses the cancel
        // that the form then sends.
        call("POST", "users/bookings/2/approved", "customer");
        type(form, R.id.edtContent, "The customer withdrew.");
        form.findViewById(R.id.btnSend).performClick();
        waitFor("the refusal", () -> "You can't do cancel on BK00002 now.".equals(alert()));
        // The refusal shows in an alert, and the form stays open for another try.
        assertFalse(form.isFinishing());
    }

    // ================================================================ helpers

    /** Logs the user in, opens the services tab and returns its booking queue once it shows bookings. */
    private RecyclerView bookings(String user) {
        // A null user keeps the home screen opened earlier.
        if (user != null) servicesTab(user);
        return bookings(home);
    }

    /** Logs the user in and, once the home has loaded, opens its services tab. */
    private void servicesTab(String user) {
        home = logIn(user, "123456", ActivityHome.class);
        // Waits for DialogHelper's static progress HUD to clear, so the services tab is tapped
        // only after the home has loaded.
        waitFor("the home to load", () -> DialogHelper.progressHUD == null);
        idle(100);
        home.findViewById(R.id.v_service).performClick();
        idle(100);
    }

    /** Comes back to the home screen, as after a form closes, and returns its booking queue. */
    private RecyclerView backToQueue() {
        // Pausing and resuming home runs the lifecycle seen when a form on top closes, which lets
        // the queue reload what changed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle(200);
        return bookings(home);
    }

    private RecyclerView bookings(FragmentActivity home) {
        View[] found = new View[1];
        // Polls until the booking page of the services tab has a non-empty rvFeedback list; the
        // one-element array carries the view out of the lambda.
        waitFor("the booking queue", () -> {
            Fragment page = page(home, KZBookingFragment.class);
            found[0] = page == null ? null : page.getView().findViewById(R.id.rvFeedback);
            return found[0] != null && ((RecyclerView) found[0]).getAdapter().getItemCount() > 0;
        });
        return (RecyclerView) found[0];
    }

    private static Fragment page(FragmentActivity home, Class<? extends Fragment> type) {
        // Searches only among FragServices' child fragments, and only those whose view exists, so
        // the callers' getView finds a view.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof FragServices)
                for (Fragment g : f.getChildFragmentManager().getFragments())
                    if (type.isInstance(g) && g.getView() != null) return g;
        return null;
    }

    /** Taps the card's one permission button and opens the form it starts. */
    private ActivityBooking action(View card) {
        // With one permission, btn_check is the card's single action; the form it starts gets 300
        // ms to build.
        card.findViewById(R.id.btn_check).performClick();
        ActivityBooking form = follow(ActivityBooking.class);
        idle(300);
        return form;
    }

    /** Taps the card's handle button, then the sheet's row, and opens the form it starts. */
    private <T extends Activity> T sheet(View card, int row, Class<T> type) {
        // With several permissions the same button opens the booking sheet instead, and tapping
        // the row starts a form of the given type.
        card.findViewById(R.id.btn_check).performClick();
        sheetRow(home, row);
        T form = follow(type);
        idle(300);
        return form;
    }

    private void sheetRow(FragmentActivity host, int row) {
        idle(100);
        // The sheet is the fragment tagged booking_dialog on the host; the 100 ms idle lets it
        // show before its row is looked up.
        host.getSupportFragmentManager().findFragmentByTag("booking_dialog").getView().findViewById(row).performClick();
    }

    /** Opens the booking's details from its card in the user's queue. */
    private ActivityBookingDetail details(String user, String code) {
        View card = rowShowing(bookings(user), code);
        // Uses btn_detail when it is visible and otherwise falls back to btn_quote to open the
        // details.
        card.findViewById(card.findViewById(R.id.btn_detail).getVisibility() == View.VISIBLE ? R.id.btn_detail : R.id.btn_quote).performClick();
        ActivityBookingDetail detail = follow(ActivityBookingDetail.class);
        // The details count as loaded once a text reads "Booking " plus the code, for example
        // "Booking BK00009".
        waitFor("the details", () -> texts(detail).contains("Booking " + code));
        return detail;
    }

    /** Fills the rating dialog and sends it. */
    private void rate(int point, String message) {
        idle(100);
        // The rating dialog is the latest dialog shown; point is the id of the radio button to
        // check.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(point)).setChecked(true);
        ((TextView) d.findViewById(R.id.edt_rank_message)).setText(message);
        d.findViewById(R.id.btn_send).performClick();
        // A toast is taken as the sign that the server answered.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Opens the services tab's catalogue page, the category and its service. */
    private ActivityServiceDetails service(String user, Class<? extends Fragment> type, String category, String name) {
        if (user != null) servicesTab(user);
        android.support.v4.view.ViewPager pager = home.findViewById(R.id.pager);
        // Page 1 of the pager holds FgServices and page 2 holds FgServicesLocal.
        pager.setCurrentItem(type == FgServices.class ? 1 : 2);
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the categories", () -> {
            Fragment page = page(home, type);
            list[0] = page == null ? null : page.getView().findViewById(R.id.recycleView);
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        // The page may load twice (shown, then created); each load sets a new adapter.
        waitFor("the categories to settle", () -> {
            Object shown = list[0].getAdapter();
            idle(300);
            // The wait ends once the same adapter instance survives a 300 ms idle.
            return shown == list[0].getAdapter();
        });
        // A category expands inside the same list, so the service row is looked up there after the
        // 100 ms idle.
        rowShowing(list[0], category).findViewById(R.id.btExpand).performClick();
        idle(100);
        rowShowing(list[0], name).performClick();
        return follow(ActivityServiceDetails.class);
    }

    private void choose(Activity form, int spinner, String name) {
        Spinner s = form.findViewById(spinner);
        waitFor(name, () -> {
            // Selects the matching item on every poll, since the spinner may still be filling, and
            // succeeds once the selection shows that name.
            for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(name)) s.setSelection(i);
            return s.getSelectedItem().toString().equals(name);
        });
    }

    /** Taps the image slot, chooses the camera and hands back a photo. */
    private void photo(Activity form, int slot) {
        form.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_camera).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // A camera result carries its thumbnail bitmap under the data extra; here an 8×8 ARGB
        // bitmap serves as the photo.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle(50);
    }

    /** Runs the upload service the screen started, as the platform would. */
    private String alert() {
        idle(50);
        // android.R.id.message is the message view of a platform AlertDialog; the method returns
        // null when the latest dialog has no such view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The button of the type with the text. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first and returns the first match, or null. The cast means the type must
        // be a TextView subclass, such as RadioButton or CompoundButton.
        if (type.isInstance(view) && ((TextView) view).getText().toString().equals(text)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        return null;
    }

    /** The latest step of the booking's first service, as customer service sees it. */
    private JsonObject step(int id) {
        // childs[0] is the first service, and its data array holds that service's steps with the
        // latest last.
        return lastOf(booking(id, "cs").getAsJsonArray("childs").get(0).getAsJsonObject().getAsJsonArray("data"));
    }

    /** How many bookings the user booked or had booked for them. */
    private int count(String user) {
        // Counts the items that users/me/bookings returns for the given user.
        return call("GET", "users/me/bookings", user).getAsJsonArray("items").size();
    }

    private String perms(int id, String user) {
        // perms comes back as JSON text, such as ["return"], and the tests compare it whole, so
        // order and spelling both matter.
        return booking(id, user).getAsJsonObject("processors").get("perms").toString();
    }

    private static Fragment root(ActivityBooking form) {
        // The tests check the type of the fragment that ActivityBooking puts in
        // frFragmentcontainer.
        return form.getSupportFragmentManager().findFragmentById(R.id.frFragmentcontainer);
    }

    /** The booking as the user sees it on the server. */
    private JsonObject booking(int id, String user) {
        // locale=en asks for the English texts that the tests compare, such as department and
        // status names.
        return call("GET", "users/bookings/" + id + "?locale=en", user);
    }

    /** Calls the server as the user (null: no user) with the form's name/value pairs; fails on an error status. */
    private JsonObject call(String method, String path, String user, String... pairs) {
        // A null user sends no access token, and no pairs means no form body; the JSON answer is
        // returned.
        return request(method, path, user == null ? null : accessToken(user), pairs.length == 0 ? null : form(pairs));
    }
}
