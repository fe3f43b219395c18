/*
 * Shows the server's news list in a RecyclerView, requested as soon as the view is loaded.
 * onViewLoaded finds the views and calls refreshNews. On a 200 response, the Retrofit callback
 * parses the string body with ApiResponse.getListNews. It then switches between the empty-data
 * message and the refresh container, and installs a new NewsAdapter with a vertical
 * LinearLayoutManager. Other status codes and network failures are only logged, so whatever the
 * list already showed stays in place.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZNews;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.viewadapters.NewsAdapter;
import vn.com.renvaro.customer.viewadapters.SimpleDividerItemDecoration;
import vn.com.renvaro.jv.R;

public class FragNews extends VFFragment {
    String locale = "vn";
    int offset = 0;
    int limit = 100;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    TextView tvEmptyData;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced whole by each successful response and handed straight to a new adapter.
     */
    List<KZNews> listData;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_recycleview;
    }

    @Override
    public void onViewLoaded() {
        recyclerView = ViewHelper.findView(rootView, R.id.recycleView);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        // The request is asynchronous, so its callback runs after tvEmptyData and
        // swipeRefreshLayout are assigned below, and it needs both.
        refreshNews();

        tvEmptyData = gViewById(R.id.tvEmptyData);

        swipeRefreshLayout = gViewById(R.id.vRefresh);
    }

    public void refreshNews() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).news().enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:" + response.body());
                    listData = ApiResponse.getListNews(response.body());
                    // An empty result hides the refresh container and shows the empty-news text,
                    // and a non-empty one does the reverse. The adapter is set in both cases.
                    if (listData.size() == 0) {
                        tvEmptyData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tvEmptyData.setText(R.string.s_news_empty);
                    } else {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        tvEmptyData.setVisibility(View.GONE);
                    }
                    // Each successful call builds a fresh adapter and layout manager instead of
                    // updating the previous ones, which are simply dropped.
                    adapter = new NewsAdapter(FragNews.this, listData);
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                } else {
                    LogUtils.debug("Response Fails!:");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                LogUtils.error("" + call.toString());
            }
        });
    }

    @Override
    public void setUpActionBar() {
        // Sets the detail-style action bar with the news title.
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_news));
    }

}
