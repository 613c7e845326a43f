package com.dallerio.viewpager.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把指示器（一排tab）和ViewPager绑在一起：点击tab切换页面，切换页面时选中对应tab
 */
public class IndicatorViewPager {

	private final Indicator indicatorView;
	private final ViewPager viewPager;
	private IndicatorPagerAdapter indicatorPagerAdapter;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
	private int preItem = 0;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicatorView = indicator;
		this.viewPager = viewPager;
		indicatorView.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicatorView.setCurrentItem(position);
				int pre = preItem;
				preItem = position;
				if (onIndicatorPageChangeListener != null) {
					onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
				}
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		this.indicatorPagerAdapter = adapter;
		indicatorView.setAdapter(adapter.getIndicatorAdapter());
		viewPager.setAdapter(adapter.getPagerAdapter());
		preItem = viewPager.getCurrentItem();
		indicatorView.setCurrentItem(preItem);
	}

	public IndicatorPagerAdapter getAdapter() {
		return indicatorPagerAdapter;
	}

	/**
	 * 数据变化后刷新tab和页面
	 */
	public void notifyDataSetChanged() {
		if (indicatorPagerAdapter != null) {
			indicatorPagerAdapter.notifyDataSetChanged();
		}
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		indicatorView.setCurrentItem(item);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener onIndicatorPageChangeListener) {
		this.onIndicatorPageChangeListener = onIndicatorPageChangeListener;
	}

	public void setIndicatorOnTransitionListener(Indicator.OnTransitionListener onTransitionListener) {
		indicatorView.setOnTransitionListener(onTransitionListener);
	}

	/**
	 * 页面切换监听
	 */
	public interface OnIndicatorPageChangeListener {
		public void onIndicatorPageChange(int preItem, int currentItem);
	}

	/**
	 * 提供tab视图和页面的适配器
	 */
	public static abstract class IndicatorPagerAdapter {

		private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
			@Override
			public int getCount() {
				return IndicatorPagerAdapter.this.getCount();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getViewForTab(position, convertView, parent);
			}
		};

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		abstract PagerAdapter getPagerAdapter();

		Indicator.IndicatorAdapter getIndicatorAdapter() {
			return indicatorAdapter;
		}

		public void notifyDataSetChanged() {
			getPagerAdapter().notifyDataSetChanged();
			indicatorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 页面为View的适配器
	 */
	public static abstract class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

		private boolean refreshOnChange = false;// 数据变化时是否重建所有页面

		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getViewForPage(position, null, container);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return refreshOnChange ? POSITION_NONE : POSITION_UNCHANGED;
			}
		};

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		/**
		 * 数据变化时是否重建所有页面
		 */
		public void setRefreshOnChange(boolean refreshOnChange) {
			this.refreshOnChange = refreshOnChange;
		}

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/**
	 * 页面为Fragment的适配器
	 */
	public static abstract class IndicatorFragmentPagerAdapter extends IndicatorPagerAdapter {

		private final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract Fragment getFragmentForPage(int position);

		@Override
		PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}
}
