/*
 * Gives subclasses a context and a LayoutInflater built once from it; subclasses keep their own
 * data and supply count, item and view methods.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * adapter基类，app使用
 * 
 */
public abstract class BaseAdapter_App extends BaseAdapter {

	protected final Context mContext;

	protected final LayoutInflater mInflater;

	public BaseAdapter_App(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}
}
