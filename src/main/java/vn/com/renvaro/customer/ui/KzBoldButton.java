/*
 * Makes a Button that always uses the default typeface in bold.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class KzBoldButton extends Button {
    public KzBoldButton(Context context) {
        super(context);
        init();
    }

    public KzBoldButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Runs in both constructors, so XML-inflated and code-created buttons are bold; a later
        // setTypeface call overrides it.
        setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }
}
