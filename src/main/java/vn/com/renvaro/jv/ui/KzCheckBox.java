/*
 * CheckBox that resets its typeface to the default and its text size to the tsize_default
 * dimension after super applies XML attributes, so both override values set in a layout.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import vn.com.renvaro.jv.R;

@SuppressLint("AppCompatCustomView")
public class KzCheckBox extends CheckBox {
    public KzCheckBox(Context context) {
        super(context);
        init();
    }

    public KzCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        setTypeface(Typeface.DEFAULT);
        // getDimension already returns pixels for the current density, hence the COMPLEX_UNIT_PX
        // unit, which avoids scaling the size twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tsize_default));
    }
}
