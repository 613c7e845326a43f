/*
 * Shows pushed epidemic-analysis messages in focusepidemic_pushlist_item rows. Each message is a
 * semicolon-separated string whose fields build a Chinese title. The period field picks a month,
 * quarter, year or undated form, and another field picks outpatient or inpatient. Each row also
 * shows the creation time, split into a date text and a 24-hour clock text by TimeUtils.
 */
package com.dallerio.focus.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.focus.activity.FocusEpidemicPushListActivity;
import com.dallerio.focus.bean.EpidemicPushBean;
import com.dallerio.util.TimeUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 关注疫情推送列表业务
 */
public class FocusEpidemicPushListAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<EpidemicPushBean> list;
	private FocusEpidemicPushListActivity activity;
	private String commonDisease = "常见疾病";

	public FocusEpidemicPushListAdapter(List<EpidemicPushBean> list, Context mContext, FocusEpidemicPushListActivity activity) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.focusepidemic_pushlist_item, null);
			holder = new ViewHolder();
			holder.message = (TextView) convertView.findViewById(R.id.message_epidemic);
			holder.shijian_nian = (TextView) convertView.findViewById(R.id.shijian_nian);
			holder.shijian_shi = (TextView) convertView.findViewById(R.id.shijian_shi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String itemname = "";
		if(list.size() > 0){

		}
		String messageText = list.get(position).message;
		Log.e("TAG", "message=="+messageText);
		// 消息以分号分隔：[1]名称，[3]统计周期，[5]门诊/住院，[6]年份
		String[] sourceStrArray=messageText.split(";");
		// Only the exact text "门诊" (outpatient) takes this branch, and every other value is
		// treated as inpatient.
		if(sourceStrArray[5].equals("门诊")){
			// Period code 3 is month, 2 is quarter and 1 is year. For example, "a;N;b;2;3;门诊;Y"
			// gives "Y年3季度N门诊常见疾病分析". Any other code leaves out the date part.
			if(sourceStrArray[3].equals("3")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[4]+ "月"+sourceStrArray[1]+"门诊"+commonDisease+"分析";
			}else if(sourceStrArray[3].equals("2")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[4]+ "季度"+sourceStrArray[1]+"门诊"+commonDisease+"分析";
			}else if(sourceStrArray[3].equals("1")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[1]+"门诊"+commonDisease+"分析";
			}else{
				itemname = sourceStrArray[1]+"门诊"+commonDisease+"分析";
			}
		}else{
			if(sourceStrArray[3].equals("3")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[4]+ "月"+sourceStrArray[1]+"住院"+commonDisease+"分析";
			}else if(sourceStrArray[3].equals("2")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[4]+ "季度"+sourceStrArray[1]+"住院"+commonDisease+"分析";
			}else if(sourceStrArray[3].equals("1")){
				itemname = sourceStrArray[6]+"年"+sourceStrArray[1]+"住院"+commonDisease+"分析";
			}else{
				itemname = sourceStrArray[1]+"住院"+commonDisease+"分析";
			}
		}


		holder.message.setText(itemname);
		// createDate.time is a numeric string parsed with Long.parseLong, and a non-numeric value
		// throws NumberFormatException. The same value gives the date line and the clock line.
		holder.shijian_nian.setText(TimeUtils.formatymd(Long.parseLong(list.get(position).createDate.time)));
		holder.shijian_shi.setText(TimeUtils.format24ClockTime(Long.parseLong(list.get(position).createDate.time)));
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so row data has to come from the list itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends without notifying. The caller must call notifyDataSetChanged afterward.
	 */
	public void addItemLast(LinkedList<EpidemicPushBean> datas) {
		list.addAll(datas);
	}

	/**
	 * Removes the row at index i and redraws at once, so later positions shift down by one.
	 */
	public void removelist(int i) {
		list.remove(i);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView message;
		TextView shijian_nian;
		TextView shijian_shi;
	}

}
