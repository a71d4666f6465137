// Stand-in for MPAndroidChart 2.x's ColorTemplate (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): a predefined palette of bar colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {
            0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB
    };
}
