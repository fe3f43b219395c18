/*
 * A RadioButton whose text size comes from the tsize_default dimension resource in both
 * constructors, replacing any textSize given in XML.
 */
package vn.com.renvaro.customer.ui;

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

    public KzRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getDimension already returns density-scaled pixels, hence COMPLEX_UNIT_PX rather than
        // SP.
        setTextSize(TypedValue.COMPLEX_UNIT_PX ,getResources().getDimension(R.dimen.tsize_default));
    }
}
