/*
 * Shows the dashboard as a paged list in a RecyclerView: an optional survey row, then latest
 * services and latest feedback, each with a header row. onViewLoaded sets up the list and
 * pull-to-refresh and requests the first page. onResume reloads from page 1 when
 * AppSettings.reloadService is set. The adapter calls onLoadmore, which adds a null footer row and
 * requests the next page after a delay. The getDashBoard callback removes that footer, appends the
 * new rows to mListBaseData, gives the whole list back to the adapter, and decides whether
 * load-more stays on. mListBaseData and mPage are shared by every path, and the refresh and reload
 * paths reset both before requesting.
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

public class KzDashboardServiceFragment extends FgBaseRecycleView implements OnLoadMoreListener {

    @BindView(R.id.rv_dservice)
    RecyclerView rvDService;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    DashboardAdapter mAdapter;
    /**
     * Every row the adapter shows, in display order; a null entry is the load-more footer. After
     * clearData the adapter always gets this whole list, never just the new rows.
     */
    List<KzDashboardBase> mListBaseData;
    /**
     * 1-based page sent with the next request; the callback sets it to one past the page a section
     * reports when that section has more pages.
     */
    int mPage = 1;
    /**
     * Page size sent to the server as the limit argument.
     */
    int limit = 20;
    /**
     * Running sum of the count each section reports on a page that still has more pages after it.
     */
    int numGetData = 0;
    /**
     * Runs the delayed load-more request; refresh clears its pending runnables, or a queued
     * request would fetch page 1 a second time after the reset and duplicate rows.
     */
    Handler mLoadMoreHandler = new Handler();

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fragment_dashboard_service;
    }

    @Override
    public void onViewLoaded() {
        mPage = 1;
        mListBaseData = new ArrayList<>();
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getDrawable(R.drawable.line_devider));
        rvDService.addItemDecoration(decoration);
        rvDService.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DashboardAdapter(rvDService, getActivity(), mUserId);
        mAdapter.setApiInterface(apiInterface);
        rvDService.setAdapter(mAdapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops a load-more request still waiting in its 3 second delay, before the page
                // and list are reset.
                mLoadMoreHandler.removeCallbacksAndMessages(null);
                mPage = 1;
                mListBaseData.clear();
                mAdapter.clearData();
                // No loading dialog here because the swipe spinner already shows progress; the
                // callback stops the spinner.
                getDashBoard(false);
            }
        });
        // First load shows the blocking loading dialog.
        getDashBoard(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppSettings.reloadService) {
            // The flag is cleared before reloading, so each time it is set causes exactly one
            // reload.
            AppSettings.reloadService = false;
            mPage = 1;
            mListBaseData.clear();
            mAdapter.clearData();
            getDashBoard(true);
        }
    }

    /**
     * Requests page mPage with limit rows in the current locale; isShowLoading only controls the
     * loading dialog. Results are applied in the callback, which Retrofit runs on the main thread
     * on Android.
     */
    public void getDashBoard(boolean isShowLoading) {
        if (isShowLoading)
            DialogHelper.showLoading(getActivity());
        apiInterface.getDashboardBooking(AppSettings.currentLocale, limit, mPage).enqueue(new Callback<KzDashboardModel>() {
            @Override
            public void onResponse(Call<KzDashboardModel> call, Response<KzDashboardModel> response) {
                // Hidden for every response, including ones requested without showing the dialog.
                DialogHelper.hideLoading();
                // A reply that comes after the user left the screen is dropped.
                if (getActivity() == null)
                    return;
                // onLoadmore appends a null footer row as the last row. It is removed and the
                // adapter is given the list again before any new rows are added.
                if (mListBaseData.size() > 1 && mListBaseData.contains(null)) {
                    mListBaseData.remove(mListBaseData.size() - 1);
                    mAdapter.clearData();
                    mAdapter.setData(mListBaseData);
                }
                // The order of the adds sets the display order: survey first, then a services
                // header and its items, then a feedback header and its items; the survey and the
                // headers come with the first page only.
                if (response.code() == 200) {
                    // The survey row is added only while mPage is 1, so later pages never repeat
                    // it.
                    if (response.body().getSurvey() != null && mPage == 1)
                        mListBaseData.add(response.body().getSurvey());
                    if (response.body().getServices() != null && response.body().getServices().getItems().size() > 0) {
                        // The section header is added only with that section's own page 1.
                        if (response.body().getServices().getPage() == 1)
                            mListBaseData.add(new DashboardHeaderModel(getActivity().getString(R.string.header_lastest_service), R.drawable.ic_main_service_on));
                        mListBaseData.addAll(response.body().getServices().getItems());
                        // Load-more stays on only while the server reports more pages. When both
                        // sections are present, it stays on while either one has more.
                        if (response.body().getServices().getPage() < response.body().getServices().getTotalPage()) {
                            // Example: services page 1 of 3 sets mPage to 2 and keeps load-more
                            // on; page 3 of 3 removes the listener.
                            mPage = response.body().getServices().getPage() + 1;
                            numGetData += response.body().getServices().getCount();
                            mAdapter.setOnLoadMoreListener(KzDashboardServiceFragment.this);
                        } else
                            mAdapter.removeOnLoadMoreListener();
                    }
                    if (response.body().getFeedbacks() != null && response.body().getFeedbacks().getItems().size() > 0) {
                        if (response.body().getFeedbacks().getPage() == 1)
                            mListBaseData.add(new DashboardHeaderModel(getActivity().getString(R.string.header_lastest_feedback), R.drawable.ic_header_feedback));
                        mListBaseData.addAll(response.body().getFeedbacks().getItems());
                        if (response.body().getFeedbacks().getPage() < response.body().getFeedbacks().getTotalPage()) {
                            // Both sections share mPage, so when both have more pages the feedback
                            // page number overrides the services one. Example: services page 2 of
                            // 2 removes the listener, then feedback page 2 of 4 sets mPage to 3
                            // and adds it back.
                            mPage = response.body().getFeedbacks().getPage() + 1;
                            numGetData += response.body().getFeedbacks().getCount();
                            mAdapter.setOnLoadMoreListener(KzDashboardServiceFragment.this);
                        } else if (response.body().getServices() == null || response.body().getServices().getPage() >= response.body().getServices().getTotalPage())
                            mAdapter.removeOnLoadMoreListener();
                    }
                    // setLoaded runs after the adapter has the new rows.
                    mAdapter.clearData();
                    mAdapter.setData(mListBaseData);
                    mAdapter.setLoaded();
                    // The no-data label shows only when the list has no rows at all, for example
                    // an empty first page with no survey.
                    if (mListBaseData.size() > 0)
                        tvNoData.setVisibility(View.GONE);
                    else
                        tvNoData.setVisibility(View.VISIBLE);
                } else if (response.code() == 401) {
                    // On 401 the saved login flag and access token are cleared before the login
                    // screen opens.
                    AppSettings.saveLoginSuccessful(getActivity(), false);
                    AppSettings.saveAccessToken(getActivity(), "");
                    getVFActivity().startActivity(ActivityLogin.class, false);
                } else {
                    // For other codes the error body text is passed through Utility.getError and
                    // shown in an alert; an exception while reading it is only printed.
                    try {
                        String error = Utility.getError(response.errorBody().string());
                        DialogHelper.showAlert(getContext(), error);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The swipe spinner stops after every response code.
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<KzDashboardModel> call, Throwable t) {
                DialogHelper.hideLoading();
                if (swipeLayout.isRefreshing())
                    swipeLayout.setRefreshing(false);
                // On failure the footer row is removed the same way, so the list does not keep a
                // loading footer.
                if (mListBaseData.size() > 1 && mListBaseData.contains(null)) {
                    mListBaseData.remove(mListBaseData.size() - 1);
                    mAdapter.clearData();
                    mAdapter.setData(mListBaseData);
                }
                call.cancel();
                DialogHelper.showAlert(getActivity(), t.getMessage());
            }
        });
    }

    @Override
    public void onLoadmore() {
        // Load-more is ignored while the list has fewer than 20 rows, and headers and the survey
        // row count too. Example: a survey, one header and 15 items make 17 rows, so no further
        // page is requested.
        if (mListBaseData.size() < 20)
            return;
        // The null row lets the adapter draw a footer until the callback removes it.
        mListBaseData.add(null);
        mAdapter.clearData();
        mAdapter.setData(mListBaseData);
        //Load more data for reyclerview
        mLoadMoreHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDashBoard(false);
            }
        }, 3000);
    }
}
