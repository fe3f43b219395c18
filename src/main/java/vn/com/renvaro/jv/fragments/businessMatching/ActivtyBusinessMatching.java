/*
 * Hosts two list fragments in a ViewPager with a pair of tab views above it, and keeps the tab
 * highlight in step with the page. A tab click moves the pager through setCurrentItem. Every page
 * selection, whether by swipe or by click, reaches switchTab through the page-change listener. The
 * pager adapter holds a list of two fragment instances built once in onCreate: index 0 is
 * FgBusinessMatching and index 1 is FgBusinessMatchingMine. ButterKnife.bind must follow
 * setContentView, because the bound views are read straight after it.
 */
package vn.com.renvaro.jv.fragments.businessMatching;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.activities.ActivityBaseRenvaro;

public class ActivtyBusinessMatching extends ActivityBaseRenvaro {
    @BindView(R.id.vg_business_matching)
    ViewPager vgBussinessMatching;

    @BindView(R.id.tab_list_matching)
    LinearLayout tabMatching;
    @BindView((R.id.tab_list_matching_mine))
    LinearLayout tabMatchingMine;

    /**
     * Created in onCreate over the list from getFragments, so the pager always has exactly two
     * pages.
     */
    TabBusinessMatchingAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_matching);
        ButterKnife.bind(this);
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.text_business_matching_title));
        mAdapter = new TabBusinessMatchingAdapter(
                getSupportFragmentManager(),getFragments()
        );
        vgBussinessMatching.setAdapter(mAdapter);
        // Only onPageSelected does anything, so the highlight changes when a page is chosen, not
        // while a swipe is in progress.
        vgBussinessMatching.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switchTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabMatching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vgBussinessMatching.setCurrentItem(0);
            }
        });

        tabMatchingMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vgBussinessMatching.setCurrentItem(1);
            }
        });

        // ViewPager does not call onPageSelected when the requested page is already current, so
        // switchTab is called directly to highlight page 0 on start.
        vgBussinessMatching.setCurrentItem(0);
        switchTab(vgBussinessMatching.getCurrentItem());
    }

    /**
     * getItem hands back the same prebuilt fragment object for a position every time, because the
     * list is never rebuilt or changed.
     */
    private class TabBusinessMatchingAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabBusinessMatchingAdapter(FragmentManager fm,List<Fragment> fragments) {
            super(fm);
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }

    private List<Fragment> getFragments(){
        List<Fragment> fList = new ArrayList<Fragment>();
            fList.add(new FgBusinessMatching());
            fList.add(new FgBusinessMatchingMine());
        return fList;
    }

    /**
     * Resets both tabs to the bg_tab_feedback drawable, then paints the selected one solid
     * darker_white. Index 0 picks tabMatching and any other index picks tabMatchingMine, so a
     * third page would also highlight the second tab.
     */
    private void switchTab(Integer id) {

        tabMatching.setBackground(getResources().getDrawable(R.drawable.bg_tab_feedback));
        tabMatchingMine.setBackground(getResources().getDrawable(R.drawable.bg_tab_feedback));

        switch (id) {
            case 0:
                tabMatching.setBackgroundColor(getResources().getColor(R.color.darker_white));
                break;
            default:
                tabMatchingMine.setBackgroundColor(getResources().getColor(R.color.darker_white));
                break;
        }
    }
}
