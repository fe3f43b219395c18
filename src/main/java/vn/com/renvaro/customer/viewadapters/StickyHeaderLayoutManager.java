/*
 * The layout manager only adds and removes a PinnedHeader decoration. Each time the list is drawn,
 * the decoration finds the section of the top visible row, binds that section's header into a
 * private holder, and draws the holder over the list. The holder is rebound only when the section,
 * the adapter or its data changes.
 */
package vn.com.renvaro.customer.viewadapters;

import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list for a SectioningAdapter that keeps the header of the top section pinned at the
 * top: once that header scrolls away, a copy of it is drawn over the list, and the next section's
 * header pushes it up as it arrives.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    private final PinnedHeader pinnedHeader = new PinnedHeader();

    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context.
        super(null, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The decoration lives only while the list is attached; it is removed again on detach.
        view.addItemDecoration(pinnedHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinnedHeader);
        super.onDetachedFromWindow(view, recycler);
    }

    private static class PinnedHeader extends RecyclerView.ItemDecoration {
        private SectioningAdapter adapter;
        private SectioningAdapter.ViewHolder holder;
        private int holderSection = -1;
        /**
         * Set by the observer after any adapter change, so the next draw rebinds the header even
         * if the section is the same.
         */
        private boolean dirty;

        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dirty = true;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dirty = true;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                dirty = true;
            }
        };

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter) || parent.getChildCount() == 0) return;
            // When the adapter is swapped, the observer moves to the new adapter and the old
            // holder is dropped, since its view type came from the previous adapter.
            if (parent.getAdapter() != adapter) {
                if (adapter != null) adapter.unregisterAdapterDataObserver(observer);
                adapter = (SectioningAdapter) parent.getAdapter();
                adapter.registerAdapterDataObserver(observer);
                holder = null;
            }
            View first = parent.getChildAt(0);
            int firstPosition = parent.getChildAdapterPosition(first);
            int section = adapter.getSectionForAdapterPosition(firstPosition);
            // The first child may have no adapter position, for example while it is being removed,
            // and then nothing is pinned.
            if (section < 0) return;
            int headerPosition = adapter.getAdapterPositionForSectionHeader(section);
            // Nothing to pin while the section has no header or its header is fully in view.
            if (headerPosition < 0 || (headerPosition == firstPosition && first.getTop() >= 0)) return;

            View header = bindHeader(parent, section, headerPosition);
            int offset = 0;
            // Looks for the first visible row that belongs to a later section. If that row is the
            // later section's header and its top is inside the pinned header, the pinned copy is
            // pushed up: a 60 px header with the next header's top at 40 gives an offset of -20.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > headerPosition && adapter.getSectionForAdapterPosition(position) != section) {
                    if (adapter.getAdapterPositionForSectionHeader(adapter.getSectionForAdapterPosition(position)) == position
                            && child.getTop() < header.getHeight()) {
                        offset = child.getTop() - header.getHeight();
                    }
                    // Only the first row of another section matters, so the search stops there
                    // even when that row is not a header.
                    break;
                }
            }
            c.save();
            c.translate(header.getLeft(), offset);
            header.draw(c);
            c.restore();
        }

        private View bindHeader(RecyclerView parent, int section, int headerPosition) {
            int viewType = adapter.getItemViewType(headerPosition);
            // A new holder is made only when there is none yet or the header's view type has
            // changed.
            if (holder == null || holder.getItemViewType() != viewType) {
                holder = adapter.createViewHolder(parent, viewType);
                dirty = true;
            }
            if (dirty || holderSection != section) {
                adapter.bindViewHolder(holder, headerPosition);
                holderSection = section;
                dirty = false;
            }
            View view = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // The copy is measured to the list's inner width with free height and laid out at the
            // top, because it is never attached to the list.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(parent.getPaddingLeft(), 0, parent.getPaddingLeft() + view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }
    }
}
