/*
 * Makes a Button with no extra setup; init is empty, so it behaves as a plain Button.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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

    /**
     * Called from both constructors, so any setup added here applies to XML-inflated and
     * code-created buttons alike.
     */
    private void init() {
    }
}
