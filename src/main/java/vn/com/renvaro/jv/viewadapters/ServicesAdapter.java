/*
 * Lists service categories as collapsible sections of services on top of SectioningAdapter, plus
 * one extra item-less section after the last category that is drawn as a blank footer. Category
 * headers show a name, an image and an expand button, and their click handlers keep at most one
 * section open by tracking it in lastSectionPos. Item rows show a service's name, code and image
 * and report taps to the ItemTouchListener given to setItemClick. Section counts, item counts and
 * both binders all index the listData passed to the constructor.
 */
package vn.com.renvaro.jv.viewadapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;
import vn.com.renvaro.jv.models.KZServiceCategory;
import vn.com.renvaro.jv.models.Service.KZService;

public class ServicesAdapter extends SectioningAdapter {

    /**
     * Index of the section the expand button last left open, or -1 when none is; read and written
     * only by the header's button handler.
     */
    private int lastSectionPos = -1;
    /**
     * Tap callbacks; while none is set, item taps are only logged.
     */
    public interface ItemTouchListener {
        void onTouchItem(KZService entity);
        void onTapUseService(KZService entity);
    }

    ItemTouchListener _itemClick;
    List<KZServiceCategory> listData = new ArrayList<KZServiceCategory>();

    public ServicesAdapter(List<KZServiceCategory> listData) {
        this.listData = listData;
    }

    public void setItemClick(ItemTouchListener itemClick) {
        this._itemClick = itemClick;
    }

    /**
     * Flips one section between collapsed and expanded through the base class.
     */
    void onToggleSectionCollapse(int sectionIndex) {
        setSectionIsCollapsed(sectionIndex, !isSectionCollapsed(sectionIndex));
    }

    //<editor-fold desc="SectioningAdapter overriding">
    @Override
    public int getNumberOfSections() {
        // One more than the category count: with 3 categories, sections 0 to 2 are categories and
        // section 3 is the footer.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int sectionIndex) {
        return super.getItemViewType(sectionIndex);
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // The footer's index equals listData.size(), so it reports zero items without touching
        // listData.
        if(sectionIndex == listData.size()) {
            return 0;
        }
        KZServiceCategory section = listData.get(sectionIndex);
        return section.listService.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section, the footer included, gets a header; the footer's is bound with its parts
        // hidden.
        return true;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_row, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, final int itemIndex, final int itemType) {
        // vSpace shows only above the first item of a section and is reset both ways because
        // holders are recycled.
        if(itemIndex == 0) {
            viewHolder.itemView.findViewById(R.id.vSpace).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.vSpace).setVisibility(View.GONE);
        }
        final KZServiceCategory sectionData = listData.get(sectionIndex);
        final ItemViewHolder ivh = (ItemViewHolder)(viewHolder);
        final  KZService itemData = sectionData.listService.get(itemIndex);
        // Kept on the holder so the click listener reports the service bound most recently.
        ivh.entity = itemData;
        ivh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("click...");
                if(_itemClick != null) {
                    _itemClick.onTouchItem(ivh.entity);
                }
            }
        });
        if(itemData != null) {
            ViewHelper.setText(ivh.itemView, R.id.tvServiceName, itemData.name);
            ViewHelper.setText(ivh.itemView, R.id.tvServiceCode, itemData.serviceCode);
            ImageView ivService = (ImageView) ViewHelper.findView(ivh.itemView, R.id.ivService);
            // Picasso loads the image asynchronously into the view.
            Picasso.get().load(itemData.getImageUrl()).into(ivService);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, int headerType) {

        // The footer hides btExpand with GONE, which also makes header taps do nothing, and the
        // rest with INVISIBLE so they keep their space; the else branch restores all four because
        // a recycled holder may have been a footer.
        if(sectionIndex == listData.size()) {
            //for footer view
            viewHolder.itemView.findViewById(R.id.btExpand).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.ivServiceCat).setVisibility(View.INVISIBLE);
            viewHolder.itemView.findViewById(R.id.tvServiceName).setVisibility(View.INVISIBLE);
            viewHolder.itemView.findViewById(R.id.v_expand_line_b).setVisibility(View.INVISIBLE);
            return;
        } else {
            viewHolder.itemView.findViewById(R.id.ivServiceCat).setVisibility(View.VISIBLE);
            viewHolder.itemView.findViewById(R.id.btExpand).setVisibility(View.VISIBLE);
            viewHolder.itemView.findViewById(R.id.tvServiceName).setVisibility(View.VISIBLE);
            viewHolder.itemView.findViewById(R.id.v_expand_line_b).setVisibility(View.VISIBLE);
        }

        if(listData.size() == 0) {
            return;
        }
        final KZServiceCategory itemData = listData.get(sectionIndex);
        HeaderViewHolder holder = (HeaderViewHolder)viewHolder;
        // The divider line is hidden above the first category only.
        if(sectionIndex == 0 ) {
            holder.vLine.setVisibility(View.GONE);
        } else {
            holder.vLine.setVisibility(View.VISIBLE);
        }
        ViewHelper.setText(holder.itemView, R.id.tvServiceName, itemData.serviceName);
        ImageView ivService = (ImageView) ViewHelper.findView(holder.itemView, R.id.ivServiceCat);
        // For an empty URL any pending load is cancelled and the recycled view's image is cleared.
        if(!TextUtils.isEmpty(itemData.imageUrl)) {
            Picasso.get().load(itemData.getImageUrl()).into(ivService);
        } else {
            Picasso.get().cancelRequest(ivService);
            ivService.setImageDrawable(null);
        }
        // btExpand is selected exactly when its section is expanded.
        if(isSectionCollapsed(sectionIndex)) {
            holder.itemView.findViewById(R.id.btExpand).setSelected(false);
        } else {
            holder.itemView.findViewById(R.id.btExpand).setSelected(true);
        }
    }

    @Override
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder ghostViewHolder, int sectionIndex) {
    }

    //</editor-fold>

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {
        public View vLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.v_expand_line);
            final View btExpand = itemView.findViewById(R.id.btExpand);
            // A tap anywhere on the header is forwarded to btExpand, but only while the button is
            // visible, so the footer header ignores taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btExpand.getVisibility() == View.VISIBLE) {
                        btExpand.callOnClick();
                    }
                }
            });
            itemView.findViewById(R.id.btExpand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The section is looked up from the holder's current adapter position, which
                    // stays correct after collapsing or expanding shifts positions.
                    final int flatPosition = getAdapterPosition();
                    final int sectionIndex = getSectionForAdapterPosition(flatPosition);

                    // Tapping the section that is already tracked just toggles it, and
                    // lastSectionPos goes back to -1 once it is collapsed.
                    if (lastSectionPos == sectionIndex) {
                        //toggle current section
                        onToggleSectionCollapse(sectionIndex);
                        boolean isCollapse = isSectionCollapsed(sectionIndex);
                        view.setSelected(!isCollapse);
                        if (isCollapse) {
                            lastSectionPos = -1;
                        } else {
                            lastSectionPos = sectionIndex;
                        }
                    } else {
                        //call collapse last section
                        if (lastSectionPos >= 0) {
                            setSectionIsCollapsed(lastSectionPos, true);
                            notifySectionDataSetChanged(lastSectionPos);
                        }

                        onToggleSectionCollapse(sectionIndex);
                        boolean isCollapse = isSectionCollapsed(sectionIndex);
                        // The button's selected state is set to match whatever the toggle left.
                        view.setSelected(!isCollapse);
                        if (isCollapse) {
                            lastSectionPos = -1;
                        } else {
                            lastSectionPos = sectionIndex;
                        }
                    }
                    LogUtils.error("last section:" + lastSectionPos);
                }
            });
        }

        @Override
        public void onClick(final View view) {
        }
    }

    public class FooterViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {
        KZService entity;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(final View view) {
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
        /**
         * Service last bound to this row, read by the click listener set in onBindItemViewHolder.
         */
        KZService entity;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void onClick(final View view) {
        }
    }
}
