/*
 * Read-only adapter for the blood-glucose record list. Each row shows a fixed label, the two
 * readings joined by "/" with out-of-range values wrapped in red font tags, and the date wrapped
 * onto two lines. The red thresholds match the deletion list: outside 4.5 to 10 for the first
 * reading, and outside 4.5 to 7 for the second. Rows are recycled through a ViewHolder, and every
 * field is rewritten on each bind.
 */
package com.dallerio.healthRecord.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthRecord.bean.PhoneSelf;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖记录列表适配器
 */
public class HealthRecordMaintenanceBGListAdapter extends BaseAdapter {
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	private LayoutInflater inflater;
	private Context context;

	public HealthRecordMaintenanceBGListAdapter(List<PhoneSelf> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	/**
	 * Only replaces the reference; the caller must still call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void setList(List<PhoneSelf> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_record_maintenance_bg_item, null);
			holder = new ViewHolder();

			holder.valueTextView = (TextView) convertView.findViewById(R.id.valueTextView);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			holder.labelTextView = (TextView) convertView.findViewById(R.id.labelTextView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PhoneSelf bean = list.get(position);
		StringBuilder value = new StringBuilder();
		// Red when above 10 or below 4.5; a reading of 10.0 exactly stays plain, since both tests
		// are strict.
		if (bean.getPhoneSelfTest1().getParameter().doubleValue() > 10 || bean.getPhoneSelfTest1().getParameter().doubleValue() < 4.5) {
			value.append("<font color='red'>").append(bean.getPhoneSelfTest1().getParameter()).append("</font>");
		} else {
			value.append(bean.getPhoneSelfTest1().getParameter());
		}
		value.append("/");
		// The second value's upper bound is 7, so 7.0 is plain and 7.1 is red.
		if (bean.getPhoneSelfTest2().getParameter().doubleValue() > 7 || bean.getPhoneSelfTest2().getParameter().doubleValue() < 4.5) {
			value.append("<font color='red'>").append(bean.getPhoneSelfTest2().getParameter()).append("</font>");
		} else {
			value.append(bean.getPhoneSelfTest2().getParameter());
		}
		// A single unit, taken from the second reading, follows the pair.
		value.append(bean.getPhoneSelfTest2().getUnit());
		holder.valueTextView.setText(Html.fromHtml(value.toString()));
		holder.labelTextView.setText("餐后/空腹血糖：");
		// Dates longer than 10 characters break after the tenth; a 16-character value gives
		// characters 0 to 9 on line one and 10 to 15 on line two, and shorter dates stay on one
		// line.
		if (bean.getDate().length() > 10) {
			holder.dateTextView.setText(bean.getDate().substring(0, 10) + "\n" + bean.getDate().substring(10, bean.getDate().length()));
		} else {
			holder.dateTextView.setText(bean.getDate());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView valueTextView;
		TextView dateTextView;
		TextView labelTextView;
	}

}
