/*
 * Backs a grid of picked images followed by one trailing "add" cell. getCount reports one more
 * than the list size. getView shows each image's bitmap with an optional delete button and draws
 * the extra last position as the add-picture icon. The flag set through setlsShowDelete applies to
 * every image cell at once. Tapping a delete button removes that item from the list the caller
 * passed in and redraws the grid.
 */
package com.dallerio.healthjournal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.activity.AddHealthJournalActivity;
import com.dallerio.updatephoto.bean.ImageItem;

import java.util.List;

/**
 * @description: 新增图片
 */
public class AppointImageAddjournalAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	private List<ImageItem> list;
	private Context context;
	private ImageView mImageView, showdelete;
	private AddHealthJournalActivity activity;
	private boolean isShowDelete;

	public AppointImageAddjournalAdapter(Context context,
			List<ImageItem> list, AddHealthJournalActivity activity) {
		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	/**
	 * Redraws all cells so each image cell picks up the new delete-button visibility.
	 */
	public void setlsShowDelete(Boolean bool) {
		this.isShowDelete = bool;
		this.notifyDataSetChanged();

	}

	public int getCount() {
		// The extra slot is the add cell: with 3 images the count is 4, and position 3 takes the
		// else branch in getView.
		return list.size() + 1;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View item = layoutInflater.inflate(
				R.layout.appoint_add_image_activity_item, null);
		mImageView = (ImageView) item.findViewById(R.id.appoint_add_image_item);

		showdelete = (ImageView) item
				.findViewById(R.id.appoint_add_image_delete);

		// Positions inside the list are images; the one position past the end is the add icon,
		// which never shows a delete button.
		if (position < list.size()) {
			mImageView.setImageBitmap(list.get(position).getBitmap());
			showdelete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
		} else {
			mImageView.setBackgroundResource(R.drawable.icon_addpic_unfocused);
			showdelete.setVisibility(View.GONE);
		}
		showdelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("TAG", "list大小=" + list.size() + ";;"
						+ "activity.bitmapList大小==" + activity.bitmapList.size()
						+ ";;" + "position=" + position);
				// Removes from the same list object the caller holds. notifyDataSetChanged then
				// rebinds every cell, so the captured positions match the shortened list.
				list.remove(position);

				notifyDataSetChanged();

			}
		});
		return item;

	}
}
