/*
 * A LinearLayout with a public tabViews array and a currentTab reference. Neither the constructors
 * nor the empty init fill them, so both are left for outside code.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabarView extends LinearLayout {
    public TabarView(Context context) {
        super(context);
    }

    public TabarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public View[] tabViews;

    public void init() {


    }

    View currentTab;
}
