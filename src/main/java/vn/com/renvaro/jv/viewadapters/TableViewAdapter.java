/*
 * Supplies the views for an evrencoskun TableView whose cells, column headers and row headers are
 * strings. Cells inflate item_row and both header kinds inflate item_title, and each binder casts
 * the holder to its matching class before writing the text. Every kind reports the single view
 * type 0, so any holder of a kind can be reused at any position. The cell and column-header
 * binders reset the width to WRAP_CONTENT and request layout, so a reused view is measured again
 * for its new text.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import vn.com.renvaro.jv.R;

public class TableViewAdapter extends AbstractTableAdapter<String, String, String> {
    /**
     * Context used for every inflation, the corner view included.
     */
    Context mContext;

    public TableViewAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Get cell xml layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false);

        // Create a Cell ViewHolder
        return new CellViewHolder(layout);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object value, int row, int column) {
        // The cast expects the table to be filled with String cells; any other type throws
        // ClassCastException.
        String cellItem = (String) value;
        CellViewHolder viewHolder = (CellViewHolder) holder;

        // Bind cell data
        viewHolder.cell_textview.setText(cellItem);

        // If your TableView should have auto resize for cells & columns.
        // Then you should consider the below lines. Otherwise, you can ignore them.

        // It is necessary to remeasure itself.
        viewHolder.itemView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // requestLayout moves up from the TextView to the item view whose width was just reset, so
        // both are measured again.
        viewHolder.cell_textview.requestLayout();
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent,
                                                             int viewType) {
        // Get Column Header xml Layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false);
        return new ColumnHeaderViewHolder(layout);
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object value, int
        columnPosition) {
        // toString is used instead of a cast, so any non-null header object works, while a null
        // header throws.
        String columnHeader = value.toString();
        ColumnHeaderViewHolder viewHolder = (ColumnHeaderViewHolder) holder;
        viewHolder.cell_textview.setText(columnHeader);

        // It is necessary to remeasure itself.
        viewHolder.itemView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.cell_textview.requestLayout();
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {

        // Get Row Header xml Layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_title, parent, false);

        // Create a Row Header ViewHolder
        return new RowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object value, int rowPosition) {

        // Unlike cells and column headers, row headers keep their inflated width and request no
        // new layout.
        String rowHeader = value.toString();
        RowHeaderViewHolder viewHolder = (RowHeaderViewHolder) holder;

        // Bind Row Header data
        viewHolder.cell_textview.setText(rowHeader);
    }

    /**
     * Inflated with a null root, so the layout attributes on the corner layout's root element are
     * not turned into layout params.
     */
    @Override
    public View onCreateCornerView() {

        // Get Corner xml layout
        View corner = LayoutInflater.from(mContext).inflate(R.layout.table_view_corner_layout,
            null);

        return corner;

    }

    @Override
    public int getColumnHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        return 0;
    }

    class CellViewHolder extends AbstractViewHolder {
        public final TextView cell_textview;

        public CellViewHolder(View itemView) {
            super(itemView);
            // Cells read the TextView with id row, while both header holders read id title from
            // item_title.
            cell_textview = (TextView) itemView.findViewById(R.id.row);
        }
    }

    class ColumnHeaderViewHolder extends AbstractViewHolder {
        public final TextView cell_textview;

        public ColumnHeaderViewHolder(View itemView) {
            super(itemView);
            cell_textview = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class RowHeaderViewHolder extends AbstractViewHolder {
        public final TextView cell_textview;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            cell_textview = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
