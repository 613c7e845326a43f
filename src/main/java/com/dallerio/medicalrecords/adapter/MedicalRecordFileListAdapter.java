package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthRecord.bean.HealthRecordFileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案类型下的文件列表（文件名），点击由外层的OnItemClickListener打开
 */
public class MedicalRecordFileListAdapter extends BaseAdapter {

	private List<HealthRecordFileBean> list = new ArrayList<HealthRecordFileBean>();
	private LayoutInflater inflater;

	public MedicalRecordFileListAdapter(List<HealthRecordFileBean> list, Context context) {
		if (list != null) {
			this.list = list;
		}
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.medical_record_file_name_item, null);
		}
		((TextView) convertView.findViewById(R.id.medical_record_file_name)).setText(list.get(position).getName());
		return convertView;
	}
}
