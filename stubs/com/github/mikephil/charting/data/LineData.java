/*
 * Stand-in for MPAndroidChart 2.x's LineData (com.github.mikephil.charting.data),
 * which is not served.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends BarLineScatterCandleBubbleData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
