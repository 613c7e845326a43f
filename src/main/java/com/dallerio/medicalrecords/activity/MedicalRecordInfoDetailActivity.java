/*
 * Shows the details of one visit record passed in the launching intent and lets the user open its
 * photo page. onCreate reads the SelfMedicalFolder under "smf" before initView, which fills the
 * text views straight from it and wires the back button and the upload row.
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
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;

/**
 * 就诊记录查看详情
 * 
 */
public class MedicalRecordInfoDetailActivity extends ActivitySupport
{

	private SelfMedicalFolder smf;
	
	private ImageButton back;
	private TextView title;
	
	private TextView doctorName;
	private TextView medicalDateEdit;//就诊日期
	private TextView diagnoseNameEdit;//诊断
	private TextView hospitalNameEdit;//医院名称
	private TextView typeEdit;//就诊类型
	private TextView docTypeNameEdit;//科室
	
	private RelativeLayout uploadPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_info_detail_activity);
		// initView uses smf without a null check, so the launching intent must carry a
		// SelfMedicalFolder under "smf".
		smf = (SelfMedicalFolder) getIntent().getSerializableExtra("smf");
		initView();
	}

	private void initView()
	{
		doctorName = (TextView) findViewById(R.id.doctorName);
		medicalDateEdit = (TextView) findViewById(R.id.medicalDateEdit);
		typeEdit = (TextView) findViewById(R.id.typeEdit);
		docTypeNameEdit = (TextView) findViewById(R.id.docTypeNameEdit);
		hospitalNameEdit = (TextView) findViewById(R.id.hospitalNameEdit);
		diagnoseNameEdit = (TextView) findViewById(R.id.diagnoseNameEdit);
		
		docTypeNameEdit.setText(smf.getDept());
		medicalDateEdit.setText(smf.getClinicDate());
		hospitalNameEdit.setText(smf.getHospital());
		diagnoseNameEdit.setText(smf.getDiagnoseName());
		// type maps "0" to the outpatient label and "1" to the inpatient label. Any other value
		// leaves the view's layout text, and a null type throws on equals.
		String type = smf.getType();
		if(type.equals("0")){
			typeEdit.setText("门诊");
		}else if(type.equals("1")){
			typeEdit.setText("住院");
		}
		
		// 标题
		title = (TextView) findViewById(R.id.title);
		title.setText("查看病历详情");
		
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramView)
			{
				MedicalRecordInfoDetailActivity.this.finish();
			}
		});
		
		uploadPhoto = (RelativeLayout) findViewById(R.id.uploadPhotoLayout);
		uploadPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes only the record id, under "smfId"; no other field of the record goes to
				// the photo screen.
				Intent intent = new Intent(MedicalRecordInfoDetailActivity.this,MedicalRecordPhotoDetailActivity.class);
				intent.putExtra("smfId", smf.getId());
				startActivity(intent);
			}
		});
	}

}
