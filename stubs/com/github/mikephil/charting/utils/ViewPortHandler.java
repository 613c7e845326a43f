/*
 * Stand-in for MPAndroidChart 2.x's ViewPortHandler (com.github.mikephil.charting.utils),
 * which is not served: the type passed to ValueFormatter.getFormattedValue.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
