/*
 * Selects its child views one after another to make a staggered startup animation. initLayout
 * copies the current children into the views array and selects the first one at once.
 * startAnimation builds that array if it is missing, then schedules every child, the first one
 * included, to become selected.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class KzStartupLoading extends LinearLayout {
    public KzStartupLoading(Context context) {
        super(context);
    }

    public KzStartupLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    View[] views;

    public void initLayout() {
        // The array is built only while views is null, so children added after the first call are
        // left out unless initLayout is called again.
        views = new View[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            views[i] = getChildAt(i);
        }
        if (views.length > 0)
            views[0].setSelected(true);
    }

    public void startAnimation() {
        if (views == null)
            initLayout();
        if (views.length == 0)
            return;
        for (int i = 0; i < views.length; i++) {
            final int index = i;
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    views[index].setSelected(true);
                }
            };
            // Each delay is 300 ms longer than the last: with three children, the selections fire
            // at 300, 600 and 900 ms. Nothing clears the selection afterwards.
            handler.postDelayed(runnable, 300 * (i + 1));
        }
    }
}
