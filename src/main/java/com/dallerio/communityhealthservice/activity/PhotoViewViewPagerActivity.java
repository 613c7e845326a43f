/*
 * Full-screen pager of images taken from the IMAGE_PATH_LIST string-list extra, opened at
 * IMAGE_PATH_INDEX (0 if absent). An IndicatorViewPager links the indicator strip to the pager.
 * The inner adapter supplies one plain tab view and one zoomable PhotoView page per path, loading
 * each image with Picasso. Tapping a photo closes the activity.
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.updatephoto.zoom.PhotoView;
import com.dallerio.updatephoto.zoom.PhotoViewAttacher;
import com.dallerio.util.Picasso.CropSquareTransformation;
import com.dallerio.util.Utils;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.MutipleTouchViewPager;

import java.util.ArrayList;

public class PhotoViewViewPagerActivity extends FragmentActivitySupport{
	private PhotoViewViewPagerActivity mContext;
	private ArrayList<String> piclist;
	private IndicatorViewPager indicatorViewPager;
	private ImageViewPagerAdapter mBannerAdapter;
	MutipleTouchViewPager Imagetab_viewPager;
	Indicator guide_indicator;
	/**
	 * Intent extra keys that callers use to pass the image paths and the starting position.
	 */
	public static final String IMAGE_PATH_LIST = "IMAGE_PATH_LIST";
	public static final String IMAGE_PATH_INDEX = "IMAGE_PATH_INDEX";
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoview_viewpager_act);
		mContext=this;
		initView();
	}
	
	private void initView() {
		Imagetab_viewPager = (MutipleTouchViewPager) findViewById(R.id.Imagetab_viewPager);
		guide_indicator = (Indicator) findViewById(R.id.guide_indicator);
		// piclist must not be null, since getCount calls size() on it.
		piclist=getIntent().getStringArrayListExtra(IMAGE_PATH_LIST);
		index=getIntent().getIntExtra(IMAGE_PATH_INDEX,0);
		indicatorViewPager = new IndicatorViewPager(guide_indicator,Imagetab_viewPager);
		mBannerAdapter = new ImageViewPagerAdapter();
		indicatorViewPager.setAdapter(mBannerAdapter);
		indicatorViewPager.setCurrentItem(index, false);
	}

	private class ImageViewPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{

		public int getCount() {
			// Page and tab counts both equal the number of paths.
			return piclist.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			if(convertView==null){
				// Tabs carry no per-position data, so a recycled view is returned as is.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_guide,container,false);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(int position, View convertView,ViewGroup container) {
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.photoview_viewpager_item, container,false);
			}
			PhotoView item=(PhotoView) convertView.findViewById(R.id.imageView);
			// Each path is turned into a loadable URL by Utils.getPicassoUrl. The placeholder
			// shows until the image arrives.
			final String imageUrl = Utils.getPicassoUrl(piclist.get(position));
			Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.home_info_img).transform(new CropSquareTransformation(600,800,false)).into(item);
			// The listener is set again on every bind, so a recycled page carries only the current
			// one.
			item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			return convertView;
		}
		
	}
}
