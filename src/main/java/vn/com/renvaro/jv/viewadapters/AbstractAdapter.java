/*
 * Extends RecyclerView.Adapter so subclasses supply their rows through the abstract hooks, while
 * the base can append one trailing load-more row. While customLoadMoreView is non-null and the
 * subclass reports at least one item, getItemCount adds one, getItemViewType returns
 * TYPE_LOAD_MORE for the last position, and onCreateViewHolder wraps that view in a LoadMoreVH,
 * which onBindViewHolder leaves unbound. setIsHasNext feeds enableLoadMore, and enableLoadMore
 * inflates the row only once a subclass has set mInflater.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.renvaro.jv.R;

public abstract class AbstractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract void OnBindViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract int setItemCount();

    protected abstract int setItemViewType(int position);
    protected LayoutInflater mInflater;

    /**
     * Null means there is no load-more row. Any non-null view adds exactly one row after the
     * subclass items.
     */
    protected View customLoadMoreView = null;
    /**
     * Subclass view types from setItemViewType must differ from -1, or their rows would be built
     * as load-more rows.
     */
    public final static int TYPE_LOAD_MORE = -1;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String linkHasNext = "";
    private boolean isHasNext = false;

    public String getLinkHasNext() {
        return linkHasNext;
    }

    public void setLinkHasNext(String linkHasNext) {
        this.linkHasNext = linkHasNext;
    }

    public boolean isHasNext() {
        return isHasNext;
    }

    public void setIsHasNext(boolean hasNext){
        isHasNext = hasNext;
        enableLoadMore(isHasNext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // The parent is ignored. The holder wraps the already inflated view, which was
            // inflated without a root.
            return new LoadMoreVH(customLoadMoreView);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(!(holder instanceof LoadMoreVH)){
            OnBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int elementLoadmore = 0;
        if (customLoadMoreView != null) {
            elementLoadmore = 1;
        }

        // Example: 5 subclass items with a load-more view gives 6. 0 items gives 0, so an empty
        // list never shows the load-more row on its own.
        return setItemCount() > 0 ? (setItemCount() + elementLoadmore) : setItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and a load-more view the count is 6. Position 5 becomes
        // TYPE_LOAD_MORE, and positions 0 to 4 go to setItemViewType.
        if (position == (getItemCount() - 1) && customLoadMoreView != null) {
            //Load more view
            return TYPE_LOAD_MORE;
        }

        return setItemViewType(position);
    }

    public void setCustomLoadMoreView(View customLoadMoreView) {
        this.customLoadMoreView = customLoadMoreView;
        notifyDataSetChanged();
    }

    /**
     * Inflating needs mInflater from the subclass. While it is null, load more stays off even when
     * requested. Both branches call notifyDataSetChanged.
     */
    public void enableLoadMore(boolean isLoadMore){
        if(mInflater != null && isLoadMore){
            customLoadMoreView = mInflater.inflate(R.layout.view_load_more,null);
            notifyDataSetChanged();
        }
        else{
            customLoadMoreView = null;
            notifyDataSetChanged();
        }
    }

    static class LoadMoreVH extends RecyclerView.ViewHolder {
        public LoadMoreVH(View itemView) {
            super(itemView);
        }
    }
}
