/*
 * Shows a selectable list of countries. getIns stores an optional current country in
 * seletedEntity. onViewLoaded calls loadCountry, which fetches the countries endpoint as a raw
 * string and parses it with KZCountry.getListFromApiResponse. The list is appended with
 * addMoreData and then scrolled to a country. Unlike the state and city lists, it scrolls even
 * with nothing preselected and falls back to code "vn". A non-200 reply shows the server message
 * with the code, and a transport failure shows the network alert.
 */
package vn.com.renvaro.jv.fragments.profile;

import android.os.Handler;
import android.view.View;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgRViewItemChooser;
import vn.com.renvaro.jv.models.KZCountry;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgCountry  extends FgRViewItemChooser<KZCountry> {

    /**
     * The Handler is bound to the looper of the thread that creates the fragment. It is used only
     * for the delayed scroll.
     */
    Handler handler = new Handler();


    /**
     * A null country is accepted. scrollToItem then uses the "vn" fallback instead of a
     * preselected code.
     */
    public static FgCountry getIns( KZCountry country) {
        FgCountry fg = new FgCountry();
        fg.seletedEntity  = country;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The countries are requested each time the view loads, after the base class has prepared
        // the list.
        loadCountry();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String title = getString(R.string.ab_country);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public void onBindItem(View itemView, int position, KZCountry model) {
        super.onBindItem(itemView, position, model);

        // Rows show getName, while the state and city lists show getDisplayName.
        ViewHelper.setText(itemView, R.id.tvTextTitle, model.getName());

    }
    public void loadCountry(){
        DialogHelper.showLoading(getActivity());
        ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .countries()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        DialogHelper.hideLoading();

                        if (response.code() == 200) {
                            LogUtils.debug("Response successfull!:");
                            LogUtils.error("profile:" + response.body());
                            // The raw string body is parsed into KZCountry items before being
                            // appended.
                            List<KZCountry> list = KZCountry.getListFromApiResponse(response.body());
                            addMoreData(list);
                            // Called only after addMoreData, so the delayed search sees the loaded
                            // countries.
                            scrollToItem();
                        } else {
                            LogUtils.debug("Response Fails!:");

                            try {
                                String errorBody = response.errorBody().string();
                                String errorMsg = ApiResponse.getErrorMessage(errorBody);
                                // The status code is appended in brackets, for example
                                // "message[500]". If the error body cannot be read, the status
                                // code alone is shown.
                                DialogHelper.showAlert(getContext(), errorMsg + "[" + response.code() + "]");

                            } catch (Exception ex) {
                                LogUtils.error("Read error body fails" + ex.toString());
                                // Only the bracketed status code is shown when the error body
                                // cannot be read.
                                DialogHelper.showAlert(getContext(), "[" + response.code() + "]");
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        DialogHelper.hideLoading();
                        LogUtils.error("Refresh profile fails" + call.toString());
                        DialogHelper.showAlertNetworkFails(getContext());
                    }
                });

    }

    /**
     * Always posts the scroll. It uses the preselected country's code if there is one and
     * otherwise "vn", matched case-insensitively. For example, with codes "us", "VN", "jp" and no
     * selection, index is 1. With no match, index ends equal to the list size.
     */
    public void scrollToItem(){

        // The search runs 500 ms after posting, on the handler's looper. By then this method has
        // already returned.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                String code = "vn";
                if(seletedEntity !=null){
                    code = seletedEntity.getCode();
                }
                int index = 0;
                for (KZCountry item:  listData){
                    if(item.getCode().equalsIgnoreCase(code)){
                        break;
                    }else {
                        index++;
                    }
                }
                scrollTo(index);
            }
        }, 500);

    }
}
