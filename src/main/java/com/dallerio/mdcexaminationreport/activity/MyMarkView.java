package com.dallerio.mdcexaminationreport.activity;

import android.content.Context;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 折线图上选中点的提示框：显示该点的值
 */
public class MyMarkView extends MarkerView {

    private TextView content;

    public MyMarkView(Context context) {
        super(context, R.layout.my_mark_view_content);
        content = (TextView) findViewById(R.id.mark_view_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        content.setText("" + e.getVal());
    }

    @Override
    public int getXOffset(float xpos) {
        // 提示框水平居中于该点
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // 提示框在该点上方
        return -getHeight();
    }
}
