/*
 * Wraps a full-size ListView and treats the item in the middle of the visible range as selected.
 * On each scroll callback it computes that middle index. When the index differs from the previous
 * one, it passes the index to the WheelAdapter through setMiddlePos, refreshes the list and
 * reports the adapter's item at that index to the listener. Nothing is reported until setAdapter
 * has been called.
 */
package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dallerio.intelligencedoctor.adapter.WheelAdapter;

/**
 * 一个滚动list控件，直接设置一个adapter，adapter中对应的中间项会自动回调
 * 
 */
public class ScrollList extends RelativeLayout implements AbsListView.OnScrollListener {

	// 该view中的ListView
	private ListView mListView;
	// data bind by listview
	private WheelAdapter mAdapter;
	private IOnItemSelectListener listener;
	private int mMiddlePosition;
	private int lastPosition;
	private Context mContext;

	private int mMiddleNumber = -1;

	public ScrollList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollList(Context context) {
		this(context, null);
	}

	public ScrollList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 设置滚动监听
	 * 
	 * @param listener
	 */
	public void setOnItemSelectListener(IOnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	private void init() {
		// 初始化listview
		mListView = new ListView(mContext);
		LayoutParams mparams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(mparams);
		mListView.setOnScrollListener(this);
		addView(mListView);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The middle index is the first visible item plus half the visible count; e.g. first 10
		// with 5 visible gives 10 + 2 = 12.
		mMiddlePosition = firstVisibleItem + visibleItemCount / 2;
		if (mAdapter != null && mMiddlePosition != lastPosition) {
			mAdapter.setMiddlePos(mMiddlePosition);
			mAdapter.notifyDataSetChanged();
			if (listener != null) {
				listener.onItemSelect(mAdapter.getItem(mMiddlePosition));
			}
		}
		// lastPosition starts at 0, so a first middle index of 0 triggers no update until the
		// middle moves.
		lastPosition = mMiddlePosition;
	}

	public interface IOnItemSelectListener {
		public void onItemSelect(String val);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
