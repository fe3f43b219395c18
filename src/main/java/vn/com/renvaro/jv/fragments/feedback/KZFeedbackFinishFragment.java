/*
 * Shows a paged, pull-to-refresh list of feedback items. onViewLoaded attaches an adapter that
 * shares listData and loads the first page with a loading dialog. Refreshing cancels any pending
 * load-more request, resets the page to 1 and empties the list. When the adapter calls onLoadmore,
 * a null row is added as a footer and the next page is fetched three seconds later. Each response
 * removes that footer, appends the new items, and either advances mPage and keeps load-more
 * enabled or removes the listener after the last page.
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
import vn.com.renvaro.jv.viewadapters.FeedbackFinishAdapter;
import vn.com.renvaro.jv.viewadapters.OnLoadMoreListener;

public class KZFeedbackFinishFragment extends VFFragment  implements OnLoadMoreListener{
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvFeedback)
    RecyclerView rvFeedback;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Next page to request. It resets to 1 on refresh and rises only when the server reports more
     * pages.
     */
    int mPage = 1;
    /**
     * Page size sent to the server. onLoadmore's threshold of 20 matches it.
     */
    int limit = 20;
    int numGetData = 0;

    LinearLayoutManager mLayoutManager;
    FeedbackFinishAdapter mAdapter;
    ArrayList<Item> listData;
    Handler mLoadMoreHandler;



    @Override
    public void onViewLoaded() {
        this.mPage = 1;
        listData = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvFeedback.setLayoutManager(mLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.item_devider));
        rvFeedback.addItemDecoration(decoration);
        // The adapter holds the same listData list, so this fragment's changes to it must be
        // followed by notify calls.
        mAdapter = new FeedbackFinishAdapter(rvFeedback, getActivity(), listData, mUserId);
        mAdapter.setApiInterface(apiInterface);
        rvFeedback.setAdapter(mAdapter);

        getFeedback(true);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops any delayed load-more request, so an old page cannot be appended to the
                // list after the reset.
                if (mLoadMoreHandler != null) mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                listData.clear();
                mAdapter.notifyDataSetChanged();
                getFeedback(false);
            }
        });

    }

    public void getFeedback(final boolean isShowLoading){

        if(isShowLoading)
        {
            DialogHelper.showLoading(getActivity());
        }

        Call<BaseFeedbackResponse> call = apiInterface.getFeedback(AppSettings.currentLocale, 3,limit, mPage);
        call.enqueue(new Callback<BaseFeedbackResponse>() {
            @Override
            public void onResponse(Call<BaseFeedbackResponse> call, Response<BaseFeedbackResponse> response) {
                if(isShowLoading)
                {
                    DialogHelper.hideLoading();
                }


                // Ends the pull-to-refresh spinner whether or not the request succeeded.
                if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);

                // Removes the null footer added by onLoadmore, which is always the last element.
                // Example: 20 items plus the footer is size 21, so index 20 is removed and
                // position 20 is notified.
                if(listData.size() > 1 && listData.contains(null)){
                    listData.remove(listData.size() -1);
                    mAdapter.notifyItemRemoved(listData.size());
                }

                if(response.code() == 200){

                    // An empty page shows the no-data text and leaves load-more as it was.
                    if (response.body().getItems().size()>0) {
                        listData.addAll(response.body().getItems());
                        mAdapter.notifyDataSetChanged();
                        // Lets the adapter raise the next load-more event.
                        mAdapter.setLoaded();
                        // Example: on page 1 of 3, mPage becomes 2 and this fragment stays the
                        // listener. On page 3 of 3, the listener is removed and no further pages
                        // are requested.
                        if (response.body().getPage() < response.body().getTotalPage()) {
                            mPage++;
                            KZFeedbackFinishFragment.this.numGetData += response.body().getCount();
                            mAdapter.setOnLoadMoreListener(KZFeedbackFinishFragment.this);
                        } else {

                            mAdapter.removeOnLoadMoreListener();
                        }
                        tvNoData.setVisibility(View.GONE);

                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    // Status 401 clears the stored login and access token, then opens the login
                    // screen.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);


                }  else {
                    //Return server error
                    LogUtils.debug("response code" + response.message());
                    DialogHelper.showAlert(getActivity(), response.message());

                }
            }

            @Override
            public void onFailure(Call<BaseFeedbackResponse> call, Throwable t) {
                if(isShowLoading)
                {
                    DialogHelper.hideLoading();
                }
                // The footer is removed on failure too, so a failed fetch does not leave it on
                // screen.
                if(listData.size() > 1 && listData.contains(null)){
                    listData.remove(listData.size() -1);
                    mAdapter.notifyItemRemoved(listData.size());
                }

                DialogHelper.showAlert(getActivity(), t.getMessage());
                if(swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onLoadmore() {
        // Runs only when the list holds at least one full page of 20. With fewer entries no footer
        // is added and nothing is fetched.
        if (listData.size() >= 20) {
            listData.add(null);
            mAdapter.notifyItemInserted(listData.size() - 1);

            // A single shared handler lets the refresh listener cancel this pending request.
            if (mLoadMoreHandler == null) mLoadMoreHandler = new Handler();
            Handler handler = mLoadMoreHandler;
            // The next page is fetched after 3000 ms without a loading dialog; the null footer row
            // is the only sign of progress.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFeedback(false);
                }
            }, 3000);
        }
    }
    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_feedback;
    }
}
