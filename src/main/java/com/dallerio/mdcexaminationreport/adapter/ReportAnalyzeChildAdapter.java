/*
 * Lists the examination items of one department, one item name per row. Tapping a row copies that
 * item's code and name into static fields of MedicalExaminationReportAnalyze and then starts
 * MdcExamtionChoiceAnalyzeReport. Those fields therefore already hold the tapped item when the new
 * activity is created.
 */
package com.dallerio.mdcexaminationreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.mdcexaminationreport.activity.MdcExamtionChoiceAnalyzeReport;
import com.dallerio.mdcexaminationreport.activity.MedicalExaminationReportAnalyze;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportAnalyzeChildBean;

import java.util.LinkedList;
import java.util.List;

public class ReportAnalyzeChildAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MdcExaminationReportAnalyzeChildBean> list;

	public ReportAnalyzeChildAdapter(
			List<MdcExaminationReportAnalyzeChildBean> list, Context context) {
		mContext = context;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mdcexamtionanalyzechild_item, null);
			holder = new ViewHolder();
			holder.deptname = (TextView) convertView
					.findViewById(R.id.analyzechild_item_txt);
			holder.analyzechild_item_rl = (RelativeLayout) convertView
					.findViewById(R.id.analyzechild_item_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.deptname.setText(list.get(position).getPeItemName());
		// The listener is rebuilt on every bind and captures the final position. A recycled row
		// therefore acts on the item it currently shows.
		holder.analyzechild_item_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 获取项目编号
						MedicalExaminationReportAnalyze.itemCode = list.get(
								position).getPeItemCode();
						// 获取项目名称
						MedicalExaminationReportAnalyze.itemname = list.get(
								position).getPeItemName();
						// The static fields are written before startActivity, so they hold this
						// row's values from the moment the launch is requested.
						Intent intent = new Intent(mContext,
								MdcExamtionChoiceAnalyzeReport.class);
						intent.putExtra("", "");
						// mContext is used to launch the activity. It must be an Activity context,
						// because Android refuses to start an activity from other contexts unless
						// FLAG_ACTIVITY_NEW_TASK is set.
						mContext.startActivity(intent);

					}
				});
		return convertView;

	}

	class ViewHolder {
		TextView deptname;
		RelativeLayout analyzechild_item_rl;
	}

	/**
	 * 向末尾添加数据
	 * 
	 * @param datas
	 */
	public void addItemLast(
			LinkedList<MdcExaminationReportAnalyzeChildBean> datas) {

		// Appends to the shared list without a refresh; call notifyDataSetChanged afterwards.
		this.list.addAll(datas);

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
		// The row position is also used as the item id.
		return arg0;
	}

}
