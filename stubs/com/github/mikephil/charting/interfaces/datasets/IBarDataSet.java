// Plain stand-in for MPAndroidChart's bar data set interface (a renderer, not rebuilt).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the entry at index; the colours repeat. */
    int getColor(int index);
}
