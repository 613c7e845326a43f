/*
 * Shows recommended news in the newsinfo_item layout, the same one used for regular news rows.
 * Each row shows a thumbnail, title, creation time, source and comment text. Rows are recycled
 * through a ViewHolder tag. Thumbnails come from picUrl via Picasso, or fall back to the bundled
 * news image.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.RecomdNewsListBean;

import java.util.List;

public class NewsRecommendListAdapter extends
		BaseAdapter_T<RecomdNewsListBean> {
	/**
	 * Thumbnail size constants in pixels for this adapter's rows.
	 */
	public static final int PICASSO_IMAGE_WIDTH = 121;
	public static final int PICASSO_IMAGE_HEIGHT = 69;

	public NewsRecommendListAdapter(Context mContext,
			List<RecomdNewsListBean> listDatas) {
		super(mContext, listDatas);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before any inflation, so a null entry never inflates a row.
		RecomdNewsListBean item = listDatas.get(position);
		if (item != null) {
			ViewHolder viewHolder;
			// A fresh row inflates the layout and caches six child views; a recycled row reads
			// them back from its tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.newsinfo_item, null);

				viewHolder = new ViewHolder();
				viewHolder.lv_image_title = (ImageView) convertView
						.findViewById(R.id.lv_image_title);
				viewHolder.lv_text_title = (TextView) convertView
						.findViewById(R.id.lv_text_title);
				viewHolder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				viewHolder.collect_number_tv = (TextView) convertView
						.findViewById(R.id.collect_number_tv);
				viewHolder.comment_number_tv = (TextView) convertView
						.findViewById(R.id.comment_number_tv);
				viewHolder.souce_tv = (TextView) convertView.findViewById(R.id.souce_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// TextUtils.isEmpty covers null and "". A remote picture shows the placeholder while
			// loading and the error drawable if it fails, and the fallback load clears a recycled
			// row's old image.
			if (!TextUtils.isEmpty(item.picUrl)) {
				Picasso.with(mContext).load(item.picUrl).resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_WIDTH).placeholder(R.drawable.home_info_img)
						.error(R.drawable.home_info_img)
						.into(viewHolder.lv_image_title);
			} else {
				Picasso.with(mContext).load(R.drawable.home_info_img)
						.into(viewHolder.lv_image_title);
			}
			viewHolder.lv_text_title.setText(item.title);
			viewHolder.time_tv.setText(item.createTime);
			viewHolder.collect_number_tv.setText(item.source);
			viewHolder.comment_number_tv.setText(item.comments); // 评论
			viewHolder.souce_tv.setText(item.source);
		} else {
			convertView = null;
		}
		return convertView;
	}

	class ViewHolder {
		TextView lv_text_title;
		TextView time_tv;
		TextView collect_number_tv;
		TextView comment_number_tv;
		TextView souce_tv;
		ImageView lv_image_title;
	}

}
