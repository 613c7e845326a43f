package com.dallerio.viewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可横向滚动的一排tab，选中的tab滚动到中间
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

	private final FixedIndicatorView fixedIndicatorView;
	private OnItemSelectedListener onItemSelectedListener;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		fixedIndicatorView = new FixedIndicatorView(context);
		fixedIndicatorView.setSplitAuto(false);
		addView(fixedIndicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		fixedIndicatorView.setOnItemSelectListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				scrollToTab(select);
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(selectItemView, select, preSelect);
				}
			}
		});
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		fixedIndicatorView.setAdapter(adapter);
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
		fixedIndicatorView.setOnTransitionListener(onTransitionListener);
	}

	@Override
	public void setCurrentItem(int item) {
		fixedIndicatorView.setCurrentItem(item);
		scrollToTab(fixedIndicatorView.getCurrentItem());
	}

	public void setScrollBar(ScrollBar scrollBar) {
		fixedIndicatorView.setScrollBar(scrollBar);
	}

	/**
	 * tab是否可以点击
	 */
	public void setIsclick(boolean isClick) {
		fixedIndicatorView.setIsclick(isClick);
	}

	private void scrollToTab(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= fixedIndicatorView.getChildCount()) {
					return;
				}
				View tab = fixedIndicatorView.getChildAt(position);
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}
