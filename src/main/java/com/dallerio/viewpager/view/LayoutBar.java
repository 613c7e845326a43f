package com.dallerio.viewpager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 用布局文件做的滑块，宽度为tab宽度减去左右边距
 */
public class LayoutBar implements ScrollBar {

	private final View slideView;
	private int paddingHorizontal = 0;

	public LayoutBar(Context context, int layoutId, ScrollBar.Gravity gravity) {
		slideView = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
	}

	/**
	 * 左右边距
	 */
	public LayoutBar setPaddingHorizontal(int paddingHorizontal) {
		this.paddingHorizontal = paddingHorizontal;
		return this;
	}

	@Override
	public View getSlideView() {
		return slideView;
	}

	@Override
	public int getWidth(int tabWidth) {
		return Math.max(0, tabWidth - paddingHorizontal * 2);
	}

	@Override
	public int getHeight(int tabHeight) {
		ViewGroup.LayoutParams lp = slideView.getLayoutParams();
		if (lp != null && lp.height > 0) {
			return lp.height;
		}
		slideView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(tabHeight, View.MeasureSpec.AT_MOST));
		return slideView.getMeasuredHeight();
	}
}
