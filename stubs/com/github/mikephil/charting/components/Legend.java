// Stand-in for MPAndroidChart 2.x's Legend (com.github.PhilJay:MPAndroidChart v2.2.x, not served):
// the colour key of the data sets, drawn under the chart while enabled.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
