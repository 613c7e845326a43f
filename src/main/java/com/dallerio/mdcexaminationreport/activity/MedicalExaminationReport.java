/*
 * Menu screen for examination reports: it sets the shared header's title and the "关闭" label, then
 * routes taps. The back image and the close label both finish the activity, while the two rows
 * open the query and analysis screens.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;

/**
 * 体检报告页面
 */
public class MedicalExaminationReport extends ActivitySupport implements
		View.OnClickListener {
	private TextView titleTv;
	private ImageButton backImageBt;
	private RelativeLayout report_QueryRL;
	private RelativeLayout report_AnalyzeRL;
	private TextView closeTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_examination_report_activity);
		inintView();
	}

	private void inintView() {
		backImageBt = (ImageButton) findViewById(R.id.backImg);
		closeTv = (TextView) findViewById(R.id.function_textview);
		titleTv = (TextView) findViewById(R.id.title);
		report_QueryRL = (RelativeLayout) findViewById(R.id.report_Query);
		report_AnalyzeRL = (RelativeLayout) findViewById(R.id.report_Analyze);

		titleTv.setText("体检报告");
		closeTv.setText("关闭");
		backImageBt.setVisibility(View.VISIBLE);
		closeTv.setVisibility(View.VISIBLE);
		// All four views share this activity as listener, and onClick tells them apart by view id,
		// so these ids must match the cases below.
		closeTv.setOnClickListener(this);
		report_QueryRL.setOnClickListener(this);
		report_AnalyzeRL.setOnClickListener(this);
		backImageBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		// Each row starts a new activity on top and keeps this one in the back stack, so back
		// returns here.
		case R.id.report_Query:
			intent = new Intent(this, MedicalExaminationReportQuery.class);
			startActivity(intent);
			break;
		case R.id.report_Analyze:
			intent = new Intent(this, MedicalExaminationReportAnalyze.class);
			startActivity(intent);
			break;
		case R.id.function_textview:
			finish();
			break;
		}
	}

}
