/*
 * Shows the user's alerts in a recycler list and keeps the home screen's alert badge in step with
 * them. Each load or refresh fetches the full alert list from the server, replaces listData,
 * switches the empty view and refreshes both the adapter and the badge. Rows render HTML content,
 * sender, date and avatar, and unread rows get a blue tint. Tapping a row marks it read locally,
 * tells the server if it was unread, and then opens the screen that matches the alert's type,
 * passing its referId.
 */
package vn.com.renvaro.customer.fragments.dashboard;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.activities.ActivityFBDetails;
import vn.com.renvaro.customer.activities.ActivityHome;
import vn.com.renvaro.customer.activities.ActivityKz;
import vn.com.renvaro.customer.activities.ActivitySurvey;
import vn.com.renvaro.customer.fragments.FgBaseRecycleView;
import vn.com.renvaro.customer.fragments.services.FgServiceBookDetails;
import vn.com.renvaro.customer.models.KZNotification;
import vn.com.renvaro.customer.networks.ApiHelper;
import vn.com.renvaro.customer.networks.ApiResponse;
import vn.com.renvaro.customer.networks.RetrofitAPI;
import vn.com.renvaro.jv.R;

public class FgNotification  extends FgBaseRecycleView<KZNotification> {
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
        // The row layout is set before any alerts arrive; loadAlerts fills the list
        // asynchronously.
        setItemViewId(R.layout.customer_item_notification);
        reloadData();
        loadAlerts();
    }

    @Override
    public void onRefreshData(){
        super.onRefreshData();
        // A refresh always refetches the whole list, so pull-to-refresh replaces rather than
        // appends.
        loadAlerts();
    }

    @Override
    public void onBindItem(View item, int pos, KZNotification item_data){
        super.onBindItem(item,pos,item_data);
        // The content is HTML markup, so it is rendered into styled text instead of being shown
        // raw.
        ViewHelper.setText(item, R.id.tvAlertContent, Html.fromHtml(item_data.content));
        ViewHelper.setText(item, R.id.tvAlertSenderName, item_data.senderName);
        ViewHelper.setText(item, R.id.tvAlertDatetime, item_data.getDateAlert());

        ImageView ivSender = (ImageView) item.findViewById(R.id.ivSender);
        // When there is no avatar URL, Glide clear cancels any pending load on this ImageView and
        // empties it, so a recycled row does not keep the previous sender's picture.
        if(!TextUtils.isEmpty(item_data.senderAvatarUrl)) {
            ivSender.setVisibility(View.VISIBLE);
            GlideApp.with(getContext())
                    .load(item_data.senderAvatarUrl)
                    .into(ivSender);
        } else {
            GlideApp.with(getContext()).clear(ivSender);
        }

        // Both branches set a colour because row views are reused; setting only the unread tint
        // would leave it on rows later bound to read alerts.
        if(!item_data.isRead) {
            item.setBackgroundColor(Color.parseColor("#b5d6eb"));
        }else{
            item.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, so isAdded guards the refresh. Only
        // an empty list triggers a reload, so returning to the tab does not refetch every time.
        if(isVisibleToUser && isAdded()){
            //Load data when the list is empty
            if(listData.size()==0) {
                onRefreshData();
            }
        }
    }

    public void loadAlerts(){
      ApiHelper.getProfitStringClient().create(RetrofitAPI.class).get_alerts().enqueue(new Callback<String>() {
          @Override
          public void onResponse(Call<String> call, Response<String> response) {
              if (response.code() == 200) {
                  LogUtils.error("result alert :" + response.body());
                  // The parsed list replaces listData entirely; a zero-size result shows the empty
                  // view instead of rows.
                  listData = ApiResponse.getListAlert(response.body());

                  if(listData.size()==0){
                      showEmptyData(true);
                  }else{
                      showEmptyData(false);
                  }

                  adapter.notifyDataSetChanged();

                  // The response can arrive after the fragment has left its activity, so the badge
                  // is only updated while attached; the cast requires the host to be ActivityHome.
                  if(getActivity()!=null) {
                      ((ActivityHome) getVFActivity()).updateAlertBadge();
                  }
              } else {
                  LogUtils.debug("Response Fails!:");
              }
          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {

          }
      });
    }

    public void checkReadAlert(int _id_alert){
        ApiHelper.getProfitStringClient().create(RetrofitAPI.class).update_alert(_id_alert).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    LogUtils.error("result read alert :" + response.body());
                    // The shared static counter drops only after the server accepts the read mark,
                    // and the badge is refreshed afterwards.
                    KZNotification.count--;
                    if(getActivity()!=null) {
                        ((ActivityHome) getVFActivity()).updateAlertBadge();
                    }
                } else {
                    LogUtils.debug("Response Fails!:");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onItemClick(KZNotification item, int pos){
        super.onItemClick(item,pos);
        LogUtils.error("click id:"+item.id);

        // Only unread alerts call the server, so the counter falls once per alert. isRead is set
        // before the server answers, so the row shows as read even if the request fails.
        if(!item.isRead){
            checkReadAlert(item.id);
        }
        item.isRead = true;
        adapter.notifyDataSetChanged();
        // Types are matched without regard to case; service and booking open the same details
        // screen, and any other type only marks the row read.
        if(item.type.equalsIgnoreCase("feedback")){
            getVFActivity().pushActivity(ActivityFBDetails.class,item.referId);
        }else if(item.type.equalsIgnoreCase("service")) {
            getVFActivity().pushActivity(ActivityKz.class, item.referId, FgServiceBookDetails.class.getName());
        }else if(item.type.equalsIgnoreCase("booking")) {
            getVFActivity().pushActivity(ActivityKz.class, item.referId, FgServiceBookDetails.class.getName());
        }else if(item.type.equalsIgnoreCase("survey")) {
            getVFActivity().pushActivity(ActivitySurvey.class, item.referId,"");
        }
    }
}
