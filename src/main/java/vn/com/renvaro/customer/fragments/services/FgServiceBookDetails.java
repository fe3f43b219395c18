/*
 * Shows one service booking and lets the customer comment on it, accept it, deny it or rate it.
 * onViewLoaded reads the booking id and sets up both lists, then starts three requests: booking
 * details, comments and rejection reasons. When the reasons arrive, onRefreshData fetches the
 * details again. Each details response is parsed into the shared service field, and updateUI
 * paints the header, progress steps, cost rows, profile list and action buttons from it. Accept,
 * deny and rate each post to the server and, on a 200 reply, call onRefreshData and set
 * AppSettings.needRefreshDashBoard. Comment posting reloads the comment list.
 */
package vn.com.renvaro.customer.fragments.services;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.AppSettings;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.StringUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.dialogs.DialogCancelSevice;
import vn.com.renvaro.customer.dialogs.DialogHelper;
import vn.com.renvaro.customer.dialogs.DialogRatinglSevice;
import vn.com.renvaro.customer.fragments.FgRecycleComplex;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceItem;
import vn.com.renvaro.customer.models.KZServiceProfile;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.customer.ui.FBLabelTextView;
import vn.com.renvaro.customer.ui.KzRegularTView;
import vn.com.renvaro.customer.ui.progressbar.StateProgressBar;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.customer.viewadapters.CommentAdapter;
import vn.com.renvaro.jv.R;

public class FgServiceBookDetails extends FgRecycleComplex<KZServiceProfile> {
    /**
     * Booking id used by the details and comment-list requests; it stays 0 unless set by getIns or
     * found in the arguments.
     */
    int _bookId;
    StateProgressBar vProgress;
    /**
     * Last parsed booking; it is null until the first successful details reply, which is why
     * sendComment checks it before use.
     */
    KZService service;
    /**
     * Kept as a field so the dialog's own click listener can read its validated input after
     * construction.
     */
    DialogCancelSevice dgCancel;

    /**
     * This factory sets the booking id and keeps it in the arguments, so a recreated fragment
     * reads it back in onViewLoaded.
     */
    public static FgServiceBookDetails getIns(int bookId) {
        FgServiceBookDetails ins = new FgServiceBookDetails();
        ins._bookId = bookId;
        Bundle args = new Bundle();
        args.putInt("bookId", bookId);
        ins.setArguments(args);
        return ins;
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_book_details;
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // AppSettings.needRefreshData is a global flag; only the comments are reloaded here, and
        // clearing it stops every later visibility from reloading again.
        if (AppSettings.needRefreshData) {
            loadComments();
            AppSettings.needRefreshData = false;
        }
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.ab_service_book_details));
    }

    @Override
    public void onRefreshData() {
        getBookingDetails();
    }

    @Override
    public void onViewLoaded() {
        // The stored id is the fallback default, so a bundle without "bookId" keeps whatever
        // getIns set.
        if (getArguments() != null) this._bookId = getArguments().getInt("bookId", this._bookId);
        showFooterSpace(false);
        // The order of these layouts must match the numbers getItemType returns: 0 title, 1
        // profile, 2 date, 3 requirement.
        setItemViewId(new int[]{R.layout.customer_item_service_profile_title, R.layout.customer_item_service_profile,
                R.layout.customer_item_service_profile_date, R.layout.customer_item_service_profile_requirement});
        setRecyclerView((RecyclerView) gViewById(R.id.rvListProfiles));
        // With nested scrolling off, the list hands scroll gestures to its parent and does not
        // scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // The reply arrives on a later callback, so vProgress and the other views are bound before
        // updateUI can run.
        getBookingDetails();
        vProgress = (StateProgressBar) gViewById(R.id.vProgress);
        stClickOnView(R.id.btSendComment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        // A second list, separate from the profile list managed by the parent class, holds the
        // comments.
        rvComment = (RecyclerView) gViewById(R.id.rVComment);
        rvComment.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComment.setLayoutManager(manager);
        // Comments and rejection reasons load at the same time as the details; their replies can
        // arrive in any order.
        loadComments();
        getReasonDeny();
    }

    @Override
    public int getItemType(int position) {
        // Flags are checked in a fixed priority: a profile marked both isRequirement and isDate
        // gets type 3, and one marked isDate and isGroup gets type 2.
        KZServiceProfile profile = listData.get(position);
        if (profile.isRequirement) {
            return 3;
        }
        if (profile.isDate) return 2;
        if (profile.isGroup) return 0;
        return 1;
    }

    @Override
    public void onBindItem(View view, int position, KZServiceProfile profile) {
        super.onBindItem(view, position, profile);
        // Binding branches on isGroup first, then isDate; any other profile, including one only
        // marked isRequirement, is bound as a document row.
        if (profile.isGroup) {
            ViewHelper.setText(view, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " " +
                profile.code);

        } else if (profile.isDate) {
            LinearLayout layoutByRequirements = (LinearLayout) view.findViewById(R.id.vServiceRequirement);
            if (profile.requirements.size() == 0) {
                layoutByRequirements.setVisibility(View.GONE);
            } else {
                layoutByRequirements.setVisibility(View.VISIBLE);
                LinearLayout frameRequirements = (LinearLayout) view.findViewById(R.id.vRequirements);
                // Child rows are cleared first because recycled views keep the text rows they had
                // before.
                frameRequirements.removeAllViews();
                for (String string : profile.requirements) {
                    KzRegularTView tvRequi = new KzRegularTView(getContext());
                    // Lines without a colon get the "noted" label in front, so "bring ID" shows as
                    // that label, a space, then "bring ID"; lines such as "Type: A" stay
                    // unchanged.
                    if (!string.contains(":")) {
                        string = getString(R.string.s_service_noted) + " " + string;
                    }
                    tvRequi.setText(string);
                    tvRequi.setTextColor(Color.BLACK);
                    tvRequi.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                        .tsize_default));
                    tvRequi.setSingleLine(false);
                    frameRequirements.addView(tvRequi);
                }
            }
            ViewHelper.setText(view, R.id.tvProfileDateReceived, getString(R.string
                .service_profiles_date_received) + " " + KZDateUtils.getString(profile.dateReceived));
            ViewHelper.setText(view, R.id.tvProfileDateExpire, getString(R.string.service_profiles_date_meet) +
                " " + KZDateUtils.getString(profile.dateExpired));
            ViewHelper.setText(view, R.id.tvProfileDateReturn, getString(R.string.service_profiles_date_return)
                + " " + KZDateUtils.getString(profile.dateReturned));
        } else {
            ViewHelper.setText(view, R.id.tvProfileName, profile.name);
            // Received copies at or above the required count show the check mark, so 3 of 3 shows
            // the check and 2 of 3 shows the text "2/3".
            if (profile.qty_copy_received >= profile.qty_copy) {
                view.findViewById(R.id.ivProfileCheck).setSelected(true);
                view.findViewById(R.id.ivProfileCheck).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tvCopyReceived).setVisibility(View.INVISIBLE);
            } else {
                view.findViewById(R.id.tvCopyReceived).setVisibility(View.VISIBLE);
                ViewHelper.setText(view, R.id.tvCopyReceived, profile.qty_copy_received + "/" + profile.qty_copy);
                view.findViewById(R.id.ivProfileCheck).setVisibility(View.GONE);
            }
            // Only a count of exactly 1 marks the original as received; any other value clears the
            // selected state.
            if (profile.qty_original_received == 1) {
                view.findViewById(R.id.ivProfileOrigin).setSelected(true);
                view.findViewById(R.id.ivProfileOrigin).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ivProfileOrigin).setSelected(false);
            }
        }
    }

    public void showLoading() {
        // Loading is shown only when the host is an ActivityKz; with any other host both methods
        // do nothing.
        if (getActivity() instanceof ActivityKz)
            ((ActivityKz) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof ActivityKz)
            ((ActivityKz) getActivity()).hideLoading();
    }

    private void getBookingDetails() {
        showLoading();
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = api.services_book_details(_bookId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden on every path, both success and failure, so it never stays
                // up after the request ends.
                hideLoading();
                if (response.code() == 200) {
                    LogUtils.error("result book details :" + response.body());
                    // The parsed booking replaces the previous one before updateUI reads it.
                    service = ApiResponse.getBooking(response.body());
                    updateUI();
                } else {
                    LogUtils.debug("Response Fails!:");
                    // Codes other than 200 go to the parent class's handlerError with the HTTP
                    // code.
                    handlerError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                hideLoading();
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    RecyclerView rvComment;
    List<KZComment> listComments = new ArrayList<>();

    public void loadComments() {
        RetrofitAPI service = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        // Comments are fetched by the booking id as a string, while sendComment posts with
        // service.id.
        Call<String> call = service.comments_booking(_bookId + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result comment :" + response.body());
                    // The whole list is replaced on each load, and a new adapter is built over it,
                    // so older comments are not merged in.
                    listComments = ApiResponse.getListComment(response.body());
                    // An empty reply shows the "no comments" label instead of an empty list.
                    if (listComments.size() == 0) {
                        gViewById(R.id.tvNoComments).setVisibility(View.VISIBLE);
                    } else {
                        gViewById(R.id.tvNoComments).setVisibility(View.GONE);
                    }
                    CommentAdapter adapter = new CommentAdapter(FgServiceBookDetails.this, listComments);
                    // Replies are turned off on this adapter, so comments here cannot be answered.
                    adapter.hasReply = false;
                    rvComment.setAdapter(adapter);
                } else {
                    LogUtils.debug("Response Fails!:");
                    DialogHelper.showAlert(getActivity(), ApiResponse.getErrorMessage(response.errorBody
                        ()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    private void updateUI() {
        // The reply can arrive after the fragment has left its activity; returning here avoids
        // getString and view lookups on a detached fragment.
        if (!isAdded()) return;
        // The step bar is set up only when there are at least two process steps; with one or none
        // it keeps its layout defaults.
        if (service.listProcess.size() > 1) {
            vProgress.setStateDescriptionTypeface(AppSettings.regularFont);
            vProgress.setMaxStateNumber(service.listProcess.size());
            Iterator<String> iterator = service.listProcess.iterator();
            // The current step is found 1-based by counting steps until one equals currentProcess,
            // ignoring case; with steps [Receive, Review, Done] and current "review", the count
            // stops at 2.
            int currentNumber = 1;
            while (iterator.hasNext())
                if (!iterator.next().equalsIgnoreCase(service.currentProcess))
                    currentNumber += 1;
                else
                    break;
            vProgress.setCurrentStateNumber(currentNumber);
            vProgress.setStateDescriptionData(service.listProcess);
            vProgress.setJustifyMultilineDescription(true);
            vProgress.setStateDescriptionSize(12);
        }
        ((FBLabelTextView) gViewById(R.id.tvStatus)).setServiceStatus(service.status, service.statusName,
            service.statusColor, service.statusTextColor);
        ViewHelper.setText(rootView, R.id.tvServiceCode, getString(R.string.s_db_service_cost_id) + " #" +
            service.serviceCode);
        LinearLayout serviceItems = (LinearLayout) rootView.findViewById(R.id.vServiceCost);
        // Details load at least twice (once directly and once after the reasons arrive), so old
        // cost rows are removed first to avoid duplicates.
        serviceItems.removeAllViews();
        for (KZServiceItem item : service.listItems) {
            View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_service_cost);
            // Each cost row shows a dash, then the item name, then its code in brackets, for
            // example "- Fee (F01)", with the amount formatted as currency.
            ViewHelper.setText(view, R.id.tvServiceItemId, "- " + item.name + " (" + item.code + ")");
            ViewHelper.setText(view, R.id.tvServiceCost, StringUtils.getCurrencyString(getContext(), item.amount));
            serviceItems.addView(view);
        }

        ViewHelper.setText(rootView, R.id.tvServiceAmount, StringUtils.getCurrencyString(getContext(),
            service.amount));
        ViewHelper.setText(rootView, R.id.tvServiceVAT, StringUtils.getCurrencyString(getContext(), service
            .vat));
        ViewHelper.setText(rootView, R.id.tvServiceTotal, StringUtils.getCurrencyString(getContext(), service
            .total));
        // The eliminations and payment blocks are hidden whole when their text is empty or null.
        if (TextUtils.isEmpty(service.eliminatesString)) {
            rootView.findViewById(R.id.vServiceEmilinate).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.vServiceEmilinate).setVisibility(View.VISIBLE);
            ViewHelper.setText(rootView, R.id.tvServiceEliminate, service.eliminatesString);
        }
        // payment
        if (TextUtils.isEmpty(service.paymentString)) {
            rootView.findViewById(R.id.vServicePayment).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.vServicePayment).setVisibility(View.VISIBLE);
            ViewHelper.setText(rootView, R.id.tvServicePayment, service.paymentString);
        }
        TextView tvQuoteDate = (TextView) rootView.findViewById(R.id.tvQuoteDate);
        // The quote period is shown only when the quote id, start date and expiry are all
        // positive; if any is zero or negative, the line is hidden.
        if (service.quoteId > 0 && service.quoteDate > 0 && service.quoteExpire > 0) {
            tvQuoteDate.setVisibility(View.VISIBLE);
            tvQuoteDate.setText(getString(R.string.s_book_quoute_date) + " " + KZDateUtils.getStringPeriod
                (service.quoteDate, service.quoteExpire));
        } else {
            tvQuoteDate.setVisibility(View.GONE);
        }

        // The parent list's data is replaced by the profiles of this booking, and the adapter is
        // notified to redraw all rows.
        listData = service.listProfile;
        adapter.notifyDataSetChanged();
        // The button area shows while the status is "quotation" (accept and deny) or "finish"
        // (rate), ignoring case. Any other status hides it.
        if (service.status.equalsIgnoreCase("quotation") || service.status.equalsIgnoreCase("finish")) {
            gViewById(R.id.vAccept).setVisibility(View.VISIBLE);
            if (service.status.equalsIgnoreCase("finish")) {
                gViewById(R.id.btServiceRate).setVisibility(View.VISIBLE);
                gViewById(R.id.btServiceAccept).setVisibility(View.GONE);
                gViewById(R.id.btServiceDeny).setVisibility(View.GONE);
            } else {
                gViewById(R.id.btServiceAccept).setVisibility(View.VISIBLE);
                gViewById(R.id.btServiceDeny).setVisibility(View.VISIBLE);
                gViewById(R.id.btServiceRate).setVisibility(View.GONE);
            }
        } else {
            gViewById(R.id.vAccept).setVisibility(View.GONE);
        }

        // These listeners read the service field when clicked, not when set, so they act on the
        // booking from the latest refresh.
        gViewById(R.id.btServiceDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogDeny(service.id + "", service.serviceCode);
            }
        });
        gViewById(R.id.btServiceAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptService(service.id + "");
            }
        });
        gViewById(R.id.btServiceRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServiceRatingDialog(service.id, service.serviceCode);
            }
        });
    }

    public void sendComment() {
        final EditText edt = (EditText) gViewById(R.id.editComment);
        // Input is trimmed, so a comment made only of spaces is dropped without a request.
        String comment = edt.getText().toString().trim();
        // Posting needs service.id, so nothing is sent until the booking details have loaded once.
        if (TextUtils.isEmpty(comment) || service == null) {
            return;
        }
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = api.sendComment_booking(service.id + "", comment);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    // Only on success is the keyboard closed and the field cleared; on error the
                    // typed text stays for another try.
                    ViewHelper.closeKeyboard(getContext(), edt);
                    LogUtils.error("result comment :" + response.body());
                    edt.setText("");
                    // The list is fetched again rather than appending locally, so it shows the
                    // server's copy including the new comment.
                    loadComments();
                } else {
                    LogUtils.debug("Response Fails!:");
                    String error = ApiResponse.getErrorMessage(response.errorBody());
                    DialogHelper.showAlert(getContext(), error);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    // deny
    List<String> services_rejection = new ArrayList<>();

    private void getReasonDeny() {
        RetrofitAPI service = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call = service.services_rejection();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    services_rejection = ApiResponse.getServiceRecjection(response.body());
                    // A successful reasons load triggers a second details fetch through
                    // onRefreshData.
                    onRefreshData();
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    private void denyServcie(String serviceId, String ids, String note) {
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call;
        // ids and note come from the deny dialog after its updateData call.
        call = api.service_deny(serviceId, ids, note);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result deny :" + response.body());
                    // The refresh redraws the buttons from the new status, and the dashboard flag
                    // tells other screens to reload.
                    onRefreshData();
                    String success = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(success))
                        DialogHelper.toast(getContext(), success);
                    AppSettings.needRefreshDashBoard = true;
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    // On an error reply, the code goes to handlerError and the server's message is
                    // also shown in an alert.
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    DialogRatinglSevice dgRating;
    private void acceptService(String serviceId) {
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        Call<String> call;
        call = api.service_accept(serviceId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result accept :" + response.body());
                    onRefreshData();
                    String success = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(success))
                        DialogHelper.toast(getContext(), success);
                    // The button area is hidden at once; the refresh started above shows it again
                    // if the new status is quotation or finish.
                    gViewById(R.id.vAccept).setVisibility(View.GONE);
                    AppSettings.needRefreshDashBoard = true;
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        });
    }

    private void showServiceRatingDialog(final int serviceId, String code) {
        LogUtils.error("show dialog...");
        // The listener is built before dgRating is assigned, but it only runs on a click after
        // show, when the field is set.
        dgRating = new DialogRatinglSevice(getContext(), code, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invalid input leaves the dialog open; only valid input sends the rating and
                // closes it.
                if (dgRating.validInput()) {
                    sendRatingService(serviceId, dgRating.Point, dgRating.Message);
                    dgRating.dismiss();
                }
            }
        });
        dgRating.show();
    }

    private void sendRatingService(int serviceId, int point, String message) {
        LogUtils.error("rate point:" + point);
        RetrofitAPI api = ApiHelper.getProfitStringClient().create(RetrofitAPI.class);
        // One callback serves both rating overloads, so success and error handling is the same
        // with or without a message.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result reject :" + response.body());
                    onRefreshData();
                    String success = ApiResponse.getMessage(response.body());
                    if (!TextUtils.isEmpty(success))
                        DialogHelper.toast(getContext(), success);
                    gViewById(R.id.vAccept).setVisibility(View.GONE);
                    AppSettings.needRefreshDashBoard = true;
                } else {
                    LogUtils.debug("Response Fails!:");
                    handlerError(response.code());
                    DialogHelper.showAlert(getContext(), ApiResponse.getErrorMessage(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                DialogHelper.showAlertNetworkFails(getContext());
            }
        };
        // An empty or null message uses the overload without text, so only the point is sent.
        if (TextUtils.isEmpty(message)) {
            api.service_rating(serviceId, point).enqueue(callback);
        } else {
            api.service_rating(serviceId, point, message).enqueue(callback);
        }
    }


    private void showDialogDeny(final String serviceId, String code) {
        LogUtils.error("code:" + code);
        dgCancel = new DialogCancelSevice(getContext(), code, services_rejection, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dgCancel.validInput()) {
                    // updateData must run before IDs and Message are read, so the deny request
                    // carries the dialog's current choices.
                    dgCancel.updateData();
                    LogUtils.error("message:" + dgCancel.Message + ",IDs:" + dgCancel.IDs);
                    // The service id was fixed when the dialog opened, while the reason ids and
                    // note come from the dialog at click time.
                    denyServcie(serviceId, dgCancel.IDs, dgCancel.Message);
                    dgCancel.dismiss();
                }
            }
        });
        dgCancel.show();
    }
}
