/*
 * Fills a list of hospital search results with a name, a grade label and a daily outpatient count,
 * reusing row views through a ViewHolder kept in the view tag. The grade and count are formatted
 * with fallbacks for missing data. A tap on the row container forwards its position to the
 * registered OnListViewhspItemClick. The adapter holds the caller's list directly, so addItemLast
 * must be followed by notifyDataSetChanged for new rows to show.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointSearchListhspBean;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

/*
 * 预约-查询结果-医院的适配器
 *
 */
public class AppointSearchListhspAdapter extends BaseAdapter{
	private OnListViewhspItemClick listener;
	private List<AppointSearchListhspBean> list;
	private Context mContext=null;
	public AppointSearchListhspAdapter(Context context, List<AppointSearchListhspBean> datas){
		mContext=context;
		list=datas;
	};
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the click callback supplies a position for the caller's own list.
		return null;
	}

	/**
	 * Until a listener is registered, taps do nothing.
	 */
	public void OnListViewhspItem(OnListViewhspItemClick listener){
		this.listener=listener;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends to the shared list; notify the adapter afterwards.
	 */
	public void addItemLast(LinkedList<AppointSearchListhspBean> datas) {
		list.addAll(datas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.appointsearchlist_hspitem, null);
			holder=new ViewHolder();
			holder.hosptil_class=(TextView)convertView.findViewById(R.id.hospil_class);//医院等级
			holder.hosptil_name=(TextView)convertView.findViewById(R.id.hsp_name);//医院名称
			holder.menzhenliang=(TextView)convertView.findViewById(R.id.menzhenliang);//门诊量
			holder.hsp_rl=(RelativeLayout)convertView.findViewById(R.id.hsp_rl);//整个点击布局
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.hosptil_name.setText(list.get(position).getItemName());//按条件查询得到的医院名称
		holder.hosptil_name.setText(list.get(position).getItemName());//医院名称
		// Both grade and type must be present, otherwise the label is "未评". A grade of "未评" stands
		// alone; any other grade is joined with the type, so "三甲" and "综合" give "三甲综合".
		if(list.get(position).getCommConfigUnittypeName()!=null && list.get(position).getCommConfigUnitgradeName()!=null){
			if(list.get(position).getCommConfigUnitgradeName().equals("未评")){
				holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName());//医院等级
			}else{
				holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName()+list.get(position).getCommConfigUnittypeName());//医院等级
			}
		}else{
			holder.hosptil_class.setText("未评");//医院等级
		}
		// Null, empty and "0" all show "门诊量：暂无", while "1200" shows "门诊量：1200/天".
		if(list.get(position).getDateClinicNum()!=null && !(list.get(position).getDateClinicNum().equals("")) && !list.get(position).getDateClinicNum().equals("0")){
			holder.menzhenliang.setText("门诊量："+list.get(position).getDateClinicNum()+"/天");//门诊量
		}else{
			holder.menzhenliang.setText("门诊量：暂无");//门诊量
		}
		// The listener is rebound on each call, so a recycled row reports its current position.
		holder.hsp_rl.setOnClickListener(new myOnClickListener(position));//设置点击事件
		return convertView;

	}
	//设置整个点击布局的点击事件
	class myOnClickListener implements View.OnClickListener{
		int posi;
		myOnClickListener(int position){
			posi=position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.hsp_rl://设置整个点击布局的点击事件
				if(listener!=null){
					listener.setOnItemClick(posi);
				}
				break;
			}
		}
		
	}
	//定义点击的回调函数
	public interface OnListViewhspItemClick{
		public void setOnItemClick(int position);
	}
	class ViewHolder{
		TextView hosptil_name;//医院名称
		TextView hosptil_class;//医院等级
		TextView menzhenliang;//门诊量
		RelativeLayout hsp_rl;//整个点击布局
	}
}
