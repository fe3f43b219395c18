/*
 * Edits the national ID number together with its date and place. getIns seeds _id, _date and
 * _place, and onViewLoaded shows them in the form and wires Cancel, Save and a date picker. Save
 * runs validData, which checks the fields in a fixed order and copies them into those three
 * fields. updateNationalId then sends them with the field name "national_id" under a loading
 * dialog. A 200 reply raises AppSettings.reloadProfile and leaves the screen, while other codes
 * are only logged.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzDetailFragment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FgUpdatePersonalId extends KzDetailFragment{

    private String _id;
    private long  _date;
    private String _place;

    public static FgUpdatePersonalId getIns(String id, long date, String place){
        FgUpdatePersonalId ins = new FgUpdatePersonalId();
        ins._id = id;
        ins._date = date;
        ins._place = place;

        return ins;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_update_personalid;
    }

    @Override
    public void onViewLoaded() {
        this.actionBarTitle = this.getString(R.string.ab_personalid);

        ViewHelper.setText(this.rootView, R.id.tvCurrentPersonalID, "" + _id );
        // The edit box is prefilled with the current ID so an unchanged save resends it; "" +
        // turns a null id or place into the text "null".
        ViewHelper.setText(this.rootView, R.id.edtPersonalID, "" + _id );
        ViewHelper.setText(this.rootView, R.id.edtPersonalIdDate, KZDateUtils.getDateString(_date));
        ViewHelper.setText(this.rootView, R.id.edtPersonalIdPlace, "" + _place);

        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FgUpdatePersonalId.this.getActivity().onBackPressed();

            }
        });

        stClickOnView(R.id.btSaveField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNationalId();

            }
        });
        stClickOnView(R.id.v_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _date is passed by value and changes only in getIns or validData, so the picker
                // opens on that value, not on a date picked since.
                DialogHelper.showDatePicker(getContext(),_date,(TextView)  gViewById(R.id.edtPersonalIdDate));
            }
        });
    }

    public boolean validData(){
        String personID = ViewHelper.getText(this.rootView, R.id.edtPersonalID);
        EditText editText = (EditText)this.gViewById(R.id.edtPersonalID);

        // Checks run in the order ID empty, ID format, place, date, and the first failure stops
        // validation.
        if(TextUtils.isEmpty(personID)) {
            editText.requestFocus();
            editText.setError(this.getString(R.string.m_valid_personalid_no));
            return false;
        }

        // Personal ID must be exactly 9 or 12 digits
        if(!Pattern.matches("^([0-9]{9}|[0-9]{12})$", personID)){
            // Reached for "1234567890" (ten digits) or "12345678a", while "123456789" and
            // "123456789012" pass.
            editText.requestFocus();
            editText.setError(this.getString(R.string.m_valid_personalid_no1));
            return false;

        }
        // _id and then _place are stored before the later checks, so a failing place or date still
        // leaves the new values in the fields.
        _id = personID;

        _place = ViewHelper.getText(this.rootView,R.id.edtPersonalIdPlace);
        if(TextUtils.isEmpty(_place)) {

            // The error moves to the place box, reusing the editText variable.
            editText = (EditText)this.gViewById(R.id.edtPersonalIdPlace);
            editText.requestFocus();
            editText.setError(this.getString(R.string.m_valid_personalid_place));
            return false;
        }

        _date = KZDateUtils.getDate(ViewHelper.getText(this.rootView, R.id.edtPersonalIdDate));
        // A date parsed as zero or less is refused with an alert dialog rather than an error on
        // the field.
        if(_date <= 0) {
            DialogHelper.showAlert(this.getContext(), this.getString(R.string.m_valid_period_date));
            return false;
        }

        return true;
    }

    public void updateNationalId(){

        if(!validData()) return;

        // The loading dialog is shown only after validation passes, and each callback hides it
        // first.
        DialogHelper.showLoading(this.getContext());
        this.retrofitAPI  = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = retrofitAPI.updateNationalId("national_id", _id, _date, _place);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if(response.code() == 200) {
                    LogUtils.debug("Response successfull!:");

                    AppSettings.reloadProfile = true;

                    // A null activity means the fragment is detached, so a late reply skips
                    // navigation.
                    if (FgUpdatePersonalId.this.getActivity() != null)
                        FgUpdatePersonalId.this.getActivity().onBackPressed();

                }
                else
                    LogUtils.error("Response Fails!:" + response.code() );

            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only call.toString() is logged here, not the Throwable itself.
                LogUtils.error( "" + call.toString());
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(FgUpdatePersonalId.this.getContext());
            }
        });

    }

}
