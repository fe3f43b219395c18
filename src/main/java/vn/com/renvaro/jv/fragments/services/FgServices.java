/*
 * Lists remote service categories as collapsible sections and opens the details screen for a
 * tapped service. loadData fetches categories with services_cat, and on success refreshData builds
 * a new ServicesAdapter with every section collapsed. A 401 clears the saved login flag and token
 * and starts ActivityLogin. isRefreshingData marks a request in flight, so setUserVisibleHint does
 * not start a second one. Before opening details, showDetails sets the static
 * ActivityServiceDetails.isLocal to false; FgServiceDetails reads that flag when its view loads.
 */
package vn.com.renvaro.jv.fragments.services;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.activities.ActivityServiceDetails;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.KzFragment;
import vn.com.renvaro.jv.models.KZServiceCategory;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.StickyHeaderLayoutManager;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.ServicesAdapter;

public class FgServices extends KzFragment {

    List<KZServiceCategory> listData = new ArrayList<>();
    ServicesAdapter adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True from when loadData sends its request until a response or failure arrives.
     */
    boolean isRefreshingData = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            LogUtils.error("service list is visible....");
            if (!isRefreshingData && listData.isEmpty()) {
                LogUtils.error("No data,try refresh...");
                loadData();
            }
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
    }

    @Override
    public void onViewLoaded() {
        swipeRefreshLayout = gViewById(R.id.vRefresh);
        // refreshData rebuilds the adapter from the listData already held; pulling down sends no
        // request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This method performs the actual data-refresh operation.
                // The method calls setRefreshing(false) when it's finished.
                refreshData();
            }
        });

        recyclerView = gViewById(R.id.recycleView);
        // An adapter over the empty initial list keeps the RecyclerView valid until data arrives.
        adapter = new ServicesAdapter(listData);
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void loadData() {
        isRefreshingData = true;
        Call<String> call = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).services_cat();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull final Call<String> call, @NonNull Response<String> response) {
                DialogHelper.hideLoading();
                isRefreshingData = false;

                if (response.code() == 200) {
                    LogUtils.error("services:" + response.body());
                    // The list is replaced, not merged, so categories missing from the new
                    // response disappear.
                    listData = ApiResponse.getListService(response.body());

                    refreshData();
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    try {
                        // Any failure while reading or parsing the error body is printed and
                        // swallowed, so no alert appears in that case.
                        String _res = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), _res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                isRefreshingData = false;
                DialogHelper.hideLoading();
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * Recreates the adapter instead of updating the old one, then stops the swipe spinner.
     * Sections are indexed 0 to size-1, one per category, and all start collapsed.
     */
    private void refreshData() {
        adapter = new ServicesAdapter(listData);
        adapter.setItemClick(new ServicesAdapter.ItemTouchListener() {
            @Override
            public void onTouchItem(KZService entity) {
                if (entity == null) DialogHelper.showAlert(getContext(), "NLLLLL");
                else
                    showDetails(entity);
            }

            @Override
            public void onTapUseService(KZService entity) {
            }
        });
        recyclerView.setAdapter(adapter);

        for (int i = 0; i < listData.size(); i++) {
            adapter.setSectionIsCollapsed(i, true);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The flag must be set before pushActivity, because the details screen reads it when its view
     * loads.
     */
    private void showDetails(KZService entity) {
        if (entity == null) return;

        ActivityServiceDetails.isLocal = false;
        getVFActivity().pushActivity(ActivityServiceDetails.class, entity.id);

    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_recycleview;
    }
}
