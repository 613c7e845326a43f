/*
 * Shows a doctor's appointment schedule as two swipeable seven-day grids, one for the week the
 * server supplies and one for the week after it, and sends taps on bookable cells to the booking
 * screen. onCreate reads the doctor's details from the launching Intent's extras, binds the views
 * and listeners, and then requests the schedule over HTTPS. A successful response fills `list`
 * with time slots and `listweek` with the first week's days; initViewpager, initAdapter and
 * initlastAdapter then build the pager and fill both grids. Each bookable cell's view ID is mapped
 * in `map` to its slot's index in `list`, and onClick passes that index to allData to fill the
 * Intent for AppointInformationActivity. The second week's dates and weekdays are worked out on
 * the device from the last day of `listweek`.
 */
package com.dallerio.appointment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.SchedulingViewPagerAdapter;
import com.dallerio.appointment.bean.DocScheduleWeekBean;
import com.dallerio.appointment.bean.DoctorSchedulingBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back image, the close label, the doctor-introduction row and
 * every bookable cell in both grids. The cells are registered at runtime, only when they are
 * filled as bookable.
 */
public class DoctorSchedulingActivity extends ActivitySupport implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout vDotLayout;
	private TextView shangzhou;
	private TextView xiazhou;
	private SchedulingViewPagerAdapter adapter;
	private Animation animation;
	/**
	 * Indicator dots, one per pager page, in page order. They are created in initViewpager, so the
	 * list stays null until schedule data has arrived.
	 */
	private List<View> dots;
	/**
	 * Index of the dot that is currently highlighted. The page listener resets that dot before it
	 * highlights the new one.
	 */
	private int oldPosition = 0;
	private Intent pbintent;
	/**
	 * Extras of the launching Intent. Every displayed doctor field, every request parameter and
	 * every value forwarded to later screens is read from here.
	 */
	private Bundle pbbundle;
	private TextView yearmonth_txt;
	/**
	 * Current calendar year as a string, set once in initViews. It prefixes the header month and
	 * the next-week dates, and is raised by one in the December-to-January cases.
	 */
	private String year;

	/**
	 * Time slots parsed from the response's docSchedules array. Positions in this list are the
	 * values stored in `map` and later read back by allData, so entries must not be reordered or
	 * removed after the grids are filled.
	 */
	List<DoctorSchedulingBean> list = new ArrayList<DoctorSchedulingBean>();
	/**
	 * Days of the first displayed week, parsed from scheduleWeek. initAdapter reads entries 0 to 6
	 * and initlastAdapter reads entry 6, so at least seven entries are required. getDate() is read
	 * as "MM-dd": the first two characters are the month and everything from index 3 is the day.
	 */
	List<DocScheduleWeekBean> listweek = new ArrayList<DocScheduleWeekBean>();
	/**
	 * Seven "yyyy-MM-dd" strings for the following week, built in initlastAdapter. The page
	 * listener reads entry 6 to choose the header month.
	 */
	List<String> datelist = new ArrayList<String>();
	/**
	 * Weekday characters for the matching entries of datelist, worked out locally by
	 * getWeekOfDate.
	 */
	List<String> lastweeklist = new ArrayList<String>();
	private TextView close;
	private TextView title;
	private ImageView backimg;
	private RelativeLayout go_docitrodc;
	private RelativeLayout go_rule;

	private TextView doctor_gender;
	private TextView doctor_name;
	private TextView doctor_post;
	private TextView doctor_hosp;
	private TextView doctor_department;
	private TextView list_title;
	private RoundImageView appoint_doctorimg;
	/** 上周顶部表格控件 */
	private TableLayout tablelayout;
	/**
	 * Rows of the first-week grid: weekdays, day-of-month numbers, then the three slot rows. In
	 * each row child 0 is the label column, so day columns are children 1 to 7.
	 */
	private TableRow tablerow_zero;
	private TableRow tablerow_one;
	private TableRow tablerow_two;
	private TableRow tablerow_three;
	private TableRow tablerow_four;
	/**
	 * Slot cells of the first-week grid. They are kept as fields only so that onClick can compare
	 * a clicked view's ID with each cell's ID.
	 */
	private TextView rowtwo_txtone;
	private TextView rowtwo_txttwo;
	private TextView rowtwo_txtthree;
	private TextView rowtwo_txtfour;
	private TextView rowtwo_txtfive;
	private TextView rowtwo_txtsix;
	private TextView rowtwo_txtseven;
	private TextView rowthree_txtone;
	private TextView rowthree_txttwo;
	private TextView rowthree_txtthree;
	private TextView rowthree_txtfour;
	private TextView rowthree_txtfive;
	private TextView rowthree_txtsix;
	private TextView rowthree_txtseven;
	private TextView rowfour_txtone;
	private TextView rowfour_txttwo;
	private TextView rowfour_txtthree;
	private TextView rowfour_txtfour;
	private TextView rowfour_txtfive;
	private TextView rowfour_txtsix;
	private TextView rowfour_txtseven;
	/**
	 * Scratch span that is reassigned for every cell written. It holds no state between cells.
	 */
	private SpannableString msp;
	/**
	 * Doctor ID taken from the response's data object.
	 */
	private String doctorId;

	/** 下周底部表格 */
	private TableRow lasttablerow_zero;
	/**
	 * Rows of the second-week grid. It has the same layout as the first, but its IDs are distinct
	 * so onClick can tell the two grids apart.
	 */
	private TableRow lasttablerow_one;
	private TableRow lasttablerow_two;
	private TableRow lasttablerow_three;
	private TableRow lasttablerow_four;
	private TextView lastrowtwo_txtone;
	private TextView lastrowtwo_txttwo;
	private TextView lastrowtwo_txtthree;
	private TextView lastrowtwo_txtfour;
	private TextView lastrowtwo_txtfive;
	private TextView lastrowtwo_txtsix;
	private TextView lastrowtwo_txtseven;
	private TextView lastrowthree_txtone;
	private TextView lastrowthree_txttwo;
	private TextView lastrowthree_txtthree;
	private TextView lastrowthree_txtfour;
	private TextView lastrowthree_txtfive;
	private TextView lastrowthree_txtsix;
	private TextView lastrowthree_txtseven;
	private TextView lastrowfour_txtone;
	private TextView lastrowfour_txttwo;
	private TextView lastrowfour_txtthree;
	private TextView lastrowfour_txtfour;
	private TextView lastrowfour_txtfive;
	private TextView lastrowfour_txtsix;
	private TextView lastrowfour_txtseven;
	/**
	 * This header and vp_rl are hidden together with the pager whenever no schedule can be shown.
	 */
	private RelativeLayout viewpager_title_rl;
	private RelativeLayout vp_rl;

	/**
	 * Page views in pager order: index 0 is the first week and index 1 the following week.
	 * setColor, the dots and the page listener all assume this order.
	 */
	private List<View> lists = new ArrayList<View>();

	private View shangzhouview;
	private View xiazhouview;

	/**
	 * Maps a bookable cell's view ID (an Integer) to the index of its slot in `list`. A cell that
	 * is full or has no slot has no entry, so a tap on it is ignored. If two slots land in the
	 * same cell, the later one overwrites both the text and the entry.
	 */
	private Map<Object, Object> map = new HashMap<Object, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflates the static layout before any findViewById call. The two pager pages are
		// inflated separately in initViews.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctorscheduling);

		/** 获取意图 */
		pbintent = getIntent();
		// The Intent must carry extras. getExtras() returns null when there are none, and the
		// first pbbundle.getString in initViews would then throw.
		pbbundle = pbintent.getExtras();

		// The order matters: setListner and the asynchronous response handler both use views that
		// initViews binds.
		initViews();
		setListner();
		initDatas();

	}

	/**
	 * Binds the header, doctor card and both grids, shows the doctor's details from the extras and
	 * the current year and month, creates the pager adapter and starts loading the photo. It ends
	 * by setting the week-label colors for page 0.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		vp_rl = (RelativeLayout) findViewById(R.id.vp_rl);
		// The two pages are inflated with no parent, so every lookup of their cells goes through
		// these views rather than the activity. The pager attaches them later through the adapter.
		shangzhouview = inflater.inflate(R.layout.scheduling_viewone, null);
		xiazhouview = inflater.inflate(R.layout.scheduling_viewtwo, null);
		lists.add(shangzhouview);
		lists.add(xiazhouview);
		title = (TextView) findViewById(R.id.title);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		// The title keeps its layout text when no doctor name is passed.
		if (pbbundle.getString("doctor_name") != null) {
			title.setText(pbbundle.getString("doctor_name"));
		}
		tablelayout = (TableLayout) shangzhouview.findViewById(R.id.tablelayout);// 上周TableLayout
		backimg = (ImageView) findViewById(R.id.backImg);
		go_rule = (RelativeLayout) findViewById(R.id.go_rule);
		doctor_name = (TextView) findViewById(R.id.doctor_name);
		doctor_gender = (TextView) findViewById(R.id.doctor_gender);
		doctor_post = (TextView) findViewById(R.id.doctor_post);
		doctor_hosp = (TextView) findViewById(R.id.doctor_hosp);
		doctor_department = (TextView) findViewById(R.id.doctor_department);
		list_title = (TextView) findViewById(R.id.list_title);
		vDotLayout = (LinearLayout) findViewById(R.id.dotll);
		tablerow_zero = (TableRow) shangzhouview.findViewById(R.id.tablerow_zero);//星期
		tablerow_one = (TableRow) shangzhouview.findViewById(R.id.tablerow_one);//号
		tablerow_two = (TableRow) shangzhouview.findViewById(R.id.tablerow_two);//上午
		tablerow_three = (TableRow) shangzhouview.findViewById(R.id.tablerow_three);// 下午
		tablerow_four = (TableRow) shangzhouview.findViewById(R.id.tablerow_four);// 晚上

		
		//tablelayout左侧数据和适配器数控件
		rowtwo_txtone = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtone);
		rowtwo_txttwo = (TextView) shangzhouview.findViewById(R.id.rowtwo_txttwo);
		rowtwo_txtthree = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtthree);
		rowtwo_txtfour = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtfour);
		rowtwo_txtfive = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtfive);
		rowtwo_txtsix = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtsix);
		rowtwo_txtseven = (TextView) shangzhouview.findViewById(R.id.rowtwo_txtseven);
		rowthree_txtone = (TextView) shangzhouview.findViewById(R.id.rowthree_txtone);
		rowthree_txttwo = (TextView) shangzhouview.findViewById(R.id.rowthree_txttwo);
		rowthree_txtthree = (TextView) shangzhouview.findViewById(R.id.rowthree_txtthree);
		rowthree_txtfour = (TextView) shangzhouview.findViewById(R.id.rowthree_txtfour);
		rowthree_txtfive = (TextView) shangzhouview.findViewById(R.id.rowthree_txtfive);
		rowthree_txtsix = (TextView) shangzhouview.findViewById(R.id.rowthree_txtsix);
		rowthree_txtseven = (TextView) shangzhouview.findViewById(R.id.rowthree_txtseven);
		rowfour_txtone = (TextView) shangzhouview.findViewById(R.id.rowfour_txtone);
		rowfour_txttwo = (TextView) shangzhouview.findViewById(R.id.rowfour_txttwo);
		rowfour_txtthree = (TextView) shangzhouview.findViewById(R.id.rowfour_txtthree);
		rowfour_txtfour = (TextView) shangzhouview.findViewById(R.id.rowfour_txtfour);
		rowfour_txtfive = (TextView) shangzhouview.findViewById(R.id.rowfour_txtfive);
		rowfour_txtsix = (TextView) shangzhouview.findViewById(R.id.rowfour_txtsix);
		rowfour_txtseven = (TextView) shangzhouview.findViewById(R.id.rowfour_txtseven);
		go_docitrodc = (RelativeLayout) findViewById(R.id.doc_introduction);
		/**
		 * 设置医生信息值
		 */
		doctor_name.setText(pbbundle.getString("doctor_name"));
		doctor_department.setText(pbbundle.getString("doctor_department"));
		doctor_gender.setText(pbbundle.getString("doctor_gender"));
		doctor_post.setText(pbbundle.getString("doctor_post"));
		doctor_hosp.setText(pbbundle.getString("doctor_hosp"));
		list_title.setText(pbbundle.getString("doctor_department"));
		doctor_department.setText(pbbundle.getString("doctor_department"));

		yearmonth_txt = (TextView) findViewById(R.id.yearmonth_txt);
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR) + "";
		// Calendar.MONTH counts from zero: in March it returns 2, which becomes 3 and is padded to
		// "03", so the header reads year + "年03月".
		int month = cal.get(Calendar.MONTH);
		month = month + 1;
		String date = year + "年" + (month < 10 ? ("0" + month) : month) + "月";
		yearmonth_txt.setText(date);
		shangzhou = (TextView) findViewById(R.id.shangzhou);
		xiazhou = (TextView) findViewById(R.id.xiazhou);

		// The adapter is built here, but it is given to the pager only in initViewpager, after
		// schedule data has arrived. Until then the pager shows no pages.
		adapter = new SchedulingViewPagerAdapter(lists);

		/** viewpager标题 */
		viewpager_title_rl = (RelativeLayout) findViewById(R.id.viewpager_title_rl);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Has to follow the inflation of xiazhouview above, because every next-week cell is looked
		// up inside it.
		initLastview();

		
		appoint_doctorimg = (RoundImageView) findViewById(R.id.appoint_doctorimg);
		// The photo URL uses the "docId" extra. The schedule request uses the separate, lower-case
		// "docid" key.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
				+ pbbundle.getString("docId") + "&imageType=png&defaultImage=searchTreatment/images/u30.png"
				+ "&contentType=image/png", appoint_doctorimg, this, R.drawable.plugin_camera_no_pictures);
		Log.e("TAG", "url====" + Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
				+ pbbundle.getString("docId") + "&imageType=png&defaultImage=searchTreatment/images/u30.png"
				+ "&contentType=image/png");

		// Page 0 is shown first. setColor(0) gives the first-week label the hint color and the
		// next-week label the theme color, so the selected page's label is the muted one.
		setColor(0);
	}

	/**
	 * 下周tablayout左侧数据和适配器数控件
	 */
	private void initLastview() {
		// Same lookups as the first-week grid, using the "last"-prefixed IDs from the second
		// page's layout.
		lasttablerow_zero = (TableRow) xiazhouview.findViewById(R.id.lasttablerow_zero);
		lasttablerow_one = (TableRow) xiazhouview.findViewById(R.id.lasttablerow_one);
		lasttablerow_two = (TableRow) xiazhouview.findViewById(R.id.lasttablerow_two);
		lasttablerow_three = (TableRow) xiazhouview.findViewById(R.id.lasttablerow_three);
		lasttablerow_four = (TableRow) xiazhouview.findViewById(R.id.lasttablerow_four);
		lastrowtwo_txtone = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtone);
		lastrowtwo_txttwo = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txttwo);

		lastrowtwo_txtthree = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtthree);
		lastrowtwo_txtfour = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtfour);
		lastrowtwo_txtfive = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtfive);
		lastrowtwo_txtsix = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtsix);
		lastrowtwo_txtseven = (TextView) xiazhouview.findViewById(R.id.lastrowtwo_txtseven);
		lastrowthree_txtone = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtone);
		lastrowthree_txttwo = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txttwo);
		lastrowthree_txtthree = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtthree);
		lastrowthree_txtfour = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtfour);
		lastrowthree_txtfive = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtfive);
		lastrowthree_txtsix = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtsix);
		lastrowthree_txtseven = (TextView) xiazhouview.findViewById(R.id.lastrowthree_txtseven);
		lastrowfour_txtone = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtone);
		lastrowfour_txttwo = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txttwo);
		lastrowfour_txtthree = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtthree);
		lastrowfour_txtfour = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtfour);
		lastrowfour_txtfive = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtfive);
		lastrowfour_txtsix = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtsix);
		lastrowfour_txtseven = (TextView) xiazhouview.findViewById(R.id.lastrowfour_txtseven);

	}

	/**
	 * Shows which page is selected by swapping two colors between the week labels. Any argument
	 * other than 0 or 1 leaves both colors as they are.
	 */
	private void setColor(int arg) {
		switch (arg) {
		case 0:
			shangzhou.setTextColor(getResources().getColor(R.color.comm_edit_hint_text_color));
			xiazhou.setTextColor(getResources().getColor(R.color.blue_theme_color));
			break;
		case 1:
			shangzhou.setTextColor(getResources().getColor(R.color.blue_theme_color));
			xiazhou.setTextColor(getResources().getColor(R.color.comm_edit_hint_text_color));
			break;
		}
	}

	/**
	 * 创建一个点
	 * 
	 * @return
	 */
	private View createDot() {
		// Builds a 10 by 10 pixel dot with 10 pixels of margin on each side. LayoutParams sizes
		// are in raw pixels, so the dots look smaller on denser screens.
		TextView dot = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
		lp.setMargins(10, 0, 10, 0);
		dot.setLayoutParams(lp);
		dot.setBackgroundResource(R.drawable.dot_normal);
		return dot;
	}

	/**
	 * Adds one dot per page, with the first one highlighted, then attaches the adapter and the
	 * page and label listeners. It appends dots without clearing vDotLayout, so it has to run only
	 * once per screen.
	 */
	private void initViewpager() {

		// 小白点
		dots = new ArrayList<View>();
		for (int i = 0; i < 2; i++) {
			View dot = createDot();
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.dot_focused);
			}
			vDotLayout.addView(dot);
			dots.add(dot);
		}

		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Un-highlights the previous page's dot before highlighting the new one.
				// oldPosition then records the new page for the next change.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = arg0;

				switch (arg0) {
				case 0:
					if (listweek.size() > 0) {
						// Page 0 takes its month from the first day of listweek:
						// "MM-dd".substring(0, 2) gives "MM". The year is always the current one.
						yearmonth_txt.setText(year + "年" + listweek.get(0).getDate().substring(0, 2) + "月");
					}
					setColor(0);
					break;

				case 1:
					if (datelist.size() > 0) {
						/**下周判断绑定跨年日期*/
						if ((Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && "01".equals(datelist.get(6).substring(5, 7)))) {

							yearmonth_txt.setText((Integer.parseInt(year)+1) + "年" + datelist.get(6).substring(5, 7) + "月");
						}else{
							yearmonth_txt.setText(year + "年" + datelist.get(6).substring(5, 7) + "月");			
						}
					}
					setColor(1);
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// Label taps only change the current item. The page listener above then updates the dots,
		// the header month and the label colors.
		shangzhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);
			}
		});

		xiazhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	public void initDatas() {
		// This local map holds the request parameters and hides the field `map` inside this
		// method. Doctor, hospital and department are all taken from the extras.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDoctorSchedual");
		map.put("deviceType", "android");
		map.put("hspId", pbbundle.getString("hspId"));
		Log.e("TAG","排班列表医院ID===" + pbbundle.getString("hspId"));
		map.put("docId", pbbundle.getString("docid"));
		Log.e("TAG","排班列表医生ID===" + pbbundle.getString("docid"));
		map.put("deptCode", pbbundle.getString("deptCode"));
		Log.e("TAG","排班列表科室ID===" + pbbundle.getString("deptCode"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";
		// onPreExecute shows the progress dialog and onPostExecute hides it. onPostExecute then
		// parses the response and either builds the grids or hides the schedule area.
		new HttpsGetDataTask(httpUrl, map, DoctorSchedulingActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医生排班信息" + result);
				stopProgressDialog();

				// A null or blank response hides the pager, its container and the header, leaving
				// only the doctor card.
				if ((result != null) && (!"".equals(result.trim()))) {

					// The ReJson parse is used only to check that a data object is present. The
					// actual values are read below from a second parse with org.json.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if ((reJson == null) || (reJson.getData() == null)) {
						Toast.makeText(DoctorSchedulingActivity.this, "无排班信息！", Toast.LENGTH_LONG).show();
						Log.e("TAG", "数据为空！");
						viewPager.setVisibility(View.GONE);
						vp_rl.setVisibility(View.GONE);

						viewpager_title_rl.setVisibility(View.GONE);
					} else {

						try {
							JSONObject jo = new JSONObject(result);
							// jo.get returns the raw JSON value, so only the JSON string "0"
							// passes this check. A numeric 0 would be an Integer and take the
							// error branch.
							if ("0".equals(jo.get("flag"))) {// 0为正确
								JSONObject jos = jo.getJSONObject("data");
								// A missing doctorId, docSchedules or scheduleWeek key makes
								// org.json throw JSONException. That is caught below, and the
								// screen is left as it was.
								doctorId = jos.getString("doctorId");

								JSONArray ja = jos.getJSONArray("docSchedules");
								// The grids are built only when both arrays are non-empty.
								// Otherwise nothing is hidden, and the pager stays without an
								// adapter.
								if ((ja != null) && (ja.length() > 0)) {
									for (int i = 0; i < ja.length(); i++) {
										DoctorSchedulingBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
												DoctorSchedulingBean.class);
										list.add(selfBean);
									}
									JSONArray jas = jos.getJSONArray("scheduleWeek");
									if ((jas != null) && (jas.length() > 0)) {
										for (int i = 0; i < jas.length(); i++) {
											DocScheduleWeekBean selfBean = JsonUtils.fromJson(jas.get(i).toString(),
													DocScheduleWeekBean.class);
											listweek.add(selfBean);
										}
										// The order matters: initViewpager attaches the pages,
										// initAdapter fills the first week from listweek, and
										// initlastAdapter derives the second week from listweek
										// entry 6.
										initViewpager();
										initAdapter();
										initlastAdapter();
										if (list.size() == 0) {
											viewPager.setVisibility(View.GONE);
											vp_rl.setVisibility(View.GONE);
											viewpager_title_rl.setVisibility(View.GONE);
										}
									}
								}
							} else {
								// On a non-"0" flag, the server's "err" text is shown as a toast
								// and the schedule area is hidden.
								Toast.makeText(DoctorSchedulingActivity.this, jo.getString("err"), Toast.LENGTH_LONG)
										.show();
								viewPager.setVisibility(View.GONE);
								vp_rl.setVisibility(View.GONE);
								viewpager_title_rl.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							
						}
					}
				} else {

					Log.e("TAG", "查询失败");

					viewPager.setVisibility(View.GONE);
					vp_rl.setVisibility(View.GONE);
					viewpager_title_rl.setVisibility(View.GONE);

				}
			}

		}.execute();

	}

	@SuppressLint("NewApi")
	public void initAdapter() {

		/** 初始化日期数据 */
		for (int i = 0; i < 7; i++) {
			// Takes the second character of the week string. Saturday and Sunday are detected by
			// comparing it with "六" and "日", and those two columns get the paiban color.
			TextView txt = (TextView) tablerow_zero.getChildAt(i + 1);
			txt.setText(listweek.get(i).getWeek().substring(1, 2));
			if (txt.getText().equals("六") || txt.getText().equals("日")) {
				txt.setTextColor(getResources().getColor(R.color.paiban));
			}
		}
		for (int i = 0; i < 7; i++) {
			TextView txt = (TextView) tablerow_one.getChildAt(i + 1);
			// Turns the "MM-dd" date into the day number from index 3 on; for example "03-07"
			// becomes "07". The slot rows below read this text back, so this row must be filled
			// first.
			txt.setText(listweek.get(i).getDate().substring(3, listweek.get(i).getDate().length()));
		}

		/* 上午 */
		for (int i = 0; i < 7; i++) {

			// For each day column, the day number is read back from row one and every slot in
			// `list` is scanned. A slot matches when the last two characters of its clinicDate
			// equal that number and its timeDesc is "上午". Only the day of the month is compared,
			// not the month.
			TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) tablerow_two.getChildAt(i + 1);
			TextView txt_two = (TextView) tablelayout.getChildAt(0);
			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("上午"))) {
					// A slot counts as full when its appointment count is at least its limit; both
					// strings are parsed with Integer.parseInt. A full cell shows "挂满" on a grey
					// background and gets neither a listener nor a `map` entry.
					if ((Integer.parseInt(list.get(s).getAppointmentNum()) >= Integer
							.parseInt(list.get(s).getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						// AbsoluteSizeSpan sizes are in pixels here. "挂满" has two characters, so
						// the 24-pixel span covers all of it and the 18-pixel span from 2 to the
						// length covers an empty range.
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_two.setText(msp);
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_hui);
					} else {
						String s1;
						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}

						// A bookable cell shows only the price followed by "元", at 24 pixels. It
						// gets a blue background, the click listener and a `map` entry pointing at
						// slot index s.
						String strs = list.get(s).getRegistPrice() + "元";

						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_two.setText(msp);
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_lan);
						txt_two.setOnClickListener(this);
						map.put(txt_two.getId(), s);
					}
				}
			}

		}
		/* 下午 */
		for (int i = 0; i < 7; i++) {

			// Same matching as the morning row, for slots whose timeDesc is "下午", written into
			// tablerow_three. Here the background is set through setBackground(Drawable).
			TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) tablerow_three.getChildAt(i + 1);
			TextView txt_three = (TextView) tablelayout.getChildAt(0);

			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("下午"))) {

					if (Integer.parseInt(list.get(s).getAppointmentNum()) >= (Integer.parseInt(list.get(s)
							.getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					} else {
						String s1;
						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}
						String strs = list.get(s).getRegistPrice() + "元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_lan));
						txt_three.setOnClickListener(this);
						map.put(txt_three.getId(), s);
					}
				}
			}
		}

		/* 晚上 */
		for (int i = 0; i < 7; i++) {

			// Same matching for "晚上" slots in tablerow_four. Bookable evening cells use the huang
			// drawable instead of the blue one.
			TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) tablerow_four.getChildAt(i + 1);
			TextView txt_four = (TextView) tablelayout.getChildAt(0);
			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("晚上"))) {

					if ((Integer.parseInt(list.get(s).getAppointmentNum()) >= Integer.parseInt(list.get(s)
							.getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_four.setText(msp);
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					} else {
						String s1;
						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}
						String strs = list.get(s).getRegistPrice() + "元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_four.setText(msp);
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_huang));
						txt_four.setOnClickListener(this);
						map.put(txt_four.getId(), s);
					}
				}
			}
		}
	}

	/**
	 * Fills the second-week grid. It computes the seven days after the last day of listweek, fills
	 * the weekday and day rows from them, and then places slots with the same matching used in
	 * initAdapter.
	 */
	@SuppressLint("NewApi")
	public void initlastAdapter() {

		String datestr;
		// The base date is listweek entry 6 ("MM-dd") with a year prefix. In December, a base date
		// in January gets year + 1; for example "01-02" becomes (year+1)-01-02. In any other case
		// the current year is used.
		if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && "01".equals(listweek.get(6).getDate().substring(0, 2))) {// 12月下周绑定下周日期
			datestr = (Integer.parseInt(year)+1) + "-" + listweek.get(6).getDate();
		}else{
			datestr=year+ "-" + listweek.get(6).getDate();// 拼接日期
		}
		
		
		Log.e("TAG", "拼接日期==" + datestr);

		// 设置显示形式
		DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		Date myDate1 = null;
		// Re-parses the base each time and adds i = 1 to 7 days. For a base of "yyyy-12-29" this
		// gives 12-30, 12-31 and then 01-01 through 01-05 of the next year, because the Calendar
		// addition carries the year over.
		for (int i = 1; i < 8; i++) {
			try {
				myDate1 = dateFormat1.parse(datestr);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			datelist.add(beforNumDay(myDate1, i));
		}

		/** 初始化日期数据 */
		for (int i = 0; i < 7; i++) {
			TextView txt = (TextView) lasttablerow_one.getChildAt(i + 1);
			// The last two characters of "yyyy-MM-dd" are the day of the month. The slot rows
			// below compare against this text.
			txt.setText(datelist.get(i).substring(datelist.get(i).length() - 2, datelist.get(i).length()));
			try {
				myDate1 = dateFormat1.parse(datelist.get(i));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// The weekday comes from the computed date itself, not from the server. Weekend
			// columns get the same highlight color as in the first grid.
			lastweeklist.add(getWeekOfDate(myDate1));
			TextView weektxt = (TextView) lasttablerow_zero.getChildAt(i + 1);
			weektxt.setText(lastweeklist.get(i));
			if (weektxt.getText().equals("六") || weektxt.getText().equals("日")) {
				weektxt.setTextColor(getResources().getColor(R.color.paiban));
			}

		}
		/* 上午 */
		for (int i = 0; i < 7; i++) {

			// Same day-of-month matching as in initAdapter. Any 14 consecutive days have 14
			// different day-of-month numbers, so a slot can match a column in at most one of the
			// two grids.
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) lasttablerow_two.getChildAt(i + 1);
			TextView txt_two = (TextView) tablelayout.getChildAt(0);
			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("上午"))) {

					// The full or bookable decision and the cell styling are the same as in the
					// first grid. The index s refers to the same shared `list`.
					if ((Integer.parseInt(list.get(s).getAppointmentNum()) >= Integer.parseInt(list.get(s)
							.getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_two.setText(msp);
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_hui);
					} else {
						String s1;

						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}
						String strs = list.get(s).getRegistPrice() + "元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_two.setText(msp);
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_lan);
						txt_two.setOnClickListener(this);
						map.put(txt_two.getId(), s);
					}
				}
			}

		}
		/* 下午 */
		for (int i = 0; i < 7; i++) {

			// Afternoon row of the second week: "下午" slots go into lasttablerow_three.
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) lasttablerow_three.getChildAt(i + 1);
			TextView txt_three = (TextView) tablelayout.getChildAt(0);
			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("下午"))) {

					if ((Integer.parseInt(list.get(s).getAppointmentNum()) >= Integer.parseInt(list.get(s)
							.getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					} else {
						String s1;

						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}
						String strs = list.get(s).getRegistPrice() + "元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_lan));
						txt_three.setOnClickListener(this);
						map.put(txt_three.getId(), s);
					}
				}
			}
		}

		/* 晚上 */
		for (int i = 0; i < 7; i++) {

			// Evening row of the second week: "晚上" slots go into lasttablerow_four, and bookable
			// cells use the huang background.
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
			RelativeLayout tablelayout = (RelativeLayout) lasttablerow_four.getChildAt(i + 1);
			TextView txt_four = (TextView) tablelayout.getChildAt(0);
			for (int s = 0; s < list.size(); s++) {

				if ((list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length() - 2,
						list.get(s).getClinicDate().length()).equals(str))
						&& (list.get(s).getTimeDesc().equals("晚上"))) {
					if ((Integer.parseInt(list.get(s).getAppointmentNum()) >= Integer.parseInt(list.get(s)
							.getAppointmengLimit()))) {
						String txt = "挂满";
						msp = new SpannableString(txt);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																												// size为字体的大小,后边这个Range（start,end)start是从第一个字开始位置为0的,end是结束位置，那么需要特别注意的是这里是从0开始计算的
						msp.setSpan(new AbsoluteSizeSpan(18), 2, txt.length(),
								SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_four.setText(msp);
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					} else {
						String s1;

						if ((list.get(s).getClinicTypeName() != null)
								&& (list.get(s).getClinicTypeName().length() >= 4)) {

							s1 = list.get(s).getClinicTypeName().substring(0, 4) + "\n" + list.get(s).getRegistPrice()
									+ "元";
						} else {

							s1 = list.get(s).getClinicTypeName() + "\n" + list.get(s).getRegistPrice() + "元";
						}
						String strs = list.get(s).getRegistPrice() + "元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 第一个参数int
																															// size为字体的大小
						txt_four.setText(msp);
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_huang));
						txt_four.setOnClickListener(this);
						map.put(txt_four.getId(), s);
					}
				}
			}
		}

	}

	/**
	 * Returns the given date moved forward by `day` days, formatted as "yyyy-MM-dd". Adding to
	 * DAY_OF_YEAR carries into the next year; for example, Dec 31 plus 1 gives 01-01 of the
	 * following year.
	 */
	public String beforNumDay(Date date, int day) {

		// 使用默认时区和语言环境获得一个日历
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_YEAR, day);
		// 输出时间
		return (new SimpleDateFormat("yyyy-MM-dd")).format(c.getTime());

	}

	public String getWeekOfDate(Date date) {
		String[] weekDaysName = { "日", "一", "二", "三", "四", "五", "六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 indexes the array from
		// "日" to "六"; for example, Saturday gives 7, then index 6, which is "六".
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		return weekDaysName[intWeek];
	}

	/**
	 * Registers the fixed controls. The back image, close label and doctor introduction go through
	 * this.onClick, and the rule row opens AppointRuleActivity with only the hospital ID. Grid
	 * cells get their listeners when they are filled.
	 */
	protected void setListner() {
		go_docitrodc.setOnClickListener(this);
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		go_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DoctorSchedulingActivity.this, AppointRuleActivity.class);
				intent.putExtra("hspId", pbbundle.getString("hspId"));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		// The booking Intent and its four base extras are built on every click. Only the cell
		// branches below ever start it.
		Intent goappoint_new = new Intent(this, AppointInformationActivity.class);
		goappoint_new.putExtra("deparmentId", pbbundle.getString("deparmentId"));
		goappoint_new.putExtra("hspId", pbbundle.getString("hspId"));
		goappoint_new.putExtra("tenantId", pbbundle.getString("tenantId"));
		goappoint_new.putExtra("itemCode", pbbundle.getString("itemCode"));
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			// The close label calls backToMain on systemApplcation, a member inherited from
			// ActivitySupport.
			systemApplcation.backToMain();
			break;
		case R.id.doc_introduction:
			// Forwards the doctor's and hospital's details to the introduction screen, with some
			// keys renamed; for example, doctor_post is sent as doc_zhize.
			Intent intent4 = new Intent(this, AppointDocIntroduction.class);
			intent4.putExtra("doc_name", pbbundle.getString("doctor_name"));
			intent4.putExtra("doc_zhize", pbbundle.getString("doctor_post"));
			intent4.putExtra("hsp_name", pbbundle.getString("doctor_hosp"));
			intent4.putExtra("hsp_dept", pbbundle.getString("doctor_department"));
			intent4.putExtra("docid", pbbundle.getString("docid"));
			intent4.putExtra("docId", pbbundle.getString("docId"));
			intent4.putExtra("hspId", pbbundle.getString("hspId"));
			intent4.putExtra("synopsis", pbbundle.getString("synopsis"));
			intent4.putExtra("skill", pbbundle.getString("skill"));
			intent4.putExtra("hospname", pbbundle.getString("hospname"));
			intent4.putExtra("Latitude", pbbundle.getString("Latitude"));
			intent4.putExtra("Longitude", pbbundle.getString("Longitude"));
			intent4.putExtra("hspaddress", pbbundle.getString("hspaddress"));
			startActivity(intent4);
			break;

		/** 上周数据 */
		case R.id.rowtwo_txtone:
			// Every cell case from here on follows the same pattern. A user ID that is null or
			// empty only shows the login prompt. Otherwise the cell's `map` entry is looked up; a
			// missing entry does nothing, and a present one has its slot details added by allData
			// before the booking screen starts.
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtone.getId()) != null) {
					// The value is the boxed int that initAdapter or initlastAdapter stored as the
					// slot index, so this cast always succeeds for entries that exist.
					int i = (Integer) map.get(rowtwo_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {

				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowtwo_txttwo:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txttwo.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);

				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowtwo_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtthree.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}

			break;
		case R.id.rowtwo_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtfour.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowtwo_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtfive.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowtwo_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtsix.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowtwo_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowtwo_txtseven.getId()) != null) {
					int i = (Integer) map.get(rowtwo_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowthree_txtone:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtone.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowthree_txttwo:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txttwo.getId()) != null) {
					int i = (Integer) map.get(rowthree_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowthree_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtthree.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowthree_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtfour.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowthree_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtfive.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowthree_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtsix.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowthree_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowthree_txtseven.getId()) != null) {
					int i = (Integer) map.get(rowthree_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowfour_txtone:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtone.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.rowfour_txttwo:

			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txttwo.getId()) != null) {
					int i = (Integer) map.get(rowfour_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowfour_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtthree.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowfour_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtfour.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowfour_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtfive.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.rowfour_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtsix.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");

			}
			break;
		case R.id.rowfour_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(rowfour_txtseven.getId()) != null) {
					int i = (Integer) map.get(rowfour_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);

				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		/** 下周数据 */
		case R.id.lastrowtwo_txtone:
			// Second-week cells work the same way. Their `map` entries are indices into the same
			// `list` that the first-week cells use.
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtone.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowtwo_txttwo:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txttwo.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowtwo_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtthree.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowtwo_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtfour.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowtwo_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtfive.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowtwo_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtsix.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowtwo_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowtwo_txtseven.getId()) != null) {
					int i = (Integer) map.get(lastrowtwo_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowthree_txtone:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtone.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowthree_txttwo:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txttwo.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowthree_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtthree.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowthree_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtfour.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowthree_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtfive.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowthree_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtsix.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowthree_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowthree_txtseven.getId()) != null) {
					int i = (Integer) map.get(lastrowthree_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowfour_txtone:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtone.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtone.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;

		case R.id.lastrowfour_txttwo:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txttwo.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txttwo.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowfour_txtthree:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtthree.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtthree.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowfour_txtfour:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtfour.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtfour.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowfour_txtfive:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtfive.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtfive.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowfour_txtsix:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtsix.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtsix.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		case R.id.lastrowfour_txtseven:
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				if (map.get(lastrowfour_txtseven.getId()) != null) {
					int i = (Integer) map.get(lastrowfour_txtseven.getId());
					allData(i, goappoint_new);
					startActivity(goappoint_new);
				}
			} else {
				Utils.show(this, "请登录后再操作！");
			}
			break;
		// Views without a case here do nothing. That includes cells that were never given a
		// listener.
		default:
			break;
		}
	}

	/**
	 * Copies slot i of `list` and the doctor's extras into the booking Intent. i always comes from
	 * a `map` entry written while looping over `list`, so it is a valid index for as long as
	 * `list` is unchanged.
	 */
	private void allData(int i, Intent intent) {

		// doctortime joins clinicDate, workDate and timeDesc into one display string, separated by
		// runs of spaces.
		intent.putExtra("doctortime",
				list.get(i).getClinicDate() + "   " + list.get(i).getWorkDate() + "     " + list.get(i).getTimeDesc()); // 排班所有信息
		// The clinic label is sent twice, as "doctortype" and as "clinicLabel". The hospital name
		// is likewise sent as both "hospname" and "hspname".
		intent.putExtra("doctortype", list.get(i).getClinicLabel());
		intent.putExtra("appointmoney", list.get(i).getRegistPrice());
		intent.putExtra("doctorname", pbbundle.getString("doctor_name"));
		intent.putExtra("docid", pbbundle.getString("docid"));
		intent.putExtra("docId", pbbundle.getString("docId"));

		intent.putExtra("hospname", pbbundle.getString("doctor_hosp"));
		intent.putExtra("doctor_deparment", pbbundle.getString("doctor_department")); // 所属科室
		intent.putExtra("clinicLabel", list.get(i).getClinicLabel());

		intent.putExtra("visitDate", list.get(i).getClinicDate()); // 就诊日期
		intent.putExtra("visitTimeDesc", list.get(i).getTimeDesc()); // 就诊时间
		intent.putExtra("clinicType", list.get(i).getClinicTypeName()); // 号源类别
		intent.putExtra("bigdeptname", pbbundle.getString("bigdeptname")); // 大科名称
		intent.putExtra("hspname", pbbundle.getString("doctor_hosp")); // 医院名称

		Log.e("TAG", "医院名臣==" + pbbundle.getString("doctor_hosp") + "keshi==" + pbbundle.getString("doctor_department"));

	}

}
