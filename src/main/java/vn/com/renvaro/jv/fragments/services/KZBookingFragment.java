/*
 * Shows bookings from the API as a paged RecyclerView list with pull-to-refresh and infinite
 * scroll. getBookingNew asks for page mPage with limit items, and its callback appends the items.
 * When the server reports more pages, the callback advances mPage and attaches this fragment as
 * the adapter's load-more listener; on the last page it detaches it. onLoadmore appends a null
 * footer row and schedules the next request after a delay, and the callback takes that footer out
 * again. Refresh cancels any pending delayed load, resets to page 1 and clears the list, so
 * listData, mPage and the handler are shared by all these paths.
 */
package vn.com.renvaro.jv.fragments.services;

import android.os.Handler;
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
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.BaseBookingResponse;
import vn.com.renvaro.jv.models.List.KzServiceListItem;
import vn.com.renvaro.jv.ui.DividerItemDecoration;
import vn.com.renvaro.jv.viewadapters.BookingAdapter;
import vn.com.renvaro.jv.viewadapters.OnLoadMoreListener;

public class KZBookingFragment extends VFFragment implements OnLoadMoreListener {
    LinearLayoutManager mLayoutManager;
    /**
     * One-based page to request next; only a successful response that is not the last page
     * advances it.
     */
    int mPage = 1;
    /**
     * Page size sent to the server with each request.
     */
    int limit = 20;
    int numGetData = 0;
    /**
     * Posts delayed load-more requests on the main thread; refresh clears it so a queued request
     * cannot append an old page to the reset list.
     */
    Handler mLoadMoreHandler = new Handler();
    @BindView(R.id.rvFeedback)
    RecyclerView rvFeedback;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    BookingAdapter mAdapter;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Null entries stand for the loading footer row that onLoadmore adds.
     */
    ArrayList<KzServiceListItem> listData = new ArrayList<>();

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback;
    }

    @Override
    public void onViewLoaded() {
        mPage = 1;
        // A new list is made before the adapter is created, so the adapter is built with this
        // instance.
        listData = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvFeedback.setLayoutManager(mLayoutManager);
        rvFeedback.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.item_devider));
        rvFeedback.addItemDecoration(itemDecoration);
        mAdapter = new BookingAdapter(rvFeedback, getActivity(), listData, mUserId);
        mAdapter.setApiInterface(apiInterface);
        rvFeedback.setAdapter(mAdapter);
        // Only the first load shows the blocking loading dialog; refresh and load-more pass false
        // because they have their own indicators.
        getBookingNew(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops a queued load-more first, so it cannot fetch a later page after the reset
                // to page 1.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getBookingNew(false);
            }
        });
    }

    public void getBookingNew(boolean isShowLoading) {
        if (isShowLoading) DialogHelper.showLoading(getActivity());
        apiInterface.getBooking(AppSettings.currentLocale, limit, mPage).enqueue(new Callback<BaseBookingResponse>() {
                                                                                     @Override
                                                                                     public void onResponse(Call<BaseBookingResponse> call, Response<BaseBookingResponse> response) {
                                                                                         // The dialog is hidden only when this call showed
                                                                                         // it.
                                                                                         if (isShowLoading) DialogHelper.hideLoading();
                                                                                         if (swipeLayout.isRefreshing()) {
                                                                                             swipeLayout.setRefreshing(false);
                                                                                         }
                                                                                         // Takes out the null footer that onLoadmore put at
                                                                                         // the end of the list; onLoadmore adds it only when
                                                                                         // at least 20 rows exist, so the size check passes
                                                                                         // in that case.
                                                                                         if (listData.size() > 1) {
                                                                                             if (listData.contains(null)) {
                                                                                                 listData.remove(listData.size() - 1);
                                                                                                 mAdapter.notifyItemRemoved(listData.size());
                                                                                             }
                                                                                         }
                                                                                         if (response.code() == 200) {
                                                                                             // An empty item list shows the no-data label even
                                                                                             // when earlier pages are already listed; rows
                                                                                             // already present stay.
                                                                                             if (response.body().getItems().size() > 0) {
                                                                                                 listData.addAll(response.body().getItems());
                                                                                                 mAdapter.notifyDataSetChanged();
                                                                                                 mAdapter.setLoaded();
                                                                                                 // Example: page 1 of totalPage 3 sets mPage to 2 and
                                                                                                 // keeps this fragment as the load-more listener;
                                                                                                 // page 3 of 3 removes the listener, so scrolling to
                                                                                                 // the end asks for nothing more.
                                                                                                 if (response.body().getPage() < response.body().getTotalPage()) {/*Neu con trang ke tiep thi lan Loadmore tiep theo se lay duoc mPage*/
                                                                                                     mPage++;
                                                                                                     numGetData += response.body().getCount();
                                                                                                     mAdapter.setOnLoadMoreListener(KZBookingFragment.this);
                                                                                                 } else {
                                                                                                     mAdapter.removeOnLoadMoreListener();
                                                                                                 }
                                                                                                 tvNoData.setVisibility(View.GONE);
                                                                                             } else {
                                                                                                 tvNoData.setVisibility(View.VISIBLE);
                                                                                             }
                                                                                         } else if (response.code() == 401) {
                                                                                             // A 401 clears the saved login flag and access
                                                                                             // token, then opens the login screen.
                                                                                             AppSettings.saveLoginSuccessful(getActivity(), false);
                                                                                             AppSettings.saveAccessToken(getActivity(), "");
                                                                                             getVFActivity().startActivity(ActivityLogin.class, false);
                                                                                         } else {
                                                                                             // Any other status shows the server's message text
                                                                                             // in an alert.
                                                                                             LogUtils.debug("response code" + response.message());
                                                                                             DialogHelper.showAlert(getActivity(), response.message());
                                                                                         }
                                                                                     }

                                                                                     @Override
                                                                                     public void onFailure(Call<BaseBookingResponse> call, Throwable t) {
                                                                                         if (isShowLoading) DialogHelper.hideLoading();
                                                                                         // The same footer removal as in onResponse, so the
                                                                                         // loading row does not stay after a network error.
                                                                                         if (listData.size() > 1) {
                                                                                             if (listData.contains(null)) {
                                                                                                 listData.remove(listData.size() - 1);
                                                                                                 mAdapter.notifyItemRemoved(listData.size());
                                                                                             }
                                                                                         }
                                                                                         if (swipeLayout.isRefreshing()) {
                                                                                             swipeLayout.setRefreshing(false);
                                                                                         }
                                                                                         // The no-data label is shown only when nothing was
                                                                                         // loaded before; existing rows stay visible.
                                                                                         if (listData.isEmpty()) {
                                                                                             tvNoData.setVisibility(View.VISIBLE);
                                                                                         }
                                                                                         DialogHelper.showAlert(getActivity(), t.getMessage());
                                                                                     }
                                                                                 }
        );
    }

    @Override
    public void onLoadmore() {
        // Load-more starts only once at least 20 rows exist, a fixed number equal to the default
        // limit, so a shorter first page never triggers it.
        if (listData.size() >= 20) {
            // The null row is the footer placeholder and sits at the end, where the response
            // callback looks for it.
            listData.add(null);
            mAdapter.notifyItemInserted(listData.size() - 1);
            // The next page is requested after 3000 ms, and the footer stays visible meanwhile.
            mLoadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBookingNew(false);
                }
            }, 3000);
        }
    }
}
