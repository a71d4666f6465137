// Stand-in for MPAndroidChart 2.x's ComponentBase (com.github.PhilJay:MPAndroidChart v2.2.x, not
// served): a chart part (legend, axis) that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
