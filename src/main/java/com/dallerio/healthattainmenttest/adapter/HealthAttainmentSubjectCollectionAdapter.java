/*
 * Lists collected questions, each row showing questionName in a SwipeLayout that reveals a delete
 * button; tapping that button posts an AttainmentCollectionItemPositionEvent with the row position
 * on the default EventBus. getView keeps a position-to-SwipeLayout map and adds one swipe listener
 * per row view. Those listeners use the map and a shared open flag to close the other rows when
 * one is swiped.
 */
package com.dallerio.healthattainmenttest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthattainmenttest.bean.AttainmentCollectionItemPositionEvent;
import com.dallerio.healthattainmenttest.bean.SubjectCollectionBean;
import com.dallerio.view.SwipeLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthAttainmentSubjectCollectionAdapter extends BaseAdapter {
	private List<SubjectCollectionBean> list;
	private final Context mContext;
	private final View.OnClickListener myListener;
	/**
	 * Shared by every row's listener: it is set when a row opens and cleared by closeDelteBt.
	 */
	private boolean isOpenCloseStatus;
	private Map<Integer, SwipeLayout> isSwipeLayoutMap;

	// 构造方法
	public HealthAttainmentSubjectCollectionAdapter(Context c,
			List<SubjectCollectionBean> list, View.OnClickListener l)

	{
		this.mContext = c;
		this.list = list;
		this.myListener = l;
	}

	/**
	 * Only swaps the reference; call notifyDataSetChanged to show the new rows.
	 */
	public void getList(List<SubjectCollectionBean> journallist) {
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

	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		SubjectCollectionBean itemBean = list.get(position);
		if (itemBean != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.healthattainment_subjectcollection_item, null);

				holder = new ViewHolder();
				holder.subjectcollection_tv = (TextView) convertView
						.findViewById(R.id.subjectcollection_tv);
				holder.subjectcollection_rl = (LinearLayout) convertView
						.findViewById(R.id.subjectcollection_rl);
				holder.swipeLayout = (SwipeLayout) convertView
						.findViewById(R.id.swipeLayout);
				holder.lv_tv_dele = (TextView) convertView
						.findViewById(R.id.lv_tv_dele);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (itemBean.questionName != null) {
				holder.subjectcollection_tv.setText(itemBean.questionName);
			}
			if (isSwipeLayoutMap == null) {
				isSwipeLayoutMap = new HashMap<Integer, SwipeLayout>();
			}
			// A recycled view's SwipeLayout is still keyed under its old position, and dropping
			// that entry keeps one key per layout. For example, the view bound at 0 and reused for
			// 9 moves from key 0 to key 9.
			isSwipeLayoutMap.values().remove(holder.swipeLayout);
			isSwipeLayoutMap.put(position, holder.swipeLayout);
			// Refreshed on each bind because the listener, added only once per row view, reads the
			// position from the holder.
			holder.position = position;
			final ViewHolder currentHolder = holder;
			if (!holder.swipeListenerAdded) {
			holder.swipeListenerAdded = true;
			holder.swipeLayout
					.addSwipeListener(new SwipeLayout.SwipeListener() {

						// Kept per row view: the position that row had when it opened.
						private int openPosition;

						@Override
						public void onUpdate(SwipeLayout layout, int leftOffset,
								int topOffset) {
						}

						@Override
						public void onOpen(SwipeLayout layout) {
							isOpenCloseStatus = true;
							openPosition = currentHolder.position;
						}

						@Override
						public void onHandRelease(SwipeLayout layout,
								float xvel, float yvel) {
							// Swiping left on the row that opened reopens that row and closes the
							// rest; any other release closes all rows.
							if (isOpenCloseStatus) {
								if (xvel < 0) {
									if (openPosition == currentHolder.position)
										closeDelteBtbyPosition(openPosition);
									else
										closeDelteBt();
								}
								if (xvel > 0) {
									closeDelteBt();
								}
								if (xvel == 0) {
									closeDelteBt();
								}
							}
						}

						@Override
						public void onClose(SwipeLayout layout) {
							// Closes all rows only when no open is recorded.
							if (!isOpenCloseStatus)
								closeDelteBt();
						}
					});
			}
			// Set again on each bind because it captures this call's position, which subscribers
			// receive in flag.
			holder.lv_tv_dele.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AttainmentCollectionItemPositionEvent event = new AttainmentCollectionItemPositionEvent();
					event.flag = position;
					EventBus.getDefault().post(event);
				}
			});
			view = convertView;
		}
		return view;
	}

	/**
	 * Opens the layout keyed at position and closes every other one; the map must already have
	 * been built by getView.
	 */
	public void closeDelteBtbyPosition(int position) {
		for (Map.Entry<Integer, SwipeLayout> entry : isSwipeLayoutMap
				.entrySet()) {
			if (entry.getKey() == position) {
				entry.getValue().open();
			} else {
				entry.getValue().close();
			}
		}
	}

	/**
	 * Closes all mapped rows and clears the flag; does nothing before the first getView.
	 */
	public void closeDelteBt() {
		// 删除按钮隐藏
		if (isSwipeLayoutMap != null) {
			for (Map.Entry<Integer, SwipeLayout> entry : isSwipeLayoutMap
					.entrySet()) {
				entry.getValue().close();
			}
			isOpenCloseStatus = false;
		}
	}

	class ViewHolder {
		TextView subjectcollection_tv, lv_tv_dele;
		LinearLayout subjectcollection_rl;
		SwipeLayout swipeLayout;
		int position;
		boolean swipeListenerAdded;
	}
}
