/*
 * Makes a TextView that always uses the default typeface in bold, the same setup as
 * KzBoldBlackTView.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class KzBoldTView extends TextView {
    public KzBoldTView(Context context) {
        super(context);
        init();
    }

    public KzBoldTView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs in both constructors, so every instance starts with the default bold typeface.
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
