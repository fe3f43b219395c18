/*
 * Works out state colours and description layouts from a few setters, then measures and draws
 * them. Both onMeasure and onDraw rebuild the StateItem list from the current fields and lay each
 * description out with the same helper, so height and drawing agree. The width is split into equal
 * cells, one per state, and each circle is centred in its cell.
 */
package vn.com.renvaro.customer.ui.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered state circles joined by a line, each with its description under it. States up
 * to the current one are drawn in the done colour, the rest in the pending colour.
 */
public class StateProgressBar extends View {
    private static final int DONE_COLOR = 0xFF2E7D32;
    private static final int PENDING_COLOR = 0xFFBDBDBD;
    private static final int NUMBER_COLOR = 0xFFFFFFFF;

    /**
     * The number of circles; with 0 nothing is drawn and every cell is 0 wide.
     */
    private int maxStateNumber;
    /**
     * States numbered up to and including this one count as done, so 0 marks none done.
     */
    private int currentStateNumber;
    private final List<String> descriptions = new ArrayList<>();
    private boolean justifyMultilineDescription;
    private float descriptionSizePx;
    private Typeface descriptionTypeface;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both are fixed in dp at construction and do not change afterwards.
     */
    private final float radius;
    private final float spacing;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(12);
        spacing = dp(6);
        descriptionSizePx = sp(12);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * The state count changes the cell width, and with it the description wrapping and height, so
     * a new layout pass is needed.
     */
    public void setMaxStateNumber(int maxStateNumber) {
        this.maxStateNumber = maxStateNumber;
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(int currentStateNumber) {
        this.currentStateNumber = currentStateNumber;
        // Only colours depend on the current state, so a redraw is enough and no new layout is
        // requested.
        invalidate();
    }

    public void setStateDescriptionData(List<String> data) {
        descriptions.clear();
        // The list is copied, so later changes to the caller's list do not show until this is
        // called again.
        descriptions.addAll(data);
        requestLayout();
        invalidate();
    }

    /** With true a long description wraps onto several centred lines, else it stays on one. */
    public void setJustifyMultilineDescription(boolean justify) {
        justifyMultilineDescription = justify;
        requestLayout();
        invalidate();
    }

    /** The description text size in sp. */
    public void setStateDescriptionSize(float size) {
        descriptionSizePx = sp(size);
        requestLayout();
        invalidate();
    }

    public void setStateDescriptionTypeface(Typeface typeface) {
        descriptionTypeface = typeface;
        requestLayout();
        invalidate();
    }

    /** The states to draw, numbered from 1. */
    private List<StateItem> getStateItems() {
        List<StateItem> items = new ArrayList<>();
        for (int i = 1; i <= maxStateNumber; i++) {
            // With 4 states and current 2, states 1 and 2 get the done colour and states 3 and 4
            // the pending one.
            int color = i <= currentStateNumber ? DONE_COLOR : PENDING_COLOR;
            StateItemNumber number = StateItemNumber.builder().number(i).color(color).size(radius).build();
            // A state without a matching description gets empty text, so a short list is allowed.
            String text = i - 1 < descriptions.size() ? descriptions.get(i - 1) : "";
            StateItemDescription description = StateItemDescription.builder().text(text)
                    .color(i == currentStateNumber ? DONE_COLOR : 0xFF757575).size(descriptionSizePx).build();
            items.add(new StateItem(number, description, i == currentStateNumber));
        }
        return items;
    }

    private StaticLayout descriptionLayout(StateItemDescription description, int width) {
        // textPaint is shared with the number drawing in onDraw, so typeface, size and colour are
        // set again on every call.
        textPaint.setTypeface(descriptionTypeface);
        textPaint.setTextSize(description.getSize());
        textPaint.setColor(description.getColor());
        CharSequence text = description.getText();
        if (!justifyMultilineDescription) {
            // On one line, newlines become spaces and the width grows to the full text width, so
            // the StaticLayout never wraps; the text may then reach past its cell.
            text = text.toString().replace('\n', ' ');
            width = Math.max(width, (int) Math.ceil(textPaint.measureText(text.toString())));
        }
        // The width is kept at least 1 for a zero-width cell, such as before the view has a width
        // or when there are no states.
        return new StaticLayout(text, textPaint, Math.max(width, 1), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    private int cellWidth(int viewWidth) {
        // Integer division: 1000 px wide with 20 px padding on each side and 4 states gives 240 px
        // per cell.
        return maxStateNumber > 0 ? (viewWidth - getPaddingLeft() - getPaddingRight()) / maxStateNumber : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int textHeight = 0;
        int cell = cellWidth(width);
        for (StateItem item : getStateItems()) {
            textHeight = Math.max(textHeight, descriptionLayout(item.getDescription(), cell).getHeight());
        }
        // The height is the top padding, the circle diameter, the gap, the tallest description and
        // the bottom padding.
        int height = (int) (getPaddingTop() + 2 * radius + spacing + textHeight + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<StateItem> items = getStateItems();
        int cell = cellWidth(getWidth());
        float cy = getPaddingTop() + radius;
        circlePaint.setStrokeWidth(dp(2));
        // Each segment runs from the edge of one circle to the edge of the next and takes the
        // later state's colour, so the segment leading into a done state is drawn done. With a 240
        // px cell and a 36 px radius, the first segment runs from 156 to 324.
        for (int i = 0; i < items.size() - 1; i++) {
            float x1 = getPaddingLeft() + cell * (i + 0.5f) + radius;
            float x2 = getPaddingLeft() + cell * (i + 1.5f) - radius;
            circlePaint.setColor(items.get(i + 1).getNumber().getColor());
            canvas.drawLine(x1, cy, x2, cy, circlePaint);
        }
        for (int i = 0; i < items.size(); i++) {
            StateItem item = items.get(i);
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            circlePaint.setColor(item.getNumber().getColor());
            canvas.drawCircle(cx, cy, item.getNumber().getSize(), circlePaint);

            // The current state's number is drawn bold.
            textPaint.setTypeface(item.isCurrentState() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setTextSize(radius);
            textPaint.setColor(NUMBER_COLOR);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of descent plus ascent centres the digits vertically on cy.
            canvas.drawText(String.valueOf(item.getNumber().getNumber()), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            // The shared paint goes back to left alignment before descriptionLayout uses it again.
            textPaint.setTextAlign(Paint.Align.LEFT);

            StaticLayout layout = descriptionLayout(item.getDescription(), cell);
            canvas.save();
            // Centring on the layout's own width keeps an unwrapped line, wider than its cell,
            // centred under the circle.
            canvas.translate(cx - layout.getWidth() / 2f, cy + radius + spacing);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
