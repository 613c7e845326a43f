/*
 * Shows hospitals for the disease named in the "diseaseName" intent extra, loaded from
 * healthInformation.do, with a filter panel, two sort toggles and pull-to-refresh paging. Filter
 * options come from dict.do in a chain: hospital types load on their own, while the grade list,
 * once non-empty, triggers the second list, and setdj then crosses the two into DJlist for the
 * grade grid. Grid, radio and sort handlers only write the shared filter fields, and every
 * initDatas call reads them all. Load-more asks again for page 1 with a larger perPage and keeps
 * the result only if it holds more rows.
 */
package com.dallerio.findepidemicdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.ClassAdapter;
import com.dallerio.findepidemicdisease.adapter.EpidemicDiseaseHspListAdapter;
import com.dallerio.findepidemicdisease.adapter.TypeAdapter;
import com.dallerio.findepidemicdisease.bean.ClassBean;
import com.dallerio.findepidemicdisease.bean.DJBean;
import com.dallerio.findepidemicdisease.bean.EpidemicDiseaseHspListBean;
import com.dallerio.findepidemicdisease.bean.TypeBean;
import com.dallerio.lookhsp.activity.LookHspRegionActivity;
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

public class EpidemicDiseaseHspListActivity extends ActivitySupport implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private TextView title,closetxt;
	private GridView hsptype_gridview,hspclass_gridview;
	private RadioGroup yibao_radioGroup;
	private EpidemicDiseaseHspListAdapter adapter;
	private PullToRefreshListView hospitl_listview;	
	private TypeAdapter typeadapter;
	private TextView screen,screen_all,zkandsq;
	private ImageView backimg,mzlpaixuxia,mzlpaixushang,julipaixuxia,julipaixushang;
	private TextView doctor_num,hsp_distance;
	private LinearLayout ll_scree;
	private Button screen_cancel,screen_sure,diseasenew_btn,healthguidance_btn;
	/**
	 * Backing list for the hospital adapter. setJson clears and refills it in place, while
	 * setupJson swaps in a new list and passes it to adapter.update.
	 */
	private List<EpidemicDiseaseHspListBean> datas = new ArrayList<EpidemicDiseaseHspListBean>();
	/**
	 * Static region selection shared with other screens. initViews resets are to "全部", and while
	 * are holds that value initDatas sends an empty region instead of regionid.
	 */
	public static String are="",regionid,regioncode;
	private Boolean changeedGroup = false;
	/**
	 * Filter values sent as-is to the server. They stay null until the user picks something in the
	 * filter panel.
	 */
	private String hosp_type,grade,rank,hosp_insurance;
	/**
	 * Sort toggle states. The first tap sorts ascending and later taps alternate between
	 * descending and ascending, so neither label comes back to its starting text.
	 */
	private String mzlflag = "门诊量",juliflag = "距离";
	/**
	 * Last perPage size that returned more rows than were held. setupJson rolls currentIndex back
	 * to this value when a load-more brings nothing new.
	 */
	private int pagesizeflag = 10;
	/**
	 * perPage for the next load-more. Trace: it starts at 10, and a pull-up makes it 20; if 20
	 * rows come back against 10 held, pagesizeflag becomes 20. The next pull-up asks for 30, and
	 * if that still returns 20 rows, currentIndex falls back to 20.
	 */
	private int currentIndex = 10;
	private String longitude = "";
	private String latitude = "";
	private View pop_mengceng;
	private String clinicSort ="";
	private String distanceOrder ="";
	/**
	 * Static reload signal. When it is 2 at onResume, the list reloads, and it is then reset to 1
	 * so the reload happens once.
	 */
	public static int flag = 1;
	private List<TypeBean> typelist = new ArrayList<TypeBean>();
	private List<ClassBean> classlist = new ArrayList<ClassBean>();
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	private List<DJBean> DJlist = new ArrayList<DJBean>();
	private ClassAdapter classadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemicdisease_hspactivity);
		// Coordinates are copied once from MainActivity's static fields and reused for every later
		// request.
		longitude = MainActivity.longitude;
		latitude = MainActivity.latitude;
		// Views must be looked up before setListner attaches handlers to them. The three
		// dictionary requests and the first list load then run asynchronously.
		initViews();
		setListner();
		initType();		
		initClassji(); 
		initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
	}
	@Override
	protected void onResume() {
		super.onResume();	
		// Reloads with the current filters. Because flag is static, the value survives between
		// activity instances.
		if(flag == 2){
			initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
		}
		flag = 1;
	}
	
	private void initViews() {
		// Resets the static region each time the activity is built, so a new instance starts with
		// all regions.
		are = "全部";
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("diseaseName"));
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
		screen = (TextView)findViewById(R.id.screen);
		screen_all = (TextView)findViewById(R.id.screen_all);
		doctor_num = (TextView) findViewById(R.id.doctor_num);
		hsp_distance = (TextView) findViewById(R.id.hsp_distance);
		ll_scree = (LinearLayout) findViewById(R.id.ll_scree);
		screen_cancel = (Button) findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		diseasenew_btn = (Button) findViewById(R.id.diseasenew_btn);
		healthguidance_btn = (Button) findViewById(R.id.healthguidance_btn);
		pop_mengceng = (View) findViewById(R.id.pop_mengceng);
	}
	/**
	 * 获取医院类型数据
	 */
	public void initType() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";	
		// onPreExecute is left empty, so unlike initDatas this request does not start the progress
		// dialog.
		new HttpsGetDataTask(httpUrl,map,this){
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院类型数据===="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicDiseaseHspListActivity.this, "获取医院类型失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						// data is read before flag is checked, so a body without a data array ends
						// in the catch block and neither the grid nor the err toast appears.
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						// Only the JSON string "0" counts as success; a numeric 0 would fall to
						// the err branch.
						if("0".equals(jo.get("flag"))){
							if(ja != null && ja.length()>0){
								for (int i = 0; i < ja.length(); i++) {
									TypeBean selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), TypeBean.class);
									// typelist is never cleared, and this method runs only from
									// onCreate.
									typelist.add(selfBean);
								}
								// Grid positions sit one ahead of typelist, since the type
								// listener maps position 0 to no type and position n to typelist
								// entry n-1.
								typeadapter = new TypeAdapter(EpidemicDiseaseHspListActivity.this,typelist);
								hsptype_gridview.setAdapter(typeadapter);
							}
						}else {
							Toast.makeText(EpidemicDiseaseHspListActivity.this, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	/**
	 * 获取医院等级
	 */
	public void initClassji() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findCommConfigUnitgradeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";
		new HttpsGetDataTask(httpUrl,map,this){
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据===="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicDiseaseHspListActivity.this, "获取医院等级失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if("0".equals(jo.get("flag"))){
							if(ja != null && ja.length()>0){
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), ClassBean.class);
									// Grade entries go into classlist, the outer list that setdj
									// walks.
									classlist.add(selfBean);
								}
								if(classlist.size()>0){
									// Starting the second dictionary request only after this list
									// is filled means setdj always runs with classlist already
									// populated.
									initClassdeng();
								}
								else{
									Utils.show(EpidemicDiseaseHspListActivity.this, "等级筛选数据为空！");
								}
							}
						}else {
							Toast.makeText(EpidemicDiseaseHspListActivity.this, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	/**
	 * 获取医院等级
	 */
	public void initClassdeng() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findCommConfigUnittypeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";
		new HttpsGetDataTask(httpUrl,map,this){
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据===="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicDiseaseHspListActivity.this, "获取医院等级失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if("0".equals(jo.get("flag"))){
							if(ja != null && ja.length()>0){
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), ClassBean.class);
									// These entries form the inner list that setdj pairs with each
									// grade.
									denglist.add(selfBean);
								}
								if(denglist.size()>0){
									// setdj runs only once both lists hold data.
									setdj();
								}
								else{
									Utils.show(EpidemicDiseaseHspListActivity.this, "获取医院等级失败！");
								}
							}
						}else {
							Toast.makeText(EpidemicDiseaseHspListActivity.this, jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	/**
	 * 设置等级listDJ
	 */
	public void setdj() {
		// Builds the grid entries as grade × denglist pairs. A grade named "未评" yields a single
		// entry with an empty rank and breaks out of the inner loop. Grades with itemCode "1" or
		// "2" skip any denglist entry whose itemCode is "1", and every other grade pairs with all
		// entries. Example: grades with codes "3", "2" and "未评", paired with denglist codes "1",
		// "2" and "3", give 3 + 2 + 1 = 6 entries.
		for(int i = 0;i<classlist.size(); i++){
			for(int j=0;j<denglist.size();j++){
				DJBean bean = new DJBean();
				if("未评".equals(classlist.get(i).itemName)){
					bean.jitemName = "未评";
					bean.jitemCode = classlist.get(i).itemCode;
					bean.ditemName = "";
					bean.ditemCode = "";
					DJlist.add(bean);
					break;
				}else{
					if(!"1".equals(classlist.get(i).itemCode)&&!"2".equals(classlist.get(i).itemCode)){
						bean.jitemName = classlist.get(i).itemName;
						bean.jitemCode = classlist.get(i).itemCode;
						bean.ditemName = denglist.get(j).itemName;
						bean.ditemCode = denglist.get(j).itemCode;
						DJlist.add(bean);
					}else{
						if(!"1".equals(denglist.get(j).itemCode)){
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
		Log.e("TAG", "djlist大小=="+DJlist.size());
		if(DJlist.size()>0){
			classadapter = new ClassAdapter(this, DJlist);
			// Grid positions again sit one ahead of DJlist, because the class listener reads
			// DJlist entry position-1.
			hspclass_gridview.setAdapter(classadapter);
		}
		else{
			Utils.show(this, "医院等级获取失败！");
		}
	}
	/**
	 * 获取医院列表
	 */
	public void initDatas(final String isupdown, String pagesize,String hosType,String rank,String grade,String insurance
			,String clinicSort,String distanceOrder,String longitude,String latitude) {		
		Map<String, String> map = new HashMap<String, String>();
		//疾病名称
		map.put("diseaseName",getIntent().getStringExtra("diseaseName"));
		//年份
		map.put("yeatDate",getIntent().getStringExtra("yeatDate"));
		Log.e("TAG","年份=="+getIntent().getStringExtra("yeatDate"));
		//市代码
		map.put("cityId","410800");
		//门诊量排序 排序 空 不排序 asc 从少到多  desc : 从多到少
		map.put("clinicNumOrder", clinicSort);
		//接口类型
		map.put("verbId", "findHCList");
		//设备类型
		map.put("deviceType", "android");
		
		//区域
		if(are.equals("全部")){
			map.put("region", "");
			screen_all.setText("全部");
		}else{
			Log.e("TAG", "地区名称=="+are);
			Log.e("TAG", "地区id=="+regionid);
			map.put("region",regionid);
			screen_all.setText(are);
		}		
		//医院类型
		map.put("hosType", hosType);
		//等级
		map.put("grade", grade);
		//级别
		map.put("rank", rank);
		//是否有医保
		map.put("healthInsurance", insurance);
		//用户当前位置 纬度
		map.put("lat", latitude);
		//用户当前位置 经度
		map.put("lung", longitude);
		//第几页
		map.put("pages", "1");
		//离医院的距离排序 排序   空 不排序asc :  从近到远  desc : 从远到近
		map.put("distanceOrder", distanceOrder);
		//每页多少条
		map.put("perPage", ""+pagesize);		
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/healthInformation.do";
		Log.i("TAG", "医院列表URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl,map,this){

			@Override
			protected void onPreExecute() {

				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "按疾病--医院json数据===="+result);
				
				stopProgressDialog();

				// An empty body shows a toast and parses nothing, but the refresh still completes
				// below.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicDiseaseHspListActivity.this, "获取新消息失败", Toast.LENGTH_LONG).show();
				} else if(isupdown.equals("1")){
					setJson(result);
				}else if(isupdown.equals("2")){
					setupJson(result);
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}

				// Runs on every outcome, so the pull indicator always stops.
				hospitl_listview.onRefreshComplete();
			}
		}.execute();
	}
	/**
	 * 设置adapter
	 */
	public void setAdapter() {
		// The adapter is built around the current datas list, and pull-up is enabled only once
		// this has run.
		adapter = new EpidemicDiseaseHspListAdapter(this, datas);
		hospitl_listview.setAdapter(adapter);
	}
	/**
	 *Json解析
	 *@param result 
	 */
	private void setJson(String result) {
		// The list is cleared before parsing, so an error flag, bad JSON or an empty data array
		// leaves datas empty.
		datas.clear();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if("0".equals(jo.get("flag"))){
				if(ja != null && ja.length()>0){
					for (int i = 0; i < ja.length(); i++) {
						EpidemicDiseaseHspListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(), EpidemicDiseaseHspListBean.class);
						datas.add(selfBean);
					}
					// After the first successful load, later reloads update the existing adapter
					// and reset currentIndex so the next load-more asks for 20 rows.
					if (adapter != null && datas.size() != 0) {
						adapter.update(datas);
						currentIndex = 10;
					}else {
						setAdapter();
						// BOTH turns on pull-up paging once there is data to extend.
						hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);						
					}
				}
			}else{
				Toast.makeText(this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}
	private void setupJson(String result) {
		// Parses into a separate list so the current rows stay in place if the larger page brings
		// nothing new.
		List<EpidemicDiseaseHspListBean> jsonlist = new ArrayList<EpidemicDiseaseHspListBean>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");		
			if("0".equals(jo.get("flag"))){
				if(ja != null && ja.length()>0){
					for (int i = 0; i < ja.length(); i++) {
						EpidemicDiseaseHspListBean selfBean = JsonUtils.fromJson(
								ja.get(i).toString(), EpidemicDiseaseHspListBean.class);
						jsonlist.add(selfBean);
					}
					// Relies on adapter having been created by an earlier successful page-1 load.
					if (jsonlist.size() > datas.size()) {
						datas = jsonlist;
						pagesizeflag = currentIndex;
						adapter.update(datas);
						// Scroll position is saved before notifying and restored after, so the
						// list does not jump back to the top.
						Parcelable listState = hospitl_listview.getRefreshableView()
								.onSaveInstanceState();
						adapter.notifyDataSetChanged();
						hospitl_listview.getRefreshableView().onRestoreInstanceState(
								listState);
					}else{
						// Nothing new arrived, so currentIndex rolls back to the last size that
						// did grow the list. An empty data array skips this branch, leaving no
						// toast and the mode unchanged.
						currentIndex = pagesizeflag;
						// Posted 500 ms later on the list's handler. The mode switch disables
						// pull-up until a pull-down sets BOTH again.
						hospitl_listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EpidemicDiseaseHspListActivity.this, "没有更多消息！",
										Toast.LENGTH_LONG).show();
								hospitl_listview.onRefreshComplete();
								hospitl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			}else{
				Toast.makeText(this, jo.getString("err"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}	
	}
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
		diseasenew_btn.setOnClickListener(this);
		healthguidance_btn.setOnClickListener(this);
		zkandsq.setOnClickListener(this);
		hospitl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Re-enables pull-up after a "没有更多消息" state.
				hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);
				hospitl_listview.setLastUpdatedLabel("上次刷新："
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				// Pull-down reloads page 1 with 10 rows and the current filters. setJson resets
				// currentIndex once the adapter exists.
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				hospitl_listview.setLastUpdatedLabel(null);
				// currentIndex grows by 10 before the request, and setupJson rolls it back if the
				// page brings nothing new.
				currentIndex = currentIndex + 10;
				initDatas("2",""+currentIndex,hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
				
			}
		});
		yibao_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only stores the choice: "0" for yes, "1" for no and an empty value for either.
				// It takes effect on the next load, such as screen_sure.
				switch (checkedId) {
				case R.id.yes:
					hosp_insurance = "0";
					break;
				case R.id.no:
					hosp_insurance = "1";
					break;
				case R.id.yibaobuxian:
					hosp_insurance = "";
					break;
				default:
					break;
				}
				
			}
		});
		hsptype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears the type filter, and later positions map to typelist entry
				// position-1.
				if(position==0){
					hosp_type = "";
				}
				else{
					hosp_type = typelist.get(position-1).itemCode;
				}
				
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}
		});
		hspclass_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears both filters. An entry built from "未评" sets grade and leaves
				// rank empty.
				if(position==0){
					grade = "";
					rank = "";
				}
				else{
					grade = DJlist.get(position-1).jitemCode;
					rank = DJlist.get(position-1).ditemCode;
				}
				
				classadapter.setMap(position);
				classadapter.notifyDataSetChanged();
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen:
			// 0 is the value of View.VISIBLE. This shows the panel and its overlay.
			ll_scree.setVisibility(0);
			pop_mengceng.setVisibility(View.VISIBLE);
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			// Closes via the inherited systemApplcation rather than finish().
			systemApplcation.backToMain();
			break;
		case R.id.healthguidance_btn:
			Intent instructionintent = new Intent(this, EpidemicHealthInstructionActivity.class);
			// Both linked screens receive the same disease name this screen was opened with.
			instructionintent.putExtra("diseaseName", getIntent().getStringExtra("diseaseName"));
			startActivity(instructionintent);
			break;
		case R.id.diseasenew_btn:
			Intent newintent = new Intent(this, EpidemicDiseaseNewActivity.class);
			newintent.putExtra("diseaseName", getIntent().getStringExtra("diseaseName"));
			startActivity(newintent);
			break;
		case R.id.screen_all:
			Intent intent = new Intent(this, LookHspRegionActivity.class);
			intent.putExtra("classname", "diseasehsp");
			// The current region goes along as "regionflag", and "classname" tells the region
			// screen which caller opened it.
			intent.putExtra("regionflag", EpidemicDiseaseHspListActivity.are);
			startActivity(intent);
			break;
		case R.id.doctor_num:
			// Clinic sort and distance sort are independent, and both are sent together on every
			// load. Each tap reloads page 1 with 10 rows.
			if(mzlflag.equals("门诊量")){
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicSort = "asc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}else if(mzlflag.equals("体检量由少到多")){
				mzlflag = "体检量由多到少";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				mzlpaixuxia.setBackgroundResource(R.drawable.shaixuan_lan_xia);
				clinicSort = "desc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}else if(mzlflag.equals("体检量由多到少")){
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicSort = "asc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}
			break;
		case R.id.hsp_distance:
			if(juliflag.equals("距离")){
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}else if(juliflag.equals("距离由近到远")){
				juliflag = "距离由远到近";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				julipaixuxia.setBackgroundResource(R.drawable.shaixuan_lan_xia);
				distanceOrder = "desc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}else if(juliflag.equals("距离由远到近")){
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			}
			break;
		case R.id.screen_cancel:
			// Hides the panel without reloading, but the picked values stay in the fields and
			// apply to the next load of any kind.
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.screen_sure:
			// Clearing first keeps stale rows out of the adapter while the filtered request is
			// pending.
			datas.clear();
			initDatas("1","10",hosp_type,rank,grade,hosp_insurance,clinicSort,distanceOrder,""+longitude,""+latitude);
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.zkandsq:
			// The label toggles between "展开" and "收起". Collapsing calls setSize(true) only when
			// the adapter holds more than 6 types, but the label flips either way.
			if(typeadapter != null && zkandsq.getText().toString().equals("展开")){
				typeadapter.setSize(false);
				typeadapter.notifyDataSetChanged();
				zkandsq.setText("收起");
			}else if(zkandsq.getText().toString().equals("收起")){
				if(typeadapter != null && typeadapter.getList().size()>6){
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

	class MyRadioGroupOnCheckedChangedListener implements  RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!changeedGroup) {
				changeedGroup = true;
				changeedGroup = false;
			}
			// Maps each radio id to a grade/rank pair, for example sanyi gives grade "3" and rank
			// "3". yiji clears only rank, and dengjibuxian clears both.
			switch (checkedId) {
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
			case R.id.dengjibuxian:
				grade = "";
				rank = "";
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent intent = new Intent(this, EpidemicDepartmentlListActivity.class);
		// List positions are one ahead of datas, so position 1 opens datas entry 0.
		intent.putExtra("hspId", datas.get(position - 1).getHspinfoId());
		intent.putExtra("flag", "search");
		intent.putExtra("authorityId", "");
		intent.putExtra("tenantId", "");
		intent.putExtra("hospname", datas.get(position - 1).getHospitalName());
		startActivity(intent);
		
	}
		
}
