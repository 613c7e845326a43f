package com.dallerio.viewpager.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示器（一排tab）：由IndicatorAdapter提供每个tab的视图，点击tab时回调选中
 */
public interface Indicator {

	public void setAdapter(IndicatorAdapter adapter);

	public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener);

	public void setOnTransitionListener(OnTransitionListener onTransitionListener);

	public void setCurrentItem(int item);

	/**
	 * 提供tab的数量和视图
	 */
	public static abstract class IndicatorAdapter {
		private final List<Runnable> observers = new ArrayList<Runnable>();

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		/**
		 * 数据变化后刷新指示器
		 */
		public void notifyDataSetChanged() {
			for (Runnable observer : new ArrayList<Runnable>(observers)) {
				observer.run();
			}
		}

		void registerObserver(Runnable observer) {
			observers.add(observer);
		}

		void unregisterObserver(Runnable observer) {
			observers.remove(observer);
		}
	}

	/**
	 * tab被选中
	 */
	public interface OnItemSelectedListener {
		public void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/**
	 * tab选中状态变化，selectPercent：1为选中，0为未选中
	 */
	public interface OnTransitionListener {
		public void onTransition(View view, int position, float selectPercent);
	}
}
