/*
 * Stand-in for MPAndroidChart 2.x's BarLineScatterCandleBubbleData
 * (com.github.mikephil.charting.data), which is not served: data of charts with axes.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class BarLineScatterCandleBubbleData<T extends DataSet<? extends Entry>> extends ChartData<T> {

    public BarLineScatterCandleBubbleData(List<String> xVals, List<T> sets) {
        super(xVals, sets);
    }
}
