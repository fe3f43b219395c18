/*
 * Builds a form with one input per booking field of a service, checks what the user enters, and
 * sends the values as a JSON string to book the service. onViewLoaded inflates a template for each
 * field and keeps the piece that matches its display_type. It tags that piece with the type string
 * and appends it to vList, so the tag later tells updateValue how to read it. updateValue walks
 * the vList children in step with booking_fields and writes results into field.value or
 * field.values. service_requirement turns those into the request body, which bookService posts
 * before handling the reply. The service must be set through getIns before the view loads, and the
 * book button calls bookService only after updateValue returns true.
 */
package vn.com.renvaro.jv.fragments.services;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzFragment;
import vn.com.renvaro.jv.models.Service.BookingField;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.KzCheckBox;
import vn.com.renvaro.jv.ui.KzDateInput;
import vn.com.renvaro.jv.ui.KzRadioButton;
import vn.com.renvaro.jv.ui.KzTimeInput;

/**
 * Screen for entering booking parameters of one service; the layout comes from onGetRootLayoutId
 * and the inputs are built at runtime from the service's booking fields.
 */
public class FgServiceBookParams extends KzFragment {

    /**
     * The service being booked; only getIns sets it, and when it is null no inputs are built and
     * the book button does nothing.
     */
    KZService _entity;
    /**
     * Creates the fragment and stores the service straight into the field rather than into
     * fragment arguments.
     */
    public static FgServiceBookParams getIns(KZService service) {
        FgServiceBookParams fg = new FgServiceBookParams();
        fg._entity = service;
        return fg;
    }

    /**
     * edtNote holds an optional free-text note that service_requirement adds as an extra entry
     * with field_id 0; vList holds one child per booking field, in list order.
     */
    EditText edtNote;
    LinearLayout vList;

    @Override
    public void onViewLoaded() {

        edtNote = (EditText) gViewById(R.id.edtBookNote);
        vList = (LinearLayout) gViewById(R.id.vListParam);
        // Sends nothing unless a service is present and every input passes validation.
        stClickOnView(R.id.btServiceBook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(_entity == null || !updateValue()){
                    return;
                }
                bookService();
            }
        });
        // Only validates and writes the entered values into the KZService given to getIns, then
        // navigates back without sending any request.
        stClickOnView(R.id.btBookContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!updateValue()){
                    return;
                }
                getActivity().onBackPressed();
            }
        });
        if(_entity == null){
            return;
        }
        // Clears earlier children so that running onViewLoaded again does not stack duplicates and
        // break the child-index match with booking_fields.
        vList.removeAllViews();

        LogUtils.error("params:"+_entity.booking_fields.size());
        for (BookingField field : _entity.booking_fields) {
            // A fresh copy of the whole template is inflated for every field, and only the one
            // child that matches the type is kept.
            ViewGroup rootGroup = (ViewGroup) ViewHelper.getViewFromLayoutResId(getContext(), R.layout.v_input_param);

            // display_type is compared ignoring case, so for example "radio" matches INPUT_RADIO
            // ("Radio").
            if(field.display_type.equalsIgnoreCase(INPUT_NO)){
                View vParam = rootGroup.findViewById(R.id.vInputNo);
                TextView tvParamName = vParam.findViewById(R.id.tvParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }
                // The chosen piece is detached from the template root first, because a view can
                // have only one parent and addView would throw otherwise.
                rootGroup.removeView(vParam);
                // The tag holds the type constant, and updateValue reads it to pick how to extract
                // the value.
                vParam.setTag(INPUT_NO);
                vList.addView(vParam);
            }
            else if(field.display_type.equalsIgnoreCase(INPUT_RADIO)){
                View vParam = rootGroup.findViewById(R.id.vInputRadio);
                TextView tvParamName = vParam.findViewById(R.id.tvRadioParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }

                RadioGroup rdGroup = vParam.findViewById(R.id.rdGroup);
                // Removes any placeholder buttons from the layout, then adds one button per
                // option, labelled with the option name; that label is what updateValue stores as
                // the value.
                rdGroup.removeAllViews();
                for (BookingField.FieldOption option :field.listOption) {
                    KzRadioButton rd = new KzRadioButton(getContext());
                    rd.setText(option.name);
                    rdGroup.addView(rd);
                }
                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_RADIO);
                vList.addView(vParam);

            }
            else if(field.display_type.equalsIgnoreCase(INPUT_DATE)){
                View vParam = rootGroup.findViewById(R.id.vInputDate);
                TextView tvParamName = vParam.findViewById(R.id.tvDateParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }
                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_DATE);
                vList.addView(vParam);

            }
            else if(field.display_type.equalsIgnoreCase(INPUT_TIME)){
                View vParam = rootGroup.findViewById(R.id.vInputHour);
                TextView tvParamName = vParam.findViewById(R.id.tvHourParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }
                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_TIME);
                vList.addView(vParam);
            }
            else if(field.display_type.equalsIgnoreCase(INPUT_CHECK)){
                View vParam = rootGroup.findViewById(R.id.vInputCheckbox);
                TextView tvParamName = vParam.findViewById(R.id.tvCheckboxParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }
                // Here the tag is set before detaching, unlike the other branches; the order makes
                // no difference to the result.
                vParam.setTag(INPUT_CHECK);
                ViewGroup vListChectbox = vParam.findViewById(R.id.vListChectbox);
                vListChectbox.removeAllViews();
                // Adds one checkbox per option; the labels of the checked boxes become the entries
                // of field.values.
                for (BookingField.FieldOption option :field.listOption) {
                    KzCheckBox rd = new KzCheckBox(getContext());
                    rd.setText(option.name);
                    vListChectbox.addView(rd);
                }
                rootGroup.removeView(vParam);
                vList.addView(vParam);
            }
            else if(field.display_type.equalsIgnoreCase(INPUT_SELECT)){
                View vParam = rootGroup.findViewById(R.id.vInputSelect);
                TextView tvParamName = vParam.findViewById(R.id.tvSelectParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }

                Spinner spinner = vParam.findViewById(R.id.spinner);
                // The spinner shows each FieldOption through its toString(), and updateValue
                // stores that same string as the value.
                ArrayAdapter<BookingField.FieldOption> dataAdapter = new ArrayAdapter<BookingField.FieldOption>(getContext(),
                        android.R.layout.simple_spinner_item, field.listOption);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);

                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_SELECT);
                vList.addView(vParam);
            }

            else if(field.display_type.equalsIgnoreCase(INPUT_DPERIOD)){
                View vParam = rootGroup.findViewById(R.id.vInputDatePeriod);
                TextView tvParamName = vParam.findViewById(R.id.tvDPeriodParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }

                KzDateInput inputDate1 = vParam.findViewById(R.id.inputDayFrom);
                KzDateInput inputDate2 = vParam.findViewById(R.id.inputDayTo);

                // The first two options give the captions and hints for the from and to inputs;
                // with fewer than two options the layout's own texts remain, and
                // service_requirement then sends no period entries.
                if(field.listOption.size() >= 2){
                    BookingField.FieldOption op1 = field.listOption.get(0);
                    ViewHelper.setText(vParam, R.id.tvDateFrom, op1.name);
                    inputDate1.setHint(op1.name);

                    BookingField.FieldOption op2 = field.listOption.get(1);
                    ViewHelper.setText(vParam, R.id.tvDateTo, op2.name);
                    inputDate2.setHint(op2.name);
                }

                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_DPERIOD);
                vList.addView(vParam);
            }

            else if(field.display_type.equalsIgnoreCase(INPUT_TPERIOD)){
                View vParam = rootGroup.findViewById(R.id.vInputTimePeriod);
                TextView tvParamName = vParam.findViewById(R.id.tvTPeriodParamName);
                tvParamName.setText(field.name);
                TextView tvError = vParam.findViewById(R.id.tvError);
                if(tvError != null){
                    tvError.setVisibility(View.GONE);
                }

                KzTimeInput inputTime1 = vParam.findViewById(R.id.inputTimeFrom);
                KzTimeInput inputTime2 = vParam.findViewById(R.id.inputTimeTo);

                // Same scheme as the date period: option 0 labels the start time and option 1
                // labels the end time.
                if(field.listOption.size() >= 2){
                    BookingField.FieldOption op1 = field.listOption.get(0);
                    ViewHelper.setText(vParam, R.id.tvHourFrom, op1.name);
                    inputTime1.setHint(op1.name);
                    BookingField.FieldOption op2 = field.listOption.get(1);
                    ViewHelper.setText(vParam, R.id.tvHourTo, op2.name);
                    inputTime2.setHint(op2.name);
                }

                rootGroup.removeView(vParam);
                vParam.setTag(INPUT_TPERIOD);
                vList.addView(vParam);
            }
            else{
                // Unknown types get an empty untagged view so child indexes still match booking_fields.
                vList.addView(new View(getContext()));
            }

        }
    }

    /**
     * Shows the given string resource in the input's tvError, or hides it when strResId is 0,
     * which is never a valid resource id; inputs without a tvError view are left untouched.
     */
    public  void setErrorMsg(View vParamInput, int strResId){
        TextView tvError = vParamInput.findViewById(R.id.tvError);
        if(tvError != null){
            if(strResId == 0){
                tvError.setVisibility(View.GONE);
            }
            else{
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(strResId));
            }

        }
    }

    /**
     * These values are matched ignoring case against BookingField.display_type when the form is
     * built and against view tags when values are read back, so changing one affects both paths.
     */
    public static final String INPUT_NO = "input_no";
    public static final String INPUT_RADIO = "Radio";
    public static final String INPUT_DATE = "input_date";
    public static final String INPUT_TIME = "input_hour";
    public static final String INPUT_CHECK = "Checkbox";
    public static final String INPUT_SELECT = "select";
    public static final String INPUT_DPERIOD = "input_date_opts";
    public static final String INPUT_TPERIOD = "input_hour_opts";

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_service_param));
    }

    // Copies the entered values into the booking fields; returns false at the first invalid input.
    public boolean updateValue(){

        // Child i of vList is read as booking_fields[i], so this relies on onViewLoaded having
        // added exactly one view per field, in list order. A field whose display_type matches none
        // of the INPUT_ constants adds an empty untagged view, which is skipped here.
        for (int index = 0; index < vList.getChildCount(); index++){
            BookingField field = _entity.booking_fields.get(index);
            View vParamInput = vList.getChildAt(index);
            if(vParamInput.getTag() == null){
                continue;
            }
            // The tag is the INPUT_ constant set in onViewLoaded, so these branches mirror the
            // ones there.
            String inputType = vParamInput.getTag().toString();

            if(inputType.equalsIgnoreCase(INPUT_NO)){
                EditText edtValue = vParamInput.findViewById(R.id.edtValuesInput);
                // The text is trimmed, so input made only of spaces counts as empty; the trimmed
                // text is what gets stored.
                CharSequence value = edtValue.getText().toString().trim();
                if(TextUtils.isEmpty(value)){
                    edtValue.requestFocus();
                    // Plain number input reports its error on the EditText itself, not through
                    // tvError.
                    edtValue.setError(getString(R.string.m_valid_empty_text));
                    return false;
                }
                field.value = value+"";
            }
            else if(inputType.equalsIgnoreCase(INPUT_DATE)){
                KzDateInput inputDate = vParamInput.findViewById(R.id.inputDate);
                // A date value of zero or less means no date was picked; a picked value is stored
                // as its decimal string, e.g. 12345 becomes "12345".
                if(inputDate.getDateValue() <= 0){
                    setErrorMsg(vParamInput, R.string.m_valid_empty_date);
                    return false;
                }
                else{
                    setErrorMsg(vParamInput, 0);
                    field.value = inputDate.getDateValue()+"";
                }
            }
            else if(inputType.equalsIgnoreCase(INPUT_TIME)){
                KzTimeInput inputTime = vParamInput.findViewById(R.id.inputTime);
                // An empty time string means no time was chosen; otherwise the string is stored as
                // returned.
                if(TextUtils.isEmpty(inputTime.getTime())){
                    setErrorMsg(vParamInput, R.string.m_valid_empty_time);
                    return false;
                }
                else{
                    setErrorMsg(vParamInput, 0);
                    field.value = inputTime.getTime();
                }
            }
            else if(inputType.equalsIgnoreCase(INPUT_RADIO)){
                RadioGroup radioGroup = vParamInput.findViewById(R.id.rdGroup);
                int selectId = radioGroup.getCheckedRadioButtonId();
                // With no button checked the group reports -1, which fails this test.
                if(selectId <= 0){
                    setErrorMsg(vParamInput, R.string.m_valid_radio);
                    return false;
                }
                else{
                    // The stored value is the checked button's label, which service_requirement
                    // maps back to an option id through getOptioId.
                    RadioButton rdOption = radioGroup.findViewById(selectId);
                    field.value = rdOption.getText().toString();
                    setErrorMsg(vParamInput, 0);
                }

            }
            else if(inputType.equalsIgnoreCase(INPUT_CHECK)){
                ViewGroup vListChectbox = vParamInput.findViewById(R.id.vListChectbox);
                boolean hasCheck = false;
                // values is cleared first so repeated validation does not pile up entries; checked
                // labels are added in display order, e.g. options A, B, C with A and C checked
                // give [A, C].
                field.values.clear();
                for (int k = 0; k < vListChectbox.getChildCount(); k++) {
                    CheckBox checkBox = (CheckBox) vListChectbox.getChildAt(k);
                    if(checkBox.isChecked()){
                        hasCheck = true;
                        field.values.add(checkBox.getText().toString());
                    }
                }
                if(hasCheck){
                    setErrorMsg(vParamInput, 0);
                }
                else{
                    setErrorMsg(vParamInput, R.string.m_valid_checkbox);
                    return false;
                }
            }
            else if(inputType.equalsIgnoreCase(INPUT_SELECT)){
                Spinner spinner = vParamInput.findViewById(R.id.spinner);
                // No error message is set for this type; it stores the string of whichever option
                // is selected.
                field.value = spinner.getSelectedItem().toString();
            }
            else if(inputType.equalsIgnoreCase(INPUT_DPERIOD)){
                // values is cleared, then the start is added before the end, so index 0 is the
                // start and index 1 the end, the order service_requirement reads them in.
                field.values.clear();
                KzDateInput inputDate1 = vParamInput.findViewById(R.id.inputDayFrom);
                boolean hasOk = false;
                if(inputDate1.getDateValue() > 0){
                    hasOk = true;
                    field.values.add(inputDate1.getDateValue()+"");
                }
                // If the start is missing, validation stops before the end is checked; if only the
                // end is missing, values keeps just the start when false is returned.
                if(!hasOk){
                    setErrorMsg(vParamInput, R.string.m_valid_period_time);
                    return false;
                }
                else{
                    setErrorMsg(vParamInput, 0);
                }

                KzDateInput inputDate2 = vParamInput.findViewById(R.id.inputDayTo);
                hasOk = false;
                if(inputDate2.getDateValue() > 0){
                    hasOk = true;
                    field.values.add(inputDate2.getDateValue()+"");
                }
                if(!hasOk){
                    setErrorMsg(vParamInput, R.string.m_valid_period_date);
                    return false;
                }

            }

            else if(inputType.equalsIgnoreCase(INPUT_TPERIOD)){
                // Same two-step order as the date period: start time at index 0, end time at index
                // 1, and a failure on either stops validation.
                field.values.clear();
                KzTimeInput inputTime1 = vParamInput.findViewById(R.id.inputTimeFrom);

                boolean hasOk = false;
                if(!TextUtils.isEmpty(inputTime1.getTime())){
                    hasOk = true;
                    field.values.add(inputTime1.getTime());
                }
                if(!hasOk){
                    setErrorMsg(vParamInput, R.string.m_valid_period_time);
                    return false;
                }
                else{
                    setErrorMsg(vParamInput, 0);
                }
                KzTimeInput inputTime2 = vParamInput.findViewById(R.id.inputTimeTo);
                hasOk = false;
                if(!TextUtils.isEmpty(inputTime2.getTime())){
                    hasOk = true;
                    field.values.add(inputTime2.getTime());
                }
                if(!hasOk){
                    setErrorMsg(vParamInput, R.string.m_valid_period_time);
                    return false;
                }
                else{
                    setErrorMsg(vParamInput, 0);
                }
            }

        }

        service_requirement();

        return true;
    }

    List<View> viewParams = new ArrayList<>();

    // Builds the JSON array of field values (plus the optional note) sent with the booking.
    private String service_requirement(){

        // Each field becomes an object with service_id, field_id and an opts array of {id, val}
        // pairs.
        JSONArray arr = new JSONArray();
        try {

            for (BookingField field: _entity.booking_fields) {
                JSONObject obj = new JSONObject();

                obj.put("service_id", _entity.id);
                obj.put("field_id", field.id);

                JSONArray opts = new JSONArray();
                JSONObject opt = new JSONObject();

                // Number and date fields send option id 0, with val taken from
                // field.getIntValue().
                if(field.display_type.equalsIgnoreCase(INPUT_NO)){
                    opt.put("id", 0);
                    opt.put("val", field.getIntValue());
                    opts.put(opt);
                }
                else if(field.display_type.equalsIgnoreCase(INPUT_DATE)){
                    opt.put("id", 0);
                    opt.put("val", field.getIntValue());
                    opts.put(opt);
                }
                else if(field.display_type.equalsIgnoreCase(INPUT_TIME)){
                    // Time is sent with option id 0 and the stored time string as val.
                    opt.put("id", 0);
                    opt.put("val", field.value);
                    opts.put(opt);
                }
                else if(field.display_type.equalsIgnoreCase(INPUT_RADIO)){
                    // The option id is looked up from the stored label; when the value is empty,
                    // opts gets one empty object.
                    if(!TextUtils.isEmpty(field.value)){
                        opt.put("id", field.getOptioId(field.value));
                        opt.put("val", field.value);
                    }
                    opts.put(opt);
                }
                else if(field.display_type.equalsIgnoreCase(INPUT_CHECK)){
                    // Each checked label adds one opts entry, e.g. values [A, C] give two entries,
                    // each with the id found by getOptioId.
                    for (String id : field.values) {
                        JSONObject opt1 = new JSONObject();
                        opt1.put("id", field.getOptioId(id));
                        opt1.put("val", id);
                        opts.put(opt1);
                    }
                }
                else if(field.display_type.equalsIgnoreCase(INPUT_SELECT)){
                    // Select sends the id found for the stored option string together with that
                    // string.
                    opt.put("id", field.getOptioId(field.value));
                    opt.put("val", field.value);
                    opts.put(opt);
                }

                else if(field.display_type.equalsIgnoreCase(INPUT_DPERIOD)){
                    // Example entry for a date period:
                    // {"service_id":5,"field_id":9,"opts":[{"id":11,"val":from},{"id":12,"val":to}]}.
                    // With fewer than two values, or fewer than two options, opts stays empty.
                    if(field.values.size() > 1 && field.listOption.size() > 1){
                        JSONObject optd1 = new JSONObject();
                        String dfrom = field.values.get(0);
                        // The period ids come from the first two options, which is why both counts
                        // are checked above.
                        optd1.put("id", field.listOption.get(0).id);
                        optd1.put("val", field.getIntValue(dfrom));
                        opts.put(optd1);
                        JSONObject optd2 = new JSONObject();
                        String dto = field.values.get(1);
                        optd2.put("id", field.listOption.get(1).id);
                        optd2.put("val", field.getIntValue(dto));
                        opts.put(optd2);
                    }
                }

                else if(field.display_type.equalsIgnoreCase(INPUT_TPERIOD)){
                    // Time periods use the ids of the first two options like date periods do, but
                    // send the stored strings without conversion.
                    if(field.values.size() > 1 && field.listOption.size() > 1){
                        JSONObject optt1 = new JSONObject();
                        String tfrom = field.values.get(0);
                        optt1.put("id", field.listOption.get(0).id);
                        optt1.put("val", tfrom);
                        opts.put(optt1);
                        JSONObject optt2 = new JSONObject();
                        String tto = field.values.get(1);
                        optt2.put("id", field.listOption.get(1).id);
                        optt2.put("val", tto);
                        opts.put(optt2);
                    }
                }

                obj.put("opts", opts);

                // Fields with neither an entered value nor any values are left out of the array.
                if(!TextUtils.isEmpty(field.value)){
                    arr.put(obj);
                }
                if(field.values.size() > 0){
                    arr.put(obj);
                }

            }

        } catch (Exception e) {
            LogUtils.error(e);
        }

        // The note is added last as field_id 0 with a single option id 0; an empty or
        // whitespace-only note is not sent.
        CharSequence cmNote = edtNote.getText().toString().trim();
        if(!TextUtils.isEmpty(cmNote)){
            try {
                JSONObject obj = new JSONObject();

                obj.put("service_id", _entity.id);
                obj.put("field_id", 0);

                JSONArray opts = new JSONArray();
                JSONObject opt = new JSONObject();

                opt.put("id", 0);
                opt.put("val", cmNote+"");
                opts.put(opt);

                obj.put("opts", opts);
                arr.put(obj);

            } catch (Exception e) {
            }

        }
        // Logs the finished JSON before returning it.
        LogUtils.error("taskRequirement:"+arr.toString());
        return arr.toString();
    }

    /**
     * Posts the service id and the requirement JSON, then reports the outcome to the user.
     */
    private void bookService(){

        // The loading dialog opens here and is hidden in both the response and the failure
        // callbacks.
        DialogHelper.showLoading(getContext());
        String strTaskSeviceId = _entity.id+"";
        if(TextUtils.isEmpty(strTaskSeviceId)){
            return;
        }
        // Rebuilds the JSON from the values that updateValue just wrote into the booking fields.
        String taskRequirement = service_requirement();

        // The call is enqueued asynchronously, and Retrofit on Android delivers these callbacks on
        // the main thread.
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call2 = api.book_service_param(strTaskSeviceId, taskRequirement);
        call2.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                DialogHelper.hideLoading();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch.
                if(response.code() == 200){
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result book :"+response.body());
                    // Sets the shared AppSettings.needRefreshData flag, shows the server's message
                    // if there is one, and leaves the screen.
                    AppSettings.needRefreshData = true;
                    String message = ApiResponse.getMessage(response.body());
                    // The fragment may already be detached when the reply arrives, so context and
                    // activity are checked before use.
                    if(!TextUtils.isEmpty(message) && getContext() != null){
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    if(getActivity() != null){
                        getActivity().onBackPressed();
                    }
                }
                else{
                    DialogHelper.hideLoading();
                    LogUtils.debug("Response Fails!:");
                    try {
                        // Reads the error body as text and shows the message extracted from it;
                        // any exception while reading or showing it is ignored.
                        String errorMsg = response.errorBody().string();
                        DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(errorMsg));
                    } catch (Exception e) {
                    }

                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                // Called for network or conversion failures, which get a generic network alert
                // instead of a server message.
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });


    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_service_book_params;
    }

}
