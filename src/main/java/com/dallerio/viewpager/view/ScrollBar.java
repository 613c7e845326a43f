package com.dallerio.viewpager.view;

import android.view.View;

/**
 * 指示器上跟随选中tab的滑块
 */
public interface ScrollBar {

	/**
	 * 滑块位置
	 */
	public enum Gravity {
		/** 浮在tab底部 */
		BOTTOM_FLOAT
	}

	public View getSlideView();

	public int getWidth(int tabWidth);

	public int getHeight(int tabHeight);
}
