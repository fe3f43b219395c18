/*
 * An empty FrameLayout subclass with the two standard view constructors, usable from XML layouts;
 * it adds no behaviour.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class KzInputCheckBox extends FrameLayout{

    public KzInputCheckBox(@NonNull Context context) {
        super(context);
    }

    public KzInputCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
