/*
 * An EditText that switches its font family to the default typeface while keeping the bold and
 * italic style it has after construction, including a style set from XML.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class KzRegularEdit extends EditText {
    public KzRegularEdit(Context context) {
        super(context);

        init();
    }

    public KzRegularEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        int style = Typeface.NORMAL;
        // Example: a bold italic typeface maps to BOLD_ITALIC, bold alone to BOLD, and a plain one
        // falls through to NORMAL.
        if(getTypeface().isBold() && getTypeface().isItalic()){
            style = Typeface.BOLD_ITALIC;
        }else if(getTypeface().isBold()){
            style = Typeface.BOLD;
        }else if(getTypeface().isItalic()){
            style = Typeface.ITALIC;
        }
        setTypeface(Typeface.DEFAULT, style);
    }
}
