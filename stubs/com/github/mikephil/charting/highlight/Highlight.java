/*
 * Stand-in for MPAndroidChart 2.x's Highlight (com.github.mikephil.charting.highlight),
 * which is not served: the type of Chart.highlightValues' argument (the app passes null)
 * and of MarkerView.refreshContent's.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
