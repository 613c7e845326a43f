package com.dallerio.updatephoto.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 给PhotoView处理手势：单击回调OnPhotoTapListener（坐标为在图片上的比例），双击在原大与两倍之间切换
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private static final float MID_SCALE = 2.0f;

	private final View mView;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public PhotoViewAttacher(View view) {
		mView = view;
		mGestureDetector = new GestureDetector(view.getContext(), this);
		view.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (mPhotoTapListener != null && mView.getWidth() > 0 && mView.getHeight() > 0) {
			mPhotoTapListener.onPhotoTap(mView, e.getX() / mView.getWidth(), e.getY() / mView.getHeight());
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		float scale = mView.getScaleX() > 1.0f ? 1.0f : MID_SCALE;
		mView.setScaleX(scale);
		mView.setScaleY(scale);
		return true;
	}

	/**
	 * 单击图片的回调，x、y为点击处在图片宽高上的比例（0~1）
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
