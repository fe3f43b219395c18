/*
 * Shows the quotation for one booking, lets the user price each quoted service and pick a payment
 * method, and then submits the payment. onViewLoaded reads the booking from the fragment
 * arguments, wires the listeners and calls getBookingDetail. On an HTTP 200 that call stores the
 * quote and runs parseDataToLayout, which builds one block per service plus the payment options.
 * The amount, quantity and price controls of each service share one JSONObject that is placed into
 * jsonArray. Every change to a service's price text recomputes the totals with 10% tax in
 * updatePriceView. The send button validates the form, then paymentBooking posts everything and
 * finishes the activity on success.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import vn.com.renvaro.jv.activities.VFActivity;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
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

public class FragBookingPayment extends VFFragment {
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_service_list)
    LinearLayout layoutServiceList;
    @BindView(R.id.tv_service_amount)
    TextView tvServiceAmount;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.layout_requirement)
    LinearLayout layoutRequirement;
    @BindView(R.id.layout_requirement_content)
    LinearLayout layoutRequirementContent;

    @BindView(R.id.layout_payment)
    LinearLayout layoutPayment;
    @BindView(R.id.btn_payment)
    ImageButton btnPayment;
    @BindView(R.id.layout_payment_content)
    LinearLayout layoutPaymentContent;
    @BindView(R.id.rgRank)
    RadioGroup rgRank;
    @BindView(R.id.tv_label_ranking)
    TextView tvLabelRanking;
    @BindView(R.id.edt_rank_message)
    EditText edtRankMessage;

    /**
     * Quote returned by getBookingQuota, assigned only in the HTTP 200 branch; its services and
     * payments carry the selection flags that the click handlers set and the send handler reads.
     */
    private KzServiceQuoteDetail mServiceQuota;
    /**
     * Booking passed in under KEY_SERVICE_DATA; it supplies the id, code, processors, requirements
     * and note used by every request and by the labels.
     */
    private KzServiceListItem mBookingItem;
    /**
     * Text of edtContent, captured only when send passes validation, and sent as the last request
     * argument.
     */
    private String message = "";
    /**
     * Ranking comment captured at send time; an empty field is stored as null instead of "".
     */
    private String rankingMessage = "";
    /**
     * Payment detail string sent to the server. It comes either from paymentArr (first payment
     * option) or from the KEY_CONTENT result of ActivityBooking (other options), and keeps its
     * previous value when neither sets it.
     */
    private String jsonPayment = "";
    /**
     * Rebuilt on every payment tap; holds a single {"id": paymentId} only after the first payment
     * option is chosen, and stays empty for the others.
     */
    private JSONArray paymentArr;
    /**
     * One JSONObject per service the user has priced, added through Utility.putById. These are the
     * same objects tagged on the amount and quantity fields, so later typing updates entries
     * already in the array without another put.
     */
    private JSONArray jsonArray;
    /**
     * Replaced for every service in parseDataToLayout; each service's views keep their own
     * instance via setTag, so the listeners read the tag rather than this field.
     */
    private JSONObject jobService;
    /**
     * Sum of every service's final price, rebuilt from scratch by updatePriceView.
     */
    private long mTotal = 0;
    /**
     * mTotal times 1.1, truncated to int when sent.
     */
    private double mTotalWithTax = 0f;
    /**
     * Ten percent of mTotal, truncated to int when sent.
     */
    private double mTax;
    /**
     * Rating from 1 to 5 chosen in rgRank; stays -1 until a rating button is checked.
     */
    private int mRank = -1;
    /**
     * Id of the selected payment item, found at send time; -1 means no method chosen, and nothing
     * resets it to -1 after a successful match.
     */
    private int paymentMethodId = -1;
    /**
     * Text size in sp for every view built in code.
     */
    private int fontDefault = 14;
    /**
     * Whether the payment section is expanded; it starts true, so the first tap collapses it.
     */
    private boolean isPaymentOpen = true;

    /**
     * The bundle must hold the booking under IntentHelper.KEY_SERVICE_DATA, because onViewLoaded
     * dereferences mBookingItem without a null check.
     */
    public static FragBookingPayment newInstance(Bundle bundle) {

        FragBookingPayment f = new FragBookingPayment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Override methods
     */

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_payment;
    }

    /**
     * Runs the setup order: read the booking, set the ranking label and visibility, set the code
     * label, attach listeners, reset the JSON arrays, hide the content and start loading the
     * quote.
     */
    @Override
    public void onViewLoaded() {
        // get from former activity
        if (getArguments() != null && getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
            // Reads the booking only when the key is present; every line below assumes it was
            // found.
            mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
        }

        // isCs 1 names the FrDepts department in the ranking label and 0 names the RefDepts one
        // when one is set. Any other value leaves the label text as it is in the layout.
        if (mBookingItem.getProcessors().getDepts().getIsCs() == 1) {
            tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mBookingItem.getProcessors().getFrDepts().getName()));
        } else if (mBookingItem.getProcessors().getDepts().getIsCs() == 0) {
            if (mBookingItem.getProcessors().getRefDepts() != null) {
                tvLabelRanking.setText(getString(R.string.text_feedback_return_rank, mBookingItem.getProcessors().getRefDepts().getName()));
            }
        }

        // The same isAllowRanking flag also decides, in paymentBooking, whether the rank and rank
        // message are sent or replaced by null.
        if (mBookingItem.getProcessors().isAllowRanking()) {
            rgRank.setVisibility(View.VISIBLE);
            tvLabelRanking.setVisibility(View.VISIBLE);
        } else {
            if (!mBookingItem.getProcessors().isAllowRanking()) {
                rgRank.setVisibility(View.GONE);
                tvLabelRanking.setVisibility(View.GONE);
            }
        }
        // Fills the booking code into the formatted string resource.
        tvCode.setText(getString(R.string.text_booking_code_no, mBookingItem.getCode()));
        setListener();

        // Fresh arrays on every view load, so service and payment entries from an earlier view are
        // not sent again.
        jsonArray = new JSONArray();
        paymentArr = new JSONArray();
        // Content stays hidden until parseDataToLayout reveals it at its end; if the load fails or
        // returns an error, it remains hidden.
        layoutRoot.setVisibility(View.GONE);
        getBookingDetail();
    }

    /**
     * Sets the detail-style action bar with the payment title after the base setup.
     */
    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_title_payment));
    }

    /**
     * Attaches the rating, keyboard, send and payment-toggle listeners. It needs the bound views
     * and is called once from onViewLoaded.
     */
    public void setListener() {
        // Maps the checked rating button to a score: very_good 5, good 4, avg 3, bad 2, very_bad
        // 1. Any other id leaves mRank as it was.
        rgRank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                switch (checkedId) {
                    case R.id.very_good:
                        mRank = 5;
                        break;
                    case R.id.good:
                        mRank = 4;
                        break;
                    case R.id.avg:
                        mRank = 3;
                        break;
                    case R.id.bad:
                        mRank = 2;
                        break;
                    case R.id.very_bad:
                        mRank = 1;
                        break;
                }
            }
        });

        // Tapping empty space in the root hides the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });

        // Checks run in a fixed order, and the first failure shows an alert and returns before any
        // request: content text, payment method, at least one selected service, then amount and
        // quantity on each jsonArray entry.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                //call api
                if (mBookingItem == null)
                    return;

                // An empty content field blocks sending with the booking-payment alert.
                if (TextUtils.isEmpty((edtContent.getText().toString()))) {
                    DialogHelper.showAlert(getActivity(), getResources().getString(R.string.text_booking_payment));
                    return;
                }

                // If several items report selected, the last one wins; the payment click handler
                // calls resetPayments before flagging the tapped item.
                for (KzPaymentsItem item : mServiceQuota.getPayments()) {
                    if (item.isSeleted()) {
                        paymentMethodId = item.getId();
                    }
                }
                if (paymentMethodId == -1) {
                    DialogHelper.showAlert(getContext(), getString(R.string.text_payment_method_error));
                    return;
                }

                // When paymentArr is empty, as after choosing a non-first option, jsonPayment
                // keeps what onActivityResult stored, or "".
                if (paymentArr.length() > 0) {
                    jsonPayment = paymentArr.toString();
                }

                boolean isQuotation = false;

                // A service is flagged selected when any of its price radio buttons, including
                // "other price", is tapped.
                for (KzServiceListItem service : mServiceQuota.getServices()) {
                    if (service.isIsSelected()) {
                        isQuotation = true;
                        break;
                    }
                }

                if (!isQuotation) {
                    DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_error));
                    return;
                }

                // Every stored entry must have non-empty amount and qnty. For example, tapping
                // "other price" and typing nothing stores {"id": 7} for service 7, and this loop
                // then stops with the amount alert. A JSONException aborts silently, with no
                // alert.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("amount")) {
                            if (StringUtils.isEmpty(jsonObject.getString("amount"))) {
                                DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_amount_error));
                                return;
                            }
                        } else {
                            DialogHelper.showAlert(getContext(), getString(R.string.s_quotation_service_amount_error));
                            return;
                        }

                        if (jsonObject.has("qnty")) {
                            if (StringUtils.isEmpty(jsonObject.getString("qnty"))) {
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

                message = edtContent.getText().toString();
                // An empty rank message is kept as null.
                rankingMessage = edtRankMessage.getText().toString().isEmpty() ? null : edtRankMessage.getText().toString();
                // All checks passed; the captured fields are read by paymentBooking.
                paymentBooking();
            }
        });
        // Toggles the payment options between visible and gone and swaps the arrow icon to match
        // isPaymentOpen.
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
    }

    /**
     * Loads the booking quotation
     */

    public void getBookingDetail() {
        // An id of -1 means there is no quote to load: no spinner is shown and the content stays
        // hidden.
        if (mBookingItem.getId() == -1)
            return;
        // The loading dialog is hidden first in both onResponse and onFailure.
        DialogHelper.showLoading(getActivity());
        // The quote is requested in the current app locale.
        apiInterface.getBookingQuota(mBookingItem.getId(), AppSettings.currentLocale)
                .enqueue(new Callback<KzServiceQuoteDetail>() {
                    @Override
                    public void onResponse(Call<KzServiceQuoteDetail> call, Response<KzServiceQuoteDetail> response) {
                        DialogHelper.hideLoading();
                        // Only an HTTP 200 stores the body and builds the layout.
                        if (response.code() == 200) {
                            mServiceQuota = response.body();
                            parseDataToLayout();
                        } else if (response.code() == 401) {
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            // For other codes, the error body is parsed as JSON and its "message"
                            // field is shown; a missing body, bad JSON or missing field is only
                            // printed.
                            try {
                                String errorResponse = response.errorBody().string();
                                LogUtils.debug("<<-=-=-= ERROR RESPONSE =-=-=->> " + errorResponse);
                                String error = new JSONObject(errorResponse).getString("message");
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KzServiceQuoteDetail> call, Throwable t) {
                        // On network or conversion failure, the throwable's message is shown as an
                        // alert.
                        DialogHelper.hideLoading();
                        DialogHelper.showAlert(getActivity(), t.getMessage());
                    }
                });
    }

    /**
     * Sends the totals truncated to int, with 10 passed as is. For example, mTotal 12345 gives
     * mTax 1234.5, sent as 1234, and mTotalWithTax about 13579.5, sent as 13579. When ranking is
     * allowed, mRank is sent even if it is still -1; otherwise rank and rank message are null and
     * the flag is 0.
     */
    public void paymentBooking() {
        DialogHelper.showLoading(getActivity());
        apiInterface.paymentBooking(mBookingItem.getId(), AppSettings.currentLocale, mBookingItem.getProcessors().getProcessId(),
                mBookingItem.getProcessors().getTaskId(), (int) mTotal, (int) mTax, 10, (int) mTotalWithTax,
                jsonPayment.toString(), paymentMethodId, jsonArray.toString(),
                mBookingItem.getProcessors().isAllowRanking() ? mRank : null, mBookingItem.getProcessors().isAllowRanking() ? rankingMessage : null,
                mBookingItem.getProcessors().isAllowRanking() ? 1 : 0, message)
                .enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        DialogHelper.hideLoading();
                        // On HTTP 200 the service list is marked for reload, the HTTP status
                        // message is toasted, and the hosting activity is finished if still
                        // attached.
                        if (response.code() == 200) {
                            AppSettings.reloadService = true;
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        } else if (response.code() == 401) {
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            ((VFActivity) getActivity()).startActivity(ActivityLogin.class, false);
                        } else {
                            // Other codes show the text that Utility.getError extracts from the
                            // error body; if reading or parsing throws, the HTTP status message is
                            // shown instead.
                            try {
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogHelper.showAlert(getContext(), response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<KzResponseModel> call, Throwable t) {
                        // Failures are reported as a short toast rather than an alert dialog.
                        DialogHelper.hideLoading();
                        Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Request code 100 is the one used when a non-first payment option opens ActivityBooking.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result replaces jsonPayment with the returned KEY_CONTENT string; a cancelled
        // screen leaves the earlier value. Because paymentArr was emptied before the launch, the
        // send handler does not overwrite this value.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            jsonPayment = data.getStringExtra(IntentHelper.KEY_CONTENT);
        }
    }

    //region Parse data on layout
    public void parseDataToLayout() {
        // Builds the service blocks, the payment options and the booking requirements from
        // mServiceQuota, then reveals the root; a null quote leaves the content hidden.
        if (mServiceQuota == null) return;

        if (mServiceQuota.getServices() != null) {
            // Clears earlier service blocks so a rebuild does not duplicate them.
            layoutServiceList.removeAllViews();
            for (final KzServiceListItem mService : mServiceQuota.getServices()) {
                // This object holds the service id and is the shared tag of this service's amount
                // field, quantity field and price buttons, so all of them write amount and qnty
                // into one place.
                jobService = new JSONObject();

                //save data
                try {
                    jobService.put("id", mService.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Inflated with no parent; its outer layout params are set after it is added to
                // layoutServiceList.
                View inflatedView = getLayoutInflater().inflate(R.layout.view_booking_service, null);
                TextView tvServiceName = (TextView) inflatedView.findViewById(R.id.tv_service_code);

                // Header text is "code - name".
                String serviceName = mService.getCode() + " - " + mService.getName();
                tvServiceName.setText(serviceName);

                //layout requirement
                final LinearLayout layoutRequirement = (LinearLayout) inflatedView.findViewById(R.id.layout_requirement);
                final LinearLayout layoutContent = (LinearLayout) inflatedView.findViewById(R.id.layout_requirement_content);

                // One params object, with 10dp side margins and a 5dp top margin, is shared by
                // every requirement line of this service.
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams.setMargins(Utility.convertDpToPx(10, getActivity()), Utility.convertDpToPx(5, getActivity()),
                        Utility.convertDpToPx(10, getActivity()), 0);

                layoutContent.removeAllViews();
                // A null requirement list hides the block; an empty list shows it with only the
                // note line, if any.
                if (mService.getRequirements() == null) {
                    layoutRequirement.setVisibility(View.GONE);
                } else {
                    layoutRequirement.setVisibility(View.VISIBLE);
                    for (final KzRequirementModel requirement : mService.getRequirements()) {
                        TextView tvView = new TextView(getActivity());
                        tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvView.setTypeface(AppSettings.regularFont);
                        tvView.setTextColor(getResources().getColor(R.color.black));
                        tvView.setLayoutParams(llParams);

                        String requirementString = "- " + requirement.getName() + ": ";
                        // The first option's value is parsed as a long and multiplied by 1000
                        // before date formatting; for example "90" becomes 90000.
                        if (requirement.getDisplayType().equals("input_date")) {
                            //set date string
                            requirementString += KZDateUtils.getDateStringNoTime(Long.valueOf(Long.parseLong(requirement.getOpts().get(0).getVal())) * 1000);
                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                        } else if (requirement.getDisplayType().equals("input_date_opts")) {
                            if (requirement.getOpts().get(0) != null)
                                requirementString += KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(0).getVal()) * 1000);
                            if (requirement.getOpts().get(1) != null)
                                requirementString += " - " + KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(1).getVal()) * 1000);

                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                        } else if (requirement.getDisplayType().equals("input_hour_opts")) {
                            if (requirement.getOpts().get(0) != null)
                                requirementString += requirement.getOpts().get(0).getVal();
                            if (requirement.getOpts().get(1) != null)
                                requirementString += " - " + requirement.getOpts().get(1).getVal();

                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                        } else if (requirement.getDisplayType().equals("radio") || requirement.getDisplayType().equals("select")) {
                            if (requirement.getOpts().get(0) != null)
                                requirementString += requirement.getOpts().get(0).getName();
                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                        } else if (requirement.getDisplayType().equals("checkbox") || requirement.getDisplayType().equals("select_multiple")) {
                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                            for (KzOpt opt : requirement.getOpts()) {
                                View selectedView = getLayoutInflater().inflate(R.layout.layout_survey_item_checkbox, null);
                                CheckBox selectedText = (CheckBox) selectedView.findViewById(R.id.cbx_survey);
                                selectedText.setText(opt.getName());
                                layoutContent.addView(selectedView);
                            }
                        } else {
                            requirementString += requirement.getOpts().get(0).getVal();

                            tvView.setText(requirementString);
                            layoutContent.addView(tvView);
                        }
                    }
                    // The service note is shown whenever it is non-null, even if empty, unlike the
                    // booking note below, which must also be non-empty.
                    if (mService.getNoted() != null) {

                        TextView tvView = new TextView(getActivity());
                        tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        tvView.setTypeface(AppSettings.regularFont);
                        tvView.setTextColor(getResources().getColor(R.color.black));
                        tvView.setLayoutParams(llParams);

                        String requirementString = "- " + getString(R.string.text_note) + " " + mService.getNoted();
                        tvView.setText(requirementString);
                        layoutContent.addView(tvView);
                    }
                }

                // Per-service price text and the container that will receive the price radio
                // group.
                final TextView tvServicePrice = ((TextView) inflatedView.findViewById(R.id.tv_service_price));
                final LinearLayout layoutPrice = (LinearLayout) inflatedView.findViewById(R.id.layout_service_prices);

                // Both fields carry this service's JSONObject as their tag, so the watchers below
                // write into the entry that putById stored.
                final EditText edtAmount = ((EditText) inflatedView.findViewById(R.id.edt_amount));
                edtAmount.setTag(jobService);
                edtAmount.setTypeface(AppSettings.regularFont);

                final EditText edtQuantity = ((EditText) inflatedView.findViewById(R.id.edt_quantity));
                edtQuantity.setTag(jobService);
                edtQuantity.setTypeface(AppSettings.regularFont);

                //add list price
                if (mService.getPrices() != null) {
                    // A new group, so removeAllViews has nothing to clear.
                    final RadioGroup rbPrice = new RadioGroup(getActivity());
                    rbPrice.setOrientation(LinearLayout.VERTICAL);
                    rbPrice.removeAllViews();
                    for (final KzPriceServiceModel mPrice : mService.getPrices()) {
                        RadioButton radioButton = new RadioButton(getActivity());

                        // Quantity 1 shows "amount / 1 unit" and more than 1 shows "amount from
                        // qnty unit"; zero or negative leaves the button without text.
                        if (mPrice.getQnty().intValue() == 1) {
                            radioButton.setText(Utility.formatCurrency(mPrice.getAmount().intValue()) + " / " + mPrice.getQnty() + " " + mPrice.getUnits().getName());
                        } else if (mPrice.getQnty().intValue() > 1) {
                            radioButton.setText(Utility.formatCurrency(mPrice.getAmount().intValue()) + " " + getString(R.string.text_from) + " " + mPrice.getQnty() + " " + mPrice.getUnits().getName());
                        }

                        radioButton.setTag(mPrice.getId());
                        radioButton.setTypeface(AppSettings.regularFont);
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                        rbPrice.addView(radioButton);

                        // The price id set as the tag above is overwritten here; the click handler
                        // relies on the tag being the service's JSONObject.
                        radioButton.setTag(jobService);
                        // Choosing a preset locks both fields (TYPE_NULL), copies its amount and
                        // quantity into the fields and the object, and recomputes the price. Each
                        // setText fires the watchers, which overwrite amount and qnty in the
                        // object with the field text.
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    mService.setIsSelected(true);
                                    edtQuantity.setInputType(InputType.TYPE_NULL);
                                    edtAmount.setInputType(InputType.TYPE_NULL);

                                    JSONObject obj = (JSONObject) v.getTag();
                                    obj.put("amount", mPrice.getAmount());
                                    obj.put("qnty", mPrice.getQnty());

                                    edtAmount.setText(mPrice.getAmount() + "");
                                    edtQuantity.setText(mPrice.getQnty() + "");
                                    mService.resetPrice();
                                    mPrice.setSelected(true);

                                    //update UI
                                    long servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                            * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    // The stored final price is what updatePriceView sums.
                                    mService.setServiceFinalPrice(servicePrice);
                                    tvServicePrice.setText(Utility.formatCurrency(servicePrice));

                                    //update json array
                                    Utility.putById(jsonArray, mService.getId(), obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                    // add radio button Other Amount
                    RadioButton radioButton = new RadioButton(getActivity());

                    radioButton.setText(getString(R.string.text_other_price));
                    radioButton.setTypeface(AppSettings.regularFont);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                    rbPrice.addView(radioButton);

                    // Unlocks both fields for numeric input and recomputes only when both are
                    // filled. The entry is stored even if the fields are empty, which makes the
                    // send check fail until they are filled.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mService.setIsSelected(true);
                            edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                            edtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);

                            if (!edtQuantity.getText().toString().trim().isEmpty() && !edtAmount.getText().toString().trim().isEmpty()) {
                                //update UI
                                long servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                        * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                mService.setServiceFinalPrice(servicePrice);
                                tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                            }

                            //update json array
                            JSONObject obj = (JSONObject) edtAmount.getTag();
                            Utility.putById(jsonArray, mService.getId(), obj);
                        }
                    });
                    layoutPrice.addView(rbPrice);

                    // For the preset branch, the watcher stores the digits-only amount, recomputes
                    // the price, then reformats the field with Utility.formatNumber.
                    edtAmount.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Unsubscribe to not receive infinite feedback loop
                            edtAmount.removeTextChangedListener(this);

                            JSONObject obj = (JSONObject) edtAmount.getTag();
                            try {
                                // Both separators are stripped, so the stored amount holds digits
                                // only.
                                obj.put("amount", edtAmount.getText().toString().replace(",", "").replace(".", ""));
                                // An empty amount zeroes the final price and shows the no-money
                                // text.
                                if (s.toString().isEmpty()) {
                                    mService.setServiceFinalPrice(0l);
                                    tvServicePrice.setText(R.string.text_no_money);
                                } else {
                                    long servicePrice = 0l;
                                    // Without a quantity the price stays 0. For example, amount
                                    // "1234" with quantity "3" gives 3702.
                                    if (!edtQuantity.getText().toString().trim().isEmpty()) {
                                        servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                                * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    }
                                    mService.setServiceFinalPrice(servicePrice);
                                    tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            String str = edtAmount.getText().toString().replace(",", "").replace(".", "");
                            if (str != null && !str.equals("")) {
                                // Reformats the digits and moves the cursor to the end so typing
                                // continues after the last digit.
                                str = Utility.formatNumber(Double.parseDouble(str));
                                edtAmount.setText(str);
                                edtAmount.setSelection(edtAmount.getText().toString().length());
                            }

                            // Re-registered only after the rewrite, so the next user edit is
                            // observed again.
                            edtAmount.addTextChangedListener(this);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                        }
                    });

                    // Stores the quantity text as typed and keeps the service count and final
                    // price in step with it.
                    edtQuantity.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            JSONObject obj = (JSONObject) edtQuantity.getTag();
                            try {
                                // Unlike amount, qnty is stored as the raw field text.
                                obj.put("qnty", edtQuantity.getText().toString());

                                if (s.toString().isEmpty()) {
                                    // An empty quantity resets the count and price to 0.
                                    mService.setNumService(0);
                                    mService.setServiceFinalPrice(0l);
                                    tvServicePrice.setText(R.string.text_no_money);
                                } else {
                                    long servicePrice = 0l;
                                    if (!edtAmount.getText().toString().trim().isEmpty()) {
                                        servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                                * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    }
                                    // The count is parsed separately as an int from the same text.
                                    mService.setNumService(Integer.parseInt(edtQuantity.getText().toString()));
                                    mService.setServiceFinalPrice(servicePrice);
                                    tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                        }
                    });

                    // Any change to this service's price text recomputes the totals across all
                    // services.
                    tvServicePrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            updatePriceView();
                        }
                    });

                    //add view
                    layoutServiceList.addView(inflatedView);

                    // Gives each service block a 10dp bottom margin in the list.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, Utility.convertDpToPx(10, getActivity()));
                    inflatedView.setLayoutParams(lp);
                } else {
                    // Without preset prices, the fields keep their layout input type until "other
                    // price" is tapped, which makes them numeric.
                    final RadioGroup rbPrice = new RadioGroup(getActivity());
                    rbPrice.setOrientation(LinearLayout.VERTICAL);
                    rbPrice.removeAllViews();
                    // add radio button Other Amount
                    RadioButton radioButton = new RadioButton(getActivity());

                    radioButton.setText(getString(R.string.text_other_price));
                    radioButton.setTypeface(AppSettings.regularFont);
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                    rbPrice.addView(radioButton);

                    // Same behavior as the "other price" handler in the preset branch: select the
                    // service, unlock the fields, recompute when both are filled, and store the
                    // entry.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mService.setIsSelected(true);
                            edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
                            edtAmount.setInputType(InputType.TYPE_CLASS_NUMBER);

                            if (!edtQuantity.getText().toString().trim().isEmpty() && !edtAmount.getText().toString().trim().isEmpty()) {
                                //update UI
                                long servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                        * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                mService.setServiceFinalPrice(servicePrice);
                                tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                            }

                            //update json array
                            JSONObject obj = (JSONObject) edtAmount.getTag();
                            Utility.putById(jsonArray, mService.getId(), obj);
                        }
                    });
                    layoutPrice.addView(rbPrice);

                    // Unlike the preset branch, this watcher stores the amount text unstripped and
                    // does not reformat the field.
                    edtAmount.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            JSONObject obj = (JSONObject) edtAmount.getTag();
                            try {
                                obj.put("amount", edtAmount.getText().toString());
                                // An empty amount shows a formatted zero instead of the no-money
                                // text.
                                if (s.toString().isEmpty()) {
                                    mService.setServiceFinalPrice(0l);
                                    tvServicePrice.setText(Utility.formatCurrency(0l));
                                } else {
                                    long servicePrice = 0l;
                                    // Separators are stripped only for the calculation, not for
                                    // the stored value.
                                    if (!edtQuantity.getText().toString().trim().isEmpty()) {
                                        servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                                * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    }
                                    mService.setServiceFinalPrice(servicePrice);
                                    tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                        }
                    });

                    // Same quantity handling as the preset branch, except that empty input shows a
                    // formatted zero.
                    edtQuantity.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            JSONObject obj = (JSONObject) edtQuantity.getTag();
                            try {
                                obj.put("qnty", edtQuantity.getText().toString());
                                if (s.toString().isEmpty()) {
                                    mService.setNumService(0);
                                    tvServicePrice.setText(Utility.formatCurrency(0l));
                                    mService.setServiceFinalPrice(0l);
                                } else {
                                    long servicePrice = 0l;
                                    if (!edtAmount.getText().toString().trim().isEmpty()) {
                                        servicePrice = Long.parseLong(edtQuantity.getText().toString().trim())
                                                * Long.parseLong(edtAmount.getText().toString().trim().replace(",", "").replace(".", ""));
                                    }
                                    mService.setNumService(Integer.parseInt(edtQuantity.getText().toString()));
                                    mService.setServiceFinalPrice(servicePrice);
                                    tvServicePrice.setText(Utility.formatCurrency(servicePrice));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {

                        }
                    });

                    // Keeps the totals current after every price text change in this branch as
                    // well.
                    tvServicePrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            updatePriceView();
                        }
                    });

                    //add view
                    layoutServiceList.addView(inflatedView);

                    // The same 10dp bottom margin as the preset branch.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, Utility.convertDpToPx(10, getActivity()));
                    inflatedView.setLayoutParams(lp);
                }
            }
        }

        // Builds one radio button per payment item, with its list index as the tag so the handler
        // can find the item.
        if (mServiceQuota.getPayments() != null) {
            layoutPaymentContent.removeAllViews();
            final RadioGroup rbPayments = new RadioGroup(getActivity());
            rbPayments.setOrientation(LinearLayout.VERTICAL);
            rbPayments.removeAllViews();

            // One params object, with 5dp margins on the left, top and right, is shared by every
            // payment button.
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(getActivity(), null);
            lp.setMargins(Utility.convertDpToPx(5, getActivity()), Utility.convertDpToPx(5, getActivity()),
                    Utility.convertDpToPx(5, getActivity()), 0);
            for (int i = 0; i < mServiceQuota.getPayments().size(); i++) {
                RadioButton radioButton = new RadioButton(getActivity());

                radioButton.setText(mServiceQuota.getPayments().get(i).getName());
                radioButton.setTypeface(AppSettings.regularFont);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                radioButton.setTag(i);

                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every selection flag before flagging the tapped item, so the send
                        // loop finds only this one.
                        mServiceQuota.resetPayments();
                        int position = (int) v.getTag();
                        mServiceQuota.getPayments().get(position).setSeleted(true);

                        final KzPaymentsItem paymentChild = mServiceQuota.getPayments().get(position);
                        // Any option after the first opens ActivityBooking with the quote and the
                        // chosen item, and the detail comes back through onActivityResult. For
                        // example, tapping index 2 and cancelling leaves jsonPayment unchanged
                        // while the item's id is still sent.
                        if (position != 0) {
                            paymentArr = new JSONArray();
                            Intent intent = new Intent(getActivity(), ActivityBooking.class);
                            Bundle bd = new Bundle();
                            bd.putString(IntentHelper.KEY_BOOKING_TYPE, "booking_setup_price");
                            bd.putSerializable("booking_quote", mServiceQuota);
                            bd.putSerializable(IntentHelper.KEY_PAYMENT_CHILD, paymentChild);
                            intent.putExtras(bd);
                            startActivityForResult(intent, 100);
                        } else {
                            // The first option needs no extra screen: paymentArr becomes [{"id":
                            // paymentId}] and is copied to jsonPayment at send time.
                            paymentArr = new JSONArray();
                            final JSONObject obj = new JSONObject();
                            try {
                                obj.put("id", mServiceQuota.getPayments().get(position).getId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paymentArr.put(obj);
                        }
                    }
                });

                radioButton.setLayoutParams(lp);

                rbPayments.addView(radioButton);
            }
            layoutPaymentContent.addView(rbPayments);
        }

        // Booking-level requirements follow the same display-type rules as service requirements,
        // but go to layoutRequirementContent and are hidden when the list is null or empty.
        if (mBookingItem.getRequirements() != null) {
            if (mBookingItem.getRequirements().size() > 0) {

                layoutRequirement.setVisibility(View.VISIBLE);

                for (final KzRequirementModel requirement : mBookingItem.getRequirements()) {
                    // Requirement lines here use KzRegularTView and get no explicit layout params.
                    KzRegularTView tvView = new KzRegularTView(getActivity());
                    tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                    tvView.setTextColor(getResources().getColor(R.color.black));
                    String requirementString = "- " + requirement.getName() + ": ";

                    if (requirement.getDisplayType().equals("input_date")) {
                        //set date string
                        requirementString += KZDateUtils.getDateStringNoTime(Long.valueOf(Long.parseLong(requirement.getOpts().get(0).getVal())) * 1000);
                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);
                    } else if (requirement.getDisplayType().equals("input_date_opts")) {
                        if (requirement.getOpts().get(0) != null)
                            requirementString += KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(0).getVal()) * 1000);
                        if (requirement.getOpts().get(1) != null)
                            requirementString += " - " + KZDateUtils.getDateStringNoTime(Long.parseLong(requirement.getOpts().get(1).getVal()) * 1000);

                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);
                    } else if (requirement.getDisplayType().equals("input_hour_opts")) {
                        if (requirement.getOpts().get(0) != null)
                            requirementString += requirement.getOpts().get(0).getVal();
                        if (requirement.getOpts().get(1) != null)
                            requirementString += " - " + requirement.getOpts().get(1).getVal();

                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);
                    } else if (requirement.getDisplayType().equals("radio") || requirement.getDisplayType().equals("select")) {
                        if (requirement.getOpts().get(0) != null)
                            requirementString += requirement.getOpts().get(0).getName();
                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);

                    } else if (requirement.getDisplayType().equals("checkbox") || requirement.getDisplayType().equals("select_multiple")) {
                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);
                        for (KzOpt opt : requirement.getOpts()) {
                            View selectedView = getLayoutInflater().inflate(R.layout.item_checkbox_checked, null);
                            TextView selectedText = (TextView) selectedView.findViewById(R.id.tv_checked);
                            selectedText.setText(opt.getName());
                            layoutRequirementContent.addView(selectedView);
                        }
                    } else {
                        requirementString += requirement.getOpts().get(0).getVal();
                        tvView.setText(requirementString);
                        layoutRequirementContent.addView(tvView);
                    }
                }

                // The booking note is shown only when it is non-null and non-empty.
                if (mBookingItem.getNoted() != null && !mBookingItem.getNoted().isEmpty()) {

                    TextView tvView = new TextView(getActivity());
                    tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontDefault);
                    tvView.setTypeface(AppSettings.regularFont);
                    tvView.setTextColor(getResources().getColor(R.color.black));

                    String requirementString = "- " + getString(R.string.text_note) + " " + mBookingItem.getNoted();
                    tvView.setText(requirementString);
                    layoutRequirementContent.addView(tvView);
                }
            } else {
                layoutRequirement.setVisibility(View.GONE);
            }
        } else {
            layoutRequirement.setVisibility(View.GONE);
        }

        // Content appears only after all sections are built.
        layoutRoot.setVisibility(View.VISIBLE);

    }

    /**
     * Rebuilds the totals from scratch on every call. For example, final prices of 100000 and
     * 25000 give mTotal 125000, tax 12500.0 and a total of about 137500.0. It runs only from price
     * watchers, which exist only after mServiceQuota is set.
     */
    public void updatePriceView() {
        mTotal = 0l;
        // Every service is summed whether or not it is selected, using whatever final price it
        // currently holds.
        for (KzServiceListItem item : mServiceQuota.getServices()) {
            mTotal += item.getServiceFinalPrice();
        }
        // The tax rate is a fixed 10%, and the grand total is mTotal times 1.1 rather than mTotal
        // plus mTax.
        mTax = mTotal * 0.1;

        mTotalWithTax = mTotal * 1.1;

        tvTax.setText(Utility.formatCurrency(mTax));
        tvServiceAmount.setText(Utility.formatCurrency(mTotal));
        tvTotalAmount.setText(Utility.formatCurrency(mTotalWithTax));
    }
    //endregion
}
