/*
 * Lets the user record one blood sugar reading: a ruler view sets the value, which is rounded to
 * one decimal and coloured against a normal range, and a centred popup with eight swipeable pages
 * picks the time slot. Swiping a page writes the shared fields timeslot text, bloodSugarType and
 * timeQuantum, which the ruler listener and the save button read later. On save, a slot that was
 * never chosen is inferred from the current hour. The value, slot code and today's date then go
 * back to the caller as result code 2 and the activity finishes.
 */
package com.dallerio.healthjournal.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.healthjournal.adapter.BsViewPagerAdapter;
import com.dallerio.rulerview.RulerChangerListener;
import com.dallerio.rulerview.RulerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加血糖
 */
public class HealthJournalAddbsActivity extends ActivitySupport implements
		View.OnClickListener {

	public static PopupWindow popupWindow;
	/** 对话框View **/
	public static LinearLayout dialog_view;

	private ImageView backimg;

	/** 时间段选择 **/
	private TextView timeslot;
	/** 保存、弹出框中的时间段 **/
	private TextView bs_save, time_start;
	/** 血糖尺子 **/
	private RulerView bsRulerView;
	/** 血糖数值 **/
	private TextView bs_tv;
	/**
	 * Latest ruler reading rounded to one decimal; written only by the ruler listener.
	 */
	private double bsvalue;
	/** 时间段弹出框 **/
	public PopupWindow pop;

	/**时间段布局 **/
	private RelativeLayout choice_timeslot_rl;

	/** 时间段滑动页 **/
	private ViewPager viewPager;
	/**
	 * One indicator per pager page, index-aligned with the pages; rebuilt each time a popup is
	 * built.
	 */
	private List<View> dots;
	private BsViewPagerAdapter adapter;
	private LinearLayout vDotLayout;
	/**
	 * Index of the highlighted dot, so onPageSelected can reset it before highlighting the new
	 * one; it is not reset to 0 when a new popup is built.
	 */
	private int oldPosition = 0;
	private TextView datatv;//当前日期

	/**血糖类型
	 * 血糖类型 0为空腹血糖 ，1为餐后血糖
	 ***/
	private int bloodSugarType;
	/***
	 * 时间段
	 *-2	未知（选择时间为空）
	 * 0	凌晨
	 * 1	早餐前
	 * 2	早餐后
	 * 3	午餐前
	 * 4	午餐后
	 * 5	晚餐前
	 * 6	晚餐后
	 * 7	睡前
	 * **/
	private String timeQuantum="-2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthjournaladdbs_activity);

		initView();
		
		 // Today's date as yyyy-MM-dd, shown on screen and sent back unchanged as sugarCreateTime
		 // on save.
		 SimpleDateFormat formatterdata = new SimpleDateFormat("yyyy-MM-dd");
		 Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		 String strdata = formatterdata.format(curDate);
		 datatv.setText(strdata);
	}

	/**
	 * 初始化View
	 * */
	public void initView() {
		//时间段
		choice_timeslot_rl=(RelativeLayout) findViewById(R.id.choice_timeslot_rl);
		choice_timeslot_rl.setOnClickListener(this);
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		timeslot=(TextView)findViewById(R.id.timeslot);
		bs_save = (TextView) findViewById(R.id.bs_save);
		bs_save.setOnClickListener(this);
		bsRulerView = (RulerView) findViewById(R.id.bsRulerView);
		bsRulerView.setRulerChangerListener(rulerChangerListener);
		bs_tv = (TextView) findViewById(R.id.bs_tv);
		datatv=(TextView)findViewById(R.id.datatv);
	}

	/**
	 * 尺子滑动监听、重绘tv
	 */
	private final RulerChangerListener rulerChangerListener = new RulerChangerListener() {
		@Override
		public void onRulerValueChanger(RulerView mRulerView, float rulerValue,
				float oldValue) {
			// Only the blood sugar ruler is handled; events from any other ruler id are ignored.
			if (mRulerView.getId() == R.id.bsRulerView) {
				// Rounds half up to one decimal, e.g. a reading of 6.25 becomes 6.3 and 6.24
				// becomes 6.2.
				BigDecimal df1 = new BigDecimal(bsRulerView.getCurrentValue());
				// setscale(1,四舍五入)
				bsvalue = df1.setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				bs_tv.setText(bsvalue + "");
				// Type 0 readings count as normal between 4.5 and 7.0, others between 4.5 and 10.
				// bloodSugarType stays 0 until a slot page is selected, so the first range applies
				// before then. The colour is recomputed only when the ruler moves, not when the
				// slot changes.
				if (bloodSugarType==0) {
					bs_tv.setTextColor(getResources().getColor(
							getTextViewColor(bsvalue, 4.5, 7.0)));
				} else {
					bs_tv.setTextColor(getResources().getColor(
							getTextViewColor(bsvalue, 4.5, 10)));
				}
			}
		}
	};

	/**
	 * 得到颜色资源id
	 * */
	private int getTextViewColor(double currentValue, double smallValue,
			double bigValue) {
		// Both bounds count as normal: with 4.5 and 7.0, 4.4 gives cr1, 7.0 gives cg1 and 7.1
		// gives co1.
		return currentValue < smallValue ? R.color.cr1
				: currentValue > bigValue ? R.color.co1 : R.color.cg1;
	}

	/** 新建一个popup **/
	private void newPopup() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The dialog view is inflated fresh on each call, so time_start, viewPager and vDotLayout
		// always point at the newest popup.
		View view = inflater.inflate(R.layout.healthjournal_bs_dialog, null);
		List<View> lists = new ArrayList<View>();
		View lingchenview = inflater.inflate(R.layout.bs_lingchen_view, null);
		View zaocanqianview = inflater.inflate(R.layout.bs_zaocanqian_view,
				null);
		View zaocanhouview = inflater.inflate(R.layout.bs_zaocanhou_view, null);
		View wucanqianview = inflater
				.inflate(R.layout.bs_wucanqian_view, null);
		View wucanhouview = inflater.inflate(R.layout.bs_wucanhou_view, null);
		View wancanqianview = inflater
				.inflate(R.layout.bs_wancanqian_view, null);
		View wancanhouview = inflater.inflate(R.layout.bs_wancanhou_view, null);
		View shuiqianview = inflater.inflate(R.layout.bs_shuiqian_view, null);
		lists.add(lingchenview);
		lists.add(zaocanqianview);
		lists.add(zaocanhouview);
		lists.add(wucanqianview);
		lists.add(wucanhouview);
		lists.add(wancanqianview);
		lists.add(wancanhouview);
		// The page order here must match the slot codes 0 to 7 set in onPageSelected and the eight
		// dots built in initViewpager.
		lists.add(shuiqianview);
		//时间段
		time_start=(TextView)view.findViewById(R.id.time_start);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		vDotLayout = (LinearLayout) view.findViewById(R.id.dotll);

		if (popupWindow == null) {
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		adapter = new BsViewPagerAdapter(lists);
		initViewpager();
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建PopupWindow实例
		pop.setContentView(view);// popwindow 要加载的那个视图实例
		pop.setOutsideTouchable(true);// 点击外部消失pop
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		/**
		 * 背景变暗
		 * */
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 70% opacity while the popup is open; the dismiss
		// listener restores it to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				pop.dismiss();
			}
		});

		// Consumes a touch outside the popup and dismisses it; any other event returns false, so
		// the popup handles it normally.
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 如果出现PopupWindow,并且点击外面,使PopupWindow消失
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pop.dismiss();
					return true;
				}
				return false;
			}
		});

	}

	/** 新建小圆点 **/
	private View createDot() {
		View dot = new TextView(this);
		// A 10 by 10 dot with a margin of 10 on each side; these are raw pixels, not dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.setMargins(10, 0, 10, 0);
		dot.setLayoutParams(lp);
		dot.setBackgroundResource(R.drawable.dot_normal);
		return dot;
	}

	/** 初始化ViewPager **/
	private void initViewpager() {
		dots = new ArrayList<View>();

		// Eight dots, one per page added in newPopup; the first is focused because the pager
		// starts at page 0.
		for (int i = 0; i < 8; i++) {
			View dot = createDot();
			// 默认选中第一个小圆点

			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focused);
			}
			vDotLayout.addView(dot);
			dots.add(dot);
		}
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// Runs only when the page changes, so closing the popup while still on the first page
			// leaves timeQuantum and bloodSugarType unchanged.
			@Override
			public void onPageSelected(int arg0) {
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.dot_normal);
				dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = arg0;
				// Each case sets the label on both the screen and the popup, sets the slot code
				// equal to the page index, and sets the type to 0 for pages 0, 1, 3 and 5 and to 1
				// for pages 2, 4, 6 and 7.
				switch (arg0) {
				case 0:
					timeslot.setText("凌晨");
					time_start.setText("凌晨");
					bloodSugarType=0;
					timeQuantum="0";
					break;
				case 1:
					timeslot.setText("早餐前");
					time_start.setText("早餐前");
					bloodSugarType=0;
					timeQuantum="1";
					break;
				case 2:
					timeslot.setText("早餐后");
					time_start.setText("早餐后");
					bloodSugarType=1;
					timeQuantum="2";
					break;
				case 3:
					timeslot.setText("午餐前");
					time_start.setText("午餐前");
					bloodSugarType=0;
					timeQuantum="3";
					break;
				case 4:
					timeslot.setText("午餐后");
					time_start.setText("午餐后");
					bloodSugarType=1;
					timeQuantum="4";
					break;
				case 5:
					timeslot.setText("晚餐前");
					time_start.setText("晚餐前");
					bloodSugarType=0;
					timeQuantum="5";
					break;
				case 6:
					timeslot.setText("晚餐后");
					time_start.setText("晚餐后");
					bloodSugarType=1;
					timeQuantum="6";
					break;
				case 7:
					timeslot.setText("睡前");
					time_start.setText("睡前");
					bloodSugarType=1;
					timeQuantum="7";
					break;
				default:
					break;
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;
		case R.id.choice_timeslot_rl:
			newPopup();
			break;
		case R.id.bs_save:
			// With no chosen slot, the hour decides. The checks run in order and the first match
			// wins, so 05:00 gives 0 and 06:30 gives 1, not 2. From 22:01 to 00:59 nothing matches
			// and -2 is sent.
			if(timeQuantum.equals("-2")){// 未选择时间段时按当前时间推断
				if(isCurrent(1,5)){//凌晨
					timeQuantum="0";
				}else if(isCurrent(5,7)){//早餐前
					timeQuantum="1";
				}else if(isCurrent(6,9)){//早餐后
					timeQuantum="2";
				}else if(isCurrent(9,12)){//午餐前
					timeQuantum="3";
				}else if(isCurrent(12,16)){//午餐后
					timeQuantum="4";
				}else if(isCurrent(16,18)){//晚餐前
					timeQuantum="5";
				}else if(isCurrent(18,20)){//晚餐后
					timeQuantum="6";
				}else if(isCurrent(20,22)){//睡前
					timeQuantum="7";
				}
			  }
			
			// Sends whatever text the value view currently shows, which is the last rounded ruler
			// value once the ruler has moved.
			String bs =bs_tv.getText().toString();
			Intent intent = new Intent();
			Log.e("TAG", "bsbsbsbs==="+bs);
			intent.putExtra("bskey", bs);//具体血糖值
			intent.putExtra("timeQuantum", timeQuantum);//时间段id
			intent.putExtra("sugarCreateTime", datatv.getText().toString());
			// The caller receives result code 2 with the keys bskey, timeQuantum and
			// sugarCreateTime.
			setResult(2, intent);
			finish();
			break;
		default:
			break;
		}
	}
	
   /**
    * 判断当前时间是否在[star点, ends点]区间
    * **/
	private boolean isCurrent(int star, int ends) {
	      // 当前时间
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// Compares in minutes since midnight with both ends inclusive, so with 5 and 7 any time
		// from 05:00 to 07:00 matches.
		Integer currentTime = hour*60 + minute;
   
        // 外围时间（分钟）
		Integer startTime = star*60 ;
		Integer endTime = ends*60 ;
        if(currentTime>=startTime && currentTime<=endTime){
            System.out.println("在外围内");
            return true;
        }else{
            System.out.println("在外围外");
            return false;
        }
	}
}
