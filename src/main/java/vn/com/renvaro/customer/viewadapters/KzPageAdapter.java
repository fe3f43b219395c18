/*
 * Serves a fixed array of fragments to a ViewPager by position, with the page count equal to the
 * array length.
 */
package vn.com.renvaro.customer.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class KzPageAdapter extends FragmentPagerAdapter {

    Fragment[] _arrFg;

    public KzPageAdapter(FragmentManager fm, Fragment[] arrFg) {
        super(fm);
        _arrFg = arrFg;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be within the array bounds; the pager asks only for indices below
        // getCount.
        return _arrFg[position];
    }

    @Override
    public int getCount() {
        return _arrFg.length;
    }
}
