// Stand-in for TableView: shows its adapter's table as a grid, the corner and column headers in
// the first row and each row header before its cells, scrolling sideways when it is wide.
package com.evrencoskun.tableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.List;

/**
 * Unlike the library's TableView, which recycles views and keeps the column and row headers fixed
 * while the cells scroll, this stub makes a view for every item at once in one TableLayout, so the
 * headers scroll away with the cells and the view itself scrolls only sideways.
 */
public class TableView extends HorizontalScrollView {
    private final TableLayout mTable;
    private AbstractTableAdapter<?, ?, ?> mAdapter;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTable = new TableLayout(context);
        addView(mTable, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShapeDrawable separator = new ShapeDrawable(new RectShape());
        separator.getPaint().setColor(Color.LTGRAY);
        separator.setIntrinsicHeight(1);
        mTable.setDividerDrawable(separator);
        setShowHorizontalSeparators(true);
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        mAdapter = adapter;
        adapter.setTableView(this);
        showItems();
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return mAdapter;
    }

    /** A line between the rows, or none. */
    public void setShowHorizontalSeparators(boolean show) {
        mTable.setShowDividers(show ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }

    /** Cells are never selected here, so no selection color is ever drawn. */
    public void setIgnoreSelectionColors(boolean ignore) {
    }

    /** Rebuilds the grid from the adapter's items. */
    public void showItems() {
        mTable.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        List<?> columns = mAdapter.getColumnHeaderItems();
        List<?> rows = mAdapter.getRowHeaderItems();
        List<? extends List<?>> cells = mAdapter.getCellItems();
        if (columns.isEmpty() && rows.isEmpty() && cells.isEmpty()) {
            return;
        }
        TableRow header = new TableRow(getContext());
        View corner = mAdapter.onCreateCornerView();
        if (corner != null) {
            header.addView(corner);
        }
        for (int c = 0; c < columns.size(); c++) {
            AbstractViewHolder holder = mAdapter.onCreateColumnHeaderViewHolder(header,
                    mAdapter.getColumnHeaderItemViewType(c));
            header.addView(holder.itemView);
            mAdapter.onBindColumnHeaderViewHolder(holder, columns.get(c), c);
        }
        mTable.addView(header);
        int rowCount = Math.max(rows.size(), cells.size());
        for (int r = 0; r < rowCount; r++) {
            TableRow row = new TableRow(getContext());
            if (r < rows.size()) {
                AbstractViewHolder holder = mAdapter.onCreateRowHeaderViewHolder(row,
                        mAdapter.getRowHeaderItemViewType(r));
                row.addView(holder.itemView);
                mAdapter.onBindRowHeaderViewHolder(holder, rows.get(r), r);
            }
            List<?> rowCells = r < cells.size() ? cells.get(r) : null;
            for (int c = 0; rowCells != null && c < rowCells.size(); c++) {
                AbstractViewHolder holder = mAdapter.onCreateCellViewHolder(row,
                        mAdapter.getCellItemViewType(c));
                row.addView(holder.itemView);
                mAdapter.onBindCellViewHolder(holder, rowCells.get(c), r, c);
            }
            mTable.addView(row);
        }
    }
}
