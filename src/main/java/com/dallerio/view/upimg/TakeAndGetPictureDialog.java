package com.dallerio.view.upimg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择图片来源的对话框：拍照 / 从相册选择 / 取消
 * 结果在Activity的onActivityResult中交给UpImgHelper.onUpImgActivityResult处理
 */
public class TakeAndGetPictureDialog extends Dialog implements View.OnClickListener {

	private static final int REQUEST_CAMERA_PERMISSION = 23;

	private final Activity mActivity;
	private final Button takeBtn;
	private final Button pickBtn;

	public TakeAndGetPictureDialog(Activity activity) {
		super(activity);
		this.mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		takeBtn = new Button(activity);
		takeBtn.setText("拍照");
		takeBtn.setOnClickListener(this);
		layout.addView(takeBtn);
		pickBtn = new Button(activity);
		pickBtn.setText("从相册选择");
		pickBtn.setOnClickListener(this);
		layout.addView(pickBtn);
		Button cancelBtn = new Button(activity);
		cancelBtn.setText("取消");
		cancelBtn.setOnClickListener(this);
		layout.addView(cancelBtn);
		setContentView(layout);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == takeBtn) {
			// 没有相机权限时先申请，Activity在onRequestPermissionsResult中再调用seturl()
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.CAMERA },
						REQUEST_CAMERA_PERMISSION);
			} else {
				seturl();
			}
		} else if (v == pickBtn) {
			UpImgHelper.getInstance().pickPhoto(mActivity);
		}
	}

	/**
	 * 打开相机拍照
	 */
	public void seturl() {
		UpImgHelper.getInstance().takePhoto(mActivity);
	}
}
