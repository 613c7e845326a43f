/*
 * Shows the health-record menu. Every row starts its own screen through an explicit intent with no
 * extras, while the back image and the close text both just finish. initViews looks up the views
 * during onCreate and registers this activity as their click listener, and onClick dispatches on
 * the clicked view's id. Launching a screen does not finish this one, so returning from it lands
 * back on this menu.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicationremind.activity.MedicationRemindListActivity;
import com.dallerio.rehabilitationdiary.activity.RehabilitationDiaryListActivity;

public class HealthListActivity extends ActivitySupport implements View.OnClickListener {

	/**
	 * These are the six menu rows, each registered with this activity as its click listener in
	 * initViews.
	 */
	private RelativeLayout my_blood_pressure_li, my_blood_sugar_li, my_height_and_weight_li, my_health_record_li,
			my_medicationremind_ll,my_rehabilitationdiary_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_list_activity);
		initViews();
	}

	private void initViews() {
		// title, backImg and functionTextview aren't declared in this class, so they are fields
		// inherited from ActivitySupport.
		title = (TextView) findViewById(R.id.title);
		title.setText("健康档案");
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		my_health_record_li = (RelativeLayout) findViewById(R.id.my_health_record_li);
		my_health_record_li.setOnClickListener(this);
		my_blood_pressure_li = (RelativeLayout) findViewById(R.id.my_blood_pressure_li);
		my_blood_pressure_li.setOnClickListener(this);
		my_blood_sugar_li = (RelativeLayout) findViewById(R.id.my_blood_sugar_li);
		my_blood_sugar_li.setOnClickListener(this);
		my_height_and_weight_li = (RelativeLayout) findViewById(R.id.my_height_and_weight_li);
		my_height_and_weight_li.setOnClickListener(this);
		// 用药提醒
		my_medicationremind_ll = (RelativeLayout) findViewById(R.id.my_medicationremind_ll);
		my_medicationremind_ll.setOnClickListener(this);
		// 康复日志
		my_rehabilitationdiary_ll = (RelativeLayout) findViewById(R.id.my_rehabilitationdiary_ll);
		my_rehabilitationdiary_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes by view id; any other id falls to the default branch and does nothing.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		// The close text behaves the same as the back image.
		case R.id.function_textview:
			finish();
			break;
		case R.id.my_health_record_li:
			// Opens HealthRecordFileList, which loads its record types from the server when it is
			// created.
			Intent iHealthRecord = new Intent(HealthListActivity.this, HealthRecordFileList.class);
			startActivity(iHealthRecord);

			break;
		case R.id.my_blood_pressure_li:
			// 我的血压
			Intent iBP = new Intent(HealthListActivity.this, HealthRecordMaintenanceBPActivity.class);
			startActivity(iBP);
			break;
		case R.id.my_blood_sugar_li:
			// 我的血糖
			Intent iBG = new Intent(HealthListActivity.this, HealthRecordMaintenanceBGActivity.class);
			startActivity(iBG);
			break;
		case R.id.my_height_and_weight_li:
			// 我的身高体重
			Intent iHV = new Intent(HealthListActivity.this, HealthRecordMaintenanceHeightAndWeightActivity.class);
			startActivity(iHV);
			break;
		case R.id.my_medicationremind_ll:
			Intent intent3 = new Intent(HealthListActivity.this, MedicationRemindListActivity.class);
			startActivity(intent3);
			break;
		case R.id.my_rehabilitationdiary_ll:
			Intent intent = new Intent(HealthListActivity.this, RehabilitationDiaryListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
