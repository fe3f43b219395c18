/*
 * Five-star rating control inflated from customer_item_star_rating. Each star carries its
 * zero-based index as a string tag. A click parses that tag and stores it in valueRating. It then
 * selects the stars up to and including that one through setValue, and notifies the listener if
 * one is set.
 */
package vn.com.renvaro.jv.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import vn.com.renvaro.jv.LogUtils;
import vn.com.renvaro.jv.R;
import vn.com.renvaro.jv.ViewHelper;

public class KZRatingView extends FrameLayout {
    View[] starView = new View[5];
    int valueRating;
    OnKzRatingChanged _litener;

    public void setOnRatingChanged(OnKzRatingChanged itemFunction) {
        this._litener = itemFunction;
    }

    public KZRatingView(@NonNull Context context) {
        super(context);
        init();
    }

    public KZRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = ViewHelper.getViewFromLayoutResId(getContext(), R.layout.customer_item_star_rating);
        addView(view);
        starView[0] = view.findViewById(R.id.ivStart1);
        starView[1] = view.findViewById(R.id.ivStart2);
        starView[2] = view.findViewById(R.id.ivStart3);
        starView[3] = view.findViewById(R.id.ivStart4);
        starView[4] = view.findViewById(R.id.ivStart5);
        for (int i = 0; i < starView.length; i++) {
            View v = starView[i];
            // Tags run "0" to "4", so reported ratings are zero-based, not 1 to 5.
            v.setTag("" + i);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.error(view.getTag().toString() + "");
                    // A parse failure or an exception thrown by the listener is caught and
                    // dropped, so it does not propagate out of the click handler.
                    try {
                        valueRating = (Integer.parseInt(view.getTag().toString()));
                        setValue(valueRating);

                        if (KZRatingView.this._litener != null) {
                            KZRatingView.this._litener.onRatingChanged(valueRating);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Marks star i selected when i <= value; e.g. value 2 selects the first three stars. It does
     * not update valueRating, so getValue reflects only the last click; a negative value clears
     * every star and 4 or more selects all five.
     */
    public void setValue(int value) {
        for (int i = 0; i < starView.length; i++) {
            View v = starView[i];
            v.setSelected(true);
            if (i > value) {
                v.setSelected(false);
            }
        }
    }

    public int getValue() {
        return valueRating;
    }

    public interface OnKzRatingChanged {
        void onRatingChanged(int value);
    }
}
