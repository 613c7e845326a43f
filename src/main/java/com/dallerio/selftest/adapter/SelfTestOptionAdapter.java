/*
 * Binds SelfTestOptionListBean entries to rows of the selftestoptionitem layout, showing each
 * option's label and content. Every row container shares the click listener passed to the
 * constructor and carries the option's score as its tag, so the listener can tell rows apart by
 * that tag. Rows are recycled through a ViewHolder kept in the row view's tag.
 */
package com.dallerio.selftest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.selftest.bean.SelfTestOptionListBean;

import java.util.List;

public class SelfTestOptionAdapter extends BaseAdapter {
	private final Context mContext;
	private final View.OnClickListener myListener;
	private List<SelfTestOptionListBean> list;

	public SelfTestOptionAdapter(Context context,
			List<SelfTestOptionListBean> data, View.OnClickListener listener) {
		mContext = context;
		list = data;
		myListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Replaces the backing list without notifying observers, so the list only redraws after
	 * notifyDataSetChanged is called.
	 */
	public void getList(List<SelfTestOptionListBean> list) {
		this.list = list;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SelfTestOptionListBean item = list.get(position);
		View view = null;
		// A null entry produces a null view.
		if (item != null) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.selftestoptionitem, null);
				viewHolder = new ViewHolder();
				viewHolder.optioncontent = (TextView) convertView
						.findViewById(R.id.optioncontent);
				viewHolder.optionbtn = (TextView) convertView
						.findViewById(R.id.optionbtn);
				viewHolder.optionitem_rl = (RelativeLayout) convertView
						.findViewById(R.id.optionitem_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.optionitem_rl.setOnClickListener(myListener);
			// Integer.valueOf parses the score string, so a null or non-numeric optionScore throws
			// NumberFormatException here.
			viewHolder.optionitem_rl.setTag(Integer.valueOf(item.optionScore));
			viewHolder.optionbtn.setText(item.option);
			viewHolder.optioncontent.setText(item.optionContent);

			view = convertView;
		}
		return view;
	}

	class ViewHolder {
		TextView optioncontent;
		TextView optionbtn;
		RelativeLayout optionitem_rl;
	}
}
