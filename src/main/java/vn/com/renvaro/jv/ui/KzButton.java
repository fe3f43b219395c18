/*
 * Button that swaps in the default typeface after super applies XML attributes, keeping bold only
 * if the typeface resolved from those attributes was bold; any other style, such as italic, is
 * dropped.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class KzButton extends Button {
    public KzButton(Context context) {
        super(context);
        init();
    }

    public KzButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        if (getTypeface().isBold()) {
            setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            setTypeface(Typeface.DEFAULT);
        }
    }
}
