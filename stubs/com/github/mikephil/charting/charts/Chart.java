// Stand-in for MPAndroidChart's chart base: a plain view that holds the chart data, draws a
// legend column, and on a tap picks the entry under the finger and tells the selection listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    /** Index in the first data set of the entry the last tap selected, or -1. */
    protected int mSelectedIndex = -1;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mSelectedIndex = -1;
        invalidate();
    }

    /** The description holds no text here, so nothing is drawn for it. */
    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Markers are views laid over a selected entry; none can be set here, so none is drawn. */
    public void setDrawMarkers(boolean enabled) {
    }

    /** The colors and labels the legend lists. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    /** Draws the data inside the content area. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Index in the first data set of the entry at a point of the view, or -1. */
    protected abstract int entryIndexAt(RectF content, float x, float y);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The area left for the data once the padding and an outside legend are taken off. */
    protected RectF contentRect() {
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mData != null && mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float used = legendColumnWidth(content) + dp(mLegend.getXOffset());
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
                content.left += used;
            } else {
                content.right -= used;
            }
        }
        return content;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
        drawChart(canvas, contentRect());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            select(entryIndexAt(contentRect(), event.getX(), event.getY()));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int index) {
        mSelectedIndex = index;
        invalidate();
        if (mSelectionListener == null) {
            return;
        }
        if (index < 0) {
            mSelectionListener.onNothingSelected();
        } else {
            Entry entry = mData.getDataSetByIndex(0).getEntryForIndex(index);
            mSelectionListener.onValueSelected(entry, new Highlight(index, entry.getY(), 0));
        }
    }

    private void prepareLegendPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTypeface(null);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
    }

    /** At most half of the area, and no wider than the longest label needs. */
    private float legendColumnWidth(RectF area) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        if (labels.isEmpty()) {
            return 0f;
        }
        prepareLegendPaint();
        float widest = 0f;
        for (String label : labels) {
            widest = Math.max(widest, mPaint.measureText(label == null ? "" : label));
        }
        float form = mPaint.getTextSize();
        return Math.min(area.width() / 2f, form + dp(4) + widest);
    }

    private void drawLegend(Canvas canvas) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float column = legendColumnWidth(area);
        prepareLegendPaint();
        float form = mPaint.getTextSize();
        float textWidth = column - form - dp(4);
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                ? area.left + dp(mLegend.getXOffset())
                : area.right - dp(mLegend.getXOffset()) - column;
        float y = area.top + dp(mLegend.getYOffset());
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, mPaint);
            mPaint.setColor(Color.BLACK);
            for (String line : wrap(labels.get(i) == null ? "" : labels.get(i), textWidth)) {
                canvas.drawText(line, x + form + dp(4), y - metrics.ascent, mPaint);
                y += lineHeight;
            }
            y += dp(2);
        }
    }

    /** The label as one line, or broken at spaces into lines of the given width with word wrap. */
    private List<String> wrap(String text, float width) {
        List<String> lines = new ArrayList<>();
        if (!mLegend.isWordWrapEnabled() || width <= 0) {
            lines.add(text);
            return lines;
        }
        String rest = text.trim();
        while (!rest.isEmpty()) {
            int count = Math.max(1, mPaint.breakText(rest, true, width, null));
            if (count < rest.length()) {
                int space = rest.lastIndexOf(' ', count);
                if (space > 0) count = space;
            }
            lines.add(rest.substring(0, count).trim());
            rest = rest.substring(count).trim();
        }
        if (lines.isEmpty()) lines.add("");
        return lines;
    }
}
