package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.appointment.activity.MyreservationActivity;
import com.dallerio.appointment.bean.AppointOftenDocPlpeBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

/**
 * 我的预约单-常用就诊人弹窗的适配器（选中的就诊人打勾，点击由列表的OnItemClickListener处理）
 */
public class OftenDocPleAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppointOftenDocPlpeBean> list;
	private MyreservationActivity activity;

	public OftenDocPleAdapter(Context mContext, List<AppointOftenDocPlpeBean> list, MyreservationActivity activity) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.often_doc_ple_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.often_doc_ple_name);
			holder.img = (ImageView) convertView.findViewById(R.id.often_doc_ple_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointOftenDocPlpeBean bean = list.get(position);
		holder.name.setText(bean.getName());
		// 当前选中的就诊人打勾
		if (MyreservationActivity.idNo != null && MyreservationActivity.idNo.equals(bean.getIdNo())) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		ImageView img;
	}
}
