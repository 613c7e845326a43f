/*
 * Binds strings as search suggestions and shows only those containing the current search text in
 * EpidemicDiseaseActivity.Inputtxt. Every string is still counted and bound. Rows that do not
 * match are set to GONE, so the filtering happens at bind time. The list must be redrawn whenever
 * the input text changes.
 */
package com.dallerio.findepidemicdisease.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseActivity;

import java.util.LinkedList;
import java.util.List;

public class EpidemicTxtAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<String> list;

	public EpidemicTxtAdapter(Context mContext, List<String> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.epidemic_searchitem, null);
			holder = new ViewHolder();
			holder.search_name = (TextView) convertView
					.findViewById(R.id.search_name);
			holder.appoint_search_rl = (RelativeLayout) convertView
					.findViewById(R.id.appoint_search_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are hidden first on every bind so that a recycled row that matched earlier
		// does not stay visible.
		holder.search_name.setVisibility(View.GONE);
		holder.appoint_search_rl.setVisibility(View.GONE);
		String name = (String) list.get(position);
		Log.i("TAG", "namenamenamename====" + name + "======"
				+ (String) list.get(position));
		if (name != null) {
			// Empty input shows no row, although every string contains "". Inputtxt must be
			// non-null because contains is called with it. For example, input "流" shows "流感" and
			// hides "麻疹".
			if ((name.contains(EpidemicDiseaseActivity.Inputtxt))&&(!EpidemicDiseaseActivity.Inputtxt.equals(""))) {
				holder.search_name.setVisibility(View.VISIBLE);
				holder.appoint_search_rl.setVisibility(View.VISIBLE);
			}
		}
		// The text is set whether or not the row matched, so a hidden row still holds its string.
		holder.search_name.setText((String) list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView search_name;
		RelativeLayout appoint_search_rl;
	}

	/**
	 * Appends in place; the caller must notify the view so the new rows are bound.
	 */
	public void addItemLast(LinkedList<String> datas) {
		list.addAll(datas);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
