/*
 * Lists job recruitments on top of the generic FgBaseRecycleView, which supplies recyclerView,
 * adapter, listData and showEmptyData. onViewLoaded sets the row layout and a divider, then
 * reloadData fetches the list. onBindItem fills each row and hides the quantity block or image
 * when their values are empty. Tapping a row pushes FgRecruitsDetails for that item's website URL,
 * and onRefreshData calls reloadData again after the base handling.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.models.KZRecruits;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.viewadapters.SimpleDividerItemDecoration;
import vn.com.renvaro.jv.R;

public class FragRecruits extends FgBaseRecycleView<KZRecruits> {
    String locale = "vn";
    int offset = 0;
    int limit = 100;

    @Override
    public void onViewLoaded() {
        // Base setup runs first because recyclerView is used right after it.
        super.onViewLoaded();
        setItemViewId(R.layout.customer_item_recruits);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        reloadData();
    }

    @Override
    public void onBindItem(View baseView, int position, KZRecruits item) {
        super.onBindItem(baseView, position, item);
        ViewHelper.setText(baseView, R.id.tvCompany, item.name);
        ViewHelper.setText(baseView, R.id.tvRecruitsDate, item.getDateString());
        // Null or empty qty hides the whole v_qty block. Both branches set visibility because
        // RecyclerView reuses row views, and a row hidden for one item must be shown again for the
        // next.
        if (TextUtils.isEmpty(item.qty)) {
            baseView.findViewById(R.id.v_qty).setVisibility(View.GONE);
        } else {
            baseView.findViewById(R.id.v_qty).setVisibility(View.VISIBLE);
            ViewHelper.setText(baseView, R.id.tvQty, item.qty);
        }
        ViewHelper.setText(baseView, R.id.tvSalary, item.salary);
        // Html.fromHtml turns the summary markup into styled text rather than showing raw tags.
        ViewHelper.setText(baseView, R.id.tvSummary, Html.fromHtml(item.sumary));

        ImageView imageView = ViewHelper.findView(baseView, R.id.ivRecruit);
        // Same reuse rule as the quantity block. An empty imageUrl hides the image, and otherwise
        // Picasso loads it into the view asynchronously.
        if (TextUtils.isEmpty(item.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(item.imageUrl).into(imageView);
        }
    }

    @Override
    public void reloadData() {
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).recruits().enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:" + response.body());
                    // Reassigns the inherited list, then asks the adapter to redraw and passes the
                    // new count to showEmptyData. A non-200 status or a network failure only logs
                    // and leaves the current rows untouched.
                    listData = ApiResponse.getListRecruits(response.body());
                    adapter.notifyDataSetChanged();
                    showEmptyData(listData.size(), "");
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
    public void onRefreshData() {
        // Base refresh handling runs first, then the same request as the initial load.
        super.onRefreshData();
        reloadData();
    }

    @Override
    public void onItemClick(KZRecruits item, int position) {
        super.onItemClick(item, position);
        // Only the item's websiteUrl is passed on to the detail fragment.
        pushFragment(FgRecruitsDetails.getIns(item.websiteUrl));
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_recruits));
    }
}
