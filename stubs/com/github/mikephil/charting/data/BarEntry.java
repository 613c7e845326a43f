/*
 * Stand-in for MPAndroidChart 2.x's BarEntry (com.github.mikephil.charting.data),
 * which is not served.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
