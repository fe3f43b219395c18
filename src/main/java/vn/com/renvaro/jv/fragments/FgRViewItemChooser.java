/*
 * Base fragment for picking one entity from listData in a vertical list of item_simple_select
 * rows. Each row holder remembers the entity it shows. A tap looks that entity up with indexOf,
 * stores it in seletedEntity and rebinds every row. Binding then checks the box and shows ivCheck
 * on rows whose entity equals seletedEntity. Subclasses fill rows in onBindItem, for instance via
 * setTextItem, and append data with addMoreData, while pull-to-refresh is accepted but stopped at
 * once.
 */
package vn.com.renvaro.jv.fragments;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;

public abstract class FgRViewItemChooser<E> extends VFFragment {
    public RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    public List<E> listData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Compared with equals during binding, so it stays marked across data changes as long as an
     * equal entity is still in listData; null means nothing is selected.
     */
    public E seletedEntity;
    private int currentSelectId = 0;

    @Override
    public void onViewLoaded() {
        recyclerView = (RecyclerView) gViewById(R.id.recycleView);
        // The row layout is fixed here. It must contain chkSelected, which the holder's
        // constructor casts and configures, and ivCheck, which binding shows or hides.
        setItemViewId(R.layout.item_simple_select);
        swipeRefreshLayout = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
        // The listener only ends the spinner, so a pull loads nothing, and setSwipeRefreshEnable
        // can turn the gesture off. vRefresh is not null-checked here, so the layout must provide
        // it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        adapter = new KzBaseApdater();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            refreshData();
        }
    }

    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
    }

    private int itemViewId;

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

    /**
     * index comes from listData.indexOf, so with duplicate entities it is the first equal one, and
     * it is -1 if the entity is no longer in listData. The tapped entity becomes seletedEntity.
     */
    public void onItemClick(int index, RecyclerView.Adapter adapter) {
        seletedEntity = listData.get(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the row at index at the top edge of the list, with offset 0.
     */
    public  void scrollTo(int index){
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    public void refreshData() {
        recyclerView.setLayoutManager(layoutManager);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new KzBaseApdater();
            recyclerView.setAdapter(adapter);
        }
    }

    public void setTextItem(View view, String title) {
        ViewHelper.setText(view, R.id.tvTextTitle, title);
    }

    public void addMoreData(List<E> list) {
        listData.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void onSelectedItem(E item) {
    }

    public class KzBaseApdater extends RecyclerView.Adapter<FgRViewItemChooser<E>.KzBaseApdater.KzViewHolder> {

        @NonNull
        @Override
        public KzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(itemViewId, parent, false);
            return new KzViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull KzViewHolder holder, final int position) {
            FgRViewItemChooser.this.onBindItem(holder.itemView, position, listData.get(position));
            // Storing the entity rather than relying on position lets the click handler find the
            // row's current index at tap time.
            holder.seletedObj = listData.get(position);
            // ivCheck is reset first because holders are reused across rows.
            holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
            if (seletedEntity != null) {
                // Equality, not identity, decides the mark. With listData [A, B, C] where C equals
                // A, tapping C sets seletedEntity to A, and both rows 0 and 2 show checked.
                if (seletedEntity.equals(holder.seletedObj)) {
                    holder.setSelected(true);

                    holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.VISIBLE);
                } else {
                    holder.setSelected(false);

                    holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
                }
            } else
                holder.itemView.findViewById(R.id.ivCheck).setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }


        public class KzViewHolder extends RecyclerView.ViewHolder {
            CheckBox chk;
            E seletedObj;


            public KzViewHolder(@NonNull View itemView) {
                super(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onItemClick(listData.indexOf(seletedObj), adapter);
                    }
                });
                chk = (CheckBox) ViewHelper.findView(itemView, R.id.chkSelected);
                // A non-clickable box does not consume the tap, so the tap reaches the row's
                // listener and the box only mirrors the selection.
                chk.setClickable(false);
            }

            public void setSelected(boolean select) {

                chk.setChecked(select);
            }
        }
    }


    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_recycleview;
    }

}
