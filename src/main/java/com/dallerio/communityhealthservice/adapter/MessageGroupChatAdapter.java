/*
 * Feeds a list view with one row per GroupAskItem, showing its creation time, doctor name and
 * content. The adapter keeps the caller's list by reference, so changes to that list appear on the
 * next refresh. Each row view is recycled through a ViewHolder stored in its tag.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.GroupAskItem;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 通知消息列表类
 * */
public class MessageGroupChatAdapter extends BaseAdapter_App{
	/**
	 * The caller's list, held by reference; getCount calls size() on it directly, so it must not
	 * be null.
	 */
	private final List<GroupAskItem> notifyData;

	public MessageGroupChatAdapter(Context mContext, List<GroupAskItem> data) {
		super(mContext);
		this.notifyData = data;
	}

	@Override
	public int getCount() {
		return notifyData.size();
	}

	@Override
	public Object getItem(int position) {
		return notifyData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the item when the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupAskItem item = notifyData.get(position);
		if (item != null) {
			ViewHolder viewHolder;
			// Only a fresh row inflates the layout and looks up its children; a recycled row
			// already carries its holder in the tag, which saves the findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.messagenotify_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) convertView
						.findViewById(R.id.lv_text_title);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.lv_text_content);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.lv_text_time);

				viewHolder.iv_icon = (ImageView) convertView
						.findViewById(R.id.lv_icon);

				viewHolder.view_spacetop = convertView
						.findViewById(R.id.lv_view_spacetop);

				viewHolder.view_spacebottom = convertView
						.findViewById(R.id.lv_view_spacebottom);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			viewHolder.tv_time.setText(item.createTime);
			viewHolder.tv_title.setText(item.doctorName);
			viewHolder.tv_content.setText(Utils.nullStrToEmpty(item.content));
		} else {
			convertView = null;
		}
		return convertView;

	}

	/**
	 * Holds one row's looked-up child views, attached as the row's tag.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		ImageView iv_icon;
		View view_spacetop;
		View view_spacebottom;

	}
}
