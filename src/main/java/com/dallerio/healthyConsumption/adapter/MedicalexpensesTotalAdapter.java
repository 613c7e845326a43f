package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

import java.util.List;

/**
 * 健康消费-总计
 * 各类费用（每项为 [类别名称, 金额, 类别编号]）
 */
public class MedicalexpensesTotalAdapter extends BaseAdapter{
	private Context mContext=null;
	private List<List<String>> list;
	public MedicalexpensesTotalAdapter(Context context,List<List<String>> list){
		this.mContext=context;
		this.list=list;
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
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.medicalexpenses_total_adapter_item, null);
			holder=new ViewHolder();
			holder.className=(TextView) convertView.findViewById(R.id.total_class_name);
			holder.cost=(TextView) convertView.findViewById(R.id.total_class_cost);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		List<String> item=list.get(position);
		holder.className.setText(item.size()>0?item.get(0):"");
		holder.cost.setText(item.size()>1?item.get(1)+"元":"");
		return convertView;
	}
	class ViewHolder{
		TextView className;//费用类别
		TextView cost;//金额
	}
}
