// Plain stand-in for MPAndroidChart's chart description (a renderer, not rebuilt): never drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
