package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 疫情页面用的流式布局
 */
public class EpidemicXCFlowLayout extends XCFlowLayout {

	public EpidemicXCFlowLayout(Context context) {
		super(context);
	}

	public EpidemicXCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVerticalSpacing(float verticalSpacing) {
		setVerticalSpacing((int) verticalSpacing);
	}
}
