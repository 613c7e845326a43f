package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.bean.CommConfigDept;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明:小科室列表Adapter
 */
public class SmallDeptListAdapter extends BaseAdapter {

	/**
	 * 科室列表
	 */
	private List<CommConfigDept> list = new ArrayList<CommConfigDept>();

	private LayoutInflater inflater;

	public SmallDeptListAdapter(List<CommConfigDept> list, Context context) {
		this.list = list;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.small_dept_list_adapter_item, null);
			holder = new ViewHolder();
			holder.deptName = (TextView) convertView.findViewById(R.id.small_dept_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deptName.setText(list.get(position).getItemName());
		return convertView;
	}

	/**
	 * 
	 * 说明：小科室ViewHolder
	 */
	static class ViewHolder {
		TextView deptName;
	}
}
