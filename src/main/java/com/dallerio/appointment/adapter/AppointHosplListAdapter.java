/*
 * Binds hospital beans to list rows showing the name, a grade label, distance, daily outpatient
 * volume and a photo from the area API server. Rows are recycled through a ViewHolder kept in the
 * view's tag, and every text is rewritten on each bind so recycled rows never keep stale values.
 * setList swaps the backing list and refreshes at once, while addItemLast appends in place without
 * refreshing, so a caller that pages in more data must notify the adapter itself.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointHospilListBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

public class AppointHosplListAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<AppointHospilListBean> list;

	public AppointHosplListAdapter(Context mContext,
			List<AppointHospilListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Keeps the passed list by reference, so later changes the caller makes to it appear on the
	 * next refresh.
	 */
	public void setList(List<AppointHospilListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hospital_list_item, null);

			holder = new ViewHolder();
			holder.hosptil_class = (TextView) convertView.findViewById(R.id.hospil_class);
			holder.hosptil_name = (TextView) convertView.findViewById(R.id.hospil_name);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.zhenduannum_txt = (TextView) convertView.findViewById(R.id.menzhenliang);
			holder.hosptil_img = (ImageView) convertView.findViewById(R.id.hosptil_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.hosptil_name.setText(list.get(position).getItemName());
		// The label needs both the type and grade names; if either is null it falls back to "未评"
		// (not rated). A grade of "未评" is shown alone, any other grade is followed directly by the
		// type name with no separator.
		if(list.get(position).getCommConfigUnittypeName()!=null && list.get(position).getCommConfigUnitgradeName()!=null)
			if(list.get(position).getCommConfigUnitgradeName().equals("未评")){
				 holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName());
			}else{
				 holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName()+list.get(position).getCommConfigUnittypeName());
			}
		else{
			 holder.hosptil_class.setText("未评");
		} 
		// Null, empty and "-1" are all treated as no distance and leave the text blank; any other
		// value gets "km" appended, e.g. "3.2" becomes "3.2km".
		if (list.get(position).getDistance() == null
				|| "-1".equals(list.get(position).getDistance())
				|| "".equals(list.get(position).getDistance())) {
			holder.distance.setText("");
		} else {
			holder.distance.setText(list.get(position).getDistance() + "km");

		}
		// Null, empty or "0" shows "暂无" (none yet); any other count gets a per-day suffix, e.g.
		// "120" becomes "门诊量：120/天".
		if(list.get(position).getDateClinicNum()==null||"".equals(list.get(position).getDateClinicNum())||"0".equals(list.get(position).getDateClinicNum())){
			holder.zhenduannum_txt.setText("门诊量："+"暂无");
		}else{
			
			holder.zhenduannum_txt.setText("门诊量："+list.get(position).getDateClinicNum()+"/天");
		}
		Log.e("TAG", "医院id=="+list.get(position).getId());
		
		// The photo URL embeds this hospital's id and is rebuilt on every bind, because a recycled
		// row may still show another hospital's picture.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getHspPhoto&hspId="
				+ list.get(position).getId()
				+ "&imageType=png&defaultImage=searchTreatment/images/u17.png&contentType=image/png", holder.hosptil_img, mContext, R.drawable.plugin_camera_no_pictures);
		return convertView;
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(LinkedList<AppointHospilListBean> datas) {
		list.addAll(datas);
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

	class ViewHolder {
		TextView hosptil_name;
		TextView hosptil_class;
		TextView distance;
		TextView zhenduannum_txt;
		ImageView hosptil_img;
	}

}
