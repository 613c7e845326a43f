/*
 * Shows the cost-total detail items, one row each, with name, quantity/unit, spec, unit price and
 * amount. It reads classCode from the intent that launched the owning activity. For codes 01, 02
 * and 03, each row shows or hides an arrow depending on whether the item has an item code. For any
 * other code the arrow keeps the visibility from its layout. setList swaps the backing list by
 * reference, and the caller must refresh the view afterwards.
 */
package com.dallerio.healthyConsumption.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthyConsumption.activity.MedicalexpensesTotalDetaileActivity;
import com.dallerio.healthyConsumption.bean.MedicalexpensesTotalDetaileBean;

import java.util.List;

/**
 * 健康消费-费用总计
 * 费用总计界面
 */
public class MedicalexpensesTotalDetailAdapter extends BaseAdapter{
	private Context mContext=null;
	private List<MedicalexpensesTotalDetaileBean> list;
	/**
	 * Used only to read the launching intent during each bind.
	 */
	private MedicalexpensesTotalDetaileActivity activity ;
	public MedicalexpensesTotalDetailAdapter(Context context,List<MedicalexpensesTotalDetaileBean> list,MedicalexpensesTotalDetaileActivity activity){
		this.mContext=context;
		this.list=list;
		this.activity=activity;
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
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.medicalexpensestotaldetail_item, null);
				holder=new ViewHolder();
				holder.itemName=(TextView) convertView.findViewById(R.id.itemName);
				holder.numandunit=(TextView) convertView.findViewById(R.id.numandunit);
				holder.itemSpec=(TextView) convertView.findViewById(R.id.itemSpec);
				holder.itemPrice=(TextView) convertView.findViewById(R.id.itemPrice);
				holder.money=(TextView) convertView.findViewById(R.id.money);
				convertView.setTag(holder);
				// Looked up after setTag, but the tag holds this same holder object, so recycled
				// views still carry the arrow reference.
				holder.jiantou=(ImageView) convertView.findViewById(R.id.jiantou);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.itemName.setText(list.get(position).	itemName);
			// Joins quantity and unit with a slash; num 2 and unit 盒 give 2/盒.
			holder.numandunit.setText(list.get(position).num+"/"+list.get(position).unit);
			holder.itemPrice.setText("单价："+list.get(position).itemPrice);
			holder.itemSpec.setText(list.get(position).itemSpec);
			holder.money.setText(list.get(position).money);
			Intent intent=activity.getIntent();
			// The intent is read again for every row bound. Within one activity the code does not
			// change, so every row follows the same branch.
			String classCode = intent.getStringExtra("classCode");
			if("01".equals(classCode)||"03".equals(classCode)||"02".equals(classCode)){
				//有项目编号时显示箭头，否则隐藏
				if(list.get(position).itemCode!=null&&!list.get(position).itemCode.equals("")){
					holder.jiantou.setVisibility(View.VISIBLE);
				}else{
					// A recycled view may have had its arrow shown for an earlier row, so the hide
					// is set explicitly, not left to the layout.
					holder.jiantou.setVisibility(View.GONE);
				}
			}
		return convertView;
	}

	/**
	 * Only the reference changes; the list view does not redraw until notifyDataSetChanged is
	 * called.
	 */
	public void setList(List<MedicalexpensesTotalDetaileBean> list2) {
		list = list2;
	}
	class ViewHolder{
		TextView itemName;//项目名称
		TextView numandunit;//数量和单位
		TextView itemSpec;//规格
		TextView itemPrice;//单价
		TextView money;//金额
		ImageView jiantou;//箭头
	}
}
