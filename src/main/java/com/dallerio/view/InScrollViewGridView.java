package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView中的GridView，高度为全部内容的高度
 */
public class InScrollViewGridView extends GridView {

	public InScrollViewGridView(Context context) {
		super(context);
	}

	public InScrollViewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScrollViewGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按全部内容的高度测量，嵌在ScrollView中时全部显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
