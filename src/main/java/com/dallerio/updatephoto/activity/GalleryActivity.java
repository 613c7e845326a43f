package com.dallerio.updatephoto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.updatephoto.bean.ImageItem;
import com.dallerio.updatephoto.util.Bimp;
import com.dallerio.updatephoto.zoom.PhotoView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：一类（codevalue）的图片左右翻看，从传入的smdId或imagePath那张开始
 */
public class GalleryActivity extends Activity {

	private List<ImageItem> list = new ArrayList<ImageItem>();
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity_lay);
		String imagePath = getIntent().getStringExtra("imagePath");
		String codevalue = getIntent().getStringExtra("codevalue");
		String smdId = getIntent().getStringExtra("smdId");

		List<ImageItem> codeList = Bimp.mapList.get(codevalue);
		if (codeList != null) {
			for (ImageItem im : codeList) {
				if (!im.isAddPhoto) {
					list.add(im);
				}
			}
		}
		int current = -1;
		for (int i = 0; i < list.size(); i++) {
			ImageItem im = list.get(i);
			if ((smdId != null && smdId.equals(im.getSmdId()))
					|| (imagePath != null && imagePath.length() > 0 && imagePath.equals(im.getImagePath()))) {
				current = i;
			}
		}
		if (current == -1) {
			// 暂存中没有这张图片时只显示这一张
			ImageItem im = new ImageItem();
			im.setSmdId(smdId);
			im.setImagePath(imagePath);
			list.clear();
			list.add(im);
			current = 0;
		}

		titleTv = (TextView) findViewById(R.id.gallery_title);
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		pager.setCurrentItem(current);
		showTitle(current);
	}

	private void showTitle(int position) {
		titleTv.setText((position + 1) + "/" + list.size());
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(GalleryActivity.this);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageItem im = list.get(position);
			if (im.getBitmap() != null) {
				photoView.setImageBitmap(im.getBitmap());
			} else if (im.getImagePath() != null && im.getImagePath().length() > 0) {
				Picasso.with(GalleryActivity.this).load(new File(im.getImagePath())).fit().centerInside()
						.placeholder(R.drawable.plugin_camera_no_pictures).into(photoView);
			} else if (im.getSmdId() != null) {
				Picasso.with(GalleryActivity.this)
						.load(Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do?verbId=findImgByID&id=" + im.getSmdId()
								+ "&deviceType=android&contentType=image/png")
						.placeholder(R.drawable.plugin_camera_no_pictures).error(R.drawable.plugin_camera_no_pictures)
						.into(photoView);
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
