/*
 * Callbacks for a click or long click on a child view inside a list row.
 */
package com.dallerio.view.ChatView;

/**
 * listview的子控件listeners
 */
public interface BaseListSubViewListener {
	public void onListSubViewClick(int fatherPosition,int position,Object object);
	public boolean onListSubViewLongClick(int fatherPosition,int position,Object object);
}
