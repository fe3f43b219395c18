/*
 * Rows are made once from the subclass's layout and refilled through bindItem for each position.
 */
package vn.com.renvaro.customer.viewadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are inflated from onGetItemLayoutId() and filled by bindItem().
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

    public BaseArrayAdapter(Context context, T[] items) {
        // No resource id is given, because getView inflates the row itself.
        super(context, 0, items);
    }

    public BaseArrayAdapter(Context context, List<T> items) {
        super(context, 0, items);
    }

    public abstract int onGetItemLayoutId();

    public abstract void bindItem(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so bindItem must set every view in it or it will show
        // the previous item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(onGetItemLayoutId(), parent, false);
        }
        bindItem(position, convertView);
        return convertView;
    }
}
