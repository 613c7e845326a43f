/*
 * Lists followed epidemic subscriptions in focusepidemic_item rows. Each row's text is built from
 * flag characters in the item code, and its title is the dictionary value. Each row's cancel
 * button passes the attention id and the row position to FocusEpidemicActivity.setcancelData.
 * removelist drops a row and refreshes the list.
 */
package com.dallerio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.focus.activity.FocusEpidemicActivity;
import com.dallerio.focus.bean.FocusEpidemicBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 关注疫情列表业务
 */
public class FocusEpidemicAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<FocusEpidemicBean> list;
	private FocusEpidemicActivity activity;
	/**
	 * Shared phrase ("common disease") used in every analysis description.
	 */
	private String commonDisease = "常见疾病";

	public FocusEpidemicAdapter(List<FocusEpidemicBean> list, Context mContext, FocusEpidemicActivity activity) {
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
					R.layout.focusepidemic_item, null);
			holder = new ViewHolder();
			holder.message = (TextView) convertView.findViewById(R.id.message_epidemic);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.cancelfocus = (Button) convertView.findViewById(R.id.cancel_focus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String itemname = "";
		// Example of a code of length 8 or more: "xx011011" has index 4=1, 3=1 and 2=0, which
		// gives "按月份、季度" (by month and quarter). Index 6=1 and 7=1 then add the
		// outpatient-and-inpatient phrase. If none of these characters is "1", the message is
		// empty.
		String itemcode = list.get(position).getItemCode();
		// 编码第3~5位标记按年份/季度/月份，第7、8位标记门诊/住院
		if(itemcode.length() < 8){
			itemname = list.get(position).getItemName();
		}else{
			// Checks run from most combined to single flags, so only the first matching period
			// combination is added.
			if(itemcode.substring(4,5).equals("1")&&itemcode.substring(3,4).equals("1")&&itemcode.substring(2,3).equals("1")){
				itemname = itemname + "按月份、季度、年份";
			}else if(itemcode.substring(4,5).equals("1")&&itemcode.substring(3,4).equals("1")){
				itemname = itemname + "按月份、季度";
			}else if(itemcode.substring(3,4).equals("1")&&itemcode.substring(2,3).equals("1")){
				itemname = itemname + "按季度、年份";
			}else if(itemcode.substring(4,5).equals("1")&&itemcode.substring(2,3).equals("1")){
				itemname = itemname + "按月份、年份";
			}else if(itemcode.substring(4,5).equals("1")){
				itemname = itemname + "按月份";
			}else if(itemcode.substring(3,4).equals("1")){
				itemname = itemname + "按季度";
			}else if(itemcode.substring(2,3).equals("1")){
				itemname = itemname + "按年份";
			}
			// The outpatient and inpatient flags are read after the period, so their phrase always
			// follows it.
			if(itemcode.substring(6,7).equals("1")&&itemcode.substring(7,8).equals("1")){
				itemname = itemname + "推送门诊和住院"+commonDisease+"分析";
			}else if(itemcode.substring(6,7).equals("1")){
				itemname = itemname + "推送门诊"+commonDisease+"分析";
			}else if(itemcode.substring(7,8).equals("1")){
				itemname = itemname + "推送住院"+commonDisease+"分析";
			}
		}
		holder.message.setText(itemname);
		holder.title.setText(list.get(position).getDictValue());
		// A fresh listener is set on every bind, so a recycled button always acts on the row it
		// currently shows.
		holder.cancelfocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position lets the caller remove that exact row through removelist.
				activity.setcancelData(list.get(position).getAttentionId(),position);
			}
		});
		return convertView;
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

	public void addItemLast(LinkedList<FocusEpidemicBean> datas) {
		list.addAll(datas);
	}

	/**
	 * Removes by index and redraws at once. Rows after index i then move up by one position.
	 */
	public void removelist(int i) {
		list.remove(i);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView title;
		TextView message;
		Button cancelfocus;
	}

}
