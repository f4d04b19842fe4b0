// Plain stand-in for MPAndroidChart's x axis (a renderer, not rebuilt).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
