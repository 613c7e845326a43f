/*
 * Lists region choices behind a leading "全部" (all) entry, so position 0 is that entry and position
 * n shows the region at index n-1. A null list yields no rows at all. Every row is inflated fresh,
 * so the holder field only ever refers to the last row built.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointRegionlistBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

public class AppointRegionAdapter  extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	private List <AppointRegionlistBean> datas;
	private TextView tv;
	
	private ViewHolder holder;
	
	public AppointRegionAdapter(Context mContext,
			List <AppointRegionlistBean> datas) {
		super();
		this.mContext = mContext;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}
	
	
	
	@Override
	public int getCount() {
		
		// One row more than the data for the "全部" entry, e.g. 3 regions give 4 rows.
		return datas == null ? 0 : datas.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.appoint_titleregion_item,
				null);
		holder = new ViewHolder();
		holder.tv = (TextView)view.findViewById(R.id.region_item_tv);
		if (position == 0) {
			holder.tv.setText("全部");
		}else {
			// Shifted by one because position 0 is taken by the "全部" row.
			holder.tv.setText(datas.get(position-1).getItemName());
		}
		return view;
	}
	
		
		class ViewHolder{
			TextView tv;
		}
	
	
}
