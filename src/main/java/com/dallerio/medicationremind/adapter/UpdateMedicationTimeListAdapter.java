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
 * 修改用药提醒：服药时间列表，可删除
 * list 为当前的服药时间，提交时页面从这里读取
 */
public class UpdateMedicationTimeListAdapter extends BaseAdapter {
	private Context mContext = null;
	public static List<String> list;

	public UpdateMedicationTimeListAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		UpdateMedicationTimeListAdapter.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.medication_time_list_adapter_item, null);
			holder = new ViewHolder();
			holder.time_txt = (TextView) convertView.findViewById(R.id.medication_time_txt);
			holder.delete_txt = (TextView) convertView.findViewById(R.id.medication_time_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 时间存为“时分”（如0830），显示为“08:30”
		String time = list.get(position);
		holder.time_txt.setText(time.length() == 4 ? time.substring(0, 2) + ":" + time.substring(2) : time);
		holder.delete_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView time_txt;// 服药时间
		TextView delete_txt;// 删除
	}
}
