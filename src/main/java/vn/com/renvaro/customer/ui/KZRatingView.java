/*
 * Implements a five-star rating control inflated from a layout. Each star is tagged with its index
 * 0 to 4. Clicking a star stores that index, selects every star up to and including it, and
 * notifies the listener. setValue only changes which stars are selected, so getValue reports the
 * last clicked index, or 0 if no star was clicked.
 */
package vn.com.renvaro.customer.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import vn.com.renvaro.customer.LogUtils;
import vn.com.renvaro.customer.ViewHelper;
import vn.com.renvaro.jv.R;

public class KZRatingView extends FrameLayout {

    /**
     * Receives the 0-based index of the clicked star, e.g. 2 for the third star.
     */
    public interface OnKzRatingChanged {
        void onRatingChanged(int rating);
    }

    /**
     * 0-based index of the last clicked star; it starts at 0, which is indistinguishable from a
     * click on the first star.
     */
    int valueRating;
    OnKzRatingChanged _litener;

    public KZRatingView(@NonNull Context context) {
        super(context);
        init();
    }

    View[] starView = new View[5];

    public KZRatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnRatingChanged(OnKzRatingChanged litener) {
        _litener = litener;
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
            View _v = starView[i];
            // The tag holds the index as a string so the shared click handler can recover which
            // star was pressed.
            _v.setTag(i + "");
            _v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.error(view.getTag().toString() + "");
                    try {
                        // If the tag does not parse, the exception is swallowed, so neither the
                        // stars, the stored rating nor the listener change.
                        valueRating = Integer.parseInt(view.getTag().toString());
                        setValue(valueRating);
                        if (_litener != null)
                            _litener.onRatingChanged(valueRating);
                    } catch (Exception ex) {
                        // tag is not a number; keep the current rating
                    }

                }
            });

        }
    }

    /**
     * Selects stars 0 through val. For val 2, stars 0, 1 and 2 are selected and 3 and 4 are
     * cleared; a negative val clears all, and 4 or more selects all.
     */
    public void setValue(int val) {
        for (int i = 0; i < starView.length; i++) {
            View v = starView[i];
            v.setSelected(true);
            if (i > val)
                v.setSelected(false);
        }
    }

    public int getValue() {
        return valueRating;
    }
}
