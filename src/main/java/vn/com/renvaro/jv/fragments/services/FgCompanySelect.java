/*
 * Shows a list of companies fetched from the server and lets the user pick one. Once the view
 * loads, the item layout is set and getCompanies starts an asynchronous request. On a 200 response
 * the body string is parsed into listData and the adapter is refreshed; any other response shows
 * an alert with the error. Each row shows the company name and logo, and shows a check mark when
 * its name matches selectCompany. Tapping a row stores it in selectCompany and goes back.
 */
package vn.com.renvaro.jv.fragments.services;

import android.view.View;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.KZCompany;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;

public class FgCompanySelect extends FgBaseRecycleView<KZCompany> {

    public KZCompany selectCompany;

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The item layout is set before getCompanies on the next line starts the request that
        // later fills listData.
        setItemViewId(R.layout.item_company);
        getCompanies();
    }

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        String title = getString(R.string.ab_select_company);
        ActionBarHelper.setupDetailActionBar(getVFActivity(), title);
    }

    @Override
    public void onBindItem(View root, final int position, final KZCompany entity) {
        super.onBindItem(root, position, entity);

        ViewHelper.setText(root, R.id.tvCompanyName, entity.getName());

        ImageView ivCompanyLogo = (ImageView) root.findViewById(R.id.ivCompanyLogo);
        GlideApp.with(getContext()).load(entity.getLogoUrl()).into(ivCompanyLogo);
        View ivCheck = root.findViewById(R.id.ivCheck);
        // Rows match the selection by name, ignoring case, and not by object identity, so with no
        // selection every check is hidden. Both branches set the visibility so that a reused row
        // cannot keep its previous visibility.
        if (selectCompany != null && selectCompany.getName().equalsIgnoreCase(entity.getName())) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

    }

    public void getCompanies() {
        final RetrofitAPI retrofitService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> callback = retrofitService.services_companies();
        callback.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.code() == 200) {
                    LogUtils.error("result service details:" + response.body());
                    // listData is replaced by the parsed list rather than appended to, so each
                    // call shows only the latest result.
                    listData = ApiResponse.getListSelectCompanies(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtils.error("" + call.toString());
                // When the throwable has no message, its toString is used, so the alert is never
                // given null text.
                DialogHelper.showAlert(getActivity(), t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });
    }

    @Override
    public void onItemClick(KZCompany entity, int position) {
        super.onItemClick(entity, position);
        // The selection is stored in the public field before the back navigation runs.
        selectCompany = entity;
        getActivity().onBackPressed();
    }

    private void demoData() {
        for (int i = 0; i < 20; i++) {
            KZCompany item = new KZCompany();
            item.setName("Cty demo test dummy " + i);
            listData.add(item);
        }
    }

}
