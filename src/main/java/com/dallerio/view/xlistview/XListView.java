package com.dallerio.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 头部：下拉超过一定距离松手后刷新；底部：点击或滚动到底部时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private static final int PULL_LOAD_HEIGHT = 60;// dp,下拉超过此高度松手刷新
	private static final float OFFSET_RADIO = 1.8f;// 下拉阻尼

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private LinearLayout mFooterView;
	private TextView mFooterText;

	private boolean mEnablePullRefresh = true;// 下拉刷新功能
	private boolean mEnablePullLoad = true;// 加载更多功能
	private boolean mCanRefreshing = true;// 当前是否允许刷新
	private boolean mCanLoading = true;// 是否还有更多数据
	private boolean mShowComplete = true;// 没有更多时是否显示"已加载全部"
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;

	private float mLastY = -1;
	private int mRefreshHeight;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_LOAD_HEIGHT,
				getResources().getDisplayMetrics());
		int padding = mRefreshHeight / 4;

		// 头部
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		// 底部
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(padding, padding, padding, padding);
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在最后添加，保证在其它footer之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 是否启用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否启用加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/**
	 * 当前是否允许下拉刷新（请求进行中时关闭）
	 */
	public void setCanRefreshing(boolean canRefreshing) {
		mCanRefreshing = canRefreshing;
	}

	/**
	 * 是否还能加载更多
	 */
	public void setCanLoading(boolean canLoading) {
		mCanLoading = canLoading;
		updateFooter();
	}

	/**
	 * 没有更多数据时是否显示提示
	 */
	public void setShowComplete(boolean showComplete) {
		mShowComplete = showComplete;
		updateFooter();
	}

	/**
	 * 结束刷新和加载
	 */
	public void stopRefreshAndLoading() {
		mPullRefreshing = false;
		mPullLoading = false;
		setHeaderHeight(0);
		updateFooter();
	}

	private void updateFooter() {
		if (mPullLoading) {
			mFooterText.setText("正在加载...");
			mFooterText.setVisibility(View.VISIBLE);
		} else if (mEnablePullLoad && mCanLoading) {
			mFooterText.setText("查看更多");
			mFooterText.setVisibility(View.VISIBLE);
		} else if (mEnablePullLoad && mShowComplete && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			mFooterText.setText("已加载全部");
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			mFooterText.setVisibility(View.GONE);
		}
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		if (mPullRefreshing) {
			mHeaderText.setText("正在刷新...");
		} else if (height > mRefreshHeight) {
			mHeaderText.setText("松开刷新数据");
		} else {
			mHeaderText.setText("下拉刷新");
		}
		android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void startRefresh() {
		if (mPullRefreshing || !mEnablePullRefresh || !mCanRefreshing) {
			return;
		}
		mPullRefreshing = true;
		setHeaderHeight(mRefreshHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || mPullRefreshing || !mEnablePullLoad || !mCanLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderView.getLayoutParams().height;
			if (mEnablePullRefresh && mCanRefreshing && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				setHeaderHeight((int) (height + deltaY / OFFSET_RADIO));
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			mLastY = -1;
			if (!mPullRefreshing) {
				if (mHeaderView.getLayoutParams().height > mRefreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止在底部时加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mFooterAdded
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
