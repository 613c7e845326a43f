/*
 * Binds filter chips where position 0 is a fixed "不限" chip and position n shows the type at n-1.
 * map holds one boolean per position, and the one true entry marks the selected chip. setMap moves
 * the selection. size is what getCount reports: with more than 6 types it starts at 6, and
 * setSize(false) expands it to every type.
 */
package com.dallerio.findepidemicdisease.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.findepidemicdisease.bean.TypeBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TypeAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<TypeBean> list;
	/**
	 * Keys run from 0 to list.size(), and key 0 is the "不限" chip.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	private int size;

	public TypeAdapter(Context mContext, List<TypeBean> list) {
		this.mContext = mContext;
		this.list = list;

		// With 8 types, size is 6, covering "不限" and the first five types. With 3 types, size is
		// 4, covering all of them.
		if (list.size() > 6) {
			size = 6;
		} else {
			size = list.size() + 1;
		}
		// Position 0 starts as the selected chip.
		for (int i = 0; i < list.size() + 1; i++) {
			if (i==0) {
				map.put(i, true);
			}else{
				map.put(i, false);
			}
		}

	}

	public List<TypeBean> getList() {
		return list;
	}

	/**
	 * Rebuilds map with flag as the only true key. A flag outside 0 to list.size() leaves no chip
	 * selected. The caller redraws afterwards.
	 */
	public void setMap(int flag) {
		map.clear();
		for (int i = 0; i < list.size() + 1; i++) {
			if (i == flag) {
				map.put(i, true);
			} else {
				map.put(i, false);
			}

		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.type_item, null);
			holder = new ViewHolder();
			holder.typeitem_btn = (TextView) convertView
					.findViewById(R.id.typeitem_btn);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		if (position == 0) {
			holder.typeitem_btn.setText("不限");
		} else {
			holder.typeitem_btn.setText(list.get(position - 1).itemName);
		}
		Log.e("TAG", "map状态="+String.valueOf(map.get(position)));
		// map.get is unboxed here, so every position passed in must have a key, that is, lie
		// between 0 and list.size().
		if (map.get(position) == true) {
			holder.typeitem_btn
					.setBackgroundResource(R.drawable.hspshaixuan_rb_select);
			holder.typeitem_btn.setTextColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			holder.typeitem_btn
					.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);
			holder.typeitem_btn.setTextColor(mContext.getResources().getColor(
					R.color.type_hui));
		}
		return convertView;
	}

	class ViewHolder {
		TextView typeitem_btn;
	}

	/**
	 * Appending leaves map and size unchanged. Call setMap and setSize afterwards so the new
	 * positions get keys and are counted.
	 */
	public void addItemLast(LinkedList<TypeBean> datas) {
		list.addAll(datas);
	}

	public int getCount() {

		return size;
	}
	
	/**
	 * false reports all list.size()+1 chips; true returns to the cap of 6.
	 */
	public void setSize(boolean limited){
		if (limited == false) {
			size = list.size() + 1;
		}else{
			size = 6;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
