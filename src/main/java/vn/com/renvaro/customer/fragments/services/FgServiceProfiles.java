/*
 * Lists the document profiles of one service as a two-type list. Group rows carry a service code,
 * and profile rows show how many copies were received and whether the original was received.
 * onViewLoaded registers both row layouts and starts a single services_profiles request. Its 200
 * response replaces listData, and the inherited adapter is then notified.
 */
package vn.com.renvaro.customer.fragments.services;

import android.view.View;
import android.widget.CheckBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FgRecycleComplex;
import vn.com.renvaro.customer.models.KZServiceProfile;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FgServiceProfiles extends FgRecycleComplex<KZServiceProfile> {
    /**
     * Set only by Ins and sent as-is to the profiles request.
     */
    int _serviceId;

    public static FgServiceProfiles Ins(int serviceId) {
        FgServiceProfiles fg = new FgServiceProfiles();
        fg._serviceId = serviceId;
        return fg;
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        setSwipeRefreshLayout(false);
        // Listed in the same order as the type numbers getItemType returns: 0 for group titles, 1
        // for profiles.
        setItemViewId(new int[] {
                R.layout.customer_item_service_profile_title,
                R.layout.customer_item_service_profile
        });

        getServiceProfiles();
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this,
                getString(R.string.ab_service_profiles));
    }
    @Override
    public int getItemType(int position) {
        // Rows flagged isGroup use the title layout, and every other row uses the profile layout.
        if (listData.get(position).isGroup)
            return 0;
        return 1;
    }

    @Override
    public void onBindItem(View view, int position, KZServiceProfile item) {
        super.onBindItem(view, position, item);
        // The first row has no divider line above it.
        view.findViewById(R.id.vLine).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (item.isGroup) {
            ViewHelper.setText(view, R.id.tvServiceCode, item.code);
        } else {
            ViewHelper.setText(view, R.id.tvProfileName, item.name);

            // When every copy is received, the check icon shows and the counter is only made
            // INVISIBLE, so it keeps its space. Otherwise the counter shows "received/total", for
            // example "2/3", and the icon is GONE.
            if (item.qty_copy_received == item.qty_copy) {
                view.findViewById(R.id.ivProfileCheck).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tvCopyReceived).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.tvCopyReceived).setVisibility(View.VISIBLE);
                ViewHelper.setText(view,R.id.tvCopyReceived, item.qty_copy_received + "/" + item.qty_copy);
                view.findViewById(R.id.ivProfileCheck).setVisibility(View.GONE);
            }

            CheckBox cbCheck = (CheckBox) view.findViewById(R.id.chReceived);
            // The checkbox only displays state and cannot be toggled by the user.
            cbCheck.setClickable(false);
            // Only the value 1 counts as original received. It swaps the checkbox for the origin
            // icon, and any other value shows an unchecked box.
            if (item.qty_original_received == 1) {
                cbCheck.setChecked(true);
                view.findViewById(R.id.ivProfileOrigin).setVisibility(View.VISIBLE);
                cbCheck.setVisibility(View.GONE);
            } else {
                cbCheck.setVisibility(View.VISIBLE);
                view.findViewById(R.id.ivProfileOrigin).setVisibility(View.GONE);
                cbCheck.setChecked(false);
            }



        }
    }

    private void getServiceProfiles(){
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .services_profiles(_serviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call,
                                   Response<String> response) {

                // A 200 response replaces listData with the parsed list. Other codes are passed to
                // handlerError, and a transport failure shows the network alert.
                if (response.code() == 200) {
                    LogUtils.error("result profile :" + response.body());
                    listData = ApiResponse.getServiceProfiles(response.body());
                    adapter.notifyDataSetChanged();
                    LogUtils.error("ssize.." + listData.size());
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }
}
