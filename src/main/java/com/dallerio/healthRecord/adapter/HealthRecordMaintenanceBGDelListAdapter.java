/*
 * Adapter for the blood-glucose deletion list. Each row shows two readings and a date next to a
 * CheckBox. Ticked rows are remembered by position in a sorted set, so the state survives view
 * recycling. A map tracks which CheckBox currently displays each position. getCheckedId turns the
 * ticked positions into a comma-joined string of their record dates, then unticks every bound box
 * and empties the selection.
 */
package com.dallerio.healthRecord.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthRecord.bean.PhoneSelf;
import com.dallerio.util.NaNN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 血糖记录删除列表适配器
 */
public class HealthRecordMaintenanceBGDelListAdapter extends BaseAdapter {
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	private LayoutInflater inflater;
	/**
	 * Position to the CheckBox currently bound to it; a recycled box is moved to its new position
	 * in getView.
	 */
	private Map<Integer, CheckBox> map = new HashMap<Integer, CheckBox>();
	/**
	 * TreeSet keeps positions ascending, so getCheckedId emits the ids in list order without
	 * duplicates.
	 */
	private Set<Integer> checkedPositions = new TreeSet<Integer>();

	private Context context;

	public HealthRecordMaintenanceBGDelListAdapter(List<PhoneSelf> list, Context context) {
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

	public void setList(List<PhoneSelf> list) {
		this.list = list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Map<Integer, CheckBox> getMap() {
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_record_maintenance_bg_del_item, null);
			holder = new ViewHolder();

			holder.valueTextView = (TextView) convertView.findViewById(R.id.valueTextView);
			holder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
			holder.delete = (CheckBox) convertView.findViewById(R.id.delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is detached before setChecked, so restoring a recycled box's state does not
		// fire the old listener and change checkedPositions.
		holder.delete.setOnCheckedChangeListener(null);
		// Removes the stale entry pointing at this recycled box, leaving each box mapped under
		// only its current position.
		map.values().remove(holder.delete);
		map.put(position, holder.delete);
		holder.delete.setChecked(checkedPositions.contains(position));
		final int pos = position;
		holder.delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedPositions.add(pos);
				} else {
					checkedPositions.remove(pos);
				}
			}
		});

		PhoneSelf bean = list.get(position);
		StringBuilder value = new StringBuilder();
		// The first reading is shown in red outside 4.5 to 10; for example 11.2 or 4.0 are red and
		// 6.0 is plain.
		if (bean.getPhoneSelfTest1().getParameter().doubleValue() > 10 || bean.getPhoneSelfTest1().getParameter().doubleValue() < 4.5) {
			value.append("<font color='red'>").append(bean.getPhoneSelfTest1().getParameter()).append("</font>");
		} else {
			value.append(bean.getPhoneSelfTest1().getParameter());
		}
		value.append("/");
		// The second reading uses a tighter upper bound of 7, so 7.5 is red here but would be
		// plain in the first slot.
		if (bean.getPhoneSelfTest2().getParameter().doubleValue() > 7 || bean.getPhoneSelfTest2().getParameter().doubleValue() < 4.5) {
			value.append("<font color='red'>").append(bean.getPhoneSelfTest2().getParameter()).append("</font>");
		} else {
			value.append(bean.getPhoneSelfTest2().getParameter());
		}
		// Only the second reading's unit is appended, after both values, e.g. "8.1/5.2" followed
		// by that unit.
		value.append(bean.getPhoneSelfTest2().getUnit());
		holder.valueTextView.setText(Html.fromHtml(value.toString()));
		// Splits the date at its space so the two parts sit on separate lines.
		holder.dateTextView.setText(bean.getDate().replace(" ", "\n"));

		return convertView;
	}

	static class ViewHolder {
		CheckBox delete;
		TextView valueTextView;
		TextView dateTextView;
	}

	public String getCheckedId() {
		StringBuilder sb = new StringBuilder();
		for (Integer p : checkedPositions) {
			// Skips positions no longer inside the list, which can happen after setList swaps in a
			// shorter list.
			if (p < list.size()) {
				// The first date goes in without a separator; positions {0, 2} give "date0,date2".
				if (NaNN.isNull(sb.toString())) {
					sb.append(list.get(p).getDate());
				} else {
					sb.append(",").append(list.get(p).getDate());
				}
			}
		}
		if (map != null && map.size() > 0) {
			for (Map.Entry<Integer, CheckBox> entry : map.entrySet()) {
				// Unticking fires each box's listener, which already removes its position; the
				// clear below also drops positions whose box is no longer bound.
				entry.getValue().setChecked(false);
			}
		}
		checkedPositions.clear();
		return sb.toString();
	}

}
