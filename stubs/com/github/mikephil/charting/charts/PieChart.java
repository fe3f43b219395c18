// Stand-in for MPAndroidChart's PieChart: draws its slices clockwise from twelve o'clock, each in
// its data set color with its formatted value, and a tap on a slice selects that slice's entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private static final float HOLE_RATIO = 0.5f;
    private boolean drawHole = true;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pie is never turned by touch here, so there is nothing to switch off. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        // Redraws the chart at once, where MPAndroidChart's setter only stores the flag and the
        // chart changes on the next invalidate().
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        PieDataSet set = mData.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
            labels.add(set.getEntryForIndex(i).getLabel());
        }
    }

    private float radius(RectF content, PieDataSet set) {
        return Math.min(content.width(), content.height()) / 2f - dp(set.getSelectionShift());
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float radius = radius(content, set);
        float total = total(set);
        if (radius <= 0 || total <= 0) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        float shift = dp(set.getSelectionShift());
        float start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(0f, set.getEntryForIndex(i).getY()) / total * 360f;
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            if (i == mSelectedIndex) {
                double mid = Math.toRadians(start + sweep / 2f);
                oval.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            // The gap is painted as a white outline over each slice, so it shows white on any
            // background, while MPAndroidChart leaves the gap between slices unpainted.
            if (set.getSliceSpace() > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(set.getSliceSpace()));
                mPaint.setColor(Color.WHITE);
                canvas.drawArc(oval, start, sweep, true, mPaint);
            }
            start += sweep;
        }
        // Only a plain white hole is drawn, without the translucent ring that MPAndroidChart draws
        // around the hole by default.
        if (drawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * HOLE_RATIO, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTypeface(set.getValueTypeface());
        mPaint.setColor(set.getValueTextColor());
        float textRadius = drawHole ? radius * (1f + HOLE_RATIO) / 2f : radius * 0.6f;
        start = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.max(0f, entry.getY()) / total * 360f;
            double mid = Math.toRadians(start + sweep / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(set.getFormattedValue(entry), x, y, mPaint);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + mPaint.getTextSize(), mPaint);
            }
            start += sweep;
        }
    }

    @Override
    protected int entryIndexAt(RectF content, float x, float y) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float radius = radius(content, set);
        float total = total(set);
        if (radius <= 0 || total <= 0) {
            return -1;
        }
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius + dp(set.getSelectionShift()) || (drawHole && distance < radius * HOLE_RATIO)) {
            return -1;
        }
        // Degrees clockwise from twelve o'clock, where the first slice starts.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += Math.max(0f, set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }
}
