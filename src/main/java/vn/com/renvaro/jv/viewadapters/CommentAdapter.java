/*
 * Presents a two-level comment thread through SectioningAdapter. Each top-level KZComment is one
 * section, whose header shows the comment and whose items are its replyItems. Headers and reply
 * rows share bindData for name, text, date and avatar. Headers also get a divider line and an
 * optional reply button, which hands the comment to the parent fragment when that fragment is an
 * FgComment or an FgServiceDetails.
 */
package vn.com.renvaro.jv.viewadapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.GlideApp;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.fragments.VFFragment;
import vn.com.renvaro.jv.fragments.services.FgComment;
import vn.com.renvaro.jv.fragments.services.FgServiceDetails;
import vn.com.renvaro.jv.models.KZComment;
import vn.com.renvaro.jv.utils.KZDateUtils;

public class CommentAdapter extends SectioningAdapter {
    private int lastSectionPos = -1;

    /**
     * Read at each header bind, so changing it only shows on headers that are rebound afterwards.
     */
    public boolean hasReply = true;
    /**
     * Replaced by the list passed to either constructor, which is kept by reference.
     */
    List<KZComment> listData = new ArrayList<>();
    VFFragment _fgParrent;

    /**
     * No parent fragment is kept here, so the reply button's click does nothing.
     */
    public CommentAdapter(List<KZComment> listData) {
        this.listData = listData;
    }

    public CommentAdapter(VFFragment fgParrent, List<KZComment> listData) {
        this._fgParrent = fgParrent;
        this.listData = listData;
    }
    /**
     * Flips the section's collapsed state using the inherited getter and setter.
     */
    void onToggleSectionCollapse(int section) {
        setSectionIsCollapsed(section, !isSectionCollapsed(section));
    }

    @Override
    public int getNumberOfSections() {
        // One section per top-level comment.
        return listData.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section shows its comment as a header, and no section has a footer.
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Each comment's replyItems must be non-null, since its size is read directly.
        return listData.get(sectionIndex).replyItems.size();
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment_reply, parent, false);
        // itemType is ignored, and every reply row uses the same layout.
        return new ItemViewHolder(v);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);

        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        KZComment entity = listData.get(sectionIndex).replyItems.get(itemIndex);

        // Set controls
        View itemView = ((ItemViewHolder) viewHolder).itemView;
        bindData(itemView, entity);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, int headerUserType) {
        // Declared final so the click listener below replies to this section's comment.
        final KZComment entity =listData.get(sectionIndex);

        HeaderViewHolder myHeaderHolder = (HeaderViewHolder) viewHolder;

        final View itemView = myHeaderHolder.itemView;
        // The first section hides its divider line. Every later section shows one above its
        // comment.
        if (sectionIndex == 0) {
            itemView.findViewById(R.id.vLineComment).setVisibility(View.INVISIBLE);
        } else {
            itemView.findViewById(R.id.vLineComment).setVisibility(View.VISIBLE);
        }

        if (hasReply == true) {
            itemView.findViewById(R.id.btReply).setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so a recycled header never keeps the previous
            // comment.
            itemView.findViewById(R.id.btReply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_fgParrent != null) {
                        if (_fgParrent instanceof FgComment) {
                            ((FgComment)_fgParrent).replyComment(entity);
                        }
                        // Checked independently of the FgComment test. A parent of any other type
                        // leaves the click without effect.
                        if (_fgParrent instanceof FgServiceDetails)
                            ((FgServiceDetails)_fgParrent).replyComent(entity);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            itemView.findViewById(R.id.btReply).setVisibility(View.INVISIBLE);
        }
        bindData(itemView, entity);
    }

    private void bindData(View itemView, KZComment entity) {

        String userName = entity.userName;
        // With a non-empty company, the name becomes the user name, a separator character, then
        // the company. An empty or null company leaves the plain user name.
        if (!TextUtils.isEmpty(entity.userCompany)) {
            userName = entity.userName + "\u25ba" + entity.userCompany;
        }

        // Set controls
        ViewHelper.setText(itemView, R.id.tvUserName, userName);
        ViewHelper.setText(itemView, R.id.tvCommentText, entity.content);
        ViewHelper.setText(itemView, R.id.tvDateTime, KZDateUtils.getDateStringComment(entity.lastUpdateDate, itemView.getContext()));
        ImageView iv = (ImageView) ViewHelper.findView(itemView, R.id.ivAvatar);
        // An empty or null avatar URL hides the image entirely. Otherwise Glide loads the URL into
        // the view.
        if (TextUtils.isEmpty(entity.userAvartar)) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            GlideApp.with(iv.getContext()).load(entity.userAvartar).into(iv);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {

        KZComment entity;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
