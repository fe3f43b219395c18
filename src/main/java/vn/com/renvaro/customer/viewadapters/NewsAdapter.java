/*
 * Shows a list of KZNews items in a RecyclerView, one row per item, with the title, the summary
 * rendered from HTML and an optional image loaded by Picasso. Tapping a row's content area pushes
 * a web view fragment for the item's website URL onto the VFFragment given at construction. With
 * the one-argument constructor that fragment stays null and taps do nothing. The list is held by
 * reference, so the caller's list is what counting and binding read.
 */
package vn.com.renvaro.customer.viewadapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.fragments.bk.FgWebView;
import vn.com.renvaro.customer.models.KZNews;
import vn.com.renvaro.jv.R;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    public List<KZNews> listData = new ArrayList<>();
    /**
     * Null when built with the one-argument constructor; the click handler checks for that before
     * navigating.
     */
    VFFragment vfActivity;


    public NewsAdapter(List<KZNews> listData) {
        this.listData = listData;
    }

    public NewsAdapter(VFFragment fragment, List<KZNews> listData) {
        this.listData = listData;
        this.vfActivity = fragment ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.customer_item_news, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KZNews news = listData.get(position);
        holder.tvTitle.setText(news.title);
        // The summary is parsed as HTML so its tags render as styling instead of showing as text.
        holder.tvSumary.setText(Html.fromHtml(news.sumary));
        ImageView ivNews = (ImageView) ViewHelper.findView(holder.itemView, R.id.ivNews);
        // Rows are reused, so the image must be hidden explicitly when the URL is null or empty,
        // or an earlier item's picture would stay visible.
        if(!TextUtils.isEmpty(news.imageUrl)){
            ivNews.setVisibility(View.VISIBLE);
            Picasso.get().load(news.imageUrl).into(ivNews);
        }
        else{
            ivNews.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, capturing this position's news object, so a
        // recycled row opens the item it currently shows.
        holder.itemView.findViewById(R.id.vContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vfActivity != null)
                vfActivity.pushFragment(FgWebView.getIns(news.webbsiteUrl, vfActivity.getString(R.string.s_news)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Caches the title and summary views once per inflated row; the image view is looked up again
     * on each bind instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSumary;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSumary = (TextView) itemView.findViewById(R.id.tvSumary);
        }
    }
}
