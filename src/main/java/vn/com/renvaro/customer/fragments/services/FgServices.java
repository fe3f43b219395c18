/*
 * Shows the service catalogue as categories with sticky section headers. loadData fetches the
 * categories, and refreshData builds a new adapter around the parsed list, wires item taps and
 * collapses every section. A load starts when the view is loaded, on swipe-to-refresh, or when the
 * tab becomes visible while the list is still empty. isRefreshingData prevents that last trigger
 * from starting a second request while one is already in flight.
 */
package vn.com.renvaro.customer.fragments.services;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityServiceDetails;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceCategory;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.viewadapters.ServicesAdapter;
import vn.com.renvaro.customer.viewadapters.StickyHeaderLayoutManager;
import vn.com.renvaro.jv.R;

public class FgServices extends KzFragment {
    RecyclerView recyclerView;
    ServicesAdapter adapter;

    /**
     * Swapped for a new list on each successful load rather than changed in place, so the adapter
     * has to be rebuilt each time.
     */
    List<KZServiceCategory> listData = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_recycleview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.error("service list is visible....");
            // For example, if the first load failed, the list is still empty and no request is
            // running, so showing the tab again retries.
            if (!isRefreshingData && listData.isEmpty()) {
                LogUtils.error("No data,try refresh...");
                loadData();
            }
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Rebinds the current adapter and asks the home activity to update its count. The host
        // must be ActivityHome, or this cast throws.
        if (AppSettings.needRefreshData) {
            LogUtils.error("refresh service..");
            AppSettings.needRefreshData = false;
            adapter.notifyDataSetChanged();

            ((ActivityHome) getActivity()).updateNumbage();
        }
    }

    @Override
    public void onViewLoaded() {
        swipeRefreshLayout = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);

        // Starts with the empty list so the RecyclerView has an adapter before any data arrives.
        adapter = new ServicesAdapter(listData);
        StickyHeaderLayoutManager mLayoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    boolean isRefreshingData = false;

    public void loadData() {

        // Set before the request is enqueued and cleared in both callbacks, so the visibility
        // check sees a request as busy until it ends.
        isRefreshingData = true;
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class)
                .services_cat().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call,
                                   Response<String> response) {
                isRefreshingData = false;
                // The spinner stops on any response. A non-200 status leaves the list unchanged
                // and shows nothing.
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    LogUtils.error("services:" + response.body());
                    listData = ApiResponse.getListService(response.body());
                    refreshData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isRefreshingData = false;
                swipeRefreshLayout.setRefreshing(false);
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    /**
     * A new adapter is built because loadData replaces the listData reference. Swipe-to-refresh
     * reaches here through loadData once the new list arrives.
     */
    private void refreshData() {
        adapter = new ServicesAdapter(listData);
        adapter.setItemClick(new ServicesAdapter.ItemTouchListener() {
            @Override
            public void onTouchItem(KZService item) {
                if (item == null) {
                    DialogHelper.showAlert(getContext(), "NLLLLL");
                }
                // showDetails returns on a null item, so a null tap opens nothing.
                showDetails(item);
            }

            @Override
            public void onTapUseService(KZService item) {
                // Saves the service, then re-reads the stored list into AppSettings.usedServices
                // so that badge counters see the change. The home count updates only when the
                // context is ActivityHome.
                AppSettings.saveUseService(getContext(), item);
                AppSettings.usedServices = AppSettings.getUsedService(getContext());

                if (getContext() instanceof ActivityHome) {
                    ((ActivityHome) getContext()).updateNumbage();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // One section per category, by index, and each one starts collapsed after a load.
        for (int i = 0; i < listData.size(); i++) {
            adapter.setSectionIsCollapsed(i, true);
        }

        swipeRefreshLayout.setRefreshing(false);
    }


    private void showDetails(KZService item) {
        if (item == null)
            return;
        // Only the service id is passed on, so the details screen loads everything else by itself.
        getVFActivity().pushActivity(ActivityServiceDetails.class, item.id);
    }
}
