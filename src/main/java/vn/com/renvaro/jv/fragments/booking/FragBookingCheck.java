/*
 * Loads a booking's sales kit from the API and shows it as one card per service, where each
 * initial gets a checkbox and, if it has copies, a field for the checked copy count. onViewLoaded
 * reads the booking id and service item from the arguments, hides the root and starts getSalesKit.
 * A successful response is stored in mData and drawn by parseDataToLayout, whose listeners write
 * the user's choices straight into the KzInitialModel objects inside mData. Each button turns the
 * selected models into JSON with createServiceJson and posts it with its own action value. A 200
 * reply closes the activity, and a 401 reply sends the user to login.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.List.KzInitialListItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzInitialModel;
import vn.com.renvaro.jv.models.Service.KzSaleKitModel;
import vn.com.renvaro.jv.utils.ShowLog;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingCheck extends VFFragment {

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.btn_adjust)
    Button btnAdjust;
    @BindView(R.id.btn_check_ok)
    Button btnCheckOk;

    /**
     * Set only by a 200 response in getSalesKit. The views built from it hold its KzInitialModel
     * objects as tags, so checkbox and text edits change this object in place.
     */
    KzInitialListItem mData;
    /**
     * Stays -1 when the arguments carry no id, and then getSalesKit sends no request and the root
     * is never shown.
     */
    private int mBookingId = -1;
    /**
     * Gives the process id and task id sent with both posts. It is read only from the arguments.
     */
    private KzServiceListItem mBookingItem;
    /**
     * Sent as a string in the post body, and createServiceJson replaces it before each submit.
     */
    JSONArray mJaService;

    public static FragBookingCheck newInstance(Bundle data){
        FragBookingCheck frag = new FragBookingCheck();
        frag.setArguments(data);
        return  frag;
    }

    @Override
    public void onViewLoaded() {
        // Arguments are optional, and a missing key leaves the field's default in place.
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_ID)) {
                mBookingId = getArguments().getInt(IntentHelper.KEY_ID);
            }
            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBookingItem =  (KzServiceListItem)getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
        }
        // Kept hidden until parseDataToLayout has filled the content. If the request fails, it
        // stays hidden.
        layoutRoot.setVisibility(View.GONE);
        mJaService = new JSONArray();
        // Pan mode moves the window to keep a focused copy-count field in view instead of resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The request is asynchronous, so setListener runs before any response has arrived.
        getSalesKit();
        setListener();
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_check;
    }

    public void  setListener(){
        // Posts with action value 2. The check-OK button posts with 1, and the rest of the flow is
        // the same.
        btnAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the select flags and counts kept in the models by the listeners set in
                // parseDataToLayout.
                createServiceJson();
                ShowLog.showLogDebug("<<== DEBUG ===>", mJaService.toString());
                // Hidden again in both onResponse and onFailure, so the spinner ends on every
                // outcome.
                DialogHelper.showLoading(getActivity());
                apiInterface.postSalesKit(mBookingId, AppSettings.currentLocale,mBookingItem.getProcessors().getProcessId(),
                        mBookingItem.getProcessors().getTaskId(), 2,mJaService.toString()).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        DialogHelper.hideLoading();
                        // Only 200 counts as success. Any other code, 201 included, falls to the
                        // error branch.
                        if(response.code() == 200) {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            // Sets the shared reload flag and then finishes the host activity,
                            // which ends this fragment with it.
                            AppSettings.reloadService = true;
                            getActivity().finish();
                        } else if (response.code() == 401){
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                // Utility.getError pulls a message out of the error body. If
                                // reading or parsing throws, the catch shows the HTTP status
                                // message instead.
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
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

        // Posts with action value 1, and otherwise matches the adjust handler line for line.
        btnCheckOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createServiceJson();
                ShowLog.showLogDebug("<<== DEBUG ===>", mJaService.toString());
                DialogHelper.showLoading(getActivity());
                apiInterface.postSalesKit(mBookingId, AppSettings.currentLocale,mBookingItem.getProcessors().getProcessId(),
                        mBookingItem.getProcessors().getTaskId(), 1,mJaService.toString()).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        DialogHelper.hideLoading();
                        if(response.code() == 200) {
                            Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                            AppSettings.reloadService = true;
                            getActivity().finish();
                        } else if (response.code() == 401){
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            try {
                                String error = Utility.getError(response.errorBody().string());
                                DialogHelper.showAlert(getContext(), error);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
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

        // A tap on the background hides the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
    }

    /**
     * Only initials whose select flag is true are sent, so if nothing is selected the array is
     * "[]". The flag changes through a checkbox click, and rows restored as checked in
     * parseDataToLayout are marked selected there.
     */
    public void createServiceJson(){
        // rebuild from scratch so a repeated submit does not send duplicates
        mJaService = new JSONArray();
        // Models with the flag off are skipped. For example, with three initials of which two are
        // selected, the array holds two objects.
        JSONObject jsonObject = null;
        for (KzSaleKitModel item : mData.getItems()){
            // A service with no initials adds nothing.
            if (item.getInitials() == null) continue;
            for (KzInitialModel it: item.getInitials()){
               if (it.isSelect()){
                   jsonObject = new JSONObject();
                   // A JSONException is only logged. The object is still appended with the keys
                   // put before the failure.
                   try {
                       jsonObject.put("service_id",it.getServiceId());
                       jsonObject.put("id",it.getId());
                       jsonObject.put("qnty_original",it.getQntyOriginal());
                       jsonObject.put("qnty_copied",it.getQntyCopied());
                       jsonObject.put("checked_qnty_original",it.getCheckedQntyOriginal());
                       jsonObject.put("checked_qnty_copied",it.getCheckedQntyCopied());
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   mJaService.put(jsonObject);
               }
            }
        }
    }

    /**
     * Fetches the sales kit for mBookingId in the current locale. A 200 reply renders it, a 401
     * reply logs out, and any other outcome only shows a message.
     */
    public void getSalesKit(){
        // Nothing is fetched without a booking id, so no loading dialog appears and the layout
        // stays hidden.
        if (mBookingId == -1) return;
        DialogHelper.showLoading(getActivity());
        apiInterface.getSalesKit(mBookingId, AppSettings.currentLocale).enqueue(new Callback<KzInitialListItem>() {
            @Override
            public void onResponse(Call<KzInitialListItem> call, Response<KzInitialListItem> response) {
                DialogHelper.hideLoading();
                if(response.code() == 200) {
                    // The body replaces any earlier data, and parseDataToLayout then rebuilds
                    // every view from it.
                    mData = response.body();
                    parseDataToLayout();
                } else if (response.code() == 401){
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    try {
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<KzInitialListItem> call, Throwable t) {
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        // Sets the detail action bar with the sales kit title.
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_sale_kit_title));
    }

    /**
     * Each service becomes one inflated card. Inside it, each initial with a positive original
     * quantity gets a bold name, a checkbox and, when copies exist, a copy-count row. The rows are
     * split by one-pixel black dividers.
     */
    public void parseDataToLayout(){
        if (mData == null) {
            return;
        }
        // Cleared first so that a second call does not stack a new set of cards under the old
        // ones.
        layoutContent.removeAllViews();
        for (KzSaleKitModel item : mData.getItems()){
            View view = getLayoutInflater().inflate(R.layout.view_booking_initial, null);
            TextView tvServiceCode = (TextView) view.findViewById(R.id.tv_service_code);
            LinearLayout layoutServiceContent = (LinearLayout) view.findViewById(R.id.layout_service_content);
            layoutServiceContent.removeAllViews();
            tvServiceCode.setText(item.getCode());

            // One params object with 10dp margins on every side is shared by the name text and
            // copy row of every initial in this card.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utility.convertDpToPx(10f,getActivity()),
                    Utility.convertDpToPx(10f,getActivity()),
                    Utility.convertDpToPx(10f,getActivity()),
                    Utility.convertDpToPx(10f,getActivity()));

            if (item.getInitials() != null) {
            for (KzInitialModel initialModel : item.getInitials()){
                // An initial with zero or negative original quantity gets no row, so the user
                // cannot change its select flag here.
                if (initialModel.getQntyOriginal() <= 0) continue;
                // A divider goes in only when the card already has children. For example, with
                // three shown initials, dividers come before the second and third names only.
                if (layoutServiceContent.getChildCount() > 0){
                    LinearLayout horizontalLine = new LinearLayout(getActivity());
                    horizontalLine.setOrientation(LinearLayout.HORIZONTAL);
                    horizontalLine.setBackgroundColor(getResources().getColor(R.color.black));
                    horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    layoutServiceContent.addView(horizontalLine);
                }

                TextView tvInitialName = new TextView(getActivity());
                tvInitialName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvInitialName.setTypeface(AppSettings.boldFont, Typeface.BOLD);
                tvInitialName.setTextColor(getResources().getColor(R.color.black));
                tvInitialName.setText(initialModel.getName());
                layoutServiceContent.addView(tvInitialName);
                tvInitialName.setLayoutParams(params);

                final CheckBox cbInitial = new CheckBox(getActivity());
                cbInitial.setTypeface(AppSettings.regularFont);
                cbInitial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                cbInitial.setTextColor(getActivity().getResources().getColor(R.color.black));
                cbInitial.setText(getString(R.string.text_original_master));
                // The model is stored as the tag so the click listener can read it back from the
                // view it receives.
                cbInitial.setTag(initialModel);
                LinearLayout.LayoutParams layoutCbParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutCbParams.setMargins(Utility.convertDpToPx(10f,getActivity()),
                        0,
                        Utility.convertDpToPx(10f,getActivity()),
                        0);
                layoutServiceContent.addView(cbInitial);
                cbInitial.setLayoutParams(layoutCbParams);

                // Inflated for every initial, even though it is added to the card only when copies
                // exist.
                View layoutInitialCopy = getLayoutInflater().inflate(R.layout.view_layout_initial_copy, null);
                final EditText edtQntyCopied = (EditText) layoutInitialCopy.findViewById(R.id.edt_qnty_copied);
                edtQntyCopied.setTag(initialModel);
                TextView tvInitial = (TextView) layoutInitialCopy.findViewById(R.id.tv_initial);
                // Shows a slash followed by the formatted total copy quantity, after the field
                // where the checked count is typed.
                tvInitial.setText("/" + getString(R.string.text_original_copy, initialModel.getQntyCopied()));

                // Restores an earlier check. A positive checked original quantity fills in the
                // copied count, ticks the box and sets the select flag, so createServiceJson sends
                // this initial even if nothing is clicked.
                if (initialModel.getCheckedQntyOriginal() > 0) {
                    edtQntyCopied.setText(initialModel.getCheckedQntyCopied() + "");
                    cbInitial.setChecked(true);
                    initialModel.setSelect(true);
                }

                // Checking is all or nothing for originals. With an original quantity of 3,
                // checking sets the checked original count to 3, and unchecking sets it to 0 but
                // leaves the checked copied count as it was. When there are no copies, checking
                // also forces the checked copied count to 0.
                cbInitial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        edtQntyCopied.setEnabled(cbInitial.isChecked());
                        KzInitialModel currentModel = (KzInitialModel)view.getTag();
                        currentModel.setSelect(cbInitial.isChecked());
                        if (cbInitial.isChecked()){
                            initialModel.setCheckedQntyOriginal(initialModel.getQntyOriginal());
                            if (initialModel.getQntyCopied() == 0){
                                initialModel.setCheckedQntyCopied(0);
                            }
                        } else {
                            initialModel.setCheckedQntyOriginal(0);
                        }
                    }
                });
                // The field starts editable only when the box starts checked, as with a restored
                // row.
                edtQntyCopied.setEnabled(cbInitial.isChecked());
                edtQntyCopied.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The tag is the same model as initialModel. Empty text stores 0, and text
                        // such as "5" stores 5.
                        KzInitialModel currentModel = (KzInitialModel)edtQntyCopied.getTag();
                        if (!StringUtils.isEmpty(editable.toString()))
                            currentModel.setCheckedQntyCopied(Integer.parseInt(editable.toString()));
                        else
                            currentModel.setCheckedQntyCopied(0);
                    }
                });
                // Without copies the row is left out, so the checked copied count keeps the value
                // it had before.
                if (initialModel.getQntyCopied() > 0){
                    layoutServiceContent.addView(layoutInitialCopy);
                    layoutInitialCopy.setLayoutParams(params);
                }
            }
            }
            layoutContent.addView(view);
        }
        // Shown even when mData has no items, and then the content is left empty.
        layoutRoot.setVisibility(View.VISIBLE);
    }
}
