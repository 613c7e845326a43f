/*
 * Shows the medical examination report menu and routes taps from it. onCreate inflates the layout
 * before inintView looks up the header and the two menu rows, so the lookups find the inflated
 * views. The activity itself is the click listener for all three. onClick switches on the view id:
 * the header text finishes the activity, and each row shows a message through Utils.show and then
 * starts the query or analysis activity.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.util.Utils;

/**
 * 体检报告主页
 *
 */
public class MedicalExaminationReport extends ActivitySupport implements View.OnClickListener {
    private ImageButton backImageBt;
    private TextView closeTv;
    private TextView titleTv;
    private RelativeLayout report_QueryRL,report_AnalyzeRL;//体检报告查询、检报告分析
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_examination_report_activity);
        inintView();
    }
    private void inintView(){
        backImageBt = (ImageButton) findViewById(R.id.backImg);
        closeTv= (TextView) findViewById(R.id.function_textview);
        titleTv= (TextView) findViewById(R.id.title);
        report_QueryRL= (RelativeLayout) findViewById(R.id.report_Query);
        report_AnalyzeRL= (RelativeLayout) findViewById(R.id.report_Analyze);
        titleTv.setText("体验报告");
        closeTv.setText("关闭");
        // The header's back image is hidden and its text action, relabelled as close, takes its
        // place, so leaving this screen goes through the function_textview case in onClick.
        backImageBt.setVisibility(View.GONE);
        closeTv.setVisibility(View.VISIBLE);
        closeTv.setOnClickListener(this);
        report_QueryRL.setOnClickListener(this);
        report_AnalyzeRL.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids not registered in inintView fall to default and do nothing.
        switch (v.getId()){
            case R.id.function_textview:
                finish();
                break;
            case R.id.report_Query:
                Utils.show(this,"体检报告查询");

                Intent intent=new Intent(this,MedicalExaminationReportQuery.class);
                startActivity(intent);
                break;
            case R.id.report_Analyze:
                Utils.show(this,"检报告分析");
                Intent intent1=new Intent(this,MedicalExaminationReportAnalyze.class);
                startActivity(intent1);
                break;
            default:
                break;

        }
    }
}
