/*
 * Status label that shows uppercase text, usually white, over a background chosen from a status
 * string or tinted from a colour string. setStatus(status, value) picks one of three fixed
 * backgrounds. The three-argument setStatus and setServiceStatus decode the bg_status bitmap again
 * on every call and tint it with a MULTIPLY colour filter, so each call gets its own drawable and
 * one label's tint is not shared with another.
 */
package vn.com.renvaro.jv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import vn.com.renvaro.jv.R;

public class FBLabelTextView extends KzRegularTView {
    Drawable dbPending;
    Drawable dgProcessing;
    Drawable dgQuotation;
    /**
     * Loaded while the instance is constructed; only the two-argument constructor, the one used
     * when inflating from XML, applies it as the background.
     */
    Drawable drawable = getResources().getDrawable(R.drawable.bg_status);


    public FBLabelTextView(Context context) {
        super(context);
    }

    public FBLabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackground(drawable);
    }

    private void init() {
        dgProcessing = getResources().getDrawable(R.drawable.bg_status);
        dgProcessing.setColorFilter(Color.parseColor("#00a651"), PorterDuff.Mode.MULTIPLY);
        dbPending = getResources().getDrawable(R.drawable.bg_status);
        dbPending.setColorFilter(Color.parseColor("#d3be44"), PorterDuff.Mode.MULTIPLY);
        dgQuotation = getResources().getDrawable(R.drawable.bg_status);
        dgQuotation.setColorFilter(Color.parseColor("#e69623"), PorterDuff.Mode.MULTIPLY);
    }

    public void setStatus(String status, String value) {
        setTextColor(Color.WHITE);
        // Matching ignores case; a status outside these three keeps whatever background the view
        // already had, while the text colour and text still change.
        if (status.equalsIgnoreCase("processing")) {
            setBackgroundResource(R.drawable.bg_feedback_status_waiting);
        } else if (status.equalsIgnoreCase("cancel")) {
            setBackgroundResource(R.drawable.bg_feedback_status_delete);
        } else if (status.equalsIgnoreCase("finish")) {
            setBackgroundResource(R.drawable.bg_feedback_status_done);
        }
        setText(value.toUpperCase());
    }

    public void setStatus(String status, String value, String color) {
        // A null or empty colour leaves the label untouched, including its text.
        if (TextUtils.isEmpty(color)) {
            return;
        }

        setTextColor(Color.WHITE);
        setBackground(null);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_status);
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        // MULTIPLY keeps the bitmap's shape and shading while colouring it; the colour must be a
        // string Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

        setBackground(drawable);
        setText(value.toUpperCase());
    }

    public void setServiceStatus(String status, String value, String color, String textColor) {

        // Text colour falls back to white when none is given; the background colour is not checked
        // here and must be parseable.
        if (TextUtils.isEmpty(textColor)) {
            setTextColor(Color.WHITE);
        } else  {
            setTextColor(Color.parseColor(textColor));
        }
        setBackground(null);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_status);
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);

        setBackground(drawable);
        setText(value.toUpperCase());
    }
}
