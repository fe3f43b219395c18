// Stand-in for MPAndroidChart's Description: the chart's caption. It holds no text here, so it
// only matters whether it is shown.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
