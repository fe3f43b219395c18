/*
 * Hosts the feedback and services history lists as two pages of a ViewPager, switched by two tab
 * views. The tab handlers rely on the fgs index order: page 0 is FgFeedbackHistory and page 1 is
 * FgServicesHistory. Each tab click clears the other tab's selected state, marks itself selected
 * and moves the pager to its page.
 */
package vn.com.renvaro.customer.fragments.settings;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import vn.com.renvaro.customer.ActionBarHelper;
import vn.com.renvaro.customer.fragments.KzFragment;
import vn.com.renvaro.customer.viewadapters.KzPageAdapter;
import vn.com.renvaro.jv.R;

/**
 * Customer History
 */
public class FgHistory extends KzFragment {
    ViewPager pager;
    Fragment[] fgs = new Fragment[2];

    @Override
    public void onViewLoaded() {
        pager = (ViewPager) gViewById(R.id.pager);
        fgs[0] = new FgFeedbackHistory();
        fgs[1] = new FgServicesHistory();
        // The child fragment manager is used because these pages are nested inside this fragment.
        KzPageAdapter historyPaper = new KzPageAdapter(getChildFragmentManager(), fgs);
        pager.setAdapter(historyPaper);
        gViewById(R.id.vTabServices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gViewById(R.id.vtabFeedback).setSelected(false);
                v.setSelected(true);
                pager.setCurrentItem(1);
            }
        });

        gViewById(R.id.vtabFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gViewById(R.id.vTabServices).setSelected(false);
                v.setSelected(true);
                pager.setCurrentItem(0);
            }
        });
        // The feedback tab starts selected to match the pager's first page, index 0.
        gViewById(R.id.vtabFeedback).setSelected(true);

    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(this, getString(R.string.s_history));
    }

    @Override
    public int onGetRootLayoutId() {
        return R.layout.customer_fragment_history;
    }
}
