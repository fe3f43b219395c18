/*
 * Loads notifications from the server into a list with dividers. onViewLoaded builds
 * NotificationAdapter over mListNitis and runs a first load with the loading dialog. It also wires
 * pull-to-refresh to clear the adapter and load again without the dialog. getNotification sends
 * the request for AppSettings.currentLocale: a 200 response appends its items, redraws the list,
 * passes 0 to updateAlertBadge on ActivityHome and toggles the no-data label. A 401 clears the
 * saved login and opens the login screen, and other codes or network failures show an alert.
 */
package vn.com.renvaro.jv.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.models.KzNotificationItem;
import vn.com.renvaro.jv.models.List.KzNotificationListItem;
import vn.com.renvaro.jv.ui.DividerItemDecoration;
import vn.com.renvaro.jv.viewadapters.NotificationAdapter;

public class FgNotification extends VFFragment {
    NotificationAdapter mAdapter;
    ArrayList<KzNotificationItem> mListNitis = new ArrayList<>();

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvNotification)
    RecyclerView rvNotification;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @Override
    public void onViewLoaded() {
        mAdapter = new NotificationAdapter(mListNitis, getActivity());
        mAdapter.setApiInterface(apiInterface);
        rvNotification.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvNotification.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.line_devider));
        rvNotification.addItemDecoration(itemDecoration);
        getNotification(true);
        // Setup refresh listener which triggers new data loading
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAdapter.clearData();
                getNotification(false);
            }
        });
    }

    /**
     * isLoading only decides whether the dialog is shown. Both callbacks hide it and stop the
     * refresh spinner, whichever path started the load.
     */
    public void getNotification(boolean isLoading) {
        if (isLoading) {
            DialogHelper.showLoading(getActivity());
        }
        // Retrofit delivers these callbacks on the Android main thread, so they can update the
        // views directly.
        apiInterface.getNotifications(AppSettings.currentLocale).enqueue(new Callback<KzNotificationListItem>() {
            @Override
            public void onResponse(Call<KzNotificationListItem> call, Response<KzNotificationListItem> response) {
                DialogHelper.hideLoading();
                if (swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
                // Only exactly 200 counts as success. Any other code, such as 204, reaches the
                // else branch and, unless it is 401, shows response.message() as an alert.
                if (response.code() == 200) {
                    if (response.body().getItems().size() > 0) {
                        // Items are appended, not replaced, so each load adds to what mListNitis
                        // already holds.
                        mListNitis.addAll(response.body().getItems());
                        for (KzNotificationItem item : mListNitis) {
                            item.isRead();
                        }
                        mAdapter.notifyDataSetChanged();
                        // The badge is reset only when the host is ActivityHome and the response
                        // had at least one item.
                        if (getActivity() instanceof ActivityHome){
                            ((ActivityHome) getActivity()).updateAlertBadge(0);
                        }
                        tvNoData.setVisibility(View.GONE);
                    }else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (response.code() == 401) {
                        // The saved login state and access token are cleared before ActivityLogin
                        // is started.
                        AppSettings.saveLoginSuccessful(getActivity(), false);
                        AppSettings.saveAccessToken(getActivity(), "");

                        getVFActivity().startActivity(ActivityLogin.class, false);
                    } else {
                        LogUtils.debug("response code" + response.message());
                        DialogHelper.showAlert(getActivity(), response.message());
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<KzNotificationListItem> call, Throwable t) {
                DialogHelper.hideLoading();
                if (swipeLayout.isRefreshing()){
                    swipeLayout.setRefreshing(false);
                }
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }


    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_notification;
    }
}
