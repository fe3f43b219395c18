// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and how they are spaced and shifted.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace = 0f;
    private float selectionShift = 12f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Width in dp of the gap drawn between slices. */
    public void setSliceSpace(float space) {
        sliceSpace = Math.max(0f, space);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** How far in dp the selected slice is pushed outward. */
    public void setSelectionShift(float shift) {
        selectionShift = Math.max(0f, shift);
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** The entries here carry no icons, so there is nothing this offset could move. */
    public void setIconsOffset(MPPointF offset) {
    }
}
