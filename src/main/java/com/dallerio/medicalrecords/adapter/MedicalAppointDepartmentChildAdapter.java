package com.dallerio.medicalrecords.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.activity.MedicDepartmentlListActivity;

import java.util.List;

/**
 * 选择科室-小科室列表适配器（点击由MedicDepartmentlListActivity的OnItemClickListener返回所选科室）
 */
public class MedicalAppointDepartmentChildAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DepartmentChildBean> list;
	private MedicDepartmentlListActivity activity;

	public MedicalAppointDepartmentChildAdapter(MedicDepartmentlListActivity activity, Context mContext,
			List<DepartmentChildBean> list) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medical_department_child_item, null);
		}
		// 科室名称
		((TextView) convertView.findViewById(R.id.medical_department_child_name)).setText(list.get(position).getDeptName());
		return convertView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
