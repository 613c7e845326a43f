/*
 * Binds examination-package beans to list rows, copying each bean's name, sex limit and two prices
 * straight into the row with no formatting. The list given to the constructor is kept by
 * reference, and addItemLast appends to it in place.
 */
package com.dallerio.lookphysical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.lookphysical.bean.LookPhysicalPackageBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 套餐列表
 * 
 */
public class LookPhysicalPackageAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<LookPhysicalPackageBean> list;

	public LookPhysicalPackageAdapter(Context mContext, List<LookPhysicalPackageBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its TextViews are cached in a ViewHolder tag; a recycled row
		// reads the holder back instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lookphysicalpackage_item, null);
			holder = new ViewHolder(); 
			holder.packagename = (TextView) convertView.findViewById(R.id.package_name);
			holder.limit = (TextView) convertView.findViewById(R.id.limit);
			holder.manPrice = (TextView) convertView.findViewById(R.id.manPrice);
			holder.womenPrice = (TextView) convertView.findViewById(R.id.womenPrice);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps values from the item it
		// showed before.
		holder.packagename.setText(list.get(position).getSetName());
		holder.limit.setText(list.get(position).getLimit());
		holder.manPrice.setText(list.get(position).getManPrice());
		holder.womenPrice.setText(list.get(position).getWomenPrice());
		return convertView;
	}
	
	class ViewHolder {
		TextView packagename;
		TextView limit;
		TextView manPrice;
		TextView womenPrice;
	}

	/**
	 * Adds to the shared list without notifying observers; the rows show up at the next
	 * notifyDataSetChanged.
	 */
	public void addItemLast(LinkedList<LookPhysicalPackageBean> datas) {
		list.addAll(datas);
	}

}
