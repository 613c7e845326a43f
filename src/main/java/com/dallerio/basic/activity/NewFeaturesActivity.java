/*
 * First-run guide screen: the drawables in adList are shown as pages of a ChildViewPager linked to
 * an Indicator, and goto_login_tv appears only on the last page. Tapping it opens MainActivity and
 * finishes this screen, and the back key is consumed, so that button is the only way forward from
 * here.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.NewFeaturesAdapter;
import com.dallerio.viewpager.view.ChildViewPager;
import com.dallerio.viewpager.view.Indicator;
import com.dallerio.viewpager.view.IndicatorViewPager;

public class NewFeaturesActivity extends ActivitySupport {

	private NewFeaturesActivity mActivity;
	private ChildViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private NewFeaturesAdapter mBannerAdapter;
	/**
	 * Each entry becomes one page; index adList.length - 1 is the page that shows the button.
	 */
	private int[] adList = {R.drawable.guideone};
	private Indicator indicator;
	private TextView goto_login_tv;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfeatures_activity);
		mActivity = this;
		initView();
		// initAdapter has to run before initListener, which calls indicatorViewPager, created in
		// initAdapter.
		initAdapter();
		initData();
		initListener();
	}

	private void initView(){
		viewPager = (ChildViewPager)this.findViewById(R.id.bannerViewPager);
		indicator = (Indicator)this.findViewById(R.id.guide_indicator);
		goto_login_tv = (TextView)this.findViewById(R.id.goto_login_tv);
		// MyOnClickListener is a field initialised when the object is built, so it is already set
		// here even though it is declared further down.
		goto_login_tv.setOnClickListener(MyOnClickListener);
	}

	private void initListener(){
		indicatorViewPager.setIndicatorOnTransitionListener(new Indicator.OnTransitionListener(){
			@Override
			public void onTransition(View view, int select, float v) {

			}
		});


		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {


			@Override
			public void onSingleTouch() {
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				// i is the position of the page being scrolled from, so the button shows only
				// while the last page leads; with the single page here, i is always 0.
				if(adList.length -1 == i) {
					goto_login_tv.setVisibility(View.VISIBLE);
				} else {
					goto_login_tv.setVisibility(View.GONE);
				}
				if(i!= adList.length -1){
					if(goto_login_tv.getVisibility()==View.VISIBLE) {
						goto_login_tv.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	private void initAdapter(){
		indicatorViewPager = new IndicatorViewPager( indicator, viewPager);
		mBannerAdapter = new NewFeaturesAdapter(mActivity,adList);
		indicatorViewPager.setAdapter(mBannerAdapter);
	}

	private void initData(){
		// With one page a scroll may never happen, so the button is shown up front instead of
		// waiting for onPageScrolled.
		if(adList.length == 1){
			goto_login_tv.setVisibility(View.VISIBLE);
		}else{
			goto_login_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		switch (keycode) {
			case KeyEvent.KEYCODE_BACK: 
				// Returning true consumes the back key, so the user cannot leave this screen that
				// way.
				return true; 
		}
		return super.onKeyDown(keycode, event);
	}

	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.goto_login_tv) {
                startActivity(new Intent(mActivity, MainActivity.class));
                // finish drops the guide from the back stack, so pressing back in MainActivity
                // does not return here.
                finish();

            }
		}
	};

}
