/*
 * Base fragment for a vertical list whose rows can use several layouts, plus an optional blank
 * footer row. Subclasses return a view type from getItemType, which indexes the layout array given
 * to setItemViewId; when hasFooter is true, one extra row past the end of listData is an empty
 * 300-pixel FrameLayout. onViewLoaded or setRecyclerView builds a layout manager and the inner
 * adapter and attaches them, and reloadData swaps in a fresh layout manager and redraws.
 * Pull-to-refresh calls onRefreshData, whose default does nothing, so stopping the spinner is left
 * to setRefreshing.
 */
package vn.com.renvaro.customer.fragments;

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

    public List<E> listData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView.Adapter  adapter;
    /**
     * On by default, so getItemCount reports one more row than listData holds.
     */
    boolean hasFooter = true;

    /**
     * View type reserved for the footer; a data row whose getItemType returns 10 is built as a
     * footer as well.
     */
    int TYPE_FOOTER  = 10;

    /**
     * Layouts indexed by view type, e.g. types 0 and 1 need an array of at least two ids; null
     * makes every data row an empty View.
     */
    private int itemViewId[];

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_recycleview;
    }

    @Override
    public void onViewLoaded() {
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);
        swipeRefreshLayout  = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
        // The refresh view is optional; without it no listener is set and showEmptyData changes
        // nothing.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // reloadData replaces the layout manager just attached with a new one.
            reloadData();
        }
    }

    /**
     * Show footer space
     * @param hasFooter
     */
    public  void showFooterSpace (boolean hasFooter) {
        // Only stores the flag; the row count changes on the next redraw, e.g. from reloadData or
        // addMoreData.
        this.hasFooter = hasFooter;
    }
    /**
     * Show empty data view
     */
    public void showEmptyData(boolean isShow){
        if(isShow){
            if( swipeRefreshLayout != null ) swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }else {
            if( swipeRefreshLayout != null ){
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called on swipe refresh
     */
    public void onRefreshData(){
    }

    /**
     * Set swipe refresh layout is enable or disable
     * @param isRefresh
     */
    public void setSwipeRefreshLayout (boolean isRefresh) {
        // false turns off the pull gesture; the layout must contain vRefresh.
        swipeRefreshLayout.setEnabled(isRefresh);
    }

    /**
     * Set the recycler view and attach a new layout manager and adapter
     */
    public void setRecyclerView(RecyclerView recyclerView ){
        // Builds a new layout manager and inner adapter, replacing any adapter set earlier;
        // reloadData then attaches yet another layout manager.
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

    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        // With another adapter in place, the footer, getItemType and the onBindItem and
        // onItemClick hooks are no longer used; recyclerView must be non-null.
        recyclerView.setAdapter(this.adapter);
    }

    public void setItemViewId(int[] itemViewId) {
        this.itemViewId = itemViewId;
    }

    public void setAdapter(){
        if(adapter != null) recyclerView.setAdapter(adapter);
    }

    public void setRefreshing (boolean isRefresh) {
        // Since onRefreshData does nothing by default, this is how a subclass stops the spinner
        // after a refresh; needs vRefresh in the layout.
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Attach a new layout manager, reattach the adapter and refresh it
     */
    public void reloadData(){
        // A fresh manager on each call starts again at the top and does not enable auto-measure.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Recreates the inner adapter when the field is null, e.g. after setAdapter(null).
        if(adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new KzBaseApdater();
            recyclerView.setAdapter(adapter);
        }

        // Full redraw so changes to listData or hasFooter appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * When need add more data to list
     * @param datas
     */
    public void addMoreData(List<E> datas){
        listData.addAll(datas);
        // Redraws every row; the footer stays after the new last item.
        adapter.notifyDataSetChanged();
    }

    /**
     * On Item  bind data
     * @param view
     * @param position
     * @param entity
     */
    public void onBindItem(View view, int position, final E entity){

    }

    /**
     * On item click
     * @param entity
     * @param position
     */
    public void  onItemClick(final E entity, final int position) {

    }


    /**
     * By default every data row is type 0, the first id of the layout array; overrides return an
     * index into that array.
     */
    public int getItemType (int position) {
        return 0;
    }


    class KzBaseApdater extends  RecyclerView.Adapter<FgRecycleComplex<E>.KzBaseApdater.KzViewHolder>{

        public KzBaseApdater() {
            super();
        }

        @Override
        public KzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The footer is built in code, 300 pixels high (not dp), and is never inflated.
            if (viewType == TYPE_FOOTER) {
                View view = new FrameLayout(getContext());
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new KzViewHolder(view);
            }

            // Without a layout array every data row is an empty View, which onBindItem still
            // receives.
            if(itemViewId == null) return new KzViewHolder(new View(getContext()));

            // viewType must be a valid index, e.g. type 2 with a two-id array throws
            // ArrayIndexOutOfBoundsException.
            View item = inflater.inflate(itemViewId[viewType], parent, false);
            return new KzViewHolder(item);
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 items and a footer, positions 0 to 4 ask getItemType and position 5 is the
            // footer.
            if (hasFooter && position == listData.size()) return TYPE_FOOTER;

            return getItemType(position);
        }

        @Override
        public void onBindViewHolder(KzViewHolder holder, final int position) {
            // The footer row has no item, so it gets no bind call and no click listener.
            if (hasFooter && position == listData.size()) {
                return;
            }

            onBindItem(holder.itemView, position, listData.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(listData.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // e.g. 5 items give 6 rows with a footer and 5 without; an empty list still shows the
            // footer.
            if (hasFooter) return listData.size() + 1;
            return listData.size();
        }

        public class KzViewHolder extends RecyclerView.ViewHolder{
            public KzViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
