/*
 * Full-screen image viewer. It reads a path from the "tag_text" extra, turns it into a URL with
 * HttpUrlUtil.getHttpUrl and loads it into the HDImageView. Tapping the image closes the activity.
 */
package com.dallerio.medicalhome.activity;

import android.os.Bundle;
import android.view.View;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.util.HttpUrlUtil;

import xyz.zpayh.hdimage.HDImageView;

public class PictureShowActivity extends ActivitySupport {
 private HDImageView pic_iv;
 private PictureShowActivity mActivity;
 private String imagUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_show_activity_lay);
		mActivity=this;
		imagUrl = getIntent().getStringExtra("tag_text");
		initView();
		initData();
		initListener();
	}

	private void initView() {
		pic_iv=(HDImageView) findViewById(R.id.pic_iv);
	}

	private void initData() {
		// imagUrl comes straight from the intent and may be null if the caller omitted the extra.
		String  imagUrlPath=HttpUrlUtil.getHttpUrl(imagUrl);
		pic_iv.setImageURI(imagUrlPath);
	}

	private void initListener() {
		pic_iv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();		
			}});
	}

}
