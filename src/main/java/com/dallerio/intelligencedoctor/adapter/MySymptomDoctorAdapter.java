/*
 * Binds doctor records into rows that show name, title, hospital, skill, distance and a photo
 * fetched from the area API server by doctor id. Inflated rows are reused through a ViewHolder
 * stored as the view's tag. setList swaps the backing list and removelist empties it, and both
 * refresh the view; addItemLast appends without refreshing.
 */
package com.dallerio.intelligencedoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.bean.MySymptomDocListBean;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

public class MySymptomDoctorAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<MySymptomDocListBean> list;
	
	public MySymptomDoctorAdapter(Context mContext,List<MySymptomDocListBean> list) {
		this.mContext = mContext;
		this.list=list;
	}


	/**
	 * Stores the caller's list reference, not a copy, so the caller's later changes to that list
	 * show up in this adapter.
	 */
	public void setList(List<MySymptomDocListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.symptom_doctor_item, null);
			holder=new ViewHolder();
			holder.doctor_name=(TextView)convertView.findViewById(R.id.doctor_name);
			holder.doctor_duty=(TextView)convertView.findViewById(R.id.doctor_duty);
			holder.doctor_deparment=(TextView)convertView.findViewById(R.id.doctor_deparment);
			holder.distance=(TextView)convertView.findViewById(R.id.distance);
			holder.hspname=(TextView)convertView.findViewById(R.id.hspname);
			holder.appoint_doctorimg = (RoundImageView) convertView.findViewById(R.id.appoint_doctorimg);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.doctor_name.setText(list.get(position).getDoctorName());
		// A null skill sets empty text, so a recycled row does not keep the previous doctor's
		// skill.
		if(list.get(position).getSkill()!=null){
			holder.doctor_deparment.setText("擅长:" + list.get(position).getSkill());
		}else{
			holder.doctor_deparment.setText("");
		}
		holder.doctor_duty.setText(list.get(position).getPositoiontitle());
		holder.hspname.setText(list.get(position).getHspName());
		// Null or "-1" hides the distance; otherwise the unit is appended, so "2.5" shows as
		// "2.5km".
		if(list.get(position).getDistance()!=null&&!list.get(position).getDistance().equals("-1")){
		holder.distance.setText(list.get(position).getDistance()+"km");
		}else {
			holder.distance.setText("");
		}
		
		// The photo request is issued on every bind, recycled rows included, so the image follows
		// the doctor currently at this position.
		ImageUtil.loadImage(
				Constant.AREA_API_SERVER_ROOT
						+ "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
						+ list.get(position).getId()
						+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",
				holder.appoint_doctorimg, mContext,
				R.drawable.plugin_camera_no_pictures);
		
		return convertView;
	}
	 /**
	  * Clears the list object itself, which is the caller's list whenever it was passed in by
	  * reference.
	  */
	 public void removelist(){
		list.clear();
		 notifyDataSetChanged();
	}
	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(LinkedList<MySymptomDocListBean> datas) {
		list.addAll(datas);
	}
	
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
		TextView doctor_name;
		TextView doctor_duty;
		TextView doctor_deparment;
		TextView distance;
		TextView hspname;
		RoundImageView appoint_doctorimg;
	}
}
