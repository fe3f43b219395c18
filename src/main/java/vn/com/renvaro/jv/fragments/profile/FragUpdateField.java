/*
 * Edits a single profile field and sends it to the server. The caller sets fieldName, and usually
 * valueInput, hintInput, fieldNameTile, inputStyle and fgProfile, before the view is created,
 * because the layout choice, the view setup and the action bar title all branch on fieldName,
 * compared case-insensitively. The view setup binds one EditText, which the save button reads
 * through validData before saveField posts the trimmed value. A 200 reply raises refresh flags and
 * goes back; any other reply shows an alert.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FragUpdateField extends VFFragment {
    /**
     * Key sent as the first argument of updateProfile and matched case-insensitively everywhere;
     * it must not be null, since every lifecycle callback calls equalsIgnoreCase on it.
     */
    public String fieldName;
    /**
     * Chooses which input group updateUI shows. Only the string, number and gender styles have
     * their own case, so INPUT_TYPE_IDNUMBER, INPUT_TYPE_ADR or any other value falls to the
     * default branch, which shows the text group without changing the input type.
     */
    public int inputStyle = INPUT_TYPE_STRING;
    /**
     * Value shown when the screen opens; validData overwrites it with the trimmed text of
     * edtValue, and that trimmed text is what saveField sends.
     */
    public String valueInput;
    public String hintInput;
    /**
     * Title shown above the field and inside the error alert, e.g. "Update Email error[500]" when
     * it holds Email and the server answers 500.
     */
    public String fieldNameTile;
    /**
     * Profile screen to mark as changed after a successful save; may be null, in which case only
     * AppSettings.reloadProfile is set.
     */
    public FragProfile fgProfile;

    public static final int INPUT_TYPE_STRING = 0;
    public static final int INPUT_TYPE_GENDER = 1;
    public static final int INPUT_TYPE_NUMBER = 2;
    public static final int INPUT_TYPE_IDNUMBER = 3;
    public static final int INPUT_TYPE_ADR = 4;
    //UI
    EditText edtValue;
    RadioGroup vGender;
    View groupGender;
    View groupString;
    ViewGroup groupContainer;

    /**
     * Email, address, mobile, personal_id and passport each get a dedicated layout; any other
     * field, such as full_name or gender, uses the generic layout that updateUI configures.
     */
    @Override
    public int onGetRootLayoutId() {
        if(fieldName.equalsIgnoreCase("email")){
            return R.layout.view_update_email;
        }else if(fieldName.equalsIgnoreCase("address")){
            return R.layout.view_update_address;
        }else if(fieldName.equalsIgnoreCase("mobile")){
            return R.layout.view_update_mobile;
        }else if(fieldName.equalsIgnoreCase("personal_id")){
            return R.layout.view_update_personalid;
        }else if(fieldName.equalsIgnoreCase("passport")){
            return R.layout.view_update_passport;
        }
        return R.layout.view_update_field;
    }

    /**
     * Email and mobile take edtValue from their own layouts and show the current value with a
     * note; address and personal_id do no field setup here; passport and every other field go
     * through updateUI. Both buttons are wired for every field.
     */
    @Override
    public void onViewLoaded() {
        if(fieldName.equalsIgnoreCase("email")){
            edtValue = gViewById(R.id.edtFieldValue);
            ViewHelper.setText(rootView,R.id.tvCurrentEmail,valueInput);
            ViewHelper.setText(rootView,R.id.tvFieldNote,Html.fromHtml(getString(R.string.s_profile_email_note)));
        }else if(fieldName.equalsIgnoreCase("address")){

        }else if(fieldName.equalsIgnoreCase("mobile")){
            edtValue = gViewById(R.id.edtMobileValue);
            ViewHelper.setText(rootView,R.id.tvCurrentMobile,valueInput);
            ViewHelper.setText(rootView,R.id.tvFieldNote,Html.fromHtml(getString(R.string.s_profile_mobile_note)));
        }else if(fieldName.equalsIgnoreCase("personal_id")){

        }else{
            updateUI();
        }
        // Cancel goes through the activity's back handling, so nothing is sent.
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragUpdateField.this.getActivity().onBackPressed();
                    }
                }
        );
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragUpdateField.this.saveField();
                    }
                }
        );

    }
    /**
     * Configures the generic layout: fills edtValue, hides every child of the container, then
     * shows either the string group or the gender group according to inputStyle.
     */
    private void updateUI(){
        ViewHelper.setText(rootView,R.id.tvFieldTitle,fieldNameTile);
        edtValue = gViewById(R.id.edtFieldValue);
        edtValue.setHint(hintInput);
        edtValue.setText(valueInput);

        groupContainer = (ViewGroup) gViewById(R.id.v_container);
        groupGender = gViewById(R.id.v_gender_group);
        vGender = gViewById(R.id.v_gender);
        if(fieldName.equalsIgnoreCase("full_name")){
            ViewHelper.setText(rootView,R.id.tvFieldNote,Html.fromHtml(getString(R.string.s_profile_fullname_note)));
        }
        // The gender radios write "male" or "female" into edtValue, so validData and saveField
        // read gender from the same EditText as text fields. The listener is registered before the
        // switch checks a radio, so opening with valueInput "male" already puts "male" into
        // edtValue.
        vGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i== R.id.rdMale){
                    edtValue.setText("male");
                }else if(i==R.id.rdFemale){
                    edtValue.setText("female");
                }

            }
        });
        //set ui
        groupString = gViewById(R.id.v_stringvalue);
        // Every child is hidden first, so only the group the switch makes visible remains on
        // screen.
        for (int j = 0 ;j<groupContainer.getChildCount();j++){
            groupContainer.getChildAt(j).setVisibility(View.GONE);
        }
        switch(inputStyle){
            case INPUT_TYPE_STRING:
                edtValue.setInputType(InputType.TYPE_CLASS_TEXT);
                groupString.setVisibility(View.VISIBLE);
                groupGender.setVisibility(View.GONE);
                edtValue.setHint(hintInput);
                edtValue.setText(valueInput);
                break;
            case INPUT_TYPE_NUMBER:
                edtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                groupString.setVisibility(View.VISIBLE);
                groupGender.setVisibility(View.GONE);
                break;

            case INPUT_TYPE_GENDER:
                groupString.setVisibility(View.GONE);
                groupGender.setVisibility(View.VISIBLE);
                gViewById(R.id.tvFieldNote).setVisibility(View.GONE);
                // Any value other than "male" in any case, including an empty one, checks Female,
                // which through the listener sets edtValue to "female".
                if(valueInput.equalsIgnoreCase("male")){
                    ((RadioButton) gViewById(R.id.rdMale)).setChecked(true);
                }else{
                    ((RadioButton) gViewById(R.id.rdFemale)).setChecked(true);
                }
                break;
            default:
                groupString.setVisibility(View.VISIBLE);
                edtValue.setHint(hintInput);
                edtValue.setText(valueInput);
                break;
        }
    }

    /**
     * Maps fieldName to an action bar title; a field with no match gets an empty title.
     */
    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String title = "";
        if(fieldName.equalsIgnoreCase("full_name")){
            title = getString(R.string.ab_fullname);
        }else if(fieldName.equalsIgnoreCase("gender")){
            title = getString(R.string.ab_gender);
        }else if(fieldName.equalsIgnoreCase("email")){
            title = getString(R.string.ab_email);
        }else if(fieldName.equalsIgnoreCase("mobile")){
            title = getString(R.string.ab_mobile);
        }else if(fieldName.equalsIgnoreCase("personal_id")){
            title = getString(R.string.ab_personalid);
        }else if(fieldName.equalsIgnoreCase("address")){
            title = getString(R.string.ab_address);
        }else if(fieldName.equalsIgnoreCase("passport")){
            title = getString(R.string.ab_passport);
        }

        ActionBarHelper.setupDetailActionBar(getVFActivity(),title);
    }

    /**
     * Returns whether edtValue holds an acceptable value, after storing the trimmed text back in
     * valueInput, so "  Ana  " becomes "Ana". Full names and emails must be non-empty and match a
     * pattern, with focus moved to the box only in the empty case; every other field only needs
     * non-empty text and fails without an error message.
     */
    private boolean validData() {
        valueInput = edtValue.getText().toString().trim();
        if (fieldName.equalsIgnoreCase("full_name")) {
            if (TextUtils.isEmpty(valueInput)) {
                edtValue.requestFocus();
                edtValue.setError(getString(R.string.m_valid_name));
                return false;
            }
            // Accepts letters A-Z in either case, whitespace, or characters from U+00C0 up, which
            // admits accented letters: "José Ana" passes, "Ana 2" fails on the digit.
            String PATTERN = "^[a-zA-Z\\xC0-\\uFFFF\\s]+$";
            if (!Pattern.matches(PATTERN, valueInput)) {
                edtValue.setError(getString(R.string.m_valid_name1));
                return false;
            }
        } else if (fieldName.equalsIgnoreCase("email")) {
            if (TextUtils.isEmpty(valueInput)) {
                edtValue.requestFocus();
                edtValue.setError(getString(R.string.m_valid_email));
                return false;
            }
            String PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            if (!Pattern.matches(PATTERN, valueInput)) {
                edtValue.setError(getString(R.string.m_valid_email1));
                return false;
            }
        }
        return (!TextUtils.isEmpty(valueInput));
    }

    //call api
    public void saveField() {
        // No request is made when validation fails.
        if (!validData()) return;
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        api.updateProfile(fieldName, valueInput).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success; any other status, including other 2xx codes,
                // shows an alert with fieldNameTile and the code.
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    if (fgProfile != null) {
                        fgProfile.dataChanged = true;
                    }

                    // The shared flag is set even when fgProfile is null.
                    AppSettings.reloadProfile = true;
                    // The fragment may be detached by the time the reply arrives, so the back step
                    // is guarded.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    LogUtils.error("Response Fails!:" + response.code());

                    DialogHelper.showAlert(getContext(), "Update " + fieldNameTile + " error[" + response.code() + "]");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error(call.toString());
                // A transport failure shows the throwable's message as the alert text.
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }
}
