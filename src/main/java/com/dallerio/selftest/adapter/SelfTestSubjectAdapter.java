/*
 * Binds SelfTestSubjectBean entries to rows of the selftestsubjectitem layout, showing each type
 * name. Each row container gets the click listener from the constructor and its list position as
 * its tag, so the listener can look the entry up by index in the same list. Recycled rows reuse
 * the ViewHolder kept in the view's tag.
 */
package com.dallerio.selftest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.selftest.bean.SelfTestSubjectBean;

import java.util.List;

public class SelfTestSubjectAdapter extends BaseAdapter {
	private final Context mContext;
	private List<SelfTestSubjectBean> list;
	private final View.OnClickListener myListener;

	public SelfTestSubjectAdapter(Context context,
			List<SelfTestSubjectBean> data, View.OnClickListener listener) {
		mContext = context;
		list = data;
		myListener = listener;
	}

	/**
	 * Swaps in a new list without notifying observers; position tags on rows already shown refer
	 * to the old list until getView runs again after notifyDataSetChanged.
	 */
	public void getList(List<SelfTestSubjectBean> journallist) {
		this.list = journallist;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SelfTestSubjectBean item = list.get(position);
		View view = null;
		if (item != null) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.selftestsubjectitem, null);
				viewHolder = new ViewHolder();
				viewHolder.selftest_subject_tv = (TextView) convertView
						.findViewById(R.id.selftest_subject_tv);
				viewHolder.selftest_rl = (RelativeLayout) convertView
						.findViewById(R.id.selftest_rl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Log.e("TAG", "item.typeName==" + item.typeName);
			viewHolder.selftest_subject_tv.setText(item.typeName);
			viewHolder.selftest_rl.setOnClickListener(myListener);
			// The tag is set again on every call, so a recycled row carries its current position
			// rather than the one it was first built for.
			viewHolder.selftest_rl.setTag(Integer.valueOf(position));
			view = convertView;
		}
		return view;
	}

	class ViewHolder {
		TextView selftest_subject_tv;
		RelativeLayout selftest_rl;
	}

}
