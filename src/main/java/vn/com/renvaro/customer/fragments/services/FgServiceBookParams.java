/*
 * Builds a booking form from one service's list of booking fields, checks what the user enters,
 * and either sends the answers to the server or stores them in the local cart. onViewLoaded adds
 * one child to vList per field and tags each usable block with the field's display type.
 * updateValue walks those children by index, validates them and writes the answers back onto the
 * same BookingField objects. service_requirement turns those answers plus the free-text note into
 * a JSON array, which bookService posts and cart_requirement merges with the saved cart. Both
 * buttons run updateValue first and go on only when it succeeds, because the JSON builders read
 * only what it wrote.
 */
package vn.com.renvaro.customer.fragments.services;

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

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogConfirmSevice;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.models.BookingField;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.KzCheckBox;
import vn.com.renvaro.customer.ui.KzDateInput;
import vn.com.renvaro.customer.ui.KzRadioButton;
import vn.com.renvaro.customer.ui.KzTimeInput;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

/**
 * Fragment that holds the booking form. The service must be set through getIns before onViewLoaded
 * runs; otherwise the form stays empty and the two buttons get no click handlers here.
 */
public class FgServiceBookParams extends KzFragment {

    /**
     * Display-type strings, matched ignoring case, against BookingField.display_type. The same
     * strings become view tags, so updateValue can tell what kind of block each child of vList is.
     * Types not listed here get no input.
     */
    public static final String INPUT_NO = "input_no";
    public static final String INPUT_RADIO = "Radio";
    public static final String INPUT_DATE = "input_date";
    public static final String INPUT_TPERIOD = "input_hour_opts";// case: select time from -> to
    public static final String INPUT_DPERIOD = "input_date_opts";// case: select date from -> to
    public static final String INPUT_TIME = "input_hour";
    public static final String INPUT_CHECK = "Checkbox";
    public static final String INPUT_SELECT = "select";


    /**
     * Factory that puts the service straight into a field of the new instance; nothing is placed
     * in the fragment's arguments.
     */
    public static FgServiceBookParams getIns(KZService entity) {
        FgServiceBookParams fragment = new FgServiceBookParams();
        fragment._entity = entity;
        return fragment;
    }

    /**
     * Service being booked. Its booking_fields list drives both the form layout and the index
     * pairing used by updateValue, and its fields receive the user's answers.
     */
    KZService _entity;
    EditText edtNote;
    /**
     * Container whose child at index i belongs to booking_fields[i]. That child is a tagged input
     * block for a known type, or an untagged placeholder otherwise.
     */
    LinearLayout vList;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_service_book_params;
    }

    DialogConfirmSevice dlg;

    @Override
    public void onViewLoaded() {
        // Looked up before the null check, so these two fields are set whether or not a service
        // was given.
        edtNote = (EditText) gViewById(R.id.edtBookNote);
        vList = (LinearLayout) gViewById(R.id.vListParam);

        // Without a service nothing below runs: the titles, the button handlers and the field list
        // are all skipped.
        if (_entity == null) {
            return;
        }

        // The label text is followed by the service name wrapped in <b> and passed through
        // Html.fromHtml, so only the name shows in bold. Any markup inside the name is rendered as
        // markup too.
        String strServiceName = getString(R.string.s_service_name) + " <b>" + _entity.name + "</b>";
        ViewHelper.setText(rootView, R.id.tvServiceName, Html.fromHtml(strServiceName));
        String strServiceCode = getString(R.string.s_service_code) + " <b>" + _entity.code + "</b>";
        ViewHelper.setText(rootView, R.id.tvServiceCode, Html.fromHtml(strServiceCode));

        // Direct booking. Validation runs first, and the request is sent only if every field
        // passes; on failure updateValue has already marked the field that failed.
        stClickOnView(R.id.btServiceBook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateValue()) {
                    return;
                }
                bookService();
            }
        });

        stClickOnView(R.id.btBookContinue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateValue()) {
                    return;
                }

                // Unlike btServiceBook, this path sends nothing: it stores the requirement JSON
                // and the service locally and leaves the screen. The stored array carries the
                // requirements of every service in the cart, this service's replacing its own.
                AppSettings.saveServiceParam(getContext(), cart_requirement());

                // Saves this service as used. It then reloads the static usedServices list from
                // storage so it matches what was just saved, and sets needRefreshData before
                // leaving the screen.
                AppSettings.saveUseService(getContext(), _entity);
                AppSettings.usedServices = AppSettings.getUsedService(getContext());
                AppSettings.needRefreshData = true;

                getActivity().onBackPressed();
            }
        });

        // Clearing first keeps the one-child-per-field pairing correct if the view is loaded again
        // for the same fragment.
        vList.removeAllViews();
        LogUtils.error("params:" + _entity.booking_fields.size());
        for (final BookingField item : _entity.booking_fields) {
            // A fresh copy of the shared layout, which holds the blocks for the input types, is
            // inflated for every field. Only the block matching display_type is taken out of it;
            // the rest are dropped along with viewItem.
            ViewGroup viewItem = (ViewGroup) ViewHelper.getViewFromLayoutResId(getContext(),
                    R.layout.customer_v_input_param);
            // display_type must not be null here, since equalsIgnoreCase is called on it. Matching
            // ignores case, so "radio" or "RADIO" also picks the radio block.
            if (item.display_type.equalsIgnoreCase(INPUT_NO)) {
                //case 1: number
                View vInputNo = viewItem.findViewById(R.id.vInputNo);
                TextView tvParamName = (TextView) vInputNo.findViewById(R.id.tvParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vInputNo.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                // A view can have only one parent, so the block is detached from the inflated
                // layout before it is added to vList; addView would throw otherwise.
                viewItem.removeView(vInputNo);

                // The tag is the only thing updateValue uses to decide how to read this block.
                vInputNo.setTag(INPUT_NO);

                vList.addView(vInputNo);
            } else if (item.display_type.equalsIgnoreCase(INPUT_RADIO)) {
                //case 2: list select
                View vRadio = viewItem.findViewById(R.id.vInputRadio);

                TextView tvParamName = (TextView) vRadio.findViewById(R.id.tvRadioParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vRadio.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                // Radio buttons are built from the option names, in list order. The text of the
                // chosen button later becomes the field's value.
                RadioGroup rdGroup = (RadioGroup) vRadio.findViewById(R.id.rdGroup);
                rdGroup.removeAllViews();
                for (BookingField.FieldOption opt : item.listOption) {
                    KzRadioButton rdDemo = new KzRadioButton(getContext());
                    rdDemo.setText(opt.name);
                    rdGroup.addView(rdDemo);
                }

                viewItem.removeView(vRadio);
                vRadio.setTag(INPUT_RADIO);
                vList.addView(vRadio);
            } else if (item.display_type.equalsIgnoreCase(INPUT_DATE)) {
                //case 3: Date picker
                View vInputDate = viewItem.findViewById(R.id.vInputDate);

                TextView tvParamName = (TextView) vInputDate.findViewById(R.id.tvDateParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vInputDate.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                viewItem.removeView(vInputDate);
                vInputDate.setTag(INPUT_DATE);
                vList.addView(vInputDate);
            } else if (item.display_type.equalsIgnoreCase(INPUT_TIME)) {
                //case 4: Time picker
                View vInputTime = viewItem.findViewById(R.id.vInputHour);

                TextView tvParamName = (TextView) vInputTime.findViewById(R.id.tvHourParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vInputTime.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                viewItem.removeView(vInputTime);
                vInputTime.setTag(INPUT_TIME);
                vList.addView(vInputTime);
            } else if (item.display_type.equalsIgnoreCase(INPUT_CHECK)) {
                //case 5: checkbox list
                View vCheckBox = viewItem.findViewById(R.id.vInputCheckbox);

                TextView tvParamName = (TextView) vCheckBox.findViewById(R.id.tvCheckboxParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vCheckBox.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                // Checkboxes are built from the option names; updateValue later collects the text
                // of every ticked box.
                ViewGroup vListCheckBox = (ViewGroup) vCheckBox.findViewById(R.id.vListChectbox);
                vListCheckBox.removeAllViews();
                for (BookingField.FieldOption opt : item.listOption) {
                    KzCheckBox checkBox = new KzCheckBox(getContext());
                    checkBox.setText(opt.name);
                    vListCheckBox.addView(checkBox);
                }

                viewItem.removeView(vCheckBox);
                vCheckBox.setTag(INPUT_CHECK);
                vList.addView(vCheckBox);
            } else if (item.display_type.equalsIgnoreCase(INPUT_SELECT)) {
                //case 6: Combo box
                View vSelect = viewItem.findViewById(R.id.vInputSelect);

                TextView tvParamName = (TextView) vSelect.findViewById(R.id.tvSelectParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vSelect.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                final Spinner spinner = (Spinner) vSelect.findViewById(R.id.spinner);
                final TextView tvValue = (TextView) vSelect.findViewById(R.id.tvSelectValue);
                tvValue.setHint(item.name);
                // The option list must not be empty here. If its first entry is not named after
                // the field, addOption is called with index 0 and the field's name, giving a
                // prompt entry. That call changes item.listOption itself, and this check stops a
                // second insert when the view is built again. updateValue treats position 0 as no
                // choice.
                if (!item.listOption.get(0).name.equalsIgnoreCase(item.name)) {
                    item.addOption(0, item.name, 0);
                }

                ArrayAdapter<BookingField.FieldOption> dataAdapter = new ArrayAdapter<>(getContext(),
                        android.R.layout.simple_spinner_item, item.listOption);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Mirrors the spinner choice into tvValue. An option whose name equals the field's
                // name clears the text, so the hint (the field name) shows; any other option shows
                // its own name.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (item.listOption.get(position).name.equalsIgnoreCase(item.name)) {
                            tvValue.setText("");
                        } else {
                            tvValue.setText(item.listOption.get(position).name);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The listener is attached before the adapter, so any selection event fired once
                // the adapter is set is already handled.
                spinner.setAdapter(dataAdapter);

                // The visible value is only a label; tapping it opens the spinner's drop-down
                // through performClick.
                tvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spinner.performClick();
                    }
                });

                viewItem.removeView(vSelect);
                vSelect.setTag(INPUT_SELECT);
                vList.addView(vSelect);

            } else if (item.display_type.equalsIgnoreCase(INPUT_DPERIOD)) {
                //case 7: date period
                View vDatePeriod = viewItem.findViewById(R.id.vInputDatePeriod);
                TextView tvParamName = (TextView) vDatePeriod.findViewById(R.id.tvDPeriodParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vDatePeriod.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                KzDateInput inputDayFrom = (KzDateInput) vDatePeriod.findViewById(R.id.inputDayFrom);
                KzDateInput inputDayTo = (KzDateInput) vDatePeriod.findViewById(R.id.inputDayTo);

                // The first two options name the two ends and become the labels and hints of the
                // from and to inputs. With fewer than two options the layout's own labels stay,
                // and no hints are set here.
                if (item.listOption.size() >= 2) {
                    BookingField.FieldOption date1 = item.listOption.get(0);
                    ViewHelper.setText(vDatePeriod, R.id.tvDateFrom, date1.name);
                    inputDayFrom.setHint(date1.name);

                    BookingField.FieldOption date2 = item.listOption.get(1);
                    ViewHelper.setText(vDatePeriod, R.id.tvDateTo, date2.name);
                    inputDayTo.setHint(date2.name);
                }

                viewItem.removeView(vDatePeriod);
                vDatePeriod.setTag(INPUT_DPERIOD);
                vList.addView(vDatePeriod);


            } else if (item.display_type.equalsIgnoreCase(INPUT_TPERIOD)) {
                //case 8: time period
                View vTimePeriod = viewItem.findViewById(R.id.vInputTimePeriod);
                TextView tvParamName = (TextView) vTimePeriod.findViewById(R.id.tvTPeriodParamName);
                tvParamName.setText(item.name + ":");
                TextView tvError = (TextView) vTimePeriod.findViewById(R.id.tvError);
                if (tvError != null) {
                    tvError.setVisibility(View.GONE);
                }

                KzTimeInput inputTimeFrom = (KzTimeInput) vTimePeriod.findViewById(R.id.inputTimeFrom);
                KzTimeInput inputTimeTo = (KzTimeInput) vTimePeriod.findViewById(R.id.inputTimeTo);

                // Works like the date period: options 0 and 1 label the from and to time inputs
                // when both exist.
                if (item.listOption.size() >= 2) {
                    BookingField.FieldOption time1 = item.listOption.get(0);
                    ViewHelper.setText(vTimePeriod, R.id.tvHourFrom, time1.name);
                    inputTimeFrom.setHint(time1.name);

                    BookingField.FieldOption time2 = item.listOption.get(1);
                    ViewHelper.setText(vTimePeriod, R.id.tvHourTo, time2.name);
                    inputTimeTo.setHint(time2.name);
                }

                viewItem.removeView(vTimePeriod);
                vTimePeriod.setTag(INPUT_TPERIOD);
                vList.addView(vTimePeriod);
            } else {
                // Untagged placeholder keeps child i paired with booking_fields[i].
                vList.addView(new View(getContext()));
            }
        }
    }

    /**
     * Shows or hides the block's own tvError. A value of 0 hides it; any other value is taken as a
     * string resource id and shown. A block without a tvError view is left unchanged.
     */
    public void setErrorMsg(View vigrView, int msg_error_id) {
        TextView tvError = (TextView) vigrView.findViewById(R.id.tvError);
        if (tvError != null) {
            if (msg_error_id == 0) {
                tvError.setVisibility(View.GONE);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(msg_error_id));
            }
        }
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(),
                getString(R.string.ab_service_param));
    }

    /**
     * Reads every tagged block in vList, checks it, and copies the answer onto the matching
     * BookingField: value for single answers, values for multi-part ones. It stops at the first
     * failing block and returns false after marking it. Fields before that block keep their new
     * answers and later ones keep their old ones. Returns true when no block fails, including for
     * an empty form.
     */
    public boolean updateValue() {
        int nSize = vList.getChildCount();
        for (int i = 0; i < nSize; i++) {
            // Index i pairs the child with its field. This holds because onViewLoaded adds exactly
            // one child per field, in order.
            BookingField item = _entity.booking_fields.get(i);
            View vItem = vList.getChildAt(i);
            // Placeholders for unknown display types carry no tag and are skipped, so those fields
            // keep whatever value they already had.
            if (vItem.getTag() == null) {
                continue;
            }
            String strTag = vItem.getTag().toString();
            if (strTag.equalsIgnoreCase(INPUT_NO)) {
                EditText editText = (EditText) vItem.findViewById(R.id.edtValuesInput);
                String strValues = editText.getText().toString().trim();
                // Empty text after trimming is rejected. The error is shown with EditText.setError
                // on the input itself rather than through the block's tvError.
                if (TextUtils.isEmpty(strValues)) {
                    editText.requestFocus();
                    editText.setError(getString(R.string.m_valid_empty_text));
                    return false;
                }
                item.value = strValues;
            } else if (strTag.equalsIgnoreCase(INPUT_DATE)) {
                KzDateInput kzDateInput = (KzDateInput) vItem.findViewById(R.id.inputDate);
                // A date value of zero or below means nothing was picked. A picked date must also
                // pass KZDateUtils.validWithToday, and it is then stored as its decimal string;
                // for example 12345 becomes "12345".
                if (kzDateInput.getDateValue() <= 0) {
                    setErrorMsg(vItem, R.string.m_valid_empty_date);
                    return false;
                } else if (!KZDateUtils.validWithToday(kzDateInput.getDateValue())) {
                    setErrorMsg(vItem, R.string.m_valid_period_date2);
                    return false;
                } else {
                    setErrorMsg(vItem, 0);
                }
                item.value = kzDateInput.getDateValue() + "";
            } else if (strTag.equalsIgnoreCase(INPUT_TIME)) {
                KzTimeInput kzTimeInput = (KzTimeInput) vItem.findViewById(R.id.inputTime);
                if (TextUtils.isEmpty(kzTimeInput.getTime())) {
                    setErrorMsg(vItem, R.string.m_valid_empty_time);
                    return false;
                } else {
                    setErrorMsg(vItem, 0);
                }
                item.value = kzTimeInput.getTime();
            } else if (strTag.equalsIgnoreCase(INPUT_RADIO)) {
                RadioGroup radioGroup = (RadioGroup) vItem.findViewById(R.id.rdGroup);
                int nSelectId = radioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no button is checked; any id of zero or
                // below is treated as no choice.
                if (nSelectId <= 0) {
                    radioGroup.requestFocus();
                    setErrorMsg(vItem, R.string.m_valid_radio);
                    return false;
                }
                RadioButton selectedValue = (RadioButton) radioGroup.findViewById(nSelectId);
                // The stored value is the button's text, which is the option name;
                // service_requirement maps that name back to an option id.
                item.value = selectedValue.getText().toString();
                setErrorMsg(vItem, 0);
            } else if (strTag.equalsIgnoreCase(INPUT_CHECK)) {
                ViewGroup vList2 = (ViewGroup) vItem.findViewById(R.id.vListChectbox);
                boolean isSelected = false;
                // values is rebuilt from scratch on each call, so boxes unticked since an earlier
                // attempt disappear. Each ticked box adds its text in display order, and at least
                // one box must be ticked. Example: options A, B and C with B and C ticked give
                // values ["B","C"].
                item.values.clear();
                for (int k = 0; k < vList2.getChildCount(); k++) {
                    CheckBox rad = (CheckBox) vList2.getChildAt(k);
                    if (rad.isChecked()) {
                        isSelected = true;
                        item.values.add(rad.getText().toString());
                    }
                }
                if (!isSelected) {
                    setErrorMsg(vItem, R.string.m_valid_checkbox);
                    vList2.requestFocus();
                    return false;
                }
                setErrorMsg(vItem, 0);
            } else if (strTag.equalsIgnoreCase(INPUT_SELECT)) {
                Spinner spinner = (Spinner) vItem.findViewById(R.id.spinner);
                // Position 0 holds the prompt entry, or the first real option when its name
                // already equals the field's name, so it counts as no choice. The stored value is
                // the selected item's toString.
                if (spinner.getSelectedItemPosition() == 0) {
                    setErrorMsg(vItem, R.string.m_valid_radio);
                    spinner.requestFocus();
                    return false;
                }
                setErrorMsg(vItem, 0);
                item.value = spinner.getSelectedItem().toString();
            } else if (strTag.equalsIgnoreCase(INPUT_DPERIOD)) {
                // Both ends are required. Each present end is appended to values before the next
                // check, so a failure can leave values holding only the start. On success values
                // is [from, to] as decimal strings.
                item.values.clear();
                //date from
                boolean isSelected = false;
                KzDateInput kzDateInput = (KzDateInput) vItem.findViewById(R.id.inputDayFrom);
                if (kzDateInput.getDateValue() > 0) {
                    isSelected = true;
                    item.values.add(kzDateInput.getDateValue() + "");
                }
                if (!isSelected) {
                    setErrorMsg(vItem, R.string.m_valid_period_time);
                    return false;
                } else if (!KZDateUtils.validWithToday(kzDateInput.getDateValue())) {
                    setErrorMsg(vItem, R.string.m_valid_period_date2);
                    return false;
                }

                //date to
                isSelected = false;
                KzDateInput kzDateTo = (KzDateInput) vItem.findViewById(R.id.inputDayTo);
                if (kzDateTo.getDateValue() > 0) {
                    isSelected = true;
                    item.values.add(kzDateTo.getDateValue() + "");
                }
                if (!isSelected) {
                    setErrorMsg(vItem, R.string.m_valid_period_date);
                    return false;
                } else if (!KZDateUtils.validWithToday(kzDateTo.getDateValue())) {
                    setErrorMsg(vItem, R.string.m_valid_period_date2);
                    return false;
                }

                // The start may equal the end but may not be later. For example, from 20 with to
                // 10 fails with m_valid_period_date1, while from 10 with to 10 passes.
                if (kzDateInput.getDateValue() > kzDateTo.getDateValue()) {
                    setErrorMsg(vItem, R.string.m_valid_period_date1);
                    return false;
                } else {
                    setErrorMsg(vItem, 0);
                }

            } else if (strTag.equalsIgnoreCase(INPUT_TPERIOD)) {
                // Both times must be non-empty. On success values is [from, to] holding the
                // inputs' time strings.
                item.values.clear();
                //time from
                boolean isSelected = false;
                KzTimeInput inputTimeFrom = (KzTimeInput) vItem.findViewById(R.id.inputTimeFrom);
                if (!TextUtils.isEmpty(inputTimeFrom.getTime())) {
                    isSelected = true;
                    item.values.add(inputTimeFrom.getTime());
                }
                if (!isSelected) {
                    setErrorMsg(vItem, R.string.m_valid_period_time);
                    return false;
                } else {
                    setErrorMsg(vItem, 0);
                }

                //time to
                isSelected = false;
                KzTimeInput inputTimeTo = (KzTimeInput) vItem.findViewById(R.id.inputTimeTo);
                if (!TextUtils.isEmpty(inputTimeTo.getTime())) {
                    isSelected = true;
                    item.values.add(inputTimeTo.getTime());
                }
                if (!isSelected) {
                    setErrorMsg(vItem, R.string.m_valid_period_time);
                    return false;
                } else {
                    setErrorMsg(vItem, 0);
                }
            }
        }


        return true;
    }

    /**
     * Serialises the answers stored on the booking fields into a JSON array string of objects
     * shaped {"service_id", "field_id", "opts": [{"id", "val"}]}, plus one object for the note. It
     * reads only what updateValue wrote. If building an entry throws, the loop stops there, the
     * error is logged and the entries gathered so far are kept.
     */
    private String service_requirement() {
        JSONArray requirements = new JSONArray();
        try {
            for (BookingField item : _entity.booking_fields) {
                JSONObject jrequ = new JSONObject();
                jrequ.put("service_id", _entity.id);
                jrequ.put("field_id", item.id);
                JSONArray jopts = new JSONArray();
                JSONObject jopt = new JSONObject();
                // Number and date answers go through getIntValue, while a single time answer is
                // sent as its raw string. All three use option id 0.
                if (item.display_type.equalsIgnoreCase(INPUT_NO)) {
                    jopt.put("id", 0);
                    jopt.put("val", item.getIntValue());
                    jopts.put(jopt);
                } else if (item.display_type.equalsIgnoreCase(INPUT_DATE)) {
                    jopt.put("id", 0);
                    jopt.put("val", item.getIntValue());
                    jopts.put(jopt);
                } else if (item.display_type.equalsIgnoreCase(INPUT_TIME)) {
                    jopt.put("id", 0);
                    jopt.put("val", item.value);
                    jopts.put(jopt);
                } else if (item.display_type.equalsIgnoreCase(INPUT_RADIO)) {
                    // A radio field without a value still gets one empty opt object. The field is
                    // then left out below unless its values list has entries.
                    if (!TextUtils.isEmpty(item.value)) {
                        jopt.put("id", item.getOptioId(item.value));
                        jopt.put("val", item.value);
                    }
                    jopts.put(jopt);
                } else if (item.display_type.equalsIgnoreCase(INPUT_CHECK)) {
                    // Adds one opt per ticked box, each id looked up from the box text. Example:
                    // ticked "B" and "C" give two opts whose ids come from getOptioId("B") and
                    // getOptioId("C").
                    for (String strItem : item.values) {
                        JSONObject jCheck = new JSONObject();
                        jCheck.put("id", item.getOptioId(strItem));
                        jCheck.put("val", strItem);
                        jopts.put(jCheck);
                    }
                } else if (item.display_type.equalsIgnoreCase(INPUT_SELECT)) {
                    jopt.put("id", item.getOptioId(item.value));
                    jopt.put("val", item.value);
                    jopts.put(jopt);
                } else if (item.display_type.equalsIgnoreCase(INPUT_DPERIOD)) {
                    // Both ends are needed; with fewer than two collected values, or fewer than two
                    // options, opts stays empty.
                    // Ids come from options 0 and 1 in the same order as the values.
                    if (item.values.size() > 1 && item.listOption.size() > 1) {
                        JSONObject jPeriod1 = new JSONObject();
                        String val = item.values.get(0);
                        jPeriod1.put("id", item.listOption.get(0).id);
                        jPeriod1.put("val", item.getIntValue(val));
                        jopts.put(jPeriod1);

                        JSONObject jPeriod2 = new JSONObject();
                        String val2 = item.values.get(1);
                        jPeriod2.put("id", item.listOption.get(1).id);
                        jPeriod2.put("val", item.getIntValue(val2));
                        jopts.put(jPeriod2);
                    }


                } else if (item.display_type.equalsIgnoreCase(INPUT_TPERIOD)) {
                    // Works like the date period above, but the two values are sent as raw time
                    // strings instead of going through getIntValue.
                    if (item.values.size() > 1 && item.listOption.size() > 1) {
                        JSONObject jPeriod1 = new JSONObject();
                        String val = item.values.get(0);
                        jPeriod1.put("id", item.listOption.get(0).id);
                        jPeriod1.put("val", val);
                        jopts.put(jPeriod1);

                        JSONObject jPeriod2 = new JSONObject();
                        String val2 = item.values.get(1);
                        jPeriod2.put("id", item.listOption.get(1).id);
                        jPeriod2.put("val", val2);
                        jopts.put(jPeriod2);
                    }

                }
                jrequ.put("opts", jopts);
                // A field is included only if it has an answer: a non-empty value or at least one
                // entry in values. Fields that were never filled drop out here.
                if (!TextUtils.isEmpty(item.value)) {
                    requirements.put(jrequ);
                }
                if (item.values.size() > 0) {
                    requirements.put(jrequ);
                }
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
        //other
        String strNote = edtNote.getText().toString().trim();

        // When present, the trimmed free-text note is added as an extra entry with field_id 0 and
        // option id 0. A failure while building it is ignored, and the note is then missing.
        if (!TextUtils.isEmpty(strNote)) {
            //add other
            try {
                JSONObject jrequ = new JSONObject();
                jrequ.put("service_id", _entity.id);
                jrequ.put("field_id", 0);

                JSONArray jopts = new JSONArray();
                JSONObject jopt = new JSONObject();
                jopt.put("id", 0);
                jopt.put("val", strNote);
                jopts.put(jopt);

                jrequ.put("opts", jopts);
                requirements.put(jrequ);
            } catch (Exception e) {

            }

        }

        LogUtils.error("requirement:" + requirements.toString());

        return requirements.toString();
    }

    /**
     * Returns this service's fresh requirements followed by the saved requirements of other
     * services. Any parse error falls back to this service's requirements alone, leaving the saved
     * entries out of the result.
     */
    private String cart_requirement() {
        String requirement = service_requirement();
        try {
            JSONArray requirements = new JSONArray(requirement);
            String saved = AppSettings.getServiceParam(getContext());
            // A null or empty saved value is read as an empty array, so the first save stores only
            // this service's entries.
            JSONArray savedRequirements = new JSONArray(TextUtils.isEmpty(saved) ? "[]" : saved);
            for (int i = 0; i < savedRequirements.length(); i++) {
                KZService service = new KZService();
                service.id = savedRequirements.getJSONObject(i).getInt("service_id");
                // A throwaway KZService carrying only the id is built so that hasUsed is called on
                // an object with that id. Example: with saved entries for services 3 and 5 and
                // _entity.id 3, the old entries for 3 are dropped in favour of the fresh ones. The
                // entries for 5 are kept only if hasUsed is true for it.
                if (service.id != _entity.id && service.hasUsed()) {
                    requirements.put(savedRequirements.get(i));
                }
            }
            return requirements.toString();
        } catch (Exception ex) {
            LogUtils.error(ex);
            return requirement;
        }
    }

    /**
     * Posts the service id and the requirement JSON through Retrofit. The call is asynchronous,
     * and each callback hides the loading dialog shown here first.
     */
    private void bookService() {
        DialogHelper.showLoading(getContext());
        String service_id = _entity.id + "";
        if (TextUtils.isEmpty(service_id)) {
            return;
        }
        String requirement = service_requirement();
        ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .book_service_param(service_id, requirement)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call,
                                           Response<String> response) {
                        DialogHelper.hideLoading();
                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, takes the alert branch. For a 2xx response Retrofit's errorBody()
                        // is null, so a 204 ends in the fallback alert showing "204".
                        if (response.code() == 200) {
                            LogUtils.debug("Response successfull!:");

                            LogUtils.error("result book :" + response.body());

                            // Marks the dashboard for refresh, shows the server's message if there
                            // is one and a context still exists, then leaves the screen. The
                            // getContext and getActivity checks matter because the response can
                            // arrive after the fragment has been left.
                            AppSettings.needRefreshDashBoard = true;
                            String strMsg = ApiResponse.getMessage(response.body());
                            if (!TextUtils.isEmpty(strMsg) && getContext() != null) {
                                Toast.makeText(getContext(), strMsg, Toast.LENGTH_SHORT).show();
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else {
                            DialogHelper.hideLoading();
                            LogUtils.debug("Response Fails!:");
                            // If reading the error body throws, an alert with only the status code
                            // appears.
                            try {
                                DialogHelper.showAlert(getContext(),
                                        ApiResponse.getErrorMessage(response
                                                .errorBody().string()));
                            } catch (Exception e) {
                                DialogHelper.showAlert(getContext(), String.valueOf(response.code()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Failures where no HTTP response came back only hide the loading dialog
                        // and show the generic network alert.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlertNetworkFails(getContext());
                    }
                });

    }

}
