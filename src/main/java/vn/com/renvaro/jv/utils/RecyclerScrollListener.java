/*
 * Fires a one-shot load-more callback from RecyclerView scroll events: when the last item is
 * reached, or, in get-older mode, when the first item is reached. A Builder collects the callback
 * and two flags, and the constructor copies them. onScrolled then runs an arm-and-fire cycle on
 * isLoadingMore. Moving away from the watched edge arms it; reaching the edge while armed calls
 * onLoadMore once and disarms it.
 */
package vn.com.renvaro.jv.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Acts as an armed flag, not a busy flag: true means the next arrival at the watched edge will
     * call onLoadMore.
     */
    private boolean isLoadingMore = false;
    private boolean isGetOlderOnLoadMore = false;
    private OnScrollListener onLoadMoreListener;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();

        // Get-older mode watches the top. With items at positions 0..19, scrolling until position
        // 5 is the first child arms the listener, and returning to position 0 fires it.
        if (isGetOlderOnLoadMore) {
            int firstVisibleItem;

            // Get first item
            if (visibleItemCount == 0) {
                firstVisibleItem = 0; // empty list, reset value
            } else {
                View firstView = layoutManager.getChildAt(0);
                firstVisibleItem = layoutManager.getPosition(firstView);
            }

            if (!isLoadingMore && firstVisibleItem > 0) {
                isLoadingMore = true;
            }

            if (isLoadingMore && onLoadMoreListener != null && firstVisibleItem <= 0) {
                onLoadMoreListener.onLoadMore();
                isLoadingMore = false;
            }
        } else {
            int lastVisibleItem;

            if (visibleItemCount == 0) {
                lastVisibleItem = 0; // empty list, reset value
            } else {
                View lastView = layoutManager.getChildAt(visibleItemCount - 1);
                lastVisibleItem = layoutManager.getPosition(lastView);
            }
            // Example: with 20 items, a last visible position of 12 arms the listener, and
            // reaching 19 (>= 20 - 1) fires it once. An empty list gives 0 >= -1, so an armed
            // listener fires there too.
            int totalItemCount = layoutManager.getItemCount();

            if (!isLoadingMore && lastVisibleItem < totalItemCount - 1) {
                isLoadingMore = true;
            }

            if (isLoadingMore && onLoadMoreListener != null && lastVisibleItem >= totalItemCount - 1) {
                onLoadMoreListener.onLoadMore();
                isLoadingMore = false;
            }
        }
    }

    public interface OnScrollListener {
        void onLoadMore();
    }

    /**
     * In get-older mode the builder's isLoadMore value is discarded, so the user must scroll down
     * before a top arrival can fire. In bottom mode, isLoadMore(true) lets the first bottom
     * arrival fire at once.
     */
    public RecyclerScrollListener(Builder builder) {
        this.isLoadingMore = builder.isLoadingMore;
        this.onLoadMoreListener = builder.mOnLoadMoreListener;
        this.isGetOlderOnLoadMore = builder.isGetOlderOnLoadMore;

        // disable when get old data
        if (this.isGetOlderOnLoadMore)
            this.isLoadingMore = false;
    }

    public static class Builder {
        private OnScrollListener mOnLoadMoreListener;
        private boolean isLoadingMore = false;
        private boolean isGetOlderOnLoadMore = false;

        public RecyclerScrollListener.Builder setLoadMoreListener(OnScrollListener listener) {
            this.mOnLoadMoreListener = listener;
            return this;
        }

        public RecyclerScrollListener.Builder isLoadMore(boolean isLoadMore) {
            this.isLoadingMore = isLoadMore;
            return this;
        }

        public RecyclerScrollListener.Builder isGetOlderOnLoadMore(boolean isGetOldOnLoadMore) {
            this.isGetOlderOnLoadMore = isGetOldOnLoadMore;
            return this;
        }

        public RecyclerScrollListener build() {
            return new RecyclerScrollListener(this);
        }
    }
}
