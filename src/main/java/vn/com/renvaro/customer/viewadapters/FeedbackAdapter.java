/*
 * Shows one feedback entry per row in a RecyclerView. Each text field (HTML content, department,
 * staff name, date) is shown only when non-empty, and the feedback's item collection only when it
 * has entries. Every field sets its visibility in both branches, so a recycled row never keeps a
 * section shown for a previous entry.
 */
package vn.com.renvaro.customer.viewadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.models.KZFeedback;
import vn.com.renvaro.customer.ui.KzFbCollectionView;
import vn.com.renvaro.jv.R;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    /**
     * Holds the caller's list object, so changes to it appear after the adapter is notified.
     */
    public List<KZFeedback> listData = new ArrayList<>();
    VFFragment vfActivity;

    public FeedbackAdapter(List<KZFeedback> listData) {
        this.listData = listData;
    }

    public FeedbackAdapter(VFFragment activity, List<KZFeedback> listData) {
        this.listData = listData;
        this.vfActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.customer_item_feedback_child, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each field hides a whole container (for example layoutDept) rather than only the text
        // view, so its label disappears along with the value.
        KZFeedback obj = listData.get(position);

        if (!TextUtils.isEmpty(obj.content)) {
            // Content is parsed as HTML before display.
            ViewHelper.setText(holder.itemView, R.id.tv_content, Html.fromHtml(obj.content));
            ViewHelper.setViewVisible(holder.itemView, R.id.tv_content, View.VISIBLE);
        } else {
            ViewHelper.setViewVisible(holder.itemView, R.id.tv_content, View.GONE);
        }

        if (!TextUtils.isEmpty(obj.processorDept)) {
            ViewHelper.setText(holder.itemView, R.id.tv_dept, obj.processorDept);
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutDept, View.VISIBLE);
        } else {
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutDept, View.GONE);
        }

        if (!TextUtils.isEmpty(obj.processorFullName)) {
            ViewHelper.setText(holder.itemView, R.id.tv_staff, obj.processorFullName);
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutStaff, View.VISIBLE);
        } else {
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutStaff, View.GONE);
        }
        // getFeedbackDate is called twice per bind, once to test and once to display.
        if (!TextUtils.isEmpty(obj.getFeedbackDate())) {
            ViewHelper.setText(holder.itemView, R.id.tvFbDate, obj.getFeedbackDate());
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutDate, View.VISIBLE);
        } else {
            ViewHelper.setViewVisible(holder.itemView, R.id.layoutDate, View.GONE);
        }

        KzFbCollectionView vFbCollection = (KzFbCollectionView) holder.itemView.findViewById(R.id.vFbCollection);
        // Made visible first so a row recycled from an entry without items shows the collection
        // again; listItems must be non-null.
        vFbCollection.setVisibility(View.VISIBLE);
        if (obj.listItems.size() > 0)
            vFbCollection.setFbItem(obj.listItems);
        else
            vFbCollection.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
