// Stand-in for MPAndroidChart's YAxis: the chart draws no right-hand axis, so there is nothing to turn off.
package com.github.mikephil.charting.components;

public class YAxis {

    public void setEnabled(boolean enabled) {
    }
}
