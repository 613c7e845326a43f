/*
 * Shows examination report query results, one row per record. Each row shows the hospital name,
 * the exam date, and a number made from peId and peVisitId joined by an underscore. Rows reuse
 * their holder through the view tag, and addItemLast appends to the shared list without refreshing
 * it.
 */
package com.dallerio.mdcexaminationreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportQueryBean;

import java.util.LinkedList;
import java.util.List;

public class ReportQueryAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<MdcExaminationReportQueryBean> list;

	public ReportQueryAdapter(List<MdcExaminationReportQueryBean>  list,
			Context context) {
		mContext = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row keeps its holder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.report_query_item, null);
			holder = new ViewHolder();
			holder.hosptil_name = (TextView) convertView
					.findViewById(R.id.hospitalName);
			holder.reportNumber = (TextView) convertView
					.findViewById(R.id.reportNumber);
			holder.reportDate = (TextView) convertView
					.findViewById(R.id.reportDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.hosptil_name.setText(list.get(position).getHspName());
		holder.reportDate.setText(list.get(position).getPhysicalExamDate());
		// A peId of 1001 with peVisitId 2 is shown as "体检编号：1001_2".
		holder.reportNumber.setText("体检编号："+list.get(position).getPeId()+"_"+list.get(position).getPeVisitId());
		return convertView;

	}

	class ViewHolder {
		TextView hosptil_name;
		TextView reportDate;
		TextView reportNumber;
	}

	/**
	 * 向末尾添加数据
	 * 
	 * @param datas
	 */
	public void addItemLast(LinkedList<MdcExaminationReportQueryBean> datas) {

		// The caller must call notifyDataSetChanged for the appended rows to appear.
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
