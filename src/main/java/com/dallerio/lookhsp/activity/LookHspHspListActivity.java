/*
 * Shows a pull-to-refresh list of hospitals fetched from the area server and lets the user filter,
 * search and sort it. onCreate wires the views and listeners, then loads the hospital-type
 * dictionary and the grade dictionary. The grade callback fetches the rank dictionary and then
 * merges both into DJlist for the grade grid. Every list load goes through initDatas, which sends
 * the current filter fields and either replaces datas (mode "1") or fetches a larger first page to
 * load more (mode "2"). Volume sorting is requested from the server, while distance sorting
 * reorders datas locally and is reapplied after each load. The static fields are and flag are
 * shared state: are picks the area filter, and flag set to 2 makes the next onResume reload the
 * first page.
 */
package com.dallerio.lookhsp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.appointment.bean.AppointHospilListBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.ClassAdapter;
import com.dallerio.findepidemicdisease.adapter.TypeAdapter;
import com.dallerio.findepidemicdisease.bean.ClassBean;
import com.dallerio.findepidemicdisease.bean.DJBean;
import com.dallerio.findepidemicdisease.bean.TypeBean;
import com.dallerio.lookhsp.adapter.LookHspHspListAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookHspHspListActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backimg;
	private TextView title;
	private TextView closetxt;
	private TextView zkandsq;
	private PullToRefreshListView hospitl_listview;
	/**
	 * Rows shown by the list adapter; setJson refills this same list in place, while setupJson
	 * swaps in a new list and hands it to the adapter through update.
	 */
	private List<AppointHospilListBean> datas = new ArrayList<AppointHospilListBean>();
	private LookHspHspListAdapter adapter;
	private Boolean changeedGroup = false;
	private TextView screen;
	private TextView screen_all;
	private Button screen_cancel;
	private Button screen_sure;
	private TextView doctor_num;
	/**
	 * Volume order picked by the last tap on doctor_num ("asc" or "desc"); it is copied into
	 * clinicSort once the tap has been handled.
	 */
	private String clinicsort = "";
	private TextView hsp_distance;
	private ImageView mzlpaixushang;
	private ImageView mzlpaixuxia;
	private ImageView julipaixushang;
	private ImageView julipaixuxia;
	/**
	 * Label state of the volume sort toggle: it starts at 门诊量, and each tap on doctor_num moves it
	 * to the ascending or descending label, alternating after the first tap.
	 */
	private String mzlflag = "门诊量";
	/**
	 * Label state of the distance sort toggle, cycled the same way by taps on hsp_distance.
	 */
	private String juliflag = "距离";
	/**
	 * Last perPage value that actually returned more rows than were shown; a pull-up that brings
	 * nothing new resets currentIndex back to it.
	 */
	private int pagesizeflag = 10;
	/**
	 * perPage value for load-more requests: each pull-up adds 10 and asks for page 1 again with
	 * that size, e.g. 10, then 20, then 30. A full reload that keeps the adapter resets it to 10.
	 */
	private int currentIndex = 10;
	private String hosp_type;
	/**
	 * Volume order sent with every list request; empty until the user taps the volume sort.
	 */
	private String clinicSort = "";
	private RadioGroup yibao_radioGroup;
	/**
	 * Longitude copied from MainActivity in onCreate and sent as the lung parameter.
	 */
	private String j = "";
	/**
	 * Latitude copied from MainActivity in onCreate and sent as the lat parameter.
	 */
	private String w = "";
	public static String regioncode;
	/**
	 * Area filter read by initDatas: 全部 sends an empty area, and any other value is sent as is.
	 * initViews resets it to 全部 each time the activity is created.
	 */
	public static String are = "";
	/**
	 * rank and grade hold the ditemCode and jitemCode of the grade grid entry picked last; both
	 * are empty for no filter and still null before any pick.
	 */
	private String rank;
	private String grade;
	private LinearLayout ll_scree;
	/**
	 * Insurance filter from yibao_radioGroup: empty for any, "0" for the yes button, "1" for the
	 * no button; null until a button is checked.
	 */
	private String hosp_insurance;
	/**
	 * Distance order applied locally: "asc", "desc", or empty to keep the server order. initDatas
	 * re-sorts every loaded list by it.
	 */
	private String distanceOrder = "";
	private GridView hsptype_gridview;
	private GridView hspclass_gridview;
	/**
	 * Hospital types from the dictionary; grid position p above 0 maps to typelist entry p - 1.
	 */
	private List<TypeBean> typelist = new ArrayList<TypeBean>();
	private List<ClassBean> classlist = new ArrayList<ClassBean>();
	/**
	 * Rank dictionary entries, combined with classlist by setdj.
	 */
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	/**
	 * Grade-and-rank choices shown in hspclass_gridview; grid position p above 0 maps to DJlist
	 * entry p - 1.
	 */
	private List<DJBean> DJlist = new ArrayList<DJBean>();
	private TypeAdapter typeadapter;
	private ClassAdapter classadapter;
	private TextView search_txt;
	private EditText edittext;
	/**
	 * Shared reload switch: when it is 2 at onResume the first page is fetched again, and onResume
	 * always puts it back to 1.
	 */
	public static int flag = 1;
	/**
	 * Dimming overlay, shown and hidden together with the filter panel ll_scree.
	 */
	private View pop_mengceng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookhsp_hsplist_activity);
		j = MainActivity.longitude;
		w = MainActivity.latitude;
		// initViews must run before setDrawable and setListner, which use the views it looks up.
		initViews();
		setDrawable();
		setListner();//监听
		// The dictionary requests run independently of the list request; the grade request chains
		// the rank request itself.
		initType();
		initClassji();
		// First load: 10 rows and no name; hosp_type, rank, grade and hosp_insurance are still
		// null at this point.
		initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance,
				clinicSort, j + "", w + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first 10 rows with the current filters only when flag is 2; the reset below
		// makes each such request one-shot.
		if(flag==2){
			initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance,
					clinicSort, j + "", w + "");
		}
		flag=1;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Each new instance starts with the whole area, so any choice left in the static field by
		// an earlier instance is dropped.
		are = "全部";
		title = (TextView) findViewById(R.id.title);
		title.setText("找医院");//设置标题
		closetxt = (TextView) findViewById(R.id.function_textview);
		closetxt.setText("关闭");
		hsptype_gridview = (GridView) findViewById(R.id.hsptype_gridview);
		hspclass_gridview = (GridView) findViewById(R.id.hspclass_gridview);
		zkandsq = (TextView) findViewById(R.id.zkandsq);
		backimg = (ImageView) findViewById(R.id.backImg);
		julipaixuxia = (ImageView) findViewById(R.id.juli_paixu_xia);
		mzlpaixushang = (ImageView) findViewById(R.id.mzl_paixu_shang);
		mzlpaixuxia = (ImageView) findViewById(R.id.mzl_paixu_xia);
		julipaixushang = (ImageView) findViewById(R.id.juli_paixu_shang);
		hospitl_listview = (PullToRefreshListView) findViewById(R.id.hospitl_listview);
		screen = (TextView) findViewById(R.id.screen);
		screen_all = (TextView) findViewById(R.id.screen_all);
		doctor_num = (TextView) findViewById(R.id.doctor_num);
		hsp_distance = (TextView) findViewById(R.id.hsp_distance);
		ll_scree = (LinearLayout) findViewById(R.id.ll_scree);
		screen_cancel = (Button) findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		edittext = (EditText) findViewById(R.id.diary_edit);
		search_txt = (TextView) findViewById(R.id.search_txt);
		pop_mengceng=findViewById(R.id.pop_mengceng);
	}

	/**
	 * 按距离冒泡排序：sj 为 1 时由远到近，否则由近到远
	 */
	private List<AppointHospilListBean> descList(int sj) {
		// Bubble-sorts datas in place by the numeric distance string and returns the same list.
		// With sj 0 a larger value moves later (near to far); with sj 1 a smaller value moves
		// later (far to near); any other sj leaves the order as it is. Example, sj 0 and distances
		// 3, 1, 2: the first pass swaps 3 and 1, then 3 and 2, giving 1, 2, 3, and the second pass
		// swaps nothing. Each distance is parsed with Double.valueOf, so a null or non-numeric
		// distance throws.
		if (datas.size() > 0) {
				for (int i = 0; i < datas.size() - 1; i++) {
					for (int j = 0; j < datas.size() - i - 1; j++) {
						// Rows are swapped by exchanging field values through setData, not by
						// moving the bean objects within the list.
						if (sj==1&&((Double.valueOf(datas.get(j).getDistance())<(Double.valueOf(datas.get(j + 1).getDistance()))))) {
									setData(i,j);
						}else if(sj==0&&((Double.valueOf(datas.get(j).getDistance())) > (Double.valueOf(datas.get(j + 1).getDistance())))){
							setData(i,j);
						}
					}
				}
		}
		return datas;
	}

	/**
	 * 交换第 j 项与第 j + 1 项的内容
	 */
	private void setData(int i,int j) {
		// Swaps the row at j with the row at j + 1. It saves j's twelve fields, copies j + 1's
		// fields into j, then writes the saved values into j + 1. Any other field of the bean
		// stays with its position, so a new field that should travel with the row must be added to
		// all three groups.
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
		String hspLatitude = datas.get(j).getHspLatitude();
		String hspLongitude = datas.get(j).getHspLongitude();
		String tenantId = datas.get(j).getTenantId();
		String id = datas.get(j).getId();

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
		datas.get(j).setHspLatitude(datas.get(j + 1).getHspLatitude());
		datas.get(j).setHspLongitude(datas.get(j + 1).getHspLongitude());
		datas.get(j).setTenantId(datas.get(j + 1).getTenantId());
		datas.get(j).setId(datas.get(j + 1).getId());

		datas.get(j + 1).setCommConfigUnitgradeId(commConfigUnitgradeId);
		datas.get(j + 1).setCommConfigUnitgradeName(commConfigUnitgradeName);
		datas.get(j + 1).setCommConfigUnittypeId(commConfigUnittypeId);
		datas.get(j + 1).setCommConfigUnittypeName(commConfigUnittypeName);
		datas.get(j + 1).setDateClinicNum(dateClinicNum);
		datas.get(j + 1).setDistance(distance);
		datas.get(j + 1).setItemCode(itemCode);
		datas.get(j + 1).setItemName(itemName);
		datas.get(j + 1).setHspLatitude(hspLatitude);
		datas.get(j + 1).setHspLongitude(hspLongitude);
		datas.get(j + 1).setTenantId(tenantId);
		datas.get(j + 1).setId(id);
	}

	private void setDrawable(){
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to 29 by 29
		// pixels first; without setBounds the search icon would have empty bounds and not appear.
		Drawable left_drawable=getResources().getDrawable(R.drawable.diary_fangdajing);
		left_drawable.setBounds(0,0, 29, 29);
		edittext.setCompoundDrawables(left_drawable,null,null,null);
	}

	/**
	 * 医院类型web端接口
	 */
	public void initType() {

		/** 参数 */
		Map<String, String> map = new HashMap<String, String>();
		// Asks dict.do for hospital types under parent code A.
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");

		/** 地址 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		/** 获取type信息 */
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院类型数据====" + result);

				// No dialog is started in this task's onPreExecute; the stop call runs anyway.
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(LookHspHspListActivity.this, "网络在开小差，检查后再试吧！",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// data is read before flag is checked, so a reply without a data array
						// throws JSONException. The exception is swallowed and the grid stays
						// empty.
						JSONArray ja = jo.getJSONArray("data");
						// jo.get returns an Object, so only the string "0" counts as success; a
						// numeric 0 falls through to the err toast.
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								TypeBean selfBean;
								for (int i = 0; i < ja.length(); i++) {
									selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), TypeBean.class);
									// typelist is only appended to, never cleared here; the grid
									// reads it through the adapter.
									typelist.add(selfBean);
								}
								// The adapter exists only after a non-empty reply, which is why
								// onClick checks typeadapter for null.
								typeadapter = new TypeAdapter(
										LookHspHspListActivity.this,typelist);
								hsptype_gridview.setAdapter(typeadapter);
							}
						} else {
							Toast.makeText(LookHspHspListActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();

						}
					} catch (JSONException e) {

					}
				}
			}
		}.execute();
	}

	/**
	 * 医院等级web端接口
	 */
	public void initClassji() {

		/** 参数 */
		Map<String, String> map = new HashMap<String, String>();
		// Asks dict.do for the hospital grade list.
		map.put("verbId", "findCommConfigUnitgradeList");
		map.put("deviceType", "android");

		/** 地址 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		/** 获取等级信息 */
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据====" + result);

				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(LookHspHspListActivity.this, "网络在开小差，检查后再试吧！",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								ClassBean selfBean;
								for (int i = 0; i < ja.length(); i++) {
									selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), ClassBean.class);
									classlist.add(selfBean);
								}
								// The rank list is fetched only after the grades arrive, so setdj
								// always runs with classlist already filled.
								if (classlist.size() > 0) {
									initClassdeng();
								}
							}
						} else {
							Toast.makeText(LookHspHspListActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	/**
	 * 获取医院等次web端接口
	 */
	public void initClassdeng() {
		/** 参数 */
		Map<String, String> map = new HashMap<String, String>();
		// Asks dict.do for the rank list that setdj pairs with each grade.
		map.put("verbId", "findCommConfigUnittypeList");
		map.put("deviceType", "android");

		/** 地址 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/dict.do";
		/** 获取等次信息 */
		new HttpsGetDataTask(httpUrl,map,this) {

			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据====" + result);
				stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					Toast.makeText(LookHspHspListActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if("0".equals(jo.get("flag"))){
							if(ja!=null&&ja.length()>0){
								ClassBean selfBean;
								for (int i = 0; i < ja.length(); i++) {
									selfBean = JsonUtils.fromJson(ja.get(i).toString(), ClassBean.class);
									denglist.add(selfBean);
								}
								// setdj is reached only with a non-empty denglist, which its inner
								// loop needs in order to emit the 未评 entry.
								if (denglist.size() > 0) {
									setdj();
								} else {
									Utils.show(
											LookHspHspListActivity.this,
											"获取医院等级失败！");
								}
						}
						}else{
							Toast.makeText(LookHspHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	/**
	 * 等级显示处理
	 */
	public void setdj() {
		// Builds DJlist in two passes. First, each grade named 一级, 二级 or 三级 gets an entry with an
		// empty rank. Then each grade is paired with the ranks: 未评 yields a single entry; grade
		// codes 1 and 2 take every rank except codes 1 and 5; any other grade takes every rank
		// except code 5. Example: grade codes 1, 2, 3 named 一级, 二级, 三级 with rank codes 1 to 5 give
		// 3 + 3 + 3 + 4 = 13 entries.
		for (int i = 0; i < classlist.size(); i++) {
			if ("一级".equals(classlist.get(i).itemName)
					|| "二级".equals(classlist.get(i).itemName)
					|| "三级".equals(classlist.get(i).itemName)) {
				DJBean bean = new DJBean();
				bean.jitemName = classlist.get(i).itemName;
				bean.jitemCode = classlist.get(i).itemCode;
				bean.ditemName = "";
				bean.ditemCode = "";
				DJlist.add(bean);
			}

		}

		for (int i = 0; i < classlist.size(); i++) {
			for (int j = 0; j < denglist.size(); j++) {
				DJBean bean = new DJBean();
				// The break ends the rank loop for this grade, so 未评 appears once however many
				// ranks exist.
				if ("未评".equals(classlist.get(i).itemName)) {
					bean.jitemName = "未评";
					bean.jitemCode = classlist.get(i).itemCode;
					bean.ditemName = "";
					bean.ditemCode = "";
					DJlist.add(bean);
					break;
				} else {
					if (("1".equals(classlist.get(i).itemCode) || "2"
							.equals(classlist.get(i).itemCode))) {
						if (!"1".equals(denglist.get(j).itemCode) && !"5".equals(denglist.get(j).itemCode)) {
							bean.jitemName = classlist.get(i).itemName;
							bean.jitemCode = classlist.get(i).itemCode;
							bean.ditemName = denglist.get(j).itemName;
							bean.ditemCode = denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					} else {
						if (!"5".equals(denglist.get(j).itemCode)) {
							bean.jitemName = classlist.get(i).itemName;
							bean.jitemCode = classlist.get(i).itemCode;
							bean.ditemName = denglist.get(j).itemName;
							bean.ditemCode = denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					}

				}
			}
		}
		Log.e("TAG", "djlist大小==" + DJlist.size());
		// DJlist is never cleared here, so the adapter is built from everything gathered so far.
		if(DJlist.size()>0){
			classadapter = new ClassAdapter(this,DJlist);
			hspclass_gridview.setAdapter(classadapter);
		}else{
			Utils.show(
					LookHspHspListActivity.this,
					"医院等级获取失败！");
		}

	}

	/**
	 * 获取医院列表
	 */
	public void initDatas(final String isupdown, final String pagesize,
			String hospname, String hosType, String rank, String grade,
			String insurance, String clinicSort, String j, String w) {
		/** 参数 */
		Map<String, String> map = new HashMap<String, String>();
		// Sends one getHspList request with the filters passed in. isupdown "1" replaces the list
		// and "2" loads more. pagesize becomes perPage while pages stays 1, so loading more asks
		// for a bigger first page rather than the next page.
		map.put("verbId", "getHspList");
		map.put("deviceType", "android");
		// 全部 is shown on screen_all but sent as an empty area; an empty are is sent as is and
		// leaves the label untouched.
		if (are.equals("全部")) {
			map.put("are", "");
			screen_all.setText("全部");
		} else {
			map.put("are", are);
			if (!are.equals("")) {
				screen_all.setText(are);
			}
		}
		map.put("hosType", hosType);
		map.put("grade", grade);
		map.put("rank", rank);
		map.put("insurance", insurance);
		map.put("clinicSort", clinicSort);
		map.put("hspName", hospname);
		// The coordinates are sent as given: w as lat and j as lung.
		map.put("lat", w);
		map.put("lung", j);
		map.put("pages", "1");
		map.put("perPage", "" + pagesize);

		/** 地址 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/searchHspAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		/** 获取医院列表 */
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// Among the requests here, only the list request shows the progress dialog.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "找医院--医院json数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(LookHspHspListActivity.this, "获取新消息失败",
							Toast.LENGTH_LONG).show();
				} else {
					// Mode "1" refills datas. An existing adapter gets the new rows and
					// currentIndex restarts at 10. With no adapter yet, or an empty result, a new
					// adapter is attached and Mode.BOTH enables pull-up again.
					if (isupdown.equals("1")) {
						setJson(result);
						if (adapter != null && datas.size() != 0) {
							adapter.update(datas);
							currentIndex = 10;
						} else {
							setAdapter();
							hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);
						}
					} else if (isupdown.equals("2")) {
							// Mode "2" lets setupJson decide whether the larger page brought new
							// rows.
							setupJson(result);
					}
					// The server order ignores distance, so a distance order chosen earlier is
					// reapplied to every load.
					if ("asc".equals(distanceOrder)) {
						adapter.update(descList(0));
					} else if ("desc".equals(distanceOrder)) {
						adapter.update(descList(1));
					}
					adapter.notifyDataSetChanged();
				}
				// Runs for every reply, including an empty one, so the pull indicator always
				// stops.
				hospitl_listview.onRefreshComplete();
			}
		}.execute();
	}

	/**
	 * 设置适配器
	 */
	public void setAdapter() {
		// Binds a new adapter to datas; setJson's in-place refill relies on this shared list.
		adapter = new LookHspHspListAdapter(this, datas);
		hospitl_listview.setAdapter(adapter);
	}

	private void setJson(String result) {
		// Cleared before parsing, so a reply with a non-zero flag or bad JSON leaves the list
		// empty rather than stale.
		datas.clear();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");

			if (jo.get("flag").equals("0")) {
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(), AppointHospilListBean.class);
						datas.add(selfBean);
					}
				}
			} else {
				Toast.makeText(LookHspHspListActivity.this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
		}
	}

	private void setupJson(String result) {
		// Parses a load-more reply into a separate list and adopts it only if it has more rows
		// than are shown.
		List<AppointHospilListBean> jsonlist = new ArrayList<AppointHospilListBean>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");

			if (jo.get("flag").equals("0")) {
				// An empty data array changes nothing, including currentIndex.
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(), AppointHospilListBean.class);
						jsonlist.add(selfBean);
					}
					// Example: 10 rows are shown, a pull-up asks for 20 and gets 20, so datas
					// becomes the new list and pagesizeflag becomes 20. If the next pull-up asks
					// for 30 and still gets 20, currentIndex goes back to 20 and pull-up is turned
					// off.
					if (jsonlist.size() > datas.size()) {
						// datas now points at a new list, so the adapter must be handed it through
						// update.
						datas = jsonlist;
						pagesizeflag = currentIndex;
						adapter.update(datas);
						// The list state is saved before notifyDataSetChanged and restored after
						// it, keeping the scroll position where the user pulled up.
						Parcelable listState = hospitl_listview
								.getRefreshableView().onSaveInstanceState();
						adapter.notifyDataSetChanged();
						// recovery scroll position
						hospitl_listview.getRefreshableView()
								.onRestoreInstanceState(listState);
					} else {
						currentIndex = pagesizeflag;
						// After half a second a toast reports no more rows and the mode drops to
						// PULL_FROM_START; a later pull-down sets Mode.BOTH again.
						hospitl_listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(LookHspHspListActivity.this,
										"没有更多消息！", Toast.LENGTH_LONG).show();
								hospitl_listview.onRefreshComplete();
								hospitl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			} else {
				Toast.makeText(LookHspHspListActivity.this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {
		}
	}

	private void getjw() {
		// 初始化location管理器
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Location location = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// 定义监听器
			LocationListener locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (location != null) {
						Log.e("Map",
								"Location changed : Lat: "
										+ location.getLatitude() + " Lng: "
										+ location.getLongitude());
					}
				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {

				}
			};
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0.0f,
					locationListener);
			location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (location != null) {
				j = location.getLatitude() + "";
				w = location.getLongitude() + "";
				Log.e("TAG", "jingdu==" + j + ";;weidu==" + w);
				initDatas("1", "" + currentIndex, hosp_type, rank, grade,
						hosp_insurance, clinicSort, distanceOrder, j + "", w
								+ "");
			} else {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					j = location.getLatitude() + "";
					w = location.getLongitude() + "";
					Log.e("TAG", "----jingdu==" + j + ";;weidu==" + w);
					initDatas("1", "" + currentIndex, hosp_type, rank, grade,
							hosp_insurance, clinicSort, distanceOrder, j + "",
							w + "");
				} else {
					location = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if (location != null) {
						j = location.getLatitude() + "";
						w = location.getLongitude() + "";
						Log.e("TAG", "----jingdu==" + j + ";;weidu==" + w);
						initDatas("1", "" + currentIndex, hosp_type, rank,
								grade, hosp_insurance, clinicSort, distanceOrder, j
										+ "", w + "");
					} else {
						Toast.makeText(LookHspHspListActivity.this,
								"GPS暂时无法获取到地里位置！", Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location != null) {
				j = location.getLatitude() + "";
				w = location.getLongitude() + "";
				Log.e("TAG", "----jingdu==" + j + ";;weidu==" + w);
				initDatas("1", "" + currentIndex, hosp_type, rank, grade,
						hosp_insurance, clinicSort, distanceOrder, j + "", w
								+ "");
			} else {
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					j = location.getLatitude() + "";
					w = location.getLongitude() + "";
					Log.e("TAG", "----jingdu==" + j + ";;weidu==" + w);
					initDatas("1", "" + currentIndex, hosp_type, rank, grade,
							hosp_insurance, clinicSort, distanceOrder, j + "",
							w + "");
				} else {
					Toast.makeText(LookHspHspListActivity.this,
							"GPS暂时无法获取到地里位置！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 监听
	 */
	protected void setListner() {
		hospitl_listview.setOnItemClickListener(this);
		screen.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		screen_all.setOnClickListener(this);
		backimg.setOnClickListener(this);
		doctor_num.setOnClickListener(this);
		hsp_distance.setOnClickListener(this);
		closetxt.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		zkandsq.setOnClickListener(this);
		// Pull-down reloads the first 10 rows; pull-up grows perPage by 10 and asks for the larger
		// page.
		hospitl_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Restores pull-up after setupJson switched to PULL_FROM_START when no
						// more rows came.
						hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);

						// 更新显示上一次刷新的时间
						hospitl_listview.setLastUpdatedLabel("上次刷新："
								+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
										.format(new Date()));

						// The name argument is empty here, so a pull-down drops any search text.
						initDatas("1", "10", "", hosp_type, rank, grade,
								hosp_insurance, clinicSort, j + "", w + "");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						hospitl_listview.setLastUpdatedLabel(null);
						// currentIndex grows before the request is sent; setupJson puts it back if
						// nothing new arrives.
						currentIndex = currentIndex + 10;
						initDatas("2", "" + currentIndex, "", hosp_type, rank,
								grade, hosp_insurance, clinicSort, j + "", w
										+ "");
					}

				});

		yibao_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only stores the insurance code; the list reloads when screen_sure is
						// tapped.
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
		hsptype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is treated as no type filter; later positions map to typelist shifted
				// by one. The choice is only stored until screen_sure reloads.
				if (position == 0) {
					hosp_type = "";
				} else {
					hosp_type = typelist.get(position - 1).itemCode;
				}
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}
		});

		hspclass_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 clears both grade and rank; any other position picks the jitemCode
				// and ditemCode of DJlist entry position - 1.
				if (position == 0) {
					grade = "";
					rank = "";
				} else {
					grade = DJlist.get(position - 1).jitemCode;
					rank = DJlist.get(position - 1).ditemCode;
				}
				classadapter.setMap(position);
				classadapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zkandsq:
			// Switches the type grid label between 展开 and 收起. 展开 calls setSize(false) on the
			// adapter, and 收起 calls setSize(true) only when there are more than 6 types. The list
			// is reloaded in both cases.
			if (typeadapter != null && zkandsq.getText().toString().equals("展开")) {
				typeadapter.setSize(false);
				typeadapter.notifyDataSetChanged();
				zkandsq.setText("收起");
			} else if (zkandsq.getText().toString().equals("收起")) {
				if (typeadapter != null && typeadapter.getList().size() > 6) {
					typeadapter.setSize(true);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("展开");
			}
			// Reloads up to 100 rows with the typed name and the current filters.
			initDatas("1", "100", edittext.getText().toString(), hosp_type, rank, grade,
					hosp_insurance, clinicSort, j + "", w + "");
			break;
		case R.id.search_txt://搜索
			// Search fetches up to 100 matches for the typed name with all current filters.
			initDatas("1", "100", edittext.getText().toString(), hosp_type, rank, grade,
					hosp_insurance, clinicSort, j + "", w + "");
			break;
		case R.id.function_textview://关闭
			systemApplcation.backToMain();
			break;
		case R.id.screen:
			// Opens the filter panel and its overlay; nothing is sent until screen_sure is tapped.
			ll_scree.setVisibility(View.VISIBLE);
			pop_mengceng.setVisibility(View.VISIBLE);
			break;
		case R.id.screen_all:
			// Opens the region screen with the current area passed as regionflag.
			Intent intent = new Intent(LookHspHspListActivity.this, LookHspRegionActivity.class);
			intent.putExtra("classname", "lookhsp");
			intent.putExtra("regionflag",are);
			startActivity(intent);
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.doctor_num:
			// Cycles the volume sort: the first tap picks asc, then desc, then asc again, each
			// time reloading 10 rows. The new order is passed as clinicsort because clinicSort is
			// updated only after the branch.
			if (mzlflag.equals("门诊量")) {
				mzlflag = "体检量由少到多";
				mzlpaixushang
						.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicsort = "asc";
				initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance,
						clinicsort, j + "", w + "");
			} else if (mzlflag.equals("体检量由少到多")) {
				mzlflag = "体检量由多到少";
				mzlpaixushang
						.setBackgroundResource(R.drawable.paixu_shang_hui);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				clinicsort = "desc";
				initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance, clinicsort,
						j + "", w + "");
			} else if (mzlflag.equals("体检量由多到少")) {
				mzlflag = "体检量由少到多";
				mzlpaixushang
						.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicsort = "asc";
				initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance,
						clinicsort, j + "", w + "");
			}
			// Storing the order in clinicSort keeps it for later pulls, filter changes and
			// searches.
			clinicSort = clinicsort;
			break;

		case R.id.hsp_distance:
			// Distance sorting cycles near to far, far to near, then near to far again, and only
			// reorders rows already loaded; no request is sent. distanceOrder is kept so initDatas
			// reapplies it after the next load.
			if (juliflag.equals("距离")) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				if (adapter != null) {
					adapter.update(descList(0));
					adapter.notifyDataSetChanged();
				}
			} else if (juliflag.equals("距离由近到远")) {
				juliflag = "距离由远到近";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				distanceOrder = "desc";
				if (adapter != null) {
					adapter.update(descList(1));
					adapter.notifyDataSetChanged();
				}
			} else if (juliflag.equals("距离由远到近")) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				if (adapter != null) {
					adapter.update(descList(0));
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.screen_cancel:
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.screen_sure:
			// Old rows are cleared and the adapter notified, so they vanish before the filtered
			// reply arrives.
			datas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Reloads the first 10 rows with the filters picked in the panel.
			initDatas("1", "10", "", hosp_type, rank, grade, hosp_insurance,
					clinicSort, j + "", w + "");
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, LookHspDeptListActivity.class);
		intent.putExtra("flag", "search");
		// Positions are treated as one past the datas index, so row p opens datas entry p - 1. The
		// department screen gets its tenantId, its item code as hspId, and its name.
		intent.putExtra("tenantId", datas.get(position - 1).getTenantId());
		intent.putExtra("hspId", datas.get(position - 1).getItemCode());
		intent.putExtra("hospname", datas.get(position - 1).getItemName());
		startActivity(intent);
	}

	/**
	 * RadioGoup 选中状态改变监听器
	 * 
	 */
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
