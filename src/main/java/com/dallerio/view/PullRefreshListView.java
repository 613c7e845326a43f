package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的ListView
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	private TextView headerView;
	private TextView footerView;
	private boolean footerAdded = false;
	private boolean isRefreshing = false;
	private boolean isLoading = false;

	private float lastY = -1;
	private int refreshHeight;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		int padding = refreshHeight / 4;
		footerView.setPadding(padding, padding, padding, padding);
		footerView.setText("点击加载更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		isRefreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * 加载完成
	 */
	public void onLoadComplete() {
		isLoading = false;
		footerView.setText("点击加载更多");
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		if (isRefreshing) {
			headerView.setText("正在刷新...");
		} else if (height > refreshHeight) {
			headerView.setText("松开刷新");
		} else {
			headerView.setText("下拉刷新");
		}
		android.view.ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	private void startRefresh() {
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		setHeaderHeight(refreshHeight);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	private void startLoad() {
		if (isLoading || isRefreshing) {
			return;
		}
		isLoading = true;
		footerView.setText("正在加载...");
		if (loadListener != null) {
			loadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerView.getLayoutParams().height;
			if (!isRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight((int) (height + deltaY / 2));
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			lastY = -1;
			if (!isRefreshing) {
				if (headerView.getLayoutParams().height > refreshHeight) {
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
		// 滚动停止在底部时加载
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && footerAdded
				&& getLastVisiblePosition() >= getCount() - 1) {
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新监听
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 加载更多监听
	 */
	public interface OnLoadListener {
		public void onLoad();
	}
}
