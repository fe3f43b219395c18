/*
 * Full-screen pager over the feedback items held in the static listDocs, with one
 * MediaSliderItemFragment per item. It opens at the item whose id matches the launching intent's
 * parameter. The list must be filled before the activity is created, because the adapter and the
 * start index both read it in onCreate. A vertical swipe dismisses the screen through Slidr, with
 * the black scrim fading from 0.8 alpha to 0 as it slides.
 */
package vn.com.renvaro.customer.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.ArrayList;
import java.util.List;

import vn.com.renvaro.customer.fragments.feedback.MediaSliderItemFragment;
import vn.com.renvaro.customer.models.KZFeedbackItem;
import vn.com.renvaro.jv.R;

public class ActivityFBDocuments extends ActivityBaseRenvaro {

    public static List<KZFeedbackItem> listDocs = new ArrayList<KZFeedbackItem>();

    public int currentIndex = 0;

    ViewPager pager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the screen behind show through while the page is
        // slid away.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.customer_activity_pager);

        pager = findViewById(R.id.pager);

        FbDocumentPageAdapter adapter = new FbDocumentPageAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);


        SlidrConfig sConfig = new SlidrConfig.Builder()
                .position(SlidrPosition.VERTICAL)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(0.25f)
                .edge(true)
                .edgeSize(0.5f)
                .build();


        // Attach the slidr mechanism to this activity
        Slidr.attach(this, sConfig);

        int gotoItemId = getDefaultIntParam();
        // Linear search for the target id. If nothing matches, currentIndex ends on the last item;
        // with an empty list it stays at 0. Example: ids 5, 9, 12 with target 9 stop at index 1.
        for (int i = 0; i < listDocs.size(); i++) {
            currentIndex = i;
            if (gotoItemId == listDocs.get(i).id) {
                break;
            }
        }

        pager.setCurrentItem(currentIndex, false);

    }

    public class FbDocumentPageAdapter extends FragmentPagerAdapter {

        Fragment[] _arrFg;


        public FbDocumentPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each position the pager requests.
            return MediaSliderItemFragment.getIns(listDocs.get(position));
        }


        @Override
        public int getCount() {

            return listDocs.size();
        }


    }


}
