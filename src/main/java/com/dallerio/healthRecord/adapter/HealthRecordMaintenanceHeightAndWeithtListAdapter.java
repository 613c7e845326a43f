package com.dallerio.healthRecord.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthRecord.bean.PhoneSelf;

import java.util.ArrayList;
import java.util.List;

/**
 * 身高体重记录列表
 */
public class HealthRecordMaintenanceHeightAndWeithtListAdapter extends BaseAdapter {
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	private LayoutInflater inflater;
	private Activity context;

	static class ViewHolder {
		TextView valueTextView, dateTextView;
	}

	public HealthRecordMaintenanceHeightAndWeithtListAdapter(List<PhoneSelf> list,
			Activity context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setList(List<PhoneSelf> list){
		this.list=list;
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.health_record_maintenance_hw_list_item, null);
			holder = new ViewHolder();
			holder.valueTextView = (TextView) convertView
					.findViewById(R.id.hw_list_value_tv);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.hw_list_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhoneSelf bean = list.get(position);
		StringBuilder value = new StringBuilder();
		value.append(bean.getPhoneSelfTest1().getParameter());
		value.append(bean.getPhoneSelfTest1().getUnit());
		value.append("/");
		value.append(bean.getPhoneSelfTest2().getParameter());
		value.append(bean.getPhoneSelfTest2().getUnit());
		holder.valueTextView.setText("身高/体重:"+value.toString());
		if(bean.getDate().length()>10){
			holder.dateTextView.setText(bean.getDate().substring(0,10)+"\n"+bean.getDate().substring(10, bean.getDate().length()));
		}else{
			holder.dateTextView.setText(bean.getDate());
		}
		return convertView;
	}

}
