/*
 * Lets the user change a national ID number, its date and its place. onViewLoaded shows the
 * current values passed to getIns, pre-fills the three fields, and wires cancel, save and two
 * date-picker triggers. Save runs updateNationalId, which calls validData to check the fields in
 * order (number, then place, then date) and copy them into _id, _place and _date. It then sends
 * them with updateNationalId under "national_id". A 200 reply sets AppSettings.needRefreshData and
 * leaves the screen. Other replies show the server error message, and a network failure shows the
 * network alert.
 */
package vn.com.renvaro.customer.fragments.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzDetailFragment;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class FgUpdatePersonalId extends KzDetailFragment {
    /**
     * The date as a long, converted to and from text by KZDateUtils; zero or less counts as
     * invalid.
     */
    private long _date;
    /**
     * Held as text, so leading zeros stay.
     */
    private String _id;
    private String _place;

    public static FgUpdatePersonalId getIns(String currentPersonalID, long date, String place) {
        FgUpdatePersonalId ins = new FgUpdatePersonalId();
        ins._id = currentPersonalID;
        ins._date = date;
        ins._place = place;
        return ins;
    }

    @Override
    public void onViewLoaded() {
        actionBarTitle = getString(R.string.ab_personalid);
        // The summary always lists the number, place and date in that order, separated by ", ".
        String s = "" + _id + ", " + _place + ", " + KZDateUtils.getDateString(_date);
        ViewHelper.setText(rootView, R.id.tvCurrentPersonalID, s);
        ViewHelper.setText(rootView, R.id.edtPersonalID, "" + _id);
        ViewHelper.setText(rootView, R.id.edtPersonalIdDate, KZDateUtils.getDateString(_date));
        ViewHelper.setText(rootView, R.id.edtPersonalIdPlace, "" + _place);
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
                // The picker writes only into the date field; validData refreshes _date from that
                // text on save.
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
        return R.layout.customer_view_update_personalid;
    }

    public boolean validData() {
        String id = ViewHelper.getText(rootView, R.id.edtPersonalID);
        EditText edtId = (EditText) gViewById(R.id.edtPersonalID);
        if (TextUtils.isEmpty(id)) {
            edtId.requestFocus();
            edtId.setError(getString(R.string.m_valid_personalid_no));
            return false;
        }
        // The number must be exactly 9 or 12 digits. "123456789" and "123456789012" pass;
        // "1234567890" (10 digits) and "12345678A" fail.
        if (!Pattern.matches("^([0-9]{9}|[0-9]{12})$", id)) {
            edtId.requestFocus();
            edtId.setError(getString(R.string.m_valid_personalid_no1));
            return false;
        }
        // Each field is copied as its check passes, so a failure later in validData still leaves
        // the earlier fields updated.
        _id = id;
        // The place is stored before its empty check, so an empty place also replaces _place.
        _place = ViewHelper.getText(rootView, R.id.edtPersonalIdPlace);
        if (TextUtils.isEmpty(_place)) {
            EditText edtPlace = (EditText) gViewById(R.id.edtPersonalIdPlace);
            edtPlace.requestFocus();
            edtPlace.setError(getString(R.string.m_valid_personalid_place));
            return false;
        }
        _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edtPersonalIdDate));
        // A date that cannot be parsed, or that parses to zero or less, is reported in a dialog
        // rather than on the field.
        if (_date <= 0) {
            DialogHelper.showAlert(getContext(), getString(R.string.m_valid_period_date));
            return false;
        }
        return true;
    }

    public void updateNationalId() {
        if (!validData()) return;
        retrofitAPI = ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class);
        Call<String> call = retrofitAPI.updateNationalId(
                "national_id", _id, _date, _place);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    AppSettings.needRefreshData = true;
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    LogUtils.error("Response Fails!:" + response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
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
