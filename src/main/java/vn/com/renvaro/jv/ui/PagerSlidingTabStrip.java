/*
 * Builds one text tab per ViewPager page and keeps the strip in step with the pager. setViewPager
 * stores the pager, listens to its page changes and fills the row. Scroll callbacks record the
 * current page and offset, which onDraw turns into an underline sliding between two tabs. A page
 * selection restyles every tab and centers the chosen one. The style setters store a value and
 * restyle the tabs that exist, so they work before or after setViewPager.
 */
package vn.com.renvaro.jv.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page; the tab of the shown page is selected, underlined and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so child i is the tab of page i; onDraw and onPageSelected
     * index it by page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Underline thickness: 3dp converted to pixels once for this display.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Page at the pager's left edge; written by scroll callbacks and by buildTabs, read by onDraw.
     */
    private int currentPosition;
    /**
     * Fraction, from 0 up to 1, scrolled from currentPosition toward the next page; 0 means the
     * page sits exactly in place.
     */
    private float currentOffset;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;
    /**
     * Stored in pixels (14sp converted at construction), so updateTabStyles applies it with
     * COMPLEX_UNIT_PX.
     */
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill the viewport so a short row of tabs stretches to the full width instead of keeping
        // its wrapped size.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A scroll view is a ViewGroup, which skips onDraw by default; without this the indicator
        // is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(0xFF333333);
    }

    /**
     * Precondition: the pager already has an adapter, since buildTabs reads its count and titles
     * at once.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Redraw so the underline follows the finger on every scroll frame.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab is centered: with a 400px strip and a 100px tab at left
                    // 300, the target is 300 - 150 = 150, leaving 150px on each side.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        buildTabs();
    }

    private void buildTabs() {
        // Clear old tabs first so a repeat call does not append a second set.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 12dp of horizontal padding on each side of the title.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only changes the page; restyling and scrolling happen when the pager reports
                    // the selection back.
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Start the indicator under the pager's current page rather than page 0.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(tabTextColor);
            // The selected state follows the pager's current item, not the scroll position.
            tab.setSelected(pager != null && i == pager.getCurrentItem());
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    /** The tab text size in pixels. */
    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        // resId must name a color resource; it is resolved to an ARGB value here, once.
        tabTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        // Nothing to draw until a tab exists for the current page, e.g. before setViewPager.
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Mid-swipe, blend both edges linearly toward the next tab: at offset 0.25 from a tab
        // spanning 0..100 to one spanning 100..200, the underline spans 25..125. The last tab has
        // no next tab, so its underline stays put.
        if (currentOffset > 0f && next != null) {
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        int height = getHeight();
        // The bar sits on the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
