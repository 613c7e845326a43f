package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.bean.TrendchartBean;

import java.util.List;

/**
 * 健康消费
 * 三年内趋势图
 */
public class HealthyThreeyearTrendchartAdapter extends BaseAdapter{
	private List<TrendchartBean> list;
	private Context mContext=null;
	public HealthyThreeyearTrendchartAdapter(Context context,List<TrendchartBean> list){
		this.mContext=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.healthy_threeyear_trendchart_adapter_item, null);
			holder=new ViewHolder();
			holder.year=(TextView) convertView.findViewById(R.id.threeyear_year);
			holder.money=(TextView) convertView.findViewById(R.id.threeyear_cost);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.year.setText(list.get(position).getYear()+"年");
		holder.money.setText(list.get(position).getYearCost()+"元");
		return convertView;
	}
	class ViewHolder{
		TextView year;
		TextView money;
	}
}
