/*
 * Lists the customer's service bookings with status, cost breakdown, totals, optional notes and
 * the actions that fit each status. onViewLoaded sets the row layout and calls loadData, whose
 * callback replaces listData with the parsed bookings and notifies the adapter. Each bound row
 * then goes through bindService. Because rows are reused, bindService resets the optional sections
 * and rebuilds the cost list on every call before showing what the booking needs. Details buttons
 * and row taps open FgServiceBookDetails or FgServiceProfiles inside ActivityKz, passing the
 * booking id and the fragment's class name.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.StringUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.fragments.services.FgServiceProfiles;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceItem;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.FBLabelTextView;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class FgServicesHistory extends FgBaseRecycleView<KZService> {
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        setItemViewId(R.layout.customer_item_dashboard_service);
        loadData();
    }

    @Override
    public void onBindItem(View view, int position, KZService entity) {
        super.onBindItem(view, position, entity);
        bindService(view, entity);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_history));
    }

    private void loadData() {

        // Fetched as a raw string. Only HTTP 200 is treated as success; other codes show the
        // message from the error body, and a transport failure shows the network alert.
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).service_books().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    // An empty parse result shows the empty-history message, and the adapter is
                    // notified either way.
                    listData = ApiResponse.getBookings(response.body());
                    if(listData.size() == 0) {
                        showEmptyData(true, getString(R.string.s_service_history_empty));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody()));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });

    }

    private void bindService(View view, final KZService service) {

        FBLabelTextView tvState = (FBLabelTextView) view.findViewById(R.id.tvStatus);
        // The label takes the status code, its display name and both colors from the booking.
        tvState.setServiceStatus(service.status, service.statusName, service.statusColor, service.statusTextColor);

        LinearLayout vMessage = (LinearLayout) view.findViewById(R.id.vMessage);
        ViewHelper.setText(view, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " #" + service.serviceCode);
        String content = service.serviceCode;
        // The message section is hidden on every bind.
        vMessage.setVisibility(View.GONE);

        LinearLayout vCost = (LinearLayout) view.findViewById(R.id.vServiceCost);
        // Cleared so a reused row does not keep cost lines from its previous booking. One line per
        // item is then added; for example, name "Repair" and code "R1" give "- Repair (R1)" beside
        // the amount formatted by StringUtils.
        vCost.removeAllViews();
        View vItem;
        for (KZServiceItem item : service.listItems) {
            vItem = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_service_cost);
            ViewHelper.setText(vItem, R.id.tvServiceItemId, "- " + item.name + " (" + item.code + ")");
            ViewHelper.setText(vItem, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), item.amount));
            vCost.addView(vItem);
        }
        ViewHelper.setText(view, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(), service.amount));
        ViewHelper.setText(view, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), service.vat));
        ViewHelper.setText(view, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), service.total));

        // TextUtils.isEmpty is true for null as well as for "". So the eliminate section, and the
        // payment section below it, each show only when their text has content.
        if (TextUtils.isEmpty(service.eliminatesString)) {
            view.findViewById(R.id.vServiceEmilinate).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vServiceEmilinate).setVisibility(View.VISIBLE);
            ViewHelper.setText(view, R.id.tvServiceEliminate, service.eliminatesString);
        }

        if (TextUtils.isEmpty(service.paymentString)) {
            view.findViewById(R.id.vServicePayment).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.vServicePayment).setVisibility(View.VISIBLE);
            ViewHelper.setText(view, R.id.tvServicePayment, service.paymentString);
        }

        TextView tvQuoteDate = (TextView) view.findViewById(R.id.tvQuoteDate);

        // The quote period shows only when quoteId, quoteDate and quoteExpire are all positive. A
        // booking with a quote id but a zero expiry hides it.
        if (service.quoteId > 0 && service.quoteDate > 0 && service.quoteExpire > 0) {
            tvQuoteDate.setVisibility(View.VISIBLE);
            tvQuoteDate.setText(getString(R.string.s_book_quoute_date) + " " + KZDateUtils.getStringPeriod(service.quoteDate, service.quoteExpire));
        } else {
            tvQuoteDate.setVisibility(View.GONE);
        }

        /**
         * On Click
         */
        view.findViewById(R.id.btServiceDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        view.findViewById(R.id.btServiceAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // All four action panels are hidden first, so the status check below leaves exactly one
        // visible whatever the reused row showed before.
        view.findViewById(R.id.vAccept).setVisibility(View.GONE);
        view.findViewById(R.id.vProgress).setVisibility(View.GONE);
        view.findViewById(R.id.vDetails).setVisibility(View.GONE);
        view.findViewById(R.id.vFinish).setVisibility(View.GONE);

        view.findViewById(R.id.btServiceRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.findViewById(R.id.btBookDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three book-details buttons open the same screen, each passing the booking id
                // and the class name of FgServiceBookDetails.
                getVFActivity().pushActivity(ActivityKz.class, service.id, FgServiceBookDetails.class.getName());

            }
        });

        view.findViewById(R.id.btBookDetails1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityKz.class, service.id, FgServiceBookDetails.class.getName());

            }
        });

        view.findViewById(R.id.btBookDetails2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityKz.class, service.id, FgServiceBookDetails.class.getName());

            }
        });


        view.findViewById(R.id.btServiceProfiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVFActivity().pushActivity(ActivityKz.class, service.id, FgServiceProfiles.class.getName());

            }
        });

        // Status matching is case-insensitive. "quotation" shows the accept panel, "finish" shows
        // the finish panel, and "approved" or "doc_not_fill" show the progress panel. Any other
        // value shows the details panel.
        if (service.status.equalsIgnoreCase("quotation")) { // Báo giá chờ xác nhận
            view.findViewById(R.id.vAccept).setVisibility(View.VISIBLE);
        } else if (service.status.equalsIgnoreCase("finish")) { // Kết thúc
            view.findViewById(R.id.vFinish).setVisibility(View.VISIBLE);
        } else if (service.status.equalsIgnoreCase("approved") || service.status.equalsIgnoreCase("doc_not_fill")) {
            view.findViewById(R.id.vProgress).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.vDetails).setVisibility(View.VISIBLE);
            view.findViewById(R.id.vDetails).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the buttons, this panel pushes the details fragment through this
                    // fragment's pushFragment instead of opening ActivityKz.
                    pushFragment(FgServiceBookDetails.getIns(service.id));
                }
            });
        }
    }

    @Override
    public void onItemClick(KZService entity, int position) {
        super.onItemClick(entity, position);
        // A row tap opens the same booking details as the details buttons.
        getVFActivity().pushActivity(ActivityKz.class, entity.id, FgServiceBookDetails.class.getName());
    }
}
