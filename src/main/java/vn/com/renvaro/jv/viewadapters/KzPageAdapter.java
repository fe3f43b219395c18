/*
 * Serves a fixed array of prebuilt fragments to a pager, one page per array element in array
 * order.
 */
package vn.com.renvaro.jv.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class KzPageAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; getCount reads its length on each call.
     */
    Fragment[] _arrFg;

    public KzPageAdapter(FragmentManager paramFragmentManager, Fragment[] arrFg) {
        super(paramFragmentManager);
        _arrFg = arrFg;
    }

    @Override
    public Fragment getItem(int position) {
        return _arrFg[position];
    }

    @Override
    public int getCount() {
        return _arrFg.length;
    }

}
