/*
 * Displays a flat list of KzCommentItemModel comments with the same row layout as the sectioned
 * comment headers. Each bind first clears the avatar request and every text, then fills only the
 * parts the item supplies, so a recycled row never shows stale data. The reply button is always
 * hidden.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.models.Service.KzCommentItemModel;
import vn.com.renvaro.jv.ui.KzRegularTView;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class CommentBookingAdapter extends RecyclerView.Adapter<CommentBookingAdapter.MyViewHolder>{

    List<KzCommentItemModel> listData;
    Context mContext;

    public CommentBookingAdapter(List<KzCommentItemModel> _data, Context _context){
        listData = _data;
        mContext = _context;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Uses the comment header layout, so it includes the btReply view that bind hides.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentBookingAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        KzCommentItemModel item = listData.get(position);
        // Cancels any pending Glide load for this recycled view before it is reused for another
        // item.
        GlideApp.with(mContext).clear(holder.imgAvatar);
        holder.imgAvatar.setImageDrawable(null);
        holder.tvUserName.setText("");
        holder.tvCommentText.setText("");
        holder.tvDateTime.setText("");
        // Users may be null, in which case the avatar and name are left cleared. When present,
        // its avatar URL and full name must be non-null for isEmpty.
        if (item.getUsers() != null){
            if (!item.getUsers().getAvatarUrl().isEmpty()){
                GlideApp.with(mContext).load(item.getUsers().getAvatarUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.imgAvatar);
            }
            if (!item.getUsers().getFullName().isEmpty()){
                holder.tvUserName.setText(item.getUsers().getFullName());
            }
        }
        // Empty content or a createdAt of 0 or less is treated as absent, and the view's
        // text stays cleared.
        if (!item.getContent().isEmpty()){
            holder.tvCommentText.setText(item.getContent());
        }
        if (item.getCreatedAt() > 0){
            holder.tvDateTime.setText(KZDateUtils.getDateString(item.getCreatedAt()));
        }
        // Hidden on every bind, so these rows never offer a reply.
        holder.btReply.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The caller's list is read directly, so its size sets the row count.
        return listData.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAvatar)
        ImageView imgAvatar;
        @BindView(R.id.tvCommentText)
        TextView tvCommentText;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.btReply)
        KzRegularTView btReply;
        @BindView(R.id.tvDateTime)
        TextView tvDateTime;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
