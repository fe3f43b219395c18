/*
 * Binds each feedback record in a list to one expandable card. A card shows the customer-service
 * reply, an optional task block, a processing result, a status label, attached items and a rating.
 * The RecyclerView calls onCreateViewHolder to inflate a bare holder and onBindViewHolder to fill
 * it. The holder keeps no view references, so every bind looks views up by id on itemView. Because
 * holders are recycled, each section's container is set visible or gone on every bind, so a
 * recycled card does not keep a section shown for an earlier record.
 */
package vn.com.renvaro.jv.viewadapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.models.feedback.KZFeedback;
import vn.com.renvaro.jv.ui.FBLabelTextView;
import vn.com.renvaro.jv.ui.KzFbCollectionView;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    /**
     * Context used for string resource lookups while binding.
     */
    Context _context;
    /**
     * The empty default is always replaced by the constructor, which keeps the caller's list by
     * reference rather than copying it.
     */
    public List<KZFeedback> listData = new ArrayList<>();

    public FeedbackAdapter(Context context, List<KZFeedback> infoList) {
        this.listData = infoList;
        _context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_child, parent, false);
        ViewHolder viewHolder = new ViewHolder(view); // pass the view to View Holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KZFeedback item = listData.get(position);
        // The divider line above a card is hidden only for the first card, so no line sits at the
        // top of the list.
        if (position == 0) {
            holder.itemView.findViewById(R.id.vLine).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.vLine).setVisibility(View.VISIBLE);
        }
        // Nội dung CS trả lại
        if (item.requirements != null) {
            // A null or empty reply hides the reply block; otherwise the text is the
            // return-content label, a space, then the reply.
            if (TextUtils.isEmpty(item.requirements)) {
                holder.itemView.findViewById(R.id.vRequirement).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.vRequirement).setVisibility(View.VISIBLE);
                ViewHelper.setText(holder.itemView, R.id.tvRequirements, _context.getString(R.string.s_fb_return_content) + " " + item.requirements);
            }
        } else {
            holder.itemView.findViewById(R.id.vRequirement).setVisibility(View.GONE);
        }

        // ngày xác nhận
        String fDate = _context.getString(R.string.s_date) + " " + KZDateUtils.getDateTime(item.dateCreated);
        // The confirmation date and confirming staff are always shown, with no empty check;
        // dateCreated is formatted by KZDateUtils.getDateTime.
        ViewHelper.setText(holder.itemView, R.id.tvDateConfirm, fDate);
        // Người cập nhật
        String sEmp = _context.getString(R.string.s_employee) + " " + item.staffConfirm;
        ViewHelper.setText(holder.itemView, R.id.tvStaffConfirm, sEmp);

        // vTask holds the task block and is shown only when hasTask is set. Inside it, each row is
        // shown only when its text is non-empty or its timestamp is above zero; the rows are
        // requirement, received date, return date, handler and note.
        if (item.hasTask) {

            holder.itemView.findViewById(R.id.vTask).setVisibility(View.VISIBLE);
            // Yêu cầu khách hàng

            if (TextUtils.isEmpty(item.taskRequirement)) {
                holder.itemView.findViewById(R.id.layout_task_require).setVisibility(View.GONE);
            } else {
                holder.itemView.findViewById(R.id.tvTaskRequirements).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.layout_task_require).setVisibility(View.VISIBLE);
                ViewHelper.setText(holder.itemView, R.id.tvTaskRequirements, _context.getString(R.string.text_request_with_double_dot) + " " + item.taskRequirement);
            }
            // ngày nhận

            if (item.taskDateAt > 0) {
                // A timestamp of zero or less means no date, so taskDateAt 0 hides
                // layout_task_date while any positive value shows it formatted.
                holder.itemView.findViewById(R.id.tvTaskDate).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.layout_task_date).setVisibility(View.VISIBLE);
                String fTaskDate = _context.getString(R.string.s_fb_requirement_date) + " " + KZDateUtils.getDateTime(item.taskDateAt);
                ViewHelper.setText(holder.itemView, R.id.tvTaskDate, fTaskDate);
            } else {
                holder.itemView.findViewById(R.id.layout_task_date).setVisibility(View.GONE);
            }

            // ngày trả

            if (item.taskDateReturn > 0) {
                holder.itemView.findViewById(R.id.tvTaskDateReturn).setVisibility(View.VISIBLE);
                holder.itemView.findViewById(R.id.layout_task_date_return).setVisibility(View.VISIBLE);
                // The formatted return date is placed between b tags, unlike the received date
                // above.
                String fReturnDate = _context.getString(R.string.s_fb_requirement_date) + " <b>" + KZDateUtils.getDateTime(item.taskDateReturn) + "</b>";
                ViewHelper.setText(holder.itemView, R.id.tvTaskDateReturn, fReturnDate);
            } else {
                holder.itemView.findViewById(R.id.layout_task_date_return).setVisibility(View.GONE);
            }
            // Người xử lý

            if (!TextUtils.isEmpty(item.taskStaff)) {
                // A null or empty handler name hides its row; otherwise the label is the employee
                // string followed by the name.
                ViewHelper.setViewVisible(holder.itemView, R.id.layout_task_staff, View.VISIBLE);
                String fEmp = _context.getString(R.string.s_employee) + " " + item.taskStaff;
                ViewHelper.setText(holder.itemView, R.id.tvTaskStaff, fEmp);
            } else {
                ViewHelper.setViewVisible(holder.itemView, R.id.layout_task_staff, View.GONE);
            }

            if (!TextUtils.isEmpty(item.taskContent)) {
                ViewHelper.setViewVisible(holder.itemView, R.id.layout_task_noted, View.VISIBLE);
                ViewHelper.setText(holder.itemView, R.id.tvTaskContent, _context.getString(R.string.s_fb_note) + " " + item.taskContent);
            } else {
                ViewHelper.setViewVisible(holder.itemView, R.id.layout_task_noted, View.GONE);
            }
        } else {
            holder.itemView.findViewById(R.id.vTask).setVisibility(View.GONE);
        }

        // The transfer section is hidden on every bind, whatever the record holds.
        holder.itemView.findViewById(R.id.vTransfer).setVisibility(View.GONE);

        // Kết quả xử lý
        if (item.hasReturn) {
            // The result block appears only when hasReturn is set, and isCS picks one of two title
            // strings. Message, date and returning user are shown without empty checks, so a null
            // value appears as the text "null" through string concatenation.
            holder.itemView.findViewById(R.id.vReturn).setVisibility(View.VISIBLE);

            if (item.isCS) {
                ViewHelper.setText(holder.itemView, R.id.tvResultTitle, _context.getString(R.string.s_fb_details_result1));
            } else {
                ViewHelper.setText(holder.itemView, R.id.tvResultTitle, _context.getString(R.string.s_fb_details_result));
            }
            // Nội dung xử lý
            ViewHelper.setText(holder.itemView, R.id.tvFbResultContent, _context.getString(R.string.s_fb_return_content) + " " + item.returnMessage);
            // ngày xử lý
            String rDate = _context.getString(R.string.s_date) + " " + KZDateUtils.getDateTime(item.returnDate);
            ViewHelper.setText(holder.itemView, R.id.tvRetunDate, rDate);
            // Người xử lý
            ViewHelper.setText(holder.itemView, R.id.ttvResultStaff, _context.getString(R.string.text_return_by_with_double_dot) + " " + item.returnUser);
        } else {
            holder.itemView.findViewById(R.id.vReturn).setVisibility(View.GONE);
        }

        // The status label is hidden whenever statusColor is empty, even if a status text exists;
        // otherwise setStatus receives code, text and color together.
        FBLabelTextView label = (FBLabelTextView) holder.itemView.findViewById(R.id.tvFeedBackStatus);
        if (TextUtils.isEmpty(item.statusColor)) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setStatus(item.statusCode, item.status, item.statusColor);
        }
        // The department is shown in upper case; processorDept must not be null because
        // toUpperCase is called on it directly.
        ViewHelper.setText(holder.itemView, R.id.tvDept, item.processorDept.toUpperCase());

        // The content view's visibility and the button's selected state together hold the expand
        // state. Both are reset to expanded on every bind because a recycled holder may carry
        // another record's collapsed state. The state is not stored in the item, so a card
        // scrolled away and back shows expanded again.
        final View vContent = holder.itemView.findViewById(R.id.vChildContent);
        final View btCollapse = holder.itemView.findViewById(R.id.ivCollapse);
        btCollapse.setSelected(false);
        vContent.setVisibility(View.VISIBLE);
        // A new listener replaces the previous one on each bind. The first click selects the
        // button and collapses the content, and the second click deselects it and expands the
        // content again.
        btCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    vContent.setVisibility(View.GONE);
                } else {
                    vContent.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clicking the header runs the button's click, so both targets share one toggle and the
        // selected state stays in step with the content.
        holder.itemView.findViewById(R.id.vHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btCollapse.performClick();
            }
        });

        KzFbCollectionView vFbCollection = (KzFbCollectionView) holder.itemView.findViewById(R.id.vFbCollection);
        // listItems must not be null. An empty list hides the collection view.
        if (item.listItems.size() > 0) {
            vFbCollection.setVisibility(View.VISIBLE);
            vFbCollection.setFbItem(item.listItems);
        } else {
            vFbCollection.setVisibility(View.GONE);
        }
        // A ratingDate of zero means no rating, so the whole rating block is hidden.
        if (item.ratingDate == 0) {
            holder.itemView.findViewById(R.id.vfbRating).setVisibility(View.GONE);
        } else {
            holder.itemView.findViewById(R.id.vfbRating).setVisibility(View.VISIBLE);
            String rrDate = _context.getString(R.string.s_date) + " " + KZDateUtils.getDateTime(item.ratingDate);
            ViewHelper.setTextHtm(holder.itemView, R.id.tvRatingDate, rrDate);
            // Labels run from very bad to very good, so a rating point p maps to index p - 1.
            String[] arrResult = new String[]{_context.getString(R.string.text_ranking_very_bad), _context.getString(R.string.text_ranking_bad), _context.getString(R.string.text_ranking_avg), _context.getString(R.string.text_ranking_good), _context.getString(R.string.text_ranking_very_good)};
            // rating points run from 1 to arrResult.length
            if (item.ratingPoint > arrResult.length || item.ratingPoint <= 0) {
                // Out-of-range points are written back into the item as 1. For example,
                // ratingPoint 4 reads arrResult[3], the good label, while 0 or 6 becomes 1 and
                // shows the very bad label; the item keeps 1 afterwards.
                item.ratingPoint = 1;
            }
            String rResult = _context.getString(R.string.s_fb_details_rating_result) + " " + arrResult[item.ratingPoint - 1];
            ViewHelper.setText(holder.itemView, R.id.tvRatingResult, rResult);
            String rUser = _context.getString(R.string.s_fb_details_rating_user) + " " + item.ratingUser;
            ViewHelper.setText(holder.itemView, R.id.tvRatingUser, rUser);

            // The optional free-text rating comment has its own row, hidden when it is null or
            // empty.
            if (!TextUtils.isEmpty(item.ratingMessage)) {
                holder.itemView.findViewById(R.id.layout_rating_other).setVisibility(View.VISIBLE);
                String rOther = _context.getString(R.string.s_fb_details_rating_other) + " " + item.ratingMessage;
                ViewHelper.setText(holder.itemView, R.id.tvRatingOther, rOther);
            } else {
                holder.itemView.findViewById(R.id.layout_rating_other).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so the view type is always 0 and onCreateViewHolder does not
        // read it.
        return 0;
    }

    /**
     * The holder only wraps the row view; all view lookups happen in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds an HTML string of the label, a space and the value in bold; label "Date:" and value
     * "x" give "Date: <b>x</b>".
     */
    private String getHtmString(int stringResId, String obj) {
        return _context.getString(stringResId) + " <b>" + obj + "</b>";
    }

    /**
     * Builds an HTML string of the label underlined and bold, then a space and the value without
     * formatting.
     */
    private String getHtmStringUnderLine(int stringResId, String obj) {
        return "<u><b>" + _context.getString(stringResId) + "</b></u> " + obj;
    }
}
