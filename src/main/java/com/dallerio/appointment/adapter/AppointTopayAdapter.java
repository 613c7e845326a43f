/*
 * Fills the pending-payment appointment list. Each row shows a hospital, a clinic label, a visit
 * date, a patient name and a fee in yuan, under a fixed orange "待缴费" badge. Row views are reused
 * through a ViewHolder kept in the view tag. The adapter reads the caller's list directly, so rows
 * added through addItemLast show only after the adapter is notified.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointListBean;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

/*
 * 预约-待缴费适配器
 *
 */
public class AppointTopayAdapter extends BaseAdapter{
	private List<AppointListBean> list;
	private Context mContext=null;
	public AppointTopayAdapter(Context context, List<AppointListBean> datas){
		mContext=context;
		list=datas;
	};
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; items are read from the list by position.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends to the shared list; call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(LinkedList<AppointListBean> datas) {
		list.addAll(datas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are found once per inflated row and cached in the holder.
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.topay_appoint_item, null);
			holder=new ViewHolder();
			holder.hsop_name=(TextView)convertView.findViewById(R.id.hosp_name);//医院名称
			holder.depart_type=(TextView)convertView.findViewById(R.id.doctorname);//科室
			holder.doctor_time=(TextView)convertView.findViewById(R.id.doctor_time);//就诊时间
			holder.doctor_peple=(TextView)convertView.findViewById(R.id.doctor_people);//就诊人
			holder.status=(TextView)convertView.findViewById(R.id.state);//预约状态
			holder.doctor_money=(TextView)convertView.findViewById(R.id.doctor_money);//缴费金额
			holder.status_rl=(RelativeLayout)convertView.findViewById(R.id.status_rl);//状态颜色
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.hsop_name.setText(list.get(position).getHspName());//设置医院名称
		holder.depart_type.setText(list.get(position).getClinicLabel());//设置科室
		holder.doctor_time.setText(list.get(position).getVisitDate());//设置就诊时间
		holder.doctor_peple.setText(list.get(position).getAppointPatientName());//设置就诊人
		// The fee gets a yuan suffix, so "20" shows as "20元".
		holder.doctor_money.setText(list.get(position).getRegistFee()+"元");//设置缴费金额
		
		// The badge does not read the bean's status, so every row in this list shows the same text
		// and colour.
		holder.status.setText("待缴费");//设置待缴费状态
		holder.status_rl.setBackgroundResource(R.drawable.appointment_state_orange);//设置待缴费颜色
		return convertView;
	}
	class ViewHolder{
		TextView hsop_name;//医院名称
		TextView depart_type;//科室
		TextView doctor_time;//就诊时间
		TextView doctor_peple;//就诊人
		TextView status;//状态
		TextView doctor_money;//缴费金额
		RelativeLayout status_rl;//状态颜色
	}
}
