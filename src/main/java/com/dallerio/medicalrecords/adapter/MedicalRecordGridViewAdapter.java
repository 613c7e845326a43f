/*
 * Shows each SelfMedicalDocument as a grid cell holding one image. The image comes from converting
 * the document's photo string with Utils.hex2byte and passing the bytes to
 * ImageUtil.getBitmapFromByte. Cells are recycled through a ViewHolder kept in the view tag. The
 * image is cleared on every bind before any new bitmap is set.
 */
package com.dallerio.medicalrecords.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallerio.areaAppClient.R;
import com.dallerio.medicalrecords.bean.SelfMedicalDocument;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.NaNN;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 我的本地自建电子档案GridView适配器
 *
 */
public class MedicalRecordGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SelfMedicalDocument> listData;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public MedicalRecordGridViewAdapter(List<SelfMedicalDocument> list,
			Context mContext) {
		this.listData = list;
		this.mContext = mContext;
	}

	public List<SelfMedicalDocument> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.listData.get(arg0);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.medicalrecord_gridview_adapter, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photoImg);
			holder.position = location;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Forces the cell visible on each bind, so a cell hidden elsewhere is shown again when
		// reused.
		convertView.setVisibility(View.VISIBLE);
		SelfMedicalDocument smd =listData.get(location);
		String photo=smd.getPhotoPath();
		// Clearing first stops a recycled cell from showing the previous document's photo when
		// this one has no photo or fails to decode.
		holder.imageView.setImageDrawable(null);
		// Only a photo string that NaNN.isNotNull accepts is converted; otherwise the cell stays
		// blank.
		if (NaNN.isNotNull(photo)) {
			byte[] photoByte = Utils.hex2byte(photo);
			Bitmap bitMap = ImageUtil.getBitmapFromByte(photoByte);
			// A null bitmap leaves the cleared, empty image in place.
			if (bitMap != null) {
				holder.imageView.setImageBitmap(bitMap);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView, deleteImage;
		TextView textView;
		int position;
	}

}
