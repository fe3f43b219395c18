/*
 * Edits the stored passport number and expiry date. getIns seeds _id and _date, and onViewLoaded
 * shows them and wires Cancel, Save and the date pickers. Save runs validData, which copies the
 * form into _id and _date, and then updateNationalId sends them through updatePassportId with the
 * field name "passport" while a loading dialog is shown. The dialog is hidden in both callbacks,
 * and a 200 reply raises AppSettings.reloadProfile and leaves the screen.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzDetailFragment;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FgUpdatePassport extends KzDetailFragment{

    private String  _id;
    private long  _date;

    /**
     * Filled in by FgUpdatePassport_ViewBinding; the date button reads the current expiry text
     * from it.
     */
    @BindView(R.id.edtExpiredDate)
    TextView edtExpiredDate;

    public static FgUpdatePassport getIns(String id, long date){
        FgUpdatePassport ins = new FgUpdatePassport();
        ins._id = id;
        ins._date = date;

        return ins;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_update_passport;
    }

    @Override
    public void onViewLoaded() {
        this.actionBarTitle = this.getString(R.string.ab_passport);

        // Concatenating with an empty string turns a null id into the text "null" rather than
        // failing.
        ViewHelper.setText(this.rootView, R.id.tvCurrentPassportID, "" + _id );
        // The expiry field is prefilled with the formatted date, which validData later parses back
        // into _date.
        ViewHelper.setText(this.rootView, R.id.edtExpiredDate, KZDateUtils.getDateString(_date) );

        stClickOnView(R.id.btCancelUpdateField, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FgUpdatePassport.this.getActivity().onBackPressed();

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
                // Re-parses the shown date first so the picker opens on what the field displays
                // rather than the getIns value; an empty field keeps the old _date.
                if(!StringUtils.isEmpty(edtExpiredDate.getText().toString())) {
                    _date = KZDateUtils.getDate(ViewHelper.getText(rootView, R.id.edtExpiredDate));

                }
                DialogHelper.showDatePicker(getContext(), _date, (TextView) FgUpdatePassport.this.gViewById(R.id.edtExpiredDate));

            }
        });
        stClickOnView(R.id.v_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showDatePicker(getContext(), _date, (TextView) FgUpdatePassport.this.gViewById(R.id.edtPersonalIdDate));

            }
        });
    }

    public boolean validData(){
        String passportId = ViewHelper.getText(this.rootView, R.id.edtPassportID);
        EditText editText = (EditText)this.gViewById(R.id.edtPassportID);

        // An empty passport number sets an error on the field without moving focus to it.
        if(TextUtils.isEmpty(passportId)) {
            editText.setError(this.getString(R.string.m_valid_passport_no));
            return false;
        }

        _id = passportId;
        // The expiry text is parsed with no range check, so whatever KZDateUtils.getDate returns
        // for it is sent.
        _date = KZDateUtils.getDate(ViewHelper.getText(this.rootView, R.id.edtExpiredDate));

        return true;
    }

    public void updateNationalId(){

        if(!validData()) return;

        // The dialog is shown before the request and hidden first thing in each callback, so every
        // outcome closes it.
        DialogHelper.showLoading(this.getContext());

        this.retrofitAPI  = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        // The passport goes through updatePassportId even though this method is named
        // updateNationalId.
        Call<String> call = retrofitAPI.updatePassportId("passport", _id, _date);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                // Only status 200 is treated as success; other codes are logged while the screen
                // stays open.
                if(response.code() == 200) {
                    LogUtils.debug("Response successfull!:");

                    AppSettings.reloadProfile = true;

                    // getActivity is null once the fragment is detached, so a late reply skips
                    // navigation.
                    if (FgUpdatePassport.this.getActivity() != null)
                        FgUpdatePassport.this.getActivity().onBackPressed();

                }
                else
                    LogUtils.error("Response Fails!:" + response.code() );

            }


            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(FgUpdatePassport.this.getContext());
            }
        });

    }

}
