package com.dallerio.viewpager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定的一排tab，平分宽度
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

	private IndicatorAdapter mAdapter;
	private OnItemSelectedListener onItemSelectedListener;
	private OnTransitionListener onTransitionListener;
	private ScrollBar scrollBar;
	private int mSelectedTabIndex = 0;
	private boolean splitAuto = true;// 是否平分宽度
	private boolean isClick = true;// tab是否可点击

	private final Runnable dataSetObserver = new Runnable() {
		@Override
		public void run() {
			updateTabs();
		}
	};

	public FixedIndicatorView(Context context) {
		super(context);
		init();
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	void setSplitAuto(boolean splitAuto) {
		this.splitAuto = splitAuto;
	}

	void setIsclick(boolean isClick) {
		this.isClick = isClick;
	}

	void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	int getCurrentItem() {
		return mSelectedTabIndex;
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterObserver(dataSetObserver);
		}
		mAdapter = adapter;
		adapter.registerObserver(dataSetObserver);
		updateTabs();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
		this.onTransitionListener = onTransitionListener;
		updateSelected();
	}

	@Override
	public void setCurrentItem(int item) {
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		mSelectedTabIndex = item;
		updateSelected();
	}

	/**
	 * 按适配器重新生成tab（旧的tab视图作为convertView复用）
	 */
	private void updateTabs() {
		List<View> oldViews = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			oldViews.add(getChildAt(i));
		}
		removeAllViews();
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View tab = mAdapter.getView(i, i < oldViews.size() ? oldViews.get(i) : null, this);
			if (tab == null) {
				tab = new View(getContext());
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(v, position);
				}
			});
			LayoutParams lp = splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(tab, lp);
		}
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count > 0 ? count - 1 : 0;
		}
		updateSelected();
	}

	private void onTabClick(View v, int position) {
		if (!isClick) {
			return;
		}
		int preSelect = mSelectedTabIndex;
		mSelectedTabIndex = position;
		updateSelected();
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(v, position, preSelect);
		}
	}

	private void updateSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == mSelectedTabIndex);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i, i == mSelectedTabIndex ? 1f : 0f);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 在选中tab的底部画滑块
		if (scrollBar == null || mSelectedTabIndex >= getChildCount()) {
			return;
		}
		View tab = getChildAt(mSelectedTabIndex);
		int width = scrollBar.getWidth(tab.getWidth());
		int height = scrollBar.getHeight(tab.getHeight());
		View slideView = scrollBar.getSlideView();
		slideView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		slideView.layout(0, 0, width, height);
		canvas.save();
		canvas.translate(tab.getLeft() + (tab.getWidth() - width) / 2f, getHeight() - height);
		slideView.draw(canvas);
		canvas.restore();
	}
}
