/*
 * Base fragment for a vertical list with several row layouts and an optional blank footer. The
 * inner adapter asks getItemType for each position and inflates itemViewId[type] for that type. It
 * passes real rows to onBindItem and taps to onItemClick, and it appends a 300-pixel empty row
 * when hasFooter is set. Pull-to-refresh calls onRefreshData, and the spinner runs until
 * setRefreshing(false) is called. onViewLoaded or setRecyclerView attach a new layout manager and
 * adapter, and reloadData reattaches them and rebinds every row.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.R;

public abstract class FgRecycleComplex<E> extends KzFragment {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public List<E> listData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    boolean hasFooter = true;
    /**
     * View type reserved for the footer row, so getItemType must not return 10 for data rows, or
     * they would be created as blank footers.
     */
    int TYPE_FOOTER = 10;

    @Override
    public void onViewLoaded() {
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });
        }

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            reloadData();
        }
    }

    public void setSwipeRefreshLayout(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }
    /**
     * Replaces both the layout manager and the adapter with fresh ones, so an adapter set earlier
     * with setAdapter is dropped. A null list leaves them unattached.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();

        if (this.recyclerView != null) {
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(adapter);
            reloadData();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    private int[] itemViewId;

    public void setItemViewId(int[] id) {
        itemViewId = id;
    }

    /**
     * The result is used as an index into itemViewId. For example, with itemViewId {a, b},
     * returning 1 inflates b, and the default 0 always inflates the first layout.
     */
    public int getItemType(int index) {
        return 0;
    }

    public void setAdapter() {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void onBindItem(View itemView, int index, E entity) {
    }

    public void onRefreshData() {
    }

    public void onItemClick(E entity, int index) {
    }

    public void reloadData() {
        // A new layout manager is created on each call, so scroll state kept by the old one is not
        // carried over. Unlike in onViewLoaded, auto-measure is not set on it.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new KzBaseApdater();
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only changes the flag. The item count and footer row change on the next notify, for instance
     * from reloadData or addMoreData.
     */
    public void showFooterSpace(boolean show) {
        hasFooter = show;
    }

    public void addMoreData(List<E> list) {
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    class KzBaseApdater extends RecyclerView.Adapter<FgRecycleComplex<E>.KzBaseApdater.KzViewHolder> {

        @NonNull
        @Override
        public KzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_FOOTER) {
                View view = new FrameLayout(getContext());
                // 300 is in pixels, as LayoutParams sizes are, so the footer's apparent height
                // varies with screen density.
                view.setLayoutParams(
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new KzViewHolder(
                        view);
            } else if (itemViewId == null) {
                // Without any layout ids, every non-footer row is an empty View, so onBindItem
                // receives blank views.
                return new KzViewHolder(new View(getContext()));
            }
            View v = layoutInflater.inflate(itemViewId[viewType], parent, false);
            return new KzViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits one past the last data row: with 5 items the count is 6, and
            // position 5 is the footer.
            if (hasFooter && position == listData.size()) {
                return TYPE_FOOTER;
            }

            return getItemType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull KzViewHolder holder, final int position) {
            // Footer holders are not bound, so the listData.get below never receives the
            // out-of-range index.
            if (hasFooter && position == listData.size())
                return;
            onBindItem(holder.itemView, position, listData.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(listData.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (hasFooter)
                return listData.size() + 1;
            else
                return listData.size();
        }

        public class KzViewHolder extends RecyclerView.ViewHolder {
            public KzViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }


    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_recycleview;
    }

}
