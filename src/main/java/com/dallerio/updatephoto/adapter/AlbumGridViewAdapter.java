package com.dallerio.updatephoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dallerio.areaAppClient.R;
import com.dallerio.updatephoto.bean.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片九宫格：点图片切换选中，选中的显示选中标记，由OnItemClickListener处理选中数量
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<ImageItem> dataList;
	private List<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Activity c, ArrayList<ImageItem> dataList, List<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_view_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_grid_image);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.album_grid_toggle);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.album_grid_choosed);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String path = dataList.get(position).getImagePath();
		if (path != null) {
			Picasso.with(mContext).load(new File(path)).resize(200, 200).centerCrop()
					.placeholder(R.drawable.plugin_camera_no_pictures).into(viewHolder.imageView);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
		}
		viewHolder.toggleButton.setTag(position);
		viewHolder.choosetoggle.setTag(position);
		viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));
		boolean selected = isSelected(path);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private boolean isSelected(String path) {
		if (path == null || selectedDataList == null) {
			return false;
		}
		for (ImageItem im : selectedDataList) {
			if (path.equals(im.getImagePath())) {
				return true;
			}
		}
		return false;
	}

	private class ToggleClickListener implements View.OnClickListener {
		Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) view;
				int position = (Integer) toggleButton.getTag();
				if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
