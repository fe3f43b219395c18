/*
 * An ImageView that, when given a bitmap drawable, resizes its own height so the image keeps its
 * aspect ratio at the view's current width. onLayout records the width, setImageDrawable hands the
 * bitmap to changeLayout, and changeLayout applies the new height at once or, while no width is
 * known, keeps checking every 200 ms. setNeedScale(false) turns the resizing off and leaves the
 * height from the layout.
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
public class KzImageView extends ImageView {
    /**
     * Width in pixels from the last layout whose bounds changed; 0 until the first layout.
     */
    int layoutWidth = 0;
    /**
     * Read inside setImageDrawable, so it must be set before the image is assigned to take effect.
     */
    boolean needScale = true;

    public KzImageView(Context context) {
        super(context);
    }

    public KzImageView(Context context, @Nullable AttributeSet attrs) {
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
        if (needScale) {
            LogUtils.error("on set bitmap drawable....");
            // When needScale is true the drawable must be a BitmapDrawable or the cast throws;
            // clearing the image with null returns here.
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            if (bd == null) {
                return;
            }

            this.changeLayout(bd.getBitmap());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width is refreshed only when the bounds change, so a later resize of the view is picked
        // up for the next image.
        if (changed) {
            layoutWidth = getWidth();
        }

    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    public void changeLayout(final Bitmap bmp) {
        if (bmp == null) {
            return;
        }

        LogUtils.error("change layout image." + layoutWidth);
        // Before the first layout the width is unknown, so the resize is retried every 200 ms.
        // layoutWidth is read when the Runnable runs, not when it is posted. The Handler posts to
        // the calling thread's looper.
        if (layoutWidth == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutWidth == 0) {
                        // Each retry posts another delayed check, so the loop lasts until a layout
                        // records a width.
                        changeLayout(bmp);
                        return;
                    }
                    // Example: width 1080 and an 800×600 bitmap give 1080 * 600 / 800 = 810 px;
                    // multiplying before dividing keeps the integer result close.
                    int newHeight = layoutWidth * bmp.getHeight() / bmp.getWidth();

                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = newHeight;
                    // setLayoutParams requests a new layout, which runs onLayout again and may
                    // update layoutWidth.
                    setLayoutParams(params);
                }
            }, 200);
        } else {
            int newHeight = layoutWidth * bmp.getHeight() / bmp.getWidth();

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = newHeight;
            setLayoutParams(params);
        }
    }

}
