// Stand-in for StateProgressBar: a row of numbered steps, those up to the current one filled,
// each with its description below it.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StateProgressBar extends LinearLayout {
    private static final int DONE_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int TODO_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);
    private int maxStateNumber;
    private int currentStateNumber;
    private final List<String> descriptions = new ArrayList<>();
    private boolean justifyMultiline;
    private float descriptionSize = 14f;
    private Typeface descriptionTypeface;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Takes a plain int, clamped at zero, and setCurrentStateNumber takes a plain int too; the
     * library takes its StateNumber enum for both, which stops at five steps.
     */
    public void setMaxStateNumber(int number) {
        maxStateNumber = Math.max(0, number);
        showStates();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    /** Steps 1 to this number are filled. */
    public void setCurrentStateNumber(int number) {
        currentStateNumber = number;
        showStates();
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    /** Description i belongs to step i + 1. */
    public void setStateDescriptionData(List<String> data) {
        descriptions.clear();
        if (data != null) descriptions.addAll(data);
        showStates();
    }

    /** Centers every line of a description under its step, not only the first. */
    public void setJustifyMultilineDescription(boolean justify) {
        justifyMultiline = justify;
        showStates();
    }

    /** Size in sp. */
    public void setStateDescriptionSize(float size) {
        descriptionSize = size;
        showStates();
    }

    public void setStateDescriptionTypeface(Typeface typeface) {
        descriptionTypeface = typeface;
        showStates();
    }

    private void showStates() {
        removeAllViews();
        for (int i = 0; i < maxStateNumber; i++) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new StepView(getContext(), i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView description = new TextView(getContext());
            description.setText(i < descriptions.size() ? descriptions.get(i) : "");
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionSize);
            if (descriptionTypeface != null) description.setTypeface(descriptionTypeface);
            description.setTextColor(i < currentStateNumber ? DONE_COLOR : Color.DKGRAY);
            description.setGravity(justifyMultiline ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            cell.addView(description, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /** One numbered circle, joined by lines to its neighbours. */
    private class StepView extends View {
        private final int index;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        StepView(Context context, int index) {
            super(context);
            this.index = index;
        }

        private float dp(float value) {
            return value * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize((int) dp(32), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = dp(12);
            paint.setStrokeWidth(dp(3));
            if (index > 0) {
                paint.setColor(index < currentStateNumber ? DONE_COLOR : TODO_COLOR);
                canvas.drawLine(0, cy, cx, cy, paint);
            }
            if (index < maxStateNumber - 1) {
                paint.setColor(index + 1 < currentStateNumber ? DONE_COLOR : TODO_COLOR);
                canvas.drawLine(cx, cy, getWidth(), cy, paint);
            }
            paint.setColor(index < currentStateNumber ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(index + 1), cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }
}
