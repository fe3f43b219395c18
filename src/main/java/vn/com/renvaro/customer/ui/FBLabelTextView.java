/*
 * Shows a status label as white (or caller-colored) uppercase text on a pill background. setStatus
 * picks one of three fixed backgrounds by status keyword. The setServiceStatus overloads instead
 * tint the bg_status bitmap with a caller-supplied color using MULTIPLY, so the pill's light
 * pixels take on that color.
 */
package vn.com.renvaro.customer.ui;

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

    Drawable dbPending, dgQuotation, dgProcessing;
    /**
     * Field initializers run after super() and before the constructor body, so this is ready when
     * the attribute constructor calls setBackground; the one-argument constructor never applies
     * it.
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
        // MULTIPLY keeps the shape's alpha and darkens its colors toward the given color, so a
        // white pill becomes, e.g., solid #00a651 green.
        dgProcessing.setColorFilter(Color.parseColor("#00a651"), PorterDuff.Mode.MULTIPLY);

        dbPending = getResources().getDrawable(R.drawable.bg_status);
        dbPending.setColorFilter(Color.parseColor("#d3be44"), PorterDuff.Mode.MULTIPLY);

        dgQuotation = getResources().getDrawable(R.drawable.bg_status);
        dgQuotation.setColorFilter(Color.parseColor("#e69623"), PorterDuff.Mode.MULTIPLY);
    }

    public void setStatus(String status, String text) {
        setTextColor(Color.WHITE);
        // Matching ignores case; a null status throws, and an unmatched status keeps the previous
        // background while the text still updates.
        if (status.equalsIgnoreCase("processing")) {
            setBackgroundResource(R.drawable.bg_feedback_status_waiting);
        } else if (status.equalsIgnoreCase("cancel")) {
            setBackgroundResource(R.drawable.bg_feedback_status_delete);
        } else if (status.equalsIgnoreCase("finish")) {
            setBackgroundResource(R.drawable.bg_feedback_status_done);
        }
        setText(text.toUpperCase());
    }

    public void setServiceStatus(String input, String val, String color) {
        setTextColor(Color.WHITE);
        setBackground(null);
        // Decoding a fresh bitmap into a new BitmapDrawable gives this view its own drawable, so
        // the filter applies to this instance only.
        Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.bg_status);
        Drawable drawable_gQuo = new BitmapDrawable(getResources(), resource);

        // Color.parseColor throws IllegalArgumentException for a null or malformed string such as
        // "green1".
        drawable_gQuo.setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
        setBackground(drawable_gQuo);
        setText(val.toUpperCase());
    }


    public void setServiceStatus(String input, String val, String backgroundColor, String textColor) {
        // An empty or null textColor falls back to white.
        if (TextUtils.isEmpty(textColor))
            setTextColor(Color.WHITE);
        else setTextColor(Color.parseColor(textColor));

        setBackground(null);
        Bitmap resource = BitmapFactory.decodeResource(getResources(), R.drawable.bg_status);
        Drawable drawable_gQuo = new BitmapDrawable(getResources(), resource);
        // The background was cleared above, so a null backgroundColor leaves the label with no
        // background at all.
        if (backgroundColor != null) {
            drawable_gQuo.setColorFilter(Color.parseColor(backgroundColor), PorterDuff.Mode.MULTIPLY);
            setBackground(drawable_gQuo);
        }
        // A null val leaves the previous text in place.
        if (val != null)
            setText(val.toUpperCase());
    }
}
