/*
 * Hosts a tab strip above a ViewPager of feedback list pages, with three pages when
 * mCurrentUser.getPermFb() is 1 and two otherwise, because the "new" page is left out. Without
 * that page the pager indices shift down by one: page 0 is processing and page 1 is finish. A tab
 * click only moves the pager, and the pager's page-selected callback calls activeTab to highlight
 * the matching tab. onResume rebuilds every page when AppSettings.reloadFeedback is raised and
 * keeps the page that was showing.
 */
package vn.com.renvaro.jv.fragments.feedback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.AppSettings;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.VFFragment;

public class FgFeedback extends VFFragment {

    /**
     * Each constant holds its pager index in the three-page layout. In the two-page layout
     * processing and finish sit one index lower, so the code below maps positions to constants by
     * hand instead of using getPos.
     */
    enum ScreenFragment {
        FM_FEEDBACK_NEW(0),
        FM_FEEDBACK_PROCESSING(1),
        FM_FEEDBACK_FINISH(2);

        private int mPos = 0;

        ScreenFragment(int pos) {

            mPos = pos;
        }

        public int getPos() {

            return mPos;
        }
    }

    @BindView(R.id.tab_feedback_new)
    LinearLayout tab_feedback_new;

    @BindView(R.id.tab_feedback_processing)
    LinearLayout tab_feedback_processing;

    @BindView(R.id.tab_feedback_finish)
    LinearLayout tab_feedback_finish;

    @BindView(R.id.vgFeedback)
    ViewPager vgFeedback;

    @BindView(R.id.name_tab_feedback_processing)
    TextView name_tab_feedback_processing;

    /**
     * Replaced with a new adapter each time the pages are rebuilt in onResume.
     */
    TabFeedbackAdapter mAdapter;

    @Override
    public int onGetRootLayoutId() {

        return R.layout.view_feedback_main;
    }


    @Override
    public void onViewLoaded() {

        // The permission check decides three things at once: whether the "new" tab is visible,
        // which label the processing tab shows, and which tab is highlighted first, which is
        // always the first page of that layout.
        if (mCurrentUser.getPermFb() == 1) {

            tab_feedback_new.setVisibility(View.VISIBLE);
            name_tab_feedback_processing.setText(getString(R.string.text_tab_feedback_process));
            activeTab(ScreenFragment.FM_FEEDBACK_NEW);
        } else {

            tab_feedback_new.setVisibility(View.GONE);
            name_tab_feedback_processing.setText(getString(R.string.text_tab_feedback_wait));
            activeTab(ScreenFragment.FM_FEEDBACK_PROCESSING);
        }

        // getChildFragmentManager is used because the pages are nested inside this fragment.
        // getFragments builds the page list for the current permission.
        mAdapter = new TabFeedbackAdapter(getChildFragmentManager(), getFragments());
        vgFeedback.setAdapter(mAdapter);
        vgFeedback.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position maps to a tab by layout. For example, without the permission, position
                // 1 highlights FM_FEEDBACK_FINISH, but with it position 1 highlights
                // FM_FEEDBACK_PROCESSING.
                if (mCurrentUser.getPermFb() == 1) {

                    switch (position) {

                        case 0:
                            activeTab(ScreenFragment.FM_FEEDBACK_NEW);
                            break;

                        case 1:
                            activeTab(ScreenFragment.FM_FEEDBACK_PROCESSING);
                            break;

                        case 2:
                            activeTab(ScreenFragment.FM_FEEDBACK_FINISH);
                            break;
                    }
                } else {

                    switch (position) {

                        case 0: {

                            activeTab(ScreenFragment.FM_FEEDBACK_PROCESSING);
                            break;
                        }

                        case 1: {

                            activeTab(ScreenFragment.FM_FEEDBACK_FINISH);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Click listeners are attached after the adapter is set, so a tab click always has pages
        // to move to.
        setListener();
    }

    /**
     * The handlers only change the pager's current item. Tab highlighting follows through
     * onPageSelected, so the handlers never call activeTab themselves.
     */
    public void setListener() {

        tab_feedback_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vgFeedback.setCurrentItem(ScreenFragment.FM_FEEDBACK_NEW.getPos());
            }
        });

        tab_feedback_processing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the permission the processing page is at index 0, not at its enum
                // position of 1.
                if (mCurrentUser.getPermFb() == 1) {

                    vgFeedback.setCurrentItem(ScreenFragment.FM_FEEDBACK_PROCESSING.getPos());
                } else {

                    vgFeedback.setCurrentItem(0);
                }
            }
        });

        tab_feedback_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vgFeedback.setCurrentItem(ScreenFragment.FM_FEEDBACK_FINISH.getPos());
            }
        });
    }

    /**
     * Serves pages from a fixed list, so getItem returns the same fragment instances that
     * getFragments created.
     */
    private class TabFeedbackAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public TabFeedbackAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }

    /**
     * The order in which pages are added sets their pager indices, which is why the "new" page,
     * when present, must come first.
     */
    private List<Fragment> getFragments() {

        List<Fragment> fList = new ArrayList<Fragment>();

        if (mCurrentUser.getPermFb() == 1) fList.add(new KZFeedbackNewFragment());

        fList.add(new KZFeedbackProcessingFragment());
        fList.add(new KZFeedbackFinishFragment());

        return fList;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset before the rebuild, so each time it is raised the pages are rebuilt
        // once.
        if (AppSettings.reloadFeedback) {

            AppSettings.reloadFeedback = false;

            // The position is saved first because replacing the adapter resets the pager's current
            // item.
            int pos = vgFeedback.getCurrentItem();

            // The old page fragments are removed from the child manager so they don't stay
            // attached next to the new instances. Each removal is its own committed transaction.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment f : fragments) {
                getChildFragmentManager().beginTransaction().remove(f).commit();
            }

            mAdapter = new TabFeedbackAdapter(getChildFragmentManager(), getFragments());
            vgFeedback.setAdapter(mAdapter);
            vgFeedback.getAdapter().notifyDataSetChanged();

            // ViewPager clamps an index past the last page to the last page.
            vgFeedback.setCurrentItem(pos);
        }
    }

    /**
     * Marks exactly one of the three tabs as selected and clears the other two. The hidden "new"
     * tab is also cleared in the two-page layout.
     */
    public void activeTab(ScreenFragment inFragment) {

        switch (inFragment) {

            case FM_FEEDBACK_NEW: {

                tab_feedback_new.setSelected(true);
                tab_feedback_processing.setSelected(false);
                tab_feedback_finish.setSelected(false);
                break;
            }

            case FM_FEEDBACK_PROCESSING: {

                tab_feedback_new.setSelected(false);
                tab_feedback_processing.setSelected(true);
                tab_feedback_finish.setSelected(false);
                break;
            }

            case FM_FEEDBACK_FINISH: {

                tab_feedback_new.setSelected(false);
                tab_feedback_processing.setSelected(false);
                tab_feedback_finish.setSelected(true);
                break;
            }
        }
    }
}
