/*
 * Stand-in for MPAndroidChart 2.x's BarData (com.github.mikephil.charting.data),
 * which is not served.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends BarLineScatterCandleBubbleData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
