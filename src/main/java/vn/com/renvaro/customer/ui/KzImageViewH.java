/*
 * An ImageView that resizes its own width so every bitmap drawable it shows keeps its aspect ratio
 * at the view's current height. onLayout records both width and height, setImageDrawable passes
 * the bitmap to changeLayout, and changeLayout applies the width at once or defers it in 200 ms
 * steps until a layout has happened. Unlike KzImageView there is no switch to turn the resizing
 * off.
 */
package vn.com.renvaro.customer.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import vn.com.renvaro.customer.LogUtils;

@SuppressLint("AppCompatCustomView")
public class KzImageViewH extends ImageView {
    int layoutWidth = 0;
    /**
     * Height in pixels from the last changed layout; the width is scaled from it.
     */
    int layoutHeight = 0;

    public KzImageViewH(Context context) {
        super(context);
    }

    public KzImageViewH(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(final Bitmap bmp) {
        super.setImageBitmap(bmp);
        LogUtils.error("on set bitmap....");
    }


    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        LogUtils.error("on set bitmap drawable....");
        // The drawable must be a BitmapDrawable or the cast throws; a null drawable returns here.
        BitmapDrawable bd = (BitmapDrawable) getDrawable();
        if (bd == null) {
            return;
        }

        this.changeLayout(bd.getBitmap());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            layoutWidth = getWidth();
            layoutHeight = getHeight();
        }

    }

    public void changeLayout(final Bitmap bmp) {
        if (bmp == null) {
            return;
        }

        LogUtils.error("change layout image." + layoutWidth);
        // Both fields are written together in onLayout, so a zero width means no layout has
        // happened yet.
        if (layoutWidth == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutHeight == 0) {
                        // Later retries go through the view's own postDelayed, re-running this
                        // same Runnable every 200 ms until a height is recorded.
                        postDelayed(this, 200);
                        return;
                    }
                    // Example: height 300 and an 800×600 bitmap give 300 * 800 / 600 = 400 px
                    // width.
                    int newWidth = layoutHeight * bmp.getWidth() / bmp.getHeight();

                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = newWidth;
                    setLayoutParams(params);
                }
            }, 200);
        } else {
            int newWidth = layoutHeight * bmp.getWidth() / bmp.getHeight();

            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = newWidth;
            setLayoutParams(params);
        }
    }

}
