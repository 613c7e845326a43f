/*
 * Binds NewsListBean items to rows showing a thumbnail, title and creation time, recycling row
 * views through a tagged HolderView. Thumbnails load from picUrl through Picasso at 240x140 pixels
 * with a placeholder. When the URL is not usable, the placeholder drawable is shown by itself.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.util.Utils;

import java.util.List;

public class NewHealtAdapter extends BaseAdapter_T<NewsListBean> {

	public NewHealtAdapter(Context mContext, List<NewsListBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView;
		// A fresh row inflates the layout and caches the three child views; a recycled row reads
		// them back from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.area_site_vedio_list_item_lay, null);

			holderView = new HolderView();
			holderView.logoImg = (ImageView) convertView
					.findViewById(R.id.logoImg);
			holderView.titleTv = (TextView) convertView
					.findViewById(R.id.titleTv);
			holderView.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		NewsListBean item = listDatas.get(position);
		if (item != null) {
			// The placeholder shows while the remote image loads; this branch sets no separate
			// error drawable.
			if (Utils.isAvailablePicassoUrl(item.picUrl)) {
				Picasso.with(mContext).load(item.picUrl).resize(240, 140)
						.placeholder(R.drawable.home_info_img)
						.into(holderView.logoImg);
			} else {
				// Loading the drawable here also clears a thumbnail left over in a recycled row.
				Picasso.with(mContext).load(R.drawable.home_info_img)
						.into(holderView.logoImg);
			}
			holderView.titleTv.setText(item.title);
			holderView.timeTv.setText(item.createTime);
		} else {
			convertView = null;
		}

		return convertView;
	}

	class HolderView {
		ImageView logoImg;
		TextView titleTv;
		TextView timeTv;
	}

}
