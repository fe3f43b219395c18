/*
 * Shows and edits the signed-in user's profile. refreshProfile fetches the profile as a string
 * over Retrofit, parses it into user and caches the raw body through AppSettings. It then rebuilds
 * listFields with addFieldList and redraws the rows with updateUI. Each editable row's button
 * either opens a date picker that posts a new birthday straight to the server or pushes a
 * dedicated edit fragment for that field. Avatar changes go through a camera/gallery chooser (with
 * runtime permission checks on API 23+), then onActivityResult, then an upload whose success
 * triggers another refresh; dataChanged and AppSettings.needRefreshData ask for a reload the next
 * time the fragment becomes visible.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.IntentHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.dialogs.DialogSelectImage;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.models.KZuser;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.KzApiListener;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.utils.FileUtils;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.profile.FgChangePassword;
import vn.com.renvaro.jv.fragments.profile.FgUpadateAdress;
import vn.com.renvaro.jv.utils.Utility;

public class FragProfile extends KzFragment {

    /**
     * Public, so code outside this class can ask for a reload; onFragmentVisible starts the
     * refresh and clears the flag.
     */
    public boolean dataChanged = false;
    private View vLoading;
    ImageView ivAvatar;
    LinearLayout vUserInput, vCompanyInput;
    /**
     * Parsed profile from the latest successful refresh; null until then, and updateUI does
     * nothing while it is null.
     */
    KZuser user;
    /**
     * User-section rows, rebuilt in a fixed order by addFieldList after each successful refresh
     * and drawn by updateUI.
     */
    List<ProfileField> listFields = new ArrayList<>();
    /**
     * Passed with the gallery and camera intents and matched in onActivityResult to tell which
     * source the result came from.
     */
    public static final int REQUEST_CODE_IMAGE = 1001, REQUEST_CODE_CAMERA = 1002;

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Each flag triggers its own refresh and is cleared right after the call is enqueued, so
        // the reload happens once per request rather than on every visit.
        if (dataChanged) {
            refreshProfile(true);
            dataChanged = false;
        }
        if (AppSettings.needRefreshData) {
            refreshProfile(true);
            AppSettings.needRefreshData = false;
        }
    }

    /**
     * Rebuilt by each checkPermission call with whichever entries of permissions are not yet
     * granted.
     */
    List<String> listPermissionsNeeded;
    /**
     * Shared by both permission requests; onRequestPermissionsResult reacts only to this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    public void onViewLoaded() {
        // The request is only enqueued here, and Retrofit on Android delivers the callback later
        // on the main thread, so ivAvatar and the input containers below are assigned before
        // updateUI can use them.
        refreshProfile(true);
        ivAvatar = (ImageView) gViewById(R.id.ivUserAvatar);
        vUserInput = (LinearLayout) gViewById(R.id.v_userinput);
        vCompanyInput = (LinearLayout) gViewById(R.id.v_company_input);
        stClickOnView(R.id.v_change_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23+ the chooser opens only if storage and camera are both already
                // granted; otherwise checkPermission requests the missing ones and
                // onRequestPermissionsResult reopens the chooser once storage is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPermission()) {
                        return;
                    }
                    changeAvatar();
                } else {
                    changeAvatar();
                }
            }
        });
        stClickOnView(R.id.v_changepassword, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushFragment(new FgChangePassword());
            }
        });
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        LogUtils.error("set action bar profile.");
        ActionBarHelper.setupDetailActionBar(FragProfile.this, getString(R.string.ab_profile));
    }

    /**
     * Gallery results load the returned content Uri into the avatar and upload the file path
     * resolved from it. Camera results arrive as a Bitmap in the "data" extra, which is written to
     * a temp file so there is a path to upload.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:" + requestCode);
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == getActivity().RESULT_OK) {
            if (ivAvatar != null && data != null) {
                String path = IntentHelper.getPathFromUri(getContext(), data.getData());
                Picasso.get().load(data.getData()).into(ivAvatar);
                updateAvatar(path);
            }
            // Returning here keeps a gallery result from also being tested as a camera result.
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == getActivity().RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String pathImage = FileUtils.saveBitmapIntoTemp(getContext(), bitmap);
            File f = new File(pathImage);
            Uri uri = Uri.fromFile(f);
            if (uri == null) {
                LogUtils.error("NULLLLL Uri");
            } else {
                LogUtils.error("Uri:" + uri.toString());
            }
            Picasso.get().load(uri).into(ivAvatar);
            updateAvatar(pathImage);
        }
    }

    /**
     * Guarded by isAdded because it is called from network callbacks that may arrive after the
     * fragment is detached.
     */
    public void showLoading() {
        if (isAdded()) {
            gViewById(R.id.vLoading).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same isAdded guard as showLoading, for callbacks that finish after detachment.
     */
    public void hideLoading() {
        if (isAdded()) {
            gViewById(R.id.vLoading).setVisibility(View.GONE);
        }
    }

    /**
     * An actionType of zero counts as success and refreshes the profile so the server's avatar URL
     * is reloaded; any other value is shown as a bare number in an alert.
     */
    public void updateAvatar(String realPath) {
        ApiHelper.uploadAvatar(realPath, new KzApiListener() {
            @Override
            public void onRequestFinish(int actionType, String body) {
                if (actionType != 0) {
                    DialogHelper.showAlert(getContext(), "" + actionType);
                } else {
                    refreshProfile(true);
                }
            }
        });
    }

    /**
     * Clears both containers before adding rows, so repeated refreshes don't stack duplicates; it
     * relies on addFieldList having filled listFields for the current user.
     */
    public void updateUI() {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.avatarUrl)) {
            // Appends a w parameter set to the pixel size of 50dp (about 150 at density 3.0); the
            // "&" joins it to a query the URL is expected to carry already.
            Picasso.get().load(user.avatarUrl + "&w=" + Utility.convertDpToPx(50.0F, getActivity())).into(ivAvatar);
        }
        //add input profile
        vUserInput.removeAllViews();
        vCompanyInput.removeAllViews();
        for (ProfileField f : listFields) {
            addInputUI(vUserInput, f);
        }
        // The company section appears only when hasCompanyInfo is set, and because
        // addInputReadOnly skips empty values it may show fewer than four rows.
        if (user.hasCompanyInfo) {
            gViewById(R.id.v_company).setVisibility(View.VISIBLE);
            addInputReadOnly(vCompanyInput, getString(R.string.s_company), user.company);
            addInputReadOnly(vCompanyInput, getString(R.string.s_dept), user.dept);
            addInputReadOnly(vCompanyInput, getString(R.string.s_job_position), user.jobPosition);
            addInputReadOnly(vCompanyInput, getString(R.string.s_job_date), KZDateUtils.getDateString(user.dateJoined));
        } else {
            gViewById(R.id.v_company).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the generic single-field editor, but only for fields the user may edit. The hint is
     * "Please input " plus the title, e.g. "Please input Email", and fgProfile gives the editor a
     * reference back to this fragment.
     */
    public void updateField(String fieldName, String title, String value, int inputStyle) {
        if (user.isUnEditableFied(fieldName)) {
            return;
        }
        FragUpdateField f = new FragUpdateField();
        f.fieldName = fieldName;
        f.fieldNameTile = title;
        f.hintInput = "Please input " + title;
        f.valueInput = value;
        f.fgProfile = FragProfile.this;
        f.inputStyle = inputStyle;
        pushFragment(f);

    }

    /**
     * Loads the profile asynchronously; isShowLoading decides whether the spinner is shown and
     * later hidden by this call.
     */
    public void refreshProfile(boolean isShowLoading) {
        LogUtils.error("refresh profile...");
        if (isShowLoading) {
            showLoading();
        }
        // Captured before enqueueing because getContext() returns null once the fragment is
        // detached, and the profile should still be cached in that case.
        final Context appContext = getContext() != null ? getContext().getApplicationContext() : null;
        Call<String> getProfileCall = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).getProfile();
        getProfileCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (isShowLoading) {
                    hideLoading();
                }
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("profile:" + response.body());
                    // user and the cached profile are updated even when the fragment is no longer
                    // added; only the view rebuild below is skipped.
                    user = ApiResponse.getProfile(response.body());
                    if (appContext != null) {
                        AppSettings.saveProfile(appContext, response.body());
                    }
                    if (!isAdded()) {
                        return;
                    }
                    addFieldList(user);
                    updateUI();
                } else {
                    LogUtils.debug("Response Fails!:");
                    // If the error body cannot be read or parsed, only the status code is shown.
                    try {

                        // A parsed message M with status 403 is shown as "M[403]".
                        String errorBody = response.errorBody().string();
                        String errorMess = ApiResponse.getErrorMessage(errorBody);
                        DialogHelper.showAlert(getContext(), errorMess + "[" + response.code() + "]");
                    } catch (Exception ex) {
                        LogUtils.error("Refresh profile error body: " + ex);
                        DialogHelper.showAlert(getContext(), "[" + response.code() + "]");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hideLoading();
                LogUtils.error("Refresh profile fails" + call.toString());
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Builds the nine user rows in display order. Each row keeps the server key that addInputUI's
     * click handler matches on, the formatted value, and the verified and non-editable flags the
     * user reports for that key; clearing first keeps rows from piling up across refreshes.
     */
    private void addFieldList(KZuser kzuser) {
        listFields.clear();
        ProfileField field = new ProfileField();
        field.fieldname = "full_name";
        field.fieldValue = kzuser.fullName;
        field.fieldTitle = getString(R.string.s_fullname);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "gender";
        field.fieldValue = kzuser.getGenderByLocale();
        field.fieldTitle = getString(R.string.s_gender);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "email";
        field.fieldValue = kzuser.email;
        field.fieldTitle = getString(R.string.s_email_main);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "email_2nd";
        field.fieldValue = kzuser.email_second;
        field.fieldTitle = getString(R.string.s_email_second);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "mobile";
        field.fieldValue = kzuser.phoneNumber;
        field.fieldTitle = getString(R.string.s_mobile);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "birthday";
        field.fieldValue = KZDateUtils.getDateString(user.birthDay);
        field.fieldTitle = getString(R.string.s_birthday);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "national_id";
        field.fieldValue = kzuser.getCMNDString();
        field.fieldTitle = getString(R.string.s_personalid);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "passport";
        field.fieldValue = kzuser.getPassport();
        field.fieldTitle = getString(R.string.s_passport);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

        field = new ProfileField();
        field.fieldname = "address";
        field.fieldValue = kzuser.getAddress();
        field.fieldTitle = getString(R.string.s_address);
        field.isVerifed = kzuser.isVerified(field.fieldname);
        field.isUnEditable = kzuser.isUnEditableFied(field.fieldname);
        listFields.add(field);

    }

    /**
     * One displayed row: fieldname is the server key, fieldValue the text already formatted for
     * display, and the two flags control the verify icon and the edit button.
     */
    class ProfileField {
        public String fieldname;
        public String fieldValue;
        public String fieldTitle;
        public boolean isVerifed;
        public boolean isUnEditable;
    }

    /**
     * Camera needs both storage and camera permission on API 23+, while gallery needs only
     * storage; when anything is missing, the request is made and nothing opens this time.
     */
    public void changeAvatar() {
        final DialogSelectImage dia = DialogSelectImage.getImageChooserDialog(getContext());
        dia.showDialog(new DialogSelectImage.DialogImageListener() {
            @Override
            public void onDialogSelectViewId(int viewId) {
                switch (viewId) {
                    case R.id.image_camera:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // A false result means checkPermission has already requested the
                            // missing permissions, so no intent is started.
                            if (!checkPermission()) {
                            } else {
                                IntentHelper.selecImageFromCamera(FragProfile.this, REQUEST_CODE_CAMERA);
                            }
                        } else {
                            IntentHelper.selecImageFromCamera(FragProfile.this, REQUEST_CODE_CAMERA);
                        }
                        break;

                    case R.id.image_gallery:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Gallery requests only storage, under the same request code, so
                            // granting it reopens the chooser through onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                            } else {
                                IntentHelper.selectImageFromGallery(FragProfile.this, REQUEST_CODE_IMAGE);
                            }
                        } else {
                            IntentHelper.selectImageFromGallery(FragProfile.this, REQUEST_CODE_IMAGE);
                        }
                        break;
                }
            }
        });

    }


    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_profile;
    }

    /**
     * Inflates one row and wires its button by field key. Birthday is edited in place with a date
     * picker, while each other key pushes its own edit fragment seeded from user.
     */
    public void addInputUI(ViewGroup group, final ProfileField field) {
        final View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_input);
        ViewHelper.setText(v, R.id.tvInputTile, field.fieldTitle);
        ViewHelper.setText(v, R.id.tvInputValue, field.fieldValue);
        ViewHelper.findView(v, R.id.btUpdateField).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View myView) {
                // Matches the hidden button below, so a non-editable row never opens an editor.
                if (field.isUnEditable) {
                    return;
                }
                if (field.fieldname.equalsIgnoreCase("birthday")) {
                    // The picker writes the chosen date into this row's value view directly, so
                    // the label changes without a refresh.
                    TextView tv = (TextView) v.findViewById(R.id.tvInputValue);
                    showDatePicker(tv, user.birthDay);
                } else if (field.fieldname.equalsIgnoreCase("mobile")) {
                    FgUpadateMobile f = FgUpadateMobile.getIns(user.phoneNumber);
                    pushFragment(f);
                } else if (field.fieldname.equalsIgnoreCase("email")) {
                    pushFragment(FgUpdateEmail.getIns(user.email));
                } else if (field.fieldname.equalsIgnoreCase("email_2nd")) {
                    FgUpdateEmail fEmail2 = FgUpdateEmail.getIns(user.email_second);
                    // The email editor is reused for the second address; overriding fieldName
                    // points its update at the email_2nd key.
                    fEmail2.fieldName = "email_2nd";
                    pushFragment(fEmail2);
                } else if (field.fieldname.equalsIgnoreCase("national_id")) {
                    pushFragment(FgUpdatePersonalId.getIns(user.personalID, user.personalIdDate, user.personalIdPlace));
                } else if (field.fieldname.equalsIgnoreCase("passport")) {
                    pushFragment(FgUpdatePassport.getIns(user.passport, user.passportDate));
                } else if (field.fieldname.equalsIgnoreCase("address")) {
                    // The address editor is seeded from the profile cached through
                    // vn.com.renvaro.jv.AppSettings rather than from user.
                    pushFragment(FgUpadateAdress.getIns(vn.com.renvaro.jv.AppSettings.getProfile(getContext()).getAddress()));
                }
                // These two checks sit outside the else-if chain, but the keys are distinct, so
                // one click still pushes at most one fragment.
                if (field.fieldname.equalsIgnoreCase("gender")) {
                    pushFragment(FgUpdateGender.getIns(user));
                }
                if (field.fieldname.equalsIgnoreCase("full_name")) {
                    pushFragment(FgUpdateName.getIns(user));
                }
            }
        });
        if (field.isUnEditable) {
            v.findViewById(R.id.btUpdateField).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.btUpdateField).setVisibility(View.VISIBLE);
        }
        ImageView ivVerify = (ImageView) ViewHelper.findView(v, R.id.ivVerifyField);
        if (field.isVerifed) {
            ivVerify.setVisibility(View.VISIBLE);
        } else {
            ivVerify.setVisibility(View.GONE);
        }
        // The button carries the row title as its tag.
        ViewHelper.findView(v, R.id.btUpdateField).setTag(field.fieldTitle);
        group.addView(v);
    }

    /**
     * Null or empty values add no row at all; rows that are added have no edit button and no
     * verify icon.
     */
    public void addInputReadOnly(ViewGroup group, String title, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_v_input);
        ViewHelper.setText(v, R.id.tvInputTile, title);
        ViewHelper.setText(v, R.id.tvInputValue, value);
        ViewHelper.findView(v, R.id.btUpdateField).setVisibility(View.GONE);
        ViewHelper.findView(v, R.id.ivVerifyField).setVisibility(View.GONE);
        group.addView(v);
    }

    /**
     * Opens a date picker seeded with timeDate (epoch millis); choosing a date updates tvDate and
     * sends the new birthday to the server.
     */
    private void showDatePicker(final TextView tvDate, long timeDate) {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                Calendar timeCalendar = Calendar.getInstance();
                // Calendar.set keeps the current time of day, so the stored millis are the chosen
                // date at the present hour and minute; months are 0-based, as DatePicker reports
                // them.
                timeCalendar.set(selectedYear, selectedMonth, selectedDay);
                if (tvDate != null) {
                    tvDate.setText(KZDateUtils.getDateString(timeCalendar.getTime()));
                }
                // Sent immediately; the label is already updated before the server answers.
                updateBirthdayProfile(timeCalendar.getTimeInMillis());

            }
        };

        Calendar calendar = Calendar.getInstance();
        // no birthday yet: start the picker 15 years back
        if (timeDate == 0) {
            // Keeps today's month and day and only lowers the year by 15.
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 15);
        } else {
            calendar.setTimeInMillis(timeDate);
        }

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Calendar's 0-based month is passed straight through, which is the form DatePickerDialog
        // expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();

    }


    /**
     * Sends the birthday under the "birthday" key as epoch milliseconds in decimal text. Success
     * only logs and does not refresh, so user.birthDay, which seeds the next picker, keeps its old
     * value until the next refresh.
     */
    public void updateBirthdayProfile(long timeMillis) {
        Call<String> getProfileCall = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class).updateProfile("birthday", "" + timeMillis);
        getProfileCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("update profile:" + response.body());
                } else {
                    LogUtils.error("Response Fails!:" + response.code());
                    // Non-200 responses hand the raw error body to showAlertApiError.
                    showAlertApiError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error("" + call.toString());
            }
        });
    }

    /**
     * Returns true only when storage and camera are both granted. Otherwise it requests just the
     * missing ones in one dialog and returns false, so the caller must stop and wait for
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The array is sized to the list, so exactly the missing permissions are requested.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Reads the current storage grant rather than grantResults, so it works whether
                // the request covered one permission or two.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // When storage is granted, the chooser is opened again so the user does not
                    // have to tap the avatar a second time; the gallery needs no camera.
                    changeAvatar();
                }
                break;
            // Other request codes are ignored.
            default:
                return;
        }
    }
}
