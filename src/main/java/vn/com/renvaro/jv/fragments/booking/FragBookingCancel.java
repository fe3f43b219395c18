/*
 * Cancels a booking. The booking item is read from the fragment arguments, and its code is shown.
 * When the send button is pressed with non-empty content, the booking id and the entered content
 * are sent to deleteBooking. A 200 response toasts the message from the response body, raises
 * AppSettings.reloadService and closes the activity. Any other status, including 401, is shown in
 * an alert built from the error body. Tapping the root layout hides the soft keyboard.
 */
package vn.com.renvaro.jv.fragments.booking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.KZDeptAsignResult;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.utils.Utility;

public class FragBookingCancel extends VFFragment {

    /**
     * Wraps the bundle as the fragment arguments; only KEY_SERVICE_DATA is read from it.
     */
    public static FragBookingCancel newInstance(Bundle bundle) {
        FragBookingCancel fragment = new FragBookingCancel();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_booking_cancel;
    }

    @BindView(R.id.edtContent)
    EditText edtContent;

    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.layoutRoot)
    LinearLayout layoutRoot;

    /**
     * Stays null when the arguments hold no service data; the send button then does nothing.
     */
    KzServiceListItem mBookingItem;

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_cancel_booking));
    }

    @Override
    public void onViewLoaded() {
        // Get arg
        if (getArguments() != null) {
            if (getArguments().containsKey(IntentHelper.KEY_SERVICE_DATA)) {
                mBookingItem = (KzServiceListItem) getArguments().getSerializable(IntentHelper.KEY_SERVICE_DATA);
            }
        }

        if (mBookingItem != null) {
            // The code is formatted into the text_service_code string resource rather than shown
            // on its own.
            tvCode.setText(getString(R.string.text_service_code, mBookingItem.getCode()));
        }

        // Event btnSend
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no booking item there is no id to cancel, so the tap is ignored without a
                // message.
                if (mBookingItem == null) {
                    return;
                }

                // A cancel reason is required; empty content shows an alert and no request is
                // sent.
                if (TextUtils.isEmpty(edtContent.getText().toString())) {
                    DialogHelper.showAlert(getActivity(), getResources().getString(R.string.text_enter_content));
                    return;
                }

                DialogHelper.showLoading(getActivity());
                // The booking id, the current locale and the entered reason are sent together in
                // one request.
                apiInterface.deleteBooking(mBookingItem.getId(), AppSettings.currentLocale, edtContent.getText().toString())
                        .enqueue(new Callback<KZDeptAsignResult>() {
                            @Override
                            public void onResponse(Call<KZDeptAsignResult> call, Response<KZDeptAsignResult> response) {
                                DialogHelper.hideLoading();
                                if (response.code() == 200) {

                                    // Unlike a failed response, the success toast uses getMsg()
                                    // from the response body.
                                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    AppSettings.reloadService = true;
                                    getVFActivity().finish();
                                } else {
                                    // If the error body cannot be read, the failure is logged
                                    // and the HTTP status is shown.
                                    try {
                                        String error = Utility.getError(response.errorBody().string());
                                        DialogHelper.showAlert(getContext(), error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // In this fallback the alert text joins the status code
                                        // and message, e.g. "500 Internal Server Error".
                                        DialogHelper.showAlert(getContext(), response.code() + " " + response.message());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<KZDeptAsignResult> call, Throwable e) {
                                // Closes the loading dialog and toasts the exception message when
                                // the request itself fails.
                                DialogHelper.hideLoading();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        // Tapping anywhere on the root layout dismisses the soft keyboard.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideInputKeyboard(getActivity());
            }
        });
    }
}
