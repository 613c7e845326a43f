/*
 * Supplies a list view with this year's trend rows. Each row shows the visit date, the cost
 * followed by 元, the hospital name, and a label built from the text currently in the activity's
 * static type_txt view. Inflated rows are reused through a ViewHolder kept in the view tag.
 * addItemLast appends to the same list the adapter was built with and does not refresh the view.
 */
package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.activity.HealthyConsumptionTrendchartActivity;
import com.dallerio.healthyConsumption.bean.TheyearTrendchartBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 健康消费
 * 本年度趋势图
 */
public class HealthyTheyearTrendchartAdapter extends BaseAdapter{
	/**
	 * The caller's list is held by reference, so getCount and getView always read its current
	 * contents.
	 */
	private List<TheyearTrendchartBean> list;
	private Context mContext=null;
	public HealthyTheyearTrendchartAdapter(Context context,List<TheyearTrendchartBean> list){
		this.mContext=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than the bean, so code that needs a row's data must index the list
		// itself.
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
			// Inflates only when no recycled view is offered; the four TextView lookups then
			// happen once per row view, not once per bind.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.healthy_trendchart_theyearitem, null);
			holder=new ViewHolder();
			holder.hspname=(TextView) convertView.findViewById(R.id.hspname);
			holder.money=(TextView) convertView.findViewById(R.id.money);
			holder.docdate=(TextView) convertView.findViewById(R.id.doc_date_txt);
			holder.type_money=(TextView) convertView.findViewById(R.id.type_money);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.docdate.setText(list.get(position).getVisitDate());
		holder.money.setText(list.get(position).getCost()+"元");
		holder.hspname.setText(list.get(position).getHspName());
		// Reads the activity's static TextView at bind time. If it shows 门诊, the label reads
		// 门诊费用:, and rows bound after that text changes pick up the new label.
		holder.type_money.setText(HealthyConsumptionTrendchartActivity.type_txt.getText()+"费用:");
		return convertView;
	}
	 /**
	  * Adds to the backing list without calling notifyDataSetChanged, so the new rows appear only
	  * after the caller refreshes.
	  */
	 public void addItemLast(LinkedList<TheyearTrendchartBean> datas) {  
	        list.addAll(datas); 
	    }  
	class ViewHolder{
		TextView docdate;
		TextView hspname;
		TextView money;
		TextView type_money;
	}
}
