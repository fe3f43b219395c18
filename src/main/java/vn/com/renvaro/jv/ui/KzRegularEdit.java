/*
 * An EditText that keeps the bold or italic style of its starting typeface but switches the font
 * family to the default, and sets the keyboard action to Done.
 */
package vn.com.renvaro.jv.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class KzRegularEdit extends EditText{
    public KzRegularEdit(Context context) {
        super(context);
        init();
    }

    public KzRegularEdit(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        int mode = Typeface.NORMAL;
        // The style is read from the typeface that the XML attributes produced, so a textStyle of
        // bold stays bold after the family is replaced.
        if (getTypeface().isBold() && getTypeface().isItalic()) {
            mode = Typeface.BOLD_ITALIC;
        } else if (getTypeface().isBold()) {
            mode = Typeface.BOLD;
        } else if (getTypeface().isItalic()) {
            mode = Typeface.ITALIC;
        }

        setTypeface(Typeface.DEFAULT, mode);
        // The soft keyboard shows a Done action instead of Next.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }
}
