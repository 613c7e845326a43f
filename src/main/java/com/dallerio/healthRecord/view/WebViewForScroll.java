package com.dallerio.healthRecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在ScrollView中的WebView：高度按内容全部展开，由外层ScrollView滚动
 */
public class WebViewForScroll extends WebView {

	public WebViewForScroll(Context context) {
		super(context);
	}

	public WebViewForScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewForScroll(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
