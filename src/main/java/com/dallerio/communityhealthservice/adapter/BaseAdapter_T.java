/*
 * Generic list adapter base that owns the row data, context and inflater, and answers the count,
 * item and id queries so subclasses only implement getView. The list may be replaced through
 * setListDatas or notifyDataSetChanged(List).
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * adapter基类，app使用
 * 
 * 
 */
public abstract class BaseAdapter_T<T> extends BaseAdapter {

	/**
	 * adapter的数据
	 */
	protected List<T> listDatas;

	public List<T> getListDatas() {
		return listDatas;
	}

	public void setListDatas(List<T> listDatas) {
		this.listDatas = listDatas;
	}

	protected Context mContext;

	protected LayoutInflater mInflater;

	public BaseAdapter_T(Context mContext, List<T> listDatas) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.listDatas = listDatas;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows an empty list instead of failing.
		return listDatas == null ? 0 : listDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list, or a position at or past the size, yields null rather than an exception.
		return position < (listDatas == null ? 0 : listDatas.size())
				&& listDatas != null ? listDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever items ahead of it are
		// added or removed.
		return position;
	}

	/**
	 * The list is swapped before notifying, so the view re-reads counts and rows from the new
	 * list.
	 */
	public void notifyDataSetChanged(List<T> listDatas) {
		this.listDatas = listDatas;
		super.notifyDataSetChanged();
	}
}
