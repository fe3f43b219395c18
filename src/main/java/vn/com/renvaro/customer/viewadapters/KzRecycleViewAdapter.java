/*
 * Base RecyclerView adapter that inflates every row from one layout chosen by the subclass and
 * counts rows from a caller-supplied list. Subclasses supply onBindViewHolder, since it is not
 * defined here.
 */
package vn.com.renvaro.customer.viewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class KzRecycleViewAdapter<E> extends RecyclerView.Adapter<KzRecycleViewAdapter.ViewHolder> {

    public List<E> listData = new ArrayList<>();
    private int _itemViewId;

    public KzRecycleViewAdapter(List<E> listData) {
        this.listData = listData;
        // getItemViewId runs inside the base constructor, before subclass field initializers, so
        // an override must not depend on subclass instance fields.
        _itemViewId = getItemViewId();
    }

    public abstract int getItemViewId();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(_itemViewId, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Empty by default; it is a hook that a subclass may override for per-row binding.
         */
        public void bindModel(E obj) {

        }
    }

}
