// Stand-in for ScrollablePanel: shows every cell of its adapter in a grid, row by row, scrolling
// sideways when it is wide.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ScrollablePanel extends HorizontalScrollView {
    private final TableLayout mTable;

    public ScrollablePanel(Context context) {
        this(context, (AttributeSet) null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTable = new TableLayout(context);
        addView(mTable, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds and binds every cell once; the library instead recycles cells through RecyclerViews
     * and keeps the first row and column fixed.
     */
    public ScrollablePanel(Context context, PanelAdapter adapter) {
        this(context, (AttributeSet) null);
        int rows = adapter.getRowCount();
        int columns = rows > 0 ? adapter.getColumnCount() : 0;
        for (int r = 0; r < rows; r++) {
            TableRow row = new TableRow(context);
            for (int c = 0; c < columns; c++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(row, adapter.getItemViewType(r, c));
                row.addView(holder.itemView);
                adapter.onBindViewHolder(holder, r, c);
            }
            mTable.addView(row);
        }
    }
}
