package com.dallerio.intelligencedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.intelligencedoctor.bean.SymptomDeptBean;

import java.util.List;

/**
 * 症状自测结果：建议就诊的科室
 */
public class SymptomDeptAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<SymptomDeptBean> list;

	public SymptomDeptAdapter(Context mContext, List<SymptomDeptBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.symptom_dept_adapter_item, null);
			holder = new ViewHolder();
			holder.deptname = (TextView) convertView.findViewById(R.id.symptom_dept_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deptname.setText(list.get(position).getDeptName());
		return convertView;
	}

	class ViewHolder {
		TextView deptname;
	}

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
}
