/*
 * A standalone BaseAdapter for news rows, each showing a thumbnail, title, creation time, and
 * collection and comment counts formatted by Utils.getNumberStringByKB. It works on the caller's
 * list by reference. AddItem appends to that list and AddfirstItem prepends to it, each skipping
 * an item already present as the same object. Neither method calls notifyDataSetChanged, so
 * callers must refresh the view themselves.
 */
package com.dallerio.communityhealthservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.util.Utils;

import java.util.List;

public class NewsInfoAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	private final Context mContext;
	private final List<NewsListBean> newslist;

	/**
	 * Thumbnail target size in pixels, 121x69.
	 */
	public static final int PICASSO_IMAGE_WIDTH = 121;
	public static final int PICASSO_IMAGE_HEIGHT = 69;


	public NewsInfoAdapter(Context _mcontext, List<NewsListBean> _newslist) {
		this.newslist = _newslist;
		this.mContext = _mcontext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields 0 here, but getItem, getView and both add methods index newslist
		// directly.
		return newslist == null ? 0 : newslist.size();
	}

	@Override
	public Object getItem(int position) {
		return newslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The lint suppression covers inflating with a null parent, which this method does.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsListBean item = newslist.get(position);
		if (item != null) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.newsinfo_item, null);

				holder = new ViewHolder();
				holder.lv_image_title = (ImageView) convertView
						.findViewById(R.id.lv_image_title);
				holder.lv_text_title = (TextView) convertView
						.findViewById(R.id.lv_text_title);
				holder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.collect_number_tv = (TextView) convertView
						.findViewById(R.id.collect_number_tv);
				holder.comment_number_tv = (TextView) convertView
						.findViewById(R.id.comment_number_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// TextUtils.isEmpty covers both null and "". An empty URL falls back to the bundled
			// image, which also clears a recycled row's old thumbnail.
			if (!TextUtils.isEmpty(item.picUrl)) {
				Picasso.with(mContext).load(item.picUrl).resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT).placeholder(R.drawable.home_info_img).error(R.drawable.home_info_img).into(holder.lv_image_title);
			} else {
				Picasso.with(mContext).load(R.drawable.home_info_img).into(holder.lv_image_title);
			}
			holder.lv_text_title.setText(item.title);
			// The time view is made visible on every bind, so a reused row never stays hidden.
			holder.time_tv.setVisibility(View.VISIBLE);
			holder.time_tv.setText(item.createTime);
			holder.collect_number_tv.setText(Utils.getNumberStringByKB(item.collections)); // 收藏
			holder.comment_number_tv.setText(Utils.getNumberStringByKB(item.comments)); // 评论
		} else {
			convertView = null;
		}
		return convertView;
	}

	/**
	 * The duplicate check uses identity (==), not equals, so an equal but separate bean is still
	 * added. Each call scans the whole list. For example, adding the same object twice leaves one
	 * entry.
	 */
	public void AddItem(NewsListBean item) {
		int countsize = newslist.size();
		boolean hasitem = false;
		for (int i = 0; i < countsize; i++) {
			if (newslist.get(i) == item) {
				hasitem = true;
				break;
			}
		}
		if (!hasitem) {
			newslist.add(item);
		}
	}

	/**
	 * Uses the same identity check as AddItem but inserts at index 0, so every existing item moves
	 * down one position.
	 */
	public void AddfirstItem(NewsListBean item) {
		int countsize = newslist.size();
		boolean hasitem = false;
		for (int i = 0; i < countsize; i++) {
			if (newslist.get(i) == item) {
				hasitem = true;
				break;
			}
		}
		if (!hasitem) {
			newslist.add(0, item);
		}
	}

	class ViewHolder {
		TextView lv_text_title;
		TextView time_tv;
		TextView collect_number_tv;
		TextView comment_number_tv;
		ImageView lv_image_des;
		ImageView lv_image_title;
	}
}
