/*
 * Feeds diary entries to a ListView for deletion, showing each entry's title, a shortened content
 * line and a two-line creation time beside a toggle image. The checked state lives in the static
 * map, keyed by row index; the constructor resets it to all false, and tapping a row's image flips
 * that row's entry and redraws. delitem then removes every checked entry from the given list and
 * rebuilds the map for the remaining indices.
 */
package com.dallerio.rehabilitationdiary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.rehabilitationdiary.bean.RehabilitationDiaryListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 康复日记删除适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class RehabilitationDiaryDelListAdapter extends BaseAdapter {

	private List<RehabilitationDiaryListBean> listData;
	private Context mContext;
	/**
	 * 记录每一项的选中状态，true是按钮圈圈被按下去的样子
	 */
	public static Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Because map is static, creating an adapter clears any other instance's checked state and
	 * marks each of this list's rows unchecked.
	 */
	public RehabilitationDiaryDelListAdapter(
			List<RehabilitationDiaryListBean> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;	
		setMap();
	}
	/**
	 * 获取map
	 */
	public Map<Integer, Boolean> getMap() {
		return map;
	}
	// 初始化map
	private void setMap() {
		// Rebuilds one false entry for each index from 0 to size-1; getView and delitem rely on
		// this because they unbox map.get without a null check.
		map.clear();
		for (int i = 0; i < listData.size(); i++) {
			map.put(i, false);
		}
	}
	/**
	 * 判断list中哪个点击框是true，删掉这个实例
	 */
	public void delitem(){
		// Walks backwards so a removal does not shift indices still to be visited: with three rows
		// and index 1 checked, i=2 is kept, i=1 is removed and i=0 is kept, leaving two rows.
		for(int i=listData.size()-1;i>=0;i--){
			if(map.get(i)){
				listData.remove(i);
			}
		}
		// Indices have shifted after the removals, so the map is reset to all unchecked for the
		// new size.
		setMap();
	}
	/**
	 * @return listData
	 */
	public List<RehabilitationDiaryListBean> getadapterList(){
		// Returns the same list object the adapter was given, so removals made by delitem show
		// through it.
		return listData;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.rehabilitationdiary_del_item, null);
			holder.title_txt = (TextView) convertView
					.findViewById(R.id.title);
			holder.content=(TextView) convertView
					.findViewById(R.id.content);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			holder.del_img= (ImageView) convertView.findViewById(R.id.del_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_txt.setText(
				listData.get(position).getTitle()+":");
		// Content longer than ten characters is cut to its first ten; createDate must have at
		// least ten characters or the substring calls below throw.
		if(listData.get(position).getContent().length()>10){
			holder.content.setText(listData.get(position).getContent().substring(0, 10));
		}else{
			holder.content.setText(listData.get(position).getContent());
		}
		// The creation time is split after its tenth character: a 19-character value shows
		// characters 0-9 on the first line and 10-18 on the second.
		holder.time.setText(
				listData.get(position).getCreateDate().substring(0, 10)
				+"\n"+listData.get(position).getCreateDate().substring(10, listData.get(position).getCreateDate().length()));
		//设置点击事件
		holder.del_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind, so a recycled image toggles the
				// position it now shows; the refresh that follows redraws its background from the
				// map.
				if (RehabilitationDiaryDelListAdapter.map.get(position)) {
					RehabilitationDiaryDelListAdapter.map.put(position, false);
				}else{
					RehabilitationDiaryDelListAdapter.map.put(position, true);
				}
				notifyDataSetChanged(); 
			}
		});
		//根据点击状态获取背景
		if(map.get(position)){
			
			// The background is set from the stored state on every bind, because a recycled view
			// still carries the previous row's image.
			holder.del_img.setBackgroundResource(R.drawable.arrow_select);
		}else{
			holder.del_img.setBackgroundResource(R.drawable.arrow_normal);
		}
		
		return convertView;
	}
	/**
	 * 持有者模式
	 *
	 */
	static class ViewHolder {
		TextView title_txt;
		TextView content;
		TextView time;
		ImageView del_img;		
	}
}
