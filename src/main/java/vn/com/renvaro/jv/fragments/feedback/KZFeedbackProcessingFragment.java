/*
 * Shows the same paged, pull-to-refresh feedback list as the new-feedback screen, but calls
 * apiInterface.getFeedback with 2 as its second argument and binds a FeedbackProcessAdapter.
 * onViewLoaded sets up the list and loads page 1 behind a loading dialog, and pull-to-refresh
 * clears listData and fetches page 1 again. Load-more adds a null footer row and fetches mPage
 * after 3 s. Each reply first removes that footer, then appends the items and registers or drops
 * the load-more listener. On a network failure only the alert is shown, and the no-data text is
 * left as it was.
 */
package vn.com.renvaro.jv.fragments.feedback;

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
import vn.com.renvaro.jv.models.BaseFeedbackResponse;
import vn.com.renvaro.jv.models.Item;
import vn.com.renvaro.jv.ui.DividerItemDecoration;
import vn.com.renvaro.jv.viewadapters.FeedbackProcessAdapter;
import vn.com.renvaro.jv.viewadapters.OnLoadMoreListener;

public class KZFeedbackProcessingFragment extends VFFragment implements OnLoadMoreListener{
    LinearLayoutManager mLayoutManager;
    FeedbackProcessAdapter mAdapter;
    @BindView(R.id.rvFeedback)
    RecyclerView rvFeedback;
    /**
     * Page number for the next request, starting at 1; refresh resets it, and each reply that
     * reports more pages raises it.
     */
    int mPage = 1;
    int limit = 20;
    /**
     * Backing list that the adapter reads directly; a null entry stands for the loading footer
     * while a load-more request is pending.
     */
    ArrayList<Item> listData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback;
    }

    int numGetData = 0;
    /**
     * Holds the 3 s delayed load-more request so that refresh can cancel it.
     */
    Handler mLoadMoreHandler = new Handler();

    @Override
    public void onViewLoaded() {
        mPage = 1;
        listData = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvFeedback.setLayoutManager(mLayoutManager);

        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.item_devider));
        rvFeedback.addItemDecoration(decoration);
        mAdapter = new FeedbackProcessAdapter(rvFeedback, getActivity(), listData, mUserId);
        mAdapter.setApiInterface(apiInterface);
        rvFeedback.setAdapter(mAdapter);

        getFeedback(true);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Removing pending callbacks first keeps a queued load-more from fetching page 2
                // onto the freshly cleared list.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getFeedback(false);
            }
        });
    }

    /**
     * Fetches page mPage asynchronously; callers pass true only for the first load, so refresh and
     * load-more show no dialog.
     */
    public void getFeedback(boolean isShowLoading){
        if(isShowLoading) {
            DialogHelper.showLoading(getActivity());
        }
        apiInterface.getFeedback(AppSettings.currentLocale,2, limit, mPage).enqueue(new Callback<BaseFeedbackResponse>() {
            @Override
            public void onResponse(Call<BaseFeedbackResponse> call, Response<BaseFeedbackResponse> response) {
                if(isShowLoading) {
                    DialogHelper.hideLoading();
                }

                if(swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                // onLoadmore adds the footer at the end, so removing the final index drops it
                // before the new page is appended.
                if(listData.size()>1 && listData.contains(null)) {
                    listData.remove(listData.size() - 1);
                    mAdapter.notifyItemRemoved(listData.size());
                }
                if (response.code() == 200) {
                    if (response.body().getItems().size()>0) {
                        listData.addAll(response.body().getItems());
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoaded();
                        // With page 1 of 2, mPage becomes 2 for the next load; with page 2 of 2,
                        // the listener is removed and mPage stays 2.
                        if(response.body().getPage() < response.body().getTotalPage()) {
                            mPage += 1;
                            numGetData += response.body().getCount();
                            mAdapter.setOnLoadMoreListener(KZFeedbackProcessingFragment.this);
                        }else{
                            mAdapter.removeOnLoadMoreListener();
                        }
                        tvNoData.setVisibility(View.GONE);
                    }else{
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }else if(response.code() == 401){
                    // A 401 signs the user out locally by clearing the saved flag and token, then
                    // opens the login screen.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);

                }else {
                    LogUtils.debug("response code"+response.message());
                    DialogHelper.showAlert(getActivity(),response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseFeedbackResponse> call, Throwable t) {
                if(isShowLoading) {
                    DialogHelper.hideLoading();
                }
                if(listData.size()>1 && listData.contains(null)) {
                    listData.remove(listData.size() - 1);
                    mAdapter.notifyItemRemoved(listData.size());
                }
                if(swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                // Like the new-feedback screen, a failed call shows the error message after the
                // spinner and placeholder are cleared.
                DialogHelper.showAlert(getActivity(),t.getMessage());
            }
        });
    }

    @Override
    public void onLoadmore() {
        // Fetches more only once a full page of limit rows is shown; a list of 19 rows adds no
        // footer and makes no request.
        if(listData.size()>=limit) {
            listData.add(null);
            mAdapter.notifyItemInserted(listData.size() - 1);
            mLoadMoreHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedback(false);
                }
            }, 3000);
        }
    }
}
