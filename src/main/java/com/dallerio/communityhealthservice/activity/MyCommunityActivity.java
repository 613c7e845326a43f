/*
 * Hosts the community section as four tabs in a NoScrollViewPager, driven by an IndicatorViewPager
 * and the inner MyAdapter. MyAdapter supplies each tab's label and icon, and builds the fragment
 * for each page by position. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, a GotoIndexEvent switches the pager to the second tab.
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.communityhealthservice.bean.GotoIndexEvent;
import com.dallerio.communityhealthservice.fragment.CommunityHomeFragment;
import com.dallerio.communityhealthservice.fragment.CommunityMeFragment;
import com.dallerio.communityhealthservice.fragment.HealthKnowledgeFragment;
import com.dallerio.communityhealthservice.fragment.HealthTestFragment;
import com.dallerio.viewpager.view.FixedIndicatorView;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.NoScrollViewPager;

import de.greenrobot.event.EventBus;

/**
 * 我的社区
 *
 */
public class MyCommunityActivity extends FragmentActivitySupport {

	private HealthKnowledgeFragment healthKnowledgeFragment;
	private CommunityMeFragment communityMeFragment;
	private HealthTestFragment healthTestFragment;
	private CommunityHomeFragment communityHomeFragment;

	private TextView index_title_tv;
	private ImageButton index_back_img;
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	private FrameLayout community_flayout;
	private RadioButton health_knowledge_rb, me_rb;
	private RadioButton community_home_rb, health_test_rb;

	private FixedIndicatorView tab_indicator;

	private IndicatorViewPager indicatorViewPager;
	private NoScrollViewPager tab_viewPager;
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_community);
		// Registration is paired with unregister in onDestroy, so GotoIndexEvent is handled only
		// while this screen exists.
		EventBus.getDefault().register(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		tab_viewPager = (NoScrollViewPager) findViewById(R.id.common_viewPager);
		tab_indicator = (FixedIndicatorView) findViewById(R.id.common_indicator);
		// With four pages, a limit of 4 keeps every tab's fragment alive once created, so
		// switching tabs does not rebuild them.
		tab_viewPager.setOffscreenPageLimit(4);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager = new IndicatorViewPager(tab_indicator, tab_viewPager);
		indicatorViewPager.setAdapter(mAdapter);
		// Called after setAdapter so the indicator builds its tab views from the adapter's count.
		indicatorViewPager.notifyDataSetChanged();
	}

	/**
	 * Position 1 is the HealthKnowledgeFragment page in getFragmentForPage.
	 */
	public void onEventMainThread(GotoIndexEvent e) {
		indicatorViewPager.setCurrentItem(1, false);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * Parallel arrays indexed by tab position; getCount uses the text array's length, so the
		 * icon array must hold at least as many entries.
		 */
		private final int[] inticatorText = { R.string.community_tab1,
				R.string.community_tab2, R.string.community_tab3, R.string.community_tab4 };
		private final int[] inticatorIcon = { R.drawable.maintab_01,
				R.drawable.maintab_02, R.drawable.maintab_03, R.drawable.maintab_04 };
		private final LayoutInflater inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			// Uses the application context for the inflater rather than the activity.
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return inticatorText.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused, and only its text and icon are reset.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tab_main, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tab_main_text);
			textView.setText(inticatorText[position]);
			// Puts the icon above the text; an argument of 0 means no drawable on that side.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, inticatorIcon[position], 0, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Stays null for any position outside 0 to 3, and setArguments would then fail, so
			// positions must match the count of 4.
			Fragment mFragment = null;
			Bundle data = new Bundle();
			if (position == 0) {
				mFragment = new CommunityHomeFragment();
			} else if (position == 1) {
				mFragment = new HealthKnowledgeFragment();
			} else if (position == 2) {
				mFragment = new HealthTestFragment();
				// Only the test page receives the "menuid" argument; the other pages get an empty
				// Bundle.
				data.putString("menuid", "素养测试");
			} else if (position == 3) {
				mFragment = new CommunityMeFragment();
			}
			mFragment.setArguments(data);
			return mFragment;
		}
	}
}
