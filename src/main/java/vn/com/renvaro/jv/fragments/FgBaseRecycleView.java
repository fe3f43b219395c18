/*
 * Base fragment that lists listData in a vertical RecyclerView through the inner adapter. The
 * adapter inflates the row layout set by setItemViewId, hands each row to onBindItem and routes
 * taps to onItemClick. onViewLoaded looks up the list and refresh views, builds the layout manager
 * and adapter, and attaches them. Subclasses then append rows with addMoreData, which refreshes
 * every row, while showEmptyData toggles the refresh container according to a count.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.R;

public abstract class FgBaseRecycleView<E> extends VFFragment {
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * The adapter counts and reads rows from this list directly, so a change to it shows only
     * after the adapter is notified, as addMoreData does.
     */
    public List<E> listData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onViewLoaded() {
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);
        swipeRefreshLayout = (SwipeRefreshLayout) gViewById(R.id.vRefresh);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();

        // reloadData dereferences recyclerView, so it runs only when the layout supplied the
        // recycleView id.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            reloadData();
        }
    }

    /**
     * With count 0 the refresh container is hidden but keeps its space, and tvEmptyData gets new
     * text only when text is non-empty, so null or an empty string keeps whatever the layout set.
     * Any other count, including a negative one, shows the container again.
     */
    public void showEmptyData(int count, String text) {
        if (count == 0) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setVisibility(View.INVISIBLE);
            }
            TextView tvEmptyData = (TextView) gViewById(R.id.tvEmptyData);
            if (!TextUtils.isEmpty(text)) {
                tvEmptyData.setText(text);
            }
        } else if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    private int itemViewId;

    /**
     * Must be set before the adapter creates its first row, because onCreateViewHolder inflates
     * this id; it starts at 0.
     */
    public void setItemViewId(int id) {
        itemViewId = id;
    }

    public void setAdapter() {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

    }

    public void onBindItem(View itemView, int index, E entity) {

    }

    public void onItemClick(E entity, int index) {
    }

    public void reloadData() {
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new KzBaseApdater();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Appends after the existing rows, and notifyDataSetChanged then rebinds all of them, not just
     * the new ones.
     */
    public void addMoreData(List<E> list) {
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    class KzBaseApdater extends RecyclerView.Adapter<FgBaseRecycleView<E>.KzBaseApdater.KzViewHolder> {

        @NonNull
        @Override
        public KzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemViewId, parent, false);
            return new KzViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull KzViewHolder holder, final int position) {

            FgBaseRecycleView.this.onBindItem(holder.itemView, position, listData.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(listData.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }


        public class KzViewHolder extends RecyclerView.ViewHolder {
            boolean isSelected = false;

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
