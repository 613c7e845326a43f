/*
 * Shows a swipeable gallery of pictures passed in the launching intent, with a one-based
 * "current/total" counter in the title bar. onCreate reads the start position and the picture list
 * from the intent, attaches an IndicatorViewPager with its tab strip hidden, jumps to the start
 * position and keeps the counter in step with each page change. The inner adapter sizes the pager
 * from dailyPic and loads each page's image from the server by picture id through Picasso.
 * dailyPic must be filled before the adapter is attached, because getCount reads it.
 */
package com.dallerio.healthjournal.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.bean.HealthJournalmedicalPicBean;
import com.dallerio.viewpager.view.GuideFixedIndicatorView;
import com.dallerio.viewpager.view.IndicatorViewPager;

import java.util.List;

public class CasePicOperateActivity extends ActivitySupport {

	private TextView title;
	private ImageView backimg;
	/**
	 * Every loaded image is resized by Picasso to 600 by 800 pixels before it is drawn.
	 */
	public static final int PICASSO_IMAGE_WIDTH = 600;
	public static final int PICASSO_IMAGE_HEIGHT = 800;

	GuideFixedIndicatorView guide_indicator;
	ViewPager guide_viewPager;

	private IndicatorViewPager indicatorViewPager;
	/**
	 * Filled from the "bean" extra in onCreate; the adapter reads it for the page count and for
	 * each page's picture id.
	 */
	public List<HealthJournalmedicalPicBean> dailyPic;
	private int index = 0;
	public static final String PIC_INDEX_KEY = "PIC_INDEX_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_act);
		title = (TextView) findViewById(R.id.title);
		backimg = (ImageView) findViewById(R.id.backImg);
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setText("");
		// 通过ViewPager生成ViewPagerV4对象
		guide_viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
		// 通过GuideFixedIndicator对象生成FixedIndicatorView对象
		guide_indicator = (GuideFixedIndicatorView) findViewById(R.id.guide_indicator);

		// Falls back to 1, the second picture, when the launching intent carries no index.
		index = getIntent().getIntExtra(PIC_INDEX_KEY, 1);
		dailyPic = (List<HealthJournalmedicalPicBean>) getIntent()
				.getSerializableExtra("bean");
		// The counter is one-based: index 0 in a list of 3 pictures shows "1/3".
		title.setText((index + 1) + "/" + dailyPic.size());
		indicatorViewPager = new IndicatorViewPager(guide_indicator,
				guide_viewPager);
		ImageViewPagerAdapter mAdapter = new ImageViewPagerAdapter();
		mAdapter.setRefreshOnChange(true);
		indicatorViewPager.setAdapter(mAdapter);
		// The indicator strip stays hidden, so the title counter is the only position cue.
		guide_indicator.setVisibility(View.GONE);
		// Passing false jumps straight to the start page without a scroll animation.
		indicatorViewPager.setCurrentItem(index, false);
		indicatorViewPager
				.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

					@Override
					public void onIndicatorPageChange(int preItem,
							int currentItem) {

						title.setText((currentItem + 1) + "/"
								+ dailyPic.size());
					}
				});

	}

	/**
	 * Feeds the IndicatorViewPager one tab view and one page view per picture in dailyPic.
	 */
	private class ImageViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

		@Override
		public int getCount() {

			return dailyPic.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// Tab views are still inflated for the adapter even though the indicator strip is
			// hidden.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(CasePicOperateActivity.this)
						.inflate(R.layout.tab_guide, container, false);

			}
			return view;
		}

		@Override
		public View getViewForPage(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CasePicOperateActivity.this)
						.inflate(R.layout.ask_pic_viewpager_item, container,
								false);

			}

			// Recycled page views are reused, and Picasso retargets the same ImageView to the new
			// position's image.
			ImageView item = (ImageView) convertView
					.findViewById(R.id.imageView);
			String imageUrl = Constant.AREA_API_INTERFACE_ADDRESS
					+ "/healthJournal.do?verbId=findHealthPicById&id="
					+ dailyPic.get(position).pictureId;

			// The placeholder shows while the image loads and stays if the load fails.
			Picasso.with(CasePicOperateActivity.this).load(imageUrl)
					.resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT)
					.placeholder(R.drawable.list_placeholder)
					.error(R.drawable.list_placeholder).into(item);
			return convertView;

		}

	}

}
