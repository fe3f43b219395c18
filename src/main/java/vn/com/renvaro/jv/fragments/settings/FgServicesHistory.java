/*
 * Shows the user's service bookings as a history list. On view load it sets the row layout and
 * requests the bookings as a raw string, which ApiResponse.getBookings parses into listData before
 * the adapter is refreshed. bindService fills each row: status label, service code, one cost line
 * per item, amounts, optional elimination and payment sections and the quote period. It then shows
 * one of four action panels chosen by status. Tapping a row opens the booking details in
 * ActivityKz with the booking id.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.activities.ActivityKz;
import vn.com.renvaro.jv.dialogs.DialogHelper;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.jv.models.Service.KZService;
import vn.com.renvaro.jv.models.Service.KZServiceItem;
import vn.com.renvaro.jv.networks.ApiHelper;
import vn.com.renvaro.jv.networks.ApiResponse;
import vn.com.renvaro.jv.networks.RetrofitAPI;
import vn.com.renvaro.jv.ui.FBLabelTextView;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FgServicesHistory extends FgBaseRecycleView<KZService> {

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The row layout is set before the request starts, so it is in place when the asynchronous
        // response refreshes the adapter.
        setItemViewId(R.layout.item_dashboard_service);
        loadData();
    }

    @Override
    public void onBindItem(View convertView, int position, KZService item) {
        super.onBindItem(convertView, position, item);
        bindService(convertView, item);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_history));
    }

    private void loadData() {
        // The endpoint returns the body as a plain String, and parsing happens in the callback
        // through ApiResponse.getBookings.
        Call<String> call = ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_books();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 counts as success; any other status code shows an alert built from
                // the error body instead of touching the list.
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    // The list is replaced with the parsed bookings, not appended to, so each load
                    // shows only the latest server result.
                    listData = ApiResponse.getBookings(response.body());
                    adapter.notifyDataSetChanged();
                    // The count lets the base class switch its empty-state view; for example a
                    // response with no bookings gives 0 and shows the empty state with an empty
                    // message.
                    showEmptyData(listData.size(), "");
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Transport failures such as no connection or a timeout never reach onResponse, so
                // they get the generic network alert rather than a server message.
                DialogHelper.showAlertNetworkFails(getContext());

            }
        });
    }

    /**
     * The same row view can be bound again for another item, so every section is set on both
     * branches (visible or gone) and the cost container is cleared before it is refilled;
     * otherwise values from an earlier item would remain.
     */
    private void bindService(View convertView, KZService item) {
        ((FBLabelTextView) convertView.findViewById(R.id.tvStatus)).setServiceStatus(item.status, item.statusName,
                item.statusColor, item.statusTextColor);
        // Builds the label plus " #" and the code, so code "S12" shows as the label followed by "
        // #S12".
        ViewHelper.setText(convertView, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " #" + item.serviceCode);

        String message = item.serviceCode;
        LinearLayout vMessage = convertView.findViewById(R.id.vMessage);

        // Service cost
        vMessage.setVisibility(View.GONE);
        LinearLayout vStaffCost = convertView.findViewById(R.id.vServiceCost);
        // Clearing first keeps cost lines from piling up each time the row is bound again.
        vStaffCost.removeAllViews();
        // Each line item inflates its own child view; name "Cleaning" with code "C1" shows "-
        // Cleaning (C1)" next to its formatted amount.
        for (KZServiceItem staffItem : item.listItems) {
            View convertStaffView = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.item_service_cost);
            ViewHelper.setText(convertStaffView, R.id.tvServiceItemId, "- " + staffItem.name + " (" + staffItem.code + ")");
            ViewHelper.setText(convertStaffView, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), staffItem.amount));
            vStaffCost.addView(convertStaffView);
        }
        ViewHelper.setText(convertView, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(), item.amount));
        ViewHelper.setText(convertView, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), item.vat));
        ViewHelper.setText(convertView, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), item.total));

        // TextUtils.isEmpty treats null and "" alike, so the elimination section shows only when
        // there is actual text; the payment block below follows the same rule.
        if (TextUtils.isEmpty(item.eliminatesString)) {
            convertView.findViewById(R.id.vServiceEmilinate).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vServiceEmilinate).setVisibility(View.VISIBLE);
            ViewHelper.setText(convertView, R.id.tvServiceEliminate, item.eliminatesString);
        }
        if (TextUtils.isEmpty(item.paymentString)) {
            convertView.findViewById(R.id.vServicePayment).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.vServicePayment).setVisibility(View.VISIBLE);
            ViewHelper.setText(convertView, R.id.tvServicePayment, item.paymentString);
        }

        // Quote date
        TextView tvQuoteDate = convertView.findViewById(R.id.tvQuoteDate);
        // All three quote values must be positive; with quoteId 5 but quoteDate 0 the quote line
        // is hidden.
        if (item.quoteId > 0 && item.quoteDate > 0 && item.quoteExpire > 0) {
            tvQuoteDate.setVisibility(View.VISIBLE);
            tvQuoteDate.setText(getString(R.string.s_book_quoute_date) + " " +
                    KZDateUtils.getStringPeriod(item.quoteDate, item.quoteExpire));
        } else {
            tvQuoteDate.setVisibility(View.GONE);
        }

        convertView.findViewById(R.id.btServiceDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        convertView.findViewById(R.id.btServiceAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // All four action panels are hidden first, and the status chain below then shows exactly
        // one of them.
        convertView.findViewById(R.id.vAccept).setVisibility(View.GONE);
        convertView.findViewById(R.id.vProgress).setVisibility(View.GONE);
        convertView.findViewById(R.id.vDetails).setVisibility(View.GONE);
        convertView.findViewById(R.id.vFinish).setVisibility(View.GONE);

        convertView.findViewById(R.id.btServiceRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        convertView.findViewById(R.id.btBookDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        convertView.findViewById(R.id.btBookDetails1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        convertView.findViewById(R.id.btBookDetails2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        convertView.findViewById(R.id.btServiceProfiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Status is compared case-insensitively: "quotation" shows the accept panel, "finish" the
        // finish panel, "approved" or "doc_not_fill" the progress panel, and any other value the
        // details panel.
        if (item.status.equalsIgnoreCase("quotation")) {
            convertView.findViewById(R.id.vAccept).setVisibility(View.VISIBLE);

        } else if (item.status.equalsIgnoreCase("finish")) {
            convertView.findViewById(R.id.vFinish).setVisibility(View.VISIBLE);

        } else if (item.status.equalsIgnoreCase("approved") || item.status.equalsIgnoreCase("doc_not_fill")) {
            convertView.findViewById(R.id.vProgress).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.vDetails).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.vDetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public void onItemClick(KZService item, int position) {
        super.onItemClick(item, position);
        // Passes the booking id and the FgServiceBookDetails class name to pushActivity, the same
        // pattern FragSettings uses to open FgHistory.
        getVFActivity().pushActivity(ActivityKz.class, item.id, FgServiceBookDetails.class.getName());
    }
}
