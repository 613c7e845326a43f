/*
 * Shows height and weight records in a two-page pager: the data list at index 0 and the change
 * trend at index 1. The date range and starting page come from the launching intent, and the range
 * is exposed through the getters. Tab clicks move the pager. When a scroll settles, the tab
 * colours and styles are redrawn and the page index is stored in currentFragment. The "more" menu
 * opens the add or delete screen for a result, and on RESULT_OK the activity restarts itself with
 * the same dates and page so both fragments load again.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseFragmentActivity;
import com.dallerio.basic.adapter.MyFrageStatePagerAdapter;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceHeightAndWeightDataFragment;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceHeightAndWeightTendFragment;
import com.dallerio.util.DateUtil;
import com.dallerio.util.NaNN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthRecordMaintenanceHeightAndWeightActivity extends
		NetWorkStatusBaseFragmentActivity implements View.OnClickListener,
		Handler.Callback, ViewPager.OnPageChangeListener{
	/**
	 * Request codes that tell the add and delete screens' results apart in onActivityResult,
	 * although both lead to the same reload.
	 */
	private static final int DEL_REQUEST_CODE = 0;
	private static final int ADD_REQUEST_CODE = 1;
	/**
	 * Created anew on each "more" click and kept here so the add and delete branches of onClick
	 * can dismiss it before leaving.
	 */
	private PopupWindow menuPopup;
	private FragmentManager fragmentManager;
	private ViewPager fragmentLayoutViewPager;
	private MyFrageStatePagerAdapter myFrageStatePagerAdapter;
	/**
	 * Page order is list order: initView adds the data fragment first (index 0) and the trend
	 * fragment second (index 1), and the tab handlers and ONE/TWO rely on that.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private HealthRecordMaintenanceHeightAndWeightDataFragment dataFragment;//数据列表
	private HealthRecordMaintenanceHeightAndWeightTendFragment tendFragment;//变化趋势
	private Handler handler;
	/**
	 * Equal to the pager indices of the data list and trend pages, used as switch labels for the
	 * current page.
	 */
	private static final int ONE = 0;
	private static final int TWO = 1;
	private TextView dataListTextView,tendTextView;//数据列表、变化趋势
	/**
	 * Dates as yyyy-MM-dd text, as sdf produces them; they are passed to the delete screen and
	 * carried through a reload.
	 */
	private String startDate,endDate;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Also read from the "currentFragment" intent extra; any value other than 0 or 1 leaves both
	 * tabs unstyled in initView.
	 */
	private int currentFragment = 0;//由数据列表进入当前fragment为0，变化趋势进入当前fragment为1
	
	public String getStartDate() {
		return startDate;
	}

	/**
	 * The setters change only this activity's copy, which the delete screen and reloadActivity
	 * then pass on.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_maintenance_height_weight_activity);
		// initParam has to run before initView, because initView selects the page from
		// currentFragment.
		initNetworkView();
		initTitleInfo();
		initParam();
		initView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK triggers a reload; a cancelled or closed child screen leaves the current
		// pages as they are.
		switch (requestCode) {
		case DEL_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				reloadActivity();
			}
			break;

		case ADD_REQUEST_CODE:
			if(resultCode == RESULT_OK){
				reloadActivity();
			}
			break;	
		}
	}
	/**
	 * @Title: initParam 
	 * @Description: 初始化参数
	 */
	private void initParam() {
		// If an extra is missing or rejected by NaNN.isNotNull, that end of the range falls back
		// to a default. endDate becomes now and startDate becomes DateUtil.addMonths(now, -1),
		// both formatted yyyy-MM-dd, and both defaults come from this single Date.
		Date now = new Date(); 
		
		//判断日期数据是否为空，不为空设置为传递值
		if(NaNN.isNotNull(getIntent().getStringExtra("startDate"))){
			startDate = getIntent().getStringExtra("startDate");
		}else{
			startDate =  sdf.format(DateUtil.addMonths(now, -1));
		}
		//判断日期数据是否为空，不为空设置为传递值
		if(NaNN.isNotNull(getIntent().getStringExtra("endDate"))){
			endDate = getIntent().getStringExtra("endDate");
		}else{
			endDate = sdf.format(now);
		}
		
		// Defaults to 0, the data list page, when the extra is absent.
		currentFragment = getIntent().getIntExtra("currentFragment", 0);
	};
	private void initView() {
		handler = new Handler(this);
		dataListTextView = (TextView) findViewById(R.id.dataListTextView);
		dataListTextView.setOnClickListener(this);
		tendTextView = (TextView) findViewById(R.id.tendTextView);
		tendTextView.setOnClickListener(this);
		dataFragment = new HealthRecordMaintenanceHeightAndWeightDataFragment();//数据列表
		tendFragment = new HealthRecordMaintenanceHeightAndWeightTendFragment();//变化趋势
		fragmentList.add(dataFragment);
		fragmentList.add(tendFragment);	
		fragmentLayoutViewPager = (ViewPager) findViewById(R.id.fragmentLayoutViewPager);
		/* 没有FragmentManager对象,同时FragmentActivity对象存在的时候实例化它 */
		if (null == fragmentManager) {
			fragmentManager = getSupportFragmentManager();// 得到Fragment管理器
		}
		// The adapter builds its pages from fragmentList in order through the support fragment
		// manager.
		myFrageStatePagerAdapter = new MyFrageStatePagerAdapter(fragmentManager, fragmentList);
		fragmentLayoutViewPager.setAdapter(myFrageStatePagerAdapter);
		fragmentLayoutViewPager.setOnPageChangeListener(this);
		// The page is selected before the tabs are styled, and the switch then sets the same index
		// again for the matching tab.
		fragmentLayoutViewPager.setCurrentItem(currentFragment);
		switch (currentFragment) {
		case ONE:
			dataListTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
			tendTextView.setBackgroundColor(getResources().getColor(R.color.white));
			dataListTextView.setTextAppearance(this, R.style.healthRecordTabSelectedTextStyle);
			tendTextView.setTextAppearance(this, R.style.healthRecordTabUnSelectedTextStyle);
			fragmentLayoutViewPager.setCurrentItem(0);
			break;
		case TWO:
			dataListTextView.setBackgroundColor(getResources().getColor(R.color.white));
			tendTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
			dataListTextView.setTextAppearance(this, R.style.healthRecordTabUnSelectedTextStyle);
			tendTextView.setTextAppearance(this, R.style.healthRecordTabSelectedTextStyle);
			fragmentLayoutViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
		
	}
	
	private void initTitleInfo() {
		// backImg, functionTextview and title are not declared in this class and come from the
		// base activity; here the right-hand text opens the "more" menu.
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("更多");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("身高体重自我维护");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The menu is dismissed before the next screen starts, so it is not left showing when this
		// activity comes back.
		case R.id.add:
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
			Intent intent = new Intent(HealthRecordMaintenanceHeightAndWeightActivity.this, HealthRecordMaintenanceHeightAndWeightAddActivity.class);			
			startActivityForResult(intent, ADD_REQUEST_CODE);
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			morePopup(v);
			break;
		case R.id.delete:
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
			Intent intent1 = new Intent(HealthRecordMaintenanceHeightAndWeightActivity.this, HealthRecordMaintenanceHeightAndWeightDelActivity.class);
			// The delete screen receives the currently shown range.
			intent1.putExtra("startDate", startDate);
			intent1.putExtra("endDate", endDate);
			startActivityForResult(intent1, DEL_REQUEST_CODE);
			break;
		// Tab clicks only move the pager; the tab colours and styles change later, in
		// onPageScrollStateChanged.
		case R.id.dataListTextView:
			fragmentLayoutViewPager.setCurrentItem(0);
			break;
		case R.id.tendTextView:
			fragmentLayoutViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 2 is ViewPager's settling state, reached after a drag is released or when setCurrentItem
		// scrolls. getCurrentItem already returns the target page at that point, so the tabs are
		// restyled before the scroll finishes.
		if (state == 2) {
			int item = fragmentLayoutViewPager.getCurrentItem();
			switch (item) {
			case ONE:
				dataListTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
				tendTextView.setBackgroundColor(getResources().getColor(R.color.white));
				dataListTextView.setTextAppearance(this, R.style.healthRecordTabSelectedTextStyle);
				tendTextView.setTextAppearance(this, R.style.healthRecordTabUnSelectedTextStyle);
				fragmentLayoutViewPager.setCurrentItem(0);
				// Stored so that reloadActivity reopens on this page.
				currentFragment = 0;
				break;
			case TWO:
				dataListTextView.setBackgroundColor(getResources().getColor(R.color.white));
				tendTextView.setBackgroundColor(getResources().getColor(R.color.blue_theme_color));
				dataListTextView.setTextAppearance(this, R.style.healthRecordTabUnSelectedTextStyle);
				tendTextView.setTextAppearance(this, R.style.healthRecordTabSelectedTextStyle);
				fragmentLayoutViewPager.setCurrentItem(1);
				currentFragment = 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
//	 更多弹出按钮
	private void morePopup(View v) {
		View contentView = LayoutInflater.from(HealthRecordMaintenanceHeightAndWeightActivity.this)
				.inflate(
						R.layout.health_record_maintenance_menu_popupwindow,
						null);
		TextView add = (TextView) contentView.findViewById(R.id.add);
		TextView delete = (TextView) contentView.findViewById(R.id.delete);
		add.setOnClickListener(this);
		delete.setOnClickListener(this);

		// The popup is a third of the display width; for example, a 1080 px display gives 360 px,
		// and integer division drops any remainder.
		int xWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		menuPopup = new PopupWindow(contentView, xWidth / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopup.setOutsideTouchable(true);
		// 控制变黑
		menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		// 控制位置
		menuPopup.showAsDropDown(v);
	}
	/**
	 * Restarts this activity with its own intent, updated with the current dates and page, so
	 * initParam reads those back instead of the defaults. FLAG_ACTIVITY_NO_ANIMATION and
	 * overridePendingTransition(0, 0) after both startActivity and finish suppress the opening and
	 * closing animations, so the refresh looks in place.
	 */
	public void reloadActivity() {
		Intent intent = getIntent();
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("currentFragment", currentFragment);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}
}
