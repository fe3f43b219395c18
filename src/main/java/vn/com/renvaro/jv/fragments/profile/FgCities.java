/*
 * Shows a selectable list of cities for a country code and a state code. The getIns factories
 * store those codes, and optionally the current city, in seletedEntity before the view loads.
 * onViewLoaded then calls reloadData, which fetches the cities endpoint as a raw string and parses
 * it with KZCity.getListFromApiResponse. The list is appended with addMoreData and then scrolled
 * to the preselected city. A non-200 reply shows the server message with the status code, and a
 * transport failure shows the network alert.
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
import vn.com.renvaro.jv.models.KZCity;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgCities  extends FgRViewItemChooser<KZCity> {
    /**
     * Both codes are public and are set only by getIns. They are passed unchanged into the cities
     * request, so they must be filled before the view loads.
     */
    public String _countryCode;
    public String _stateCode;
    /**
     * The Handler is created with the fragment, so it posts to the looper of the thread that
     * constructed it. scrollToItem uses it to delay the scroll.
     */
    Handler handler = new Handler();

    public static FgCities getIns(String countryCode,String stateCode) {
        FgCities fg = new FgCities();
        fg._countryCode = countryCode;
        fg._stateCode = stateCode;
        return fg;
    }

    public static FgCities getIns(String countryCode,String stateCode,KZCity city) {
        FgCities fg = new FgCities();
        fg._countryCode = countryCode;
        fg._stateCode = stateCode;
        // seletedEntity is inherited from FgRViewItemChooser. Setting it here marks the city that
        // scrollToItem scrolls to once the list arrives.
        fg.seletedEntity = city;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        LogUtils.error("country code:" + _countryCode+",state code:"+_stateCode);
        // The request starts as soon as the view loads, after the base class has set up the list
        // in super.onViewLoaded.
        reloadData();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String title = getString(R.string.ab_city);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public void onBindItem(View itemView, int position, KZCity model) {
        super.onBindItem(itemView, position, model);

        // Each row shows the city's display name in tvTextTitle.
        ViewHelper.setText(itemView, R.id.tvTextTitle, model.getDisplayName());

    }
    public void reloadData() {
        DialogHelper.showLoading(getActivity());
        ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .cities(_countryCode,_stateCode)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        DialogHelper.hideLoading();

                        if (response.code() == 200) {
                            LogUtils.debug("Response successfull!:");
                            LogUtils.error("states:" + response.body());
                            // The body is a raw string, because getProfitStringClient is used, and
                            // it is parsed here into KZCity items.
                            List<KZCity> list = KZCity.getListFromApiResponse(response.body());
                            addMoreData(list);
                            // scrollToItem must run after addMoreData, so that listData already
                            // holds the new cities when the delayed search runs.
                            scrollToItem();
                        } else {
                            LogUtils.debug("Response Fails!:");

                            try {
                                String errorBody = response.errorBody().string();
                                String errorMsg = ApiResponse.getErrorMessage(errorBody);
                                // The alert text is the parsed message followed by the code, for
                                // example "message[404]".
                                DialogHelper.showAlert(getContext(), errorMsg + "[" + response.code() + "]");

                            } catch (Exception ex) {
                                LogUtils.error("Response Fails! error body unreadable:" + ex);
                                // If the error body cannot be read or parsed, only the bracketed
                                // code is shown, for example "[500]".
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
     * Does nothing when no city was preselected. Otherwise, after 500 ms, it counts items until
     * the first code that matches case-insensitively. For example, with codes "A", "B", "C" and a
     * selected "b", index is 1. With no match, the loop runs through the whole list and index ends
     * equal to the list size.
     */
    public void scrollToItem(){
        if(seletedEntity ==null)
            return;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                int index = 0;
                for (KZCity item:  listData){
                    if(item.getCode().equalsIgnoreCase(seletedEntity.getCode())){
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
