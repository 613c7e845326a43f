package com.dallerio.medicationremind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

import java.util.List;

/**
 * 用药提醒：服药途径列表
 */
public class MedicationRemindChanelAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<String> list;

	public MedicationRemindChanelAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medication_remind_chanel_adapter_item, null);
			holder = new ViewHolder();
			holder.chanel_txt = (TextView) convertView.findViewById(R.id.chanel_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.chanel_txt.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView chanel_txt;// 途径
	}
}
