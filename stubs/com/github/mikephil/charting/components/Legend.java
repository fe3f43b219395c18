// Stand-in for MPAndroidChart's Legend: the list of colored labels beside a chart. It is drawn as
// one row per entry, in a column at the left or right side of the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /** The shape of the color mark before each label; DEFAULT is a square. */
    public enum LegendForm {DEFAULT}

    public enum LegendHorizontalAlignment {LEFT, RIGHT}

    public enum LegendOrientation {VERTICAL}

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private boolean wordWrap;
    private boolean drawInside;

    /** The square is the only form here. */
    public void setForm(LegendForm form) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /** The legend is always a column here. */
    public void setOrientation(LegendOrientation orientation) {
    }

    /** With word wrap a long label breaks onto more lines instead of running past its column. */
    public void setWordWrapEnabled(boolean enabled) {
        wordWrap = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrap;
    }

    /** Inside, the legend is drawn over the chart; outside, the chart keeps clear of it. */
    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}
