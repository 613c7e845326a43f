package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：左边是菜单，右边是内容；isOpen 记录菜单是否打开（滚动到最左边时打开）
 */
public class SlidingMenu extends HorizontalScrollView {

	public static boolean isOpen = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		isOpen = l == 0;
	}
}
