/*
 * Stand-in for MPAndroidChart 2.x's Legend (com.github.mikephil.charting.components),
 * which is not served: keeps the legend settings.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    public enum LegendForm {
        CIRCLE
    }

    private LegendPosition mPosition;
    private LegendForm mShape;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace;
    private float mFormSize = 8f;
    private int mTextColor;
    private float mTextSize = 10f;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
