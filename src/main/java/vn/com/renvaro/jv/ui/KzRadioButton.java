/*
 * A RadioButton that, on construction, sets its text size in pixels from the tsize_default
 * dimension; because this runs after the superclass constructor, it replaces any textSize from
 * XML.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import vn.com.renvaro.jv.R;

@SuppressLint("AppCompatCustomView")
public class KzRadioButton extends RadioButton {
    public KzRadioButton(Context context) {
        super(context);
        init();
    }

    public KzRadioButton(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){

        // getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX and not
        // scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tsize_default));
    }
}
