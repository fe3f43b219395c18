/*
 * ImageView that, whenever a bitmap drawable is set, resizes its height to match the bitmap's
 * aspect ratio at the width recorded by onLayout. If no width has been recorded yet, changeLayout
 * posts a single retry 200 ms later on the calling thread's looper. That retry gives up if the
 * width is still 0. Otherwise the new height is applied at once.
 */
package vn.com.renvaro.jv.ui;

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

import vn.com.renvaro.jv.LogUtils;

@SuppressLint("AppCompatCustomView")
public class KzImageView extends ImageView {
    int mW = 0;

    public KzImageView(Context context) {
        super(context);
    }

    public KzImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        LogUtils.error("on set bitmap....");
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        LogUtils.error("on set bitmap drawable....");
        // Only a BitmapDrawable is used to resize the view; null or any other drawable type
        // returns early.
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) getDrawable());
        if (bitmapDrawable == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        changeLayout(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            // Width is stored only when the layout bounds change, so mW stays 0 until the first
            // layout pass.
            mW = getWidth();
        }
    }

    public void changeLayout(final Bitmap bmp) {

        if (bmp == null) {
            return;
        }
        LogUtils.error("change layout image." + mW);
        if (mW == 0) {
            // width not measured yet; retry shortly
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (mW == 0 || params == null) {
                        return;
                    }
                    // Multiplying before dividing keeps integer precision; e.g. mW 1080 and an
                    // 800×600 bitmap give 1080 * 600 / 800 = 810.
                    int h = mW * bmp.getHeight() / bmp.getWidth();
                    params.height = h;
                    setLayoutParams(params);
                }
            }, 200);
            return;

        }
        int h = mW * bmp.getHeight() / bmp.getWidth();
        ViewGroup.LayoutParams params = getLayoutParams();
        // setLayoutParams requests a new layout, which calls onLayout again and may update mW.
        params.height = h;
        setLayoutParams(params);
    }

}
