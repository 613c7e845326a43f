/*
 * Stand-in for MPAndroidChart 2.x's YAxis (com.github.mikephil.charting.components),
 * which is not served: keeps the axis settings.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mAxisMaximum = Float.NaN;

    public void setAxisMaxValue(float max) {
        mAxisMaximum = max;
    }
}
