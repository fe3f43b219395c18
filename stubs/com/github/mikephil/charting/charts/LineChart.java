// Stand-in for MPAndroidChart's LineChart: draws each data set as a line over the whole x range,
// with the y range and x labels at the side, and a tap selects the entry of the first data set
// nearest to it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** This chart always shows every entry at one scale, so there is nothing to drag. */
    public void setDragEnabled(boolean enabled) {
    }

    /** This chart always shows every entry at one scale, so there is nothing to zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This chart always shows every entry at one scale, so there is nothing to scale. */
    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            if (set.getLabel() != null) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
    }

    /** minX, maxX, minY, maxY of all entries; y always takes in 0, and an empty range widens by 1. */
    private float[] ranges() {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, 0f, -Float.MAX_VALUE};
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        if (r[0] > r[1]) {
            r[0] = 0f;
            r[1] = 0f;
        }
        if (r[1] <= r[0]) r[1] = r[0] + 1f;
        if (r[3] <= r[2]) r[3] = r[2] + 1f;
        return r;
    }

    private String yLabel(float value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** The plot area inside the content, clear of the y labels and the row of x labels. */
    private RectF plotRect(RectF content, float[] r) {
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTypeface(null);
        float yLabels = Math.max(mPaint.measureText(yLabel(r[2])), mPaint.measureText(yLabel(r[3]))) + dp(6);
        float xLabels = mXAxis.isEnabled() ? mPaint.getTextSize() * 1.6f : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        return new RectF(content.left + yLabels, content.top + dp(8) + (bottom ? 0f : xLabels),
                content.right - dp(8), content.bottom - dp(4) - (bottom ? xLabels : 0f));
    }

    private float px(RectF plot, float[] r, float x) {
        return plot.left + (x - r[0]) / (r[1] - r[0]) * plot.width();
    }

    private float py(RectF plot, float[] r, float y) {
        return plot.bottom - (y - r[2]) / (r[3] - r[2]) * plot.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float[] r = ranges();
        RectF plot = plotRect(content, r);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        // Axes and the y range.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(yLabel(r[3]), plot.left - dp(3), plot.top + mPaint.getTextSize() / 2f, mPaint);
        canvas.drawText(yLabel(r[2]), plot.left - dp(3), plot.bottom, mPaint);
        // X labels at the first data set's entries, leaving out those that would overlap.
        if (mXAxis.isEnabled() && mData.getDataSetCount() > 0) {
            LineDataSet first = mData.getDataSetByIndex(0);
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float baseline = bottom ? plot.bottom + mPaint.getTextSize() * 1.3f : plot.top - mPaint.getTextSize() * 0.4f;
            float lastRight = -Float.MAX_VALUE;
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < first.getEntryCount(); i++) {
                float x = first.getEntryForIndex(i).getX();
                String label = mXAxis.getFormattedLabel(x);
                float half = mPaint.measureText(label) / 2f;
                float at = px(plot, r, x);
                if (at - half > lastRight + dp(4)) {
                    canvas.drawText(label, at, baseline, mPaint);
                    lastRight = at + half;
                }
            }
        }
        // The lines, their circles and values.
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(plot, r, e.getX()), py(plot, r, e.getY()));
                else path.lineTo(px(plot, r, e.getX()), py(plot, r, e.getY()));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(plot, r, e.getX());
                float y = py(plot, r, e.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawCircle(x, y, dp(3), mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTypeface(set.getValueTypeface());
                    canvas.drawText(set.getFormattedValue(e), x, y - dp(5), mPaint);
                }
            }
        }
        // The selected entry is marked by a vertical line.
        if (mSelectedIndex >= 0 && mData.getDataSetCount() > 0) {
            float x = px(plot, r, mData.getDataSetByIndex(0).getEntryForIndex(mSelectedIndex).getX());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
        }
    }

    @Override
    protected int entryIndexAt(RectF content, float x, float y) {
        if (mData.getDataSetCount() == 0) {
            return -1;
        }
        float[] r = ranges();
        RectF plot = plotRect(content, r);
        if (x < plot.left - dp(8) || x > plot.right + dp(8) || y < plot.top || y > plot.bottom) {
            return -1;
        }
        LineDataSet set = mData.getDataSetByIndex(0);
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float distance = Math.abs(px(plot, r, set.getEntryForIndex(i).getX()) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
