/*
 * Shows feedback history and service history as two pager pages, switched by two custom tab views
 * whose selected state is set by hand. Page 0 is feedback and page 1 is services. The feedback tab
 * starts selected to match the pager's first page.
 */
package vn.com.renvaro.jv.fragments.settings;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import vn.com.renvaro.jv.ActionBarHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.KzFragment;
import vn.com.renvaro.jv.viewadapters.KzPageAdapter;

public class FgHistory extends KzFragment {


    ViewPager pager;

    @Override
    public int onGetRootLayoutId() {
        return R.layout.fg_history;
    }

    /**
     * Fixed page order passed to the adapter; the tab handlers rely on index 0 being feedback and
     * 1 being services.
     */
    Fragment[] fgs = new Fragment[2];

    @Override
    public void onViewLoaded() {
        pager = (ViewPager) gViewById(R.id.pager);

        fgs[0] = new FgFeedbackHistory();
        fgs[1] = new FgServicesHistory();

        KzPageAdapter adapter = new KzPageAdapter(getChildFragmentManager(),fgs);
        pager.setAdapter(adapter);

        gViewById(R.id.vTabServices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other tab is deselected first so that only one tab shows as selected.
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
        gViewById(R.id.vtabFeedback).setSelected(true);
    }

    @Override
    public void setUpActionBar() {
        ActionBarHelper.setupDetailActionBar(getVFActivity(), getString(R.string.s_history));
    }
}
