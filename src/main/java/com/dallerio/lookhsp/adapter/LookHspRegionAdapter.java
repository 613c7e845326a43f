/*
 * Backs the region picker. It puts a "全部" row before the server regions and marks the row whose
 * text equals the static regionflag with arrow_select, and all others with arrow_normal. Every
 * getView inflates a new view and ignores convertView.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointRegionlistBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

public class LookHspRegionAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppointRegionlistBean> datas;
	private LayoutInflater inflater;
	private  ViewHolder holder;
	
	/**
	 * Static, so one value is shared by every instance and by any class that writes it.
	 */
	public static String regionflag = "";

	public LookHspRegionAdapter(Context mContext,List<AppointRegionlistBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// One extra row for "全部": five regions give six rows, and a null list gives none.
		return datas == null ? 0 : datas.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view=inflater.inflate(R.layout.lookhsp_regison_item,null);
		holder = new ViewHolder();
		holder.tv = (TextView) view.findViewById(R.id.region_item_tv);
		holder.lookhsp_regison_item_img  = (ImageView) view.findViewById(R.id.lookhsp_regison_item_img);
		
		if(position == 0){
			holder.tv.setText("全部");
		}else{
			holder.tv.setText(datas.get(position - 1).getItemName());
		}
		
		if(position == 0){
			if (regionflag.equals("全部")) 
					holder.lookhsp_regison_item_img.setBackgroundResource(R.drawable.arrow_select);
			else 
				holder.lookhsp_regison_item_img.setBackgroundResource(R.drawable.arrow_normal);		
		}else {
			// Row n compares against datas.get(n - 1), the same offset used for its label above.
			if (regionflag.equals(datas.get(position - 1).getItemName())) 
					holder.lookhsp_regison_item_img.setBackgroundResource(R.drawable.arrow_select);
			else
				holder.lookhsp_regison_item_img.setBackgroundResource(R.drawable.arrow_normal);
				
		}
		return view;
	}

	 class ViewHolder {
		ImageView lookhsp_regison_item_img;
		TextView tv;
	}

}
