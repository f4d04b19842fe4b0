// Plain stand-in for MPAndroidChart's y axis (a renderer, not rebuilt): stores the top of the axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float axisMaximum = Float.NaN;
    private boolean drawLimitLinesBehindData = false;

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** NaN until set. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setDrawLimitLinesBehindData(boolean behind) {
        drawLimitLinesBehindData = behind;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }
}
