/*
 * Stand-in for MPAndroidChart 2.x's PieData (com.github.mikephil.charting.data), which is not
 * served: the slice labels and the one PieDataSet.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }
}
