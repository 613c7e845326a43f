/*
 * Adapter that turns a list of appointment records into rows showing hospital, clinic label, visit
 * date, patient, fee and a coloured status badge. Rows reuse their views through a ViewHolder kept
 * in the view's tag. The list is held by reference, so setList and addItemLast change what
 * getCount and getView read. Neither one triggers a redraw; the caller has to call
 * notifyDataSetChanged.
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

public class AllAppointAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<AppointListBean> list;

	public AllAppointAdapter(Context mContext,
			List<AppointListBean> list) {
		this.mContext = mContext;
		this.list = list;

	}
	/**
	 * Swaps the backing list without notifying the view.
	 */
	public void setList(List<AppointListBean> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder;
			// Inflates the row and looks up its views only when there is no recycled view;
			// otherwise the holder saved in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cancel_allappoint_item, null);
				holder = new ViewHolder();
				holder.hsop_name = (TextView)convertView.findViewById(R.id.hosp_name);
				holder.depart_type = (TextView)convertView.findViewById(R.id.doctorname);
				holder.doctor_time = (TextView)convertView.findViewById(R.id.doctor_time);
				holder.doctor_peple = (TextView)convertView.findViewById(R.id.doctor_people);
				holder.doctor_money = (TextView)convertView.findViewById(R.id.doctor_money);
				holder.state = (TextView)convertView.findViewById(R.id.state);
				holder.status_rl = (RelativeLayout)convertView.findViewById(R.id.status_rl);
				convertView.setTag(holder);
			} else {
				// Each row is filled from list.get(position); the fee is followed by 元, so a fee
				// of 15 shows as "15元".
				holder = (ViewHolder) convertView.getTag();
			}
			//医院名称
			holder.hsop_name.setText(list.get(position).getHspName());
			//科室类型
			holder.depart_type.setText(list.get(position).getClinicLabel());
			//就诊时间
			holder.doctor_time.setText(list.get(position).getVisitDate());
			//就诊人
			holder.doctor_peple.setText(list.get(position).getAppointPatientName());
			//挂号费
			holder.doctor_money.setText(list.get(position).getRegistFee()+"元");
			
			//0:已预约，2：已取消，5：待缴费，6：已缴费 
			//7:已退费 8:支付超时 9：正在支付
			if(list.get(position).getStatus().equals("2"))
			{
				holder.state.setText("已取消");
				// Cancelled, refunded and payment-timeout rows share the gray badge, while to-pay
				// and paying rows share orange.
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_gray);
			}
			else if(list.get(position).getStatus().equals("0"))
			{
				holder.state.setText("已预约");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_blue);
				
			}
			else if(list.get(position).getStatus().equals("5"))
			{
				holder.state.setText("待缴费");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_orange);
				
			}
			else if(list.get(position).getStatus().equals("6"))
			{
				holder.state.setText("已缴费");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_green);
				
			}
			else if(list.get(position).getStatus().equals("7"))
			{
				holder.state.setText("已退费");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_gray);
				
			}
			else if(list.get(position).getStatus().equals("8"))
			{
				holder.state.setText("支付超时");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_gray);
				
			}
			else if(list.get(position).getStatus().equals("9"))
			{
				holder.state.setText("正在支付");
				holder.status_rl.setBackgroundResource(R.drawable.appointment_state_orange);
				
			}
		
		// A status code outside 0, 2 and 5 to 9 matches no branch above, so a recycled row keeps
		// the label and badge colour of the item it last showed.
		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView hsop_name,depart_type,doctor_time,doctor_peple,doctor_money,state;
		RelativeLayout status_rl;
	}

	/**
	 * Appends to the same list object given to the constructor or setList, which also changes the
	 * caller's list.
	 */
	public void addItemLast(LinkedList<AppointListBean> datas) {
		this.list.addAll(datas);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so record data has to be read from the list itself.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply its position.
		return arg0;
	}

}
