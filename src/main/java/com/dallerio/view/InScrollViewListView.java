package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView，高度为全部内容的高度
 */
public class InScrollViewListView extends ListView {

	public InScrollViewListView(Context context) {
		super(context);
	}

	public InScrollViewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InScrollViewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按全部内容的高度测量，嵌在ScrollView中时全部显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
