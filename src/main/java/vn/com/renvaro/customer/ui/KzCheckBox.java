/*
 * Makes a CheckBox whose text size is set from the tsize_default dimension resource.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
        // getDimension already converts dp or sp to pixels, so the size is passed as PX; passing
        // the default SP unit would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tsize_default));
    }
}
