/*
 * Shows each BodyListBean as a button in a list, and tapping a button starts MySymptomActivity
 * with that item's id, name and a sex code. While rows are bound, getView also records each item
 * name against its id in a static map that every instance shares. Inflated rows are reused through
 * a ViewHolder stored as the view's tag.
 */
package com.dallerio.intelligencedoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dallerio.areaAppClient.R;
import com.dallerio.intelligencedoctor.activity.MySymptomActivity;
import com.dallerio.intelligencedoctor.bean.BodyListBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BodyListAdapter extends BaseAdapter {
	
	/**
	 * Filled only from getView, so it holds only the items that have been bound at least once. It
	 * is static and shared across instances, and when two items share a name, the id bound last
	 * wins.
	 */
	public static  Map<String,String> idmap=new HashMap<String, String>(); 
	private Context mContext = null;
	private List<BodyListBean> list;
	/**
	 * The click handler compares against this initial value: an equal string sends "1" as the sex
	 * extra and any other value sends "2".
	 */
	public String sex="男";
	
	public BodyListAdapter(Context mContext,List<BodyListBean> list) {
		this.mContext = mContext;
		this.list=list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.bodylist_item, null);
			holder=new ViewHolder();
			holder.positionname=(Button)convertView.findViewById(R.id.positionname);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		idmap.put(list.get(position).getItemName(), list.get(position).getId());
		holder.positionname.setText(list.get(position).getItemName());
		// The listener is replaced on each bind and captures the current position, so a recycled
		// button always opens the item it shows now.
		holder.positionname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toMySymptomActivity = new Intent(mContext, MySymptomActivity.class);
				toMySymptomActivity.putExtra("id", list.get(position).getId());
				toMySymptomActivity.putExtra("name", list.get(position).getItemName());
				if(sex.equals("男")){
					toMySymptomActivity.putExtra("sex", "1");
				}else{
					toMySymptomActivity.putExtra("sex", "2");
				}
				mContext.startActivity(toMySymptomActivity);
			}
		});
			
		return convertView;
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must notify for new rows to
	 * appear.
	 */
	public void addItemLast(LinkedList<BodyListBean> datas) {
		list.addAll(datas);
	}
	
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
	
	class ViewHolder {
		Button positionname;
	}
}
