/*
 * Fills a list of department search results, each row showing a hospital name and a department
 * name. Row views are reused through a ViewHolder kept in the view tag. A tap on the row container
 * sends the row position to the registered OnListViewhspdeptItemClick. The list is the caller's
 * own instance, so rows added with addItemLast appear only after the adapter is notified.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointSearchListhspdeptBean;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

/*
 * 预约-查询结果-科室的适配器
 *
 */
public class AppointSearchListhspdeptAdapter extends BaseAdapter{
	private OnListViewhspdeptItemClick listener;
	private List<AppointSearchListhspdeptBean> list;
	private Context mContext=null;
	public AppointSearchListhspdeptAdapter(Context context, List<AppointSearchListhspdeptBean> datas){
		mContext=context;
		list=datas;
	};
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers look up items by the position the click callback gives.
		return null;
	}

	/**
	 * Taps are ignored until a listener is set.
	 */
	public void OnListViewhspdeptItem(OnListViewhspdeptItemClick listener){
		this.listener=listener;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends to the shared list; call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(LinkedList<AppointSearchListhspdeptBean> datas) {
		list.addAll(datas);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the holder.
		if(convertView == null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.appointsearchlist_docdeptitem, null);
			holder=new ViewHolder();
			holder.dept_name=(TextView)convertView.findViewById(R.id.dept_name);//科室名称
			holder.hosptil_name=(TextView)convertView.findViewById(R.id.hsp_name);//医院名称
			holder.docdept_rl=(RelativeLayout)convertView.findViewById(R.id.docdept_rl);//整个点击布局
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.hosptil_name.setText(list.get(position).getHspName());//医院名称
		holder.dept_name.setText(list.get(position).getDeptName());//科室名称
		// The listener is replaced on each bind, so a recycled row carries its current position.
		holder.docdept_rl.setOnClickListener(new myOnClickListener(position));//设置点击事件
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
			// Only the row container id reaches the callback.
			case R.id.docdept_rl://设置整个点击布局的点击事件
				if(listener!=null){
					listener.setOnItemClick(posi);
				}
				break;
			}
		}
		
	}
	//定义点击的回调函数
	public interface OnListViewhspdeptItemClick{
		public void setOnItemClick(int position);
	}
	class ViewHolder{
		TextView hosptil_name;//医院名称
		TextView dept_name;//科室名称
		RelativeLayout docdept_rl;//整个点击布局
	}
}
