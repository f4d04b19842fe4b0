// Plain stand-in for MPAndroidChart's legend (a renderer, not rebuilt): never drawn.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
