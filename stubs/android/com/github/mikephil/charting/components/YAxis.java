// Stand-in for MPAndroidChart's YAxis: whether the chart draws this side's axis line.
package com.github.mikephil.charting.components;

public class YAxis {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
