package com.dallerio.healthRecord.adapter;

import com.dallerio.healthRecord.bean.HealthRecordFileBean;
import com.dallerio.medicalrecords.activity.MedicalRecordFileList;
import com.dallerio.medicalrecords.adapter.MedicalRecordFileListAdapter;

import java.util.List;

/**
 * 档案类型下的文件列表，与MedicalRecordFileListAdapter相同
 */
public class CopyOfHealthRecordFileListAdapter extends MedicalRecordFileListAdapter {

	public CopyOfHealthRecordFileListAdapter(List<HealthRecordFileBean> list, MedicalRecordFileList context) {
		super(list, context);
	}
}
