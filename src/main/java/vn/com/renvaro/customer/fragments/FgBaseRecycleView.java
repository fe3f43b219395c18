/*
 * Base fragment that shows a vertical list of E items from listData in a RecyclerView, with
 * optional pull-to-refresh. onViewLoaded looks up the list and refresh views, builds a
 * LinearLayoutManager and the inner adapter, and attaches them. The adapter inflates the layout
 * set through setItemViewId for every row and calls the onBindItem and onItemClick hooks, which
 * subclasses override. listData is shared state: addMoreData appends to it and notifies the
 * adapter, and the adapter reads its size and elements directly. setItemViewId has to be called
 * before rows are created, since onCreateViewHolder inflates whatever id is stored at that moment.
 */
package vn.com.renvaro.customer.fragments;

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

	/**
	 * The adapter reads this list by position; direct changes appear only after the adapter is
	 * notified, as addMoreData does.
	 */
	public List<E> listData = new ArrayList<>();
	private LinearLayoutManager layoutManager;
	public RecyclerView recyclerView;
	SwipeRefreshLayout swipeRefreshLayout;
	public RecyclerView.Adapter  adapter;

	/**
	 * Layout resource inflated for every row; it stays 0 until setItemViewId is called.
	 */
	private int itemViewId;

	@Override
	public void onViewLoaded() {
		recyclerView = (RecyclerView) gViewById(R.id.recycleView);
		swipeRefreshLayout  = (SwipeRefreshLayout) gViewById(R.id.vRefresh);
		// The refresh view is optional in the layout; without it no listener is set and the
		// showEmptyData methods change nothing.
		if (swipeRefreshLayout != null)
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					onRefreshData();
				}
			});

		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Auto-measure lets the RecyclerView size itself from its rows, for example inside a
		// wrap_content parent.
		layoutManager.setAutoMeasureEnabled(true);
		adapter = new KzBaseApdater();

		// With no recycleView in the layout nothing is attached and reloadData is skipped, because
		// reloadData uses recyclerView directly.
		if (recyclerView != null) {
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
			// reloadData sets the same layout manager and adapter that the two lines above just
			// attached.
			reloadData();
		}
	}

	@Override
	public int onGetRootLayoutId() {
		return R.layout.customer_fragment_recycleview;
	}


	/**
	 * Show empty data view
	 */
	public void showEmptyData(boolean isShow){
		// INVISIBLE hides the refresh container and the list inside it but keeps their space in
		// the layout; false shows them again.
		if (isShow) {
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setVisibility(View.INVISIBLE);
		} else if (swipeRefreshLayout != null)
			swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Show empty data with custom message
	 */
	public void showEmptyData(int isShow, String message){
		// Zero means show the empty state and any other value restores the list; the text of
		// tvEmptyData is replaced only when message is non-empty, so null or "" keeps the current
		// text.
		if (isShow == 0) {
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setVisibility(View.INVISIBLE);
			TextView  tvMessage = (TextView) gViewById(R.id.tvEmptyData);
			if( ! TextUtils.isEmpty(message) ) tvMessage.setText(message);
		} else if (swipeRefreshLayout != null)
			swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Show empty data with custom message
	 */
	public void showEmptyData(boolean isShow, String message){
		if (isShow) {
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setVisibility(View.INVISIBLE);
			TextView  tvMessage = (TextView) gViewById(R.id.tvEmptyData);
			// Unlike the int overload, any message, null and empty included, is written, as long
			// as tvEmptyData exists.
			if(tvMessage != null)
				tvMessage.setText(message);
		} else if (swipeRefreshLayout != null)
			swipeRefreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called on swipe refresh; stops the refresh indicator
	 */
	public void onRefreshData(){
		// The default ends the refresh animation at once and loads nothing.
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Set the recycler view
	 */
	public void setRecyclerView(RecyclerView recyclerView ){
		// Only stores the reference; no layout manager or adapter is attached to the new view
		// here.
		this.recyclerView = recyclerView;
	}

	public void setAdapter(RecyclerView.Adapter adapter){
		this.adapter = adapter;
		// With another adapter in place, rows are no longer built by the inner adapter, so
		// onBindItem and onItemClick stop being called; recyclerView must be non-null.
		recyclerView.setAdapter(this.adapter);
	}

	public void setItemViewId(int itemViewId) {
		this.itemViewId = itemViewId;
	}

	public void setAdapter(){
		// Reattaches the current adapter, if any; recyclerView must be non-null.
		if(adapter != null) recyclerView.setAdapter(adapter);
	}

	/**
	 * Reattach the layout manager and adapter, creating the adapter if needed
	 */
	public void reloadData(){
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
	 * When need add more data to list
	 * @param datas
	 */
	public void addMoreData(List<E> datas){
		listData.addAll(datas);
		// Rebinds every row rather than only the appended range; adapter must be non-null.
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
	 * Renvaro base apdater
	 */
	class KzBaseApdater extends  RecyclerView.Adapter<FgBaseRecycleView<E>.KzBaseApdater.KzViewHolder>{

		public KzBaseApdater() {
			super();
		}

		@Override
		public KzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Every view type uses the same layout; attachToRoot is false because the RecyclerView
			// adds the row itself.
			View item = LayoutInflater.from(parent.getContext()).inflate(itemViewId, parent, false);
			return new KzViewHolder(item);
		}

		@Override
		public int getItemViewType(int position) {
			// Returns the default type 0 for every row, so a single layout is used.
			return super.getItemViewType(position);
		}

		@Override
		public void onBindViewHolder(KzViewHolder holder, final int position) {
			// position indexes listData directly; getItemCount keeps it within 0..size-1.
			onBindItem(holder.itemView, position, listData.get(position));
			// A new listener is set on each bind because the holder is reused for other positions;
			// it captures the position bound here.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onItemClick(listData.get(position), position);
				}
			});
		}

		@Override
		public int getItemCount() {
			// Row count follows listData, e.g. 3 items give 3 rows.
			return listData.size();
		}

		public class KzViewHolder extends RecyclerView.ViewHolder{
			public KzViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
}
