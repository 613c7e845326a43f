/*
 * Supplies the pages and indicator tabs of an IndicatorViewPager banner, one page per
 * PicRecomListBean. Each page shows the item's picture, loaded by Picasso at 320x170 pixels with a
 * fallback drawable, and its title, which is hidden when empty. Tabs are plainly inflated
 * indicator views that carry no per-position data. A null list counts as empty.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.PicRecomListBean;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.IndicatorViewPager;

import java.util.List;

public class NewsHeaderPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

	private final Context mContext;
	private final LayoutInflater inflater;
	private final List<PicRecomListBean> piclist;
	
	/**
	 * Target size in pixels for banner images. Both load branches resize to it, so remote and
	 * fallback pictures fill the page alike.
	 */
	public static final int PICASSO_IMAGE_WIDTH = 320;
	public static final int PICASSO_IMAGE_HEIGHT = 170;

	public NewsHeaderPagerAdapter(Context mcontext,
			List<PicRecomListBean> _piclist) {
		this.mContext = mcontext;
		this.piclist = _piclist;
		inflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// getCount treats a null list as 0. getViewForPage indexes piclist directly, so it relies
		// on being called only while the count is above zero.
		return piclist == null ? 0 : piclist.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			// The container is passed so the layout params resolve against it, with attachToRoot
			// false because the pager adds the view itself.
			convertView = inflater.inflate(R.layout.newsinfo_tab_guide,
					container, false);
		}
		return convertView;
	}

	class HolderView {
		ImageView lv_image_title;
		TextView lv_text_title;
	}

	@Override
	public View getViewForPage(int position, View convertView,
			ViewGroup container) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newsinfo_header_banner_item,
					container, false);

			holderView = new HolderView();
			holderView.lv_image_title = (ImageView) convertView
					.findViewById(R.id.lv_image_title);
			holderView.lv_text_title = (TextView) convertView
					.findViewById(R.id.lv_text_title);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		PicRecomListBean item = piclist.get(position);
		// An empty or null title hides the text view. The other branch makes it visible again,
		// since the view may be a reused one that was hidden.
		if (TextUtils.isEmpty(item.title)) {
			holderView.lv_text_title.setVisibility(View.GONE);
			holderView.lv_text_title.setText(item.title);
		} else {
			holderView.lv_text_title.setVisibility(View.VISIBLE);
			holderView.lv_text_title.setText(item.title);
		}

		if (Utils.isAvailablePicassoUrl(item.picUrl)) {
			try {
				// The placeholder covers the wait and the error drawable covers a failed download,
				// both at the same banner size.
				Picasso.with(mContext).load(item.picUrl)
						.placeholder(R.drawable.home_info_img)
						.error(R.drawable.home_info_img)
						.resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT).into(holderView.lv_image_title);
			} catch (Exception e) {
				// a failed image load leaves the banner as it is
			}

		} else {
			Picasso.with(mContext).load(R.drawable.home_info_img)
					.resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT).into(holderView.lv_image_title);
		}
		return convertView;
	}
}
