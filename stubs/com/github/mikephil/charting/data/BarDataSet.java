/*
 * Stand-in for MPAndroidChart 2.x's BarDataSet (com.github.mikephil.charting.data),
 * which is not served.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** 柱子间距，占柱宽的百分比 */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }
}
