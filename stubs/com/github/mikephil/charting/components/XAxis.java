/*
 * Stand-in for MPAndroidChart 2.x's XAxis (com.github.mikephil.charting.components),
 * which is not served: keeps the axis settings.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
