/*
 * Lists notifications as rows showing sender avatar, HTML content, sender title, time and a read
 * or unread background. A tap opens the screen for the notification's type and asks the server to
 * mark the notification read. setData appends to the current list and clearData empties it, so
 * replacing the rows takes clearData followed by setData. Marking read runs only after
 * setApiInterface has supplied an APIInterface; its asynchronous reply sets the item's read flag
 * and redraws all rows.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.StringUtils;
import vn.com.renvaro.jv.activities.ActivityBookingDetail;
import vn.com.renvaro.jv.activities.ActivityFBDetails;
import vn.com.renvaro.jv.activities.ActivitySurvey;
import vn.com.renvaro.jv.models.KzNotificationItem;
import vn.com.renvaro.jv.models.List.KzResponseModel;
import vn.com.renvaro.jv.networks.APIInterface;
import vn.com.renvaro.jv.utils.KZDateUtils;
import vn.com.renvaro.jv.utils.Utility;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    List<KzNotificationItem> listData;
    Context mContext;

    APIInterface apiInterface;

    public void setApiInterface(APIInterface apiInterface) {
        this.apiInterface = apiInterface;
    }

    /**
     * The given list is kept by reference, so setData and clearData change the caller's list.
     */
    public NotificationAdapter(ArrayList<KzNotificationItem> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public NotificationAdapter(Context context) {
        this.mContext = context;
        listData = new ArrayList<>();
    }

    public void setData(ArrayList<KzNotificationItem> listData) {
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        // Items are appended, not replaced; two calls with 10 items each leave 20 rows. A null
        // argument throws from addAll.
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without dropping it, so later setData calls append to the same list.
     */
    public void clearData() {
        if (this.listData != null) {
            this.listData.clear();
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAvatar)
        CircleImageView imgAvatar;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.layoutRoot)
        LinearLayout layoutRoot;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_notification, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item is captured for the click handler and the network callback, which read and
        // change it later.
        final KzNotificationItem document = listData.get(position);

        if (document.getSenders() != null && !TextUtils.isEmpty(document.getSenders().getAvatarUrl())) {
            // The width is appended with & rather than ?, joining any query already on the avatar
            // URL. Its value is the pixel size Utility.convertDpToPx returns for 50dp.
            String url = document.getSenders().getAvatarUrl() + "&w=" + Utility.convertDpToPx(50.0F, mContext);
            try {
                GlideApp.with(mContext)
                        .load(new URL(url))
                        .into(holder.imgAvatar);
            } catch (MalformedURLException e) {
                // A malformed URL prints a stack trace and loads the default avatar.
                e.printStackTrace();
                Glide.with(mContext).load(R.drawable.ic_avatar_notification).into(holder.imgAvatar);
            }
        } else {
            // No sender or an empty avatar URL shows the bundled default avatar.
            Glide.with(mContext).load(R.drawable.ic_avatar_notification).into(holder.imgAvatar);
        }

        // Content is parsed as HTML. It is cleared when it is empty.
        if (!TextUtils.isEmpty(document.getContent())) {
            holder.tvContent.setText(Html.fromHtml(document.getContent()));
        } else {
            holder.tvContent.setText("");
        }

        if (document.getSenders() != null) {
            String title = "";
            if (!StringUtils.isEmpty(document.getSenders().getFullName())) {
                title = "" + document.getSenders().getFullName();
            }
            if (document.getSenders().getCompanies() != null && !StringUtils.isEmpty(document.getSenders().getCompanies().getName())) {
                title = title + " \u25b6 " + document.getSenders().getCompanies().getName();
            }
            // The title view is set visible again when there is text, since a recycled holder may
            // have hidden it.
            if (!TextUtils.isEmpty(title)) {
                holder.tvTitle.setText(title);
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        // Read rows get a white background and unread rows light_blue; both branches set it
        // because rows are recycled.
        if (document.isRead()) {
            holder.layoutRoot.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        } else {
            holder.layoutRoot.setBackgroundColor(mContext.getResources().getColor(R.color.light_blue));
        }

        holder.itemView.setTag(position);
        // The created time is formatted by KZDateUtils.getDateTime with no empty check.
        holder.tvTime.setText(KZDateUtils.getDateTime(document.getCreatedAt()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type string picks the screen: feedback passes the reference id under
                // KEY_FEEDBACK_ID and survey under KEY_ID. Service and booking both open
                // ActivityBookingDetail with KEY_ID and the booking_detail type. A type matching
                // none of these opens nothing but still goes on to marking.
                if (document.getType().equals("feedback")) {
                    Intent intent = new Intent(mContext, ActivityFBDetails.class);
                    intent.putExtra(IntentHelper.KEY_FEEDBACK_ID, document.getReferenceId());
                    mContext.startActivity(intent);
                } else if (document.getType().equals("survey")) {
                    Intent intent = new Intent(mContext, ActivitySurvey.class);
                    intent.putExtra(IntentHelper.KEY_ID, document.getReferenceId());
                    mContext.startActivity(intent);

                } else if (document.getType().equals("service")) {
                    Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                    intent.putExtra(IntentHelper.KEY_ID, document.getReferenceId());
                    intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                    mContext.startActivity(intent);
                } else if (document.getType().equals("alert")) {
                    // alerts open no screen, they are only marked as read
                } else if (document.getType().equals("booking")) {
                    Intent intent = new Intent(mContext, ActivityBookingDetail.class);
                    intent.putExtra(IntentHelper.KEY_ID, document.getReferenceId());
                    intent.putExtra(IntentHelper.KEY_BOOKING_TYPE, "booking_detail");
                    mContext.startActivity(intent);
                }


                // Without an APIInterface the screen still opens but the row is never marked read.
                if (apiInterface == null) {
                    return;
                }

                // The request runs asynchronously with the current locale. Only HTTP 200 sets
                // isRead on the captured item and redraws every row, turning its background white.
                // Any other status, or a failure, leaves the item unread because onFailure does
                // nothing.
                apiInterface.viewNotification(document.getId(), AppSettings.currentLocale).enqueue(new Callback<KzResponseModel>() {
                    @Override
                    public void onResponse(Call<KzResponseModel> call, Response<KzResponseModel> response) {
                        if (response.code() == 200) {
                            document.setIsRead(true);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<KzResponseModel> call, Throwable t) {

                    }
                });
            }
        });

    }


    @Override
    public int getItemCount() {
        return listData.size();
    }
}
