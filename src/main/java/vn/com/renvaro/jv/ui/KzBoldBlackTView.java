/*
 * TextView that, from either constructor, forces the default typeface in bold after super applies
 * XML attributes, overriding any typeface or style given there.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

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
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

}
