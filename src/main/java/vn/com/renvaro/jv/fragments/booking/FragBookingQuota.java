/*
 * Loads a price quote for a booking, turns it into an editable form, and posts the finished quote
 * back to the server. onViewLoaded reads the booking item from the arguments and hides the root
 * view. It then calls getBookingDetail, whose asynchronous response stores mServiceQuota and calls
 * parseDataToLayout to build one card per service plus the elimination and payment sections.
 * Listeners on each card write that service's amount and quantity into a per-service JSONObject
 * kept in jsonArray and set the service's final price. Each change to a card's price text triggers
 * updatePriceView, which recomputes the totals with 10% tax. The send button checks the selections
 * and the entries in jsonArray, then posts the ids, totals, payment JSON and optional date, and
 * closes the activity on success.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityBooking;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZBaseItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzOpt;
import vn.com.renvaro.jv.models.Service.KzPaymentsItem;
import vn.com.renvaro.jv.models.Service.KzPriceServiceModel;
import vn.com.renvaro.jv.models.Service.KzRequirementModel;
import vn.com.renvaro.jv.models.Service.KzServiceQuoteDetail;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

/**
 * The apiInterface used for both requests is inherited, as are the layout and view-loaded hooks
 * overridden below.
 */
public class FragBookingQuota extends VFFragment {

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_service_list)
    LinearLayout layoutServiceList;
    @BindView(R.id.btn_eliminate)
    ImageButton btnEliminate;
    @BindView(R.id.layout_elimination_content)
    LinearLayout layoutEliminationContent;
    @BindView(R.id.layout_elimination)
    LinearLayout layoutElimination;

    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.btn_payment)
    ImageButton btnPayment;
    @BindView(R.id.layout_payment_content)
    LinearLayout layoutPaymentContent;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_service_amount)
    TextView tvServiceAmount;

    @BindView(R.id.btn_send_service)
    Button btnSendService;

    @BindView(R.id.edt_date)
    KzRegularTView edtDate;
    @BindView(R.id.v_datebutton)
    FrameLayout v_datebutton;

    /**
     * Sum of every service's final price, recomputed from scratch by updatePriceView and sent as
     * the untaxed amount.
     */
    long mTotal = 0;
    /**
     * mTotal times 1.1; it is truncated to long when posted.
     */
    double mTotalWithTax = 0;
    /**
     * Ten percent of mTotal; it is truncated to long when posted.
     */
    double mTax = 0;
    /**
     * Payment JSON string that is posted. It comes from paymentArr when that array is non-empty at
     * send time, or otherwise from the string returned by the price-setup screen in
     * onActivityResult.
     */
    String jsonPayment = "";

    /**
     * Booking read from the arguments; while it is null, getBookingDetail returns at once and the
     * form is never shown.
     */
    private KzServiceListItem mBookingItem;
    /**
     * Reassigned once per service in parseDataToLayout. Each service's views capture their own
     * object through view tags, so after the loop this field holds only the last service's object.
     */
    JSONObject jobService;
    /**
     * Holds the per-service JSON objects, each with id, amount and qnty, added through
     * Utility.putById with the service id. It is validated entry by entry and posted as a string.
     */
    JSONArray jsonArray;
    /**
     * Payment selection built by the payment radio buttons. The first method fills it with one id
     * object; any other method resets it to empty.
     */
    JSONArray paymentArr;

    private KzServiceQuoteDetail mServiceQuota;
    private String mServiceCode = "";
    /**
     * Both collapsible sections start expanded, matching the down-arrow state in the toggle
     * handlers.
     */
    private boolean isEliminateOpen = true;
    private boolean isPaymentOpen = true;
    /**
     * Selected date in seconds, which is why it is multiplied by 1000 before it is used as a
     * millisecond time. A value of 0 means no date and is posted as null.
     */
    private long _date = 0;

    /**
     * Text size in sp for the views created in code.
     */
    private int fontDefault = 14;

    /**
     * The arguments are expected to carry the booking under IntentHelper.KEY_SERVICE_DATA;
     * otherwise nothing loads.
     */
    public static FragBookingQuota newInstance(Bundle args) {
        FragBookingQuota fragment = new FragBookingQuota();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fragment_service_quota;
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // The title resource is formatted with the service code.
        String name = getString(R.string.text_quote_price_title, mServiceCode);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), name);
    }

    @Override
    public void onViewLoaded() {
        // Both the null check and the key check are needed, because getSerializable on a missing
        // key would leave mBookingItem unset anyway, and getArguments may be null.
        if (getArguments() != null && getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
            mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
        }
        // The arrays must exist before any listener or send handler runs, because both read them
        // without null checks.
        jsonArray = new JSONArray();
        paymentArr = new JSONArray();
        // Stays hidden until parseDataToLayout finishes building the form.
        layoutRoot.setVisibility(View.GONE);
        getBookingDetail();
        setListener();
    }

    public void setListener() {
        // Opens the picker at the date already in the field, converted from seconds to
        // milliseconds, or at the current time when the field is empty.
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentDate = System.currentTimeMillis();
                if (!StringUtils.isEmpty(edtDate.getText().toString())) {
                    _date = KZDateUtils.getDate(edtDate.getText().toString());
                    currentDate = _date * 1000;
                }
                DialogHelper.showDatePicker(getContext(), currentDate, edtDate);
            }
        });

        // Same behaviour as tapping the date field itself, so either view opens the picker.
        v_datebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentDate = System.currentTimeMillis();
                if (!StringUtils.isEmpty(edtDate.getText().toString())) {
                    _date = KZDateUtils.getDate(edtDate.getText().toString());
                    currentDate = _date * 1000;
                }
                DialogHelper.showDatePicker(getContext(), currentDate, edtDate);
            }
        });

        // Validation runs in a fixed order, and each failure shows an alert and stops. First a
        // payment method must be chosen, then at least one service must be selected, then every
        // jsonArray entry needs a non-empty amount and qnty. Only after all checks pass is the
        // request sent.
        btnSendService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mServiceQuota == null) return;
                String strEliminates = "";
                for (KZBaseItem elimination : mServiceQuota.getEliminates()) {
                    if (elimination.isSelected()) {
                        // For example, selected elimination ids 3 and 7 build "3,7,", and the
                        // trailing comma is cut to give "3,7". If none are selected, an empty
                        // string is sent.
                        strEliminates += (elimination.getId() + ",");
                    }
                }
                if (!TextUtils.isEmpty(strEliminates)) {
                    strEliminates = strEliminates.substring(0, strEliminates.length() - 1);
                }

                // The last selected payment wins
                String strPayment = "";
                for (KzPaymentsItem payment : mServiceQuota.getPayments()) {
                    if (payment.isSeleted()) {
                        strPayment = "" + payment.getId();
                    }
                }

                if (TextUtils.isEmpty(strPayment)) {
                    DialogHelper.showAlert(getContext(), getString(R.string.text_payment_method_error));
                    return;
                }

                // When paymentArr is empty, meaning a method other than the first was picked,
                // jsonPayment keeps the string delivered by onActivityResult.
                if (paymentArr.length() > 0) {
                    jsonPayment = paymentArr.toString();
                }

                // A service becomes selected only when one of its price radio buttons is tapped.
                boolean checkedService = false;
                for (KzServiceListItem serviceListItem : mServiceQuota.getServices()) {
                    if (serviceListItem.isIsSelected() == true) {
                        checkedService = true;
                        break;
                    }
                }

                if (!checkedService) {
                    DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_error));
                    return;
                }
                // Re-read here so that a date typed or picked after the last picker opening is
                // used; an empty field leaves _date unchanged.
                if (!StringUtils.isEmpty(edtDate.getText().toString())) {
                    _date = KZDateUtils.getDate(edtDate.getText().toString());
                }

                // A missing key and an empty string are treated alike. A JSONException aborts the
                // send with no alert.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (obj.has("amount")) {
                            if (StringUtils.isEmpty(obj.getString("amount"))) {
                                DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_amount_error));
                                return;
                            }
                        } else {
                            DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_amount_error));
                            return;
                        }
                        if (obj.has("qnty")) {
                            if (StringUtils.isEmpty(obj.getString("qnty"))) {
                                DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_qnty_error));
                                return;
                            }
                        } else {
                            DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_qnty_error));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Loading is hidden in both callbacks, so the indicator closes on success, on
                // error and on network failure.
                DialogHelper.showLoading(getActivity());
                // The payment id string is parsed to int; it was built from a single id, so it
                // holds no separator.
                apiInterface.postBookingQuota(mBookingItem.getId(),
                        AppSettings.currentLocale,
                        mBookingItem.getProcessors().getProcessId(),
                        mBookingItem.getProcessors().getTaskId(),
                        mTotal,
                        (long) mTax, 10, (long) mTotalWithTax, strEliminates, Integer.parseInt(strPayment),
                        jsonPayment, jsonArray.toString(), _date != 0 ? Long.valueOf(_date) : null
                ).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        DialogHelper.hideLoading();
                        // On success the reloadService flag is set, the server message is shown
                        // and the activity closes, but only if the fragment is still attached.
                        if (response.code() == 200) {
                            AppSettings.reloadService = true;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        } else if (response.code() == 401) {
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                // The error body is read once and passed to Utility.getError; any
                                // failure while reading it is only logged.
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                        DialogHelper.hideLoading();
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Each tap flips the flag. Collapsing hides the content and shows the right arrow;
        // expanding does the reverse.
        layoutElimination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEliminateOpen) {
                    isEliminateOpen = false;
                    layoutEliminationContent.setVisibility(View.GONE);
                    btnEliminate.setImageResource(R.drawable.ic_right_white);
                } else {
                    isEliminateOpen = true;
                    layoutEliminationContent.setVisibility(View.VISIBLE);
                    btnEliminate.setImageResource(R.drawable.ic_down_white);
                }
            }
        });

        // Same toggle pattern as the elimination section, with its own flag.
        layoutPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaymentOpen) {
                    isPaymentOpen = false;
                    layoutPaymentContent.setVisibility(View.GONE);
                    btnPayment.setImageResource(R.drawable.ic_right_white);
                } else {
                    isPaymentOpen = true;
                    layoutPaymentContent.setVisibility(View.VISIBLE);
                    btnPayment.setImageResource(R.drawable.ic_down_white);
                }
            }
        });

        // Tapping the background dismisses the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
    }

    /**
     * Fetches the quote for the booking in the current locale. Only a 200 response stores the body
     * and builds the layout; other codes leave mServiceQuota null, so the send button does
     * nothing.
     */
    public void getBookingDetail() {
        if (mBookingItem == null) return;
        DialogHelper.showLoading(getActivity());
        apiInterface.getBookingQuota(mBookingItem.getId(), AppSettings.currentLocale)
                .enqueue(new Callback<KzServiceQuoteDetail>() {
                    @Override
                    public void onResponse(Call<KzServiceQuoteDetail> call, Response<KzServiceQuoteDetail> response) {
                        DialogHelper.hideLoading();
                        if (response.code() == 200) {
                            mServiceQuota = response.body();
                            parseDataToLayout();
                        } else if (response.code() == 401) {
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                String error = response.errorBody().string();
                                LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + error);
                                // The error body is expected to be a JSON object with a message
                                // field; if parsing fails, the exception is only logged and no
                                // alert appears.
                                error = new JSONObject(error).getString("message");
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<KzServiceQuoteDetail> call, Throwable t) {
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * Recomputes the totals from every service's final price, not just the one that changed. For
     * example, final prices of 100000 and 50000 give mTotal 150000, tax 15000 and a total of
     * 165000.
     */
    public void updatePriceView() {
        mTotal = 0;
        // Relies on mServiceQuota being loaded, which holds because this is only reached through
        // watchers created in parseDataToLayout.
        for (KzServiceListItem serviceListItem : mServiceQuota.getServices()) {
            mTotal += serviceListItem.getServiceFinalPrice();
        }
        mTax = mTotal * 0.1;
        mTotalWithTax = mTotal * 1.1;

        tvTax.setText(Utility.formatCurrency(mTax));
        tvServiceAmount.setText(Utility.formatCurrency(mTotal));
        tvTotalAmount.setText(Utility.formatCurrency(mTotalWithTax));
    }

    /**
     * Request code 100 matches the price-setup screen started by the payment radio buttons. Its
     * KEY_CONTENT string becomes the posted payment JSON whenever paymentArr is empty at send
     * time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            jsonPayment = data.getStringExtra(IntentHelper.KEY_CONTENT);
        }
    }

    /**
     * Formats a numeric string with US comma grouping and no decimals, rounding the fraction. For
     * example, "1234567.6" gives "1,234,568". A non-numeric input throws NumberFormatException.
     */
    public static String doubleToStringNoDecimal(String doubleStr) {
        Double d = Double.parseDouble(doubleStr);
        DecimalFormat formatter = (DecimalFormat) NumberFormat
                .getInstance(Locale.US);
        formatter.applyPattern("###,###,###,###,###");
        return formatter.format(d);
    }

    /**
     * Builds three independent sections, each skipped when its list is null, and makes the root
     * visible at the end. Old views are removed first, so calling it again does not duplicate
     * rows.
     */
    public void parseDataToLayout() {
        if (mServiceQuota == null) return;

        if (mServiceQuota.getServices() != null) {
            layoutServiceList.removeAllViews();
            for (KzServiceListItem service : mServiceQuota.getServices()) {
                // One object per service, created with only the id. It is shared through tags by
                // that service's amount field, quantity field and fixed-price buttons, so every
                // edit for the service writes into the same object.
                jobService = new JSONObject();
                try {
                    jobService.put("id", service.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                View view = getLayoutInflater().inflate(R.layout.view_booking_service, null);
                TextView tvServiceCode = (TextView) view.findViewById(R.id.tv_service_code);
                tvServiceCode.setText(service.getCode() + " - " + service.getName());
                LinearLayout layoutRequirement = (LinearLayout) view.findViewById(R.id.layout_requirement);
                LinearLayout layoutRequirementContent = (LinearLayout) view.findViewById(R.id.layout_requirement_content);

                // One params object is shared by all requirement and note rows of this service:
                // full width with 10dp side margins and a 5dp top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(Utility.convertDpToPx(10, getActivity()),
                        Utility.convertDpToPx(5, getActivity()),
                        Utility.convertDpToPx(10, getActivity()),
                        0);

                layoutRequirementContent.removeAllViews();
                // A service without requirements hides the whole requirement block, including the
                // note row.
                if (service.getRequirements() == null) {
                    layoutRequirement.setVisibility(View.GONE);
                } else {
                    layoutRequirement.setVisibility(View.VISIBLE);
                    for (KzRequirementModel requirement : service.getRequirements()) {
                        TextView tvContent = new TextView(getActivity());
                        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvContent.setTypeface(AppSettings.regularFont);
                        tvContent.setTextColor(getResources().getColor(R.color.black));
                        tvContent.setLayoutParams(layoutParams);
                        String text = "- " + requirement.getName() + ": ";

                        // The display type decides the row format. Date values are second
                        // timestamps, multiplied by 1000 before formatting.
                        if (requirement.getDisplayType().equals("input_date")) {
                            text += KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(0).getVal())
                                    * 1000);
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                        } else if (requirement.getDisplayType().equals("input_date_opts")) {
                            if (requirement.getOpts().get(0) != null) {
                                text += KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(0).getVal())
                                        * 1000);
                            }
                            if (requirement.getOpts().get(1) != null) {
                                text += (" - " + KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(1).getVal())
                                        * 1000));
                            }
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                        } else if (requirement.getDisplayType().equals("input_hour_opts")) {
                            if (requirement.getOpts().get(0) != null) {
                                text += requirement.getOpts().get(0).getVal();
                            }
                            if (requirement.getOpts().get(1) != null) {
                                text += (" - " + requirement.getOpts().get(1).getVal());
                            }
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                        } else if (requirement.getDisplayType().equals("radio") || requirement.getDisplayType().equals("select")) {
                            if (requirement.getOpts().get(0) != null) {
                                text += requirement.getOpts().get(0).getName();
                            }
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                        } else if (requirement.getDisplayType().equals("checkbox") || requirement.getDisplayType().equals("select_multiple")) {
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                            for (KzOpt opt : requirement.getOpts()) {
                                View item_checkbox = getLayoutInflater().inflate(R.layout.item_checkbox_checked, null);
                                TextView tvChecked = (TextView) item_checkbox.findViewById(R.id.tv_checked);
                                tvChecked.setText(opt.getName());
                                layoutRequirementContent.addView(item_checkbox);
                            }
                        } else {
                            // Any other display type shows the first option's raw value.
                            text += requirement.getOpts().get(0).getVal();
                            tvContent.setText(text);
                            layoutRequirementContent.addView(tvContent);
                        }
                    }

                    // Added only when requirements exist, because this sits inside the non-null
                    // branch.
                    if (service.getNoted() != null) {
                        TextView tvContent = new TextView(getActivity());
                        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvContent.setTypeface(AppSettings.regularFont);
                        tvContent.setTextColor(getResources().getColor(R.color.black));
                        tvContent.setLayoutParams(layoutParams);
                        String text = "- "+getString(R.string.text_note)+" " + service.getNoted();
                        tvContent.setText(text);
                        layoutRequirementContent.addView(tvContent);
                    }
                }

                final TextView tvServicePrice = (TextView) view.findViewById(R.id.tv_service_price);
                LinearLayout layoutServicePrices = (LinearLayout) view.findViewById(R.id.layout_service_prices);
                final EditText edtAmount = (EditText) view.findViewById(R.id.edt_amount);
                // The tag links the field back to this service's JSON object for the watchers and
                // the other-price button.
                edtAmount.setTag(jobService);
                edtAmount.setTypeface(AppSettings.regularFont);
                final EditText edtQuantity = (EditText) view.findViewById(R.id.edt_quantity);
                edtQuantity.setTag(jobService);
                edtQuantity.setTypeface(AppSettings.regularFont);

                // One radio group per service holds its fixed prices and a final "other price"
                // choice, so only one can be checked at a time.
                final RadioGroup rdgServicePrices = new RadioGroup(getActivity());
                rdgServicePrices.setOrientation(RadioGroup.VERTICAL);
                rdgServicePrices.removeAllViews();
                if (service.getPrices() != null) {
                    for (final KzPriceServiceModel mPrice : service.getPrices()) {
                        final RadioButton rdbServicePrice = new RadioButton(getActivity());
                        // Quantity 1 shows "amount / 1 unit" and a larger quantity shows "amount
                        // from N units"; a quantity below 1 leaves the label empty.
                        if (mPrice.getQnty() == 1) {
                            rdbServicePrice.setText(Utility.formatCurrency(mPrice.getAmount().intValue()) + " / " + mPrice.getQnty() + " " + mPrice.getUnits().getName());
                        } else if (mPrice.getQnty() > 1) {
                            rdbServicePrice.setText(Utility.formatCurrency(mPrice.getAmount().intValue()) + " " + getString(R.string.text_from) + " " + mPrice.getQnty() + " " + mPrice.getUnits().getName());
                        }
                        rdbServicePrice.setTag(mPrice.getId());
                        rdbServicePrice.setTypeface(AppSettings.regularFont);
                        rdbServicePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        rdgServicePrices.addView(rdbServicePrice);
                        // This replaces the price-id tag set above; the click handler casts the
                        // tag to JSONObject, so this must stay the last tag set.
                        rdbServicePrice.setTag(jobService);
                        rdbServicePrice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    service.setIsSelected(true);
                                    edtQuantity.setInputType(InputType.TYPE_NULL);
                                    edtAmount.setInputType(InputType.TYPE_NULL);
                                    JSONObject obj = (JSONObject) v.getTag();
                                    obj.put("amount", mPrice.getAmount());
                                    obj.put("qnty", mPrice.getQnty());
                                    edtAmount.setText("" + mPrice.getAmount());
                                    edtQuantity.setText("" + mPrice.getQnty());
                                    service.resetPrice();
                                    mPrice.setSelected(true);

                                    long price = 0;
                                    // The final price is quantity times amount, with "," and "."
                                    // removed because the amount watcher may already have
                                    // regrouped the field.
                                    price = Long.parseLong(edtQuantity.getText().toString().trim()) * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    service.setServiceFinalPrice(price);
                                    tvServicePrice.setText(Utility.formatCurrency(price));

                                    // Stores or replaces this service's object in jsonArray under
                                    // the service id, so it is validated and posted.
                                    Utility.putById(jsonArray, service.getId(), obj);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // The "other price" choice unlocks both fields for numeric entry. It recomputes
                // the price only when both fields already have text, and it registers the
                // service's object in jsonArray even when the fields are empty; the send
                // validation then rejects the missing values.
                RadioButton rdbServicePrice = new RadioButton(getActivity());
                rdbServicePrice.setText(getString(R.string.text_other_price));
                rdbServicePrice.setTypeface(AppSettings.regularFont);
                rdbServicePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                rdgServicePrices.addView(rdbServicePrice);
                rdbServicePrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        service.setIsSelected(true);
                        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                        edtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if (!edtQuantity.getText().toString().trim().isEmpty()
                                && !edtAmount.getText().toString().trim().isEmpty()) {
                            long price = 0;
                            price = Long.parseLong(edtQuantity.getText().toString().trim()) * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                            service.setServiceFinalPrice(price);
                            tvServicePrice.setText(Utility.formatCurrency(price));
                        }

                        JSONObject obj = (JSONObject) edtAmount.getTag();
                        Utility.putById(jsonArray, service.getId(), obj);
                    }
                });
                layoutServicePrices.addView(rdgServicePrices);

                // The watcher removes itself before rewriting the field and re-adds itself at the
                // end, so setting the formatted text does not call it again. The stored amount has
                // its separators stripped. For example, with quantity 2, typing "50,000" stores
                // "50000" and sets the final price to 100000.
                TextWatcher tw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        edtAmount.removeTextChangedListener(this);
                        JSONObject obj = (JSONObject) edtAmount.getTag();
                        try {
                            obj.put("amount", edtAmount.getText().toString().replace(",", "").replace(".", ""));
                            long price = 0;
                            // An empty amount resets the final price to 0 and shows the no-money
                            // text. If only the quantity is empty, the price becomes 0 but is
                            // still formatted.
                            if (editable.toString().isEmpty()) {
                                service.setServiceFinalPrice(0);
                                tvServicePrice.setText(R.string.text_no_money);
                            } else {
                                if (!edtQuantity.getText().toString().trim().isEmpty()) {
                                    price = Long.parseLong(edtQuantity.getText().toString().trim()) * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                }
                                service.setServiceFinalPrice(price);
                                tvServicePrice.setText(Utility.formatCurrency(price));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reformat the amount with grouping separators without re-triggering this watcher
                        String value = edtAmount.getText().toString().replace(",", "").replace(".", "");
                        if (value != null && !value.equals("")) {
                            double parsed = Double.parseDouble(value);
                            String formatted = Utility.formatNumber(parsed);
                            edtAmount.setText(formatted);
                            edtAmount.setSelection(edtAmount.getText().toString().length());
                        }
                        edtAmount.addTextChangedListener(this);
                    }
                };

                edtAmount.addTextChangedListener(tw);
                // Stores the raw quantity text, which the send validation checks for emptiness. A
                // non-empty quantity is also parsed into the service's count; the amount has its
                // separators stripped before multiplying.
                edtQuantity.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        JSONObject obj = (JSONObject) edtQuantity.getTag();
                        try {
                            obj.put("qnty", edtQuantity.getText().toString());
                            long price = 0;
                            if (edtQuantity.getText().toString().isEmpty()) {
                                service.setNumService(0);
                                service.setServiceFinalPrice(0);
                                tvServicePrice.setText(R.string.text_no_money);
                            } else {
                                if (!edtAmount.getText().toString().trim().isEmpty()) {
                                    price = Long.parseLong(edtQuantity.getText().toString().trim()) * Long.parseLong(edtAmount.getText().toString().trim().replace(".", "").replace(",", ""));
                                }
                                service.setNumService(Integer.parseInt(edtQuantity.getText().toString()));
                                service.setServiceFinalPrice(price);
                                tvServicePrice.setText(Utility.formatCurrency(price));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Every change to a service's price text recomputes the overall totals, which is
                // how the per-service edits reach the summary.
                tvServicePrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        updatePriceView();
                    }
                });

                layoutServiceList.addView(view);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10dp bottom margin separates consecutive service cards.
                layoutParams1.setMargins(0, 0, 0, Utility.convertDpToPx(10, getActivity()));
                view.setLayoutParams(layoutParams1);
            }
        }

        // Every elimination starts selected and checked. Tapping its row copies the checkbox's
        // current state into the item, which is what the send handler reads.
        if (mServiceQuota.getEliminates() != null) {
            layoutEliminationContent.removeAllViews();
            for (final KZBaseItem elimination : mServiceQuota.getEliminates()) {
                View view = getLayoutInflater().inflate(R.layout.layout_survey_item_checkbox, null);
                final CheckBox cbxElimination = (CheckBox) view.findViewById(R.id.cbx_survey);
                cbxElimination.setText(elimination.getName());
                cbxElimination.setTag(elimination.getId());
                cbxElimination.setTypeface(AppSettings.regularFont);
                elimination.setSelected(true);
                cbxElimination.setChecked(elimination.isSelected());
                layoutEliminationContent.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        elimination.setSelected(cbxElimination.isChecked());
                    }
                });
            }
        }

        if (mServiceQuota.getPayments() != null) {
            layoutPaymentContent.removeAllViews();
            // Payment radio buttons are added in list order, so each button's index tag matches
            // its position in the payments list.
            final RadioGroup rdgPayment = new RadioGroup(getActivity());
            rdgPayment.setOrientation(RadioGroup.VERTICAL);
            rdgPayment.removeAllViews();

            for (int i = 0; i< mServiceQuota.getPayments().size(); i++) {
                RadioButton rdbPayment = new RadioButton(getActivity());
                rdbPayment.setText(mServiceQuota.getPayments().get(i).getName());
                rdbPayment.setTag(mServiceQuota.getPayments().get(i).getId());
                rdbPayment.setTypeface(AppSettings.regularFont);
                rdbPayment.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                final KzPaymentsItem item = mServiceQuota.getPayments().get(i);
                // This replaces the id tag with the list index, because the click handler casts
                // the tag to int and uses it as an index.
                rdbPayment.setTag(i);
                rdbPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing all payments first leaves exactly one selected.
                        mServiceQuota.resetPayments();
                        int tag = (int) view.getTag();
                        mServiceQuota.getPayments().get(tag).setSeleted(true);
                        // Every payment method except the first needs a price setup screen
                        if (tag != 0) {
                            paymentArr = new JSONArray();
                            Intent paymentIntent = new Intent(getActivity(), ActivityBooking.class);
                            Bundle args = new Bundle();
                            args.putString(IntentHelper.KEY_BOOKING_TYPE, "booking_setup_price");
                            args.putSerializable("booking_quote", mServiceQuota);
                            args.putSerializable(IntentHelper.KEY_PAYMENT_CHILD, item);
                            paymentIntent.putExtras(args);
                            startActivityForResult(paymentIntent, 100);
                        } else {
                            paymentArr = new JSONArray();
                            JSONObject object = new JSONObject();
                            try {
                                object.put("id", mServiceQuota.getPayments().get(tag).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paymentArr.put(object);
                        }
                    }
                });
                rdgPayment.addView(rdbPayment);
            }
            layoutPaymentContent.addView(rdgPayment);
        }
        // Shown only after all sections are built, including when some lists were null.
        layoutRoot.setVisibility(View.VISIBLE);
    }
}
