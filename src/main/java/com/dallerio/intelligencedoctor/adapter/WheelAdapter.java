/*
 * Feeds a wheel-style list that appears endless: getCount reports Integer.MAX_VALUE for non-empty
 * data, and positions wrap onto the data by modulo. The entry at the middle position set through
 * setMiddlePos is drawn in red, and index 0 is hidden on every lap.
 */
package com.dallerio.intelligencedoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class WheelAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> listDatas;

	public void setMiddlePos(int pos) {
		mMiddlePosition = pos;
	}

	private int mMiddlePosition;


	public WheelAdapter(Context context, List<String> listDatas) {
		mContext = context;
		this.listDatas = listDatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		tv.setPadding(0, 10, 0, 10);
		int newpos = position;
		// Positions past the data wrap around: with 5 items, position 12 maps to index 2.
		if(position < listDatas.size()){
		}else{
			newpos = position%listDatas.size();		
		}
		// The middle position wraps the same way, so a middle position of 7 with 5 items
		// highlights index 2.
		if(newpos == mMiddlePosition%listDatas.size()){
			tv.setTextColor(Color.RED);
		}
		if(newpos == 0){
			tv.setVisibility(View.GONE);
		}
		tv.setText(listDatas.get(newpos));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Wraps by modulo like getView, so callers can pass the raw scrolling position.
	 */
	public String getItem(int position) {

		return listDatas.get(position%listDatas.size());
	}

	@Override
	public int getCount() {
		// An empty list reports 0 rows, so getView and getItem never take a modulo by zero.
		return listDatas.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

}
