/*
 * Shows a two-tab, swipe-free pager for one doctor, identified by the "tag_text" intent extra.
 * onCreate checks that id first: when it is empty the activity toasts and finishes, and otherwise
 * it binds the views, wires the back button and attaches the pager adapter, in that order. The
 * inner adapter builds a new fragment for each page and passes each one the same id under the same
 * "tag_text" key. Page 0 shows NewsRecommendFragment and page 1 shows
 * MessageGroupChatListFragment.
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.fragment.MessageGroupChatListFragment;
import com.dallerio.communityhealthservice.fragment.NewsRecommendFragment;
import com.dallerio.util.ToastUtil;
import com.dallerio.viewpager.view.FixedIndicatorView;
import com.dallerio.viewpager.view.IndicatorViewPager;
import com.dallerio.viewpager.view.NoScrollViewPager;

/**
 * @description 医生推荐
 */
public class DoctorPushActivity extends FragmentActivity{
	private FixedIndicatorView messagelog_indicator;
	private NoScrollViewPager messagelog_viewPager;
	private IndicatorViewPager indicatorViewPager;
	private FramgmentPagerAdapter mAdapter;

	private ImageButton back_ibt;
	private TextView community_office_title;

	/**
	 * Read once in onCreate; every later method runs only when it is non-empty.
	 */
	private String doctorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_push_activity_lay);
		doctorId = this.getIntent().getStringExtra("tag_text");
		// TextUtils.isEmpty treats both null and "" as missing; in that case none of the init
		// methods run, so every view field stays null.
		if(TextUtils.isEmpty(doctorId)){
			ToastUtil.makeShortToast(DoctorPushActivity.this,"数据异常");
			finish();
		}else{
			// initView must run first because initListener and initDate dereference the views it
			// looks up.
			initView();
			initListener();
			initDate();
		}
		
	}

	private void initView() {
		messagelog_indicator = (FixedIndicatorView) findViewById(R.id.messagelog_indicator);
		messagelog_viewPager = (NoScrollViewPager) findViewById(R.id.messagelog_viewPager);

		back_ibt = (ImageButton) findViewById(R.id.back_ibt);
		community_office_title = (TextView) findViewById(R.id.community_office_title);
		community_office_title.setText("医生推荐");
	}

	@SuppressWarnings("deprecation")
	private void initListener(){
		back_ibt.setOnClickListener(MyOnClickListener);
	}
	
	private void initDate(){
		// With only two pages, a limit of 2 keeps both fragments alive once they are created, so
		// switching tabs does not recreate them.
		messagelog_viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(messagelog_indicator, messagelog_viewPager);
		mAdapter = new FramgmentPagerAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);
		
	}
	
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg) {
			switch (arg.getId()) {
			case R.id.back_ibt:
				DoctorPushActivity.this.finish();
				break;
			}
		}
	};
	
	private class FramgmentPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		/**
		 * The length of this array is the page count; getViewForTab and getFragmentForPage branch
		 * on positions 0 and 1 only, so a new tab needs an entry here and a branch in both
		 * methods.
		 */
		private final int[] inticatorText = { R.string.messagelog_tab1,R.string.messagelog_tab2 };

		public FramgmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return inticatorText.length;
		}

		@Override
		public View getViewForTab(int position, View convertView,ViewGroup container) {
			// A recycled tab view is reused as is and only a null one is inflated; the background
			// and text are reset on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(DoctorPushActivity.this).inflate(R.layout.messagelog_tab_view, container, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
			if(position == 0){
				textView.setBackgroundResource(R.drawable.common_tab_left);
			}else if(position == 1){
				textView.setBackgroundResource(R.drawable.common_tab_right);
			}
			textView.setText(inticatorText[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment mFragment = null;
			// Each fragment gets its own Bundle that carries the doctor id this activity was
			// started with.
			Bundle bundle = new Bundle();
			bundle.putString("tag_text", doctorId);
			if(position == 0){
				mFragment = new NewsRecommendFragment();
			}else if(position == 1){
				mFragment = new MessageGroupChatListFragment();
			}
			mFragment.setArguments(bundle);
			return mFragment;
		}
	}
}
