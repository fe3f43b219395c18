/*
 * Makes a TextView that always uses the default typeface in bold.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Suppresses the lint warning that suggests extending the AppCompat TextView instead.
 */
@SuppressLint("AppCompatCustomView")
public class KzBoldBlackTView extends TextView {
    public KzBoldBlackTView(Context context) {
        super(context);
        init();
    }

    public KzBoldBlackTView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs in both constructors, so XML-inflated and code-created views are bold; a later
        // setTypeface call overrides it.
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
