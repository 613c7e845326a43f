/*
 * Shows news channel names as clickable labels whose colors follow each channel's display flag.
 * With display 1, the channel whose typeName is "推荐" gets black text on one background, and any
 * other channel gets white text on the selected background. With display 0, a channel gets
 * theme-blue text on the normal background. changeTextStytle restyles a given label from an item.
 * The shared click listener finds the channel through the position stored in the label's tag.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.NewsChanneleBean;

import java.util.List;

/**
 * 时事通讯类型
 * 
 * 
 */

public class NewTypesAdapter extends BaseAdapter_T<NewsChanneleBean> {

	/**
	 * Caller-supplied handler shared by every label.
	 */
	private View.OnClickListener MyOnClickListener;

	public NewTypesAdapter(Context mContext,
			List<NewsChanneleBean> listDatas, View.OnClickListener MyOnClickListener) {
		super(mContext, listDatas);
		this.MyOnClickListener = MyOnClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.new_types_adapter_item,
					null);
			holderView = new HolderView();
			holderView.new_type_name = (TextView) convertView
					.findViewById(R.id.new_type_name);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// The item must not be null, and under display 1 its typeName must not be null either,
		// since equals is called on it.
		NewsChanneleBean item = (NewsChanneleBean) getItem(position);
		// A display value other than 0 or 1 leaves the label's colors as they were, which on a
		// recycled view belong to the channel shown there before.
		if (item.display == 1) {
			if (item.typeName.equals("推荐")) {
				holderView.new_type_name.setTextColor(mContext
						.getResources().getColor(R.color.black));
				holderView.new_type_name
						.setBackgroundResource(R.drawable.appoint_allnormol_nod1);
			} else {
				holderView.new_type_name.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				holderView.new_type_name
						.setBackgroundResource(R.drawable.appoint_allselect_nod);
			}

		} else if (item.display == 0) {
			holderView.new_type_name
					.setTextColor(mContext.getResources().getColor(
							R.color.blue_theme_color));
			holderView.new_type_name
					.setBackgroundResource(R.drawable.appoint_allnormol_nod);
		}
		
		holderView.new_type_name.setText(item.typeName);
		// The position tag is reset on every bind so the shared listener resolves the right
		// channel after recycling.
		holderView.new_type_name.setTag(position);

		holderView.new_type_name.setOnClickListener(MyOnClickListener);

		return convertView;
	}

	/**
	 * Restyles an existing label. Under display 1, "推荐" gets black text with its background
	 * untouched, and any other channel gets theme-blue text on the normal background. Under
	 * display 0, a label gets white text on the selected background. Any other value changes
	 * nothing.
	 */
	public void changeTextStytle(NewsChanneleBean item,
			TextView new_type_name) {

		if (item.display == 1) {
			if (item.typeName.equals("推荐")) {
				new_type_name
						.setTextColor(mContext.getResources().getColor(
								R.color.black));

			} else {
				new_type_name
						.setTextColor(mContext.getResources().getColor(
								R.color.blue_theme_color));
				new_type_name
						.setBackgroundResource(R.drawable.appoint_allnormol_nod);
			}
		} else if (item.display == 0) {
			new_type_name.setTextColor(mContext.getResources().getColor(
					R.color.white));
			new_type_name
					.setBackgroundResource(R.drawable.appoint_allselect_nod);
		}

	}

	class HolderView {
		TextView new_type_name;

	}

}
