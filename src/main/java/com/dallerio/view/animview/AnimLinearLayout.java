package com.dallerio.view.animview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可以用动画滚动内容的LinearLayout，滚动过程通过AnimScrollListener回调
 */
public class AnimLinearLayout extends LinearLayout {

	private final Scroller mScroller;
	private AnimScrollListener mAnimScrollListener;

	public AnimLinearLayout(Context context) {
		this(context, null);
	}

	public AnimLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new OvershootInterpolator(1f));
	}

	public void setAnimScrollListener(AnimScrollListener listener) {
		mAnimScrollListener = listener;
	}

	/**
	 * 竖直方向从startY滚动到endY，带回弹效果
	 */
	public void startBounceAnimY(int startY, int endY, int duration) {
		mScroller.abortAnimation();
		mScroller.startScroll(getScrollX(), startY, 0, endY - startY, duration);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			boolean finish = mScroller.isFinished();
			if (mAnimScrollListener != null) {
				mAnimScrollListener.onAnimScroll(getScrollX(), getScrollY(), finish);
			}
			if (!finish) {
				postInvalidate();
			}
		}
	}
}
