/*
 * Lets the user change a passport number and its date. onViewLoaded shows the current values
 * passed to getIns, pre-fills the number and date fields, and wires cancel, save and two
 * date-picker triggers. Save runs updateNationalId, which calls validData to copy the fields into
 * _id and _date and then sends them with updatePassport under "passport". Dates are held as long
 * values, and KZDateUtils converts them to and from the text in the date field. A 200 reply leaves
 * the screen. Other replies show the server error message, and a network failure shows the network
 * alert.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzDetailFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class FgUpdatePassport extends KzDetailFragment {
    /**
     * The date as a long. A value of zero or less is treated as no date, both when building the
     * summary and when validating.
     */
    private long _date;
    private String _id;

    public static FgUpdatePassport getIns(String currentPassportId, long date) {
        FgUpdatePassport ins = new FgUpdatePassport();
        ins._id = currentPassportId;
        ins._date = date;
        return ins;
    }

    @Override
    public void onViewLoaded() {
        actionBarTitle = getString(R.string.ab_update_passport);
        // The summary is the number alone, with ", " and the formatted date added only when _date
        // is positive.
        String s = _id;
        if (_date > 0) {
            s += ", " + KZDateUtils.getDateString(_date);
        }
        ViewHelper.setText(rootView, R.id.tvCurrentPersonalID, s);
        ViewHelper.setText(rootView, R.id.edtPersonalID, "" + _id);
        ViewHelper.setText(rootView, R.id.edtPersonalIdDate, KZDateUtils.getDateString(_date));
        // The inline error line starts hidden and is shown only when the date check fails.
        tvError = (TextView) gViewById(R.id.tvError);
        tvError.setVisibility(View.GONE);
        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNationalId();
            }
        });
        stClickOnView(R.id.v_datebutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvPlace = (TextView) gViewById(R.id.edtPersonalIdDate);
                // The picker writes the chosen date as text into the date field. _date itself
                // changes only when validData parses that text on save.
                DialogHelper.showDatePicker(getContext(), _date, tvPlace);
            }
        });
        // The whole date row opens the same picker as the date button.
        stClickOnView(R.id.v_container_date, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvPlace = (TextView) gViewById(R.id.edtPersonalIdDate);
                DialogHelper.showDatePicker(getContext(), _date, tvPlace);
            }
        });
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_update_passport;
    }

    public boolean validData() {
        String id = ViewHelper.getText(rootView, R.id.edtPersonalID);
        EditText edtId = (EditText) gViewById(R.id.edtPersonalID);
        if (TextUtils.isEmpty(id)) {
            edtId.setError(getString(R.string.m_valid_passport_no));
            return false;
        }
        // The number is stored before the date check, so a save that fails on the date still
        // leaves _id holding the typed number.
        _id = id;
        _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edtPersonalIdDate));
        // If KZDateUtils.getDate turns the date text into zero or less, the date is rejected, and
        // the error shows on the inline error line rather than on a field.
        if (_date <= 0) {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.m_valid_passport_date));
            return false;
        }
        tvError.setVisibility(View.GONE);
        return true;
    }

    TextView tvError;

    public void updateNationalId() {
        if (!validData()) return;
        retrofitAPI = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class);
        Call<String> call = retrofitAPI.updatePassport(
                "passport", _id, _date);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                    LogUtils.error("Response Fails!:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error(call.toString() + "");
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
