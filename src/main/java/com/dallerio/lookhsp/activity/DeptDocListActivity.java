/*
 * Shows the doctors of one platform department, chosen by the caller through the "platDeptName"
 * and "platDeptCode" intent extras, and lets the user narrow the list by area, job title and sex
 * or reorder it. A one-off AMap location fix triggers the first doctor query and supplies latitude
 * and longitude when the fix succeeds. Each network result arrives in an HttpsGetDataTask callback
 * that fills docList or areas and posts a message to the Handler, which refreshes the adapter or
 * opens the area picker. The filter fields areaCode, positiontitle and sexCode persist between
 * queries, so every re-query resends all chosen filters together.
 */
package com.dallerio.lookhsp.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.CommConfigLocation;
import com.dallerio.basic.bean.LocationBean;
import com.dallerio.common.Constant;
import com.dallerio.lookhsp.adapter.DocListAdapter;
import com.dallerio.lookhsp.bean.DoctorListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, Handler and AMap location listener, so all UI and network
 * events come back into this one instance.
 */
public class DeptDocListActivity extends NetWorkStatusBaseActivity
		implements OnClickListener, Callback,OnItemClickListener,AMapLocationListener {

	/**
	 * Created in initView on the UI thread; network callbacks send GET_DOC_SUCCESS or
	 * GET_AREA_SUCCESS through it so handleMessage runs the follow-up work.
	 */
	private Handler handler;
	private static final int GET_DOC_SUCCESS = 0;
	private static final int GET_AREA_SUCCESS = 1;

	//通过ListView进行筛选展示的List
	private List<DoctorListBean> docList = new ArrayList<DoctorListBean>();
	//地区下拉菜单选择活动
	private List<CommConfigLocation> areas = new ArrayList<CommConfigLocation>();
	//医生列表展示
	private ListView docListView;
	//列表Adapter，展示Item
	private DocListAdapter adapter;
	//筛选功能条
	private LinearLayout areaSelectLayout;
	private LinearLayout distanceSortLayout;
	private LinearLayout filterLayout;
	//Pop效果设置
	private PopupWindow selectAreaPop;
	//筛选项目展示
	private TextView areaSelect;
	private TextView distanceSort;
	private TextView filter;
	//地址定位
	private LocationManagerProxy mLocationManagerProxy;
	//Item属性传递
	private String platDeptName = "";
	private String platDeptCode = "";//跳转到每个科室医生的Code
	//筛选弹出框
	private PopupWindow filterPop;
	private ImageView distanceSortUp;
	private ImageView distanceSortDown;
	/**
	 * Null until an area is confirmed in the picker, so the first query sends a null "are" value.
	 */
	private String areaName;
	private String areaCode;
	/**
	 * Both start empty and keep the last choice from the filter popup; they also decide which
	 * radio buttons the popup preselects.
	 */
	private String positiontitle = "";
	private String sexCode = "";
	//升序和降序定义
	private String type = "asc";
	/**
	 * Stays null until a location fix succeeds; initData only adds "lat" and "lung" when it is
	 * set.
	 */
	private LocationBean bean ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initLocation, because the location callback can call initData,
		// which needs the handler and adapter to exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_treatment_dept_doc_list_activity);
		initNetworkView();
		initParams();
		initTitleInfo();
		initView();
		initLocation();
	}

	/**
	 * Both values come from the launching intent and are null if the caller omitted them; the
	 * title would then read "null医生".
	 */
	private void initParams() {
		platDeptName = getIntent().getStringExtra("platDeptName");
		platDeptCode = getIntent().getStringExtra("platDeptCode");
	}

	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(platDeptName + "医生");
	}

	private void initView() {
		handler = new Handler(this);
		//声明ListView并进行点击监听，设置Adapter
		docListView = (ListView)findViewById(R.id.docListView);
		adapter = new DocListAdapter(docList, this);
		docListView.setAdapter(adapter);
		docListView.setOnItemClickListener(this);
		//筛选按钮和升序降序标示,点击附加事件
		areaSelectLayout = (LinearLayout)findViewById(R.id.areaSelectLayout);
		areaSelectLayout.setOnClickListener(this);
		areaSelect = (TextView) findViewById(R.id.areaSelect);
		distanceSortLayout = (LinearLayout)findViewById(R.id.distanceSortLayout);
		distanceSortLayout.setOnClickListener(this);
		distanceSort = (TextView) findViewById(R.id.distanceSort);
		filterLayout = (LinearLayout)findViewById(R.id.filterLayout);
		filterLayout.setOnClickListener(this);
		filter = (TextView) findViewById(R.id.filter);
		distanceSortUp = (ImageView) findViewById(R.id.distanceSortUp);
		distanceSortDown = (ImageView) findViewById(R.id.distanceSortDown);
	}

	/**
	 * Sends one doctor query built from the current department, area, title, sex and location; the
	 * result replaces docList entirely.
	 */
	private void initData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getDoctorList");
		map.put("are", areaCode);
		map.put("platDeptCode",platDeptCode);
		map.put("positiontitle",positiontitle);
		map.put("sex",sexCode);
		if(bean != null){
			map.put("lat", bean.getLat()+"");
			map.put("lung", bean.getLung()+"");
		}
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/searchHspAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
		@Override
		protected void onPreExecute() {
			//添加异步等待框
			startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				//等待框消失
				stopProgressDialog();
				// An empty response leaves the current list on screen unchanged.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(DeptDocListActivity.this, "查询健康档案失败！", 1)
							.show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");

					if ("0".equals(flag)) {

						JSONArray ja = jo.getJSONArray("data");
						if (ja != null && ja.length() > 0) {
							// Clearing before adding means a new query replaces earlier results
							// instead of appending to them.
							docList.clear();
							for (int i = 0; i < ja.length(); i++) {
								DoctorListBean bean = JsonUtils.fromJson(ja.getString(i), DoctorListBean.class);
								docList.add(bean);
							}
							handler.sendEmptyMessage(GET_DOC_SUCCESS);
						} else {
							// An empty result still clears the list and refreshes, so old doctors
							// from a previous filter do not linger.
							docList.clear();
							handler.sendEmptyMessage(GET_DOC_SUCCESS);
							Toast.makeText(DeptDocListActivity.this,
									"查询医生信息为空！", 1).show();
						}
					} else {
						// Any flag other than "0" is treated as a server error, and its "err" text
						// is shown after the list is emptied.
						docList.clear();
						handler.sendEmptyMessage(GET_DOC_SUCCESS);
						Toast.makeText(DeptDocListActivity.this,
								jo.getString("err"), 1).show();
					}
				} catch (Exception e) {
					Toast.makeText(DeptDocListActivity.this, "查询医生信息失败！",
							1).show();
					e.printStackTrace();
				}
			}
		}.execute();
	}

	//进行地区筛选框的查询
	private void initAreas(){
		// Areas are fetched once; later clicks reuse the cached list and open the picker straight
		// away.
		if(areas != null && areas.size() > 0){
			//pop获取并显示数据
			handler.sendEmptyMessage(GET_AREA_SUCCESS);
		}else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("verbId", "findLocationListByCityId");
			map.put("cityId", PropertiesUtil.getProperty("AREA_CODE"));
			map.put("levelFlag", "2");
			map.put("deviceType", "android");
			String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
					+ "/healthInformation.do";
			new HttpsGetDataTask(httpUrl, map, this) {
				@Override
				protected void onPreExecute() {
					//添加异步等待框
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					//等待框消失
					stopProgressDialog();
					if (StringUtil.isEmpty(result)) {
						Toast.makeText(DeptDocListActivity.this, "查询区域信息失败！",
								Toast.LENGTH_LONG).show();
						return;
					}
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray ja = jo.getJSONArray("data");
							if (ja != null && ja.length() > 0) {
								// A "全部" entry without an item code is put first, so it sits at
								// index 0 and is the default choice in the picker.
								CommConfigLocation all = new CommConfigLocation();
								all.setItemName("全部");
								areas.add(all);
								for (int i = 0; i < ja.length(); i++) {
									CommConfigLocation bean = JsonUtils.fromJson(ja.getString(i),CommConfigLocation.class);
									//解析完毕后添加到等展示列表当中
									areas.add(bean);
								}
								handler.sendEmptyMessage(GET_AREA_SUCCESS);
							} else {
								Toast.makeText(DeptDocListActivity.this, 
										"查询区域信息为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(DeptDocListActivity.this, jo.getString("err"),Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(DeptDocListActivity.this, "查询区域信息失败！",Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the doctor list is wired to this listener; any other source is ignored.
		switch (parent.getId()) {
			case R.id.docListView:
				Intent intent = new Intent(this, DoctorSchedulingActivity.class);
				Bundle bundle = new Bundle();
                bundle.putCharSequence("docId", docList.get(position).getId());
				bundle.putCharSequence("deptCode", docList.get(position).getDeptCode());
				bundle.putCharSequence("doctor_name", docList.get(position).getDoctorName());
				bundle.putCharSequence("docid", docList.get(position).getHspStaffBaseinfoId());
				// Only the value "1" is mapped to 男; any other value, including "2", is passed on
				// as 女.
				if (docList.get(position).getDoctorSex().equals("1")) {
					intent.putExtra("doctor_gender", "男");
					bundle.putCharSequence("doctor_gender", "男");
				} else {
					bundle.putCharSequence("doctor_gender", "女");
				}
				bundle.putCharSequence("doctor_post", docList.get(position).getPositoiontitle());
				bundle.putCharSequence("doctor_hosp", docList.get(position).getHspName());
				bundle.putCharSequence("doctor_department", docList.get(position).getDeptName());
				bundle.putCharSequence("deptname", docList.get(position).getDeptName());
				bundle.putCharSequence("hspaddress", docList.get(position).getHspAddress());
				bundle.putCharSequence("synopsis", docList.get(position).getSynopsis());
				// authorityId, tenantId and bigdeptname are not read from the doctor but passed
				// through from this screen's own launching intent.
				bundle.putCharSequence("authorityId", getIntent().getStringExtra("authorityId"));
				bundle.putCharSequence("deparmentId", docList.get(position).getHspDeptCode());
				bundle.putCharSequence("hspId", docList.get(position).getHspCode());
				bundle.putCharSequence("tenantId", getIntent().getStringExtra("tenantId"));
				bundle.putCharSequence("bigdeptname", getIntent().getStringExtra("bigdeptname"));
				// putExtras merges the bundle into the intent, so the doctor_gender set directly
				// on the intent above ends up with the same value.
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case GET_DOC_SUCCESS:
				//adapter重新渲染
				adapter.notifyDataSetChanged();
				break;

			case GET_AREA_SUCCESS:
				//地区框加载数据处理
				selectAreaPop(areaSelect);
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImg:
				finish();
				break;
			case R.id.function_textview:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			//地区筛选初始化
			case R.id.areaSelectLayout:
				initAreas();
				break;
			//距离升序降序处理
			case R.id.distanceSortLayout:
				// With type "asc" (the start), the else branch lights the up arrow, sorts
				// ascending and stores "desc"; the next click lights the down arrow, sorts
				// descending and stores "asc" again.
				if ("desc".equals(type)) {
					distanceSortUp.setImageResource(R.drawable.grey_triangle_top);
					distanceSortDown.setImageResource(R.drawable.blue_triangle_bottom);
					sortByDistance(type);
					type = "asc";
				} else {
					distanceSortUp.setImageResource(R.drawable.blue_triangle_top);
					distanceSortDown.setImageResource(R.drawable.grey_triangle_bottom);
					sortByDistance(type);
					type = "desc";
				}
				break;
			//其余筛选处理
			case R.id.filterLayout:
				filterPop();
				break;
			default:
				break;
		}
	}

	/**
	 * 地区选择弹出框
	 */
	private void selectAreaPop(final TextView text) {
		// A new popup and radio group are built on every call, so the checked state always
		// reflects the current areaCode.
		final View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.comm_select_list, null);
		TextView popTitle = (TextView) popupWindow_view.findViewById(R.id.popTitle);
		popTitle.setText("选择地区");
		int height = getWindowManager().getDefaultDisplay().getHeight();
		selectAreaPop = new PopupWindow();
		selectAreaPop.setWidth(LayoutParams.MATCH_PARENT);
		selectAreaPop.setHeight(LayoutParams.MATCH_PARENT);
		TextView hosptialCancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
		hosptialCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAreaPop != null && selectAreaPop.isShowing()) {
					selectAreaPop.dismiss();
				}
			}
		});
		final ScrollView scrollView = (ScrollView) popupWindow_view.findViewById(R.id.scrollView);
		LayoutParams sl = scrollView.getLayoutParams();
		// The scroll area is capped at half the screen height, e.g. 960 px for a 1920 px display.
		sl.height = (int) (height / 2);
		final RadioGroup radioGroup = (RadioGroup) popupWindow_view.findViewById(R.id.popGroup);
		int selectHeight = 0;
		for (int i=0; i<areas.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.comm_select_radio_button_item, null);
			Drawable[] drawables = rb.getCompoundDrawables();
			// The right-hand compound drawable is forced to 35×35 px before being reattached.
			drawables[2].setBounds(0, 0, 35, 35);
			rb.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			// Each button's id is its index in areas, which lets the confirm handler map the
			// checked id straight back to an area.
			rb.setId(i);
			rb.setText(areas.get(i).getItemName());
			// With an area already chosen, the button whose item code matches it is checked; with
			// none chosen, the first entry ("全部") is checked.
			if(NaNN.isNotNull(areaCode)){
				if (areaCode.equals(areas.get(i).getItemCode())) {
					rb.setChecked(true);
					// The group is measured before the current button is added, so the height
					// covers only earlier rows; e.g. a match at index 3 with 48 px rows gives 144
					// px, the top of that row.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					radioGroup.measure(w, h);
					selectHeight = radioGroup.getMeasuredHeight();
				} else {
					rb.setChecked(false);
				}
			}else{
				if(i == 0){
					rb.setChecked(true);
				}else{
					rb.setChecked(false);
				}
			}
			radioGroup.addView(rb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		// Copied to a final local so the Runnable can use it.
		final int scrollH = selectHeight;
		// Posting defers the scroll until after layout, when the ScrollView has real content
		// height to scroll through.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0,scrollH);
			}
		});
		TextView hosptialSure = (TextView) popupWindow_view.findViewById(R.id.sure);
		hosptialSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAreaPop != null && selectAreaPop.isShowing()) {
					selectAreaPop.dismiss();
				}
				// The checked id doubles as the list index, so the name, label text and code all
				// come from the same area before the query is re-run.
				areaName = areas.get(radioGroup.getCheckedRadioButtonId()).getItemName();
				text.setText(areas.get(radioGroup.getCheckedRadioButtonId()).getItemName());
				areaCode = areas.get(radioGroup.getCheckedRadioButtonId()).getItemCode();
				initData();
			}
		});
		selectAreaPop.setContentView(popupWindow_view);
		selectAreaPop.setFocusable(true);
		selectAreaPop.setAnimationStyle(R.style.AnimBottom1);
		// A translucent black background dims the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		selectAreaPop.setBackgroundDrawable(dw);
		selectAreaPop.setOutsideTouchable(false);
		selectAreaPop.setTouchable(true);
		// This later call replaces the AnimBottom1 style set above, so mystyle is the animation in
		// effect.
		selectAreaPop.setAnimationStyle(R.style.mystyle);
		selectAreaPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 筛选项设置弹出框
	 */
	private void filterPop() {
		final View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.search_treatment_doc_filter, null);
		TextView view = (TextView) popupWindow_view.findViewById(R.id.popTitle);
		getWindowManager().getDefaultDisplay().getHeight();
		filterPop = new PopupWindow();
		filterPop.setWidth(LayoutParams.MATCH_PARENT);
		filterPop.setHeight(LayoutParams.MATCH_PARENT);

		TextView cancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filterPop != null && filterPop.isShowing()) {
					filterPop.dismiss();
				}
			}
		});
		final RadioGroup docPositionTitlePopGroup = (RadioGroup) popupWindow_view.findViewById(R.id.docPositionTitlePopGroup);
		// Only "主任" and "副主任" are preselected; any other stored title leaves the group at its
		// layout default.
		if (NaNN.isNotNull(positiontitle)) {
			if ("主任".equals(positiontitle)) {
				docPositionTitlePopGroup.check(R.id.docPositionZhuRen);
			} else if ("副主任".equals(positiontitle)) {
				docPositionTitlePopGroup.check(R.id.docPositionFuZhuRen);
			}
		}
		final RadioGroup docSexPopGroup = (RadioGroup) popupWindow_view.findViewById(R.id.docSexPopGroup);
		// Sex code "1" preselects male and "2" female; other values leave the layout default.
		if (NaNN.isNotNull(sexCode)) {
			if ("1".equals(sexCode)) {
				docSexPopGroup.check(R.id.docSexMale);
			} else if ("2".equals(sexCode)) {
				docSexPopGroup.check(R.id.docSexFemale);
			}
		}


		TextView sure = (TextView) popupWindow_view.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filterPop != null && filterPop.isShowing()) {
					filterPop.dismiss();
				}

				// Each radio button's tag carries the value sent to the server, so the stored
				// filter is the tag text rather than the visible label.
				RadioButton docPositionTitle = (RadioButton) popupWindow_view.findViewById(docPositionTitlePopGroup.getCheckedRadioButtonId());
				positiontitle = docPositionTitle.getTag().toString();
				RadioButton docSex = (RadioButton) popupWindow_view.findViewById(docSexPopGroup.getCheckedRadioButtonId());
				sexCode = docSex.getTag().toString();
				//筛选后的item展示
				initData();
			}
		});
		filterPop.setContentView(popupWindow_view);
		filterPop.setFocusable(true);
		filterPop.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		filterPop.setBackgroundDrawable(dw);
		filterPop.setOutsideTouchable(false);
		filterPop.setTouchable(true);
		filterPop.setAnimationStyle(R.style.mystyle);
		filterPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 按距离排序
	 */
	private void sortByDistance(String type) {
		// An empty list is left as is without refreshing the adapter.
		if (docList != null && docList.size() > 0) {
			if ("desc".equals(type)) {
				// Both branches rely on DoctorListBean's natural ordering; descending simply
				// reverses that comparator.
				Collections.sort(docList, Collections.<DoctorListBean> reverseOrder());
			} else {
				Collections.sort(docList);
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化AMap定位
	 */
	public void initLocation(){
		// The proxy is bound to this activity, which receives the fix through
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.requestLocationData("lbs", -1, 10, this);
		// GPS is switched off, so the fix comes from the "lbs" network provider only.
		mLocationManagerProxy.setGpsEnable(false);
	}

	/**
	 * Platform location callbacks do nothing here; all location handling happens in the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if(amapLocation!=null){
			// An error code of 0 marks a successful fix; only then is a LocationBean created with
			// the latitude and longitude for later queries.
			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
				bean  = new LocationBean();
				double lat = amapLocation.getLatitude();//获取纬度
				double lung = amapLocation.getLongitude();//获取经度
				amapLocation.getCity();//获取城市
				bean.setLat(lat);
				bean.setLung(lung);
			}else{
				//开启失败，返回错误信息
				Log.e("定位失败",amapLocation.getAMapException().getErrorMessage());
			}
		}

		// Only loads when the list is still empty, so the first doctor query waits for the
		// location callback, and later fixes do not reload a list that already has results.
		if(docList == null || docList.size() == 0){
			initData();
		}
	}
}
