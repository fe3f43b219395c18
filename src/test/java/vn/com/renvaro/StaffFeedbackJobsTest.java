/*
 * Robolectric tests that drive the staff feedback screens of ActivityHome end to end: each test
 * logs in as a named user, opens the feedback tab, acts on a card, its bottom sheet or the form it
 * opens, and then reads the feedback back over HTTP to check what was stored. openQueue must run
 * first, because it sets the shared home field that list, sheet and the tab taps read. Pictures
 * come from the Gallery provider registered before each test, and pick feeds them to a form
 * through a faked gallery result. runUploads then runs any upload service the form started and
 * checks the toast and notification it leaves behind.
 */
package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivityFeeback;
import vn.com.renvaro.jv.activities.ActivityFeebackCheck;
import vn.com.renvaro.jv.activities.ActivityFeebackTransferDept;
import vn.com.renvaro.jv.activities.ActivityFeebackVerify;
import vn.com.renvaro.jv.activities.ActivityFeedbackCancel;
import vn.com.renvaro.jv.activities.ActivityFeedbackNew;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturn;
import vn.com.renvaro.jv.activities.ActivityFeedbackReturnDept;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.fragments.feedback.FgFeedback;
import vn.com.renvaro.jv.fragments.feedback.FragFeedbackBottomSheet;
import vn.com.renvaro.jv.fragments.feedback.KZFeedbackFinishFragment;
import vn.com.renvaro.jv.fragments.feedback.KZFeedbackNewFragment;
import vn.com.renvaro.jv.fragments.feedback.KZFeedbackProcessingFragment;
import vn.com.renvaro.jv.service.UploadFeedbackFileService;
import vn.com.renvaro.jv.service.UploadFeedbackReturnFileService;
import vn.com.renvaro.jv.service.UploadFeedbackVerifyFileService;

/**
 * Issue 14: the staff feedback workflow, from jv ActivityHome's feedback tab and new-feedback
 * button, against the server stand-in. Seeded feedbacks (FB00001..FB00012) stand at each stage:
 * 1, 2, 3 (verified) and 12 new; 4 with Legal; 5 with the staff member legal; 6 sent back by
 * legal for a transfer; 7 checked; 8 returned to customer service; 9 approved; 10 done; 11 cancelled.
 */
public class StaffFeedbackJobsTest extends JobTestBase {
    /**
     * Null until openQueue logs in; list, sheet and every tab or card tap read it, so helpers
     * called before openQueue fail on it.
     */
    private ActivityHome home;

    @Before
    public void galleryAndLocation() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        allowPhotosAndLocation();
    }

    // ================================================================ 1. the queue

    @Test
    public void queueListsEachTabAndLoadsMoreAtTheEnd() {
        // Sixty extra feedbacks are added so each tab holds more than one page. Indexes 0 to 19
        // stay new, 20 to 39 are assigned to department 2, and 40 to 59 are deleted, which adds 20
        // to each of the three tabs that loadsAll checks.
        String cs = accessToken("cs");
        for (int i = 0; i < 60; i++) {
            // The created feedback's id comes from the response's "id" field and is used in the
            // follow-up call's path.
            int id = call("POST", "feedbacks/staff", cs, "content", "Extra " + i).get("id").getAsInt();
            if (i >= 40) call("DELETE", "feedbacks/" + id, cs, "message", "Duplicate");
            else if (i >= 20) call("POST", "feedbacks/" + id + "/assign-department", cs, "dept_id", "2");
        }
        // The cs user has the new tab, so the queue opens there and the first list lookup finds
        // KZFeedbackNewFragment.
        openQueue("cs");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_feedback_new).getVisibility());
        // Type 1 is the new tab. Its oldest seeded code, FB00001, must be in the list after
        // scrolling, which proves the later pages were loaded as well.
        loadsAll(list(KZFeedbackNewFragment.class), 1, "FB00001");
        tap(home.findViewById(R.id.tab_feedback_processing));
        loadsAll(list(KZFeedbackProcessingFragment.class), 2, "FB00004");
        tap(home.findViewById(R.id.tab_feedback_finish));
        loadsAll(list(KZFeedbackFinishFragment.class), 3, "FB00010");
    }

    @Test
    public void withoutPermFbTheQueueStartsAtProcessing() {
        // Legal logs in without the new tab, so its first visible list is the processing one.
        openQueue("legal");
        assertEquals(View.GONE, home.findViewById(R.id.tab_feedback_new).getVisibility());
        View card = card(list(KZFeedbackProcessingFragment.class), "FB00005");
        // FB00005 is waiting on this user, so its card's action reads as the check label rather
        // than the handle label.
        assertEquals(app.getString(R.string.check), textOf(card, R.id.btnMove));
        tap(home.findViewById(R.id.tab_feedback_finish));
        assertNotNull(card(list(KZFeedbackFinishFragment.class), "FB00010"));
    }

    // ================================================================ 2. a new feedback

    @Test
    public void takeNewFeedbackSendsContentAndEveryFile() {
        openQueue("cs");
        // vRightButton is the home's new-feedback button, and it starts the ActivityFeeback form
        // that follow returns.
        tap(home.findViewById(R.id.vRightButton));
        ActivityFeeback form = follow(ActivityFeeback.class);
        tap(form.findViewById(R.id.btUpload));
        // With empty content the first tap only sets an error on the field.
        assertNotNull(((EditText) form.findViewById(R.id.edtContent)).getError());
        type(form, R.id.edtContent, "Printer at the front desk is jammed again.");
        tap(form.findViewById(R.id.btUpload));
        // Content alone is not enough; the form also asks for at least one image or video.
        assertEquals("Please select image or videos.", alert());
        ViewGroup slots = form.findViewById(R.id.vImageContainer);
        // The image slots are children of vImageContainer, and each slot has its own imageView
        // that opens the picker.
        pick(form, slots.getChildAt(0).findViewById(R.id.imageView), "a.png");
        pick(form, slots.getChildAt(1).findViewById(R.id.imageView), "b.png");
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        // Reads the first item of the type 1 list with limit 1, using the token the app saved at
        // login, and expects it to be the feedback just sent.
        JsonObject fb = call("GET", "feedbacks?type=1&limit=1", AppSettings.getAccessToken(app)).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Printer at the front desk is jammed again.", fb.get("content").getAsString());
        // names sorts the file names, so the order of the picks does not affect this check.
        assertEquals("[a.png, b.png]", names(fb.getAsJsonArray("documents")).toString());
    }

    // ================================================================ 3. routing

    @Test
    public void csSendsANewFeedbackToADepartment() {
        openQueue("cs");
        // FB00003 sits in the new tab. Its sheet offers cancel and hides verify, so the verify
        // step is already past for this card.
        FragFeedbackBottomSheet sheet = sheet(card(list(KZFeedbackNewFragment.class), "FB00003"));
        assertEquals(View.VISIBLE, sheet.getView().findViewById(R.id.fragment_feedback_bottom_sheet_cancel).getVisibility());
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.fragment_feedback_bottom_sheet_verify).getVisibility());
        tap(sheet.getView().findViewById(R.id.fragment_feedback_bottom_sheet_move));
        ActivityFeedbackNew form = follow(ActivityFeedbackNew.class);
        // layoutRoot becomes visible only once the form has its department list, so choosing
        // before this point would find an empty spinner.
        waitFor("the departments", () -> form.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        // Validation runs in order: the department first, shown through validDept, and then the
        // content error on the next tap.
        tap(form.findViewById(R.id.btnTransfer));
        assertEquals(View.VISIBLE, form.findViewById(R.id.validDept).getVisibility());
        choose(form, R.id.spinDept, "Legal");
        tap(form.findViewById(R.id.btnTransfer));
        assertNotNull(((EditText) form.findViewById(R.id.edt_content)).getError());
        type(form, R.id.edt_content, "Send a certified copy.");
        tap(form.findViewById(R.id.btnTransfer));
        waitFor("the form to close", form::isFinishing);
        JsonObject fb = feedback(3);
        // After routing, processors.depts names the chosen department and processors.tasks holds
        // the message typed on the form.
        assertEquals("Legal", fb.getAsJsonObject("processors").getAsJsonObject("depts").get("name").getAsString());
        assertEquals("Send a certified copy.", fb.getAsJsonObject("processors").getAsJsonObject("tasks").get("content").getAsString());
    }

    @Test
    public void deptHeadAssignsAStaffMember() {
        // The department head sees FB00004 under processing, and the assign row of its sheet opens
        // the same ActivityFeedbackNew form in staff mode.
        openQueue("legalhead");
        handle(card(list(KZFeedbackProcessingFragment.class), "FB00004"), R.id.fragment_feedback_bottom_sheet_asign);
        ActivityFeedbackNew form = follow(ActivityFeedbackNew.class);
        waitFor("the staff", () -> form.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        tap(form.findViewById(R.id.btnTransfer));
        // Without a staff member chosen, the form refuses with the select-staff hint as an alert.
        assertEquals(app.getString(R.string.text_select_staff_hint), alert());
        choose(form, R.id.spinStaff, "Vo Thi Phuong");
        type(form, R.id.edt_content, "Call the customer today.");
        // The date button opens an AlertDialog, and its positive button accepts the date it shows.
        // That date is stored as tasks.expires_at, which must be above zero.
        tap(form.findViewById(R.id.v_datebutton));
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        tap(form.findViewById(R.id.btnTransfer));
        waitFor("the form to close", form::isFinishing);
        JsonObject p = feedback(4).getAsJsonObject("processors");
        assertEquals("Vo Thi Phuong", p.getAsJsonObject("staffs").get("full_name").getAsString());
        assertTrue(p.getAsJsonObject("tasks").get("expires_at").getAsLong() > 0);
    }

    // ================================================================ 4. transfer

    @Test
    public void deptHeadTransfersToAnotherDepartment() {
        openQueue("legalhead");
        handle(card(list(KZFeedbackProcessingFragment.class), "FB00004"), R.id.fragment_feedback_bottom_sheet_transfer_dept);
        ActivityFeebackTransferDept form = follow(ActivityFeebackTransferDept.class);
        waitFor("the departments", () -> form.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        // Legal hands FB00004 on to Accounting with a note, and the stored department name is
        // checked afterwards.
        choose(form, R.id.spinDept, "Accounting");
        type(form, R.id.edt_content, "This is about an invoice.");
        tap(form.findViewById(R.id.btnTransfer));
        waitFor("the form to close", form::isFinishing);
        assertEquals("Accounting", feedback(4).getAsJsonObject("processors").getAsJsonObject("depts").get("name").getAsString());
        // back on the queue, the card has nothing left for Legal to do
        tap(home.findViewById(R.id.v_feedback));
        assertEquals(View.GONE, card(list(KZFeedbackProcessingFragment.class), "FB00004").findViewById(R.id.btnMove).getVisibility());
    }

    // ================================================================ 5. check, 10. background uploads

    @Test
    public void staffChecksWithStatusLocationAndFiles() {
        openQueue("legal");
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00005").findViewById(R.id.btnMove));
        ActivityFeebackCheck form = follow(ActivityFeebackCheck.class);
        // Gives the check form time to finish its setup before the first tap.
        idle(100);
        // The check form validates content first and then status. Each failure shows its own
        // marker view instead of an alert.
        tap(form.findViewById(R.id.btUpload));
        assertEquals(View.VISIBLE, form.findViewById(R.id.validContent).getVisibility());
        type(form, R.id.edtContent, "Called the customer, the contract is signed.");
        tap(form.findViewById(R.id.btUpload));
        assertEquals(View.VISIBLE, form.findViewById(R.id.validStatus).getVisibility());
        ((RadioButton) form.findViewById(R.id.rdFinish)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rd_type_support)).setChecked(true);
        pick(form, form.findViewById(R.id.v_image1), "c1.png");
        pick(form, form.findViewById(R.id.v_image2), "c2.png");
        pick(form, form.findViewById(R.id.v_image3), "c3.png");
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        // The three files are sent by UploadFeedbackFileService after the form closes, so the
        // stored step is only read after runUploads has run it.
        runUploads(UploadFeedbackFileService.class, R.string.feedback_check_process_finish);
        // lastOf takes the final entry of childs, which is the step this check just added.
        JsonObject step = lastOf(feedback(5).getAsJsonArray("childs"));
        assertEquals("Called the customer, the contract is signed.", step.getAsJsonObject("tasks").get("content").getAsString());
        assertEquals("finish", step.getAsJsonObject("status").get("code").getAsString());
        assertEquals("[c1.png, c2.png, c3.png]", names(step.getAsJsonArray("documents")).toString());
    }

    @Test
    public void aCheckWithoutFilesCanAskForATransfer() {
        openQueue("legal");
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00005").findViewById(R.id.btnMove));
        ActivityFeebackCheck form = follow(ActivityFeebackCheck.class);
        type(form, R.id.edtContent, "This is for accounting.");
        ((RadioButton) form.findViewById(R.id.rdTransfer)).setChecked(true);
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        // No upload service has been started, which shows the file upload path was skipped
        // entirely.
        assertNull(shadowOf(app).getNextStartedService());
        // The stored status code on processors becomes "transfer_dept".
        assertEquals("transfer_dept", feedback(5).getAsJsonObject("processors").getAsJsonObject("status").get("code").getAsString());
    }

    @Test
    public void aCheckUploadThatFailsEndsItsProgressWithTheError() {
        openQueue("legal");
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00005").findViewById(R.id.btnMove));
        ActivityFeebackCheck form = follow(ActivityFeebackCheck.class);
        idle(100);
        type(form, R.id.edtContent, "Called the customer, the contract is signed.");
        ((RadioButton) form.findViewById(R.id.rdFinish)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rd_type_support)).setChecked(true);
        pick(form, form.findViewById(R.id.v_image1), "c1.png");
        pick(form, form.findViewById(R.id.v_image2), "c2.png");
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        // The upload runs with the network unreachable, and the text it ends with must name the
        // loopback host it tried.
        assertTrue(uploadOffline(UploadFeedbackFileService.class).contains("127.0.0.1"));
    }

    // ================================================================ 6. verify

    @Test
    public void csVerifiesANewFeedbackWithFiles() {
        openQueue("cs");
        // CS verifies FB00001 from the verify row of the card's bottom sheet.
        handle(card(list(KZFeedbackNewFragment.class), "FB00001"), R.id.fragment_feedback_bottom_sheet_verify);
        ActivityFeebackVerify form = follow(ActivityFeebackVerify.class);
        idle(100);
        tap(form.findViewById(R.id.btUpload));
        // Unlike the new-feedback form, the verify form reports missing content through an alert.
        assertEquals(app.getString(R.string.text_enter_content), alert());
        type(form, R.id.edtContent, "Nobody answered the hotline that Saturday.");
        pick(form, form.findViewById(R.id.v_image1), "v1.png");
        pick(form, form.findViewById(R.id.v_image2), "v2.png");
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        // The verify files go through UploadFeedbackVerifyFileService, and its finished
        // notification must carry the verify-finish string.
        runUploads(UploadFeedbackVerifyFileService.class, R.string.feedback_verify_finish);
        JsonObject fb = feedback(1);
        // confirmed.full_name is the cs user who did the verify, and the files land on the last
        // child step.
        assertEquals("Le Thi Cam", fb.getAsJsonObject("confirmed").get("full_name").getAsString());
        assertEquals("[v1.png, v2.png]", names(lastOf(fb.getAsJsonArray("childs")).getAsJsonArray("documents")).toString());
    }

    @Test
    public void aVerifyUploadThatFailsEndsItsProgressWithTheError() {
        openQueue("cs");
        handle(card(list(KZFeedbackNewFragment.class), "FB00001"), R.id.fragment_feedback_bottom_sheet_verify);
        ActivityFeebackVerify form = follow(ActivityFeebackVerify.class);
        idle(100);
        type(form, R.id.edtContent, "Nobody answered the hotline that Saturday.");
        pick(form, form.findViewById(R.id.v_image1), "v1.png");
        pick(form, form.findViewById(R.id.v_image2), "v2.png");
        tap(form.findViewById(R.id.btUpload));
        waitFor("the form to close", form::isFinishing);
        assertTrue(uploadOffline(UploadFeedbackVerifyFileService.class).contains("127.0.0.1"));
    }

    // ================================================================ 7. return

    @Test
    public void deptReturnsTheResultToCsWithFiles() {
        openQueue("legalhead");
        // FB00007 is checked, so the head's action on its card opens the return-to-CS form
        // directly, without a sheet.
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00007").findViewById(R.id.btnMove));
        ActivityFeedbackReturnDept form = follow(ActivityFeedbackReturnDept.class);
        tap(form.findViewById(R.id.btnSend));
        // An empty send only marks edtContent with an error.
        assertNotNull(((EditText) form.findViewById(R.id.edtContent)).getError());
        type(form, R.id.edtContent, "The fee was explained by phone.");
        pick(form, form.findViewById(R.id.v_image1), "r1.png");
        pick(form, form.findViewById(R.id.v_image2), "r2.png");
        tap(form.findViewById(R.id.btnSend));
        waitFor("the form to close", form::isFinishing);
        runUploads(UploadFeedbackReturnFileService.class, R.string.feedback_return_finish);
        JsonObject step = lastOf(feedback(7).getAsJsonArray("childs"));
        assertEquals("The fee was explained by phone.", step.getAsJsonObject("returned").get("message").getAsString());
        // The step lists placeholder.png besides the two picked files; names sorts all three.
        assertEquals("[placeholder.png, r1.png, r2.png]", names(step.getAsJsonArray("documents")).toString());
    }

    @Test
    public void aReturnUploadThatFailsEndsItsProgressWithTheError() {
        openQueue("legalhead");
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00007").findViewById(R.id.btnMove));
        ActivityFeedbackReturnDept form = follow(ActivityFeedbackReturnDept.class);
        type(form, R.id.edtContent, "The fee was explained by phone.");
        pick(form, form.findViewById(R.id.v_image1), "r1.png");
        pick(form, form.findViewById(R.id.v_image2), "r2.png");
        tap(form.findViewById(R.id.btnSend));
        waitFor("the form to close", form::isFinishing);
        assertTrue(uploadOffline(UploadFeedbackReturnFileService.class).contains("127.0.0.1"));
    }

    @Test
    public void csReturnsTheResultToTheCustomerRankingTheDepartment() {
        // Approves FB00008 as the CS head first, so the cs user can open the customer return form
        // from its sheet.
        ActivityFeedbackReturn form = returnToCustomer(8);
        // The return form shows rgRank, so CS can rate the department while closing the feedback.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rgRank).getVisibility());
        tap(form.findViewById(R.id.btnSend));
        assertEquals(app.getString(R.string.text_enter_content), alert());
        type(form, R.id.edtContent, "A corrected certificate is ready at the office.");
        ((RadioButton) form.findViewById(R.id.good)).setChecked(true);
        type(form, R.id.edt_rank_message, "Quick and clear.");
        tap(form.findViewById(R.id.btnSend));
        waitFor("the form to close", form::isFinishing);
        JsonObject fb = feedback(8);
        assertEquals("finish", fb.getAsJsonObject("status").get("code").getAsString());
        // The good choice is stored as 4 points; csRatesTheDepartment shows very good stored as 5.
        assertEquals(4, fb.getAsJsonObject("processors").getAsJsonObject("ranking").get("point").getAsInt());
        assertEquals("Quick and clear.", fb.getAsJsonObject("processors").getAsJsonObject("ranking").get("message").getAsString());
        tap(home.findViewById(R.id.v_feedback));
        tap(home.findViewById(R.id.tab_feedback_finish));
        assertNotNull(card(list(KZFeedbackFinishFragment.class), "FB00008"));
    }

    @Test
    public void theRankIsLeftOutWhenNoneIsPicked() {
        ActivityFeedbackReturn form = returnToCustomer(8);
        type(form, R.id.edtContent, "A corrected certificate is ready at the office.");
        tap(form.findViewById(R.id.btnSend));
        waitFor("the form to close", form::isFinishing);
        JsonObject fb = feedback(8);
        assertEquals("finish", fb.getAsJsonObject("status").get("code").getAsString());
        // Without a rank choice the processors object has no ranking key at all.
        assertNull(fb.getAsJsonObject("processors").get("ranking"));
    }

    /** Customer service's return form for a feedback its head approved without rating the department. */
    private ActivityFeedbackReturn returnToCustomer(int id) {
        call("POST", "feedbacks/" + id + "/headofcs-approved", accessToken("cshead"));
        openQueue("cs");
        handle(card(list(KZFeedbackProcessingFragment.class), String.format("FB%05d", id)), R.id.fragment_feedback_bottom_sheet_customer_feedback);
        return follow(ActivityFeedbackReturn.class);
    }

    // ================================================================ 8. approve, rate, cancel

    @Test
    public void csHeadApprovesRatingTheDepartment() {
        // The CS head's btnMove on FB00008 opens a rank dialog instead of a form.
        openQueue("cshead");
        View card = card(list(KZFeedbackProcessingFragment.class), "FB00008");
        tap(card.findViewById(R.id.btnMove));
        Dialog rank = ShadowDialog.getLatestDialog();
        tap(rank.findViewById(R.id.btn_send));
        // With no rank picked, send does nothing and the dialog stays open.
        assertTrue("no rank picked, nothing sent", rank.isShowing());
        ((RadioButton) rank.findViewById(R.id.good)).setChecked(true);
        tap(rank.findViewById(R.id.btn_send));
        // Approval runs in the background, so the test waits until the card hides its action
        // before reading the stored result.
        waitFor("the approval", () -> card.findViewById(R.id.btnMove).getVisibility() == View.GONE);
        JsonObject fb = feedback(8);
        // processors.approved becomes 1, and the rank picked in the dialog is stored with it.
        assertEquals(1, fb.getAsJsonObject("processors").get("approved").getAsInt());
        assertEquals(4, fb.getAsJsonObject("processors").getAsJsonObject("ranking").get("point").getAsInt());
    }

    @Test
    public void csRatesTheDepartment() {
        openQueue("cs");
        handle(card(list(KZFeedbackProcessingFragment.class), "FB00009"), R.id.fragment_feedback_bottom_sheet_ranking);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RadioButton) rate.findViewById(R.id.very_good)).setChecked(true);
        ((EditText) rate.findViewById(R.id.edt_rank_message)).setText("Quick and clear answer.");
        tap(rate.findViewById(R.id.btn_send));
        // Each poll rereads FB00009 from the server. ranking stays null until the rating lands,
        // hence the null check before reading its message.
        waitFor("the rating", () -> {
            JsonObject r = feedback(9).getAsJsonObject("processors").getAsJsonObject("ranking");
            return r != null && "Quick and clear answer.".equals(r.get("message").getAsString());
        });
        assertEquals(5, feedback(9).getAsJsonObject("processors").getAsJsonObject("ranking").get("point").getAsInt());
    }

    @Test
    public void csCancelsAFeedbackGivingAReason() {
        openQueue("cs");
        // The cancel row needs a reason, and an empty send shows the enter-content alert.
        handle(card(list(KZFeedbackNewFragment.class), "FB00003"), R.id.fragment_feedback_bottom_sheet_cancel);
        ActivityFeedbackCancel form = follow(ActivityFeedbackCancel.class);
        tap(form.findViewById(R.id.btnSend));
        assertEquals(app.getString(R.string.text_enter_content), alert());
        type(form, R.id.edtContent, "Sent twice.");
        tap(form.findViewById(R.id.btnSend));
        waitFor("the form to close", form::isFinishing);
        assertEquals("cancel", feedback(3).getAsJsonObject("status").get("code").getAsString());
        tap(home.findViewById(R.id.v_feedback));
        // Back on the queue, the cancelled FB00003 is no longer in the new list, so card returns
        // null.
        assertNull(card(list(KZFeedbackNewFragment.class), "FB00003"));
    }

    @Test
    public void aRefusedActionShowsTheServersReasonAndKeepsTheForm() {
        openQueue("cs");
        handle(card(list(KZFeedbackNewFragment.class), "FB00003"), R.id.fragment_feedback_bottom_sheet_move);
        ActivityFeedbackNew form = follow(ActivityFeedbackNew.class);
        waitFor("the departments", () -> form.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        // The CS head deletes FB00003 while the form is still open, so the assign request below
        // reaches a feedback that can no longer take it.
        call("DELETE", "feedbacks/3", accessToken("cshead"), "message", "Handled by phone.");
        choose(form, R.id.spinDept, "Legal");
        type(form, R.id.edt_content, "Send a certified copy.");
        tap(form.findViewById(R.id.btnTransfer));
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert shows the server's refusal text as it came, and the form stays open so the
        // user keeps what they typed.
        assertEquals("You can't do assign_dept on FB00003 now.", alert());
        assertFalse(form.isFinishing());
    }

    // ================================================================ 9. details

    @Test
    public void detailsShowTheFeedbackAndLeadToItsJobs() {
        // The customer rates FB00010 before the queue is opened, so its details include the
        // customer rating section.
        call("POST", "feedbacks/10/rating", accessToken("customer"), "point", "5", "content", "Fast fix.");
        openQueue("cs");
        tap(home.findViewById(R.id.tab_feedback_finish));
        // On queue cards btnDelete opens ActivityFBDetails, and layoutRoot shows only once the
        // details have loaded.
        tap(card(list(KZFeedbackFinishFragment.class), "FB00010").findViewById(R.id.btnDelete));
        ActivityFBDetails details = follow(ActivityFBDetails.class);
        waitFor("the details", () -> details.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.contains("The certificate has a typo."));
        assertTrue(shown.toString(), shown.toString().contains("Nguyen Van An"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout_customer_rating).getVisibility());
        assertTrue(shown.toString(), shown.toString().contains("Fast fix."));
        RecyclerView childs = details.findViewById(R.id.rvChilds);
        // The steps list must hold one row per child step the server returns for FB00010.
        assertEquals(feedback(10).getAsJsonArray("childs").size(), childs.getAdapter().getItemCount());
        assertEquals("each step shows its own status", View.VISIBLE, childs.getChildAt(0).findViewById(R.id.tvFeedBackStatus).getVisibility());

        // The home's tabs are still reachable under the details screen, so the next card is opened
        // from the processing tab.
        tap(home.findViewById(R.id.tab_feedback_processing));
        tap(card(list(KZFeedbackProcessingFragment.class), "FB00009").findViewById(R.id.btnDelete));
        ActivityFBDetails approved = follow(ActivityFBDetails.class);
        waitFor("the details", () -> approved.findViewById(R.id.layoutRoot).getVisibility() == View.VISIBLE);
        // For the approved FB00009, the details button is labelled as customer feedback, and
        // tapping it starts ActivityFeedbackReturn.
        assertEquals(app.getString(R.string.text_customer_feedback), ((TextView) approved.findViewById(R.id.btn_delete)).getText().toString());
        tap(approved.findViewById(R.id.btn_delete));
        assertEquals(ActivityFeedbackReturn.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ================================================================ helpers

    private void openQueue(String user) {
        // Every seeded user logs in with the same password. idle(200) lets the feedback tab build
        // its pages before any lookup.
        home = logIn(user, "123456", ActivityHome.class);
        tap(home.findViewById(R.id.v_feedback));
        idle(200);
    }

    /**
     * Polls until a page of the given class, hosted in the child fragment manager of an
     * FgFeedback, has a view and at least one card. An empty list therefore never satisfies the
     * wait.
     */
    private RecyclerView list(Class<? extends Fragment> page) {
        // A one-element array lets the lambda store the page it finds. It is cleared on each poll,
        // so a page seen earlier but since gone does not count.
        Fragment[] found = new Fragment[1];
        waitFor(page.getSimpleName(), () -> {
            found[0] = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof FgFeedback)
                    for (Fragment g : f.getChildFragmentManager().getFragments())
                        if (page.isInstance(g) && g.getView() != null) found[0] = g;
            return found[0] != null && ((RecyclerView) found[0].getView().findViewById(R.id.rvFeedback)).getAdapter().getItemCount() > 0;
        });
        return found[0].getView().findViewById(R.id.rvFeedback);
    }

    /** Scrolls to the end until the list holds every feedback the server has of that type. */
    private void loadsAll(RecyclerView list, int type, String oldest) {
        // With limit=1, total_page equals the number of feedbacks of that type; after the setup
        // above that is the seeded count plus 20, which must exceed 20.
        int all = call("GET", "feedbacks?type=" + type + "&limit=1", AppSettings.getAccessToken(app)).get("total_page").getAsInt();
        assertTrue(all > 20);
        // Scrolling to the last card makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait ends only when the count matches the server's and the oldest code can be found,
        // so a page that loaded but lost the oldest card still fails.
        waitFor("the next page", () -> list.getAdapter().getItemCount() == all && card(list, oldest) != null);
    }

    /** The card of the feedback with the code, scrolled into view, or null. */
    private View card(RecyclerView list, String code) {
        // Walks from the last position back to the first, scrolling to each one so its holder gets
        // bound before its text is read.
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            list.scrollToPosition(i);
            idle(10);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // Matches when the code appears anywhere in the card's text. A null holder at that
            // position is skipped.
            if (h != null && texts(h.itemView).toString().contains(code)) return h.itemView;
        }
        // If no card matches, null comes back and the list is left scrolled to position 0.
        return null;
    }

    /** Taps the card's handle button and returns the bottom sheet it opens. */
    private FragFeedbackBottomSheet sheet(View card) {
        // Only cards whose btnMove reads the handle label open a sheet. The sheet is looked up
        // under the tag "feedback_dialog" after a short idle.
        assertEquals(app.getString(R.string.text_handle), textOf(card, R.id.btnMove));
        tap(card.findViewById(R.id.btnMove));
        idle(100);
        return (FragFeedbackBottomSheet) home.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
    }

    /** Taps the row of the card's bottom sheet. */
    private void handle(View card, int row) {
        tap(sheet(card).getView().findViewById(row));
    }

    private void choose(Activity form, int spinner, String name) {
        Spinner s = form.findViewById(spinner);
        // Every entry is compared by its toString, so the last one matching the name wins. The
        // assertion fails if none matches.
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(name)) s.setSelection(i);
        assertEquals(name, s.getSelectedItem().toString());
    }

    /** Taps the image slot, chooses the gallery and picks the named picture there. */
    private void pick(Activity form, View slot, String name) {
        // The slot opens a source dialog, and its image_gallery row must start an
        // ACTION_GET_CONTENT request.
        tap(slot);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.image_gallery));
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Uri picture = Uri.parse("content://gallery/" + name);
        // The resolver is given a fixed four-byte stream for this URI, so the app can open the
        // picked picture.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new java.io.ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Sends RESULT_OK with the picture URI back to the form, as the gallery would.
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
        idle(50);
    }

    /**
     * Runs the upload service the screen started, as the platform would, and checks what it
     * tells: the finished notification and the home's toast of its "feedback_progress" broadcast.
     */
    private void runUploads(Class<? extends IntentService> type, int finished) {
        // Runs the started service first, then waits for the home's toast "File added." before it
        // reads the notification.
        runUploads(type);
        waitFor("the home's toast", () -> "File added.".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification must carry the given finished string as its text, and its channel
        // must exist on the manager.
        assertEquals(app.getString(finished),
                String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence("android.text")));
        assertNotNull("its channel exists", nm.getNotificationChannel(shadowOf(nm).getNotification(0).getChannelId()));
    }

    /** Taps the view and lets the app answer (ButterKnife's click handlers take one tap a frame). */
    private void tap(View view) {
        // Every tap is followed by 30 ms of idle time, so taps in a row do not fall into the same
        // frame.
        view.performClick();
        idle(30);
    }

    private String alert() {
        // Waits briefly, then returns the message of the latest alert dialog. The assertion fails
        // when no alert has been shown.
        idle(50);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert", d);
        return String.valueOf(shadowOf(d).getMessage());
    }

    private static List<String> names(JsonArray documents) {
        List<String> out = new ArrayList<>();
        // Each document's file_name is collected and the list sorted, so checks can compare it
        // with a fixed string.
        for (JsonElement d : documents) out.add(d.getAsJsonObject().get("file_name").getAsString());
        java.util.Collections.sort(out);
        return out;
    }

    /** The feedback as the signed-in user sees it. */
    private JsonObject feedback(int id) {
        // Uses the token the app saved at login, so the result is the feedback as the signed-in
        // user sees it.
        return call("GET", "feedbacks/" + id, AppSettings.getAccessToken(app));
    }

    /** A call with the form's name/value pairs (none: no body). */
    private JsonObject call(String method, String path, String token, String... form) {
        // With no pairs the request goes without a body; otherwise the pairs are turned into a
        // form body.
        return request(method, path, token, form.length > 0 ? form(form) : null);
    }

    /** The device's gallery: every picture it hands back is a PNG (its bytes are registered with the resolver). */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
