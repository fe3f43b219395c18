// Stand-in for MPAndroidChart's value formatter: turns an entry's value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry);
}
