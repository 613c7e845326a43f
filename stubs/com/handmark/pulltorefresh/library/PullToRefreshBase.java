/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshBase,
 * Chris Banes), which is not served. A small working replacement: a vertical LinearLayout that
 * holds the refreshable view, notices a vertical pull at the top (or, in Mode.BOTH, at the
 * bottom), calls the OnRefreshListener2 on release and shows a "refreshing" header with the
 * last-updated label until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 只允许下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载 */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    /** 刷新时显示的头部（子类把它加到可刷新的视图里） */
    final FrameLayout mHeaderLayout;
    private final LinearLayout mHeaderInner;
    private final TextView mLastUpdatedText;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mDownY;
    private final int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = new FrameLayout(context);
        mHeaderInner = new LinearLayout(context);
        mHeaderInner.setOrientation(VERTICAL);
        mHeaderInner.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView refreshingText = new TextView(context);
        refreshingText.setText("正在载入...");
        mLastUpdatedText = new TextView(context);
        mLastUpdatedText.setVisibility(View.GONE);
        mHeaderInner.addView(refreshingText);
        mHeaderInner.addView(mLastUpdatedText);
        mHeaderInner.setVisibility(View.GONE);
        mHeaderLayout.addView(mHeaderInner, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图是否已滚到顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图是否已滚到底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedText.setText(label);
        mLastUpdatedText.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderInner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkForPull(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkForPull(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    startRefreshing();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return false;
    }

    private void checkForPull(MotionEvent event) {
        if (!mRefreshing && !mBeingDragged) {
            float dy = event.getY() - mDownY;
            if (dy > mTouchSlop && isReadyForPullStart()) {
                mBeingDragged = true;
                mPullFromStart = true;
            } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                mBeingDragged = true;
                mPullFromStart = false;
            }
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        if (mPullFromStart) {
            mHeaderInner.setVisibility(View.VISIBLE);
        }
        if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
