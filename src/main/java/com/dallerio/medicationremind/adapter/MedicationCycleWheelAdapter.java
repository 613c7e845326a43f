package com.dallerio.medicationremind.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Describe:用药提醒 周期适配器
 */

public class MedicationCycleWheelAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> listDatas;
	private int mMiddlePosition;

	public void setMiddlePos(int pos) {
		mMiddlePosition = pos;
	}

	public MedicationCycleWheelAdapter(Context context, List<String> listDatas) {
		mContext = context;
		this.listDatas = listDatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = new TextView(mContext);
		tv.setPadding(0, 10, 0, 10);
		int newpos = position;
		if (position >= listDatas.size()) {
			newpos = position % listDatas.size();
		}
		if (newpos == mMiddlePosition % listDatas.size()) {
			tv.setTextColor(Color.RED);
		}
		tv.setText(listDatas.get(newpos));
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public String getItem(int position) {
		return listDatas.get(position % listDatas.size());
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
}
