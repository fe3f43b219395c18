/*
 * Lays out a dashboard as three fixed sections: section 0 holds at most one survey row and has no
 * header, section 1 lists services and section 2 lists feedback, each under a header. The view
 * type of a section's rows is set by its first entry: an id of 0 marks the whole section as an
 * empty-state row. Rows are inflated here, but filling them is left to the IBindItem callback,
 * which receives the row view, its index within the section and the model object.
 */
package vn.com.renvaro.customer.viewadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.renvaro.customer.models.KZDashboard;
import vn.com.renvaro.jv.R;

public class DashboardAdapter extends SectioningAdapter {

    KZDashboard _dashboard;
    /**
     * If unset, rows are inflated but left unfilled.
     */
    public IBindItem bindItem;
    public static final int ITEM_TYPE_FB = 0;
    public static final int ITEM_TYPE_SV = 1;
    public static final int ITEM_TYPE_SURVEY = 2;
    public static final int ITEM_TYPE_EMPTY = 3;

    /**
     * Fixed at three and matched by the index checks below; a new section needs changes to every
     * method that tests sectionIndex.
     */
    private int sectionCount = 3;

    public DashboardAdapter(KZDashboard dashboard) {
        _dashboard = dashboard;
    }

    void onToggleSectionCollapse(int sectionIndex) {
        final boolean wasCollapsed = isSectionCollapsed(sectionIndex);
        setSectionIsCollapsed(sectionIndex, !wasCollapsed);
    }

    @Override
    public int getNumberOfSections() {
        return sectionCount;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Only the survey section has no header.
        return sectionIndex == 0 ? false : true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        if (sectionIndex == 0) {
            // The survey row exists only when a survey is present, giving 0 or 1 items.
            if (_dashboard.survey != null)
                return 1;
            else
                return 0;
        } else if (sectionIndex == 1) {
            // serviceList and feedbackList must be non-null, since their sizes are read directly.
            return _dashboard.serviceList.size();
        } else {
            return _dashboard.feedbackList.size();
        }
    }

    @Override
    public int getSectionHeaderUserType(int section) {
        // The header type is the section index itself, so onCreateHeaderViewHolder can choose a
        // layout per section.
        return section;
    }

    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        if (sectionIndex == 0) {
            return ITEM_TYPE_SURVEY;
        } else if (sectionIndex == 1) {
            // Only the first entry is checked, so every row of the section takes one type: a
            // service list whose first entry has id 0 renders all its rows with the empty layout.
            // This runs only when the section has items, so get(0) has an element.
            return _dashboard.serviceList.get(0).id == 0 ? ITEM_TYPE_EMPTY : ITEM_TYPE_SV;
        } else if (sectionIndex == 2) {
            return _dashboard.feedbackList.get(0).id == 0 ? ITEM_TYPE_EMPTY : ITEM_TYPE_FB;
        }

        return ITEM_TYPE_EMPTY;
    }

    @Override
    int getItemViewBaseType(Section section, int item) {
        return super.getItemViewBaseType(section, item);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        int layoutItemType = 0;

        switch (itemType) {
            case ITEM_TYPE_SV:
                layoutItemType = R.layout.customer_item_dashboard_service;
                break;
            case ITEM_TYPE_FB:
                layoutItemType = R.layout.customer_item_dasdboard_fb;
                break;
            case ITEM_TYPE_SURVEY:
                layoutItemType = R.layout.customer_item_dashboard_survey;
                break;
            case ITEM_TYPE_EMPTY:
                layoutItemType = R.layout.customer_item_dashboard_empty;
                break;
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutItemType, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;


        // The service header is inflated first as the default and is replaced when the type
        // matches 1 or 2; type 0 never reaches here because section 0 has no header.
        view = inflater
                .inflate(R.layout.customer_item_dashboard_header, parent, false);

        if (headerType == 1)
            view = inflater
                    .inflate(R.layout.customer_item_dashboard_header, parent, false);
        else if (headerType == 2)
            view = inflater
                    .inflate(R.layout.customer_item_dashboard_fb_header, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        // obj stays null for a section index other than 0–2, and the callback receives it as null.
        Object obj = null;
        if (sectionIndex == 0) {
            obj = _dashboard.survey;
        } else if (sectionIndex == 1) {
            obj = _dashboard.serviceList.get(itemIndex);
        } else if (sectionIndex == 2) {
            obj = _dashboard.feedbackList.get(itemIndex);
        }

        if (bindItem != null) {
            bindItem.onBindItemDashboard(viewHolder.itemView, itemIndex, obj);
        }
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public interface IBindItem {
        /**
         * position is the row's index within its section, not in the whole list; entry is a
         * survey, service or feedback object depending on the section.
         */
        public void onBindItemDashboard(View convertView, int position, Object entry);
    }
}
