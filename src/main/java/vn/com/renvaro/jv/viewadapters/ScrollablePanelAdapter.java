/*
 * Feeds a ScrollablePanel grid from a list of string rows: row 0 is drawn with the title layout
 * and every other row with the row layout. The panel library sizes the grid through getRowCount
 * and getColumnCount, picks a holder kind through getItemViewType, inflates it in
 * onCreateViewHolder and fills it in onBindViewHolder. setDataList should be given a non-empty
 * list before the panel queries the adapter, because getColumnCount reads row 0. setLargestText
 * fixes the width of column 0 for both kinds of row.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kelin.scrollablepanel.library.PanelAdapter;

import java.util.ArrayList;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;

public class ScrollablePanelAdapter extends PanelAdapter {
    private static final int TITLE_TYPE = 0;
    private static final int DATA_TYPE = 1;

    /**
     * Outer list is rows and inner lists are cells; the column count comes from row 0 alone, so a
     * shorter row would make get(column) throw during binding.
     */
    private ArrayList<ArrayList<String>> dataList = new ArrayList<>();
    /**
     * Pixel width forced on column-0 cells; at 0 or below their layout params are left as
     * inflated.
     */
    public int largestTextWidth;

    public void setDataList(ArrayList<ArrayList<String>> dataList ) {
        this.dataList = dataList;
    }

    public void setLargestText(int textWidth) {
        this.largestTextWidth = textWidth;
    }

    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public int getColumnCount() {
        // An empty list throws here, since there is no row 0 to count.
        return dataList.get(0).size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // The casts hold because getItemViewType gives the same answer here as it did when
        // onCreateViewHolder built the holder.
        if (getItemViewType(row, column) != TITLE_TYPE) {
            setRowView(row, column, (RowViewHolder) holder);
        } else {
            setTitleView(row, column, (TitleViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType != TITLE_TYPE) {
            holder = new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
        } else {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
        }

        return holder;
    }

    private void setTitleView(int row, int column, TitleViewHolder holder) {
        String item = dataList.get(row).get(column);
        if (item != null) {
            holder.titleTextView.setText(item);
            // Only column 0 is left-aligned, set in the bold font and, once a width is known,
            // sized to largestTextWidth so the first column lines up across rows.
            if (column == 0) {
                holder.titleTextView.setGravity(Gravity.LEFT);
                holder.titleTextView.setTypeface(AppSettings.boldFont);
                if(largestTextWidth > 0) {
                    holder.titleTextView.setLayoutParams(new LinearLayout.LayoutParams(largestTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    private void setRowView(int row, int column, RowViewHolder holder) {
        String item = dataList.get(row).get(column);
        // A null cell skips binding, so the holder keeps whatever text it last showed.
        if (item != null) {
            // Only a trailing ".0" is removed; for example "12.0" is shown as "12".
            String title = item.endsWith(".0") ? item.substring(0, item.length() - 2) : item;
            holder.rowTextView.setText(title);

            if (column == 0) {
                holder.rowTextView.setGravity(Gravity.LEFT);
                if(largestTextWidth > 0) {
                    holder.rowTextView.setLayoutParams(new LinearLayout.LayoutParams(largestTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Only row 0 counts as the header row; the column plays no part in the type.
        if (row == 0) {
            return TITLE_TYPE;
        } else {
            return DATA_TYPE;
        }
    }

    /**
     * Wraps the TextView with id title inside item_title.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView rowTextView;

        public RowViewHolder(View itemView) {
            super(itemView);
            rowTextView = (TextView) itemView.findViewById(R.id.row);
        }
    }
}
