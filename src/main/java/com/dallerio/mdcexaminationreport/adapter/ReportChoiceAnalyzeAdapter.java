/*
 * Lists examination records with a tappable check image per row, used to pick records for
 * comparison. booleanmap holds each row's checked state by index, and the static contrastlist
 * collects the checked beans in the order they were ticked. The constructor empties contrastlist
 * and marks every index unchecked, so each new adapter starts with nothing selected. A tap flips
 * the row's state, adds or removes its bean in contrastlist, and refreshes the list. addItemLast
 * extends booleanmap for the new indices.
 */
package com.dallerio.mdcexaminationreport.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportChoiceAnalyzeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReportChoiceAnalyzeAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MdcExaminationReportChoiceAnalyzeBean> list;
	/**
	 * Static, so it is shared by all instances and readable without an adapter reference. It holds
	 * the same bean objects as list.
	 */
	public static List<MdcExaminationReportChoiceAnalyzeBean> contrastlist = new ArrayList<MdcExaminationReportChoiceAnalyzeBean>();
	/**
	 * Keys are row positions from 0 to size minus 1.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> booleanmap = new HashMap<Integer, Boolean>();

	public ReportChoiceAnalyzeAdapter(
			List<MdcExaminationReportChoiceAnalyzeBean> list, Context context) {
		mContext = context;
		this.list = list;
		contrastlist.clear();
		// Seeding is required: getView unboxes booleanmap.get(position), and a missing key would
		// yield null and throw NullPointerException.
		setmap(list.size());
		Log.i("TAG", "boolean集合大小==="+ booleanmap.size());
	}

	private void setmap(int size) {
		for (int i = 0; i < size; i++) {
			booleanmap.put(i, false);
			Log.i("TAG", "循环次数");
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.medical_examination_choiceanalyze_item, null);
			holder = new ViewHolder();
			holder.choiceanalyze_item_img = (ImageView) convertView
					.findViewById(R.id.choiceanalyze_item_img);
			holder.choiceanalyze_hspname = (TextView) convertView
					.findViewById(R.id.choiceanalyze_hspname);
			holder.choiceanalyze_num = (TextView) convertView
					.findViewById(R.id.choiceanalyze_num);
			holder.choiceanalyze_time = (TextView) convertView
					.findViewById(R.id.choiceanalyze_time);
			holder.flag = (TextView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.choiceanalyze_hspname.setText(list.get(position).getHspName());
		// A peId of 1001 with peVisitId 2 is shown as "体检编号：1001_2".
		holder.choiceanalyze_num.setText("体检编号："
				+ list.get(position).getPeId()+"_"
				+ list.get(position).getPeVisitId());
		holder.choiceanalyze_time.setText(list.get(position)
				.getPhysicalExamDate());

		// Both branches set the drawable, so a recycled view never shows another row's check
		// state.
		if (booleanmap.get(position)) {
			holder.choiceanalyze_item_img
					.setBackgroundResource(R.drawable.checkmarkblue);
		} else {
			holder.choiceanalyze_item_img
					.setBackgroundResource(R.drawable.checkmarkgray);
		}
		holder.choiceanalyze_item_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 判断当前的复选框的状态
				if (booleanmap.get(position)) {
					booleanmap.put(position, false);
					// List.remove(Object) removes the first bean equal to this row's bean. An
					// absent bean leaves the list unchanged.
					if(contrastlist.size()!=0){
						contrastlist.remove(list.get(position));
					}
					
				} else {
					booleanmap.put(position, true);
					contrastlist.add(list.get(position));
				}
				notifyDataSetChanged();
			}
		});

		return convertView;

	}

	class ViewHolder {
		ImageView choiceanalyze_item_img;
		TextView choiceanalyze_hspname, choiceanalyze_num, choiceanalyze_time,
				flag;
	}

	/**
	 * 向末尾添加数据
	 * 
	 * @param datas
	 */
	public void addItemLast(
			LinkedList<MdcExaminationReportChoiceAnalyzeBean> datas) {

		// Only the new indices get a false entry, so existing checks survive. For example, with 10
		// rows and 5 added, indices 10 to 14 are set to false.
		int start = this.list.size();
		this.list.addAll(datas);
		for (int i = start; i < this.list.size(); i++) {
			booleanmap.put(i, false);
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
