package com.dallerio.viewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 引导页的指示器：一排居中的小圆点（tab按自身宽度排列）
 */
public class GuideFixedIndicatorView extends FixedIndicatorView {

	public GuideFixedIndicatorView(Context context) {
		super(context);
		init();
	}

	public GuideFixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSplitAuto(false);
		setGravity(Gravity.CENTER);
	}
}
