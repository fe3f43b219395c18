/*
 * Builds and submits a registration form for one service. The form shows the service's name and
 * code, lets the user pick a company through a pushed FgCompanySelect, and then pick a user of
 * that company loaded from the API. For services that do not allow a cart, it renders one input
 * row per booking field. On send, validData and updateValueParam check each row and write the
 * entered values back into the service's BookingField objects, service_requirement turns those
 * objects plus the free note into a JSON string, and sendRegist posts to one of three endpoints.
 * Validation must therefore run before serialization, and the children of vList must stay in the
 * same order as _entity.booking_fields. Local mode hides the company section and skips the company
 * and user check.
 */
package vn.com.renvaro.jv.fragments.services;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzFragment;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.models.Service.BookingField;
import vn.com.renvaro.jv.models.Service.KZCompanyUser;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.KzCheckBox;
import vn.com.renvaro.jv.ui.KzDateInput;
import vn.com.renvaro.jv.ui.KzRadioButton;
import vn.com.renvaro.jv.ui.KzTimeInput;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FgServiceSupport extends KzFragment {
    /**
     * Service whose booking_fields drive the form; set by the two factories that take a KZService
     * and read by onViewLoaded, validation, serialization and sendRegist.
     */
    KZService _entity;
    /**
     * When true, the company section is hidden, the company and user check is skipped, and
     * sendRegist uses the local endpoint; defaults to false.
     */
    boolean _isLocal;
    /**
     * Id sent as the service id in every registration call; the entity factories copy it from
     * entity.id.
     */
    int _serviceId;
    /**
     * Company picker, created on the first tap of the company button and reused afterwards, so its
     * selectCompany persists between visits and is read back in onFragmentVisible.
     */
    FgCompanySelect fgCompany;
    /**
     * Company chosen through the picker; stays null until onFragmentVisible copies a selection,
     * and remote mode will not submit while it is null.
     */
    KZCompany company;

    TextView tvCompanyError;
    TextView tvCompanyUser;
    Spinner spinUser;
    /**
     * User chosen in spinUser; set only by the spinner's selection listener, so it stays null
     * until a user list has loaded and an item is selected.
     */
    KZCompanyUser user;
    /**
     * Replaced as a whole by each successful getUserOfCompany response; it starts empty, so
     * tapping tvCompanyUser does nothing before the first load.
     */
    List<KZCompanyUser> users = new ArrayList<>();
    /**
     * Free-text note, sent by service_requirement as an extra entry with field_id 0 when it is not
     * blank.
     */
    EditText edtNote;
    /**
     * Creates the fragment with only a service id; _entity is left unset.
     */
    public static FgServiceSupport getIns(int serviceId){
        FgServiceSupport fg = new FgServiceSupport();
        fg._serviceId = serviceId;
        return  fg;
    }

    /**
     * Creates the fragment for a service in remote mode, with _isLocal left false.
     */
    public static FgServiceSupport getIns(KZService entity){
        FgServiceSupport fg = new FgServiceSupport();
        fg._entity = entity;
        fg._serviceId = entity.id;
        return  fg;
    }

    /**
     * Creates the fragment for a service and sets whether it registers through the local endpoint.
     */
    public static FgServiceSupport getIns(KZService entity, boolean isLocal){
        FgServiceSupport fg = new FgServiceSupport();
        fg._entity = entity;
        fg._serviceId = entity.id;
        fg._isLocal = isLocal;
        return  fg;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_service_support;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        if(fgCompany != null) {
            if (fgCompany.selectCompany != null) {
                company = fgCompany.selectCompany;
                ViewHelper.setText(rootView, R.id.btSelectCompany, fgCompany.selectCompany.getName());
                getUserOfCompany(company.getId());
            }
        }
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        tvCompanyError = gViewById(R.id.tvErrorCompany);
        tvCompanyError.setVisibility(View.GONE);
        edtNote = gViewById(R.id.edtBookNote);

        // Html.fromHtml renders the label followed by the service name in bold; the service code
        // line below is built the same way.
        String strService = getString(R.string.s_service_name)+" <b>"+_entity.name+"</b>";
        ViewHelper.setText(rootView, R.id.tvServiceName, Html.fromHtml(strService));
        String strCode = getString(R.string.s_service_code)+" <b>"+_entity.serviceCode+"</b>";
        ViewHelper.setText(rootView, R.id.tvServiceCode, Html.fromHtml(strCode));

        // The current company is handed to the picker before it is pushed, and its selectCompany
        // is read back in onFragmentVisible.
        stClickOnView(R.id.btSelectCompany, v -> {
            if(fgCompany == null){
                fgCompany = new FgCompanySelect();
            }
            fgCompany.selectCompany = company;
            pushFragmentAdd(fgCompany);
        });

        spinUser = gViewById(R.id.spinUser);
        tvCompanyUser = gViewById(R.id.tvCompanyUser);
        // tapping the label opens the user spinner once users are loaded
        tvCompanyUser.setOnClickListener(v-> {
            if(users.size() == 0) return;
            spinUser.performClick();
        });

        stClickOnView(R.id.btSendSupport, v-> sendRegist());

        // In local mode the company and user block is hidden, which matches validData skipping the
        // company and user check when _isLocal is set.
        if(_isLocal){
            gViewById(R.id.vCompany).setVisibility(View.GONE);
        }
        else{
            gViewById(R.id.vCompany).setVisibility(View.VISIBLE);
        }

        // Clearing vList first means the rows rebuilt below are the only children, which keeps
        // child i paired with booking field i.
        vList = gViewById(R.id.vListParam);
        vList.removeAllViews();
        // Only services that do not allow a cart collect booking fields; cart services send just
        // the company and the user.
        if(!_entity.allowCart) {
            gViewById(R.id.vParams).setVisibility(View.VISIBLE);
            updateServiceParam();
        }else {
            gViewById(R.id.vParams).setVisibility(View.GONE);
        }
    }


    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String title = getString(R.string.ab_service_support);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    /**
     * Loads the users of a company asynchronously; on a 200 response it replaces users and rebinds
     * the spinner, and on any other code it shows the server's error message in an alert.
     */
    public void getUserOfCompany(int companyId){
        Retrofit retrofit = ApiHelper.getProfitStringClient();
        RetrofitAPI service = retrofit.create(RetrofitAPI.class);
        Call<String> call = service.services_companies_users(companyId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an exact 200 counts as success; any other code goes to the alert branch.
                if (response.code() == 200) {
                    LogUtils.error("result users:" + response.body());
                    users = ApiResponse.getListSelectUsers(response.body());
                    updateUsers();
                }else{
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged; the spinner keeps any users it already had.
                LogUtils.error(""+call.toString());
            }
        });
    }

    /**
     * Container of the parameter rows; each row's tag holds its display-type constant, so
     * updateValueParam can branch on the tag.
     */
    LinearLayout vList;
    /**
     * The constants are compared to display_type case-insensitively, so for example "radio" or
     * "RADIO" both select INPUT_RADIO; the same constants become the rows' view tags.
     */
    public static final String INPUT_NO = "input_no";
    public static final String INPUT_RADIO = "Radio";
    public static final String INPUT_DATE = "input_date";
    public static final String INPUT_TIME = "input_hour";
    public static final String INPUT_CHECK = "Checkbox";
    public static final String INPUT_SELECT = "select";
    public static final String INPUT_DPERIOD = "input_date_opts";
    public static final String INPUT_TPERIOD = "input_hour_opts";
    public static final String INPUT_TEXT = "input";
    public static final String INPUT_TEXT_AREA = "textarea";

    /**
     * For each booking field, in list order, this inflates the v_input_param template, takes the
     * one sub-view that matches the display type, fills its label and options, detaches it from
     * the template, tags it and appends it to vList.
     */
    private void updateServiceParam(){
        for (BookingField item : _entity.booking_fields){
            // A fresh template is inflated for every field, so each row is a separate view even
            // when two fields share a type.
            ViewGroup vContent = (ViewGroup) ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input_param);
            if( item.display_type.equalsIgnoreCase(INPUT_NO) ){ //input no
                View vInput = vContent.findViewById(R.id.vInputNo);
                TextView tvParam = vInput.findViewById(R.id.tvParamName);
                tvParam.setText(item.name+":");
                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);
                // The row must be removed from its template parent first, because Android's
                // addView throws if the child already has a parent; the same step follows in every
                // branch.
                vContent.removeView(vInput);
                vInput.setTag(INPUT_NO);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_RADIO) ) { // radio
                View vInput = vContent.findViewById(R.id.vInputRadio);
                TextView tvParam = vInput.findViewById(R.id.tvRadioParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                RadioGroup rdGroup = vInput.findViewById(R.id.rdGroup);
                // The group's children are cleared before the options are added; RadioGroup
                // assigns generated ids to child buttons that have none, which is what lets
                // getCheckedRadioButtonId identify a choice later.
                rdGroup.removeAllViews();
                for(BookingField.FieldOption option : item.listOption){
                    KzRadioButton rdBtn = new KzRadioButton(getContext());
                    rdBtn.setText(option.name);
                    rdGroup.addView(rdBtn);
                }
                vContent.removeView(vInput);
                vInput.setTag(INPUT_RADIO);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_DATE) ) { // date
                View vInput = vContent.findViewById(R.id.vInputDate);
                TextView tvParam = vInput.findViewById(R.id.tvDateParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                vContent.removeView(vInput);
                vInput.setTag(INPUT_DATE);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_TIME) ) { // time
                View vInput = vContent.findViewById(R.id.vInputHour);
                TextView tvParam = vInput.findViewById(R.id.tvHourParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                vContent.removeView(vInput);
                vInput.setTag(INPUT_TIME);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_CHECK) ) { // check box;
                View vInput = vContent.findViewById(R.id.vInputCheckbox);
                TextView tvParam = vInput.findViewById(R.id.tvCheckboxParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                // One KzCheckBox is added per option, in option order, with the option name as its
                // text; updateValueParam later reads the checked ones back by that text.
                ViewGroup vListCheckbox = vInput.findViewById(R.id.vListChectbox);
                vListCheckbox.removeAllViews();
                for(BookingField.FieldOption option : item.listOption){
                    KzCheckBox check = new KzCheckBox(getContext());
                    check.setText(option.name);
                    vListCheckbox.addView(check);
                }
                vContent.removeView(vInput);
                vInput.setTag(INPUT_CHECK);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_SELECT) ) { // select
                View vInput = vContent.findViewById(R.id.vInputSelect);
                TextView tvParam = vInput.findViewById(R.id.tvSelectParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                final Spinner spinner = vInput.findViewById(R.id.spinner);
                final TextView tvValue = vInput.findViewById(R.id.tvSelectValue);
                tvValue.setHint(item.name);

                // A placeholder named after the field itself is inserted at position 0 unless the
                // first option already has that name, so for example field "Size" with options [S,
                // M] becomes [Size, S, M]; position 0 then means nothing was chosen, and the check
                // keeps a second placeholder from being added if the rows are rebuilt.
                if(!item.listOption.get(0).name.equalsIgnoreCase(item.name)){ // add first option
                    item.addOption(0, item.name, 0);
                }

                // ArrayAdapter shows each FieldOption through its toString, and it is backed by
                // the same listOption, so spinner positions match list indexes.
                ArrayAdapter<BookingField.FieldOption> adapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item,
                        item.listOption );
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Choosing the placeholder clears tvValue so its hint (the field name) shows; any
                // other choice shows that option's name.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if(item.listOption.get(i).name.equalsIgnoreCase(item.name)){
                            tvValue.setText("");
                        }
                        else {
                            tvValue.setText(item.listOption.get(i).name);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // The listener is attached before the adapter, so the adapter's initial selection
                // at position 0 lands on the placeholder and leaves the hint visible.
                spinner.setAdapter(adapter);
                // The text field acts as the visible control and opens the spinner's dropdown when
                // tapped.
                tvValue.setOnClickListener(v -> {
                    spinner.performClick();
                });

                vContent.removeView(vInput);
                vInput.setTag(INPUT_SELECT);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_DPERIOD) ) { // date period
                View vInput = vContent.findViewById(R.id.vInputDatePeriod);
                TextView tvParam = vInput.findViewById(R.id.tvDPeriodParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);
                KzDateInput inputDayFrom = vInput.findViewById(R.id.inputDayFrom);
                KzDateInput inputDayTo = vInput.findViewById(R.id.inputDayTo);
                // With at least two options, the first labels and hints the start date and the
                // second the end date; with fewer, those labels keep their layout defaults.
                if(item.listOption.size() >= 2){
                    BookingField.FieldOption itemFrom = item.listOption.get(0);
                    ViewHelper.setText(vInput, R.id.tvDateFrom, itemFrom.name);
                    inputDayFrom.setHint(itemFrom.name);
                    BookingField.FieldOption itemTo = item.listOption.get(1);
                    ViewHelper.setText(vInput, R.id.tvDateTo, itemTo.name);
                    inputDayTo.setHint(itemTo.name);
                }
                vContent.removeView(vInput);
                vInput.setTag(INPUT_DPERIOD);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_TPERIOD) ) { // time period
                View vInput = vContent.findViewById(R.id.vInputTimePeriod);
                TextView tvParam = vInput.findViewById(R.id.tvTPeriodParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);
                KzTimeInput inputTimeFrom = vInput.findViewById(R.id.inputTimeFrom);
                KzTimeInput inputTimeTo = vInput.findViewById(R.id.inputTimeTo);
                // Same pairing as the date period: option 0 labels the start time and option 1 the
                // end time.
                if(item.listOption.size() >= 2){
                    BookingField.FieldOption itemFrom = item.listOption.get(0);
                    ViewHelper.setText(vInput, R.id.tvHourFrom, itemFrom.name);
                    inputTimeFrom.setHint(itemFrom.name);
                    BookingField.FieldOption itemTo = item.listOption.get(1);
                    ViewHelper.setText(vInput, R.id.tvHourTo, itemTo.name);
                    inputTimeTo.setHint(itemTo.name);
                }
                vContent.removeView(vInput);
                vInput.setTag(INPUT_TPERIOD);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_TEXT) ) { // text
                View vInput = vContent.findViewById(R.id.vInputText);
                TextView tvParam = vInput.findViewById(R.id.tvParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                vContent.removeView(vInput);
                vInput.setTag(INPUT_TEXT);
                vList.addView(vInput);
            }
            else if( item.display_type.equalsIgnoreCase(INPUT_TEXT_AREA) ) { // textarea
                View vInput = vContent.findViewById(R.id.vInputArea);
                TextView tvParam = vInput.findViewById(R.id.tvParamName);
                tvParam.setText(item.name + ":");

                TextView tvError = vInput.findViewById(R.id.tvError);
                if(tvError != null) tvError.setVisibility(View.GONE);

                vContent.removeView(vInput);
                vInput.setTag(INPUT_TEXT_AREA);
                vList.addView(vInput);
            }
            else {
                // A hidden untagged placeholder keeps vList aligned with booking_fields.
                View vEmpty = new View(getContext());
                vEmpty.setVisibility(View.GONE);
                vList.addView(vEmpty);
            }
        }
    }

    /**
     * Rebinds spinUser to the current users list; ArrayAdapter shows each KZCompanyUser through
     * its toString.
     */
    private void updateUsers(){
        ArrayAdapter<KZCompanyUser> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                users );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinUser.setAdapter(adapter);
        spinUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The chosen user is stored for sendRegist, and its name replaces the label text
                // on tvCompanyUser.
                user = users.get(position);
                tvCompanyUser.setText(users.get(position).name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // call api
    public boolean validData(){
        // Outcomes: local with cart, true; local without cart, the result of updateValueParam;
        // remote with company or user missing, shows the company error and returns false; remote
        // with both, hides the error and returns true for cart services or the result of
        // updateValueParam otherwise.
        if(_isLocal){
            if(!_entity.allowCart){
                return updateValueParam();
            }
        }
        else{ // remote company
            if(company == null || user == null){
                tvCompanyError.setVisibility(View.VISIBLE);
                return false;
            }
            else{
                tvCompanyError.setVisibility(View.GONE);
                if(!_entity.allowCart){
                    return updateValueParam();
                }
            }
        }
        return true;
    }

    /**
     * A msgId of 0 hides the row's error text, and any other id shows that string; rows without a
     * tvError view are left unchanged.
     */
    public void setErrorMsg(View vError, int msgId){
        TextView tvError = vError.findViewById(R.id.tvError);
        if(tvError == null) return;
        if(msgId == 0){
            tvError.setVisibility(View.GONE);
        }
        else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(msgId));
        }
    }

    /**
     * Walks the rows in order and returns false at the first invalid one, after showing its error.
     * Values are written into each BookingField as its row passes, so fields before the failing
     * row keep their new values and later ones keep the old ones. Returns true when every row
     * passes.
     */
    public boolean updateValueParam(){
        for(int i=0; i<vList.getChildCount(); i++){
            // Relies on the i-th child of vList having been built from the i-th booking field.
            // updateServiceParam adds one view per field in list order, and a field whose
            // display_type matches no constant adds a hidden untagged view, which is skipped.
            BookingField booking = _entity.booking_fields.get(i);
            View vInput = vList.getChildAt(i);
            if(vInput.getTag() == null){
                continue;
            }
            String displayType = vInput.getTag().toString();
            if( displayType.equalsIgnoreCase(INPUT_NO) ){ //input no
                // The text is trimmed, so whitespace-only input counts as empty and is rejected
                // with an error on the field.
                EditText input = vInput.findViewById(R.id.edtValuesInput);
                String val = input.getText().toString().trim();
                if(TextUtils.isEmpty(val)){
                    input.requestFocus();
                    input.setError(getString(R.string.m_valid_empty_text));
                    return false;
                }
                booking.value = val;
            }
            else if( displayType.equalsIgnoreCase(INPUT_RADIO) ) { // radio
                RadioGroup rdGroup = vInput.findViewById(R.id.rdGroup);
                int idRoad = rdGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no button is checked, which this check
                // catches.
                if( idRoad <= 0 ) {
                    rdGroup.requestFocus();
                    setErrorMsg(vInput, R.string.m_valid_radio);
                    return false;
                }
                RadioButton rdBtn = rdGroup.findViewById(idRoad);
                // The button's label, not an option id, is stored; service_requirement maps it
                // back to an id with getOptioId.
                booking.value = rdBtn.getText().toString();
                setErrorMsg(vInput, 0);
            }
            else if( displayType.equalsIgnoreCase(INPUT_DATE) ) { // date
                KzDateInput input = vInput.findViewById(R.id.inputDate);

                // A date value of 0 or less means no date was picked; a picked date must also pass
                // KZDateUtils.validWithToday before it is stored as a decimal string.
                if (input.getDateValue() <= 0) {
                    setErrorMsg(vInput, R.string.m_valid_empty_date);
                    return false;
                }

                if( !KZDateUtils.validWithToday(input.getDateValue()) ){
                    setErrorMsg(vInput, R.string.m_valid_period_date2);
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }
                booking.value = input.getDateValue()+"";
            }
            else if( displayType.equalsIgnoreCase(INPUT_TIME) ) { // time
                KzTimeInput input = vInput.findViewById(R.id.inputTime);
                // An empty time string means nothing was picked; otherwise the string is stored as
                // it is.
                if( TextUtils.isEmpty(input.getTime()) ) {
                    setErrorMsg(vInput, R.string.m_valid_empty_time);
                    return false;
                }
                else{
                    setErrorMsg(vInput, 0);
                }
                booking.value = input.getTime();
            }
            else if( displayType.equalsIgnoreCase(INPUT_CHECK) ) { // check box;
                ViewGroup vListCheckbox = vInput.findViewById(R.id.vListChectbox);
                boolean isCheck = false;
                // values is cleared first so repeated submits do not pile up entries; checking
                // options A and C stores [A, C] in box order, and if no box is checked the row
                // fails.
                booking.values.clear();
                for(int j=0; j<vListCheckbox.getChildCount();j++){
                    CheckBox check = (CheckBox) vListCheckbox.getChildAt(j);
                    if(check.isChecked()) {
                        isCheck = true;
                        booking.values.add(check.getText().toString());
                    }
                }

                if( !isCheck ){
                    setErrorMsg(vInput, R.string.m_valid_checkbox);
                    vListCheckbox.requestFocus();
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }
            }
            else if( displayType.equalsIgnoreCase(INPUT_SELECT) ) { // select
                final Spinner spinner = vInput.findViewById(R.id.spinner);
                // Position 0 is the placeholder row added in updateServiceParam, so it counts as
                // no selection.
                if(spinner.getSelectedItemPosition() == 0){
                    setErrorMsg(vInput, R.string.m_valid_radio);
                    spinner.requestFocus();
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }
                // The stored value is the selected option's toString, the same text the spinner
                // showed.
                booking.value = spinner.getSelectedItem().toString();
            }
            else if( displayType.equalsIgnoreCase(INPUT_DPERIOD) ) { // date period
                // values is filled in order, start date then end date, and each date must be
                // picked and pass validWithToday. The start may equal the end but may not be after
                // it: start 20 with end 20 passes, while start 21 with end 20 fails.
                booking.values.clear();

                KzDateInput inputDayFrom = vInput.findViewById(R.id.inputDayFrom);
                boolean isSelect = false;
                if (inputDayFrom.getDateValue()> 0 ) {
                    booking.values.add(inputDayFrom.getDateValue()+"");
                    isSelect = true;
                }
                if(!isSelect) {
                    setErrorMsg(vInput, R.string.m_valid_period_time);
                    return false;
                }
                else if ( !KZDateUtils.validWithToday(inputDayFrom.getDateValue()) ){
                    setErrorMsg(vInput, R.string.m_valid_period_date2);
                    return false;
                }
                isSelect = false;

                KzDateInput inputDayTo = vInput.findViewById(R.id.inputDayTo);
                if ( inputDayTo.getDateValue() > 0 ) {
                    booking.values.add(inputDayTo.getDateValue()+"");
                    isSelect = true;
                }
                if(!isSelect) {
                    setErrorMsg(vInput, R.string.m_valid_period_date);
                    return false;
                }
                else if ( !KZDateUtils.validWithToday(inputDayTo.getDateValue()) ){
                    setErrorMsg(vInput, R.string.m_valid_period_date2);
                    return false;
                }
                else if ( inputDayFrom.getDateValue() > inputDayTo.getDateValue() ){
                    setErrorMsg(vInput, R.string.m_valid_period_date1);
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }
            }
            else if( displayType.equalsIgnoreCase(INPUT_TPERIOD) ) { // time period
                // Filled the same way as the date period, start time then end time, with each
                // required to be non-empty; the two times are not compared.
                booking.values.clear();
                KzTimeInput inputTimeFrom = vInput.findViewById(R.id.inputTimeFrom);
                boolean isSelect = false;
                if (!TextUtils.isEmpty(inputTimeFrom.getTime())) { // time
                    booking.values.add(inputTimeFrom.getTime());
                    isSelect = true;
                }

                if( !isSelect) {
                    setErrorMsg(vInput, R.string.m_valid_period_time);
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }
                isSelect = false;

                KzTimeInput inputTimeTo = vInput.findViewById(R.id.inputTimeTo);
                if (!TextUtils.isEmpty(inputTimeTo.getTime())) { // time
                    booking.values.add(inputTimeTo.getTime());
                    isSelect = true;
                }

                if( !isSelect) {
                    setErrorMsg(vInput, R.string.m_valid_period_time);
                    return false;
                }
                else {
                    setErrorMsg(vInput, 0);
                }

            }

            // Text and textarea rows use the same rule as INPUT_NO: the trimmed text must not be
            // empty, and it is stored in value.
            if( displayType.equalsIgnoreCase(INPUT_TEXT) ){ //text
                EditText input = vInput.findViewById(R.id.edtValuesInput);
                String val = input.getText().toString().trim();
                if(TextUtils.isEmpty(val)){
                    input.requestFocus();
                    input.setError(getString(R.string.m_valid_empty_text));
                    return false;
                }
                booking.value = val;
            }

            if( displayType.equalsIgnoreCase(INPUT_TEXT_AREA) ){ //textarea
                EditText input = vInput.findViewById(R.id.edtValuesInput);
                String val = input.getText().toString().trim();
                if(TextUtils.isEmpty(val)){
                    input.requestFocus();
                    input.setError(getString(R.string.m_valid_empty_text));
                    return false;
                }
                booking.value = val;
            }
        }
        return true;
    }

    /**
     * Builds a JSON array with one object per booking field that has data. Each object holds
     * service_id, field_id and an opts array of {id, val} entries. Free-form types use id 0,
     * choice types use the option id found from the stored text, and period types use the ids of
     * the first two options.
     */
    private String service_requirement(){
        JSONArray taskRequirement = new JSONArray();

        // Any exception stops the loop and is logged; objects already added are kept, and the note
        // below is still appended.
        try {
            for (BookingField item : _entity.booking_fields) {
                JSONObject service = new JSONObject();
                service.put("service_id", _entity.id);
                service.put("field_id", item.id);
                JSONArray jslistVal = new JSONArray();

                // One jsval object is shared by the single-entry types; check boxes and periods
                // build their own entries instead.
                JSONObject jsval = new JSONObject();
                if( item.display_type.equalsIgnoreCase(INPUT_NO) ){ //input no
                    jsval.put("id", 0);
                    // The number field and the date field send the numeric form from getIntValue
                    // rather than the stored string.
                    jsval.put("val", item.getIntValue());
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_DATE) ) { // date
                    jsval.put("id", 0);
                    jsval.put("val", item.getIntValue());
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_TIME) ) { // time
                    jsval.put("id", 0);
                    jsval.put("val", item.value);
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_RADIO) ) { // radio
                    // With an empty value an empty object is still put into opts, but the field
                    // object itself is only added when it has a value or values.
                    if (!TextUtils.isEmpty(item.value)) {
                        jsval.put("id", item.getOptioId(item.value));
                        jsval.put("val", item.value);
                    }
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_CHECK) ) { // check box
                    // One entry per checked label, in the order updateValueParam collected them.
                    for(String val : item.values) {
                        JSONObject jscases = new JSONObject();
                        jscases.put("id", item.getOptioId(val));
                        jscases.put("val", val);
                        jslistVal.put(jscases);
                    }
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_SELECT) ) { // select
                    jsval.put("id", item.getOptioId(item.value));
                    jsval.put("val", item.value);
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_DPERIOD) ) { // date period
                    // values holds two entries only when both dates passed validation, so a
                    // half-filled period is not sent. With fewer than two options, opts stays
                    // empty.
                    if(item.values.size() > 1 && item.listOption.size() > 1){
                        JSONObject jsfrom = new JSONObject();
                        String val = item.values.get(0);
                        // The from entry takes the first option's id and the to entry the
                        // second's, matching how updateServiceParam labels the two inputs.
                        // That is why both counts are checked above.
                        jsfrom.put("id", item.listOption.get(0).id);
                        jsfrom.put("val", item.getIntValue(val));
                        jslistVal.put(jsfrom);

                        JSONObject jsto = new JSONObject();
                        String val2 = item.values.get(1);
                        jsto.put("id", item.listOption.get(1).id);
                        jsto.put("val", item.getIntValue(val2));
                        jslistVal.put(jsto);
                    }
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_TPERIOD) ) { // time period
                    if(item.values.size() > 1 && item.listOption.size() > 1){
                        JSONObject jsfrom = new JSONObject();
                        String val = item.values.get(0);
                        jsfrom.put("id", item.listOption.get(0).id);
                        jsfrom.put("val", val);
                        jslistVal.put(jsfrom);

                        JSONObject jsto = new JSONObject();
                        String val2 = item.values.get(1);
                        jsto.put("id", item.listOption.get(1).id);
                        jsto.put("val", val2);
                        jslistVal.put(jsto);
                    }
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_TEXT) ) { // text
                    jsval.put("id", 0);
                    jsval.put("val", item.value);
                    jslistVal.put(jsval);
                }
                else if( item.display_type.equalsIgnoreCase(INPUT_TEXT_AREA) ) { // textarea
                    jsval.put("id", 0);
                    jsval.put("val", item.value);
                    jslistVal.put(jsval);
                }
                service.put("opts", jslistVal);
                // Only fields that received a value or at least one entry in values reach the
                // request; a field object built without either is dropped.
                if(!TextUtils.isEmpty(item.value)) taskRequirement.put(service);
                if(item.values.size()>0) taskRequirement.put(service);
            }
        }
        catch (Exception ex){
            LogUtils.error(ex);
        }

        // The note is appended last as a pseudo-field with field_id 0 and a single entry of id 0,
        // and only when the trimmed text is not empty.
        String strNote = edtNote.getText().toString().trim();
        if(!TextUtils.isEmpty(strNote)){
            try {
                JSONObject service = new JSONObject();
                service.put("service_id", _entity.id);
                service.put("field_id", 0);

                JSONArray jslistVal = new JSONArray();
                JSONObject jsval = new JSONObject();
                jsval.put("id", 0);
                jsval.put("val", strNote);
                jslistVal.put(jsval);

                service.put("opts", jslistVal);
                taskRequirement.put(service);
            }
            catch (Exception ex){

            }
        }

        // The full request JSON is logged at error level before it is returned.
        LogUtils.error("taskRequirement:"+taskRequirement.toString());
        return taskRequirement.toString();
    }

    /**
     * Validates first, shows the loading dialog, then picks an endpoint: local sends the service
     * id with the JSON requirement, remote cart services send the service, company and user ids,
     * and remote non-cart services send those ids plus the JSON. Every response and failure path
     * hides the loading dialog.
     */
    private void sendRegist(){

        // Nothing is sent and no loading dialog appears when validation fails; the failing row or
        // the company error is already showing.
        if(!validData()) return;

        DialogHelper.showLoading(getActivity());

        Retrofit retrofit = ApiHelper.getProfitStringClient();
        RetrofitAPI service = retrofit.create(RetrofitAPI.class);
        Call<String> call;
        if(_isLocal){
            // Local mode always sends the serialized requirement, whether or not the service
            // allows a cart, and service_requirement runs on the calling thread before the request
            // is queued.
            call = service.services_local_regist_param(_serviceId, service_requirement());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DialogHelper.hideLoading();
                    if (response.code() == 200) {
                        LogUtils.error("result send:" + response.body());
                        String message = ApiResponse.getMessage(response.body());
                        // The screen closes only when the success body carries a message and
                        // the fragment is still attached. Otherwise the loading dialog is hidden
                        // and the form stays.
                        if(!TextUtils.isEmpty(message) && getActivity() != null){
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    }else{
                        LogUtils.debug("Response Fails!:");
                        DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.hideLoading();
                    LogUtils.error(""+call.toString());
                }
            });
            // Returning here keeps the remote branches below from also sending.
            return;
        }

        if(_entity.allowCart) {
            // company and user are dereferenced without checks; in remote mode validData has
            // already returned false when either is null.
            call = service.services_support_regist(_serviceId, company.getId(), user.id);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DialogHelper.hideLoading();
                    if (response.code() == 200) {
                        LogUtils.error("result send:" + response.body());
                        String message = ApiResponse.getMessage(response.body());
                        if(!TextUtils.isEmpty(message) && getActivity() != null){
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    }else{
                        LogUtils.debug("Response Fails!:");
                        DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    DialogHelper.hideLoading();
                    LogUtils.error(""+call.toString());
                }
            });
        }
        else {
            // The booking values were written by updateValueParam during validData, so the JSON
            // built here reflects what the user just entered.
            String param = service_requirement();
            call = service.services_support_regist_param(_serviceId, company.getId(), user.id, param);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DialogHelper.hideLoading();
                    if (response.code() == 200) {
                        LogUtils.error("result send:" + response.body());
                        String message = ApiResponse.getMessage(response.body());
                        if(!TextUtils.isEmpty(message) && getActivity() != null){
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    }else{
                        LogUtils.debug("Response Fails!:");
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure only hides the loading dialog and logs, so the form stays
                    // open for another attempt.
                    DialogHelper.hideLoading();
                    LogUtils.error(""+call.toString());
                }
            });
        }
    }
}
