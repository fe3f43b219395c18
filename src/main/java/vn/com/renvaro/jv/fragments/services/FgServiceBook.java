/*
 * Lists the services the user has picked, held in the shared AppSettings.usedServices list, and
 * books all of them with one request. onViewLoaded adds the shared list to the rows and shows
 * either an empty text or the book button. Removing a row drops it from listData, saves listData
 * as the used-service list and sets AppSettings.needRefreshData. Booking joins the service ids
 * into one comma-separated string and sends it. On a 200 response the shared list and listData are
 * both cleared, the cleared list is saved and the empty state is shown, while other responses and
 * network failures show an alert.
 */
package vn.com.renvaro.jv.fragments.services;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.SimpleDividerItemDecoration;

public class FgServiceBook extends FgBaseRecycleView<KZService> {

    @Override
    public void setUpActionBar() {
        super.setUpActionBar();
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.ab_service_selected));
    }

    public void onViewLoaded() {
        super.onViewLoaded();
        List<KZService> mSelectServices = AppSettings.usedServices;
        LogUtils.error("list service:" + mSelectServices.size());
        setItemViewId(R.layout.item_service_book);
        // The empty text and the book button are always set opposite to each other, so the button
        // is visible only when there is something to book.
        if (mSelectServices.isEmpty()) {
            gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
            gViewById(R.id.v_bookService).setVisibility(View.GONE);
        } else {
            gViewById(R.id.tvEmptyText).setVisibility(View.GONE);
            gViewById(R.id.v_bookService).setVisibility(View.VISIBLE);
        }
        setRecyclerView((RecyclerView) gViewById(R.id.rVServiceBook));
        addMoreData(mSelectServices);
        reloadData();

        stClickOnView(R.id.v_bookService, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookService();
            }
        });
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_service_book;
    }


    @Override
    public void onBindItem(View root, final int position, final KZService entity) {
        super.onBindItem(root, position, entity);
        ViewHelper.setText(root, R.id.tvServiceName, entity.name);
        ViewHelper.setText(root, R.id.tvServiceCode, entity.serviceCode);

        // The listener is replaced on every bind, so after a row is reused its remove button acts
        // on the entity of its current position.
        root.findViewById(R.id.v_removeUsedService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeService(entity);
            }
        });
    }

    private void removeService(KZService entity) {
        // Removal relies on KZService equality. The list that gets saved is listData, not the
        // shared usedServices list, so the stored selection follows the rows shown on screen.
        // needRefreshData is set to flag that the selection changed.
        listData.remove(entity);
        AppSettings.saveUseServiceList(getContext(), listData);
        adapter.notifyDataSetChanged();
        AppSettings.needRefreshData = true;
        // The views switch to the empty state only when the last row is removed; otherwise they
        // stay as they are.
        if (listData.isEmpty()) {
            gViewById(R.id.v_bookService).setVisibility(View.GONE);
            gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
        }
    }

    private void bookService() {
        DialogHelper.showLoading(getContext());
        // comma-separated ids of the selected services
        String services = "";
        String comma = "";
        // For ids 3 and 7 the loop builds "3" and then "3,7"; comma is empty on the first pass, so
        // no leading comma is added.
        for (KZService sv : listData) {
            services += comma + sv.id;
            comma = ",";
        }
        // An empty list gives an empty string, so the loading dialog is closed and no request is
        // sent.
        if (TextUtils.isEmpty(services)) {
            DialogHelper.hideLoading();
            return;
        }

        final RetrofitAPI retrofitService = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> callback = retrofitService.book_service_support(services);
        callback.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DialogHelper.hideLoading();
                if (response.code() == 200) {
                    LogUtils.debug("Response successfull!:");
                    LogUtils.error("result book :" + response.body());
                    // The shared list is cleared and saved, and then listData is cleared as well,
                    // so after a booking both the stored selection and the shown rows are empty.
                    AppSettings.usedServices.clear();
                    AppSettings.saveUseServiceList(getContext(), AppSettings.usedServices);
                    AppSettings.needRefreshData = true;
                    listData.clear();
                    adapter.notifyDataSetChanged();
                    gViewById(R.id.v_bookService).setVisibility(View.GONE);
                    gViewById(R.id.tvEmptyText).setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), getString(R.string.booking_register_success)
                            , Toast.LENGTH_SHORT).show();

                } else {
                    DialogHelper.hideLoading();
                    LogUtils.debug("Response Fails!:");
                    try {
                        // The status code is appended directly after the message. If reading the
                        // error body throws, an alert with only the status code is shown.
                        DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody().string()) + response.code());
                    } catch (Exception exx) {
                        DialogHelper.showAlert(getContext(), String.valueOf(response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.hideLoading();
                // Transport failures show a generic network alert instead of the throwable's
                // message.
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

}
