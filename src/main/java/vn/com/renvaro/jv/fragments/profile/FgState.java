/*
 * Shows a selectable list of states for a country code. The getIns factories set the code and
 * optionally the current state in seletedEntity. onViewLoaded calls reloadData, which fetches the
 * states endpoint as a raw string and parses it with KZState.getListFromApiResponse. The list is
 * appended with addMoreData and then scrolled to the preselected state. A non-200 reply shows the
 * server message with the code, and a transport failure shows the network alert.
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
import vn.com.renvaro.jv.models.KZState;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgState extends FgRViewItemChooser<KZState> {
    /**
     * The country code is private and can be set only through getIns. It is sent unchanged with
     * the states request.
     */
    private String _countryCode;
    /**
     * The Handler posts to the looper of the thread that constructed this fragment, and is used
     * only for the delayed scroll.
     */
    Handler handler = new Handler();

    public static FgState getIns(String countryCode) {
        FgState fg = new FgState();
        fg._countryCode = countryCode;
        return fg;
    }

    public static FgState getIns(String countryCode,KZState state) {
        FgState fg = new FgState();
        fg._countryCode = countryCode;
        // seletedEntity is the inherited selection field. Setting it here makes scrollToItem look
        // for this state after loading.
        fg.seletedEntity = state;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        LogUtils.error("country code:" + _countryCode);
        // Loading starts right after the base class has prepared the list in super.onViewLoaded.
        reloadData();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();

        String title = getString(R.string.ab_state);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public void onBindItem(View itemView, int position, KZState model) {
        super.onBindItem(itemView, position, model);

        // Each row shows the state's display name in tvTextTitle.
        ViewHelper.setText(itemView, R.id.tvTextTitle, model.getDisplayName());

    }
    public void reloadData() {
        DialogHelper.showLoading(getActivity());
        ApiHelper.getProfitStringClient()
                .create(RetrofitAPI.class)
                .states(_countryCode)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        DialogHelper.hideLoading();

                        if (response.code() == 200) {
                            LogUtils.debug("Response successfull!:");
                            LogUtils.error("states:" + response.body());
                            // The raw string body is parsed into KZState items, which are appended
                            // to the list.
                            List<KZState> list = KZState.getListFromApiResponse(response.body());
                            addMoreData(list);
                            // This must follow addMoreData, so that listData holds the states when
                            // the delayed search runs.
                            scrollToItem();
                        } else {
                            LogUtils.debug("Response Fails!:");

                            try {
                                String errorBody = response.errorBody().string();
                                String errorMsg = ApiResponse.getErrorMessage(errorBody);
                                // The status code is appended in brackets. If the error body
                                // cannot be read, the HTTP status message is shown instead.
                                DialogHelper.showAlert(getContext(), errorMsg + "[" + response.code() + "]");

                            } catch (Exception ex) {
                                LogUtils.error("states error body:" + ex);
                                // If the body cannot be read, the alert shows response.message()
                                // with the code, for example "Not Found[404]".
                                DialogHelper.showAlert(getContext(), response.message() + "[" + response.code() + "]");
                            }


                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        DialogHelper.hideLoading();
                        LogUtils.error("Refresh profile fails" + call.toString());
                        // A transport failure gets the network alert; the parsed server message is
                        // used only on non-200 replies.
                        DialogHelper.showAlertNetworkFails(getContext());
                    }
                });

    }

    /**
     * Returns early when no state was preselected. Otherwise, after 500 ms, it counts items up to
     * the first case-insensitive code match. For example, codes "HN", "HCM" and a selected "hcm"
     * give index 1. With no match, index ends equal to the list size.
     */
    public void scrollToItem(){
        if(seletedEntity ==null)
            return;
        this.handler.postDelayed(new Runnable() {
            public void run() {
                int index = 0;
                for (KZState item:  listData){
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
