package vn.com.renvaro.jv.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Create animation for left right swiping.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * Set per instance by the constructor.
     */
    private float MIN_SCALE = 1f;
    private static final float MIN_ALPHA = 0.7f;

    public ZoomOutPageTransformer(boolean isScale) {
        if (isScale) {
            MIN_SCALE = 0.85f;
        } else {
            MIN_SCALE = 1f;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        float pageHeight = page.getHeight();
        float vertMargin = pageHeight * (1 - MIN_SCALE) / 2;
        float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;


        // Default scale for pages outside [-1,1], which the branches below do not rescale.
        page.setScaleX(MIN_SCALE);
        page.setScaleY(MIN_SCALE);

        // The position is relative: 0 is centred, and -1 and 1 are one page width left or right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(MIN_ALPHA);
            // center pivot point is left 1/2 page
            page.setTranslationX(horzMargin - vertMargin / 2);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            // scaleFactor is from 1.0 toward MIN_SCALE
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            // small space each side
            vertMargin = pageHeight * (1 - scaleFactor) / 2;
            // Margins are recomputed from the live scale so the translation keeps the page's gap
            // tight.
            horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) { // [-1,0)
                // page on left slipping off
                // center pivot point is left 1/2 page
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else { // [0,1]
                // page on right slipping into view
                // center pivot point is right 1/2 page
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            page.setScaleX(scaleFactor);
            // Alpha follows scale. With MIN_SCALE 0.85, position 0.1 gives scale 0.9 and alpha 0.7
            // + (0.05/0.15)*0.3 = 0.8.
            page.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            page.setAlpha(MIN_SCALE == 1f ? 1f : MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(MIN_ALPHA);
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
    }
}
