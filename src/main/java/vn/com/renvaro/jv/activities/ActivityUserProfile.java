/*
 * Shows one user's profile, fetched from the API by the id passed in the starting intent. onCreate
 * binds the views and builds the API client, then getProfile requests the user and hands a
 * successful body to parseDataToLayout. That method clears both containers and adds one labelled
 * row per non-empty profile field, plus a company section with tappable phone, hotline, website
 * and email rows. The add methods inflate each row, append it to the given container and record
 * its value view in viewInputs keyed by title. Fields the server lists as verified or uneditable
 * get a check icon, while all other fields get a row whose right button is hidden.
 */
package vn.com.renvaro.jv.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.models.KZuser;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.ApiUtils;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class ActivityUserProfile extends ActivityBaseRenvaro {
    /**
     * Last profile received from the server; it is null until getProfile succeeds, and
     * parseDataToLayout does nothing while it is null.
     */
    KZuser user;

    /**
     * Id sent to the profile endpoint; it stays 0 when the intent has no id extra, and then no
     * request is made.
     */
    private int mUserId;
    /**
     * Localized gender text; it is reassigned only when the user has a gender, so a null gender
     * leaves the previous value, which starts as null and hides the row.
     */
    String mGender;
    /**
     * Value views of the rows added so far, keyed by row title; a second row with the same title
     * replaces the earlier entry.
     */
    Map<String, View> viewInputs = new HashMap<>();
    @BindView(R.id.ivUserAvatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.v_userinput)
    LinearLayout vUserInput;
    @BindView(R.id.v_company_input)
    LinearLayout vCompanyInput;
    @BindView(R.id.tv_label_company)
    TextView tvLabelCompany;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_user_profile);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        // Phones are locked to portrait, while tablets keep the orientation the system picks.
        if (!Utility.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The API client has to exist before getProfile, which calls it straight away.
        apiInterface = ApiUtils.getAPIService(this);
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_user_profile));
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(IntentHelper.KEY_ID)) {
            // getIntExtra returns -1 if the extra is not stored as an int, so the request would
            // then be made for id -1.
            mUserId = getIntent().getIntExtra(IntentHelper.KEY_ID, -1);
            getProfile();
        }

    }
    /**
     * Shows a loading dialog and requests the profile for mUserId in the current locale; every
     * outcome, success or failure, hides the dialog first.
     */
    public void getProfile(){
        DialogHelper.showLoading(this);
        apiInterface.getUserProfile(mUserId,AppSettings.currentLocale).enqueue(new Callback<KZuser>() {
            @Override
            public void onResponse(Call<KZuser> call, Response<KZuser> response) {
                DialogHelper.hideLoading();
                // Only 200 is treated as success; other 2xx codes fall into the error branch and
                // show an alert.
                if (response.code() == 200){
                    user = response.body();
                    parseDataToLayout();
                }else {
                    // 401 sends the user to the login screen instead of showing an error.
                    if (response.code() == 401) {
                        startActivity(ActivityLogin.class, false);
                    } else {
                        LogUtils.debug("Response Fails!:");
                        try {
                            // If reading or parsing the error body throws, the alert shows the
                            // HTTP status message instead.
                            String errorStr = ApiResponse.getErrorMessage(response.errorBody().string());
                            DialogHelper.showAlert(ActivityUserProfile.this, errorStr + "[" + response.code() + "]");
                        } catch (Exception e) {
                            DialogHelper.showAlert(ActivityUserProfile.this, response.message() + "[" + response.code() + "]");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<KZuser> call, Throwable t) {
                // Network or conversion failure: the alert shows the throwable's message.
                DialogHelper.hideLoading();
                DialogHelper.showAlert(ActivityUserProfile.this, t.getMessage());
            }
        });
    }

    /**
     * Rebuilds both containers from user on every call, so the rows are cleared first to avoid
     * duplicates. Each user field follows the same rule: when the server sends neither a verified
     * nor an uneditable list, the row is plain; otherwise isMarked picks a check-icon row
     * (addInput) or a plain row (addInputReadOnly).
     */
    public void parseDataToLayout() {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            GlideApp.with(this).load(user.getAvatarUrl()).into(ivUserAvatar);
        }
        vUserInput.removeAllViews();
        vCompanyInput.removeAllViews();
        if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                // Full name is always added through these methods, but addInputReadOnly drops it
                // when it is empty.
                addInputReadOnly(vUserInput,getString(R.string.s_fullname),user.getFullName());
            }else {
                if (!isMarked("full_name")){
                    addInputReadOnly(vUserInput,getString(R.string.s_fullname),user.getFullName());
                }else {addInput(vUserInput, getString(R.string.s_fullname), user.getFullName());}
            }
        if (user.getGender() != null) {
            // Only the exact lowercase values "male" and "female" are translated; any other
            // non-null value shows "----".
            if (user.getGender().equals("male")) {
                mGender = getString(R.string.s_gender_male);
            } else if (user.getGender().equals("female")) {
                mGender = getString(R.string.s_gender_female);
            } else {
                mGender = "----";
            }
        }
        if (!TextUtils.isEmpty(mGender)) {
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_gender),mGender);
            }else {
                if (!isMarked("gender")){
                    addInputReadOnly(vUserInput,getString(R.string.s_gender),mGender);
                }else {addInput(vUserInput, getString(R.string.s_gender), mGender);}
            }
        }
        if(!StringUtils.isEmpty(user.getEmail())){
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_email_main),user.getEmail());
            }else {
                if (!isMarked("email")){
                    addInputReadOnly(vUserInput,getString(R.string.s_email_main),user.getEmail());
                }else {addInput(vUserInput, getString(R.string.s_email_main), user.getEmail());}
            }
        }
        if (!StringUtils.isEmpty(user.getEmail2nd())){
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_email_second),user.getEmail2nd());
            }else {
                if (!isMarked("email_2nd")){
                    addInputReadOnly(vUserInput,getString(R.string.s_email_second),user.getEmail2nd());
                }else {addInput(vUserInput, getString(R.string.s_email_second), user.getEmail2nd());}
            }
        }
        if(!StringUtils.isEmpty(user.getMobile())){
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_mobile),user.getMobile());
            }else {
                if (!isMarked("mobile")){
                    addInputReadOnly(vUserInput,getString(R.string.s_mobile),user.getMobile());
                }else {addInput(vUserInput, getString(R.string.s_mobile), user.getMobile());}
            }
        }
        // A birthday of 0 is treated as unset, and the row is skipped.
        if (user.getBirthday() != 0) {
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_birthday),KZDateUtils.getDateString(user.getBirthday()));
            }else {
                if (!isMarked("birthday")){
                    addInputReadOnly(vUserInput,getString(R.string.s_birthday),KZDateUtils.getDateString(user.getBirthday()));
                }else {addInput(vUserInput, getString(R.string.s_birthday), KZDateUtils.getDateString(user.getBirthday()));}
            }
        }
        // Builds the ID text from the parts present, each with a separator; for example id "123",
        // a non-zero issue date and place "X" give "123, <issued label>: <date>, <place label>:
        // X", while id alone gives "123, " with the trailing separator.
        String personal = "";
        if (user.getNationalId() != null){
            if (!StringUtils.isEmpty(user.getNationalId().getId())){
                personal += user.getNationalId().getId() + ", ";
            }
            if (user.getNationalId().getDate() != 0){
                personal += getResources().getString(R.string.date_issued) + ": " + KZDateUtils.getDateString(user.getNationalId().getDate())+ ", ";
            }
            if (!StringUtils.isEmpty(user.getNationalId().getPlace())){
                personal += getResources().getString(R.string.place_issue) + ": " + user.getNationalId().getPlace();
            }
        }
        if (!StringUtils.isEmpty(personal)){
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput, getString(R.string.s_personalid), personal);
            }else {
                if (!isMarked("national_id")){
                    addInputReadOnly(vUserInput, getString(R.string.s_personalid), personal);
                }else {addInput(vUserInput, getString(R.string.s_personalid), personal);}
            }
        }
        // The number is assigned rather than appended, and the expiry part is appended only when
        // the date is non-zero; an empty result skips the row.
        String passport = "";
        if (user.getPassport() != null){
            if (!StringUtils.isEmpty(user.getPassport().getNo())){
                passport = user.getPassport().getNo() + ", ";
            }
            if (user.getPassport().getExpiryDate() != 0){
                passport += getResources().getString(R.string.s_passport_expired_date) + ": " + KZDateUtils.getDateString(user.getPassport().getExpiryDate());
            }
        }
        if (!StringUtils.isEmpty(passport)){
            if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                addInputReadOnly(vUserInput,getString(R.string.s_passport),passport);
            }else {
                if (!isMarked("passport")){
                    addInputReadOnly(vUserInput,getString(R.string.s_passport),passport);
                }else {addInput(vUserInput, getString(R.string.s_passport), passport);}
            }
        }
        if (user.getAddress() != null) {
            // The Vietnamese locale shows the alternate full address, and every other locale shows
            // the standard one.
            if(AppSettings.currentLocale.equals("vi")) {
                if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                    addInputReadOnly(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull());
                }else {
                    if (!isMarked("address")){
                        addInputReadOnly(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull());}
                    else {addInput(vUserInput, getString(R.string.s_address), user.getAddress().getAltFull());}
                }
            } else {
                if (user.getUneditableFields() == null && user.getVerifiedFields() == null){
                    addInputReadOnly(vUserInput,getString(R.string.s_address),user.getAddress().getFull());
                }else {
                    if (!isMarked("address")){
                        addInputReadOnly(vUserInput,getString(R.string.s_address),user.getAddress().getFull());}
                    else {addInput(vUserInput,getString(R.string.s_address),user.getAddress().getFull());}
                }
            }
        }
        if(user.getCompanies() != null){
            // Final so the click listeners below can read the company's values when they are
            // tapped.
            final KZCompany mCompany = user.getCompanies();
            tvLabelCompany.setVisibility(View.VISIBLE);
            vCompanyInput.setVisibility(View.VISIBLE);
            // Without a company name, the label keeps whatever text it already had.
            if(!StringUtils.isEmpty(mCompany.getName())){
                tvLabelCompany.setText(mCompany.getName());
            }
            if(!StringUtils.isEmpty(mCompany.getTel())){
                addInputReadOnly(vCompanyInput,getString(R.string.phone_number),mCompany.getTel(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent =new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        callIntent.setData(Uri.parse("tel:"+mCompany.getTel()));
                        startActivity(callIntent);
                    }
                });
            }
            if (!StringUtils.isEmpty(mCompany.getFax())){
                addInputReadOnly(vCompanyInput,getString(R.string.text_label_fax_no),mCompany.getFax());
            }
            if (!StringUtils.isEmpty(mCompany.getHotline())){
                addInputReadOnly(vCompanyInput,getString(R.string.text_label_hotline),mCompany.getHotline(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent =new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+mCompany.getHotline()));
                        startActivity(callIntent);
                    }
                });
            }
            if (!StringUtils.isEmpty(mCompany.getWebsite_url())){
                addInputReadOnly(vCompanyInput,getString(R.string.text_label_website),mCompany.getWebsite_url(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mCompany.getWebsite_url()));
                        // Opening the link can fail when no app handles the URL, and the exception
                        // message is then shown as an alert.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            DialogHelper.showAlert(ActivityUserProfile.this, e.getMessage());
                        }
                    }
                });
            }
            if (mCompany.getEmails() != null){
                addListInputReadOnly(vCompanyInput, getString(R.string.emaill), mCompany.getEmails(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address is read from the tapped TextView's tag, which
                        // addListInputReadOnly sets to that row's email, so one listener serves
                        // every entry.
                        String email = (String) view.getTag();
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        startActivity(intent);
                    }
                });
            }

        }else {
            // With no company, both the label and its container are hidden.
            tvLabelCompany.setVisibility(View.GONE);
            vCompanyInput.setVisibility(View.GONE);
        }
    }

    /**
     * Row for a verified or uneditable field: the icon is set to a blue check and the right-side
     * button stays visible. Unlike the read-only variants, an empty value still adds a row.
     */
    public void addInput(ViewGroup viewParent, String inputTitle, String inputVal) {
        View view = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input);
        ViewHelper.setText(view, R.id.tvInputTile, inputTitle);
        ViewHelper.setText(view, R.id.tvInputValue, inputVal);
        ImageView imagView = view.findViewById(R.id.v_edit12);
        imagView.setImageResource(R.drawable.ic_check_blue);
        viewInputs.put(inputTitle, ViewHelper.findView(view, R.id.tvInputValue));
        viewParent.addView(view);
    }
    /**
     * Adds one titled row that holds a TextView for each string in the list; each TextView is
     * tagged with its string and shares the given listener, so the handler can tell which entry
     * was tapped.
     */
    public void addListInputReadOnly(ViewGroup viewParent, String title, ArrayList<String> listTitle, View.OnClickListener onClickListener) {
        View view = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input_list);
        ViewHelper.setText(view, R.id.tvInputTile, title);
        LinearLayout mLayout = view.findViewById(R.id.layoutList);
        mLayout.removeAllViews();
        // Converts a 5dp top margin to pixels with rounding; for example density 2.0 gives
        // (int)(10 + 0.5) = 10 and density 1.5 gives (int)(7.5 + 0.5) = 8.
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (5 * scale + 0.5f);
        // Every TextView shares this one params instance, so all entries get the same width and
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, pixels, 0, 0);
        for (String email : listTitle){
            TextView tv = new TextView(this);
            tv.setText(email);
            tv.setTag(email);
            tv.setOnClickListener(onClickListener);
            tv.setTypeface(AppSettings.regularFont);
            tv.setTextSize(18);
            tv.setLayoutParams(params);
            mLayout.addView(tv);
        }
        viewInputs.put(title, ViewHelper.findView(view, R.id.tvInputValue));
        ViewHelper.findView(view, R.id.v_rightButton).setVisibility(View.GONE);
        viewParent.addView(view);
    }

    /**
     * Plain row with the right button hidden; empty or null values add nothing.
     */
    public void addInputReadOnly(ViewGroup viewParent, String title, String inputVal) {
        if (TextUtils.isEmpty(inputVal))
            return;
        View view = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input);
        ViewHelper.setText(view, R.id.tvInputTile, title);
        ViewHelper.setText(view, R.id.tvInputValue, inputVal);
        viewInputs.put(title, ViewHelper.findView(view, R.id.tvInputValue));
        ViewHelper.findView(view, R.id.v_rightButton).setVisibility(View.GONE);
        viewParent.addView(view);
    }

    /**
     * Same as the three-argument form, but the whole row is clickable; the listener is not
     * attached when the value is empty, because no row is added.
     */
    public void addInputReadOnly(ViewGroup viewParent, String title, String inputVal, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(inputVal))
            return;
        View view = ViewHelper.getViewFromLayoutResId(this, R.layout.v_input);
        ViewHelper.setText(view, R.id.tvInputTile, title);
        ViewHelper.setText(view, R.id.tvInputValue, inputVal);
        viewInputs.put(title, ViewHelper.findView(view, R.id.tvInputValue));
        ViewHelper.findView(view, R.id.v_rightButton).setVisibility(View.GONE);
        view.setOnClickListener(onClickListener);
        viewParent.addView(view);
    }

    /**
     * True if the field name appears in either server list; a null list counts as not containing
     * it. Callers only use it after checking that at least one list is non-null.
     */
    private boolean isMarked(String field) {
        return (user.getVerifiedFields() != null && user.getVerifiedFields().contains(field))
                || (user.getUneditableFields() != null && user.getUneditableFields().contains(field));
    }
}
