/*
 * Lets the user edit one profile value and send it to the server. The caller sets fieldName,
 * fieldNameTile, valueInput, hintInput and optionally fgProfile before the view loads. fieldName
 * then decides the layout, the title, the note text and whether a gender radio group or a text box
 * is shown. Save first validates the trimmed text in edtValue, then posts fieldName and that value
 * through Retrofit. A 200 response flags the profile screen as changed and goes back. Any other
 * response or a network failure shows an alert.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FragUpdateField extends VFFragment {

    //region Variables

    //region Field Variables
    public FragProfile fgProfile;
    /**
     * fieldName is both the key sent to updateProfile and the switch for layout, notes and action
     * bar title, compared ignoring case. fieldNameTile is shown as the screen title and inside the
     * empty-input and error alerts.
     */
    public String fieldName, fieldNameTile;
    /**
     * valueInput starts as the current value shown to the user, and validData overwrites it with
     * the trimmed entry that saveField sends.
     */
    public String valueInput, hintInput;


    EditText edtValue;
    /**
     * INPUT_TYPE_IDNUMBER and INPUT_TYPE_ADR have no case of their own in updateUI and fall into
     * its default branch.
     */
    public int inputStyle = 0;//0- String, 1 - gender. 2-number
    //endregion

    //const
    public static final int INPUT_TYPE_STRING = 0;
    public static final int INPUT_TYPE_GENDER = 1;
    public static final int INPUT_TYPE_NUMBER = 2;
    public static final int INPUT_TYPE_IDNUMBER = 3;
    public static final int INPUT_TYPE_ADR = 4;
    //endregion

    //region OnViewLoaded
    @Override
    public int onGetRootLayoutId() {
        // Email and mobile get dedicated layouts, and every other field shares the generic one.
        // Those dedicated layouts must still contain the views updateUI looks up, such as
        // edtFieldValue, v_container and v_stringvalue.
        if (fieldName.equalsIgnoreCase("email")) {
            return R.layout.customer_view_update_email;
        }
        if (fieldName.equalsIgnoreCase("mobile")) {
            return R.layout.customer_view_update_mobile;
        }
        return R.layout.customer_view_update_field;
    }

    @Override
    public void onViewLoaded() {
        if (fieldName.equalsIgnoreCase("email")) {
            ViewHelper.setText(rootView, R.id.tvCurrentEmail, valueInput);
            ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_email_note)));
        } else {
            // Only the gender field changes inputStyle here. Every other field keeps whatever the
            // caller set, which is 0 (plain text) by default.
            if (fieldName.equalsIgnoreCase("gender")) {
                inputStyle = INPUT_TYPE_GENDER;
            } else {
                if (fieldName.equalsIgnoreCase("mobile")) {
                    ViewHelper.setText(rootView, R.id.tvCurrentMobile, valueInput);
                    ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_mobile_note)));
                }
            }
        }

        // updateUI reads inputStyle, so it must run after the gender check above.
        updateUI();
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveField();
            }
        });

    }

    //endregion

    //region Methods
    ViewGroup groupContainer;
    View groupString, groupGender;
    RadioGroup vGender;

    private void updateUI() {
        ViewHelper.setText(rootView, R.id.tvFieldTitle, fieldNameTile);
        edtValue = (EditText) gViewById(R.id.edtFieldValue);
        edtValue.setHint(hintInput);
        edtValue.setText(valueInput);

        groupContainer = (ViewGroup) gViewById(R.id.v_container);
        if (fieldName.equalsIgnoreCase("full_name")) {
            ViewHelper.setText(rootView, R.id.tvFieldNote, Html.fromHtml(getString(R.string.s_profile_fullname_note)));
        }


        // For gender the radio buttons write "male" or "female" into the hidden edtValue.
        // validData and saveField read the value only from that text box, so the choice reaches
        // the server through it.
        if (inputStyle == 1) {
            groupGender = gViewById(R.id.v_gender_group);
            vGender = (RadioGroup) gViewById(R.id.v_gender);
            vGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rdMale) {
                        edtValue.setText("male");

                    } else if (checkedId == R.id.rdFemale) {
                        edtValue.setText("female");
                    }

                }
            });
        }
        groupString = gViewById(R.id.v_stringvalue);

        //hide all container views
        for (int i = 0; i < groupContainer.getChildCount(); i++) {
            View v = groupContainer.getChildAt(i);
            v.setVisibility(View.GONE);
        }

        switch (inputStyle) {
            case FragUpdateField.INPUT_TYPE_GENDER:
                groupString.setVisibility(View.GONE);
                groupGender.setVisibility(View.VISIBLE);

                gViewById(R.id.tvFieldNote).setVisibility(View.GONE);
                // Checking a button fires the listener set above. For example, valueInput "Male"
                // checks rdMale and edtValue becomes "male". Any other value, including "female"
                // or an unknown word, checks rdFemale.
                if (valueInput.equalsIgnoreCase("male"))
                    ((RadioButton) gViewById(R.id.rdMale)).setChecked(true);
                else
                    ((RadioButton) gViewById(R.id.rdFemale)).setChecked(true);
                break;
            case INPUT_TYPE_STRING:
                edtValue.setInputType(InputType.TYPE_CLASS_TEXT);
                groupString.setVisibility(View.VISIBLE);
                // the gender group is only looked up for the gender field
                if (groupGender != null)
                    groupGender.setVisibility(View.GONE);
                edtValue.setHint(hintInput);
                edtValue.setText(valueInput);
                break;
            case FragUpdateField.INPUT_TYPE_NUMBER:
                edtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                groupString.setVisibility(View.VISIBLE);
                if (groupGender != null)
                    groupGender.setVisibility(View.GONE);
                break;
            default:
                groupString.setVisibility(View.VISIBLE);
                edtValue.setHint(hintInput);
                edtValue.setText(valueInput);
                break;
        }

    }
    //endregion

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // A fieldName outside the six known keys leaves the action bar title as an empty string.
        String amountText = "";
        if (fieldName.equalsIgnoreCase("full_name")) {
            amountText = getString(R.string.ab_fullname);
        } else if (fieldName.equalsIgnoreCase("gender")) {
            amountText = getString(R.string.ab_gender);
        } else if (fieldName.equalsIgnoreCase("email")) {
            amountText = getString(R.string.ab_email);
        } else if (fieldName.equalsIgnoreCase("mobile")) {
            amountText = getString(R.string.ab_mobile);
        } else if (fieldName.equalsIgnoreCase("personal_id")) {
            amountText = getString(R.string.ab_personalid);
        } else if (fieldName.equalsIgnoreCase("address")) {
            amountText = getString(R.string.ab_address);
        }
        ActionBarHelper.setupDetailActionBar(getVFActivity(), amountText);
    }


    //region Actions
    private boolean validData() {
        // The trimmed text is stored back into valueInput, so "  Anna " is sent as "Anna". Input
        // of only spaces trims to empty and is rejected with an alert.
        valueInput = edtValue.getText().toString().trim();
        if (TextUtils.isEmpty(valueInput)) {
            DialogHelper.showAlert(getContext(),"Please input " + fieldNameTile);
            return false;
        }
        return true;
    }

    public void saveField() {
        if (!validData()) return;
        RetrofitAPI apiService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = apiService.updateProfile(fieldName, valueInput);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int statusCode = response.code();
                // Only exactly 200 counts as success. Any other code, such as 201 or 400, shows
                // "Update <title> error[code]" and the screen stays open.
                if (statusCode == 200) {
                    LogUtils.debug("Response successfull!:");
                    if (fgProfile != null) {
                        // The flag tells the profile fragment that its data is stale. Nothing is
                        // set when no profile fragment was passed in.
                        fgProfile.dataChanged = true;
                    }
                    // The callback may arrive after the fragment has left its activity. In that
                    // case there is nothing to go back from.
                    if (getActivity() == null) return;
                    getActivity().onBackPressed();

                } else {
                    LogUtils.error("Response Fails!:" + response.code());
                    DialogHelper.showAlert(getContext(),"Update "+ fieldNameTile + " error[" +  response.code() + "]");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error("" + call.toString());
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
    //endregion

    //endregion

}
