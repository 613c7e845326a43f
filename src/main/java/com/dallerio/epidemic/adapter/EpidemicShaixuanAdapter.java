package com.dallerio.epidemic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.epidemic.activity.EpidemicHomeActivity;

import java.util.List;

/**
 * 筛选下拉列表（年份/季度/月份）
 */
public class EpidemicShaixuanAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<String> list;

	public EpidemicShaixuanAdapter(Context context, List<String> list, EpidemicHomeActivity activity) {
		this.mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.epidemic_shaixuan_adapter_item, null);
			holder = new ViewHolder();
			holder.item_txt = (TextView) convertView.findViewById(R.id.shaixuan_item_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_txt.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView item_txt;
	}
}
