/*
 * List adapter that shows life-cycle stage names from SmzqBean items, one TextView per row, with a
 * single highlighted row. It keeps a map from position to selected flag that runs parallel to the
 * list. The constructor and addItemLast add false entries for new rows, and setMap marks exactly
 * one position true. getView uses each row's name for font sizing and its flag for background and
 * text color, so the map must hold an entry for every list position.
 */
package com.dallerio.epidemic.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.epidemic.bean.SmzqBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 生命周期
 */
public class SmzqAdapter extends BaseAdapter {
	private Context mContext = null;
/**
 * Holds the selection flag for each list position; getView unboxes it, so a missing key throws a
 * NullPointerException.
 */
private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
private List<SmzqBean> list;
	class ViewHolder {
		TextView typeitem_btn;//主要条目的文字
	}
	public SmzqAdapter(Context context,List<SmzqBean> list) {
		mContext = context;
		this.list = list;
		
		for(int i = 0; i < list.size(); i++) {  
            map.put(i, false);
	
	
		}
	}
	
	public List<SmzqBean> getList() {
		return list;
	}

	/**
	 * Rebuilds the flags so only the given position is true; position 2 of 5 gives false, false,
	 * true, false, false, and an out-of-range position leaves all false. Rows change only when the
	 * list redraws.
	 */
	public void setMap(int position) {
		map.clear();
		for(int i=0;i<list.size();i++){
			if(i == position){
				map.put(i, true);
			}
			else{
				map.put(i, false);
			}
		}
	}
	@Override
	@SuppressWarnings("null")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smzq_item, null);
			holder = new ViewHolder();
			holder.typeitem_btn = (TextView) convertView.findViewById(R.id.typeitem_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The one matched name gets its first four characters at 35 px and the rest at 24 px.
		// Every other name splits after three characters, so names must be at least that long or
		// setSpan rejects the range.
		if (list.get(position).name.equals("学龄前期（3～6岁）")) {
			 msp = new SpannableString(list.get(position).name);
	        msp.setSpan(new AbsoluteSizeSpan(35), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	 
	        msp.setSpan(new AbsoluteSizeSpan(24), 4, list.get(position).name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//括号格式
		} else {

			 msp = new SpannableString(list.get(position).name);
			
		        msp.setSpan(new AbsoluteSizeSpan(35), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 
		        msp.setSpan(new AbsoluteSizeSpan(24), 3, list.get(position).name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//括号格式
			
		}
		holder.typeitem_btn.setText(msp);//把数据赋值
		
		Log.e("TAG",  "map状态="+ map.get(position));
		if(map.get(position)){
			holder.typeitem_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select);// 设置背景图片  
			holder.typeitem_btn.setTextColor(mContext.getResources().getColor(R.color.white));// 设置字体颜色
		}else {
			holder.typeitem_btn.setBackgroundResource(R.drawable.hspshaixuan_rb_select_false);// 设置背景图片  
			holder.typeitem_btn.setTextColor(mContext.getResources().getColor(R.color.type_hui));// 设置字体颜色
			
		}
		
		return convertView;
	}
	private SpannableString msp;
	
	
	/**
	 * Appends entries and gives each new position a false flag, keeping the map in step with the
	 * list; adding items through getList skips this step.
	 */
	public void addItemLast(LinkedList<SmzqBean> data) {
		int start = this.list.size();
		this.list.addAll(data);
		for (int i = start; i < this.list.size(); i++) {
			map.put(i, false);
		}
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
}
