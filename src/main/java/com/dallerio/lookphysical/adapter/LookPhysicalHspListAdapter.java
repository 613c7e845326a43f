/*
 * Binds a list of examination-centre beans to list-view rows, showing name, grade with type, daily
 * examination volume and distance. The caller's list is kept by reference: getCount and getView
 * read it, setList swaps it and refreshes the view, and addItemLast appends to it in place.
 */
package com.dallerio.lookphysical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.lookphysical.bean.LookPhysicalHspListBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 体检中心列表
 * 
 */
public class LookPhysicalHspListAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Held by reference, not copied, and it must be non-null before getCount runs.
	 */
	private List<LookPhysicalHspListBean> list;

	public LookPhysicalHspListAdapter(Context mContext, List<LookPhysicalHspListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the view redraws with the new
	 * rows.
	 */
	public void setList(List<LookPhysicalHspListBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its four TextViews cached in a ViewHolder stored as
		// its tag; a recycled row reads that holder back instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hospital_list_item, null);
			holder = new ViewHolder(); 
			holder.hosptil_class = (TextView) convertView.findViewById(R.id.hospil_class);
			holder.hosptil_name = (TextView) convertView.findViewById(R.id.hospil_name);
			holder.menzhenliang = (TextView) convertView.findViewById(R.id.menzhenliang);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.hosptil_name.setText(list.get(position).getItemName());
		// Both grade and type names are needed; if either is null the class text is blanked, so a
		// recycled row does not keep an earlier centre's label.
		if(list.get(position).getCommConfigUnittypeName()!=null && list.get(position).getCommConfigUnitgradeName()!=null){
			// That one literal grade is shown alone; any other grade is joined directly to the
			// type name, so grade "G" with type "T" shows "GT".
			if(list.get(position).getCommConfigUnitgradeName().equals("未评")){
				holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName());
			}else{
				holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName()+list.get(position).getCommConfigUnittypeName());
			}
		}else{
			holder.hosptil_class.setText("");
		}
		// A null volume shows a fixed placeholder; otherwise the value sits between the label and
		// the per-day suffix, so "120" is shown as a count of 120 per day.
		if(list.get(position).getMedicalNum()!=null){
			holder.menzhenliang.setText("体检量："+list.get(position).getMedicalNum()+"/天");
		}else{
			holder.menzhenliang.setText("体检量：体检量暂无");
		}
		// The string "-1" marks a missing distance and shows placeholder text; any other value
		// gets "km" appended, so "3.5" shows "3.5km".
		if(list.get(position).getDistance().equals("-1")){
			holder.distance.setText("暂时无距离显示");
		}else{
			holder.distance.setText(list.get(position).getDistance()+"km");
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView hosptil_class;
		TextView hosptil_name;
		TextView distance;
		TextView menzhenliang;
	}

	/**
	 * Appends to the list the adapter already holds but does not call notifyDataSetChanged, so the
	 * new rows appear only at the view's next refresh.
	 */
	public void addItemLast(LinkedList<LookPhysicalHspListBean> datas) {
		list.addAll(datas);
	}

}
