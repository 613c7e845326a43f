/*
 * Shows a pull-to-refresh list of hospitals that take appointments, lets the user filter it by
 * region, type, grade and insurance, sorts it locally by distance or clinic count, and opens a
 * hospital's page when a row is tapped. onCreate loads the type dictionary and, one after the
 * other, the grade and rank dictionaries; setdj merges the last two into DJlist, which backs the
 * grade grid. Every list load goes through initDatas, which reads the filter fields and the static
 * region fields. Mode "1" replaces datas through setJson, while mode "2" (load more) re-requests
 * page 1 with a larger page size and swaps the list in through setupJson. datas is shared by the
 * adapter, the sorting code and the row-click handler.
 */
package com.dallerio.appointment.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.appointment.adapter.AppointHosplListAdapter;
import com.dallerio.appointment.bean.AppointHospilListBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.ClassAdapter;
import com.dallerio.findepidemicdisease.adapter.TypeAdapter;
import com.dallerio.findepidemicdisease.bean.ClassBean;
import com.dallerio.findepidemicdisease.bean.DJBean;
import com.dallerio.findepidemicdisease.bean.TypeBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.webview.activity.WebViewUtilsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and item-click listener, so one onClick switch serves the toolbar,
 * sort headers and filter-panel buttons, and onItemClick serves list rows; the grids, radio group
 * and refresh gestures use their own anonymous listeners.
 */
public class ToHospActivity extends ActivitySupport implements
		OnClickListener, OnItemClickListener {
	/**
	 * Toolbar text view relabelled 关闭 in initViews; clicking it calls
	 * systemApplcation.backToMain() instead of only finishing this screen.
	 */
	private TextView close;
	private PullToRefreshListView hospitl_listview;
	/**
	 * Dim layer that is shown and hidden together with ll_scree whenever the filter panel opens or
	 * closes.
	 */
	private View pop_mengceng;
	// 选择地区
	public static String are = "全部";
	// 地区
	public static String code = "";
	// 医院类型
	private String hosp_type;
	public static String v = "1";
	//等级查询
	private String grade;
	//级别查询
	private String rank;
	// 筛选遮遮层
	private LinearLayout ll_scree;
	// 可预约医院
	private List<AppointHospilListBean> datas = new ArrayList<AppointHospilListBean>();
	
	/**
	 * Built by initAdapter around the current datas object. setupJson can replace datas with a new
	 * list, so each replacement is followed by adapter.setList to keep the adapter on the list
	 * this class is editing.
	 */
	private AppointHosplListAdapter adapter;
	private TextView title;
	private TextView screen_all;//全部
	private TextView doctor_num;// 排序
	private TextView hsp_distance;// 排序
	private ImageView mzlpaixushang, mzlpaixuxia, julipaixushang, julipaixuxia,
			appoint_search_goback;// 上下排序按钮
	private TextView screen;// 筛选
	private TextView search_txt;// 查询
	private GridView hsptype_gridview;
	private GridView hspclass_gridview;
	private Button screen_cancel;// 取消筛选
	private TextView zkandsq;// 展开和收起
	private Button screen_sure;// 确认筛选
	private EditText apontment_edit;// 查询医院
	private RadioGroup yibao_radioGroup;// 是否医保
	private Boolean changeedGroup = false;// 是否改变了radiogroup
	/**
	 * Cycles 门诊量 → 体检量由少到多 → 体检量由多到少 → 体检量由少到多; the initial text is only seen before the first
	 * click, after which clicks alternate between ascending and descending.
	 */
	private String mzlflag = "门诊量";// 排序标志
	/**
	 * Same cycle for distance: 距离 → 距离由近到远 → 距离由远到近 → 距离由近到远.
	 */
	private String juliflag = "距离";// 排序标志
	private TypeAdapter typeadapter;
	private ClassAdapter classadapter;
	private InputMethodManager imm;
	// 是否医保
	public static String hosp_insurance;
	/**
	 * Filled in onItemClick from the tapped row just before the detail screen starts; being public
	 * static, they can still be read from other classes after this activity is gone.
	 */
	public static String hospitalname;//医院名称
	public static String hospitalid;//医院id
	public static String hospitalclass;//医院等级
	public static String tenantId;//租户id
	// 经度
	private String longitude = "";
	// 纬度
	private String latitude = "";
	// 排序类型（预留）
	private String clinicSort = "";
	private String distanceOrder = "";
	// 类型
	private List<TypeBean> typelist = new ArrayList<TypeBean>();
	// 等级
	private List<ClassBean> classlist = new ArrayList<ClassBean>();
	// 等级
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	//医院等级级别对应关系
	private List<DJBean> DJlist = new ArrayList<DJBean>();
	// 当前请求条数
	private int currentIndex = 10;
	/**
	 * Holds the last page size that actually brought more rows. When a load-more returns nothing
	 * new, setupJson rolls currentIndex back to it. Example: currentIndex 10, a pull-up raises it
	 * to 20, and if that request still returns 10 rows, currentIndex falls back to 10.
	 */
	private int pagesizeflag = 10;

	/**
	 * Location is copied once from MainActivity's static fields, so a later change there does not
	 * reach this screen. Views must be found before setDrawable and setListner use them. The list
	 * itself is not requested here, because onResume always follows onCreate and loads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_hospital_list);
		longitude = MainActivity.longitude;
		latitude = MainActivity.latitude;
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		setDrawable();
		setListner();
		initType();
		initClassji();
	}

	/**
	 * Puts the shared region selection back to "all" so the next instance of the screen starts
	 * without an area filter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		are = "全部";
		code = "";
	}

	/**
	 * Because onStop runs whenever another activity covers this one, a region written into
	 * are/code while the screen is hidden outlives this reset and is sent with the request made in
	 * the next onResume.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		are = "全部";
		code = "";
	}

	/**
	 * 设置搜索栏的图片
	 * */
	private void setDrawable() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.diary_fangdajing);
		// setCompoundDrawables draws with the drawable's own bounds, so the 45×45 pixel box must
		// be set first; otherwise the icon keeps zero-sized bounds and does not show.
		drawable.setBounds(0, 0, 45, 45);
		apontment_edit.setCompoundDrawables(drawable, null, null, null); // 设置左图标
	}

	/**
	 * Runs on first start and on every return, for example back from the region picker or a
	 * hospital page, so the list always reloads from the first 10 rows with the current filters.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Emptying datas first makes initDatas' "adapter null or datas empty" check build a fresh
		// adapter.
		datas.clear();
		initDatas("1", 10, hosp_type,rank,grade,hosp_insurance,longitude, latitude,
				apontment_edit.getText().toString());
		// Re-enables pull-up loading, which setupJson switches off when no more rows arrive.
		hospitl_listview.setMode(Mode.BOTH);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("去医院");
		hsptype_gridview = (GridView) findViewById(R.id.hsptype_gridview);
		hspclass_gridview = (GridView) findViewById(R.id.hspclass_gridview);
		zkandsq = (TextView) findViewById(R.id.zkandsq);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		pop_mengceng = findViewById(R.id.pop_mengceng);
		apontment_edit = (EditText) findViewById(R.id.apontment_edit);
		apontment_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.showSoftInput(apontment_edit, InputMethodManager.SHOW_FORCED);
			}
		});
		julipaixuxia = (ImageView) findViewById(R.id.juli_paixu_xia);
		mzlpaixushang = (ImageView) findViewById(R.id.mzl_paixu_shang);
		mzlpaixuxia = (ImageView) findViewById(R.id.mzl_paixu_xia);
		julipaixushang = (ImageView) findViewById(R.id.juli_paixu_shang);
		screen_all = (TextView) findViewById(R.id.screen_all);
		doctor_num = (TextView) findViewById(R.id.doctor_num);
		hsp_distance = (TextView) findViewById(R.id.hsp_distance);
		screen = (TextView) findViewById(R.id.screen);
		hospitl_listview = (PullToRefreshListView) findViewById(R.id.hospitl_listview);
		ll_scree = (LinearLayout) findViewById(R.id.ll_scree);
		screen_cancel = (Button) findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		appoint_search_goback = (ImageView) findViewById(R.id.backImg);
		search_txt = (TextView) findViewById(R.id.search_txt);
	}

	/**
	 * 获取数据 ：医院类型
	 */
	public void initType() {
		// 发送请求的数据map
		Map<String, String> map = new HashMap<String, String>();
		// The type dictionary is requested with parentCode "A"; the same dict.do endpoint serves
		// all three dictionaries and only verbId differs.
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		// 请求的路径
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/dict.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			// Empty on purpose: unlike initDatas, dictionary loads open no progress dialog, yet
			// onPostExecute still calls stopProgressDialog.
			protected void onPreExecute() {
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response only raises a network toast; the type grid then stays without
				// an adapter, which is why the zkandsq handler checks typeadapter for null.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(ToHospActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
					return;
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						// flag "0" marks success, and any other flag shows the server's err text.
						// A JSONException is swallowed, leaving typelist as it was.
						if ("0".equals(jo.get("flag"))) {
							if (ja == null || ja.length() <= 0) {
							} else {
								for (int i = 0; i < ja.length(); i++) {
									TypeBean selfBean = JsonUtils.fromJson(ja
											.get(i).toString(), TypeBean.class);
									// Rows are appended without clearing, and initType is called
									// only from onCreate, so the list is filled once per activity.
									typelist.add(selfBean);
								}
								typeadapter = new TypeAdapter(ToHospActivity.this, typelist
										);
								hsptype_gridview.setAdapter(typeadapter);
							}
						} else {
							Toast.makeText(ToHospActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	
	
	/**
	 * 获取数据 ：等级 
	 */
	public void initClassji() {
		// 发送请求的数据map
		Map<String, String> map = new HashMap<String, String>();
		// The grade dictionary is fetched before the rank dictionary because setdj needs classlist
		// complete before it pairs its entries with denglist.
		map.put("verbId", "findCommConfigUnitgradeList");
		map.put("deviceType", "android");
		// 请求的路径
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/dict.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(ToHospActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
					return;
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja == null || ja.length() <= 0) {
							} else {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja
											.get(i).toString(), ClassBean.class);
									classlist.add(selfBean);
								}
								if(classlist.size() > 0){
									// Starting the rank request only after classlist is filled
									// gives the two dictionaries a fixed order, so setdj never
									// runs on a half-loaded classlist.
									initClassdeng();
								}else {
									Utils.show(ToHospActivity.this, "等级筛选数据为空！");
								}
							}
						} else {
							Toast.makeText(ToHospActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	
	
	/**
	 * 获取数据 ：医院等级
	 */
	public void initClassdeng() {
		// 发送请求的数据map
		Map<String, String> map = new HashMap<String, String>();
		// Rank dictionary; its entries become the ditemName/ditemCode half of each DJBean built in
		// setdj.
		map.put("verbId", "findCommConfigUnittypeList");
		map.put("deviceType", "android");
		// 请求的路径
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/dict.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
			}

			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据===="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(ToHospActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
					return;
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja == null || ja.length() <= 0) {
							} else {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja
											.get(i).toString(), ClassBean.class);
									denglist.add(selfBean);
								}
								// setdj runs only once both lists have data, and it appends to
								// DJlist without clearing it.
								if(denglist.size() > 0){
									setdj();
								}
							}
						} else {
							Toast.makeText(ToHospActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 设置等级级别对应字段顺序
	 */
	public void setdj(){
		// First pass adds one grade-only cell (empty rank) for each grade named 一级, 二级 or 三级, in
		// classlist order, so these cells come before the paired ones.
		for(int i=0;i<classlist.size();i++){
			if("一级".equals(classlist.get(i).itemName) || "二级".equals(classlist.get(i).itemName) || "三级".equals(classlist.get(i).itemName)){
				DJBean bean=new DJBean();
				bean.jitemName=classlist.get(i).itemName;
				bean.jitemCode=classlist.get(i).itemCode;
				bean.ditemName="";
				bean.ditemCode="";
				DJlist.add(bean);
			}
		}		
		// Second pass pairs each grade with each rank. A grade named 未评 adds a single cell with no
		// rank and stops its inner loop at once.
		for(int i=0;i<classlist.size();i++){
			for(int j=0;j<denglist.size();j++){
				DJBean bean=new DJBean();
				if(!"未评".equals(classlist.get(i).itemName)){
					// Grades whose code is neither "1" nor "2" pair with every rank except code
					// "5". Example: ranks coded 1–5 give grade "3" four cells, ranks 1–4.
					if(!("1".equals(classlist.get(i).itemCode) || "2".equals(classlist.get(i).itemCode))){
						if(!"5".equals(denglist.get(j).itemCode)){
							bean.jitemName=classlist.get(i).itemName;
							bean.jitemCode=classlist.get(i).itemCode;
							bean.ditemName=denglist.get(j).itemName;
							bean.ditemCode=denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					}else{
						// Grades coded "1" or "2" skip both rank "1" and rank "5". Example: with
						// ranks 1–5, grade "2" gets three cells, ranks 2–4.
						if(!("1".equals(denglist.get(j).itemCode) || "5".equals(denglist.get(j).itemCode))){
							bean.jitemName=classlist.get(i).itemName;
							bean.jitemCode=classlist.get(i).itemCode;
							bean.ditemName=denglist.get(j).itemName;
							bean.ditemCode=denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					}
				}else{
					bean.jitemName="未评";
					bean.jitemCode=classlist.get(i).itemCode;
					bean.ditemName="";
					bean.ditemCode="";
					DJlist.add(bean);
					break;
				}
			}	
		}
		// An empty DJlist leaves the grade grid without an adapter and shows a toast, so
		// hspclass_gridview clicks need a non-empty DJlist.
		if(DJlist.size() > 0){
			classadapter = new ClassAdapter(ToHospActivity.this, DJlist);
			hspclass_gridview.setAdapter(classadapter);
		}else {
			Utils.show(ToHospActivity.this, "医院等级获取失败！");
		}
	}

	/**
	 * 根据查询列表--获取数据
	 */
	public void initDatas(String isDropDown, int pageNumber, String hosType, String rank,
			String grade, String insurance,String longitude, String latitude, String name) {
		// 发送请求的数据map
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspHasApp");
		map.put("deviceType", "android");

		// hspName comes from the search box text and may be empty; the server is sent whatever the
		// box holds.
		map.put("hspName", name);
		// The area filter is sent empty when are is 全部; otherwise the region code is sent. The
		// label shows are unless it is empty, in which case the old label stays.
		if ("全部".equals(are)) {
			map.put("are", "");
			screen_all.setText("全部");
		} else {
			map.put("are", code);
			if (!"".equals(are)) {
				screen_all.setText(are);
			}
		}
		map.put("hosType", hosType);
		map.put("grade", grade);
		map.put("rank", rank);
		map.put("insurance", insurance);
		map.put("clinicSort", "");
		map.put("lat", latitude);
		map.put("lung", longitude);
		// pages is always "1" and perPage carries the size, so load-more fetches the list again
		// from the top with more rows. Example: the second pull-up sends perPage 30 and expects up
		// to 30 rows from row one.
		map.put("pages", "1");
		map.put("perPage", pageNumber + "");
		// 请求的路径
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/appointRegisterAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				// Only list loads open the progress dialog; onPostExecute closes it before
				// anything else.
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);

					// A missing data field toasts 数据为空 and empties datas, but processing
					// continues, and setJson or setupJson then parse the same text.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(ToHospActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						datas.clear();
					}
					if (StringUtil.isEmpty(result)) {
						Toast.makeText(ToHospActivity.this, "获取新消息失败", Toast.LENGTH_LONG).show();
					} else if (isDropDown.equals("1")) {
						// 请求数据成功，adapter的数据添加。
						setJson(result);
						// A new adapter is built when none exists or when the parse left datas
						// empty. Otherwise the existing adapter is pointed at datas and the page
						// size returns to 10, because mode "1" always asks for 10 rows.
						if (adapter == null || datas.size() == 0) {
							initAdapter();
							hospitl_listview.setMode(Mode.BOTH);
						} else {
							adapter.setList(datas);
							// 成功刷新
							currentIndex = 10;
						}
					} else if (isDropDown.equals("2")) {
						// Load-more result: setupJson decides whether the larger list replaces
						// datas.
						setupJson(result);
					}
					adapter.notifyDataSetChanged();
					// 刷新完成
					hospitl_listview.onRefreshComplete();
				} else {
					Log.i("TAG", "查询失败");
				}
			}

		}.execute();
	}

	private void setJson(String result) {
		// Clearing first makes mode "1" a full replace, so a filter change never mixes old and new
		// rows.
		datas.clear();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if (jo.get("flag").equals("0")) {
				if (ja == null || ja.length() <= 0) {
				} else {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(),
								AppointHospilListBean.class);
						// A missing or empty clinic count becomes "0" because descList parses it
						// with Integer.valueOf, which throws NumberFormatException on an empty
						// string.
						if (selfBean.getDateClinicNum() == null
								|| "".equals(selfBean.getDateClinicNum())) {
							selfBean.setDateClinicNum("0");
						}
						datas.add(selfBean);
					}
				}
			} else {
				Toast.makeText(ToHospActivity.this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}

	private void setupJson(String result) {
		// Parsed into a separate list so its size can be compared with what is already shown
		// before anything is replaced.
		List<AppointHospilListBean> jsonlist = new ArrayList<AppointHospilListBean>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if (jo.get("flag").equals("0")) {
				if (ja == null || ja.length() <= 0) {
				} else {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(),
								AppointHospilListBean.class);
						if (selfBean.getDateClinicNum() == null
								|| "".equals(selfBean.getDateClinicNum())) {
							selfBean.setDateClinicNum("0");
						}
						jsonlist.add(selfBean);
					}
					// Only a longer result counts as new data, since each load-more returns the
					// whole list from the top. Equal or shorter means nothing was added.
					if (jsonlist.size() > datas.size()) {
						datas = jsonlist;
						// Records the page size that worked, so a later failed load-more can fall
						// back to it.
						pagesizeflag = currentIndex;
						adapter.setList(datas);
						// Saving and restoring the inner ListView state around
						// notifyDataSetChanged keeps the scroll position where the user pulled,
						// instead of jumping to the top.
						Parcelable listState = hospitl_listview
								.getRefreshableView().onSaveInstanceState();
						adapter.notifyDataSetChanged();
						hospitl_listview.getRefreshableView()
								.onRestoreInstanceState(listState);
					} else {
						// 网络不佳，或者互联网上真的无数据
						// 失败刷新
						currentIndex = pagesizeflag;
						// After 500 ms the no-more-data toast shows, the refresh is completed and
						// the mode is narrowed to PULL_FROM_START, so pull-up stays off until
						// onResume or a pull-down restores BOTH.
						hospitl_listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ToHospActivity.this, "没有更多消息！", Toast.LENGTH_LONG)
										.show();
								hospitl_listview.onRefreshComplete();
								hospitl_listview.setMode(Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			} else {
				Toast.makeText(ToHospActivity.this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Name search with its own verbId: it sends no deviceType and no filters, and expects data to
	 * be an object holding an "hsp" array rather than a plain array.
	 */
	public void initSearch(String name) {
		// 发送请求的数据map
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchHspHasApp");
		map.put("hspName", name);
		// 请求的路径
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/appointRegisterAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);

					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(ToHospActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						datas.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONObject("data")
								.getJSONArray("hsp");
						if ("0".equals(jo.get("flag"))) {
							datas.clear();
							if (ja == null || ja.length() <= 0) {
							} else {
								for (int i = 0; i < ja.length(); i++) {
									AppointHospilListBean selfBean = JsonUtils
											.fromJson(ja.get(i).toString(),
													AppointHospilListBean.class);
									datas.add(selfBean);
								}
								// A new adapter is built only when rows arrived; with zero rows
								// the setList call below still needs an adapter from an earlier
								// load.
								initAdapter();
							}
							adapter.setList(datas);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(ToHospActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}

				} else {
					Log.i("TAG", "查询失败");
				}
			}

		}.execute();
	}

	/**
	 * Replaces any previous adapter, so per-adapter state is reset and the list shows the current
	 * datas object.
	 */
	public void initAdapter() {
		adapter = new AppointHosplListAdapter(ToHospActivity.this, datas);
		hospitl_listview.setAdapter(adapter);
	}

	@SuppressWarnings("deprecation")
	protected void setListner() {
		apontment_edit.setOnClickListener(this);
		hospitl_listview.setOnItemClickListener(this);
		screen.setOnClickListener(this);
		zkandsq.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		appoint_search_goback.setOnClickListener(this);
		screen_all.setOnClickListener(this);
		doctor_num.setOnClickListener(this);
		hsp_distance.setOnClickListener(this);
		title.setOnClickListener(this);
		appoint_search_goback.setOnClickListener(this);
		close.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		hospitl_listview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down restores BOTH because a failed load-more may have limited
						// the list to PULL_FROM_START.
						hospitl_listview.setMode(Mode.BOTH);
						// 刷新过程第一步
						hospitl_listview
								.setLastUpdatedLabel("上次刷新："
										+ new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss")
												.format(new Date()));
						initDatas("1",
								10,
								hosp_type,rank, grade, hosp_insurance,longitude, 
								latitude, apontment_edit
										.getText().toString());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新过程第二步
						hospitl_listview.setLastUpdatedLabel(null);
						// Each pull-up asks for 10 more rows than the last attempt; setupJson
						// undoes the increase if nothing new arrives.
						currentIndex = currentIndex + 10;
						initDatas("2",
								currentIndex,
								hosp_type,rank, grade, hosp_insurance,longitude,
								latitude, apontment_edit.getText().toString());
					}
				});
		// 是否医保
		yibao_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only records the insurance choice: 不限 sends empty, yes sends "0", no
						// sends "1". The list reloads only when 确认 or search is pressed.
						switch (checkedId) {
						case R.id.yibaobuxian:
							hosp_insurance = "";
							break;
						case R.id.yes:
							hosp_insurance = "0";
							break;
						case R.id.no:
							hosp_insurance = "1";
							break;
						default:
							break;
						}
					}
				});
		hsptype_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is treated as "no type filter", so item n maps to typelist.get(n-1).
				// Example: clicking position 3 sends the itemCode of typelist[2].
				if(position == 0){ 
					hosp_type = "";
				}else {
					hosp_type = typelist.get(position-1).itemCode;
				}
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}
		});
		hspclass_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears both filters. Any other position sets grade and rank together
				// from DJlist[position-1], so a grade-only cell sends an empty rank.
				if(position == 0){
					grade = "";
					rank = "";
				}else {
					grade = DJlist.get(position-1).jitemCode;
					rank = DJlist.get(position-1).ditemCode;
				}
				classadapter.setMap(position);
				classadapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 排序sortKind 1为距离,2为门诊量，sortOrder 0为正序,1为倒序
	 * */
	private List<AppointHospilListBean> descList(int sortKind, int sortOrder) {
		// Bubble sort in place on datas, returning the same list. sortKind 1 compares distance as
		// double and 2 compares clinic count as int; sortOrder 1 gives descending order.
		if (datas.size() > 0) {
			// 利用冒泡排序
			for (int i = 0; i < datas.size() - 1; i++) {
				for (int j = 0; j < datas.size() - i - 1; j++) {
					// 距离排序
					if (sortKind == 1) {
						if (sortOrder == 1) {
							// With sortOrder 1, a pair swaps when the left value is smaller.
							// Example: distances 1.0 and 2.5 swap to 2.5, 1.0; with sortOrder 0
							// the pair 2.5, 1.0 swaps to 1.0, 2.5.
							if (Double.valueOf(datas.get(j).getDistance()) < Double
									.valueOf(datas.get(j + 1).getDistance())) {
								setData(i, j);
							}
						} else {
							if (Double.valueOf(datas.get(j).getDistance()) > Double
									.valueOf(datas.get(j + 1).getDistance())) {
								setData(i, j);
							}
						}
						// 门诊量排序
					} else if (sortKind == 2) {
						// Null counts become "0" before parsing; empty strings were already turned
						// into "0" by setJson and setupJson.
						if (datas.get(j).getDateClinicNum() == null) {
							datas.get(j).setDateClinicNum("0");
						}
						if (datas.get(j + 1).getDateClinicNum() == null) {
							datas.get(j + 1).setDateClinicNum("0");
						}
						if (sortOrder == 1) {
							if (Integer
									.valueOf(datas.get(j).getDateClinicNum()) < Integer
									.valueOf(datas.get(j + 1).getDateClinicNum())) {
								setData(i, j);
							}
						} else {
							if (Integer
									.valueOf(datas.get(j).getDateClinicNum()) > Integer
									.valueOf(datas.get(j + 1).getDateClinicNum())) {
								setData(i, j);
							}
						}
					}
				}
			}
		}
		return datas;
	}

	/**
	 * 交换列表中的值
	 * */
	private void setData(int i, int j) {
		// Swaps neighbours by exchanging field values rather than list slots, so each bean object
		// stays at its index. The parameter i is not used, and any bean field not copied here
		// stays with the slot instead of moving with the row.
		String commConfigUnitgradeId = datas.get(j).getCommConfigUnitgradeId();
		String commConfigUnitgradeName = datas.get(j)
				.getCommConfigUnitgradeName();
		String commConfigUnittypeId = datas.get(j).getCommConfigUnittypeId();
		String commConfigUnittypeName = datas.get(j)
				.getCommConfigUnittypeName();
		String dateClinicNum = datas.get(j).getDateClinicNum();
		String distance = datas.get(j).getDistance();
		String itemCode = datas.get(j).getItemCode();
		String itemName = datas.get(j).getItemName();
		datas.get(j).setCommConfigUnitgradeId(
				datas.get(j + 1).getCommConfigUnitgradeId());
		datas.get(j).setCommConfigUnitgradeName(
				datas.get(j + 1).getCommConfigUnitgradeName());
		datas.get(j).setCommConfigUnittypeId(
				datas.get(j + 1).getCommConfigUnittypeId());
		datas.get(j).setCommConfigUnittypeName(
				datas.get(j + 1).getCommConfigUnittypeName());
		datas.get(j).setDateClinicNum(datas.get(j + 1).getDateClinicNum());
		datas.get(j).setDistance(datas.get(j + 1).getDistance());
		datas.get(j).setItemCode(datas.get(j + 1).getItemCode());
		datas.get(j).setItemName(datas.get(j + 1).getItemName());
		datas.get(j + 1).setCommConfigUnitgradeId(commConfigUnitgradeId);
		datas.get(j + 1).setCommConfigUnitgradeName(commConfigUnitgradeName);
		datas.get(j + 1).setCommConfigUnittypeId(commConfigUnittypeId);
		datas.get(j + 1).setCommConfigUnittypeName(commConfigUnittypeName);
		datas.get(j + 1).setDateClinicNum(dateClinicNum);
		datas.get(j + 1).setDistance(distance);
		datas.get(j + 1).setItemCode(itemCode);
		datas.get(j + 1).setItemName(itemName);
		String id = datas.get(j).getId();
		datas.get(j).setId(datas.get(j + 1).getId());
		datas.get(j + 1).setId(id);
		String tenantId = datas.get(j).getTenantId();
		datas.get(j).setTenantId(datas.get(j + 1).getTenantId());
		datas.get(j + 1).setTenantId(tenantId);
		String hspLatitude = datas.get(j).getHspLatitude();
		datas.get(j).setHspLatitude(datas.get(j + 1).getHspLatitude());
		datas.get(j + 1).setHspLatitude(hspLatitude);
		String hspLongitude = datas.get(j).getHspLongitude();
		datas.get(j).setHspLongitude(datas.get(j + 1).getHspLongitude());
		datas.get(j + 1).setHspLongitude(hspLongitude);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen:// 筛选
			// Opens the filter panel; the filter values chosen in it take effect only through
			// screen_sure.
			ll_scree.setVisibility(View.VISIBLE);
			pop_mengceng.setVisibility(View.VISIBLE);
			break;

		case R.id.backImg: // 返回
			finish();
			break;
		case R.id.function_textview:// 关闭
			systemApplcation.backToMain();
			break;
			
		case R.id.search_txt:// 查询
			// Search reuses the list load in mode "1", so the typed name is combined with every
			// active filter.
			initDatas("1",
					10,
					hosp_type,rank, grade, hosp_insurance,longitude, latitude, apontment_edit
							.getText().toString());
			break;
		case R.id.screen_all:// 地区
			Intent intent = new Intent(ToHospActivity.this,
					AppointRegionActivity.class);
			intent.putExtra("flag", "hsplist");
			startActivity(intent);
			break;
		case R.id.doctor_num:// 门诊量
			if ("门诊量".equals(mzlflag)) {
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {
					// Sorting only reorders rows already loaded and sends no request; if no list
					// has loaded yet, only the arrow icons change.
					adapter.setList(descList(2, 0));
				}
			} else if ("体检量由少到多".equals(mzlflag)) {
				mzlflag = "体检量由多到少";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				if (adapter != null) {
					adapter.setList(descList(2, 1));
				}
			} else if ("体检量由多到少".equals(mzlflag)) {
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {
					adapter.setList(descList(2, 0));
				}
			}
			break;
		case R.id.hsp_distance:// 距离
			if ("距离".equals(juliflag)) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {
					adapter.setList(descList(1, 0));
				}
			} else if ("距离由近到远".equals(juliflag)) {
				juliflag = "距离由远到近";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				if (adapter != null) {
					adapter.setList(descList(1, 1));
				}
			} else if ("距离由远到近".equals(juliflag)) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {
					adapter.setList(descList(1, 0));
				}
			}
			break;
		case R.id.screen_cancel:
			// Cancelling hides the panel without resetting the selections, so they still apply to
			// the next reload.
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.screen_sure:
			// Emptying datas first makes initDatas rebuild the adapter with the filtered result.
			datas.clear();
			initDatas("1",
					10,
					hosp_type,rank, grade, hosp_insurance,longitude, latitude, apontment_edit
							.getText().toString());
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.zkandsq:
			// Toggles the type grid between two states via typeadapter.setSize. Collapsing is
			// applied only when there are more than 6 types, but the label flips back to 展开 either
			// way.
			if(zkandsq.getText().toString().equals("展开")){
				if(typeadapter != null){
					typeadapter.setSize(false);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("收起");
			}else if(zkandsq.getText().toString().equals("收起")){
				if(typeadapter != null && typeadapter.getList().size() > 6){
					typeadapter.setSize(true);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("展开");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		  Intent intent_doctor = new Intent(this, WebViewUtilsActivity.class);
		  // The list's position is one more than the index in datas, so row position 1 reads
		  // datas.get(0).
		  hospitalclass = datas.get(position - 1).getCommConfigUnitgradeName();
		  hospitalname= datas.get(position - 1).getItemName();
		  tenantId = datas.get(position - 1).getTenantId();
		  hospitalid = datas.get(position - 1).getId();
		  intent_doctor.putExtra("hspId", hospitalid);
		  intent_doctor.putExtra("flag", "search");
		  intent_doctor.putExtra("tenantId", tenantId);
		  intent_doctor.putExtra("hospname", datas.get(position - 1).getItemName());
		  // The detail page opens in a WebView with a hospital home URL whose query carries the
		  // user's id, the user's mobile number and the hospital id.
		  intent_doctor.putExtra("url", "https://app.example/html/hospital/home/?userId=" + this.getUserInfo().getUserId() + "&phone=" + this.getUserInfo().getMobileTel() + "&hospitalId=" + hospitalid);
		  
		  startActivity(intent_doctor);
	}

	class MyRadioGroupOnCheckedChangedListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!changeedGroup) {
				changeedGroup = true;
				changeedGroup = false;
			}

			switch (checkedId) {
			case R.id.dengjibuxian:
				grade = "";
				rank = "";
				break;
			case R.id.sanjia:
				grade = "3";
				rank = "2";
				break;
			case R.id.sanyi:
				grade = "3";
				rank = "3";
				break;
			case R.id.sanbing:
				grade = "3";
				rank = "4";
				break;
			case R.id.erjia:
				grade = "2";
				rank = "2";
				break;
			case R.id.eryi:
				grade = "2";
				rank = "3";
				break;
			case R.id.erbing:
				grade = "2";
				rank = "4";
				break;
			case R.id.yiji:
				grade = "1";
				rank = "";
				break;
			default:
				break;
			}
		}
	}
}
