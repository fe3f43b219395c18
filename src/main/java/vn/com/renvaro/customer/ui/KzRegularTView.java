/*
 * A TextView that keeps the bold and italic style it was given by its attributes or theme but
 * switches the font family to the platform default typeface.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class KzRegularTView extends TextView {
    public KzRegularTView(Context context) {
        super(context);
        init();
    }

    public KzRegularTView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int typeface = Typeface.NORMAL;
        // The super constructor has already applied the style, so this check maps it onto a
        // Typeface constant; for example, bold without italic gives BOLD.
        if (getTypeface().isBold() && getTypeface().isItalic())
            typeface = Typeface.BOLD_ITALIC;
        else if (getTypeface().isBold())
            typeface = Typeface.BOLD;
        else if (getTypeface().isItalic())
            typeface = Typeface.ITALIC;
        setTypeface(Typeface.DEFAULT, typeface);
    }
}
