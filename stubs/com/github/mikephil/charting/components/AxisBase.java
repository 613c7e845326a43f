/*
 * Stand-in for MPAndroidChart 2.x's AxisBase (com.github.mikephil.charting.components),
 * which is not served: the axis line settings shared by XAxis and YAxis.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private int mAxisLineColor;
    private float mAxisLineWidth = 1f;

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }
}
