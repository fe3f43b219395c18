/*
 * Shows a paged, pull-to-refresh list of the latest services and feedbacks from
 * getDashboardFeedback, with a survey entry and section headers on the first page. mListBaseData
 * holds every row: each response appends to it, and the adapter is then cleared and given the
 * whole list again. mPage is the next page to request; more pages come through the adapter's
 * load-more callback, which appends a null loading row and schedules the request after a delay,
 * and the response takes that row off before merging. A swipe refresh, or the reloadFeedback flag
 * on resume, resets to page 1 and empties both the list and the adapter.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityLogin;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.DashboardHeaderModel;
import vn.com.renvaro.jv.models.KzDashboardBase;
import vn.com.renvaro.jv.models.KzDashboardModel;
import vn.com.renvaro.jv.ui.DividerItemDecoration;
import vn.com.renvaro.jv.utils.Utility;
import vn.com.renvaro.jv.viewadapters.DashboardAdapter;
import vn.com.renvaro.jv.viewadapters.OnLoadMoreListener;

public class KzDashboardFeedbackFragment extends FgBaseRecycleView implements OnLoadMoreListener {

    /**
     * Holds the delayed load-more requests so that a refresh can cancel them before they run.
     */
    Handler mLoadMoreHandler = new Handler();

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fragment_dashboard_feedback;
    }

    @Override
    public void onViewLoaded() {

        // The dashboard pager keeps this fragment object in its list, so the object can outlive
        // its view; paging state is reset each time the view is built.
        mPage = 1;
        mListBaseData = new ArrayList<>();
        rvDFeedback.setHasFixedSize(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.line_devider));
        rvDFeedback.addItemDecoration(dividerItemDecoration);

        //Specify various components
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvDFeedback.setLayoutManager(layoutManager);

        mAdapter = new DashboardAdapter(rvDFeedback, getActivity(), mUserId);
        mAdapter.setApiInterface(apiInterface);
        rvDFeedback.setAdapter(mAdapter);
        //Implement swipe to refresh
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending load-more is cancelled first; otherwise its request would append a
                // later page after the list was reset to page 1.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                mListBaseData.clear();
                mAdapter.clearData();
                // Retrieve data
                getDashBoard(false);
            }
        });
        getDashBoard(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so one setting of it causes one reload.
        if (AppSettings.reloadFeedback) {
            AppSettings.reloadFeedback = false;
            mPage = 1;
            mListBaseData.clear();
            mAdapter.clearData();
            getDashBoard(true);
        }
    }

    @BindView(R.id.rv_dfeedback)
    RecyclerView rvDFeedback;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    DashboardAdapter mAdapter;
    List<KzDashboardBase> mListBaseData;
    /**
     * limit is the page size sent with each request, and it matches the 20-row threshold in
     * onLoadmore.
     */
    int mPage = 1, limit = 20, numGetData = 0;

    public void getDashBoard(boolean useProgress) {
        if (useProgress) {
            DialogHelper.showLoading(getActivity());
        }
        apiInterface.getDashboardFeedback(AppSettings.currentLocale,limit, mPage).enqueue(new Callback<KzDashboardModel>() {
            @Override
            public void onResponse(Call<KzDashboardModel> call, Response<KzDashboardModel> response) {
                // Called on every reply, including replies to calls that showed no dialog.
                DialogHelper.hideLoading();
                // A reply that comes after the user left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A trailing null is the loading row added by onLoadmore, and it is dropped before
                // new rows are merged; the adapter, which keeps its own copy, is given the list
                // again.
                if (mListBaseData.size() > 1){
                    if(mListBaseData.contains(null)){
                        mListBaseData.remove(mListBaseData.size() - 1);
                        mAdapter.clearData();
                        mAdapter.setData(mListBaseData);
                    }
                }
                if (response.code() == 200) {
                    // mPage still holds the page that was requested, because it is moved forward
                    // only further down, so the survey row is added only for a page-1 request.
                    if (response.body().getSurvey() != null && mPage == 1) {
                        // On the first page each non-empty section gets a header row ahead of its
                        // items, in this order: survey, services, feedbacks.
                        mListBaseData.add(response.body().getSurvey());
                    }
                    if (response.body().getServices() != null && response.body().getServices().getItems().size() > 0) {
                        if (response.body().getServices().getPage() == 1)
                            mListBaseData.add(new DashboardHeaderModel(getActivity().getString(R.string.header_lastest_service), R.drawable.ic_main_service_on));
                        mListBaseData.addAll(response.body().getServices().getItems());
                        // mPage moves past the page served only while the server reports further
                        // pages. The load-more listener is removed once no section has more.
                        if (response.body().getServices().getPage() < response.body().getServices().getTotalPage()) {
                            // Example: services page 1 of 3 sets mPage to 2. When both sections
                            // have further pages, the feedback branch runs last and its value
                            // wins.
                            mPage = response.body().getServices().getPage() + 1;
                            numGetData = numGetData + response.body().getServices().getCount();
                            mAdapter.setOnLoadMoreListener(KzDashboardFeedbackFragment.this);
                        } else {
                            mAdapter.removeOnLoadMoreListener();
                        }
                    }
                    if (response.body().getFeedbacks() != null && response.body().getFeedbacks().getItems().size() > 0) {
                        if (response.body().getFeedbacks().getPage() == 1)
                            mListBaseData.add(new DashboardHeaderModel(getActivity().getString(R.string.header_lastest_feedback), R.drawable.ic_header_feedback));
                        mListBaseData.addAll(response.body().getFeedbacks().getItems());
                        if (response.body().getFeedbacks().getPage() < response.body().getFeedbacks().getTotalPage()) {
                            mPage = response.body().getFeedbacks().getPage() + 1;
                            numGetData = numGetData + response.body().getFeedbacks().getCount();
                            mAdapter.setOnLoadMoreListener(KzDashboardFeedbackFragment.this);
                        } else if (response.body().getServices() == null || response.body().getServices().getPage() >= response.body().getServices().getTotalPage()) {
                            mAdapter.removeOnLoadMoreListener();
                        }
                    }
                    // The adapter is cleared and refilled with the whole list instead of only the
                    // new rows.
                    mAdapter.clearData();
                    mAdapter.setData(mListBaseData);
                    mAdapter.setLoaded();
                    // The list is empty only when a page-1 reply had no survey and both sections
                    // were null or empty.
                    if (mListBaseData.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class,false);
                } else {
                    try {
                        // Reading the error body can throw; the exception is caught and printed
                        // and no alert is shown.
                        String errorMsg = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), errorMsg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Stops the pull-to-refresh spinner whatever the response code was.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<KzDashboardModel> call, Throwable e) {
                DialogHelper.hideLoading();
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);

                // The loading row is removed on failure too; mPage is unchanged, so the next
                // load-more asks for the same page again.
                if (mListBaseData.size() > 1){
                    if(mListBaseData.contains(null)){
                        mListBaseData.remove(mListBaseData.size() - 1);
                        mAdapter.clearData();
                        mAdapter.setData(mListBaseData);
                    }
                }
                call.cancel();
                DialogHelper.showAlert(getActivity(), e.getMessage());
            }
        });
    }

    @Override
    public void onLoadmore() {
        // Loading more needs at least 20 rows, the page size: one header with 12 items makes 13
        // rows and requests nothing. The 3000 ms delay keeps the loading row on screen, and a
        // refresh can cancel it through the handler.
        if (mListBaseData.size() >= 20) {
            mListBaseData.add(null);
            mAdapter.clearData();
            mAdapter.setData(mListBaseData);
            mLoadMoreHandler.postDelayed(new Runnable() {
                public void run() {
                    getDashBoard(false);
                }
            }, 3000);
        }
    }
}
