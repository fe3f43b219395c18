/*
 * Shows a list of documents as swipeable pages, one MediaSliderItemFragment per document, starting
 * at a position passed in the intent. The list and the position are read from the intent extras
 * before the layout is inflated and bound. The Slidr attachment lets a vertical drag dismiss the
 * screen behind a black scrim. The adapter serves pages by index from the fragment list built up
 * front.
 */
package vn.com.renvaro.jv.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.jv.IntentHelper;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.fragments.MediaSliderItemFragment;
import vn.com.renvaro.jv.models.Document;
import vn.com.renvaro.jv.ui.ViewPagerFixed;

public class ActivityMediaSlider extends VFActivity {

    MediaAdapter mAdapter;


    /**
     * Set only from the intent extra; getFragments iterates it, so the list extra is required.
     */
    ArrayList<Document> listData;
    @BindView(R.id.vgMedia)
    ViewPagerFixed vgMedia;

    /**
     * Index of the first page to show; stays 0 when the extra is absent.
     */
    int mPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(IntentHelper.KEY_DOCUMENT_LIST_DATA)) {
                listData = (ArrayList<Document>) getIntent().getExtras().getSerializable(IntentHelper.KEY_DOCUMENT_LIST_DATA);
            }

            if (getIntent().getExtras().containsKey(IntentHelper.KEY_CURRENT_POSITION)) {
                mPage = getIntent().getIntExtra(IntentHelper.KEY_CURRENT_POSITION, 0);
            }
        }
        setContentView(R.layout.activity_media_slider);
        ButterKnife.bind(this);
        // The scrim starts at 0.8 alpha and fades to 0 during the drag; a release past a quarter
        // of the distance or above the 2400 velocity threshold dismisses the screen.
        Slidr.attach(this, new SlidrConfig.Builder()
                .position(SlidrPosition.VERTICAL)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .edgeSize(.5f).build());
        mAdapter = new MediaAdapter(getSupportFragmentManager(), getFragments());
        vgMedia.setAdapter(mAdapter);
        // Page 0 is the pager's default, so the call is skipped for it.
        if (mPage != 0) {
            vgMedia.setCurrentItem(mPage);
        }

    }

    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        for (Document item : listData) {
            Fragment fragment = MediaSliderItemFragment.newInstance(item);
            fList.add(fragment);
        }
        return fList;
    }


    /**
     * getItem hands back the stored instance, so the pager always receives the same fragment
     * object for a given page.
     */
    private class MediaAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public MediaAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public List<Fragment> getFragments() {
            return fragments;
        }
    }
}
