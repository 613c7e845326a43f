/*
 * Shows a pull-to-refresh list of hospitals for the disease named in the launching Intent, fetched
 * over HTTPS, with filter grids, an insurance choice, a region choice and sort toggles. onCreate
 * loads the first page and the type and grade dictionaries that fill the filter grids; grade data
 * is built in a fixed chain, initClassji then initClassdeng then setdj. Every filter, sort and
 * region choice is kept in fields, and each reload goes through initDatas: mode "1" replaces the
 * list, and mode "2" grows it by asking for a larger first page. The region name and id are public
 * static fields; onStop saves and blanks them, onRestart restores them, and a static flag of 2
 * makes onResume reload.
 */
package com.dallerio.findepidemicdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class EpidemicHspListActivity extends ActivitySupport implements OnClickListener {

	private TextView title,closetxt, zkandsq, doctor_num, hsp_distance,screen, screen_all;
	private ImageView backimg, julipaixuxia, mzlpaixushang, mzlpaixuxia, julipaixushang;
	private LinearLayout ll_scree;
	private Button screen_cancel, screen_sure;
	private GridView hsptype_gridview, hspclass_gridview;
	private RadioGroup yibao_radioGroup;
	private EpidemicDiseaseHspListAdapter adapter;
	private PullToRefreshListView hospitl_listview;
	/**
	 * Backing list for the hospital adapter; setJson refills it in place, but setupJson swaps in a
	 * new list object and hands that one to the adapter.
	 */
	private List<EpidemicDiseaseHspListBean> datas = new ArrayList<EpidemicDiseaseHspListBean>();
	/**
	 * Only touched inside MyRadioGroupOnCheckedChangedListener, where it is set and reset in the
	 * same step.
	 */
	private Boolean changeedGroup = false;
	private View pop_mengceng;
	/**
	 * Labels that drive the three-state sort toggles in onClick; they are compared by exact
	 * string, so a label changed in one place must be changed in all branches.
	 */
	private String mzlflag = "门诊量", juliflag = "距离"; // 距离
	/**
	 * currentIndex is the perPage size the next pull-up will ask for; pagesizeflag is the last
	 * size the server actually filled, used to roll currentIndex back when a pull-up brings
	 * nothing new.
	 */
	private int pagesizeflag = 10,currentIndex = 10;
	/**
	 * Filter codes start as null and are put into the request unchanged until a grid, radio or
	 * reset sets them; "" means no filter.
	 */
	private String hosp_type, rank, grade, hosp_insurance; // 医院分类
	/**
	 * j and w hold longitude and latitude copied from MainActivity in onCreate; an empty
	 * clinicSort or distanceOrder means that sort is off.
	 */
	private String j = "", w = "", clinicSort = "", distanceOrder = "";
	/**
	 * Public and static, so code outside this class can set the region; "全部" means no region
	 * filter and regionid is then not sent.
	 */
	public static String are = "",regionid;
	private TypeAdapter typeadapter;
	private ClassAdapter classadapter;
	private List<TypeBean> typelist = new ArrayList<TypeBean>();
	private List<ClassBean> classlist = new ArrayList<ClassBean>();
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	/**
	 * Combined grade and rank options shown in the grade grid, built by setdj from classlist and
	 * denglist.
	 */
	private List<DJBean> DJlist = new ArrayList<DJBean>();
	/**
	 * Static reload request: a value of 2 makes the next onResume refetch page one, and onResume
	 * always resets it to 1.
	 */
	public static int flag = 1;
	/**
	 * Holds the region across onStop/onRestart while the static fields are blanked.
	 */
	private String savedAre = "", savedRegionid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemic_hspactivity);
		// Coordinates are read once here; later reloads reuse these copies even if MainActivity's
		// values change.
		j = MainActivity.longitude;
		w = MainActivity.latitude;
		initViews();
		setListner();
		// The list request, the type dictionary and the grade chain are all started here and
		// finish in any order, each on its own callback.
		initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
		this.initType();
		this.initClassji();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static region so the next instance does not start from this screen's
		// choice.
		are = "";
		regionid = "";
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves the region, then blanks the statics while this screen is hidden.
		savedAre = are;
		savedRegionid = regionid;
		are = "";
		regionid = "";
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the saved region only if nothing wrote a new one while stopped; a non-empty
		// value set elsewhere wins.
		if ("".equals(are)) {
			are = savedAre;
			regionid = savedRegionid;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate; since flag starts at 1, no second load happens
		// then.
		if(flag == 2){
			initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
		}
		flag = 1;
	}
	
	private void initViews() {
		// Resets the shared region to "all" on every creation, overriding any value left in the
		// static field.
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
		// pull list
		hospitl_listview = (PullToRefreshListView) findViewById(R.id.hospitl_listview);
		screen = (TextView) findViewById(R.id.screen);
		screen_all = (TextView) findViewById(R.id.screen_all);
		doctor_num = (TextView) findViewById(R.id.doctor_num);
		hsp_distance = (TextView) findViewById(R.id.hsp_distance);
		ll_scree = (LinearLayout) findViewById(R.id.ll_scree);
		screen_cancel = (Button) findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		pop_mengceng = (View) findViewById(R.id.pop_mengceng);
	}

	// 医院分类
	public void initType() {
		Map<String, String> map = new HashMap<String, String>();// 上传到服务器的参数
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		new HttpsGetDataTask(httpUrl, map, EpidemicHspListActivity.this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院类型数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicHspListActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						// The server's flag must be the string "0" for success; any other value
						// shows the server's err text.
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									TypeBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), TypeBean.class);
									// typelist is only appended to, so each call of this method
									// adds its entries again.
									typelist.add(selfBean);
								}
								typeadapter = new TypeAdapter(EpidemicHspListActivity.this, typelist);
								hsptype_gridview.setAdapter(typeadapter);
							}
						} else {
							Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}

		}.execute();
	}

	// 医院等级
	public void initClassji() {
		Map<String, String> map = new HashMap<String, String>();// 上传到服务器的参数
		map.put("verbId", "findCommConfigUnitgradeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		new HttpsGetDataTask(httpUrl, map, EpidemicHspListActivity.this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicHspListActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), ClassBean.class);
									classlist.add(selfBean);
								}
								if (classlist.size() > 0) {
									initClassdeng();
								} else {
									Utils.show(EpidemicHspListActivity.this, "等级筛选数据为空！");
								}
							}
						} else {
							Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}

		}.execute();
	}

	// 医院等级
	public void initClassdeng() {
		Map<String, String> map = new HashMap<String, String>();// 上传到服务器的参数
		map.put("verbId", "findCommConfigUnittypeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		new HttpsGetDataTask(httpUrl, map, EpidemicHspListActivity.this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院等级数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicHspListActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), ClassBean.class);
									denglist.add(selfBean);
								}
								if (denglist.size() > 0) {
									setdj();
								} else {
									Utils.show(EpidemicHspListActivity.this, "获取医院等级失败！");
								}
							}
						} else {
							Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}

		}.execute();
	}

	/**
	 * Builds DJlist in two passes: first a grade-only entry for each of 一级, 二级 and 三级, then
	 * grade-and-rank pairs. For example, with grades coded 1, 2 and 3 and ranks coded 1 to 5,
	 * grades 1 and 2 pair with ranks 2, 3 and 4, while grade 3 pairs with ranks 1 to 4.
	 */
	public void setdj() {
		for (int i = 0; i < classlist.size(); i++) {
			// Grade-only entries get empty rank fields, so choosing one filters by grade alone.
			if ("一级".equals(classlist.get(i).itemName) || "二级".equals(classlist.get(i).itemName) || "三级".equals(classlist.get(i).itemName)) {
				DJBean bean = new DJBean();
				bean.jitemName = classlist.get(i).itemName;
				bean.jitemCode = classlist.get(i).itemCode;
				bean.ditemName = "";
				bean.ditemCode = "";
				DJlist.add(bean);
			}
		}// 其他
		for (int i = 0; i < classlist.size(); i++) {
			for (int j = 0; j < denglist.size(); j++) {
				// A bean is made on every inner step; those hit by continue are simply dropped.
				DJBean bean = new DJBean();
				// 未评 gets a single entry with no rank, and break stops it from being paired with
				// each rank.
				if ("未评".equals(classlist.get(i).itemName)) {
					bean.jitemName = "未评";
					bean.jitemCode = classlist.get(i).itemCode;
					bean.ditemName = "";
					bean.ditemCode = "";
					DJlist.add(bean);
					break;
				} else if ("1".equals(classlist.get(i).itemCode) || "2".equals(classlist.get(i).itemCode)) {
					if ("1".equals(denglist.get(j).itemCode) || "5".equals(denglist.get(j).itemCode)) {
						continue;
					} else {
						bean.jitemName = classlist.get(i).itemName;
						bean.jitemCode = classlist.get(i).itemCode;
						bean.ditemName = denglist.get(j).itemName;
						bean.ditemCode = denglist.get(j).itemCode;
						DJlist.add(bean);
					}
				} else if ("5".equals(denglist.get(j).itemCode)) {
					continue;
				} else {
					bean.jitemName = classlist.get(i).itemName;
					bean.jitemCode = classlist.get(i).itemCode;
					bean.ditemName = denglist.get(j).itemName;
					bean.ditemCode = denglist.get(j).itemCode;
					DJlist.add(bean);
				}
			}
		}
		Log.e("TAG", "djlist大小==" + DJlist.size());
		if (DJlist.size() > 0) {
			classadapter = new ClassAdapter(EpidemicHspListActivity.this, DJlist);
			hspclass_gridview.setAdapter(classadapter);
		} else {
			Utils.show(EpidemicHspListActivity.this, "医院等级获取失败！");
		}
	}

	/**
	 * Same request and parsing as initType, with a different empty-result message; it also appends
	 * to typelist and replaces the type grid's adapter.
	 */
	public void initYN() {
		Map<String, String> map = new HashMap<String, String>();// 上传到服务器的参数
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";
		new HttpsGetDataTask(httpUrl, map, EpidemicHspListActivity.this) {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "医院类型数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicHspListActivity.this, "获取医院类型失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									TypeBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), TypeBean.class);
									typelist.add(selfBean);
								}
								typeadapter = new TypeAdapter(EpidemicHspListActivity.this, typelist);
								hsptype_gridview.setAdapter(typeadapter);
							}
						} else {
							Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}

			}

		}.execute();
	}

	/**
	 * isupdown "1" replaces the list with a fresh first page, and "2" asks for a larger first page
	 * and keeps it only if it is longer. The j and w parameters shadow the fields of the same name
	 * and are sent as lung and lat.
	 */
	public void initDatas(final String isupdown, String pagesize, String hosType, String rank, String grade, String insurance, String clinicSort,
			String distanceOrder, String j, String w) {
		Map<String, String> map = new HashMap<String, String>();// 上传到服务器的参数
		map.put("diseaseName", getIntent().getStringExtra("diseaseName"));
		map.put("yeatDate", getIntent().getStringExtra("yeatDate"));
		// The city is always sent as 410800, whatever region is chosen.
		map.put("cityId", "410800");// 固定为410800
		map.put("clinicNumOrder", clinicSort);
		map.put("verbId", "findHCList");
		map.put("deviceType", "android");
		// With region 全部 the region parameter is empty; otherwise regionid is sent, and the label
		// is updated only when the name is non-empty, so a blanked static keeps the old label.
		if (are.equals("全部")) {
			map.put("region", "");
			screen_all.setText("全部");
		} else {
			Log.e("TAG", "地区名称==" + are);
			Log.e("TAG", "地区id==" + regionid);
			map.put("region", regionid);
			if (!are.equals("")) {
				screen_all.setText(are);
			}
		}
		map.put("hosType", hosType);
		map.put("grade", grade);
		map.put("rank", rank);
		map.put("healthInsurance", insurance);
		map.put("lat", w);
		map.put("lung", j);
		// The page number is always 1; paging works by growing perPage, so each pull-up fetches
		// every row again.
		map.put("pages", "1");
		map.put("distanceOrder", distanceOrder);
		map.put("perPage", "" + pagesize);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthInformation.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, EpidemicHspListActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "按疾病--医院json数据====" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					// An empty response leaves datas unchanged, but the refresh indicator is still
					// closed below.
					Toast.makeText(EpidemicHspListActivity.this, "获取新消息失败", Toast.LENGTH_LONG).show();
				} else if (isupdown.equals("1")) {
					setJson(result);
				} else if (isupdown.equals("2")) {
					setupJson(result);
				}
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				// Always ends the pull animation, whichever branch ran, so the list never stays
				// stuck refreshing.
				hospitl_listview.onRefreshComplete();
			}

		}.execute();
	}

	// 适配器
	public void setAdapter() {
		adapter = new EpidemicDiseaseHspListAdapter(EpidemicHspListActivity.this, datas);
		hospitl_listview.setAdapter(adapter);
	}

	// 解析数据
	private void setJson(String result) {
		// Cleared before parsing, so a failure flag or bad JSON leaves an empty list.
		datas.clear();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if ("0".equals(jo.get("flag"))) {
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						EpidemicDiseaseHspListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), EpidemicDiseaseHspListBean.class);
						datas.add(selfBean);
					}
					// The first successful load creates the adapter and turns on pull in both
					// directions; later loads reuse it and reset the page size to 10.
					if (adapter == null || datas.size() == 0) {
						setAdapter();
						hospitl_listview.setMode(Mode.BOTH);
					} else {
						adapter.update(datas);
						currentIndex = 10;
					}
				}
			} else {
				Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}

	// 解析数据
	private void setupJson(String result) {
		// Parses the full enlarged page; it is kept only if longer than what is shown. For
		// example, currentIndex 20 with 20 rows returned replaces 10 rows and sets pagesizeflag to
		// 20; a later request for 30 that returns 20 rolls currentIndex back to 20.
		List<EpidemicDiseaseHspListBean> jsonlist = new ArrayList<EpidemicDiseaseHspListBean>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if ("0".equals(jo.get("flag"))) {
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						EpidemicDiseaseHspListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), EpidemicDiseaseHspListBean.class);
						jsonlist.add(selfBean);
					}
					if (jsonlist.size() > datas.size()) {
						datas = jsonlist;
						pagesizeflag = currentIndex;
						adapter.update(datas);
						// The scroll position is saved and restored around the refresh so the user
						// stays where they were instead of jumping to the top.
						Parcelable listState = hospitl_listview.getRefreshableView().onSaveInstanceState(); // 记住当前位置
						adapter.notifyDataSetChanged();
						hospitl_listview.getRefreshableView().onRestoreInstanceState(listState); // 跳转到当前位置
					} else {
						// Rolls back the perPage increase, then after 500 ms shows the toast and
						// allows only pull-down, so pull-up stays off until a pull-down refresh
						// turns it back on.
						currentIndex = pagesizeflag;
						hospitl_listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EpidemicHspListActivity.this, "没有更多消息！", Toast.LENGTH_LONG).show();
								hospitl_listview.onRefreshComplete();
								hospitl_listview.setMode(Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			} else {
				Toast.makeText(EpidemicHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}

	protected void setListner() {
		screen.setOnClickListener(this);
		zkandsq.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		screen_all.setOnClickListener(this);
		backimg.setOnClickListener(this);
		doctor_num.setOnClickListener(this);
		hsp_distance.setOnClickListener(this);
		closetxt.setOnClickListener(this);
		// pull list
		hospitl_listview.setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down turns pull-up back on after setupJson turned it off, then reloads page
				// one with the current filters.
				hospitl_listview.setMode(Mode.BOTH);

				hospitl_listview.setLastUpdatedLabel("上次刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				hospitl_listview.setLastUpdatedLabel(null);
				// Each pull-up asks for 10 more rows than currentIndex held; setupJson decides
				// whether to keep the increase.
				currentIndex = currentIndex + 10;
				initDatas("2", "" + currentIndex, hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
			}
		});
		yibao_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cell 0 clears the type filter; other cells map to typelist shifted by one, so
				// the grid's first cell has no list entry.
				if (position == 0) {
					hosp_type = "";
				} else {
					hosp_type = typelist.get(position - 1).itemCode;
				}
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}
		});
		hspclass_gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cell 0 clears both grade and rank; other cells take both codes from DJlist entry
				// position - 1, and a grade-only entry sets rank to "".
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
		
		// 列表点击
		hospitl_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EpidemicHspListActivity.this, EpidemicDepartmentlListActivity.class);
				// The list reports positions one higher than datas indices, so each lookup
				// subtracts 1.
				intent.putExtra("hspId", datas.get(position -1).getHspinfoId());
				intent.putExtra("flag", "search");
				intent.putExtra("authorityId", "");
				intent.putExtra("tenantId", "");
				intent.putExtra("hospname", datas.get(position -1).getHospitalName());
				startActivity(intent);
			}
		});
	}

	/**
	 * Maps grade radio buttons to fixed grade and rank code pairs of the same kind the grade grid
	 * sets; each case overwrites both fields.
	 */
	class MyRadioGroupOnCheckedChangedListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			if (!changeedGroup) {
				changeedGroup = true;
				changeedGroup = false;
			}
			switch (id) {
			case R.id.dengjibuxian:
				grade = "";
				rank = "";
				break;
			// 三级甲等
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
				rank = "4";// 三级丙等
				break;
			case R.id.erjia:
				grade = "2";
				rank = "2";// 二级甲等
				break;
			case R.id.eryi:
				grade = "2";
				rank = "3";// 二级乙等
				break;
			case R.id.erbing:
				grade = "2";
				rank = "4";// 二级丙等
				break;
			case R.id.yiji:
				grade = "1"; // 一级
				rank = "";
				break;

			}
		}

	}

	@Override
	public void onClick(View view) {
		// Grid and radio selections are written to fields as soon as they are made; the panel's
		// buttons only decide whether to reload now.
		switch (view.getId()) {
		case R.id.screen:
			// The panel is shown together with the pop_mengceng overlay, and both are hidden
			// together by cancel and sure.
			ll_scree.setVisibility(View.VISIBLE);
			pop_mengceng.setVisibility(View.VISIBLE);
			break;
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		case R.id.screen_all:
			// Opens the region picker and passes the current region name so it can show the
			// current selection.
			Intent intent = new Intent(EpidemicHspListActivity.this, LookHspRegionActivity.class);
			intent.putExtra("classname", "diseasehsp");
			intent.putExtra("regionflag", are);
			startActivity(intent);
			break;
		// 门诊量
		case R.id.doctor_num:
			// The first tap sorts ascending and later taps alternate between descending and
			// ascending; there is no way back to unsorted except a new screen.
			if (mzlflag.equals("门诊量")) {
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicSort = "asc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			} else if (mzlflag.equals("体检量由少到多")) {
				mzlflag = "体检量由多到少";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				mzlpaixuxia.setBackgroundResource(R.drawable.shaixuan_lan_xia);
				clinicSort = "desc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			} else if (mzlflag.equals("体检量由多到少")) {
				mzlflag = "体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				clinicSort = "asc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			}
			break;
		// 距离
		case R.id.hsp_distance:
			// Same three-state toggle as the clinic sort; the distance and clinic sort values are
			// both kept and sent together.
			if (juliflag.equals("距离")) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			} else if (juliflag.equals("距离由近到远")) {
				juliflag = "距离由远到近";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				julipaixuxia.setBackgroundResource(R.drawable.shaixuan_lan_xia);
				distanceOrder = "desc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			} else if (juliflag.equals("距离由远到近")) {
				juliflag = "距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.shaixuan_lan_shang);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				distanceOrder = "asc";
				initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
				break;
			}
			break;
		case R.id.screen_cancel:
			// Cancel only hides the panel; choices already made stay in the fields and apply to
			// the next reload.
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.screen_sure:
			// Clears the rows right away so old results don't show under new filters while the
			// request runs.
			datas.clear();
			initDatas("1", "10", hosp_type, rank, grade, hosp_insurance, clinicSort, distanceOrder, "" + j, "" + w);
			ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.zkandsq:
			// 展开 shows the full type grid; 收起 collapses it only when there are more than six
			// types, but the button text toggles either way.
			if (zkandsq.getText().toString().equals("展开")) {
				if (typeadapter != null) {
					typeadapter.setSize(false);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("收起");
			} else if (zkandsq.getText().toString().equals("收起")) {
				if (typeadapter != null && typeadapter.getList().size() > 6) {
					typeadapter.setSize(true);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("展开");
			}
			break;
		}
	}
}
