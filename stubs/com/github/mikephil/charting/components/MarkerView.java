/*
 * Stand-in for MPAndroidChart 2.x's MarkerView (com.github.mikephil.charting.components),
 * which is not served: the layout a chart pops up over a selected value. Charts here are not
 * drawn or touched, so the marker is only inflated and kept; subclasses fill in the same
 * methods as with the original.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** 选中的值变化时刷新内容 */
    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset(float xpos);

    public abstract int getYOffset(float ypos);
}
