/*
 * Shows the signed-in user's profile as rows of title and value, fetched from the server and
 * rebuilt whenever the profile changes. refreshProfile loads a KZuser into user, saves its JSON
 * through AppSettings and calls updateUI. updateUI clears both containers and adds one row per
 * field through addInput or addInputReadOnly. A field is editable unless its key appears in the
 * user's uneditable list; tapping an editable row opens a sub-editor, a date picker, or
 * FragUpdateField with a reference back to this fragment. The avatar flow runs from a permission
 * check to an image chooser, then onActivityResult, the upload, and finally storing the returned
 * URL in user and reloading the image.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.dialogs.DialogSelectImage;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.KzApiListener;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.utils.FileUtils;
import vn.com.renvaro.jv.utils.KZDateUtils;

/**
 * Setup is driven by the VFFragment hooks onViewLoaded, onFragmentVisible and setUpActionBar,
 * while rootView, gViewById and pushFragmentAdd are inherited helpers used throughout.
 */
public class FragProfile extends VFFragment {

    /**
     * onActivityResult tells the two image sources apart by these values, so they must stay
     * distinct from each other.
     */
    public static final int REQUEST_CODE_IMAGE = 1001;
    public static final int REQUEST_CODE_CAMERA = 1002;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; other codes
     * are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Null until the first successful refreshProfile; every row listener reads from it at click
     * time, not when the row was built.
     */
    KZuser user;

    ImageView ivAvatar;

    LinearLayout vUserInput;
    LinearLayout vCompanyInput;

    private View vLoading;
    public boolean dataChanged = false;
    /**
     * Localized gender text, recomputed by each updateUI call.
     */
    String mGender = "";

    /**
     * Maps each row title to its value TextView; showDatePicker finds the birthday row through it,
     * using the title stored as the button tag. Rebuilt rows overwrite entries with the same
     * title.
     */
    Map<String,View> viewInputs = new HashMap<>();
    Map<String ,String > fieldName = new HashMap<>();

    /**
     * The pair of permissions the avatar flow checks on Android M and later.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // The flag is read and cleared here, so each time reloadProfile is set, the profile is
        // reloaded once when the fragment becomes visible again.
        if(AppSettings.reloadProfile){
            refreshProfile(true);
            AppSettings.reloadProfile = false;
        }

    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_profile;
    }

    @Override
    public void onViewLoaded() {
        // The request is only queued here; Retrofit on Android delivers the response on the main
        // thread after this method returns, so the view fields below are already set when updateUI
        // runs.
        refreshProfile(true);
        ivAvatar = (ImageView)gViewById(R.id.ivUserAvatar);
        vUserInput = (LinearLayout)gViewById(R.id.v_userinput);
        vCompanyInput = (LinearLayout)gViewById(R.id.v_company_input);
        stClickOnView(R.id.v_change_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist from M on; below it they are granted at install, so
                // the chooser opens at once. When checkPermission returns false, the chooser opens
                // later from onRequestPermissionsResult instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    boolean granted = checkPermission();
                    if(granted) changeAvatar();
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
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_profile));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("request code:"+requestCode);
        // Gallery result: handled only when the result is OK and both the intent and the avatar
        // view exist; the picked URI is turned into a file path for the upload.
        if(requestCode == REQUEST_CODE_IMAGE){
            if (resultCode == Activity.RESULT_OK) {
                if (ivAvatar != null && data != null) {
                    String path = IntentHelper.getPathFromUri(getContext(),data.getData());
                    this.updateAvatar(path);
                }
            }
        }else if(requestCode== REQUEST_CODE_CAMERA){
            // Camera result: the bitmap is read from the "data" extra and written to a temporary
            // file, and that file's path is uploaded; the Uri built from it is only logged.
            Bitmap bitmap;
            if (resultCode == Activity.RESULT_OK) {
                bitmap = (Bitmap) data.getExtras().get("data");
                String filePatth = FileUtils.saveBitmapIntoTemp(getContext(), bitmap);
                Uri uri = Uri.fromFile(new File(filePatth));
                if (uri == null) LogUtils.error("NULLLLL Uri");
                else LogUtils.error("Uri:" + uri.toString());
                this.updateAvatar(filePatth);
            }
        }
    }

    /**
     * Uploads the file at filePth behind a blocking loading dialog. On error code 0 the message
     * string is the new avatar URL, which is stored in user, saved with the rest of the profile
     * JSON so the cached copy matches, and loaded into ivAvatar.
     */
    public void updateAvatar(String filePth){
        DialogHelper.showLoading(getActivity());
        ApiHelper.uploadAvatar(filePth, new KzApiListener() {
            @Override
            public void onRequestFinish(int errorcode, String mesage) {
                DialogHelper.hideLoading();
                if (errorcode == 0) {
                    user.setAvatarUrl(mesage);
                    Gson gson = new Gson();
                    String profileJson = gson.toJson(user);
                    AppSettings.saveProfile(getContext(), profileJson);
                    GlideApp.with(getActivity()).load(mesage).into(ivAvatar);
                } else {
                    // Any nonzero code is shown as a bare number, e.g. code 3 shows the alert "3".
                    DialogHelper.showAlert(getContext(), errorcode + "");
                }
            }
        });
    }
    /**
     * Rebuilds every row from user. Both containers are emptied first so repeated calls, after a
     * refresh or a failed birthday update, do not duplicate rows. Rows go in this order: name,
     * gender, main email, second email, mobile, birthday, national ID, passport, address, then the
     * company rows.
     */
    public void updateUI() {
        if (user == null) return;

        if (!TextUtils.isEmpty(user.getAvatarUrl()))
            GlideApp.with(getActivity()).load(user.getAvatarUrl()).into(ivAvatar);
        vUserInput.removeAllViews();
        vCompanyInput.removeAllViews();

        // Each personal field follows the same rule: if the uneditable list exists and contains
        // the field's key, the row is read-only with no listener; otherwise, including when the
        // list is null, it gets an editor listener.
        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("full_name")) {
                addInput(vUserInput, getString(R.string.s_fullname), user.getFullName(), null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_fullname), user.getFullName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nameTile = getString(R.string.name);
                        // "full_name" is the server key the editor will update, and the current
                        // name is its starting text.
                        updateField("full_name",nameTile,user.getFullName(),   0);
                    }
                });
            }
        } else {
            // editable
            addInput(vUserInput, getString(R.string.s_fullname), user.getFullName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameTile = getString(R.string.name);
                    updateField("full_name",nameTile,user.getFullName(),   0);
                }
            });
        }

        // Only "male" and "female" map to localized text; null or any other value shows "----".
        // The gender editor still receives the raw server value, e.g. "male", not this text.
        if (user.getGender() != null) {
            if (user.getGender().equals("male"))
                mGender = getString(R.string.s_gender_male);
            else if (user.getGender().equals("female"))
                mGender = getString(R.string.s_gender_female);
            else  mGender = "----";
        } else  mGender = "----";

        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("gender")) {
                addInput(vUserInput, getString(R.string.s_gender), mGender, null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_gender), mGender, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String genderTile = getString(R.string.s_gender);
                        // Style 1 is passed for gender and 0 for the name and email rows;
                        // updateField hands it on unchanged.
                        updateField("gender",genderTile,user.getGender(),   1);

                    }
                });
            }
        } else {
            // editable
            addInput(vUserInput, getString(R.string.s_gender), mGender, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String genderTile = getString(R.string.s_gender);
                    updateField("gender",genderTile,user.getGender(),   1);

                }
            });
        }

        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("email")) {
                addInput(vUserInput, getString(R.string.s_email_main), user.email, null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_email_main), user.email, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fixed title "Email" becomes both the editor title and its hint text
                        // "Please input Email".
                        String titleEmail = "Email";
                        updateField("email",titleEmail,  user.email,   0);

                    }
                });
            }
        } else {
            // editable
            addInput(vUserInput, getString(R.string.s_email_main), user.email, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String titleEmail = "Email";
                    updateField("email",titleEmail,  user.email,   0);

                }
            });
        }

        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("email_2nd")) {
                addInput(vUserInput, getString(R.string.s_email_second), user.getEmail2nd(), null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_email_second), user.getEmail2nd(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String titleEmail = "Email";
                        // Same editor title as the main email row; only the key "email_2nd" and
                        // the starting value differ.
                        updateField("email_2nd",titleEmail,  user.getEmail2nd(),   0);

                    }
                });
            }
        } else  {
            // editable
            addInput(vUserInput, getString(R.string.s_email_second), user.getEmail2nd(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String titleEmail = "Email";
                    updateField("email_2nd",titleEmail,  user.getEmail2nd(),   0);

                }
            });

        }


        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("mobile")) {
                addInput(vUserInput, getString(R.string.s_mobile), user.getMobile(), null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_mobile), user.getMobile(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mobile changes go to their own screen, seeded with the current number,
                        // instead of FragUpdateField.
                        pushFragmentAdd(FgUpadateMobile.getIns(user.getMobile()));
                    }
                });
            }
        } else  {
            // editable
            addInput(vUserInput, getString(R.string.s_mobile), user.getMobile(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushFragmentAdd(FgUpadateMobile.getIns(user.getMobile()));
                }
            });
        }


        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("birthday")) {
                addInput(vUserInput, getString(R.string.s_birthday),KZDateUtils.getDateString(user.getBirthday()), null);
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_birthday), KZDateUtils.getDateString(user.getBirthday()), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When birthday is 0 this branch passes the current time in seconds, so
                        // the picker opens on today. The tag is the row title and selects the
                        // TextView to refresh.
                        showDatePicker(v.getTag().toString(),user.getBirthday()!=0? user.getBirthday() : System.currentTimeMillis() / 1000);
                    }
                });
            }
        } else {
            // editable
            addInput(vUserInput, getString(R.string.s_birthday), KZDateUtils.getDateString(user.getBirthday()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch passes birthday as stored, so a 0 reaches showDatePicker and
                    // opens the picker 15 years back.
                    showDatePicker(v.getTag().toString(),user.getBirthday());
                }
            });
        }

        // Built only from the parts present, e.g. id "123", a nonzero issue date and place "X"
        // give "123, <date issued>: <date>, <place issued>: X"; without a place the text ends in
        // ", ". No row at all is added when there is no national ID object.
        String nationaId = "";
        if (user.getNationalId() != null) {

            if(!StringUtils.isEmpty(user.getNationalId().getId())){
                nationaId = user.getNationalId().getId() + ", ";
            }
            if(user.getNationalId().getDate()!=0) {
                nationaId = nationaId + getResources().getString(R.string.date_issued) + ": " + KZDateUtils.getDateString(user.getNationalId().getDate()) + ", ";
            }
            if(!StringUtils.isEmpty(user.getNationalId().getPlace())) {
                nationaId = nationaId + getResources().getString(R.string.place_issue) + ": " + user.getNationalId().getPlace();
            }

            if (user.getUneditableFields() != null) {
                if (user.getUneditableFields().contains("national_id")) {
                    addInput(vUserInput, getString(R.string.s_personalid), nationaId, null);
                } else {
                    addInput(vUserInput, getString(R.string.s_personalid), nationaId,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The editor receives the three parts separately, not the joined
                            // display text.
                            FgUpdatePersonalId fragment = FgUpdatePersonalId.getIns(user.getNationalId().getId(), user.getNationalId().getDate(), user.getNationalId().getPlace());
                            pushFragmentAdd(fragment);
                        }
                    });
                }
            } else {
                addInput(vUserInput, getString(R.string.s_personalid), nationaId,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FgUpdatePersonalId fragment = FgUpdatePersonalId.getIns(user.getNationalId().getId(), user.getNationalId().getDate(), user.getNationalId().getPlace());
                        pushFragmentAdd(fragment);
                    }
                });
            }
        }

        // Same pattern: number, then expiry date, each only when set; a passport object with
        // neither still gets a row, with an empty value.
        String passport ="";
        if (user.getPassport() != null) {
            if(!StringUtils.isEmpty(user.getPassport().getNo())) {
                passport = user.getPassport().getNo() + ", ";
            }
            if(user.getPassport().getExpiryDate()!=0) {
                passport =  passport + getResources().getString(R.string.s_passport_expired_date)+ ": " + KZDateUtils.getDateString(user.getPassport().getExpiryDate());
            }

            if (user.getUneditableFields() != null) {
                if (user.getUneditableFields().contains("passport")) {
                    addInput(vUserInput, getString(R.string.s_passport), passport,null);
                } else {
                    // editable
                    addInput(vUserInput, getString(R.string.s_passport), passport, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FgUpdatePassport fragment = FgUpdatePassport.getIns(user.getPassport().getNo(), user.getPassport().getExpiryDate());
                            pushFragmentAdd(fragment);
                        }
                    });
                }
            } else {
                // editable
                addInput(vUserInput, getString(R.string.s_passport), passport, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FgUpdatePassport fragment = FgUpdatePassport.getIns(user.getPassport().getNo(), user.getPassport().getExpiryDate());
                        pushFragmentAdd(fragment);
                    }
                });
            }
        }

        // The "vi" locale shows the alternate full address, and every other locale the full one.
        // Both open the same editor with the whole address object. No address, no row.
        if (user.getAddress() != null)
        if (user.getUneditableFields() != null) {
            if (user.getUneditableFields().contains("address")) {
                // currentLocale is compared with equals, so it must be non-null whenever updateUI
                // runs with an address present.
                if(AppSettings.currentLocale.equals("vi")){
                    addInput(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull(), null);
                }else{
                    addInput(vUserInput, getString(R.string.s_address), user.getAddress().getFull(), null);

                }
            } else {
                // editable
                if(AppSettings.currentLocale.equals("vi")){
                    addInput(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FgUpadateAdress fragAddress = FgUpadateAdress.getIns(user.getAddress());
                            pushFragmentAdd(fragAddress);
                        }
                    });
                }else{
                    addInput(vUserInput, getString(R.string.s_address), user.getAddress().getFull(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FgUpadateAdress fragAddress = FgUpadateAdress.getIns(user.getAddress());
                            pushFragmentAdd(fragAddress);
                        }
                    });
                }

            }
        } else  {
            // editable
            if(AppSettings.currentLocale.equals("vi")){
                addInput(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FgUpadateAdress fragAddress = FgUpadateAdress.getIns(user.getAddress());
                        pushFragmentAdd(fragAddress);
                    }
                });
            }else{
                addInput(vUserInput, getString(R.string.s_address), user.getAddress().getFull(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FgUpadateAdress fragAddress = FgUpadateAdress.getIns(user.getAddress());
                        pushFragmentAdd(fragAddress);

                    }
                });
            }
        }

        // Company rows are always read-only and appear only when their value is non-empty; code,
        // department name and role name come straight from user.
        addInputReadOnly(vCompanyInput, getString(R.string.s_employeeid), user.getCode());
        addInputReadOnly(vCompanyInput, getString(R.string.s_dept), user.getDepts().getName());
        addInputReadOnly(vCompanyInput, getString(R.string.s_job_position), user.getRoles().getName());


    }
    /**
     * Opens the generic one-field editor: fieldValue is the server key, fieldNameTile the shown
     * title and valueInput the starting text, and fgProfile hands the editor a reference to this
     * fragment.
     */
    public void updateField(String fieldValue,String fieldNameTile,String valueInput,int inputStyle){
        FragUpdateField field = new FragUpdateField();
        field.fieldName = fieldValue;
        field.fieldNameTile = fieldNameTile;
        field.hintInput = "Please input "+fieldNameTile;
        field.valueInput= valueInput;
        field.fgProfile = this;
        field.inputStyle = inputStyle;
        pushFragmentAdd(field);

    }
    public void showLoading(){
        // The loading view is inflated once and reused; a view can have only one parent, so each
        // showLoading must be followed by hideLoading before the next one.
        if(vLoading == null) vLoading = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_loading_fragment);
        rootView.addView(vLoading);
    }

    public void hideLoading(){
        if(vLoading != null) rootView.removeView(vLoading);
    }


    /**
     * mIsShowLoading controls only the blocking dialog; the request, the caching and the UI update
     * run either way.
     */
    public void refreshProfile(final boolean mIsShowLoading){
        if(mIsShowLoading){
            DialogHelper.showLoading(getContext());
        }
        // getProfile returns a KZuser parsed from JSON; the callback captures mIsShowLoading so
        // the dialog is hidden only when it was shown.
        ApiHelper.getProfitJsonClient().create(RetrofitAPI.class).getProfile().enqueue(new Callback<KZuser>() {
            @Override
            public void onResponse(Call<KZuser> call, Response<KZuser> response) {
                if(mIsShowLoading) DialogHelper.hideLoading();
                // Only exactly 200 counts as success; the body replaces user, its JSON is saved as
                // the cached profile, and updateUI redraws every row.
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("profile:" + response.body());
                    user = response.body();
                    // save profile
                    Gson gson = new Gson();
                    String profileJson =  gson.toJson( response.body());
                    AppSettings.saveProfile(getContext(),profileJson);
                    updateUI();
                } else if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED){
                    // A 401 clears the saved login flag and access token, then opens the login
                    // screen.
                    AppSettings.saveLoginSuccessful(getActivity(),false);
                    AppSettings.saveAccessToken(getActivity(),"");
                    getVFActivity().startActivity(ActivityLogin.class,false);
                }else {
                    LogUtils.debug("Response Fails!:");
                    try {
                        // If reading or parsing the error body throws, only the code is shown.
                        String errorMessage = ApiResponse.getErrorMessage(response.errorBody().string());
                        // The alert shows the server message followed by the code in brackets,
                        // e.g. "message[500]" for a 500.
                        DialogHelper.showAlert(getContext(), errorMessage+"["+response.code()+"]");
                    } catch (Exception e) {
                        DialogHelper.showAlert(getContext(), response.code() + "");
                    }
                }
            }

            @Override
            public void onFailure(Call<KZuser> call, Throwable e) {
                if(mIsShowLoading) DialogHelper.hideLoading();
                // An IOException from Retrofit means the call failed at the transport level, such
                // as no connection, and gets the network alert; any other throwable shows its
                // message.
                if (e instanceof IOException){
                    DialogHelper.showAlertNetworkFails(getContext());
                } else {
                    DialogHelper.showAlert(getContext(), e.getMessage());
                }
            }
        });
    }

    public void changeAvatar() {

        // The chooser offers camera and gallery; each starts an activity whose result comes back
        // to onActivityResult under its own request code. Any other view id does nothing.
        DialogSelectImage.getImageChooserDialog(getContext()).showDialog(new DialogSelectImage.DialogImageListener() {
            @Override
            public void onDialogSelectViewId(int viewId) {
                switch (viewId) {
                    case R.id.image_camera:
                        IntentHelper.selecImageFromCamera(FragProfile.this, REQUEST_CODE_CAMERA);
                        break;
                    case R.id.image_gallery:
                        IntentHelper.selectImageFromGallery(FragProfile.this, REQUEST_CODE_IMAGE);
                        break;
                    default:
                }
            }
        });

    }

    /**
     * Inflates one v_input row and records its value view in viewInputs under the title. With a
     * listener, the right button is tagged with the title and wired up, and the edit icon shows;
     * without one, the check icon shows and the button gets no listener.
     */
    public void addInput(ViewGroup viewGroup, String title, String value, View.OnClickListener onClickListener) {
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input);
        ViewHelper.setText(v, R.id.tvInputTile, title);
        ViewHelper.setText(v, R.id.tvInputValue, value);
        viewInputs.put(title,ViewHelper.findView(v,R.id.tvInputValue));
        if (onClickListener != null) {
            ViewHelper.findView(v, R.id.v_rightButton).setTag(title);
            ViewHelper.findView(v, R.id.v_rightButton).setOnClickListener(onClickListener);
            ( (ImageView)ViewHelper.findView(v,R.id.v_edit12)).setImageResource(R.drawable.ic_profile_edit);
        }else {
            ((ImageView)ViewHelper.findView(v,R.id.v_edit12)).setImageResource(R.drawable.ic_check);
        }
        viewGroup.addView(v);
    }

    /**
     * Like addInput, but the right button is hidden, and nothing is inflated when value is null or
     * empty, so no row appears.
     */
    public void addInputReadOnly(ViewGroup viewGroup, String title, String value) {
        if (TextUtils.isEmpty(value)) return;
        View v = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input);
        ViewHelper.setText(v, R.id.tvInputTile, title);
        ViewHelper.setText(v, R.id.tvInputValue, value);
        viewInputs.put(title,ViewHelper.findView(v,R.id.tvInputValue));
        ViewHelper.findView(v, R.id.v_rightButton).setVisibility(View.GONE);
        viewGroup.addView(v);
    }


    /**
     * The picker opens on the given birthday, or on today's date moved back 15 years when birthday
     * is 0. The chosen date
     * keeps the current time of day, because Calendar.getInstance() starts at now and set() only
     * replaces year, month and day. Months are 0-based in both Calendar and DatePicker, so they
     * pass through unchanged.
     */
    private void showDatePicker(final String viewTag, final long birthday) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar calSelect = Calendar.getInstance();
                calSelect.set(year, monthOfYear, dayOfMonth);
                LogUtils.error("update view:"+viewTag);
                // The tag passed in is the row title, so this finds the TextView recorded by
                // addInput; the instanceof check also covers a missing entry, where get returns
                // null.
                View view1 = viewInputs.get(viewTag);
                if(view1 instanceof TextView){
                    ((TextView )view1).setText(KZDateUtils.getDateString(calSelect.getTime()));
                }
                // The row text has already changed by this point; the rows are rebuilt from user
                // if the update fails.
                updateProfile(calSelect.getTimeInMillis() / 1000);

            }
        };
        // Starts at now; in the 0 case only the year moves back, so month and day stay at today's.
        Calendar myCalendar = Calendar.getInstance();
        if(birthday == 0){
            myCalendar.set(Calendar.YEAR, myCalendar.get(Calendar.YEAR)-15);
        } else {
            // Stored birthdays are epoch seconds and Calendar works in milliseconds, e.g. 86400
            // becomes 86400000.
            myCalendar.setTimeInMillis(birthday * 1000);
        }
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);
        int month = myCalendar.get(Calendar.MONTH);
        int year = myCalendar.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), date, year, month, day);
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    /**
     * Sends the "birthday" field as epoch seconds in decimal, e.g. 86400 is sent as "86400". The
     * user object is not updated here.
     */
    public void updateProfile(final long date){
        LogUtils.error("update date:"+ date);
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).updateProfile("birthday",date+"").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // On 200 the response is only logged, and the row keeps the picked date.
                if(response.code()==200){
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("update profile:"+response.body());
                }else {
                    // On any other code the server's "message" is read only for logging, and read
                    // or parse errors are printed and ignored. updateUI then redraws from user,
                    // which still holds the old birthday, so the row shows the previous date
                    // again.
                    try {
                        JSONObject jsonObj = new JSONObject(response.errorBody().string());
                        String loginSucess = jsonObj.getString("message");
                        LogUtils.error("Response Fails!:"+loginSucess);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    updateUI();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error(""+call.toString());
                // A transport failure also redraws from user, undoing the picker's change on
                // screen.
                updateUI();

            }
        });
    }

    /**
     * Collects the permissions not yet granted. If any are missing it requests both together and
     * returns false, and the click then waits for onRequestPermissionsResult; it returns true only
     * when both are already granted.
     */
    private boolean checkPermission() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Both results are checked: READ_EXTERNAL_STORAGE and CAMERA, by the order of
                // the request.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // If either permission is denied, nothing happens: the avatar is unchanged and
                    // no message appears.
                    changeAvatar();
                }
                break;
        }
    }
}
