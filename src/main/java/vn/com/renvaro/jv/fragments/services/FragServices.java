/*
 * Hosts three pages of service lists in a pager under the home tab bar. A tab strip bound to the
 * pager shows the titles and switches pages. The inner adapter builds each page lazily from its
 * position and takes titles from an array filled in onViewLoaded, so the adapter relies on that
 * method having run first. On resume with the shared reload flag set, the flag is cleared and
 * every page is rebuilt while the selected tab is kept.
 */
package vn.com.renvaro.jv.fragments.services;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityHome;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.ui.PagerSlidingTabStrip;
import vn.com.renvaro.jv.utils.Utility;

public class FragServices extends FgBaseRecycleView {

    ViewPager pager;
    PagerSlidingTabStrip tabStrip;
    ServicePageAdapter adapter;
    /**
     * Three localized titles indexed by page position; the array must be as long as the count
     * getCount returns.
     */
    private String[] tabTitles;
    View vTabCurrent;

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        ((ActivityHome) getVFActivity()).setVisibbleTabbar(true);
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.view_services_main;
    }

    @Override
    public void onViewLoaded() {
        tabTitles = new String[]{getString(R.string.text_tab_service_new), getString(R.string.text_tab_service_support),
                getString(R.string.text_tab_service_internal)};
        pager = (ViewPager) gViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) gViewById(R.id.tab_title_service);
        // Child fragment manager, so the pages belong to this fragment and not to the activity.
        adapter = new ServicePageAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The strip reads its titles and page count from the pager's adapter, so the adapter must
        // be set before this call.
        tabStrip.setViewPager(pager);
        tabStrip.setTypeface(AppSettings.regularFont, Typeface.NORMAL);
        // The strip takes a size in pixels, so 16 dp is converted for the current screen density.
        tabStrip.setTextSize(Utility.dp2px(getActivity(), 16));
        tabStrip.setTextColorResource(R.color.black);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppSettings.reloadService) {
            // The flag is cleared before rebuilding so the reload runs once each time the flag is
            // raised, not on every resume.
            AppSettings.reloadService = false;
            reloadService();
        }
    }

    public void reloadService() {
        // Saved before the adapter is replaced, because setting a new adapter moves the pager back
        // to its first page.
        int preTabpositon = pager.getCurrentItem();
        // Removes each existing child page so the new adapter creates fresh pages through getItem
        // instead of leaving the old fragments in the manager.
        for (Fragment fg : getChildFragmentManager().getFragments()) {
            getChildFragmentManager().beginTransaction().remove(fg).commit();
        }
        adapter = new ServicePageAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(preTabpositon);
    }

    public class ServicePageAdapter extends FragmentStatePagerAdapter {
        public ServicePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // create a fragment object of the given type
            if (position == 0) {
                return new KZBookingFragment();
            } else if (position == 1) {
                return new FgServices();
            } else {
               return new FgServicesLocal();

            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
