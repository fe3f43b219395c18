// Stand-in for TableView's AbstractTableAdapter: holds the column headers, row headers and cells
// of a table, and makes and binds their views for the TableView that shows them.
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    protected final Context mContext;
    private final List<CH> mColumnHeaderItems = new ArrayList<>();
    private final List<RH> mRowHeaderItems = new ArrayList<>();
    private final List<List<C>> mCellItems = new ArrayList<>();
    private TableView mTableView;

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    /** Called by TableView.setAdapter: the table shown again whenever the items change. */
    public void setTableView(TableView tableView) {
        mTableView = tableView;
    }

    /** Cell row i belongs to row header i; cell column j to column header j. */
    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems,
                            List<? extends List<C>> cellItems) {
        mColumnHeaderItems.clear();
        mRowHeaderItems.clear();
        mCellItems.clear();
        if (columnHeaderItems != null) mColumnHeaderItems.addAll(columnHeaderItems);
        if (rowHeaderItems != null) mRowHeaderItems.addAll(rowHeaderItems);
        if (cellItems != null) mCellItems.addAll(cellItems);
        if (mTableView != null) mTableView.showItems();
    }

    public List<CH> getColumnHeaderItems() {
        return mColumnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return mRowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return mCellItems;
    }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel,
                                              int rowPosition, int columnPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder,
                                                      Object columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder,
                                                   Object rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView();

    public abstract int getColumnHeaderItemViewType(int columnPosition);

    public abstract int getRowHeaderItemViewType(int rowPosition);

    /** The position given is the cell's column. */
    public abstract int getCellItemViewType(int columnPosition);
}
