package com.dallerio.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局：第一个子控件是底层（如删除按钮，靠右），最后一个子控件是上层内容，
 * 上层向左滑动露出底层
 */
public class SwipeLayout extends FrameLayout {

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private boolean isOpen = false;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == getSurfaceView() && getBottomView() != null;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return getDragDistance();
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				return Math.max(-getDragDistance(), Math.min(0, left));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				for (SwipeListener l : swipeListeners) {
					l.onUpdate(SwipeLayout.this, left, top);
				}
				if (left == 0 && isOpen) {
					isOpen = false;
					for (SwipeListener l : swipeListeners) {
						l.onClose(SwipeLayout.this);
					}
				} else if (left == -getDragDistance() && !isOpen) {
					isOpen = true;
					for (SwipeListener l : swipeListeners) {
						l.onOpen(SwipeLayout.this);
					}
				}
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				for (SwipeListener l : swipeListeners) {
					l.onHandRelease(SwipeLayout.this, xvel, yvel);
				}
				if (xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getDragDistance() / 2)) {
					open();
				} else {
					close();
				}
			}
		});
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private View getBottomView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View bottomView = getBottomView();
		if (bottomView != null) {
			int w = getMeasuredWidth();
			bottomView.layout(w - bottomView.getMeasuredWidth(), 0, w, bottomView.getMeasuredHeight());
		}
		View surface = getSurfaceView();
		if (surface != null) {
			int l = isOpen ? -getDragDistance() : 0;
			surface.layout(l, 0, l + surface.getMeasuredWidth(), surface.getMeasuredHeight());
		}
	}

	public void addSwipeListener(SwipeListener l) {
		swipeListeners.add(l);
	}

	/**
	 * 打开（露出底层）
	 */
	public void open() {
		View surface = getSurfaceView();
		if (surface != null && dragHelper.smoothSlideViewTo(surface, -getDragDistance(), 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * 关闭
	 */
	public void close() {
		View surface = getSurfaceView();
		if (surface != null && dragHelper.smoothSlideViewTo(surface, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		return true;
	}

	public interface SwipeListener {
		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		public void onOpen(SwipeLayout layout);

		public void onHandRelease(SwipeLayout layout, float xvel, float yvel);

		public void onClose(SwipeLayout layout);
	}
}
