// Stand-in for MPAndroidChart 2.x's BarDataSet (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): the bars' entries with their colours, value-label style and bar spacing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private float valueTextSize = 9f;
    private int valueTextColor = 0xFF000000;
    private float barSpace = 0.15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<BarEntry>();
        this.label = label;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    /** In dp, clamped to 6..24 like the library. */
    public void setValueTextSize(float size) {
        valueTextSize = Math.max(6f, Math.min(24f, size));
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /** Percent of each bar's slot left empty. */
    public void setBarSpacePercent(float percent) {
        // The percent is clamped to 0..100 before dividing by 100 here. MPAndroidChart 2.x stores
        // percent / 100 unclamped.
        barSpace = Math.max(0f, Math.min(100f, percent)) / 100f;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public int getValueTextColor() {
        return valueTextColor;
    }

    @Override
    public float getBarSpace() {
        return barSpace;
    }
}
