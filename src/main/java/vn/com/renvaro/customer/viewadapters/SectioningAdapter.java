package vn.com.renvaro.customer.viewadapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter of sections. Each section is an optional header and its items; a
 * collapsed section shows only its header. Subclasses describe the sections and make and bind the
 * holders; the flat adapter positions are worked out here.
 * A view type packs the base type (header, item) in its low byte and the subclass's own type
 * above it.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    /** Where one section sits in the flat list. */
    static class Section {
        int index;
        int adapterPosition;
        int length;
        boolean hasHeader;
        int numberOfItems;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    private List<Section> sections;
    private final Set<Integer> collapsedSections = new HashSet<>();

    public SectioningAdapter() {
        // Any change the subclass announces makes the sections be counted again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                sections = null;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                sections = null;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                sections = null;
            }
        });
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    /** Every subclass answers false: sections have no footers here. */
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public int getSectionHeaderUserType(int sectionIndex) {
        return 0;
    }

    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        return 0;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    /**
     * This adapter lays headers out as ordinary rows and pins a copy of the current one
     * (StickyHeaderLayoutManager), so it makes no ghost rows and never calls this.
     */
    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    public boolean isSectionCollapsed(int sectionIndex) {
        return collapsedSections.contains(sectionIndex);
    }

    public void setSectionIsCollapsed(int sectionIndex, boolean collapsed) {
        if (isSectionCollapsed(sectionIndex) == collapsed) return;
        if (collapsed) {
            collapsedSections.add(sectionIndex);
        } else {
            collapsedSections.remove(sectionIndex);
        }
        notifyDataSetChanged();
    }

    public void notifySectionDataSetChanged(int sectionIndex) {
        notifyDataSetChanged();
    }

    private List<Section> getSections() {
        if (sections == null) {
            sections = new ArrayList<>();
            int position = 0;
            for (int i = 0, n = getNumberOfSections(); i < n; i++) {
                Section section = new Section();
                section.index = i;
                section.adapterPosition = position;
                section.hasHeader = doesSectionHaveHeader(i);
                section.numberOfItems = isSectionCollapsed(i) ? 0 : getNumberOfItemsInSection(i);
                section.length = section.numberOfItems + (section.hasHeader ? 1 : 0);
                position += section.length;
                sections.add(section);
            }
        }
        return sections;
    }

    private Section getSectionAt(int adapterPosition) {
        for (Section section : getSections()) {
            if (adapterPosition < section.adapterPosition + section.length) {
                return section;
            }
        }
        throw new IndexOutOfBoundsException("No section at adapter position " + adapterPosition);
    }

    /** The section holding the adapter position, or -1 for no position. */
    public int getSectionForAdapterPosition(int adapterPosition) {
        if (adapterPosition < 0 || adapterPosition >= getItemCount()) return -1;
        return getSectionAt(adapterPosition).index;
    }

    /** The adapter position of the section's header, or -1 if it has none. */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        Section section = getSections().get(sectionIndex);
        return section.hasHeader ? section.adapterPosition : -1;
    }

    /**
     * The base type of the row at offset within the section (header first).
     */
    int getItemViewBaseType(Section section, int offset) {
        if (section.hasHeader && offset == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private int getItemIndex(Section section, int offset) {
        return offset - (section.hasHeader ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : getSections()) {
            count += section.length;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = getSectionAt(position);
        int offset = position - section.adapterPosition;
        int baseType = getItemViewBaseType(section, offset);
        int userType = 0;
        if (baseType == TYPE_HEADER) {
            userType = getSectionHeaderUserType(section.index);
        } else if (baseType == TYPE_ITEM) {
            userType = getSectionItemUserType(section.index, getItemIndex(section, offset));
        }
        return (userType << 8) | baseType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int baseType = viewType & 0xFF;
        int userType = viewType >> 8;
        switch (baseType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, userType);
            default:
                return onCreateItemViewHolder(parent, userType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Section section = getSectionAt(position);
        int offset = position - section.adapterPosition;
        int viewType = holder.getItemViewType();
        int userType = viewType >> 8;
        switch (viewType & 0xFF) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, section.index, userType);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, section.index, getItemIndex(section, offset), userType);
        }
    }
}
