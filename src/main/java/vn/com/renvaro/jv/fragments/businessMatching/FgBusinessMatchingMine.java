/*
 * Lists MatchingItem rows page by page with pull-to-refresh. Its request passes 1 as the second
 * argument, and its add button opens ActivityCreateKNHT. onViewLoaded builds the adapter over
 * listData and loads page 1. A response that is not the last page bumps mPage and keeps this
 * fragment as the adapter's load-more listener. onLoadmore queues a delayed fetch behind a null
 * placeholder row, which the next callback strips off. Refresh clears pending fetches and the
 * list, then starts again at page 1 without the loading dialog.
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

public class FgBusinessMatchingMine extends VFFragment implements OnLoadMoreListener{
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
     * Shared with the adapter by reference, so each change is followed by a notify call. A null as
     * the last element marks a pending load-more.
     */
    ArrayList<MatchingItem> listData;

    /**
     * Page number sent with the next request. It is reset to 1 on load and refresh and raised by
     * one after each non-final page.
     */
    int mPage = 1;
    int limit = 20;
    Handler mLoadMoreHandler = new Handler();
    int numGetData = 0;

    @Override
    public void onViewLoaded() {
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
                // Cancels a queued load-more so it cannot add an old page after the list has been
                // cleared.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getBusinessMatchingList(false);
            }
        });
        // The button is left at the layout's own visibility here and pushes the post-creation
        // screen on top.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVFActivity().pushActivity(ActivityCreateKNHT.class);
            }
        });
    }

    public void getBusinessMatchingList(boolean isShowLoading) {
        if (isShowLoading) {
            DialogHelper.showLoading(getActivity());
        }

        // The second argument is 1 here, where FgBusinessMatching passes 0. The page size is limit
        // (20) and the page is mPage.
        apiInterface.getBusinessMatchingList(AppSettings.currentLocale,1,1,limit,mPage)
                .enqueue(new Callback<KzBusinessMatchingList>() {
                    @Override
                    public void onResponse(Call<KzBusinessMatchingList> call, Response<KzBusinessMatchingList> response) {
                        if (isShowLoading) {
                            DialogHelper.hideLoading();
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        // Strips the null placeholder, which is assumed to be last because
                        // onLoadmore appends it at the end.
                        if (listData.size() > 1 && listData.contains(null)) {
                            listData.remove(listData.size() - 1);
                            mAdapter.notifyItemRemoved(listData.size());
                        }
                        if (response.code() == 200) {
                            if (response.body().getItems().size() > 0) {
                                listData.addAll(response.body().getItems());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.setLoaded();
                                // Example: page 2 of totalPage 2 is the last page, so mPage stays
                                // 2 and the load-more listener is removed. Page 1 of 2 would set
                                // mPage to 2 and keep the listener.
                                if (response.body().getPage() < response.body().getTotalPage()) {
                                    mPage = mPage + 1;
                                    numGetData += response.body().getCount();
                                    mAdapter.setOnLoadMoreListener(FgBusinessMatchingMine.this);
                                } else {
                                    mAdapter.removeOnLoadMoreListener();
                                }
                                tvNoData.setVisibility(View.GONE);
                            } else {
                                // An empty page shows the no-data text without clearing rows
                                // already listed.
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        } else if (response.code() == 401) {
                            // A 401 response clears the stored login flag and token, then opens
                            // the login screen.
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
                        // The placeholder is removed on failure too, so a failed load-more leaves
                        // no null row behind.
                        if (listData.size() > 1 && listData.contains(null)) {
                            listData.remove(listData.size() - 1);
                            mAdapter.notifyItemRemoved(listData.size());
                        }
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        // The no-data text is shown only when nothing is loaded; otherwise
                        // existing rows remain under the error alert.
                        if (listData.isEmpty()) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        DialogHelper.showAlert(getActivity(), t.getMessage());
                    }
                });
    }

    @Override
    public void onLoadmore() {
        // Load-more does nothing until at least 20 rows are listed. A short first page therefore
        // never triggers a further fetch.
        if(listData.size() >= 20){
            listData.add(null);
            mAdapter.notifyItemInserted(listData.size() - 1);

            // The fetch runs 3000 ms later on this handler, which onRefresh clears with
            // removeCallbacksAndMessages.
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
