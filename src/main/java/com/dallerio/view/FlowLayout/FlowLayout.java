package com.dallerio.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;

import com.dallerio.view.XCFlowLayout;

/**
 * 标签流式布局：子控件按行排列，放不下时换行
 */
public class FlowLayout extends XCFlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
