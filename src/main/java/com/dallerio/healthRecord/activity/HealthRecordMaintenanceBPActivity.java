/*
 * Hosts a blood-pressure self-maintenance screen with two pages in a ViewPager, a data list at
 * index 0 and a trend view at index 1, switched by two tab labels. initParam takes the date range
 * and starting page from the intent, defaulting to the last month and page 0. The title's more
 * action opens a popup with add and delete entries, each starting another activity for a result.
 * When either returns RESULT_OK, reloadActivity restarts this activity with the current range and
 * page, so both pages are rebuilt.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseFragmentActivity;
import com.dallerio.basic.adapter.MyFrageStatePagerAdapter;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceBPDataFragment;
import com.dallerio.healthRecord.fragment.HealthRecordMaintenanceBPTendFragment;
import com.dallerio.util.DateUtil;
import com.dallerio.util.NaNN;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthRecordMaintenanceBPActivity extends NetWorkStatusBaseFragmentActivity implements View.OnClickListener,Handler.Callback,ViewPager.OnPageChangeListener{
	
	private Handler handler;
	
	/**
	 * 删除activity请求code
	 */
	private static final int DEL_REQUEST_CODE = 0;
	
	/**
	 * 新增activity请求code
	 */
	private static final int ADD_REQUEST_CODE = 1;
	
	private TextView dataListTextView;
	private TextView tendTextView;
	
	private HealthRecordMaintenanceBPDataFragment dataFragment;
	private HealthRecordMaintenanceBPTendFragment tendFragment;
	/**
	 * List order defines the page indices: dataFragment is added first (0) and tendFragment second
	 * (1), matching ONE and TWO.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ViewPager fragmentLayoutViewPager;
	private MyFrageStatePagerAdapter myFrageStatePagerAdapter;
	private FragmentManager fragmentManager;
	/**
	 * Set by morePopup each time the menu opens. The add and delete branches of onClick dismiss
	 * it, which works because those views exist only inside that popup.
	 */
	private PopupWindow pop;
	
	/**
	 * Page indices, not counts: ONE is the data page at 0, TWO the trend page at 1.
	 */
	private static final int ONE = 0;
	private static final int TWO = 1;
	
	/**
	 * 开始时间
	 */
	private String startDate;
	
	/**
	 * 结束时间
	 */
	private String endDate;
	
	/**
	 * 日期格式化
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 当前fragment
	 */
	private int currentFragment = 0;
	
	
	/**
	 * When defaulted, the start date is in yyyy-MM-dd form. It is handed to the delete screen and
	 * written back into the intent on reload, so a value set through setStartDate survives a
	 * reload.
	 */
	public String getStartDate() {
		return startDate;
	}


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
		setContentView(R.layout.health_record_maintenance_bp_activity);
		initNetworkView();
		initTitleInfo();
		initParam();
		// Runs after initParam because it reads currentFragment to choose the starting page and
		// the tab styles.
		initView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Add and delete screens get distinct request codes but are handled alike: RESULT_OK from
		// either reloads this screen, and any other result changes nothing.
		switch (requestCode) {
		case DEL_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// 重新加载
				reloadActivity();
			}
			break;
		case ADD_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// 重新加载
				reloadActivity();
			}
			break;
		}
	}
	
	/**
	 * 初始化参数
	 */
	private void initParam() {
		Date now = new Date();
		// A missing extra, or one NaNN.isNotNull rejects, falls back to a default: the start is
		// one month before now and the end is now, both formatted with sdf. Launched without
		// extras, the range therefore covers the last month up to today. After a reload, the
		// extras written by reloadActivity are used instead.
		if(NaNN.isNotNull(getIntent().getStringExtra("startDate"))){
			startDate = getIntent().getStringExtra("startDate");
		}else{
			startDate = sdf.format(DateUtil.addMonths(now, -1));
		}
		if(NaNN.isNotNull(getIntent().getStringExtra("endDate"))){
			endDate = getIntent().getStringExtra("endDate");
		}else{
			endDate = sdf.format(now);
		}
		// Defaults to 0, the data page, when the extra is absent.
		currentFragment = getIntent().getIntExtra("currentFragment",0);
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		handler = new Handler(this);
		dataListTextView = (TextView) findViewById(R.id.dataListTextView);
		dataListTextView.setOnClickListener(this);
		tendTextView = (TextView) findViewById(R.id.tendTextView);
		tendTextView.setOnClickListener(this);
		
		dataFragment = new HealthRecordMaintenanceBPDataFragment();
		tendFragment =  new HealthRecordMaintenanceBPTendFragment();
		
		fragmentList.add(dataFragment);
		fragmentList.add(tendFragment);
		
		fragmentLayoutViewPager = (ViewPager) findViewById(R.id.fragmentLayoutViewPager);
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		
		// The adapter pages over fragmentList in list order.
		myFrageStatePagerAdapter = new MyFrageStatePagerAdapter(
				fragmentManager, fragmentList);
		fragmentLayoutViewPager.setAdapter(myFrageStatePagerAdapter);
		fragmentLayoutViewPager.setOnPageChangeListener(this);
		fragmentLayoutViewPager.setCurrentItem(currentFragment);
		
		// The tabs are styled directly here for the starting page rather than through a
		// page-change callback. A currentFragment other than 0 or 1 keeps the layout's own
		// styling.
		switch (currentFragment) {
		case ONE:
			dataListTextView.setBackgroundColor(getResources().getColor(
					R.color.blue_theme_color));
			tendTextView.setBackgroundColor(getResources().getColor(
					R.color.white));
			dataListTextView
					.setTextAppearance(this,
							R.style.healthRecordTabSelectedTextStyle);
			tendTextView
					.setTextAppearance(this,
							R.style.healthRecordTabUnSelectedTextStyle);
			fragmentLayoutViewPager.setCurrentItem(ONE);
			break;
		case TWO:
			dataListTextView.setBackgroundColor(getResources().getColor(
					R.color.white));
			tendTextView.setBackgroundColor(getResources().getColor(
					R.color.blue_theme_color));
			dataListTextView
					.setTextAppearance(this,
							R.style.healthRecordTabUnSelectedTextStyle);
			tendTextView
					.setTextAppearance(this,
							R.style.healthRecordTabSelectedTextStyle);
			fragmentLayoutViewPager.setCurrentItem(TWO);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 初始化action title
	 */
	private void initTitleInfo() {
		backImg = (ImageButton)findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("更多");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("血压自我维护");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add:
			pop.dismiss();
			// The add screen gets no date range; only its result code matters on return.
			Intent intent = new Intent(this,HealthRecordMaintenanceBPAddActivity.class);
			startActivityForResult(intent,ADD_REQUEST_CODE);
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			morePopup(v);
			break;
		case R.id.delete:
			pop.dismiss();
			Intent delIntent = new Intent(this,HealthRecordMaintenanceBPDelActivity.class);
			// The delete screen receives the current range so it works on the same dates this
			// screen uses.
			delIntent.putExtra("startDate", startDate);
			delIntent.putExtra("endDate",endDate);
			startActivityForResult(delIntent,DEL_REQUEST_CODE);
			break;
		case R.id.dataListTextView:
			// Tab taps only move the pager; highlighting and currentFragment are updated in
			// onPageScrollStateChanged.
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
		switch (what) {
		default:
			break;
		}
		
		// With no cases, every message falls through to the Handler's default handling.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 2 is ViewPager.SCROLL_STATE_SETTLING. As a swipe or animated move settles,
		// getCurrentItem already reports the target page, so the tabs are restyled for it.
		// currentFragment records that page for reloadActivity.
		if (state == 2) {
			int currentItem = fragmentLayoutViewPager.getCurrentItem();
			switch (currentItem) {
			case ONE:
				dataListTextView.setBackgroundColor(getResources().getColor(
						R.color.blue_theme_color));
				tendTextView.setBackgroundColor(getResources().getColor(
						R.color.white));
				dataListTextView.setTextAppearance(this,
						R.style.healthRecordTabSelectedTextStyle);
				tendTextView.setTextAppearance(this,
						R.style.healthRecordTabUnSelectedTextStyle);
				fragmentLayoutViewPager.setCurrentItem(ONE);
				currentFragment = 0;
				break;
			case TWO:
				dataListTextView.setBackgroundColor(getResources().getColor(
						R.color.white));
				tendTextView.setBackgroundColor(getResources().getColor(
						R.color.blue_theme_color));
				dataListTextView.setTextAppearance(this,
						R.style.healthRecordTabUnSelectedTextStyle);
				tendTextView.setTextAppearance(this,
						R.style.healthRecordTabSelectedTextStyle);
				fragmentLayoutViewPager.setCurrentItem(TWO);
				currentFragment = 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}
	
	private void morePopup(View v){
		View view = LayoutInflater.from(this).inflate(R.layout.health_record_maintenance_menu_popupwindow, null);
		TextView addTv = (TextView)view.findViewById(R.id.add);
		TextView deleteTv = (TextView)view.findViewById(R.id.delete);
		addTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		
		// The popup is one third of the screen width (a 1080 px wide screen gives 360 px), and its
		// height wraps the menu content.
		int width=this.getWindowManager().getDefaultDisplay().getWidth();
		pop = new PopupWindow(view, width/3, WindowManager.LayoutParams.WRAP_CONTENT, true);  
		pop.setContentView(view); 
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);     // 设置PopupWindow可获得焦点          
		pop.setBackgroundDrawable(new ColorDrawable(0));    // 设置PopupWindow的背景  
		// The whole window is dimmed to 70% opacity while the menu is open. The dismiss listener
		// below restores full opacity, so every way of closing the popup must go through dismiss.
		WindowManager.LayoutParams lp=getWindow().getAttributes(); 
	    lp.alpha=0.7f;    
	    getWindow().setAttributes(lp);       
		pop.showAsDropDown(v);    // 设置PopupWindow显示在点击的控件下面
		
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				pop.dismiss();
			}  
		});
		// Because outside touches are enabled, touches outside the popup arrive as ACTION_OUTSIDE;
		// they close the menu and are consumed.
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	
	
	/**
	 * Restarts this activity from its own intent after writing the current range and page into it,
	 * so initParam restores the same state. NO_ANIMATION and both overridePendingTransition(0, 0)
	 * calls suppress the opening and closing transitions, so the swap looks like an in-place
	 * refresh. startActivity runs before finish, so the new instance is already requested when
	 * this one closes.
	 */
	public void reloadActivity() {
		Intent intent = getIntent();
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate",endDate);
		intent.putExtra("currentFragment",currentFragment);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }
}
