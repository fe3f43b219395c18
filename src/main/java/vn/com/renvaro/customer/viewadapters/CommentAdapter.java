/*
 * Shows comments as a sectioned list: each top-level comment becomes a section header, and its
 * replies become that section's items. Header and reply rows are filled by the same binding
 * routine, so both show name, company, text, date and avatar the same way. Only headers get a
 * reply button; it sends the tapped comment back to the owning fragment when that fragment is one
 * of the two known kinds. The adapter keeps the caller's list object, so changes to it show up
 * once the adapter is notified.
 */
package vn.com.renvaro.customer.viewadapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.fragments.VFFragment;
import vn.com.renvaro.customer.fragments.services.FgComment;
import vn.com.renvaro.customer.fragments.services.FgServiceDetails;
import vn.com.renvaro.customer.models.KZComment;
import vn.com.renvaro.customer.utils.KZDateUtils;
import vn.com.renvaro.jv.R;

public class CommentAdapter extends SectioningAdapter {

    List<KZComment> listData = new ArrayList<>();
    VFFragment _fgParrent;
    private int lastSectionPos = -1;

    public CommentAdapter(List<KZComment> listData) {
        this.listData = listData;
    }

    /**
     * When false, every header hides its reply button; set it before rows are bound, since rows
     * already shown are not rebound by the setter.
     */
    public boolean hasReply = true;


    /**
     * Without a fragment, reply taps do nothing, because the click handler checks for null.
     */
    public CommentAdapter(VFFragment fg, List<KZComment> listData) {
        _fgParrent= fg;
        this.listData = listData;
    }

    /**
     * Flips the section between collapsed and expanded through the base class's per-section state.
     */
    void onToggleSectionCollapse(int sectionPosition) {
        final boolean wasCollapsed = isSectionCollapsed(sectionPosition);
        setSectionIsCollapsed(sectionPosition, !wasCollapsed);
    }

    @Override
    public int getNumberOfSections() {
        // One section per top-level comment; there are no rows outside sections.
        return listData.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // replyItems must be non-null for every comment; an empty list gives a header with no
        // reply rows.
        return listData.get(sectionIndex).replyItems.size();
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_item_comment_reply, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_item_comment, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        KZComment entity = listData.get(sectionIndex).replyItems.get(itemIndex);
        bindData(((ItemViewHolder) viewHolder).itemView, entity);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int sectionIndex, int headerType) {
        final KZComment entity = listData.get(sectionIndex);
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

        // The separator line is hidden only above the first comment; both branches set visibility
        // because recycled header views keep their old state.
        if (sectionIndex == 0)
            viewHolder.itemView.findViewById(R.id.vLineComment).setVisibility(View.INVISIBLE);
        else
            viewHolder.itemView.findViewById(R.id.vLineComment).setVisibility(View.VISIBLE);

        if (hasReply) {
            viewHolder.itemView.findViewById(R.id.btReply).setVisibility(View.VISIBLE);
            // A new listener is attached on every bind and captures the entity for this section,
            // so a recycled header never replies to a stale comment.
            viewHolder.itemView.findViewById(R.id.btReply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (_fgParrent != null) {
                        // The two checks are independent; a fragment matching neither type gets no
                        // callback.
                        if (_fgParrent instanceof FgComment)
                            ((FgComment) _fgParrent).replyComment(entity);

                        if (_fgParrent instanceof FgServiceDetails)
                            ((FgServiceDetails) _fgParrent).replyComent(entity);
                    }
                }
            });
        } else {
            viewHolder.itemView.findViewById(R.id.btReply).setVisibility(View.INVISIBLE);
        }

        bindData(viewHolder.itemView, entity);
    }

    private void bindData(View view, KZComment entity) {
        String userName = entity.userName;

        // With a company, the name and company are joined by a right-pointing triangle, for
        // example "An►Acme"; otherwise only the name is shown.
        if (!TextUtils.isEmpty(entity.userCompany))
            userName = entity.userName + "\u25ba" + entity.userCompany;

        ViewHelper.setText(view, R.id.tvUserName, userName);
        ViewHelper.setText(view, R.id.tvCommentText, entity.content);
        ViewHelper.setText(view, R.id.tvDateTime, KZDateUtils.getDateStringComment(entity.lastUpdateDate));

        ImageView user_avata = ((ImageView) ViewHelper.findView(view, R.id.ivAvatar));

        // Visibility is set in both branches so a recycled row does not keep a previous comment's
        // avatar state.
        if (TextUtils.isEmpty(entity.userAvartar)) {
            user_avata.setVisibility(View.GONE);
        } else {
            user_avata.setVisibility(View.VISIBLE);
            GlideApp.with(view)
                    .load(entity.getUserAvartar())
                    .into(user_avata);
        }
    }

    @Override
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {

    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener{

        KZComment entity;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

}
