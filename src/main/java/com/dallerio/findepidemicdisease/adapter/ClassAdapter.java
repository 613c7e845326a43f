package com.dallerio.findepidemicdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.findepidemicdisease.bean.DJBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院等级（级 + 等）筛选，第一格为“不限”
 */
public class ClassAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DJBean> list;
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public ClassAdapter(Context mContext, List<DJBean> list) {
		this.mContext = mContext;
		this.list = list;
		setMap(0);
	}

	public void setMap(int flag) {
		map.clear();
		for (int i = 0; i < list.size() + 1; i++) {
			map.put(i, i == flag);
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.class_adapter_item, null);
			holder = new ViewHolder();
			holder.classitem_btn = (TextView) convertView.findViewById(R.id.classitem_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			holder.classitem_btn.setText("不限");
		} else {
			DJBean bean = list.get(position - 1);
			holder.classitem_btn.setText(bean.jitemName + (bean.ditemName == null ? "" : bean.ditemName));
		}
		if (map.get(position)) {
			holder.classitem_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
			holder.classitem_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.classitem_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
			holder.classitem_btn.setTextColor(mContext.getResources().getColor(R.color.type_hui));
		}
		return convertView;
	}

	class ViewHolder {
		TextView classitem_btn;
	}

	public int getCount() {
		return list.size() + 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
