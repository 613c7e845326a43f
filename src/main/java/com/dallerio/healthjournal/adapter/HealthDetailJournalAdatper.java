/*
 * Shows all daily pictures of one journal in a grid. For each position it builds the server
 * picture URL from the picture id. It starts a Picasso load at 170x170 with a placeholder, then
 * hands the same URL and view to ImageUtil.loadImage. Each view is tagged with its plain position,
 * with no resource key, for the click listener passed in.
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
import com.dallerio.healthjournal.bean.HealthJournaldailyPicBean;
import com.dallerio.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 日志详情列表中图片列表Adatper
 */
public class HealthDetailJournalAdatper extends BaseAdapter {
	public static final int PICASSO_IMAGE_WIDTH = 170;
	public static final int PICASSO_IMAGE_HEIGHT = 170;
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final View.OnClickListener myOnClickListener;

	public HealthDetailJournalAdatper(Context context,
			List<HealthJournaldailyPicBean> imaglist,
			View.OnClickListener myOnClickListener) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.myOnClickListener = myOnClickListener;
		this.list = imaglist;
	}

	/**
	 * The constructor body runs after this initialiser and replaces the empty list with the
	 * caller's list.
	 */
	private List<HealthJournaldailyPicBean> list = new ArrayList<HealthJournaldailyPicBean>();

	@Override
	public int getCount() {
		// No cap is applied, so every daily picture of the journal gets a cell.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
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
		// A recycled view brings its HolderView back through getTag, so the ImageView lookup runs
		// once per inflated view.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.journal_adapter_item, null);
			holderView.journal_detail_pic = (ImageView) convertView
					.findViewById(R.id.journal_detail_pic);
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
				.into(holderView.journal_detail_pic);

		// Given the same URL as the Picasso request above, so both calls target this one
		// ImageView.
		ImageUtil.loadImage(Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthJournal.do?verbId=findHealthPicById&id="
				+ list.get(position).pictureId, holderView.journal_detail_pic,
				mContext, R.drawable.plugin_camera_no_pictures);
		// Uses the unkeyed setTag, so the listener must read getTag() here rather than the keyed
		// tags the list-row grids set.
		holderView.journal_detail_pic.setTag(position);
		holderView.journal_detail_pic.setOnClickListener(myOnClickListener);
		return convertView;
	}

	class HolderView {
		ImageView journal_detail_pic;
	}

}
