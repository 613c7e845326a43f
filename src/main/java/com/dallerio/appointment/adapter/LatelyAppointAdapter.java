/*
 * Fills the recent-appointment view with at most three entries from the caller's list. Each entry
 * shows a hospital, a visit date, a user name, a fee and a status badge. Row views are reused
 * through a ViewHolder kept in the view tag. The badge is chosen from the bean's status code. A
 * tap on the row container sends its position to the registered OnGridViewItemClick.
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
 * 预约-最近预约适配器
 *
 */
public class LatelyAppointAdapter extends BaseAdapter{
	private OnGridViewItemClick listener;
	private List<AppointListBean> list;
	private Context mContext=null;
	public LatelyAppointAdapter(Context context, List<AppointListBean> datas){
		mContext=context;
		list=datas;
	};
	@Override
	public int getCount() {
		// Caps the count at three: with 5 items, 5 - (5 - 3) = 3, and with 2 items, 2 is returned
		// unchanged. Items past index 2 are therefore never requested by the view.
		return list.size() >3 ? list.size() - (list.size() - 3) : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Without a listener, taps are ignored.
	 */
	public void OnGridViewItem(OnGridViewItemClick listener){
		this.listener=listener;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends to the shared list; once three or more items are present, the visible count stays at
	 * three.
	 */
	public void addItemLast(LinkedList<AppointListBean> datas) {
		list.addAll(datas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.latelyappoint_item, null);
			holder=new ViewHolder();
			holder.hsop_name=(TextView)convertView.findViewById(R.id.lately_hosp_name);//医院名称
			holder.doctor_time=(TextView)convertView.findViewById(R.id.time_nian);//就诊时间
			holder.doctor_peple=(TextView)convertView.findViewById(R.id.doctor_people);//就诊人
			holder.doctor_money=(TextView)convertView.findViewById(R.id.doctor_money);//缴费金额
			holder.state=(TextView)convertView.findViewById(R.id.latylystatus_txt);//就诊状态
			holder.doctor_desc=(TextView)convertView.findViewById(R.id.time_desc);//就诊描述
			holder.lately_statusbg=(RelativeLayout)convertView.findViewById(R.id.lately_statusbg);//预约布局颜色
			holder.lately_rl=(RelativeLayout)convertView.findViewById(R.id.lately_rl);//整个点击布局
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.hsop_name.setText(list.get(position).getHspName());//设置医院名称
		holder.doctor_time.setText(list.get(position).getVisitDate());//设置就诊时间
		// Shows the phone user's name, not the appointment patient name that the other appointment
		// adapters display.
		holder.doctor_peple.setText(list.get(position).getPhoneUserName());//设置就诊人姓名
		// The fee is shown exactly as returned, with no yuan suffix.
		holder.doctor_money.setText(list.get(position).getRegistFee());//设置就诊费用
		// The listener is rebound on each call, so a recycled row reports its current position.
		holder.lately_rl.setOnClickListener(new myOnClickListener(position));//设置点击事件
		// Status "2" gives a gray "已退号" badge and "0" gives a blue "已预约" badge; any other code
		// clears both the text and the background.
		if(list.get(position).getStatus().equals("2")){
			holder.state.setText("已退号");//已退号
			holder.lately_statusbg.setBackgroundResource(R.drawable.appointment_state_gray);//已退号(灰色)
		}else if(list.get(position).getStatus().equals("0")){
			holder.state.setText("已预约");//已预约
			holder.lately_statusbg.setBackgroundResource(R.drawable.appointment_state_blue);//已预约(蓝色)
		}else{
			holder.state.setText("");
			// Resource id 0 removes the background, so a recycled row does not keep a colour from
			// its previous status.
			holder.lately_statusbg.setBackgroundResource(0);
		}
		return convertView;
	}
	class myOnClickListener implements View.OnClickListener{
		int posi;
		myOnClickListener(int position){
			posi=position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Only the row container id triggers the callback.
			case R.id.lately_rl://设置最近预约的布局的点击事件
				if(listener!=null){
					listener.setOnItemClick(posi);
				}
				break;
			}
		}
		
	}
	public interface OnGridViewItemClick{
		public void setOnItemClick(int position);
	}
	class ViewHolder{
		TextView doctor_money;//缴费金额
		TextView hsop_name;//医院名称
		TextView doctor_desc;//就诊描述
		TextView doctor_time;//就诊时间
		TextView doctor_peple;//就诊人
		TextView state;//预约状态
		RelativeLayout lately_statusbg;//预约状态的背景色
		RelativeLayout lately_rl;//最近预约的布局
	}
}
