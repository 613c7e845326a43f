/*
 * Sets up the screen for choosing a report to analyse. onCreate inflates the layout, then
 * inintView looks up the list, the commit button, the back button and the title, and sets the
 * title text. Only the back button gets the activity as its listener, and onClick finishes the
 * activity for that id.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.areaAppClient.R;

/**
 * 选择分析报告
 *
 */

public class MedicalExaminationReportAnalyze extends ActivitySupport implements  View.OnClickListener {
    private PullToRefreshListView listView;
    private Button commitBt;
    private ImageButton backImgBt;
    private TextView titleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_examination_analyze_activity);
        inintView();
    }
    private void inintView(){
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        commitBt = (Button) findViewById(R.id.commitBt);
        backImgBt = (ImageButton) findViewById(R.id.backImg);
        titleTv= (TextView) findViewById(R.id.title);
        titleTv.setText("选择分析报告");
        backImgBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id reaching this listener is ignored by the default case.
        switch (v.getId()){
            case R.id.backImg:
                finish();
                break;
            default:
                break;
        }
    }
}
