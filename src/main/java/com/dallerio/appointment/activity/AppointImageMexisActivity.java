package com.dallerio.appointment.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dallerio.updatephoto.zoom.PhotoView;
import com.dallerio.updatephoto.zoom.PhotoViewAttacher;

/**
 * 查看所选图片的大图（extra filePath），单击关闭，双击放大
 */
public class AppointImageMexisActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoView photoView = new PhotoView(this);
		photoView.setBackgroundColor(0xFF000000);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String filePath = getIntent().getStringExtra("filePath");
		if (filePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
		}
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		setContentView(photoView);
	}
}
