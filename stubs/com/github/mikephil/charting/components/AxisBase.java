// Stand-in for MPAndroidChart 2.x's AxisBase (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): whether an axis draws its labels, and its axis line width (dp).
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawLabels = true;
    private float axisLineWidth = 1f;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * Kept in dp here and converted only when drawn; the library converts it to pixels in this
     * setter, so its getter returns pixels.
     */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }
}
