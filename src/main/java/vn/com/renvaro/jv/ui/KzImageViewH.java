/*
 * Horizontal counterpart of KzImageView: when a bitmap drawable is set, it resizes its width so
 * that the bitmap's aspect ratio holds at the height recorded by onLayout. With no recorded
 * height, it posts one retry 200 ms later on the calling thread's looper. That retry does nothing
 * if the height is still 0.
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
public class KzImageViewH extends ImageView {
    int mW = 0;
    int mH = 0;

    public KzImageViewH(Context context) {
        super(context);
    }

    public KzImageViewH(Context context, @Nullable AttributeSet attrs) {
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
        // Only BitmapDrawable is handled; other drawable types and null return early.
        Drawable current = getDrawable();
        if (!(current instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) current).getBitmap();
        changeLayout(bitmap);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            mW = getWidth();
            // Both sizes are taken only when the bounds change; mW is read only by the log line in
            // changeLayout.
            mH = getHeight();
        }
    }

    public void changeLayout(final Bitmap bmp) {

        if (bmp == null) {
            return;
        }
        LogUtils.error("change layout image." + mW);
        // Readiness is judged by mH, from which the width below is computed.
        if (mH == 0) {
            // size not measured yet; retry shortly
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mH == 0) {
                        return;
                    }
                    // The local h holds the new width; e.g. mH 300 and an 800×600 bitmap give 300
                    // * 800 / 600 = 400.
                    int h = mH * bmp.getWidth() / bmp.getHeight();
                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.width = h;
                    setLayoutParams(params);
                }
            }, 200);
            return;

        }
        // Setting params.width and calling setLayoutParams requests a new layout, which can
        // refresh mH through onLayout.
        int h = mH * bmp.getWidth() / bmp.getHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = h;
        setLayoutParams(params);
    }
}
