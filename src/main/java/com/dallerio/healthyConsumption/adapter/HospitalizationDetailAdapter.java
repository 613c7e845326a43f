package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.bean.HospitalizationDetailBean;

import java.util.List;

/**
 * 健康消费-住院
 * 住院明细
 */
public class HospitalizationDetailAdapter extends BaseAdapter{
	private Context mContext=null;
	private List<HospitalizationDetailBean> list;
	public HospitalizationDetailAdapter(Context context,List<HospitalizationDetailBean> list){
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
			convertView=LayoutInflater.from(mContext).inflate(R.layout.hospitalization_detail_adapter_item, null);
			holder=new ViewHolder();
			holder.itemName=(TextView) convertView.findViewById(R.id.hosp_detail_name);
			holder.money=(TextView) convertView.findViewById(R.id.hosp_detail_money);
			holder.className=(TextView) convertView.findViewById(R.id.hosp_detail_class);
			holder.numandunit=(TextView) convertView.findViewById(R.id.hosp_detail_num);
			holder.itemPrice=(TextView) convertView.findViewById(R.id.hosp_detail_price);
			holder.jiantou=(ImageView) convertView.findViewById(R.id.hosp_detail_arrow);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		HospitalizationDetailBean bean=list.get(position);
		holder.itemName.setText(bean.itemName);
		holder.money.setText(bean.money);
		holder.className.setText(bean.className);
		holder.numandunit.setText(bean.num+"/"+bean.unit);
		holder.itemPrice.setText("单价："+bean.itemPrice);
		//药品（01 西药 02中成药 03草药）有项目编号时显示箭头，可查看说明书
		if(("01".equals(bean.classCode)||"02".equals(bean.classCode)||"03".equals(bean.classCode))
				&&bean.itemCode!=null&&!bean.itemCode.equals("")){
			holder.jiantou.setVisibility(View.VISIBLE);
		}else{
			holder.jiantou.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setList(List<HospitalizationDetailBean> list) {
		this.list = list;
	}
	class ViewHolder{
		TextView itemName;//项目名称
		TextView money;//金额
		TextView className;//医疗类别
		TextView numandunit;//数量和单位
		TextView itemPrice;//单价
		ImageView jiantou;//箭头
	}
}
