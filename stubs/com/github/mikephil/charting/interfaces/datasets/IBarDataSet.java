// Stand-in for MPAndroidChart 2.x's IBarDataSet (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): what a BarChart reads from a bar data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the bar at an entry index (the colours repeat). */
    int getColor(int index);

    /** Text size of the value labels, in dp. */
    float getValueTextSize();

    int getValueTextColor();

    /** Share of a bar's slot left empty, 0..1. */
    float getBarSpace();
}
