/*
 * Shows the services held in the shared AppSettings.usedServices list, lets the user remove them
 * one at a time, and books all remaining ones in a single request. onViewLoaded hands the shared
 * list to addMoreData, and later edits act on listData. A removal saves the reduced listData,
 * while a successful booking clears and saves the shared list and also clears listData. Both paths
 * set AppSettings.needRefreshData, and whenever the list ends up empty they hide the button area
 * and show the empty text.
 */
package vn.com.renvaro.customer.fragments.services;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.viewadapters.SimpleDividerItemDecoration;
import vn.com.renvaro.jv.R;

public  class FgServiceBook extends FgBaseRecycleView<KZService> {
    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_service_selected));
    }

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        final List<KZService> usedServices = AppSettings.usedServices;
        LogUtils.error("list service:"+ usedServices.size());
        setItemViewId(R.layout.customer_item_service_book);
        // The empty check reads the shared list before it is added to the adapter, so the empty
        // text and the button area start out matching the data.
        if(usedServices.isEmpty()){
            gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
            gViewById(R.id.vButton).setVisibility(View.GONE);
        }else{
            gViewById(R.id.tvEmptyText).setVisibility(View.GONE);
            gViewById(R.id.vButton).setVisibility(View.VISIBLE);
        }
        setRecyclerView((RecyclerView) gViewById(R.id.rVServiceBook));
        addMoreData(usedServices);
        reloadData();
        // Tapping the booking view sends every service still listed, not only the selected ones.
        stClickOnView(R.id.v_bookService, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookService();
            }
        });

        // A new divider decoration is added on every call to onViewLoaded.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
    }

    @Override
    public void onBindItem(View itemViewGroup, int position, final KZService entity) {
        super.onBindItem(itemViewGroup, position, entity);
        ViewHelper.setText(itemViewGroup, R.id.tvServiceName, entity.name);
        ViewHelper.setText(itemViewGroup, R.id.tvServiceCode, entity.serviceCode);
        // Each row's remove listener captures that row's entity, so the click removes by object
        // rather than by the bound position.
        itemViewGroup.findViewById(R.id.v_removeUsedService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeService(entity);
            }
        });
    }

    private void removeService(KZService service){
        // List.remove(Object) drops only the first element equal to service, and the reduced list
        // is saved at once so the stored selection matches the screen.
        listData.remove(service);
        AppSettings.saveUseServiceList(getContext(), listData);
        adapter.notifyDataSetChanged();
        // The refresh flag is set on every removal, even when services remain.
        AppSettings.needRefreshData = true;
        if(listData.isEmpty()){
            gViewById(R.id.vButton).setVisibility(View.GONE);
            gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
        }
    }

    private void bookService(){
        // Builds a comma-separated id string: for ids 4, 9 and 12 the prefix is empty on the first
        // pass, giving "4,9,12" with no leading comma.
        String listService = "", prefix = "";
        for (KZService service : listData){
            listService += prefix + service.id;
            prefix = ",";
        }
        // With an empty list the string stays empty, so no loading dialog appears and no request
        // is sent.
        if(TextUtils.isEmpty(listService))return;
        DialogHelper.showLoading(getContext());

        // The id string is sent together with AppSettings.getServiceParam, and the loading dialog
        // stays up until one of the callbacks hides it.
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).book_service_param(listService, AppSettings.getServiceParam(getContext())).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the alert branch.
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result book :" + response.body());
                    // The shared list is cleared and saved first, and then listData is cleared
                    // separately before the adapter is notified.
                    AppSettings.usedServices.clear();
                    AppSettings.saveUseServiceList(getContext(), AppSettings.usedServices);
                    AppSettings.needRefreshData = true;
                    listData.clear();
                    adapter.notifyDataSetChanged();
                    String msg = ApiResponse.getMessage(response.body());
                    // The toast appears only when the response body yields a non-empty message.
                    if(!TextUtils.isEmpty(msg)){
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                    gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
                    gViewById(R.id.vButton).setVisibility(View.GONE);
                } else {
                    DialogHelper.hideLoading();
                    LogUtils.debug("Response Fails!:");
                    try {
                        // The status code is appended directly after the message text. If reading
                        // the error body throws, an alert with only the status code appears.
                        DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody().string())+response.code());
                    } catch (Exception ignored) {
                        DialogHelper.showAlert(getContext(), String.valueOf(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure has no status code, so a generic network alert is shown
                // instead.
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_view_service_book;
    }
}
