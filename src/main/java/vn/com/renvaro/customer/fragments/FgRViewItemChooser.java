/*
 * Base fragment for a single-choice list: rows of listData use a fixed select-row layout with a
 * check icon and a checkbox, and tapping a row makes its item the selected entity. onViewLoaded
 * sets that layout, wires a refresh gesture that only stops its spinner, and attaches a vertical
 * LinearLayoutManager and the inner adapter. The selection lives in seletedEntity and is compared
 * with equals against each bound item, so E's equals decides which rows show as checked. A tap
 * stores the row's item, redraws every row to move the check mark, and then calls onItemClick with
 * the position and the adapter.
 */
package vn.com.renvaro.customer.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.jv.R;

public abstract class FgRViewItemChooser<E> extends VFFragment {
    /**
     * Items shown by the adapter; addMoreData appends to it and redraws.
     */
    public List<E> listData = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView.Adapter adapter;

    private int itemViewId;
    private int currentSelectId = 0;
    /**
     * Currently chosen item, or null for none; being public, it can be set before rows bind to
     * preselect an item.
     */
    public E seletedEntity;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_recycleview;
    }

    @Override
    public void onViewLoaded() {
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);
        // Set here, so an earlier setItemViewId call is overwritten; the row layout must contain
        // ivCheck and chkSelected, which the adapter uses on every row.
        setItemViewId(R.layout.customer_item_simple_select);
        swipeRefreshLayout  = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
        // The layout must contain vRefresh; the gesture only stops its own spinner and loads
        // nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView size itself from its rows.
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();

        // With no recycleView in the layout nothing is attached and refreshData is skipped,
        // because refreshData uses recyclerView directly.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            refreshData();
        }
    }

    /**
     * Enable or disable swipe refresh
     */
    public void setSwipeRefreshEnable(boolean isEnable){
        // false turns off the pull gesture entirely.
        swipeRefreshLayout.setEnabled(isEnable);
    }

    /**
     * Set the recycler view
     */
    public void setRecyclerView(RecyclerView recyclerView ){
        // Only stores the reference; scrollTo and refreshData keep using the layout manager built
        // in onViewLoaded.
        this.recyclerView = recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    public void setItemViewId(int itemViewId) {
        this.itemViewId = itemViewId;
    }

    public void setAdapter(){
        if(adapter != null) recyclerView.setAdapter(adapter);
    }

    /**
     * Scroll to position
     * @param position
     */
    public void scrollTo (int position) {
        // Places the row at position at the top edge with zero offset, rather than scrolling just
        // until it is visible.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Reattach the layout manager and adapter, creating the adapter if needed
     */
    public void refreshData(){
        recyclerView.setLayoutManager(layoutManager);

        // Recreates the inner adapter when the field is null, e.g. after setAdapter(null).
        if(adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new KzBaseApdater();
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     *  Override set text for item
     */

    public void setTextItem(View view, String value){
        // Writes value into the row's tvTextTitle view; a subclass can call this from onBindItem.
        ViewHelper.setText(view, R.id.tvTextTitle, value);
    }
    /**
     * When need add more data to list
     * @param datas
     */
    public void addMoreData(List<E> datas){
        listData.addAll(datas);
        // Redraws every row, which also refreshes the check marks.
        adapter.notifyDataSetChanged();
    }

    /**
     * On selected item
     */
    public void  onSelectedItem(E entity){

    }

    /**
     * On Item  bind data
     * @param view
     * @param position
     * @param entity
     */
    public void onBindItem(View view, int position, E entity){

    }

    /**
     * On item click
     * @param position
     * @param adapter
     */
    public void  onItemClick(final int position, RecyclerView.Adapter adapter) {

    }


    /**
     * Renvaro base apdater
     */
    class KzBaseApdater extends  RecyclerView.Adapter<FgRViewItemChooser<E>.KzBaseApdater.KzViewHolder>{

        public KzBaseApdater() {
            super();
        }

        @Override
        public KzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(itemViewId, parent, false);
            return new KzViewHolder(item);
        }

        @Override
        public void onBindViewHolder(KzViewHolder holder, final int position) {
            // The subclass hook runs first, so the check state set below overrides anything it
            // does to ivCheck or the checkbox.
            onBindItem(holder.itemView, position, listData.get(position));
            // The holder keeps this row's item so its click listener, created once in the
            // constructor, stores whichever item the holder shows at tap time.
            holder.seletedObj = listData.get(position);

            // Init item view is hide
            holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);

            // Compare to set checkbox is marked
            if(seletedEntity != null){
                // With a field-based equals, any item equal to the selection shows checked; with
                // the default equals, only the same instance does.
                if(seletedEntity.equals(holder.seletedObj)){
                    holder.setSelected(true);
                    holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.VISIBLE);
                }else{
                    holder.setSelected(false);
                    holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
                }
            }else{
                // No selection, so the check icon stays hidden.
                holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows listData.
            return listData.size();
        }

        public class KzViewHolder extends RecyclerView.ViewHolder{
            /**
             * Item currently bound to this holder; it is replaced on each bind and read by the
             * click handler.
             */
            E seletedObj ;
            boolean isSelected = false;
            CheckBox chk;
            public KzViewHolder(View itemView) {
                super(itemView);
                // Set once per holder rather than on each bind, so it reads seletedObj and
                // getLayoutPosition at tap time instead of a captured position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seletedEntity = seletedObj;
                        // Full redraw so the previously checked row unchecks and the tapped one
                        // checks.
                        notifyDataSetChanged();
                        // adapter here is the fragment's adapter field, the one attached in
                        // onViewLoaded or through setAdapter.
                        onItemClick(getLayoutPosition(), adapter);
                    }
                });

                chk = (CheckBox) ViewHelper.findView(itemView, R.id.chkSelected);
                // The checkbox ignores taps so they reach the row listener, and its state only
                // reflects seletedEntity.
                chk.setClickable(false);
            }

            public void setSelected(boolean isChecked){
                // Changes the checkbox only; the ivCheck icon is toggled separately in
                // onBindViewHolder.
                chk.setChecked(isChecked);
            }
        }
    }
}
