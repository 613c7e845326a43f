/*
 * Fills one journal row's medical-picture grid with at most four thumbnails fetched from the
 * server by picture id. Each thumbnail is loaded through Picasso at 170x170, with one placeholder
 * used for both loading and error. Each image is tagged with its position in the grid and with the
 * row position given at construction. This lets the click listener shared with the outer list tell
 * which picture of which journal was tapped.
 */
package com.dallerio.healthjournal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.bean.HealthJournalmedicalPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 日志列表中图片列表Adatper
 */
public class HealthCaseAdatper extends BaseAdapter {
	public static final int PICASSO_IMAGE_WIDTH = 170;
	public static final int PICASSO_IMAGE_HEIGHT = 170;
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final View.OnClickListener myOnClickListener;
	/**
	 * Position of the owning journal row in the outer list; it is written into each image's
	 * casetag_second tag.
	 */
	public int bigliposition;

	public HealthCaseAdatper(Context context,
			List<HealthJournalmedicalPicBean> imaglist,
			View.OnClickListener myOnClickListener, int bigliposition) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.myOnClickListener = myOnClickListener;
		this.list = imaglist;
		this.bigliposition = bigliposition;
	}

	/**
	 * This initialiser runs before the constructor body, so the constructor's assignment replaces
	 * this empty list.
	 */
	private List<HealthJournalmedicalPicBean> list = new ArrayList<HealthJournalmedicalPicBean>();

	@Override
	public int getCount() {
		// Caps the grid at four cells: a journal with six pictures shows only the first four.
		return list.size() <= 4 ? list.size() : 4;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; click handling reads the position tags on the image instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A recycled view carries its HolderView in its tag, so findViewById runs only when a view
		// is first inflated.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.case_imgadapter_item, null);
			holderView.caseitem_image = (ImageView) convertView
					.findViewById(R.id.caseitem_image);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		/**
		 * 从后台获取得完整的图片地址
		 */
		Picasso.with(mContext)
				.load(Constant.AREA_API_INTERFACE_ADDRESS
						+ "/healthJournal.do?verbId=findHealthPicById&id="
						+ list.get(position).pictureId)
				.resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT)
				.placeholder(R.drawable.list_placeholder)
				.error(R.drawable.list_placeholder)
				.into(holderView.caseitem_image);
		// Tags are keyed by resource id so that two values, the grid position and the row
		// position, can sit on one view.
		holderView.caseitem_image.setTag(R.id.casetag_first, position);
		holderView.caseitem_image.setTag(R.id.casetag_second, bigliposition);
		holderView.caseitem_image.setOnClickListener(myOnClickListener);
		return convertView;
	}

	class HolderView {
		ImageView caseitem_image;
	}

}
