/*
 * Lets the user move a booking to another service: it reads the booking id, process id and booking
 * item from the fragment arguments, loads the services the booking can move to into a spinner, and
 * posts the chosen service with a required description. onViewLoaded builds the list and adapter
 * first, because the load callback and both listeners rely on them. getService fills the list
 * asynchronously and reveals the form. setListener wires the submit button and the spinner. The
 * spinner list starts with a placeholder whose id is -1, and the submit check rejects it as "no
 * service chosen".
 */
package vn.com.renvaro.jv.fragments.booking;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.models.List.KzServiceAsignList;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.models.Service.KzServiceAsignModel;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingAsign extends VFFragment {


    @Override
    public int onGetRootLayoutId() {
        return R.layout.fragment_service_asign;
    }

    /**
     * Wraps the bundle as the fragment arguments; onViewLoaded reads KEY_ID, KEY_PROCESS_ID and
     * KEY_SERVICE_DATA from it, and any key left out keeps its field default.
     */
    public static FragBookingAsign newInstance(Bundle bundle) {
        FragBookingAsign mFrag = new FragBookingAsign();
        mFrag.setArguments(bundle);
        return mFrag;
    }

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.btn_asign_service)
    Button btn_asignService;
    @BindView(R.id.spin_service)
    Spinner spinService;

    @BindView(R.id.tv_dept)
    TextView tvDept;
    @BindView(R.id.tv_service_code)
    TextView tvCode;
    @BindView(R.id.tv_booking_code)
    TextView tvBookingCode;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.edt_description)
    EditText edtDescription;
    @BindView(R.id.label_spin_service)
    TextView labelSpinService;

    /**
     * The adapter wraps mListService directly, so items appended to the list appear once
     * notifyDataSetChanged is called.
     */
    ArrayAdapter<KzServiceAsignModel> mAdapter;
    ArrayList<KzServiceAsignModel> mListService;

    /**
     * -1 means no booking id was passed; getService then sends no request and the form stays
     * hidden.
     */
    private int mBookingId = -1;
    /**
     * Sent unchanged in the submit request, so -1 is posted when no process id was passed.
     */
    private int mProcessId = -1;

    /**
     * Supplies the booking code shown at the top and the task id sent with the submit request.
     */
    KzServiceListItem mBookingItem;


    /**
     * Holds the most recent successful service-list response.
     */
    KzServiceAsignList mData;

    @Override
    public void onViewLoaded() {
        // Kept hidden until getService gets a 200 response, which is the only place that shows the
        // root layout again.
        layoutRoot.setVisibility(View.GONE);
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_ID)) {
                mBookingId = getArguments().getInt(IntentHelper.KEY_ID);
            }

            if (getArguments().containsKey(IntentHelper.KEY_PROCESS_ID)) {
                mProcessId = getArguments().getInt(IntentHelper.KEY_PROCESS_ID);
            }

            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
        }

        mListService = new ArrayList<>();
        // Placeholder at position 0 with id -1, so the spinner is never empty and an unchosen
        // service can be detected by its negative id.
        mListService.add(new KzServiceAsignModel(-1, getString(R.string.text_service_error)));
        mAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_layout, mListService);
        mAdapter.setDropDownViewResource(R.layout.item_spinner_layout);
        spinService.setAdapter(mAdapter);

        if (mBookingItem != null) {
            // The booking code is prefixed with "#", so code ABC12 shows as "#ABC12".
            tvBookingCode.setText("#" + mBookingItem.getCode());
        }

        // Html.fromHtml lets markup inside the string resource render as styled text.
        tvDescription.setText(Html.fromHtml(getResources().getString(R.string.text_requirement)));

        getService();

        setListener();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_move_service_title));
    }

    /**
     * Lấy danh sách dịch vụ có thể chuyển cho booking
     */
    public void getService() {
        // Without a booking id there is nothing to query, and the loading dialog is never opened.
        if (mBookingId == -1) {
            return;
        }

        DialogHelper.showLoading(getActivity());
        // Retrofit on Android runs these callbacks on the main thread, so the views can be updated
        // directly inside them.
        apiInterface.getAsignService(mBookingId, AppSettings.currentLocale).enqueue(new Callback<KzServiceAsignList>() {
            @Override
            public void onResponse(Call<KzServiceAsignList> call, Response<KzServiceAsignList> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    mData = response.body();
                    // The loaded services are appended after the placeholder, so service positions
                    // in the spinner start at 1.
                    mListService.addAll(mData.getItems());
                    mAdapter.notifyDataSetChanged();

                    // A size of 2 means the placeholder plus exactly one service, so that service
                    // is picked and the spinner and its label are hidden. With two services the
                    // size is 3, and the user must choose.
                    if (mListService.size() == 2) {
                        spinService.setSelection(1);
                        spinService.setVisibility(View.GONE);
                        tvCode.setText(mAdapter.getItem(spinService.getSelectedItemPosition()).getName());
                        tvDept.setText(mAdapter.getItem(spinService.getSelectedItemPosition()).getDepts().getName());
                        labelSpinService.setVisibility(View.GONE);
                    }

                    layoutRoot.setVisibility(View.VISIBLE);

                } else if (response.code() == 401) {
                    // A 401 clears the saved login flag and access token before opening the login
                    // screen, so the user must sign in again.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    // Mở Activity Login
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    // If the error body cannot be read or parsed, the failure is logged and the
                    // HTTP status message is shown.
                    try {
                        // The error body is read as a string and passed to Utility.getError to
                        // extract the message shown in the alert.
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogHelper.showAlert(getContext(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<KzServiceAsignList> call, Throwable e) {
                // On a network or conversion failure the loading dialog is closed and the
                // exception message is toasted.
                DialogHelper.hideLoading();
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Thiết lập Listener
     */
    public void setListener() {
        btn_asignService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative id can only be the placeholder, so submitting without choosing a real
                // service shows an alert instead of sending a request.
                if (mAdapter.getItem(spinService.getSelectedItemPosition()).getId() < 0) {
                    DialogHelper.showAlert(getActivity(), getString(R.string.text_service_error));
                    return;
                }


                // The description is required; an empty field gets focus and an inline error, and
                // nothing is sent.
                if (TextUtils.isEmpty(edtDescription.getText().toString())) {
                    edtDescription.requestFocus();
                    edtDescription.setError(getResources().getString(R.string.text_booking_note_hint));
                    return;
                }

                DialogHelper.showLoading(getActivity());
                // Sends the booking id, locale, chosen service id, process id, the task id from
                // the booking item's processors, and the description text.
                apiInterface.postAsignService(mBookingId, AppSettings.currentLocale,
                        mAdapter.getItem(spinService.getSelectedItemPosition()).getId(),
                        mProcessId, mBookingItem.getProcessors().getTaskId(), edtDescription.getText().toString())
                        .enqueue(new Callback<KzResponseModel>() {
                            @Override
                            public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                                DialogHelper.hideLoading();
                                if (response.code() == 200) {

                                    // response.message() is the HTTP status message, not a field
                                    // of the response body.
                                    Toast.makeText(getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                                    // Raises the shared reloadService flag before the hosting
                                    // activity closes.
                                    AppSettings.reloadService = true;
                                    getActivity().finish();
                                } else if (response.code() == 401) {
                                    AppSettings.saveLoginSuccessful(getActivity(), false);
                                    AppSettings.saveAccessToken(getActivity(), "");
                                    // Mở Activity Login
                                    getVFActivity().startActivity(ActivityLogin.class, false);
                                } else {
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
                            public void onFailure(Call<KzResponseModel> call, Throwable e) {
                                DialogHelper.hideLoading();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        spinService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only ids above zero fill the code and department labels; the placeholder (-1)
                // clears both labels.
                if (mAdapter.getItem(spinService.getSelectedItemPosition()).getId() > 0) {
                    tvCode.setText(mAdapter.getItem(spinService.getSelectedItemPosition()).getName());
                    tvDept.setText(mAdapter.getItem(spinService.getSelectedItemPosition()).getDepts().getName());
                } else {
                    tvDept.setText("");
                    tvCode.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
