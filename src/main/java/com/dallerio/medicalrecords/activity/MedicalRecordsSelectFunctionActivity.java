/*
 * Menu screen for medical records that opens either the record query list or the self-maintenance
 * screen. The close text, the back image and the system back key each start MainActivity and
 * finish this screen, so leaving always lands on the main page instead of the previous task entry.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;

/**
 * 查询就诊病历、病历维护界面.
 */
public class MedicalRecordsSelectFunctionActivity extends ActivitySupport{
	private TextView title;
	// 我的病历按钮
	private RelativeLayout maintenanceMyRecords;
	// 查询病历按钮
	private RelativeLayout checkMedicalRecord;
	// 关闭病历界面按钮
	private TextView closeTv;
	//返回按键
	private ImageButton back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_select_function_activity);
		initView();
	}

	/****************************************************************************
	 * <br>
	 * Description:初始化界面资源
	 *****************************************************************************
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("病历维护");
		maintenanceMyRecords = (RelativeLayout) findViewById(R.id.maintenanceMyRecords);
		checkMedicalRecord = (RelativeLayout) findViewById(R.id.checkMedicalRecord);
		closeTv=(TextView) findViewById(R.id.function_textview);
		closeTv.setText("关闭");
		
		 // Uses the shared title-bar function slot as a close button, with the same effect as
		 // back.
		 closeTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MedicalRecordsSelectFunctionActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
		// 点击进入查询就诊界面
		checkMedicalRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//  进入病历查询
				startActivity(new Intent(
						MedicalRecordsSelectFunctionActivity.this,
						MedicalRecordsAllActivity.class));

			}
		});
		// 点击进入病历维护（简称SMF）
		maintenanceMyRecords.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Neither entry calls finish, so back from the opened screen returns here.
				startActivity(new Intent(
						MedicalRecordsSelectFunctionActivity.this,
						MedicalRecordsSelfMaintenanceActivity.class));
			}
		});
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MedicalRecordsSelectFunctionActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// The super call already finishes the activity; MainActivity is then started on top.
		super.onBackPressed();
		Intent intent = new Intent(MedicalRecordsSelectFunctionActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
