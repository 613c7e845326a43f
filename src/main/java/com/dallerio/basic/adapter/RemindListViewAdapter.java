/*
 * Lists message-centre entries, each row with a date, a split title, read-state styling and a
 * check icon for selection. Selection state lives in delemap, keyed by row position, and setmap
 * must fill it for every position before rows are drawn. The check icons are hidden while
 * reflushFlag is true; imageButtonVisible and imageButtonGone switch that flag and redraw.
 * getCheckedId turns the checked positions into a comma-separated string of message ids.
 */
package com.dallerio.basic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.MessgeCenterList;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.ThemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心 ListView Adapter
 */
public class RemindListViewAdapter extends BaseAdapter {
	private List<MessgeCenterList> listData;
	private Context mContext;
	/**
	 * Cleared only in the delete request's completion callback.
	 */
	private boolean deleteFlag = false;
	/**
	 * True hides every check icon; it starts true, so selection is off until imageButtonVisible is
	 * called.
	 */
	private boolean reflushFlag = true;
	private List<Integer> delPosition = new ArrayList<Integer>();
	/**
	 * Position → checked. getView unboxes delemap.get(position), so a position with no entry
	 * throws NullPointerException.
	 */
	public Map<Integer, Boolean> delemap = new HashMap<Integer, Boolean>();

	public RemindListViewAdapter(List<MessgeCenterList> listData,
			Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
		// Builds the checked map at once so the first getView finds an entry for every row.
		setmap(listData);
	}

	public boolean isReflushFlag() {
		return reflushFlag;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * Resets the map to one false entry per index 0..size-1 of the given list; call it after
	 * update, which does not touch the map.
	 */
	public void setmap(List<MessgeCenterList> listData) {
		delemap.clear();
		Log.e("TAG", "listData大小==" + listData.size()); 
		for (int i = 0; i < listData.size(); i++) {
			delemap.put(i, false);
		} 
	}

	public List<MessgeCenterList> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Standard view recycling: views are looked up once per inflated row and reused through the
	 * tag.
	 */
	@SuppressLint({ "UseSparseArrays", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Applies the current theme before inflating so the row's themed attributes resolve
			// against it.
			mContext.setTheme(ThemeUtils.getThemeId(mContext));
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.basic_remind_listview_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.title = (TextView) convertView
					.findViewById(R.id.messageTitle);
			holder.ib = (ImageView) convertView.findViewById(R.id.delete);
			holder.new_msg = (TextView) convertView.findViewById(R.id.new_mark);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.messageResult);
			holder.hours = (TextView) convertView.findViewById(R.id.createDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// messageTime must match "yyyy/MM/dd HH:mm". Both year branches print the same
		// "yyyy-MM-dd" text. The time shows the AM/PM marker followed by a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		try {
			Date date = sdf.parse(listData.get(position).getMessageTime());
			Date today = new Date();
			SimpleDateFormat todayformat = new SimpleDateFormat("yyyy");
			if (todayformat.format(today).equals(todayformat.format(date))) {
				SimpleDateFormat thedayformat = new SimpleDateFormat(
						"yyyy-MM-dd");
				holder.date.setText(thedayformat.format(date));
			} else {
				SimpleDateFormat thedayformat = new SimpleDateFormat(
						"yyyy-MM-dd");
				holder.date.setText(thedayformat.format(date));
			}
			SimpleDateFormat houseformat = new SimpleDateFormat("a HH:mm");
			holder.hours.setText(houseformat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Toggles this row's checked flag and redraws so the icon below switches between the
		// checked and normal drawables.
		holder.ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delemap.get(position)) {
					delemap.put(position, false);
				} else {
					delemap.put(position, true);
				}
				notifyDataSetChanged();
			}
		});
		if (delemap.get(position)) {
			holder.ib.setBackgroundResource(R.drawable.arrow_check);
		} else {
			holder.ib.setBackgroundResource(R.drawable.arrow_normal);
		}
		// The message id is kept as the icon's tag for code reading the clicked view.
		holder.ib.setVisibility(reflushFlag ? View.GONE : View.VISIBLE);
		holder.ib.setTag(listData.get(position).getMessgaeId());
		String[] titles;
		String str = listData.get(position).getMessageTitle();
		// Limit -1 keeps empty parts. "A-B" shows title A and subtitle B; with "A-B-C" anything
		// after B is not shown. Values 0 and 8 are View.VISIBLE and View.GONE.
		if (str.indexOf("-") >= 0) {
			titles = str.split("-", -1);
			holder.title.setText(titles[0]);
			holder.subtitle.setVisibility(0);
			holder.subtitle.setText(titles[1]); 
		} else {
			holder.title.setText(str);
			holder.subtitle.setVisibility(8);
		}
		// isRead "1" gets the read style and every other value the unread style; only "2" also
		// shows the new-message mark.
		if (listData.get(position).getIsRead()
				.equalsIgnoreCase("1")) {
			holder.title
					.setTextAppearance(mContext, R.style.msgTitleReadedColorStyle);
		} else {
			holder.title
					.setTextAppearance(mContext, R.style.msgTitleUnreadColorStyle);
		} 

		holder.new_msg
				.setVisibility(listData.get(position).getIsRead()
						.equalsIgnoreCase("2") ? View.VISIBLE
						: View.GONE);

		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView title;
		TextView new_msg;
		TextView subtitle;
		TextView hours;
		ImageView ib;
	}

	/**
	 * Hides the check icons and redraws; the checked flags themselves are kept.
	 */
	public void imageButtonGone() {
		reflushFlag = true;
		notifyDataSetChanged();
	}

	public void imageButtonVisible() {
		reflushFlag = false;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list without resetting delemap or notifying; setmap must follow if the size
	 * changed.
	 */
	public void update(List<MessgeCenterList> listData) {
		this.listData = listData;
	}

	/** 删除消息数据请求 */
	private void delete(String id, final int pos) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The row is removed and redrawn in onPreExecute, before the server answers, so pos must
		// still be valid at that moment; the result is only logged.
		new GetDataTask(json.toString(), "delMessage", "attr") {
			protected void onPreExecute() {
				listData.remove(pos);
				notifyDataSetChanged();
			};

			@Override
			protected void onPostExecute(String result) {
				deleteFlag = false;
				Log.e("删除result", result);
			}
		}.execute();
	}

	/**
	 * Resets flags without notifyDataSetChanged, so icons update on the next redraw.
	 */
	public void clearCheck() { 
		for (int i = 0; i < listData.size(); i++) {
			delemap.put(i, false);
		}
	}

	/**
	 * Walks indices 0..delemap.size()-1, which assumes the keys match listData positions. For
	 * example, positions 0 and 2 checked give "id0,id2". No checked rows give "".
	 */
	public String getCheckedId() {
		StringBuilder ids = new StringBuilder();
		if (delemap != null && delemap.size() > 0) { 
			for (int i = 0; i < delemap.size(); i++) {
				if (delemap.get(i)) {
					if (NaNN.isNull(ids.toString()))
						ids.append(listData.get(i).getMessgaeId());
					else
						ids.append(",").append(listData.get(i).getMessgaeId());
				}
			}
		}
		return ids.toString();
	}

	public List<Integer> getDelPosition() {
		return delPosition;
	}

	public void clearDelPos() {
		delPosition.clear();
	}
}
