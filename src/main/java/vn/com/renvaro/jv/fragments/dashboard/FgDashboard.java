/*
 * Shows three dashboard pages (statistic, service and feedback) in a ViewPager and keeps three tab
 * views' selected state in step with the page on screen. onViewLoaded marks the first tab, builds
 * a new list of the three page fragments and hands it to a FragmentStatePagerAdapter that works
 * through the child fragment manager. A tab click moves the pager to the enum's position, and the
 * pager's page-selected callback then calls activeTab, so both paths leave one tab selected. The
 * enum positions must match the order in which getFragments adds the pages.
 */
package vn.com.renvaro.jv.fragments.dashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.FgBaseRecycleView;
import vn.com.renvaro.jv.models.KzDashboardBase;
import vn.com.renvaro.jv.viewadapters.DashboardAdapter;

public class FgDashboard extends FgBaseRecycleView {

    // II. Override FgBaseRecyclerView Methods
    // ----------------------------------------------------------------------------

    @Override
    public int onGetRootLayoutId() {
        // The layout must contain every view bound in section IV, because the binding class looks
        // each one up as required.
        return R.layout.view_dashboard;
    }

    @Override
    public void onViewLoaded() {
        // The pager starts on page 0, and the listener is added only further down, so no
        // page-selected event marks the first tab; it is marked here directly.
        activeTab(ScreenFragment.FM_DASHBOARD_STATISTIC);
        // The child fragment manager is used because the pages live inside this fragment; every
        // call to getFragments creates new page instances.
        mDAdapter = new TabDashboardAdapter(getChildFragmentManager(), this.getFragments());
        vgDashboard.setAdapter(mDAdapter);

        // Both static flags are cleared here because the new pages load their first page when
        // their views are built, and KzDashboardFeedbackFragment.onResume would otherwise see
        // reloadFeedback set and fetch a second time.
        if (AppSettings.reloadService || AppSettings.reloadFeedback) {
            AppSettings.reloadService = false;
            AppSettings.reloadFeedback = false;
        }

        vgDashboard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions 0, 1 and 2 map to the enum values with the same getPos; any
                // other position leaves the tab state unchanged.
                switch (position) {
                    case 0:
                        activeTab(ScreenFragment.FM_DASHBOARD_STATISTIC);
                        break;
                    case 1:
                        activeTab(ScreenFragment.FM_DASHBOARD_SERVICE);
                        break;
                    case 2:
                        activeTab(ScreenFragment.FM_DASHBOARD_FEEBACK);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setListener();
    }

    // III. Other Methods
    // ----------------------------------------------------------------------------

    // 1. Set Listener
    public void setListener() {
        tab_statistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setCurrentItem fires onPageSelected only when the page actually changes, and
                // that callback updates the tab highlight; clicking the tab already shown changes
                // nothing.
                vgDashboard.setCurrentItem(ScreenFragment.FM_DASHBOARD_STATISTIC.getPos());
            }
        });

        tab_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vgDashboard.setCurrentItem(ScreenFragment.FM_DASHBOARD_SERVICE.getPos());
            }
        });

        tab_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vgDashboard.setCurrentItem(ScreenFragment.FM_DASHBOARD_FEEBACK.getPos());
            }
        });
    }

    // 2. Active Tab
    public void activeTab(ScreenFragment screenFragment) {
        // Calling setSelected on a ViewGroup also passes the selected state down to its children,
        // so selectors on the tab's icon and text can react to it.
        switch (screenFragment) {
            case FM_DASHBOARD_STATISTIC:
                tab_statistic.setSelected(true);
                tab_service.setSelected(false);
                tab_feedback.setSelected(false);
                break;
            case FM_DASHBOARD_SERVICE:
                tab_statistic.setSelected(false);
                tab_service.setSelected(true);
                tab_feedback.setSelected(false);
                break;
            case FM_DASHBOARD_FEEBACK:
                tab_statistic.setSelected(false);
                tab_service.setSelected(false);
                tab_feedback.setSelected(true);
                break;
        }
    }

    // IV. Bind controls
    // ----------------------------------------------------------------------------

    @BindView(R.id.tab_statistic)
    LinearLayout tab_statistic;
    @BindView(R.id.tab_service)
    LinearLayout tab_service;
    @BindView(R.id.tab_feedback)
    LinearLayout tab_feedback;

    @BindView(R.id.rvSurvey)
    RecyclerView rvSurvey;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.vg_dashboard)
    ViewPager vgDashboard;

    DashboardAdapter mAdapter;
    List<KzDashboardBase> mListBaseData = new ArrayList<>();


    // V. TabDashboard Adapter
    // ----------------------------------------------------------------------------
    TabDashboardAdapter mDAdapter;

    /**
     * getItem returns the instance held in the list, so when the state adapter rebuilds a page it
     * gets the same fragment object back; getCount is fixed at the list size, which is three here.
     */
    private class TabDashboardAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabDashboardAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }

    // VI. Enum
    // ----------------------------------------------------------------------------
    enum ScreenFragment {
        /**
         * Each value's position is used as a ViewPager index, for example FM_DASHBOARD_SERVICE(1)
         * selects the second fragment added by getFragments.
         */
        FM_DASHBOARD_STATISTIC(0), FM_DASHBOARD_SERVICE(1), FM_DASHBOARD_FEEBACK(2);

        private int mPos;

        ScreenFragment(int pos) {
            this.mPos = pos;
        }

        public int getPos() {
            return mPos;
        }
    }

    /**
     * The order here sets the pager indexes: statistic 0, service 1, feedback 2.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragList = new ArrayList<Fragment>();
        fragList.add(new KzDashboardStatisticFragment());
        fragList.add(new KzDashboardServiceFragment());
        fragList.add(new KzDashboardFeedbackFragment());
        return fragList;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When either reload flag is set, this clears both flags, removes every child fragment,
     * installs a new adapter with fresh pages, and returns the pager to the page that was showing.
     */
    private void reloadTab() {
        if (AppSettings.reloadFeedback || AppSettings.reloadService) {
            if (AppSettings.reloadFeedback) {
                AppSettings.reloadFeedback = false;
            }
            if (AppSettings.reloadService) {
                AppSettings.reloadService = false;
            }
            // The index is read first because replacing the adapter moves the ViewPager back to
            // page 0.
            int selectedPos = vgDashboard.getCurrentItem();
            List<Fragment> mListFm = getChildFragmentManager().getFragments();
            for (Fragment fm:mListFm) {
                // Each fragment is removed in its own committed transaction.
                getChildFragmentManager().beginTransaction().remove(fm).commit();
            }
            mDAdapter = new TabDashboardAdapter(getChildFragmentManager(), this.getFragments());
            vgDashboard.setAdapter(mDAdapter);

            vgDashboard.setCurrentItem(selectedPos);
        }
    }
}
