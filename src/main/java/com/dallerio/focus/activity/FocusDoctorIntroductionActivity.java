/*
 * Shows a doctor's profile with a two-page weekly appointment timetable, lets the user follow or
 * unfollow the doctor, and opens the booking, rule and map screens. onCreate reads the user id,
 * fills the header views from extras of the launching Intent, and then starts three independent
 * HTTPS requests for follow status, schedule and hospital detail; each request updates its own
 * views when its result arrives. The schedule result fills list and listweek, and then the pager,
 * the current-week page and a computed next-week page are built. Each cell with a free slot stores
 * its list index in map, keyed by the cell's view id, and onClick reads that index to copy the
 * entry into the booking Intent.
 */
package com.dallerio.focus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.AppointInformationActivity;
import com.dallerio.appointment.activity.AppointRuleActivity;
import com.dallerio.appointment.adapter.SchedulingViewPagerAdapter;
import com.dallerio.appointment.bean.DocScheduleWeekBean;
import com.dallerio.appointment.bean.DoctorSchedulingBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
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
 * 医生详情的activity页面
 */
public class FocusDoctorIntroductionActivity extends ActivitySupport implements OnClickListener{
	/**
	 * Preferences file "userInfo", read once in onCreate to get userId.
	 */
	private SharedPreferences userInfoShare;
	/** 返回 titleImg */
	private ImageView backimg;
	/**
	 * Stored user id, or null when the preference is absent; it is sent unchanged as the userId
	 * parameter of every request in this class.
	 */
	private String userId;
	/**
	 * Row that opens the scheduling rule screen for the hspid hospital.
	 */
	private RelativeLayout go_rull;
	/**关注*/
	private ImageView followimg;
	/** 设置title的文本 **/
	private TextView title;
	/** 医生名字 **/
	private TextView docname;
	/** 简介 **/
	private TextView jianjie;
	/** 擅长 **/
	private TextView skill_txt;
	private TextView list_title;
	private TextView list_titletwo;
	private TextView hspname;
	private TextView doc_post;
	private TextView doc_dept;
	private TableLayout tablelayout;
	private TableRow tablerow_zero, tablerow_one, tablerow_two,
			tablerow_three, tablerow_four; 
	private TextView rowtwo_txtone; 
	private TextView rowtwo_txttwo,rowtwo_txtthree,rowtwo_txtfour,rowtwo_txtfive,rowtwo_txtsix,rowtwo_txtseven;
	private TextView rowthree_txtone,rowthree_txttwo,rowthree_txtthree,rowthree_txtfour,rowthree_txtfive,rowthree_txtsix,rowthree_txtseven;
	private TextView rowfour_txtone,rowfour_txttwo,rowfour_txtthree,rowfour_txtfour,rowfour_txtfive,rowfour_txtsix,rowfour_txtseven;
	private TextView lastrowtwo_txtone,lastrowtwo_txttwo,lastrowtwo_txtthree,lastrowtwo_txtfour,lastrowtwo_txtfive,lastrowtwo_txtsix,lastrowtwo_txtseven;
	private TextView lastrowthree_txtone,lastrowthree_txttwo,lastrowthree_txtthree,lastrowthree_txtfour,lastrowthree_txtfive,lastrowthree_txtsix,lastrowthree_txtseven;
	private TextView lastrowfour_txtone,lastrowfour_txttwo,lastrowfour_txtthree,lastrowfour_txtfour,lastrowfour_txtfive,lastrowfour_txtsix,lastrowfour_txtseven;
	private TableRow lasttablerow_zero, lasttablerow_one, lasttablerow_two,
			lasttablerow_three, lasttablerow_four; 

	private TextView doc_sex;
	/**
	 * Schedule entries from docSchedules, in response order. The integers stored in map are
	 * indices into this list, so the list must not be reordered or cleared while the pages are
	 * shown.
	 */
	List<DoctorSchedulingBean> list = new ArrayList<DoctorSchedulingBean>();
	/**
	 * Seven-day header entries from scheduleWeek. initAdapter and initlastAdapter read indices 0
	 * to 6, so at least seven entries are needed.
	 */
	List<DocScheduleWeekBean> listweek = new ArrayList<DocScheduleWeekBean>();

	/**
	 * Page indicator dots, one per pager page, at the same index as the page position.
	 */
	private List<View> dots;
	private LinearLayout vDotLayout;
	private ViewPager viewPager;
	private SchedulingViewPagerAdapter adapter;
	/**
	 * Page whose dot is focused now, so that onPageSelected can reset that dot before it focuses
	 * the new one.
	 */
	private int oldPosition = 0;
	private TextView shangzhou,xiazhou;
	private RoundImageView appoint_doctorimg;
	/** 第一个视图 **/
	private View shangzhouview;
	/** 第2个视图 **/
	private View xiazhouview;
	private Animation animation;
	private String doctorId;
	private TextView yearmonth_txt;
	private RelativeLayout viewpager_title_rl;
	/**
	 * Maps a schedule cell's view id, boxed as an Integer, to the index in list of the entry shown
	 * in that cell. Only cells with free slots get an entry, and onClick ignores cells that have
	 * none.
	 */
	private Map<Object, Object> map = new HashMap<Object, Object>();
	private SpannableString msp;
	/**
	 * Current year as text, set in initViews. It is used in the month labels and to build full
	 * dates for the next week.
	 */
	private String year;
	/**
	 * The two inflated timetable pages, current week first and then next week, given to the pager
	 * adapter in that order.
	 */
	private List<View> lists = new ArrayList<View>();
	private LinearLayout hsp_address_ll;
	private TextView hsp_address_txt;
	/**
	 * Follow state: 0 means followed. Any other value, 3 by default, means not followed, so a tap
	 * on the follow icon then sends a follow request.
	 */
	private int isfocus = 3;
	/**
	 * Hospital coordinates from the hospital detail response. They stay null until that response
	 * arrives, and while they are null the map link falls back to a name search.
	 */
	private String latitude;
	private String longitude;
	
	/**
	 * The order matters: initViews must find every view before setListner attaches listeners and
	 * before any response writes to the views. The three requests are started one after another
	 * and may finish in any order. Only the schedule response builds the pager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusdocintroduction);
		// MODE_PRIVATE makes the preference file readable by this app only.
		userInfoShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = userInfoShare.getString("userId", null);
		initViews();
		setListner();
		initDatas();
		initpaibanDatas();
	    inithspDatas();
	}


	/**
	 * Both timetable pages are inflated first, because the table rows and cells below are looked
	 * up inside those pages and not in the activity layout. The header texts come straight from
	 * Intent extras.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The pages are inflated with no parent. The pager adapter holds them through lists.
		shangzhouview = inflater.inflate(R.layout.scheduling_viewone, null);
		xiazhouview = inflater.inflate(R.layout.scheduling_viewtwo, null);
		lists.add(shangzhouview);
		lists.add(xiazhouview);
		hsp_address_ll = (LinearLayout)findViewById(R.id.hsp_address_ll);
		hsp_address_txt = (TextView)findViewById(R.id.hsp_address_txt);
		// The address row sends its clicks to onClick, which builds a map link from the
		// coordinates or from the hospital name.
		hsp_address_ll.setOnClickListener(this);
		doc_sex = (TextView) this.findViewById(R.id.doc_sex);
		doc_sex.setText(getIntent().getStringExtra("doctor_gender"));
		title = (TextView) findViewById(R.id.title);
		jianjie = (TextView) findViewById(R.id.jianjie);
		title.setText(getIntent().getStringExtra("docname"));
		backimg = (ImageView) findViewById(R.id.backImg);
		this.go_rull = (RelativeLayout) findViewById(R.id.go_rull);
		hspname = (TextView) this.findViewById(R.id.hsp_name);
		docname = (TextView) this.findViewById(R.id.doc_name);
		doc_post = (TextView) this.findViewById(R.id.doc_post);
		doc_dept = (TextView) this.findViewById(R.id.doc_dept);
		this.followimg = (ImageView) findViewById(R.id.follow_img);
		hspname.setText(getIntent().getStringExtra("hspname"));
		docname.setText(getIntent().getStringExtra("docname"));
		doc_post.setText(getIntent().getStringExtra("doczhize"));
		doc_dept.setText(getIntent().getStringExtra("docdept"));
		skill_txt = (TextView) findViewById(R.id.skill_txt);
		vDotLayout = (LinearLayout) findViewById(R.id.dotll);
		// A missing or empty skill extra, and likewise a missing or empty synopsis extra, shows
		// the placeholder text "暂无" instead of an empty line.
		if(getIntent().getStringExtra("skill")!=null && !getIntent().getStringExtra("skill").equals("")){
			skill_txt.setText(getIntent().getStringExtra("skill"));
		}else{
			skill_txt.setText("暂无");
		}
		if(getIntent().getStringExtra("synopsis")!=null && !getIntent().getStringExtra("synopsis").equals("")){
			jianjie.setText(getIntent().getStringExtra("synopsis"));
		}else{
			jianjie.setText("暂无");
		}
		list_title = (TextView) findViewById(R.id.list_title);
		list_title.setText(getIntent().getStringExtra("docdept"));
		appoint_doctorimg = (RoundImageView) this
				.findViewById(R.id.appoint_doctorimg);
		// The photo URL is built on the API root, with the docidimg extra as the doctor id and a
		// server-side default image path. The last argument is a local drawable given to
		// ImageUtil.
		ImageUtil.loadImage(
				Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
						+ getIntent().getStringExtra("docidimg")
						+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",
				appoint_doctorimg, this, R.drawable.plugin_camera_no_pictures);
		// Rows of the current-week page. Row zero holds weekday characters and row one holds day
		// numbers. Rows two to four hold the morning, afternoon and evening sessions, as filled by
		// initAdapter.
		tablerow_zero = (TableRow) shangzhouview.findViewById(R.id.tablerow_zero);
		tablerow_one = (TableRow) shangzhouview.findViewById(R.id.tablerow_one);
		tablerow_two = (TableRow) shangzhouview.findViewById(R.id.tablerow_two);
		tablerow_three = (TableRow) shangzhouview
				.findViewById(R.id.tablerow_three);
		tablerow_four = (TableRow) shangzhouview.findViewById(R.id.tablerow_four);
		list_titletwo = (TextView)this.findViewById(R.id.list_titletwo);
		// The cell fields are kept so that onClick can look up each cell's id in map.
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
		
		yearmonth_txt = (TextView) findViewById(R.id.yearmonth_txt);
		
		// Calendar.MONTH counts from 0, so 1 is added and the result is padded to two digits. For
		// example, March is index 2, becomes 3, and shows as "03" after the year.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR)+"";
		int month = calendar.get(Calendar.MONTH)+1;
		String date = year + "年"
				+ (month < 10 ? "0" + month : month) + "月";
		yearmonth_txt.setText(date);
		shangzhou = (TextView) this.findViewById(R.id.shangzhou);
		xiazhou = (TextView) this.findViewById(R.id.xiazhou);
		// The adapter gets the page list now, but it is attached to the pager only in
		// initViewpager, after schedule data has arrived.
		adapter = new SchedulingViewPagerAdapter(lists);
		viewpager_title_rl = (RelativeLayout) this.findViewById(R.id.viewpager_title_rl);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// This must run after the pages are inflated, because it looks up the next-week cells in
		// xiazhouview.
		initLastview();
		// Sets the starting tab colours for page 0, the page the pager starts on.
		setColor(0);
	}
	
	
	/**
	 * Fetches the hospital detail for the hspid extra. When the flag is "0" it shows the address,
	 * hides the address row if the address is empty, and stores the coordinates that onClick later
	 * uses for the map link.
	 */
	public void inithspDatas(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDetail");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("hspid"));
		Log.e("TAG", "医院详情医院id=="+ getIntent().getStringExtra("hspid"));
		
		map.put("userId", userId);
		// The request goes to the hospital search action with the verb, device type, hospital id
		// and user id as parameters.
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/searchHspAction.do";
		Log.e("TAG", "医院详情URL==="+ httpUrl+"?verbId=getHspDetail&deviceType=android&"
		+"hspId=" + getIntent().getStringExtra("hspId")
		+"&userId="+ userId);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				// Each request shows the progress dialog on start and stops it first thing in
				// onPostExecute, whatever the result.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院详情json====="+result);
				stopProgressDialog();
				// An empty or whitespace-only body is only logged. The address row keeps its
				// layout text and the coordinates stay null.
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result
							, ReJson.class);
					// The body is first mapped through JsonUtils into ReJson only to require a
					// non-null data part. It is then parsed again with org.json to read the
					// fields.
					if (reJson != null && reJson.getData() !=  null)
					{
						try {
							JSONObject jo = new JSONObject(result);
							// jo.get returns the raw value, so this matches only the string "0". A
							// numeric flag falls through and nothing is shown.
							if ("0".equals(jo.get("flag"))) {
								jo = jo.getJSONObject("data");
								// getString throws when address, hspLatitude or hspLongitude is
								// missing. That jumps to the catch, and any field set before the
								// missing one keeps its new value.
								hsp_address_txt.setText(jo.getString("address"));
								if(hsp_address_txt.getText().toString().equals("")){
									// The address text is checked after it is set, so an empty
									// address hides the whole clickable row.
									hsp_address_ll.setVisibility(View.GONE);
								}
								latitude = jo.getString("hspLatitude");
								longitude = jo.getString("hspLongitude");

							}						
						} catch (JSONException e) {
							Log.i("TAG", "查询失败3");
						}

					}
				} else {
					Log.i("TAG", "查询失败1");
				}
			}

		}.execute();
	}
	
	/**
	 * Looks up the next-week page's rows and cells in xiazhouview, in the same way as the
	 * current-week lookup. It must run before initlastAdapter fills them.
	 */
	private void initLastview(){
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
	 * Asks the server whether the current user follows the docid doctor, then sets the icon and
	 * isfocus to match. A failed or unreadable response leaves isfocus at its current value.
	 */
	public void initDatas() {
		// 开始判断是否关注此医生
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getFocusInfo");
		map.put("deviceType", "android");
		map.put("docId", getIntent().getStringExtra("docid"));
		map.put("userId", userId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		Log.i("TAG", "医院列表URL===="+ httpUrl);
		// The task is anonymous, so its result handler can write straight to followimg and
		// isfocus.
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "成功json==="+result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jo = new JSONObject(result);
						// The value is discarded, but getString throws when "err" is absent. Such
						// a response goes to the empty catch and the icon stays unchanged.
						jo.getString("err");
						// The flag must be the string "0" for the followed state. Any other value,
						// including a numeric 0, selects the grey icon and resets isfocus to 3.
						if (jo.get("flag").equals("0")) {
							isfocus = 0;
							followimg.setBackgroundResource(R.drawable.focus_img_huang);
						} else {
							followimg.setBackgroundResource(R.drawable.focus_img_hui);
							isfocus = 3;
						}
					} catch (JSONException e) {
					}

				} else {
					// Only a null or blank body shows the failure toast; JSON errors are silent.
					Toast.makeText(FocusDoctorIntroductionActivity.this, "获取状态失败！",
							Toast.LENGTH_LONG).show();
				}
			}

		}.execute();
	}

	
	/**
	 * Sends the follow request with the doctor's id and name. When the flag is "0" it sets isfocus
	 * to 0 and shows the yellow icon, so the next tap unfollows.
	 */
	public void initfocusDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "focusDoc");
		map.put("deviceType", "android");
		map.put("docId", getIntent().getStringExtra("docid"));
		map.put("userId", userId);
		map.put("docName", getIntent().getStringExtra("docname"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		Log.i("TAG", "医院列表URL===="+ httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("TAG", "成功json==="+result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jo = new JSONObject(result);
						// err is read before the flag check so that its text can be shown as the
						// failure toast. A response without err throws, and the catch only logs.
						String status = jo.getString("err");
						if (jo.get("flag").equals("0")) {
							Toast.makeText(FocusDoctorIntroductionActivity.this, "关注成功！", Toast.LENGTH_LONG).show();							
							isfocus = 0;
							followimg.setBackgroundResource(R.drawable.focus_img_huang);
						} else {
							Toast.makeText(FocusDoctorIntroductionActivity.this,
									status, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Log.i("TAG", "查询失败，网络出错");
					}

				} else {
					Log.i("TAG", "查询失败");
				}
			}

		}.execute();
	}
	//取消关注
	
	public void initcancelfocusDatas() {
		// Works like initfocusDatas but sends the release verb. When the flag is "0" it switches
		// back to the grey icon and sets isfocus to 3; otherwise it shows the server's err text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "releaseFocusDoc");
		map.put("deviceType", "android");
		map.put("docId", getIntent().getStringExtra("docid"));
		map.put("userId", userId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		
		Log.i("TAG", "医院列表URL===="+ httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("TAG", "取消成功json==="+result);
				stopProgressDialog();
				
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jo = new JSONObject(result);
						String status = jo.getString("err");
						if (jo.get("flag").equals("0")) {
							Toast.makeText(FocusDoctorIntroductionActivity.this, "取消关注成功！", Toast.LENGTH_LONG).show();							
							followimg.setBackgroundResource(R.drawable.focus_img_hui);
							isfocus = 3;
						} else {
							Toast.makeText(FocusDoctorIntroductionActivity.this,
									status, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						Log.i("TAG", "查询失败，网络出错");
					}

				} else {
					Log.i("TAG", "查询失败");
				}
			}

		}.execute();
	}
	
	/**
	 * Only the fixed header views are wired here. Schedule cells get this activity as their
	 * listener later, one at a time, when a free slot is drawn into them.
	 */
	protected void setListner() {
		followimg.setOnClickListener(this);
		backimg.setOnClickListener(this);
		go_rull.setOnClickListener(this);
	}

	/**
	 * Handles every click in this activity by view id. The booking Intent gets the department,
	 * hospital, tenant and item extras before the switch on every click, but it is started only
	 * from a schedule cell case.
	 */
	@Override
	public void onClick(View v) {
		Intent goappoint_new = new Intent(this,
				AppointInformationActivity.class);
		goappoint_new.putExtra("deparmentId",
				getIntent().getStringExtra("deparmentId"));
		goappoint_new.putExtra("hspId", getIntent().getStringExtra("hspid"));
		goappoint_new.putExtra("tenantId",
				getIntent().getStringExtra("tenantId"));
		goappoint_new.putExtra("itemCode",
				getIntent().getStringExtra("itemCode"));
		switch (v.getId()) {
		case R.id.follow_img:
			// Toggles the follow state: a followed doctor (isfocus 0) is unfollowed, and any other
			// state sends a follow request. The icon changes only when the server answers with
			// flag "0".
			if(isfocus==0){
				initcancelfocusDatas();
			}else{
				initfocusDatas();
			}
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.hsp_address_ll:
			Intent in = new Intent();
			in.setClass(this, HttpsWebViewActivity.class);
			String url;
			// The coordinates are used only when both are non-null and non-empty, which means a
			// hospital detail response has supplied them. Otherwise the map page searches by the
			// doctor_hosp extra.
			if(latitude!=null && longitude!= null && !(latitude.equals("")) && !(longitude.equals(""))){
				url = "http://m.amap.com/?q=" + latitude + "," + longitude + "&name="
						+getIntent().getStringExtra("doctor_hosp");
			}else{				
				url = "http://mo.amap.com/search/mapview/keywords=" + getIntent().getStringExtra("doctor_hosp") + "&cluster_state=5";
			}
			in.putExtra("flag", "flag");
			// The web view screen gets the built map URL under urlAddress, along with a flag
			// extra.
			in.putExtra("urlAddress", url);
			startActivity(in);
			break;
		case R.id.go_rull://排班规则
			// The rule screen needs only the hospital id, taken from the hspid extra.
			Intent intent4 = new Intent(this, AppointRuleActivity.class);
			intent4.putExtra("hspId", getIntent().getStringExtra("hspid"));
			startActivity(intent4);
			break;
		// Every schedule cell case follows the same steps. First it requires a login, checked
		// through getUserInfo from the base class. Then it looks up the cell's id in map; a full
		// or never-filled cell has no entry, so the tap does nothing. With an entry, allData
		// copies the list entry into the booking Intent before that Intent is started.
		case R.id.rowtwo_txtone :
		   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
			   Utils.show(this, "请登录后再进行此操作！");
		   }else{
			   // The lookup key is the boxed view id, which equals the Integer that initAdapter
			   // put for the same view. The index found is therefore the entry last drawn into
			   // this cell.
			   if(map.get(rowtwo_txtone.getId())!= null){
			   int i = (Integer)map.get(rowtwo_txtone.getId());
			   allData(i, goappoint_new);
			   startActivity(goappoint_new);
			   }
		   }	
            break;
		case R.id.rowtwo_txttwo :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txttwo.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowtwo_txtthree :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txtthree.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowtwo_txtfour :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txtfour.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowtwo_txtfive :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txtfive.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowtwo_txtsix :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txtsix.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowtwo_txtseven :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowtwo_txtseven.getId())!= null){
					   int i = (Integer)map.get(rowtwo_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		// The afternoon row of the current week works the same way.
		case R.id.rowthree_txtone :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtone.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtone.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txttwo :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txttwo.getId())!= null){
					   int i = (Integer)map.get(rowthree_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txtthree :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtthree.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txtfour :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtfour.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txtfive :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtfive.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txtsix :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtsix.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowthree_txtseven :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowthree_txtseven.getId())!= null){
					   int i = (Integer)map.get(rowthree_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		// The evening row of the current week works the same way.
		case R.id.rowfour_txtone :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtone.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtone.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txttwo :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txttwo.getId())!= null){
					   int i = (Integer)map.get(rowfour_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txtthree :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtthree.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txtfour :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtfour.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txtfive :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtfive.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txtsix :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtsix.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
		case R.id.rowfour_txtseven :
			   if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(rowfour_txtseven.getId())!= null){
					   int i = (Integer)map.get(rowfour_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
            break;
            
		// Next-week cells work the same way. The switch only compiles if their ids differ from the
		// current-week ids, so both pages share one map without clashing.
		case R.id.lastrowtwo_txtone:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   Log.e("TAG", "id测试==="+lastrowtwo_txtone.getId());
				   if(map.get(lastrowtwo_txtone.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtone.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txttwo:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txttwo.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txtthree:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txtthree.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txtfour:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txtfour.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txtfive:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txtfive.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txtsix:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txtsix.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowtwo_txtseven:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowtwo_txtseven.getId())!= null){
					   int i = (Integer)map.get(lastrowtwo_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtone:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtone.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtone.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txttwo:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txttwo.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtthree:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtthree.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtfour:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtfour.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtfive:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtfive.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtsix:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtsix.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowthree_txtseven:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowthree_txtseven.getId())!= null){
					   int i = (Integer)map.get(lastrowthree_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		
		// The evening row of the next week is the last group of cell cases; a click on any other
		// unlisted view falls through the switch and does nothing.
		case R.id.lastrowfour_txtone:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtone.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtone.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txttwo:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txttwo.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txttwo.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txtthree:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtthree.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtthree.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txtfour:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtfour.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtfour.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txtfive:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtfive.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtfive.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txtsix:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtsix.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtsix.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		case R.id.lastrowfour_txtseven:
			if(getUserInfo().getUserId()==null || getUserInfo().getUserId().equals("")){
				   Utils.show(this, "请登录后再进行此操作！");
			   }else{
				   if(map.get(lastrowfour_txtseven.getId())!= null){
					   int i = (Integer)map.get(lastrowfour_txtseven.getId());
					   allData(i, goappoint_new);
					   startActivity(goappoint_new);
					   }
				   	}	
			break;
		}	
	}

	/**
	 * Requests the doctor's schedule for the hospital, doctor and department extras. When the flag
	 * is "0" it stores doctorId, appends every docSchedules entry to list and every scheduleWeek
	 * entry to listweek. It builds the pager and fills both pages only when both arrays are
	 * non-empty. The flag-not-"0", no-data and blank-body paths hide the pager and its title bar.
	 */
	public void initpaibanDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDoctorSchedual");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("hspid"));
		map.put("docId", getIntent().getStringExtra("docid"));
		Log.e("TAG", "排班列表医生ID==="+getIntent().getStringExtra("docid"));
		map.put("deptCode", getIntent().getStringExtra("deptCode"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "一声排班信息"+result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						JSONObject jos;
						try {				
							Log.i("TAG", "获得数据源型=="+ result.toString());
							JSONObject jo = new JSONObject(result);
							if (jo.get("flag").equals("0")) {
								jos = jo.getJSONObject("data");
								doctorId = jos.getString("doctorId");
								JSONArray ja = jos.getJSONArray("docSchedules");
								// When docSchedules is empty nothing is drawn and scheduleWeek is
								// not read. The pager is left without an adapter but stays
								// visible.
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										DoctorSchedulingBean selfBean = JsonUtils.fromJson(
												ja.get(i).toString(),
												DoctorSchedulingBean.class);
										// Entries are appended, so each entry's index in list
										// equals its position in the array. These indices become
										// the values stored in map.
										list.add(selfBean);
										// This is always true right after the add, so the title is
										// set once per entry, each time to the same doczhize text.
										if (list.size() > 0) {
											list_titletwo.setText(getIntent().getStringExtra("doczhize"));
										}
									}
									Log.i("TAG","集合大小==="+list.size());
									JSONArray jas = jos.getJSONArray("scheduleWeek");
									// An empty scheduleWeek leaves the schedule entries loaded but
									// draws nothing.
									if (jas != null && jas.length() > 0) {
										for (int i = 0; i < jas.length(); i++) {
											DocScheduleWeekBean selfBean = JsonUtils
													.fromJson(jas.get(i)
															.toString(),
															DocScheduleWeekBean.class);
											listweek.add(selfBean);
										}			
										// The order matters. The pager and its dots are created
										// first, then the current week is drawn from listweek, and
										// then initlastAdapter derives the next week from
										// listweek's last date.
										initViewpager();
										initAdapter();
										initlastAdapter();

									}
								}
							} else {
								// A flag other than "0" shows the server's err text and hides the
								// timetable.
								Toast.makeText(FocusDoctorIntroductionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
								viewPager.setVisibility(View.GONE);
								viewpager_title_rl.setVisibility(View.GONE);
							}					
						} catch (JSONException e) {
							
						}						
					} else {
						// A body without a data part is treated as having no schedule.
						Toast.makeText(FocusDoctorIntroductionActivity.this, "无排班信息！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
						viewPager.setVisibility(View.GONE);
						viewpager_title_rl.setVisibility(View.GONE);
					}
				} else {
					Log.i("TAG", "查询失败");
					viewPager.setVisibility(View.GONE);
					viewpager_title_rl.setVisibility(View.GONE);
				}
			}

		}.execute();
	}

	/**
	 * Fills the current-week page. Row zero gets weekday characters and row one gets day numbers
	 * from listweek, and rows two to four get the morning, afternoon and evening sessions. For
	 * each column, every entry in list whose clinic date ends with that day number and whose
	 * session matches is drawn in the cell. A later match therefore overwrites an earlier one,
	 * both on screen and in map.
	 */
	@SuppressLint("NewApi")
	public void initAdapter() {
		for (int i = 0; i < 7; i++) {
			TextView txt = (TextView) tablerow_zero.getChildAt(i + 1);
			// Keeps the second character of the week value. Weekend columns, whose character is
			// "六" or "日", get the highlight colour.
			txt.setText(listweek.get(i).getWeek().substring(1, 2));
			if(txt.getText().equals("六") || txt.getText().equals("日")){
				txt.setTextColor(getResources().getColor(R.color.paiban));
			}
		}
		
		for (int i = 0; i < 7; i++) {
			TextView txt = (TextView) tablerow_one.getChildAt(i + 1);
			// Dates here have the MM-dd form, so dropping the first three characters leaves the
			// day: "12-31" gives "31".
			txt.setText(listweek.get(i).getDate().substring(3, listweek.get(i).getDate().length()));
		}
	
		for (int i = 0; i < 7; i++) {		
				TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
				String str = txt_one.getText().toString();
			    RelativeLayout rltwo = (RelativeLayout) tablerow_two.getChildAt(i + 1);
			    TextView txt_two = (TextView) rltwo.getChildAt(0);
				for(int s=0;s<list.size();s++){
					// Matching uses the two-digit day only; the month is not compared. An entry
					// whose clinic date ends in "31" fills the column that shows "31", if its
					// session is the morning.
					if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("上午")) {
						// A booked count at or above the limit marks the cell full: it gets the
						// grey background, no listener and no map entry. Both values must parse as
						// integers, or NumberFormatException is thrown.
						if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
							txt_two.setText("挂满");
							txt_two.setBackgroundResource(R.drawable.appoint_scheduling_hui);
						}else{
							String str111;
							if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
								 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
							}else{
								 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
							}
							String strs = list.get(s).getRegistPrice()+"元";
							// The cell shows only the price followed by "元", drawn at an absolute
							// 24 px size over its whole length.
							msp = new SpannableString(strs);
							msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							txt_two.setText(msp);
							txt_two.setBackgroundResource(R.drawable.appoint_scheduling_lan);	
							// Only free cells become clickable, with onClick as their handler, and
							// map records which entry the cell stands for.
							txt_two.setOnClickListener(this);
							map.put(txt_two.getId(), s);				
						}			
					}
				}			
		}			
		// The afternoon row uses the same rules as the morning row, with the afternoon session
		// label.
		for (int i = 0; i < 7; i++) {		
			TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
		    RelativeLayout rl = (RelativeLayout) tablerow_three.getChildAt(i + 1);
		    TextView txt_three = (TextView) rl.getChildAt(0);
			for(int s=0;s<list.size();s++){
				if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("下午")) {
					if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
						txt_three.setText("挂满");	
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					}else{
						String str111;
						if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
							 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
						}else{
							 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
						}
						String strs = list.get(s).getRegistPrice()+"元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_lan));
						txt_three.setOnClickListener(this);
					    map.put(txt_three.getId(), s);
					}			
				}
			}			
		}		
		// The evening row uses the same rules, but free evening cells get a separate background
		// drawable.
		for (int i = 0; i < 7; i++) {		
			TextView txt_one = (TextView) tablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
		    RelativeLayout rl = (RelativeLayout) tablerow_four.getChildAt(i + 1);
		    TextView txt_four = (TextView) rl.getChildAt(0);
			for(int s=0;s<list.size();s++){
				if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("晚上")) {
					if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
						txt_four.setText("挂满");	
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					}else{
						String str111;
						if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
							 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
						}else{
							 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
						}
						String strs = list.get(s).getRegistPrice()+"元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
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
	 * Next-week dates in yyyy-MM-dd form, filled by initlastAdapter. The list is only appended to,
	 * never cleared, and indices 0 to 6 are read.
	 */
	List<String> datelist = new ArrayList<String>();//下周的日期
	/**
	 * Weekday characters for datelist, at the same indices.
	 */
	List<String> lastweeklist = new ArrayList<String>();//下周星期几
	/**
	 * Builds the next-week page from the last date of the current week. That MM-dd date gets a
	 * year, is parsed, and is stepped forward one to seven days to produce datelist. Row zero and
	 * row one then show the weekday and day number, and the three session rows are filled with the
	 * same rules as in initAdapter.
	 */
	@SuppressLint("NewApi")
	public void initlastAdapter() {
		String datestr;
		// If this runs in December and the week's last date is in January, the week has crossed
		// into the new year, so the year is raised by one. For example, "01-02" becomes next year
		// followed by "-01-02".
		if(Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && "01".equals(listweek.get(6).getDate().substring(0,2))){//最后一天是跨年的
			datestr = (Integer.parseInt(year)+1) +"-" + listweek.get(6).getDate();
		}else{
			datestr = year +"-" + listweek.get(6).getDate();
		}
		Log.e("TAG", "拼接日期=="+datestr);
		
		DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
	   //format转成 日期Date  
		Date myDate1 = null;
		// j runs from 1 to 7, so the seven dates start the day after listweek's last date. For a
		// last date of December 30, the list begins with December 31 and then January 1, because
		// Calendar.add rolls the year over. If parsing fails, the stack trace is printed and
		// myDate1 keeps its previous value.
		for(int j=1;j<8;j++){
			try {
				myDate1 = dateFormat1.parse(datestr);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Log.e("TAG", "后某天日期"+beforNumDay(myDate1, j));
			datelist.add(beforNumDay(myDate1, j));//下周日期
		}
		
		for (int i = 0; i < 7; i++) {
			TextView txt = (TextView) lasttablerow_one.getChildAt(i + 1);		
			// The last two characters of a yyyy-MM-dd date are the day, which is later matched
			// against clinic dates.
			txt.setText(datelist.get(i).substring(datelist.get(i).length()-2, datelist.get(i).length()));	
			
			//获得星期几
			try {
				myDate1 = dateFormat1.parse(datelist.get(i));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// The weekday is computed from the date itself, because listweek holds only the
			// current week's names.
			lastweeklist.add(getWeekOfDate(myDate1));
			TextView weektxt = (TextView) lasttablerow_zero.getChildAt(i + 1);
			weektxt.setText(lastweeklist.get(i));
			// Weekend columns get the same highlight colour as on the current-week page.
			if(weektxt.getText().equals("六") || weektxt.getText().equals("日")){
				weektxt.setTextColor(getResources().getColor(R.color.paiban));
			}
		}
		
		// Same session matching as in initAdapter. Because only the day is compared, an entry is
		// drawn on whichever page shows its day number.
		for (int i = 0; i < 7; i++) {		
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
		    RelativeLayout rltwo = (RelativeLayout) lasttablerow_two.getChildAt(i + 1);
		    TextView txt_two = (TextView) rltwo.getChildAt(0);
			for(int s=0;s<list.size();s++){
				if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("上午")) {			
					if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
						txt_two.setText("挂满");
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_hui);
					}else{
						String str111;
						if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
							 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
						}else{
							 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
						}
						String strs = list.get(s).getRegistPrice()+"元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_two.setText(msp);
						txt_two.setBackgroundResource(R.drawable.appoint_scheduling_lan);	
						txt_two.setOnClickListener(this);
					    map.put(txt_two.getId(), s);
					}			
				}
			  }			
		}	
		for (int i = 0; i < 7; i++) {		
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
		    RelativeLayout rl = (RelativeLayout) lasttablerow_three.getChildAt(i + 1);
		    TextView txt_three = (TextView) rl.getChildAt(0);
			for(int s=0;s<list.size();s++){
				if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("下午")) {			
					if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
						txt_three.setText("挂满");
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					}else{	
						String str111;
						if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
							 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
						}else{
							 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
						}
						String strs = list.get(s).getRegistPrice()+"元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_three.setText(msp);
						txt_three.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_lan));
						txt_three.setOnClickListener(this);
					    map.put(txt_three.getId(), s);

					}			
				}
			   }			
		  }
		// The evening row of the next week uses the same separate drawable for free cells as the
		// current week.
		for (int i = 0; i < 7; i++) {		
			TextView txt_one = (TextView) lasttablerow_one.getChildAt(i + 1);
			String str = txt_one.getText().toString();
		    RelativeLayout rl = (RelativeLayout) lasttablerow_four.getChildAt(i + 1);
		    TextView txt_four = (TextView) rl.getChildAt(0);
			for(int s=0;s<list.size();s++){
				if (list.get(s).getClinicDate().substring(list.get(s).getClinicDate().length()-2,list.get(s).getClinicDate().length()).equals(str) && list.get(s).getTimeDesc().equals("晚上")) {			
					if(Integer.parseInt(list.get(s).getAppointmentNum())>=Integer.parseInt(list.get(s).getAppointmengLimit())){
						txt_four.setText("挂满");
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_hui));
					}else{	
						String str111;
						if(list.get(s).getClinicTypeName()!=null && list.get(s).getClinicTypeName().length()>=4){
							 str111 = list.get(s).getClinicTypeName().substring(0, 4)+"\n"+list.get(s).getRegistPrice()+"元";
						}else{
							 str111 = list.get(s).getClinicTypeName()+"\n"+list.get(s).getRegistPrice()+"元";
						}
						String strs = list.get(s).getRegistPrice()+"元";
						msp = new SpannableString(strs);
						msp.setSpan(new AbsoluteSizeSpan(24), 0, strs.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txt_four.setText(msp);
						txt_four.setBackground(getResources().getDrawable(R.drawable.appoint_scheduling_huang));
						txt_four.setOnClickListener(this);
					    map.put(txt_four.getId(), s);
					}			
				}
			   }			
		  }
	 }
	
	//计算日期算出的几天几天后的日期的方法

    public  String beforNumDay(Date date,int day){
    	// Adds day days to date and formats the result as yyyy-MM-dd. Calendar.add carries into
    	// the month and year, so the 31st plus one day becomes the 01 of the next month; a
    	// negative day would count backwards.
    	Calendar c = Calendar.getInstance();  
        c.setTime(date);  
        c.add(Calendar.DAY_OF_YEAR, day);  
       
        SimpleDateFormat sdf  =new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());
    }
    
    /**  
     * 获取日期是一周的哪一天.  
     *   
     * @param date  
     * @return date所在周的第几天.  
     */ 
    public String getWeekOfDate(Date date) {   
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one gives an index
        // into this array, so Saturday (7) gives index 6, which is "六".
        String[] weekDaysName = { "日", "一", "二", "三", "四", "五", "六" };   
        Calendar calendar = Calendar.getInstance();   
        calendar.setTime(date);   
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;   
        return weekDaysName[intWeek];   
    }   
	
	/**
	 * Makes a 10 by 10 px dot with 10 px left and right margins, in the normal state.
	 */
	private View createDot() {
		View dot = new TextView(this);
		LayoutParams lp = new LayoutParams(10, 10);
		lp.setMargins(10, 0, 10, 0);
		dot.setLayoutParams(lp);
		dot.setBackgroundResource(R.drawable.dot_normal);
		return dot;
	}

	/**
	 * Adds one dot per page, two in all, and focuses the first. It then attaches the adapter and
	 * switches the header label and tab colours whenever the page changes. It is called once per
	 * successful schedule response; each call adds two more dots to vDotLayout.
	 */
	private void initViewpager() {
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
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The old dot is reset before the new one is focused, so exactly one dot stays
				// focused.
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				dots.get(arg0).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = arg0;
				switch (arg0) {
				case 0:
					if(listweek.size()>0){
						// Page 0 shows the current year with the month of the week's first MM-dd
						// date.
						yearmonth_txt.setText(year + "年"+ listweek.get(0).getDate().substring(0, 2) + "月");
					}
					setColor(0);
					break;
				case 1:
					if(datelist.size()>0){
						// Page 1 shows the month of the last next-week date, taken from characters
						// 5 to 7 of yyyy-MM-dd. In December, a January month is shown with the
						// following year.
						if(Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && "01".equals(datelist.get(6).substring(5,7))){
							yearmonth_txt.setText((Integer.parseInt(year) + 1)+ "年"+ datelist.get(6).substring(5,7)+ "月");
						}else{
							yearmonth_txt.setText(year + "年"+ datelist.get(6).substring(5,7) + "月");
						}				
					}
					setColor(1);
					break;

				default:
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

		// The two tab labels move the pager; onPageSelected then updates the dots, label and
		// colours.
		shangzhou.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				viewPager.setCurrentItem(0);

			}
		});

		xiazhou.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				viewPager.setCurrentItem(1);
			}
		});

	}

	/**
	 * Page 0 gives shangzhou the hint colour and xiazhou the theme colour, and page 1 swaps them;
	 * any other value changes nothing.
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
	 * Copies schedule entry i, together with the doctor, hospital and department extras, into the
	 * booking Intent. i must be a valid index into list, which map ensures only while list is
	 * unchanged.
	 */
	private void allData(int i,Intent intent){
		// doctortime joins the clinic date, work date and session, separated by runs of three and
		// five spaces.
		intent.putExtra("doctortime", list.get(i).getClinicDate() +"   "+list.get(i).getWorkDate()+"     "+ list.get(i).getTimeDesc());
		intent.putExtra("doctortype", list.get(i).getClinicLabel());
		// Both the price and the clinic label are passed as given; clinicLabel is sent twice,
		// under doctortype and under its own key.
		intent.putExtra("appointmoney",list.get(i).getRegistPrice());
		intent.putExtra("doctorname", getIntent().getStringExtra("docname"));
		intent.putExtra("docid", getIntent().getStringExtra("docid"));
		intent.putExtra("hospname", getIntent().getStringExtra("doctor_hosp"));
		intent.putExtra("hspname", getIntent().getStringExtra("hspname"));
		intent.putExtra("doctor_deparment", getIntent().getStringExtra("docdept"));
		intent.putExtra("clinicLabel", list.get(i).getClinicLabel());
		intent.putExtra("visitDate", list.get(i).getClinicDate());
		intent.putExtra("visitTimeDesc", list.get(i).getTimeDesc());
		intent.putExtra("clinicType", list.get(i).getClinicTypeName());
		intent.putExtra("bigdeptname", getIntent().getStringExtra("bigdeptname"));
	}

}
