/*
 * Serves a ViewPager a list of fragments built by the caller, paging over it by index.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of media thumbnails, one fragment per page in list order.
 */
public class MediaThumbnailAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list itself, not a copy; after changing it, call notifyDataSetChanged so the
     * pager sees the new count.
     */
    private final List<Fragment> fragments;

    public MediaThumbnailAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
