/*
 * A TextView that keeps the bold or italic style of its starting typeface but switches the font
 * family to the default.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class KzRegularTView extends TextView{

    public KzRegularTView(Context context) {
        super(context);
        init();
    }

    public KzRegularTView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        int mode = Typeface.NORMAL;
        // Both flags are checked first, because a typeface that is bold and italic must map to
        // BOLD_ITALIC rather than to bold alone.
        if (getTypeface().isBold() && getTypeface().isItalic()) {
            mode = Typeface.BOLD_ITALIC;
        } else if (getTypeface().isBold()) {
            mode = Typeface.BOLD;
        } else if (getTypeface().isItalic()) {
            mode = Typeface.ITALIC;
        }
        setTypeface(Typeface.DEFAULT, mode);
    }
}
