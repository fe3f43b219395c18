/*
 * Lists service categories as collapsible sections: each category gets a header with its name and
 * icon and one row per service, followed by one extra section whose header is drawn blank and
 * which has no rows. Expanding works like an accordion: the header's expand button collapses the
 * section recorded in lastSectionPos before toggling the tapped one, and lastSectionPos then holds
 * the open section or -1. Tapping a service row passes the service bound to that row to the
 * ItemTouchListener set through setItemClick, if there is one. Each header bind re-syncs the
 * button's selected state with the section's collapse state.
 */
package vn.com.renvaro.customer.viewadapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.customer.models.KZService;
import vn.com.renvaro.customer.models.KZServiceCategory;
import vn.com.renvaro.jv.R;

public class ServicesAdapter extends SectioningAdapter {
    /**
     * Held by reference; section i for i below size maps to listData.get(i), and index size is the
     * trailing blank section.
     */
    List<KZServiceCategory> listData = new ArrayList<>();
    /**
     * Optional; when null, row taps are only logged.
     */
    ItemTouchListener _itemClick;
    /**
     * Index of the one expanded section, or -1 when none is open; only the expand button handler
     * writes it, so it reflects only changes made through that handler.
     */
    private int lastSectionPos = -1;

    public void setItemClick(ItemTouchListener itemClick) {
        this._itemClick = itemClick;
    }

    /**
     * Rows in this adapter call only onTouchItem, passing the service bound to the tapped row.
     */
    public interface ItemTouchListener {
        public void onTapUseService(KZService entityService);

        public void onTouchItem(KZService entityService);
    }

    public ServicesAdapter(List<KZServiceCategory> listData) {
        this.listData = listData;
    }

    /**
     * Flips one section between collapsed and expanded; the parameter is a section index, as
     * returned by getSectionForAdapterPosition.
     */
    void onToggleSectionCollapse(int category) {
        boolean collapsed = isSectionCollapsed(category);
        setSectionIsCollapsed(category, !collapsed);
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {
        public View vLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.v_expand_line);
            final View btExpand = itemView.findViewById(R.id.btExpand);
            // The whole header forwards taps to the expand button, but only while that button is
            // visible, so the blank trailing header ignores taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btExpand.getVisibility() == View.VISIBLE) {
                        btExpand.callOnClick();
                    }
                }
            });

            // Only one section stays expanded at a time
            itemView.findViewById(R.id.btExpand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with section 1 open (lastSectionPos 1), tapping section 3 collapses
                    // and refreshes 1, then expands 3 and sets lastSectionPos to 3; tapping 3
                    // again collapses it and resets lastSectionPos to -1.
                    int pos = getAdapterPosition();
                    int category = getSectionForAdapterPosition(pos);
                    // The open section was tapped again, so it is simply toggled closed.
                    if (lastSectionPos == category) {
                        onToggleSectionCollapse(category);
                        boolean isCollapsed = isSectionCollapsed(category);
                        // The button is selected exactly while its section is expanded, matching
                        // what onBindHeaderViewHolder sets.
                        v.setSelected(!isCollapsed);
                        if(isCollapsed)
                            lastSectionPos = -1;
                        else
                            lastSectionPos = category;
                    } else {
                        // A different section is open, so it is collapsed and refreshed through
                        // notifySectionDataSetChanged before the tapped one is toggled.
                        if (lastSectionPos >= 0) {
                            setSectionIsCollapsed(lastSectionPos, true);
                            notifySectionDataSetChanged(lastSectionPos);
                        }
                        onToggleSectionCollapse(category);
                        boolean isCollapsed = isSectionCollapsed(category);
                        v.setSelected(!isCollapsed);
                        if(isCollapsed)
                            lastSectionPos = -1;
                        else
                            lastSectionPos = category;
                    }
                    LogUtils.error("last section:" + lastSectionPos);
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder implements View.OnClickListener {
        KZService entity;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public class FooterViewHolder extends SectioningAdapter.HeaderViewHolder implements View.OnClickListener {
        KZService entity;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    // One extra empty section is appended after the categories
    @Override
    public int getNumberOfSections() {
        // With two categories this returns 3, and section 2 is the blank one, so an empty list
        // still yields one section.
        return listData.size() + 1;
    }

    @Override
    public int getItemViewType(int sectionIndex) {

        return super.getItemViewType(sectionIndex);
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // The trailing section has no rows; without this check listData.get would be out of range.
        if (sectionIndex == listData.size()) {
            return 0;
        }
        return listData.get(sectionIndex).listService.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section, including the trailing one, gets a header; onBindHeaderViewHolder blanks
        // the trailing one.
        return true;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        // Rows use the same layout that ServiceItemView inflates into itself.
        View view = inflater.inflate(R.layout.customer_item_service_row, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.customer_item_service, parent, false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder holder, int sectionIndex, int itemIndex, int itemType) {
        // vSpace is visible only on each section's first row; since rows are recycled, it must be
        // reset on every bind either way.
        if (itemIndex == 0) {
            holder.itemView.findViewById(R.id.vSpace).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.vSpace).setVisibility(View.GONE);
        }
        // sectionIndex is never the trailing section here, because getNumberOfItemsInSection gives
        // it no rows.
        KZServiceCategory obj = listData.get(sectionIndex);
        ItemViewHolder ivh = (ItemViewHolder) holder;
        KZService service = obj.listService.get(itemIndex);
        ivh.entity = service;

        // The listener reads ivh.entity at tap time, which this bind has just set to this row's
        // service.
        ivh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.error("click...");
                if (_itemClick != null)
                    _itemClick.onTouchItem(ivh.entity);
            }
        });

        // For a null service the text and image are not updated, so a recycled row keeps what it
        // last showed.
        if (service != null) {
            ViewHelper.setText(ivh.itemView, R.id.tvServiceName, service.name);
            ViewHelper.setText(ivh.itemView, R.id.tvServiceCode, service.serviceCode);
            ImageView iv = (ImageView) ViewHelper.findView(ivh.itemView, R.id.ivService);
            Picasso.get().load(service.getImageUrl()).into(iv);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder holder, int sectionIndex,
                                       int headerType) {
        // Trailing section: the button and lower line are hidden, while icon and name become
        // INVISIBLE rather than GONE so they still take up layout space; returning here avoids
        // indexing past the end of listData.
        if (sectionIndex == listData.size()) {
            holder.itemView.findViewById(R.id.v_expand_line_b).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.btExpand).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.ivServiceCat).setVisibility(View.INVISIBLE);
            holder.itemView.findViewById(R.id.tvServiceName).setVisibility(View.INVISIBLE);
            return;
        }else{
            // Visibility is restored because a recycled header may last have been the trailing
            // one.
            holder.itemView.findViewById(R.id.v_expand_line_b).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.ivServiceCat).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.btExpand).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.tvServiceName).setVisibility(View.VISIBLE);
        }

        if (listData.size() == 0) {
            return;
        }

        KZServiceCategory obj = listData.get(sectionIndex);
        HeaderViewHolder hr = (HeaderViewHolder) holder;

        // vLine is hidden only on the first section's header.
        if(sectionIndex == 0){
            hr.vLine.setVisibility(View.GONE);
        }
        else {
            hr.vLine.setVisibility(View.VISIBLE);
        }

        ViewHelper.setText(hr.itemView, R.id.tvServiceName, obj.serviceName);
        ImageView iv = (ImageView) ViewHelper.findView(hr.itemView, R.id.ivServiceCat);
        // An empty imageUrl clears the category icon.
        if(!TextUtils.isEmpty(obj.imageUrl)) {
            Picasso.get().load(obj.getImageUrl()).into(iv);
        } else {
            // Cancelling first stops a pending load for an earlier category from landing on this
            // recycled view after it has been cleared.
            Picasso.get().cancelRequest(iv);
            iv.setImageDrawable(null);
        }
        // The button ends up selected only for an expanded section, which matches the click
        // handler.
        boolean isCollapsed = isSectionCollapsed(sectionIndex);
        if(isCollapsed)
            hr.itemView.findViewById(R.id.btExpand).setSelected(false);
        else
            hr.itemView.findViewById(R.id.btExpand).setSelected(true);
    }
}
