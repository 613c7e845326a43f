/*
 * Fills rows that list examination items for a booking: department, item name and three prices,
 * all taken from LookphysicalPeItemBean. getItem returns the bean at the given position. A
 * LayoutInflater is made once in the constructor from the given context and reused for every new
 * row.
 */
package com.dallerio.lookphysical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.lookphysical.bean.LookphysicalPeItemBean;
import com.dallerio.util.NaNN;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约体检的体检项目adapter
 * 
 */
public class LookPhysicalPeItemAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty ArrayList with its argument, so the list in use is the
	 * caller's.
	 */
	private List<LookphysicalPeItemBean> list = new ArrayList<LookphysicalPeItemBean>();
	private Context context;
	private LayoutInflater inflater;

	public LookPhysicalPeItemAdapter(List<LookphysicalPeItemBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The inflater is cached here so getView does not look it up for each new row.
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.lookphysical_pe_item_list_item, null);
			holder = new ViewHolder();
			holder.deptName = (TextView) convertView.findViewById(R.id.deptName);
			holder.peItemName = (TextView) convertView.findViewById(R.id.peItemName);
			holder.unitPrice = (TextView) convertView.findViewById(R.id.unitPrice);
			holder.personPrice = (TextView) convertView.findViewById(R.id.personPrice);
			holder.discountPrice = (TextView) convertView.findViewById(R.id.discountPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bean is fetched once and reused for all five fields.
		LookphysicalPeItemBean bean = list.get(position);
		holder.deptName.setText(bean.getDept());
		holder.peItemName.setText(bean.getAssem());
		
		// Each price gets the yuan sign in front only when NaNN.isNotNull accepts it; otherwise
		// the field is set to empty text, which also clears a recycled row. For example, unit "80"
		// shows "￥80".
		holder.unitPrice.setText(NaNN.isNotNull(bean.getUnit()) ? "￥"+bean.getUnit() : "");
		holder.personPrice.setText(NaNN.isNotNull(bean.getPerson()) ? "￥"+bean.getPerson() : "");
		holder.discountPrice.setText(NaNN.isNotNull(bean.getDiscount()) ? "￥"+bean.getDiscount() : "");
		return convertView;
	}

	/**
	 * The holder is a static nested class, so it keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView deptName; //科室名
		TextView peItemName; //项目名
		TextView unitPrice; //单项价
		TextView personPrice; //个人价
		TextView discountPrice; //优惠价
	}
}
