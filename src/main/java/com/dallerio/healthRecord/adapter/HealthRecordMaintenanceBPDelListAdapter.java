/*
 * Turns a list of PhoneSelf readings into list rows, each with a checkbox, the two values as
 * "first/second unit", and the date split over lines. Any first value above 140 or below 90, and
 * any second value above 90 or below 60, is wrapped in a red font tag. Tick state lives in
 * `checked` by position, apart from the recycled row views, and `map` keeps the checkbox last
 * bound at each position. getCheckedId joins the dates of ticked rows with commas, unticks the
 * boxes it knows of and clears the state.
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

public class HealthRecordMaintenanceBPDelListAdapter extends BaseAdapter {
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Position to the CheckBox last bound there; a recycled box can sit under several positions at
	 * once.
	 */
	private Map<Integer,CheckBox> map=new HashMap<Integer, CheckBox>();
	/**
	 * Tick state per position; a missing key means unticked, so state outlives view recycling.
	 */
	private Map<Integer,Boolean> checked=new HashMap<Integer, Boolean>();

	static class ViewHolder {
		TextView valueTextView, dateTextView;
		CheckBox delete;
	}

	public HealthRecordMaintenanceBPDelListAdapter(List<PhoneSelf> list,
			Context context) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public Map<Integer,CheckBox> getMap(){
		return map;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.health_record_maintenance_bp_del_item, null);
			holder = new ViewHolder();
			holder.valueTextView = (TextView) convertView
					.findViewById(R.id.valueTextView);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.delete = (CheckBox) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Detached first so restoring a recycled box's state does not write into `checked` for the
		// position it showed before.
		holder.delete.setOnCheckedChangeListener(null);
		holder.delete.setChecked(Boolean.TRUE.equals(checked.get(position)));
		final int pos = position;
		holder.delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked.put(pos, isChecked);
			}
		});
		// Later binds of the same position overwrite the entry.
		map.put(position, holder.delete);
		PhoneSelf bean = list.get(position);
		StringBuilder value = new StringBuilder();
		// values outside the normal range are shown in red
		if (bean.getPhoneSelfTest1().getParameter().doubleValue() > 140.0
				|| bean.getPhoneSelfTest1().getParameter().doubleValue() < 90.0){
			// Example: 150 is above 140, so it gets the red tag; exactly 140 or 90 stays plain,
			// since both tests are strict.
			value.append("<font color='red'>");
			value.append(bean.getPhoneSelfTest1().getParameter());
			value.append("</font>");
		}else{
			value.append(bean.getPhoneSelfTest1().getParameter());
		}
		value.append("/");
		if (bean.getPhoneSelfTest2().getParameter().doubleValue() > 90.0
				|| bean.getPhoneSelfTest2().getParameter().doubleValue() < 60.0){
			value.append("<font color='red'>");
			value.append(bean.getPhoneSelfTest2().getParameter());
			value.append("</font>");
		}else{
			value.append(bean.getPhoneSelfTest2().getParameter());
		}
		// Only the second test's unit is shown, appended with no space.
		value.append(bean.getPhoneSelfTest2().getUnit());
		// Html.fromHtml turns the font tags into coloured text.
		holder.valueTextView.setText(Html.fromHtml(value.toString()));
		// Each space becomes a line break.
		holder.dateTextView.setText(bean.getDate().replace(" ", "\n"));
		return convertView;
	}
	
	/**
	 * 返回checkbox 选中id
	 */
	public String getCheckedId(){
		StringBuilder appoinmentId=new StringBuilder();
		// Snapshot taken because unticking boxes below fires the listeners, which write false into
		// `checked` while the loop still reads it.
		Map<Integer,Boolean> ticked=new HashMap<Integer, Boolean>(checked);
		if(map!=null&&map.size()>0){
			// Only positions bound at least once are seen, in HashMap order rather than list
			// order.
			for (Map.Entry<Integer, CheckBox> entity : map.entrySet()) { 
				if(Boolean.TRUE.equals(ticked.get(entity.getKey()))){
					// NaNN.isNull on the text built so far decides whether a comma goes first; two
					// ticked rows give "date1,date2".
					if(NaNN.isNull(appoinmentId.toString())){
						appoinmentId.append(list.get(entity.getKey()).getDate());
					}else{
						appoinmentId.append(",").append(list.get(entity.getKey()).getDate());
					}
					
				}
				entity.getValue().setChecked(false);
			}
		}
		// Nothing ticked leaves an empty string.
		checked.clear();
		return appoinmentId.toString();
	}

}
