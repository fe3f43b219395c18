package vn.com.renvaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;

/**
 * Issue 11: the profile of a customer (customer FragProfile) and of a staff member (jv FragProfile),
 * each opened from the settings tab of its home: view it, update each field, the address, the
 * avatar and the password, against the server stand-in.
 */
public class ProfileJobsTest extends JobTestBase {
    private static final Class<vn.com.renvaro.customer.activities.ActivityHome> CUSTOMER_HOME =
            vn.com.renvaro.customer.activities.ActivityHome.class;
    private static final Class<vn.com.renvaro.jv.activities.ActivityHome> STAFF_HOME = vn.com.renvaro.jv.activities.ActivityHome.class;

    private Activity home;

    // ================================================================ view

    @Test
    public void customerSeesEveryFieldWithVerifiedTicksAndLockedFields() {
        Activity p = openProfile("customer", CUSTOMER_HOME);
        assertEquals("Nguyen Van An", value(p, R.string.s_fullname));
        assertEquals("Nam", value(p, R.string.s_gender));
        assertEquals("an.nguyen@sunrise.example", value(p, R.string.s_email_main));
        assertEquals("", value(p, R.string.s_email_second));
        assertEquals("0901000001", value(p, R.string.s_mobile));
        assertEquals(vn.com.renvaro.customer.utils.KZDateUtils.getDateString(631152000000L), value(p, R.string.s_birthday));
        assertStarts("079090000001, Ho Chi Minh City, ", value(p, R.string.s_personalid));
        assertStarts("B1234567, ", value(p, R.string.s_passport));
        assertEquals("12 Le Loi,District 1,Ho Chi Minh City, Viet Nam", value(p, R.string.s_address));
        // email and mobile are verified; email can't be changed, so it has no edit button
        assertEquals(View.VISIBLE, row(p, R.string.s_email_main).findViewById(R.id.ivVerifyField).getVisibility());
        assertEquals(View.VISIBLE, row(p, R.string.s_mobile).findViewById(R.id.ivVerifyField).getVisibility());
        assertEquals(View.GONE, row(p, R.string.s_fullname).findViewById(R.id.ivVerifyField).getVisibility());
        assertEquals(View.GONE, row(p, R.string.s_email_main).findViewById(R.id.btUpdateField).getVisibility());
        assertEquals(View.VISIBLE, row(p, R.string.s_mobile).findViewById(R.id.btUpdateField).getVisibility());
        assertTrue(texts(p.findViewById(R.id.v_company_input)).containsAll(java.util.Arrays.asList("Sunrise Trading Co., Ltd", "Customer")));
    }

    @Test
    public void staffSeesEveryFieldLockedOnesCheckedAndNoAddressRowWithoutAnAddress() {
        Activity p = openProfile("accountant", STAFF_HOME);
        assertEquals("Mai Van Khoa", value(p, R.string.s_fullname));
        assertEquals(app.getString(R.string.s_gender_male), value(p, R.string.s_gender));
        assertEquals("khoa.mai@services.example", value(p, R.string.s_email_main));
        assertEquals("0902000009", value(p, R.string.s_mobile));
        assertEquals(vn.com.renvaro.jv.utils.KZDateUtils.getDateString(536457600L), value(p, R.string.s_birthday));
        assertStarts("079085000009, ", value(p, R.string.s_personalid));
        assertTrue(value(p, R.string.s_personalid), value(p, R.string.s_personalid).endsWith(": Ha Noi"));
        assertStarts("C7654321, ", value(p, R.string.s_passport));
        // no address, no row
        assertNull(row(p, R.string.s_address));
        // the locked email has the check icon and opens nothing
        assertFalse(row(p, R.string.s_email_main).findViewById(R.id.v_rightButton).hasOnClickListeners());
        assertEquals(R.drawable.ic_check, icon(row(p, R.string.s_email_main)));
        assertTrue(row(p, R.string.s_mobile).findViewById(R.id.v_rightButton).hasOnClickListeners());
        assertEquals(R.drawable.ic_profile_edit, icon(row(p, R.string.s_mobile)));
        assertTrue(texts(p.findViewById(R.id.v_company_input)).containsAll(java.util.Arrays.asList("NV00009", "Accounting", "Officer")));
    }

    // ================================================================ fields

    @Test
    public void customerUpdatesEachField() throws Exception {
        Activity p = openProfile("customer", CUSTOMER_HOME);

        edit(p, R.string.s_fullname);
        fill(p, R.id.edtFullName, "Nguyen Van Binh");
        save(p, R.string.s_fullname, "Nguyen Van Binh");

        edit(p, R.string.s_gender);
        view(p, R.id.rdFemale).performClick();
        save(p, R.string.s_gender, "Nữ");

        edit(p, R.string.s_mobile);
        fill(p, R.id.edtMobileValue, "+84912345678");
        save(p, R.string.s_mobile, "+84912345678");

        edit(p, R.string.s_personalid);
        assertEquals("079090000001", ((TextView) view(p, R.id.edtPersonalID)).getText().toString());
        fill(p, R.id.edtPersonalID, "012345678");
        fill(p, R.id.edtPersonalIdPlace, "Da Nang");
        view(p, R.id.v_datebutton).performClick();
        pickDate(2015, 5, 20);
        save(p, R.string.s_personalid, "012345678, Da Nang, 20/06/2015");

        edit(p, R.string.s_passport);
        fill(p, R.id.edtPersonalID, "N9876543");
        view(p, R.id.v_datebutton).performClick();
        pickDate(2031, 6, 8);
        save(p, R.string.s_passport, "N9876543, 08/07/2031");

        edit(p, R.string.s_birthday);
        pickDate(1991, 1, 3);
        assertStarts("03/02/1991", value(p, R.string.s_birthday));

        waitFor("the birthday saved", () -> day(me().get("birthday").getAsLong()).equals(LocalDate.of(1991, 2, 3)));
        JsonObject me = me();
        assertEquals("Nguyen Van Binh", me.get("full_name").getAsString());
        assertEquals("female", me.get("gender").getAsString());
        assertEquals("+84912345678", me.get("mobile").getAsString());
        JsonObject id = me.getAsJsonObject("national_id");
        assertEquals("012345678", id.get("id").getAsString());
        assertEquals("Da Nang", id.get("place").getAsString());
        assertEquals(LocalDate.of(2015, 6, 20), day(id.get("date").getAsLong()));
        assertEquals("N9876543", me.getAsJsonObject("passport").get("no").getAsString());
        assertEquals(LocalDate.of(2031, 7, 8), day(me.getAsJsonObject("passport").get("expiry_date").getAsLong()));
    }

    @Test
    public void customerSecondEmailIsSavedApartFromTheFirst() throws Exception {
        Activity p = openProfile("customer2", CUSTOMER_HOME);
        edit(p, R.string.s_email_second);
        assertEquals("binh@mail.example", ((TextView) view(p, R.id.tvCurrentEmail)).getText().toString());
        fill(p, R.id.edtFieldValue, "binh.second@mail.example");
        save(p, R.string.s_email_second, "binh.second@mail.example");
        assertEquals("binh.tran@lotus.example", value(p, R.string.s_email_main));

        edit(p, R.string.s_email_main);
        fill(p, R.id.edtFieldValue, "binh.first@lotus.example");
        save(p, R.string.s_email_main, "binh.first@lotus.example");
        assertEquals("binh.second@mail.example", value(p, R.string.s_email_second));
        assertEquals("binh.second@mail.example", me().get("email_2nd").getAsString());
    }

    @Test
    public void staffUpdatesEachField() throws Exception {
        Activity p = openProfile("accountant", STAFF_HOME);

        edit(p, R.string.s_fullname);
        fill(p, R.id.edtFieldValue, "Mai Văn Khoa");
        save(p, R.string.s_fullname, "Mai Văn Khoa");

        edit(p, R.string.s_gender);
        view(p, R.id.rdFemale).performClick();
        save(p, R.string.s_gender, app.getString(R.string.s_gender_female));

        edit(p, R.string.s_email_second);
        fill(p, R.id.edtFieldValue, "khoa@mail.example");
        save(p, R.string.s_email_second, "khoa@mail.example");
        assertEquals("khoa.mai@services.example", value(p, R.string.s_email_main));

        edit(p, R.string.s_mobile);
        fill(p, R.id.edtMobileValue, "0987654321");
        save(p, R.string.s_mobile, "0987654321");

        edit(p, R.string.s_personalid);
        assertEquals("079085000009", ((TextView) view(p, R.id.edtPersonalID)).getText().toString());
        fill(p, R.id.edtPersonalID, "087654321012");
        fill(p, R.id.edtPersonalIdPlace, "Hue");
        view(p, R.id.v_container).performClick();
        pickDate(2016, 2, 4);
        save(p, R.string.s_personalid, "087654321012, ");

        edit(p, R.string.s_passport);
        fill(p, R.id.edtPassportID, "P1112223");
        view(p, R.id.v_datebutton).performClick();
        pickDate(2032, 0, 15);
        save(p, R.string.s_passport, "P1112223, ");

        edit(p, R.string.s_birthday);
        pickDate(1987, 9, 30);
        assertStarts(vn.com.renvaro.jv.utils.KZDateUtils.getDate(new java.util.GregorianCalendar(1987, 9, 30).getTime()), value(p, R.string.s_birthday));

        waitFor("the birthday saved", () -> day(me().get("birthday").getAsLong()).equals(LocalDate.of(1987, 10, 30)));
        JsonObject me = me();
        assertEquals("Mai Văn Khoa", me.get("full_name").getAsString());
        assertEquals("female", me.get("gender").getAsString());
        assertEquals("khoa@mail.example", me.get("email_2nd").getAsString());
        assertEquals("khoa.mai@services.example", me.get("email").getAsString());
        assertEquals("0987654321", me.get("mobile").getAsString());
        JsonObject id = me.getAsJsonObject("national_id");
        assertEquals("087654321012", id.get("id").getAsString());
        assertEquals("Hue", id.get("place").getAsString());
        assertEquals(LocalDate.of(2016, 3, 4), day(id.get("date").getAsLong()));
        assertEquals("P1112223", me.getAsJsonObject("passport").get("no").getAsString());
        assertEquals(LocalDate.of(2032, 1, 15), day(me.getAsJsonObject("passport").get("expiry_date").getAsLong()));
    }

    // ================================================================ address

    @Test
    public void customerWithoutAnAddressAddsOne() throws Exception {
        Activity p = openProfile("customer3", CUSTOMER_HOME);
        assertEquals("", value(p, R.string.s_address));
        edit(p, R.string.s_address);
        assertEquals(View.GONE, view(p, R.id.tvState).getVisibility());
        view(p, R.id.tvCountry).performClick();
        choose(p, "Viet Nam");
        assertEquals(View.VISIBLE, view(p, R.id.tvState).getVisibility());
        view(p, R.id.tvState).performClick();
        choose(p, "Ha Noi");
        assertEquals("Ha Noi", ((TextView) view(p, R.id.tvState)).getText().toString());
        view(p, R.id.tvCity).performClick();
        choose(p, "Hoan Kiem");
        fill(p, R.id.edtAddress, "5 Trang Tien");
        save(p, R.string.s_address, "5 Trang Tien,Hoan Kiem,Ha Noi, Viet Nam");
        JsonObject address = me().getAsJsonObject("address");
        assertEquals("VN", address.getAsJsonObject("country").get("code").getAsString());
        assertEquals("HN", address.getAsJsonObject("state").get("code").getAsString());
        assertEquals("HK", address.getAsJsonObject("city").get("code").getAsString());
    }

    @Test
    public void customerWithoutAnAddressAddsOneAbroadWithoutStateOrCity() throws Exception {
        Activity p = openProfile("customer3", CUSTOMER_HOME);
        edit(p, R.string.s_address);
        view(p, R.id.tvCountry).performClick();
        choose(p, "Japan");
        assertEquals(View.GONE, view(p, R.id.tvState).getVisibility());
        assertEquals(View.GONE, view(p, R.id.tvCity).getVisibility());
        fill(p, R.id.edtAddress, "1-2-3 Shibuya");
        save(p, R.string.s_address, "1-2-3 Shibuya,Japan");
        JsonObject address = me().getAsJsonObject("address");
        assertEquals("JP", address.getAsJsonObject("country").get("code").getAsString());
        assertFalse(address.has("state"));
        edit(p, R.string.s_address);
        assertEquals("Japan", ((TextView) view(p, R.id.tvCountry)).getText().toString());
    }

    // ================================================================ avatar

    @Test
    public void customerPicksAnAvatarFromTheGallery() throws Exception {
        Activity p = openProfile("customer", CUSTOMER_HOME);
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), Base64.getDecoder().decode(PNG));
        Intent data = new Intent().setData(Uri.fromFile(picked));
        String url = changeAvatar(p, R.id.image_gallery, Intent.ACTION_PICK, data);
        assertEquals(picked.length(), get(url).length);
        // the profile reloaded after the upload and stored what the settings header shows
        waitFor("the profile to reload", () -> url.equals(vn.com.renvaro.customer.AppSettings.getProfile(app).avatarUrl));
        p.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        idle(300);
        String shown = (String) glideModel(home.findViewById(R.id.profile_image));
        assertTrue(shown, shown.startsWith(url + "&w="));
    }

    @Test
    public void staffTakesAnAvatarWithTheCamera() throws Exception {
        Activity p = openProfile("cs", STAFF_HOME);
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        String url = changeAvatar(p, R.id.image_camera, android.provider.MediaStore.ACTION_IMAGE_CAPTURE, data);
        waitFor("the new avatar", () -> url.equals(glideModel(p.findViewById(R.id.ivUserAvatar))));
        assertEquals(url, AppSettings.getProfile(app).getAvatarUrl());
        p.finish();
        home.findViewById(R.id.v_setting).performClick();
        idle(300);
        assertEquals(url, glideModel(home.findViewById(R.id.ivUserAvatar)));
    }

    // ================================================================ password

    @Test
    public void customerChangesPasswordAndLogsInAgain() {
        Activity p = openProfile("customer", CUSTOMER_HOME);
        p.findViewById(R.id.v_changepassword).performClick();
        idle(300);
        fill(p, R.id.edtCurrentPass, "123456");
        fill(p, R.id.edtNewPass, "n3w-secret");
        fill(p, R.id.edtConfirmPass, "n3w-secret");
        view(p, R.id.btnChangePass).performClick();
        ActivityLogin login = follow(ActivityLogin.class);
        assertFalse(AppSettings.hasLogin(app));
        type(login, R.id.edtEmail, "customer");
        type(login, R.id.edtPassword, "n3w-secret");
        login.findViewById(R.id.btSignIn).performClick();
        follow(CUSTOMER_HOME);
        assertTrue(AppSettings.hasLogin(app));
    }

    @Test
    public void staffPasswordChangeRefusesMismatchAndWrongOldPassword() {
        Activity p = openProfile("cs", STAFF_HOME);
        p.findViewById(R.id.v_changepassword).performClick();
        idle(300);
        fill(p, R.id.edtCurrentPass, "123456");
        fill(p, R.id.edtNewPass, "n3w-secret");
        fill(p, R.id.edtConfirmPass, "n3w-secreT");
        view(p, R.id.btnChangePass).performClick();
        idle(300);
        assertEquals(app.getString(R.string.m_valid_password_confirm), String.valueOf(((EditText) view(p, R.id.edtConfirmPass)).getError()));

        fill(p, R.id.edtCurrentPass, "654321");
        fill(p, R.id.edtConfirmPass, "n3w-secret");
        view(p, R.id.btnChangePass).performClick();
        waitFor("the server's message", () -> alertText() != null && alertText().contains("The current password is incorrect."));
        assertTrue(AppSettings.hasLogin(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ================================================================ the field screens' own checks

    @Test
    public void customerFieldScreensRefuseEmptyAndMalformedValues() throws Exception {
        Activity p = openProfile("customer2", CUSTOMER_HOME);
        refused(p, R.string.s_fullname, R.id.edtFullName, "", R.string.m_valid_name);
        refused(p, R.string.s_fullname, R.id.edtFullName, "Binh 2", R.string.m_valid_name1);
        refused(p, R.string.s_mobile, R.id.edtMobileValue, "091234567", R.string.m_valid_phone1);
        refused(p, R.string.s_email_second, R.id.edtFieldValue, "binh@mail", R.string.m_valid_email1);
        refused(p, R.string.s_personalid, R.id.edtPersonalID, "1234567890", R.string.m_valid_personalid_no1);
        JsonObject me = me();
        assertEquals("Tran Thi Binh", me.get("full_name").getAsString());
        assertEquals("0901000002", me.get("mobile").getAsString());
        assertEquals("binh@mail.example", me.get("email_2nd").getAsString());
        assertFalse(me.has("national_id"));
    }

    @Test
    public void staffFieldScreensRefuseEmptyAndMalformedValues() throws Exception {
        Activity p = openProfile("accountant", STAFF_HOME);
        refused(p, R.string.s_fullname, R.id.edtFieldValue, "Khoa 9", R.string.m_valid_name1);
        refused(p, R.string.s_mobile, R.id.edtMobileValue, "84-912-345-678", R.string.m_valid_phone1);
        refused(p, R.string.s_personalid, R.id.edtPersonalID, "12345678", R.string.m_valid_personalid_no1);
        refused(p, R.string.s_passport, R.id.edtPassportID, "", R.string.m_valid_passport_no);
        JsonObject me = me();
        assertEquals("Mai Van Khoa", me.get("full_name").getAsString());
        assertEquals("0902000009", me.get("mobile").getAsString());
        assertEquals("C7654321", me.getAsJsonObject("passport").get("no").getAsString());
    }

    // ================================================================ helpers

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mP4z8AAAAMBAQD3A0FDAAAAAElFTkSuQmCC";

    /** Logs in, opens the settings tab and the profile, and waits for its rows. */
    private Activity openProfile(String user, Class<? extends Activity> homeClass) {
        home = logIn(user, "123456", homeClass);
        home.findViewById(R.id.v_setting).performClick();
        idle(200);
        home.findViewById(R.id.v_profile).performClick();
        Class<? extends Activity> profile = homeClass == STAFF_HOME ? vn.com.renvaro.jv.activities.ActivityProfile.class
                : vn.com.renvaro.customer.activities.ActivityProfile.class;
        Activity p = follow(profile);
        waitFor("the profile", () -> row(p, R.string.s_fullname) != null);
        return p;
    }

    /** The fragment on top of the screen's fragment container. */
    private static Fragment top(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frFragmentcontainer);
    }

    private static View view(Activity a, int id) {
        return top(a).getView().findViewById(id);
    }

    /** Types into the screen on top (the fragment pushed last). */
    private static void fill(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    /** The profile row titled with the string, or null. */
    private static View row(Activity p, int title) {
        View profile = top(p).getView();
        if (profile == null || profile.findViewById(R.id.v_userinput) == null) return null;
        ViewGroup rows = profile.findViewById(R.id.v_userinput);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tvInputTile);
            if (t.getText().toString().equals(p.getString(title))) return rows.getChildAt(i);
        }
        return null;
    }

    private static String value(Activity p, int title) {
        View row = row(p, title);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvInputValue)).getText().toString();
    }

    /** The drawable resource shown at the right of a staff profile row. */
    private static int icon(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.v_edit12)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's edit button (btUpdateField for customers, v_rightButton for staff). */
    private void edit(Activity p, int title) {
        View row = row(p, title), button = row.findViewById(R.id.btUpdateField);
        (button != null ? button : row.findViewById(R.id.v_rightButton)).performClick();
        idle(300);
    }

    /** Saves the field screen and waits for the profile to show a row value starting with shown. */
    private void save(Activity p, int title, String shown) {
        view(p, R.id.btSaveField).performClick();
        waitFor(shown + " shown", () -> row(p, title) != null && value(p, title).startsWith(shown));
    }

    /** Types the value into the field screen of the row, saves, and expects the screen's error. */
    private void refused(Activity p, int title, int field, String value, int error) {
        edit(p, title);
        fill(p, field, value);
        view(p, R.id.btSaveField).performClick();
        idle(300);
        assertEquals(p.getString(error), String.valueOf(((EditText) view(p, field)).getError()));
        p.onBackPressed();
        waitFor("the profile again", () -> row(p, title) != null);
    }

    private void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Taps the row showing the text in the chooser list on top, then goes back. */
    private void choose(Activity p, String text) {
        waitFor(text + " in the list", () -> {
            RecyclerView list = (RecyclerView) view(p, R.id.recycleView);
            for (int i = 0; list != null && i < list.getChildCount(); i++)
                if (texts(list.getChildAt(i)).contains(text)) return true;
            return false;
        });
        RecyclerView list = (RecyclerView) view(p, R.id.recycleView);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) list.getChildAt(i).performClick();
        p.onBackPressed();
        idle(300);
    }

    /**
     * Taps the avatar as a new user would: grants the permissions the screen asks for, picks the
     * option in the chooser and answers the picker it starts with data. Returns the avatar URL the
     * server then holds.
     */
    private String changeAvatar(Activity p, int option, String action, Intent data) throws Exception {
        String before = me().get("avatar_url").getAsString();
        p.findViewById(R.id.v_change_avatar).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(p).getLastRequestedPermission();
        assertNotNull("permissions asked", asked);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        p.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle(200);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(option).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(action, picker.intent.getAction());
        shadowOf(p).receiveResult(picker.intent, Activity.RESULT_OK, data);
        String[] url = new String[1];
        waitFor("the upload", () -> !before.equals(url[0] = me().get("avatar_url").getAsString()));
        return url[0];
    }

    /** What Glide was last asked to show in the view: the model of the request it keeps as the view's tag. */
    private static Object glideModel(View v) {
        try {
            Object request = v.getTag();
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
    }

    private static String alertText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof android.app.AlertDialog) || !d.isShowing()) return null;
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void assertStarts(String prefix, String actual) {
        assertTrue(actual, actual != null && actual.startsWith(prefix));
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The signed-in user as the server holds it. */
    private JsonObject me() {
        return request("GET", "users/me", AppSettings.getAccessToken(app), null);
    }

    private byte[] get(String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : server.url() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppSettings.getAccessToken(app));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }
}
