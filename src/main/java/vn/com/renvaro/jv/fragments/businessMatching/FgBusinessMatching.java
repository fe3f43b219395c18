/*
 * Shows a paged, pull-to-refresh list of MatchingItem rows fetched through
 * apiInterface.getBusinessMatchingList. onViewLoaded wires the RecyclerView and adapter around
 * listData and requests page 1. Each successful response appends its items, and while more pages
 * remain it advances mPage and registers this fragment for load-more. onLoadmore appends a null
 * placeholder row and fetches the next page after a delay; the callbacks remove that placeholder
 * before changing the list further. A swipe refresh cancels any pending delayed fetch and restarts
 * from page 1.
 */
package vn.com.renvaro.jv.fragments.businessMatching;

import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.models.List.KzBusinessMatchingList;
import vn.com.renvaro.jv.models.matching.MatchingItem;
import vn.com.renvaro.jv.ui.DividerItemDecoration;
import vn.com.renvaro.jv.viewadapters.BusinessMatchingAdapter;
import vn.com.renvaro.jv.viewadapters.OnLoadMoreListener;

public class FgBusinessMatching extends VFFragment implements OnLoadMoreListener{
    @BindView(R.id.rvBusinessMatching)
    RecyclerView rvFeedback;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_add_matching)
    FloatingActionButton btnAdd;

    LinearLayoutManager mLayoutManager;
    BusinessMatchingAdapter mAdapter;
    /**
     * The adapter gets this list by reference, so every change here needs a matching notify call.
     * A trailing null means a load-more is in progress.
     */
    ArrayList<MatchingItem> listData;

    /**
     * Next page to request. It starts at 1 and only advances after a successful page that is not
     * the last one.
     */
    int mPage = 1;
    int limit = 20;
    int numGetData = 0;
    Handler mLoadMoreHandler = new Handler();

    @Override
    public void onViewLoaded() {
        // The add button is hidden here, although both list fragments share this layout.
        btnAdd.setVisibility(View.GONE);
        mPage = 1;
        listData = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvFeedback.setLayoutManager(mLayoutManager);
        rvFeedback.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.item_devider));
        rvFeedback.addItemDecoration(dividerItemDecoration);
        mAdapter = new BusinessMatchingAdapter(
                rvFeedback,
                getActivity(),
                listData,
                mUserId
        );
        mAdapter.setApiInterface(apiInterface);
        rvFeedback.setAdapter(mAdapter);
        getBusinessMatchingList(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops any load-more fetch still waiting out its 3000 ms delay, so it cannot
                // append a stale page to the reset list.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                // No loading dialog is shown, since the swipe spinner already shows progress; the
                // callback stops that spinner.
                getBusinessMatchingList(false);
            }
        });
    }

    public void getBusinessMatchingList(boolean isShowLoading) {
        if (isShowLoading) {
            DialogHelper.showLoading(getActivity());
        }

        // After the locale, the arguments are 0, 1, limit (20) and mPage. Only the second differs
        // from FgBusinessMatchingMine, which passes 1.
        apiInterface.getBusinessMatchingList(AppSettings.currentLocale,0,1,limit,mPage)
                .enqueue(new Callback<KzBusinessMatchingList>() {
                    @Override
                    public void onResponse(Call<KzBusinessMatchingList> call, Response<KzBusinessMatchingList> response) {
                        if (isShowLoading) {
                            DialogHelper.hideLoading();
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        // Removes the trailing placeholder added by onLoadmore. This relies on the
                        // null being the last element, where onLoadmore put it.
                        if (listData.size() > 1 && listData.contains(null)) {
                            listData.remove(listData.size() - 1);
                            mAdapter.notifyItemRemoved(listData.size());
                        }
                        if (response.code() == 200) {
                            if (response.body().getItems().size() > 0) {
                                listData.addAll(response.body().getItems());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setLoaded();
                                // Example: a response for page 1 of totalPage 3 sets mPage to 2
                                // and keeps load-more active. The response for page 3 of 3 removes
                                // the listener, so reaching the end of the list fetches nothing
                                // more.
                                if (response.body().getPage() < response.body().getTotalPage()) {
                                    mPage = mPage + 1;
                                    numGetData += response.body().getCount();
                                    mAdapter.setOnLoadMoreListener(FgBusinessMatching.this);
                                } else {
                                    mAdapter.removeOnLoadMoreListener();
                                }
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                // An empty page shows the no-data text but leaves rows from
                                // earlier pages in place.
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else if (response.code() == 401) {
                            // On 401, the saved login flag and access token are cleared before the
                            // login screen opens.
                            AppSettings.saveLoginSuccessful(getActivity(), false);
                            AppSettings.saveAccessToken(getActivity(), "");
                            getVFActivity().startActivity(ActivityLogin.class, false);
                        } else {
                            LogUtils.debug("response code" + response.message());
                            DialogHelper.showAlert(getActivity(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<KzBusinessMatchingList> call, Throwable t) {
                        if (isShowLoading) {
                            DialogHelper.hideLoading();
                        }
                        if (listData.size() > 1 && listData.contains(null)) {
                            listData.remove(listData.size() - 1);
                            mAdapter.notifyItemRemoved(listData.size());
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        // On failure, the no-data text appears only if nothing is loaded, so
                        // existing rows stay visible under the alert.
                        if (listData.isEmpty()) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        DialogHelper.showAlert(getActivity(), t.getMessage());
                    }
                });
    }

    @Override
    public void onLoadmore() {
        // Load-more starts only once at least 20 rows are shown. With fewer rows, no placeholder
        // is added and no fetch is scheduled.
        if(listData.size() >= 20){
            listData.add(null);
            mAdapter.notifyItemInserted(listData.size() - 1);

            mLoadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBusinessMatchingList(false);
                }
            }, 3000);
        }
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.text_business_matching_title));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_business_matching;
    }
}
