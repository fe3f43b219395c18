/*
 * Shows each Document in listData as a thumbnail loaded with Glide, showing frameVideo only for
 * video documents. A tap opens ActivityMediaSlider with a copy of the whole list and the tapped
 * position. Data comes in through either constructor or through setData, which replaces the
 * existing list's contents in place and refreshes every row. MyViewHolder binds its views through
 * ButterKnife when it is created.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityMediaSlider;
import vn.com.renvaro.jv.models.Document;

public class FeedbackThumbnailAdapter extends RecyclerView.Adapter<FeedbackThumbnailAdapter.MyViewHolder> {

    List<Document> listData;
    Context mContext;
    private int mRowIndex = -1;

    public FeedbackThumbnailAdapter(Context context) {
        mContext = context;
        listData = new ArrayList<>();
    }

    /**
     * The given list is kept by reference, so a later setData clears and refills the caller's own
     * list.
     */
    public FeedbackThumbnailAdapter(List<Document> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
    }

    public void setData(List<Document> listData) {
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        // Copying first matters when the caller passes the adapter's own list, since clearing it
        // before addAll would leave the adapter empty. A null argument throws from the ArrayList
        // copy constructor.
        List<Document> newData = new ArrayList<>(listData);
        this.listData.clear();
        this.listData.addAll(newData);
        notifyDataSetChanged();
    }


    public void setRowIndex(int index) {
        mRowIndex = index;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgView)
        ImageView imgView;
        @BindView(R.id.frameVideo)
        FrameLayout frameVideo;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public FeedbackThumbnailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_feedback_thumbnail, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Document document = listData.get(position);

        // Video entries load the file URL with a gray placeholder and error image plus a thumbnail
        // request for the same URL. Any Throwable while building the request is printed and not
        // rethrown.
        if (document.getFileVideo()) {
            holder.frameVideo.setVisibility(View.VISIBLE);
            try {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.bg_light_gray);
                requestOptions.error(R.drawable.bg_light_gray);


                GlideApp.with(mContext)
                        .load(document.getFileUrl())
                        .apply(requestOptions)
                        .thumbnail(Glide.with(mContext)
                                .load(document.getFileUrl()))
                        .into(holder.imgView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Non-video entries load with no placeholder, and frameVideo is hidden so a recycled
            // holder does not keep the video frame.
            GlideApp.with(mContext)
                    .load(document.getFileUrl())
                    .into(holder.imgView);

            holder.frameVideo.setVisibility(View.GONE);
        }


        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is copied into an ArrayList because Bundle.putSerializable needs a
                // Serializable value and listData is typed only as List. The slider gets every
                // document plus the captured index of the tapped one; tapping the third thumbnail
                // passes position 2.
                ArrayList<Document> tempList = new ArrayList<>(listData.size());
                tempList.addAll(listData);


                Intent intent = new Intent(mContext, ActivityMediaSlider.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA, tempList);
                bundle.putInt(IntentHelper.KEY_CURRENT_POSITION, position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return listData.size();
    }
}
