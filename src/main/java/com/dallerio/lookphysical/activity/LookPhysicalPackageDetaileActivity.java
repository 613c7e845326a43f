/*
 * Shows the details of one checkup package. The name, target group and prices come straight from
 * the launching intent, while the grouped item list is fetched from the medical search endpoint.
 * onCreate wires the title bar, then builds the views, the Handler and the adapter over the shared
 * packageInfos list, and only then starts the request, so the response callback finds them ready.
 * Each category in the response becomes one package bean, and a Handler message refreshes the
 * list.
 */
package com.dallerio.lookphysical.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.lookphysical.adapter.LookPhysicalPePackageAdapter;
import com.dallerio.lookphysical.bean.LookphysicalPeItemBean;
import com.dallerio.lookphysical.bean.LookphysicalPePackageBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookPhysicalPackageDetaileActivity extends ActivitySupport
		implements View.OnClickListener, Handler.Callback {
	private ListView listView;
	private List<LookphysicalPePackageBean> packageInfos = new ArrayList<LookphysicalPePackageBean>();
	private LookPhysicalPePackageAdapter adapter;
	private TextView setName;
	private TextView throng;
	private TextView manPrice;
	private TextView womenPrice;
	private Handler handler;
	/**
	 * The only message code handleMessage reacts to; it is sent once the parsed categories are in
	 * packageInfos.
	 */
	private final int GET_DATA_SUCCESS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookphysical_package_detail);
		initTitleInfo();
		initView();
		initData();
	}

	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		// This text button calls systemApplcation.backToMain in onClick, whereas backImg only
		// finishes this activity.
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("体检套餐");
	}

	private void initView() {
		handler = new Handler(this);
		setName = (TextView) findViewById(R.id.setName);
		setName.setText(getIntent().getStringExtra("setName"));
		throng = (TextView) findViewById(R.id.throng);
		throng.setText(getIntent().getStringExtra("throng"));
		manPrice = (TextView) findViewById(R.id.manPrice);
		// Prices are shown as received, after the sex label and currency sign; a missing extra
		// would show as the text null.
		manPrice.setText("（男）￥" + getIntent().getStringExtra("manPrice"));
		womenPrice = (TextView) findViewById(R.id.womenPrice);
		womenPrice.setText("（女）￥" + getIntent().getStringExtra("womenPrice"));
		listView = (ListView) findViewById(R.id.listView);
		adapter = new LookPhysicalPePackageAdapter(packageInfos, this);
		listView.setAdapter(adapter);

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_DATA_SUCCESS:
			adapter.notifyDataSetChanged();
			break;
		}
		// Returning false lets the Handler still run its own handleMessage after this callback.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		}
	}

	/**
	 * 获取网络数据
	 */
	public void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getSetMealDetail");
		map.put("deviceType", "android");
		// The hospital id arrives in the extra named id, and setCode selects which package's
		// details are requested.
		map.put("hspId", getIntent().getStringExtra("id"));
		map.put("setCode", getIntent().getStringExtra("setCode"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/searchMedicalAction.do";

		new HttpsGetDataTask(httpUrl, map, LookPhysicalPackageDetaileActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject json = new JSONObject(result);
						String flag = json.getString("flag");
						// A flag of "0" marks success; any other flag shows the server's err text.
						if ("0".equals(flag)) {
							JSONObject data = json.getJSONObject("data");
							if (data != null) {
								// With org.json, a missing data object or leibie array raises
								// JSONException, which the catch below reports as a parsing error.
								JSONArray leibie = data.getJSONArray("leibie");
								if (leibie != null && leibie.length() > 0) {
									// Old content is cleared only when new categories have
									// arrived, so an empty reply leaves the list as it was.
									packageInfos.clear();
									for (int i = 0; i < leibie.length(); i++) {
										LookphysicalPePackageBean packageInfo = new LookphysicalPePackageBean();
										// Each element of leibie is itself an array that describes
										// one category; its elements are matched by their JSON
										// text rather than by key lookups.
										JSONArray classList = leibie
												.getJSONArray(i);
										if (classList != null
												&& classList.length() > 0) {
											List<LookphysicalPeItemBean> peItemList = new ArrayList<LookphysicalPeItemBean>();
											for (int j = 0; j < classList
													.length(); j++) {
												classList.getJSONObject(j);
												if (classList.getString(j)
														.contains("classifyname")) {

												}
												// An element whose text contains classifyname sets
												// the category name, elements containing rowspansum
												// are skipped, and every other element is parsed as
												// one item. For example
												// [{classifyname:A},{rowspansum:2},{item},{item}]
												// yields category A with two items.
												if (classList.getString(j)
														.contains("classifyname")) {
													packageInfo.setClassifyname(classList.getJSONObject(j).getString("classifyname"));
												} else if (!classList
														.getString(j)
														.contains("rowspansum")) {
													LookphysicalPeItemBean bean = JsonUtils
															.fromJson(
																	classList
																			.getString(j),
																	LookphysicalPeItemBean.class);
													peItemList.add(bean);
												}
											}
											packageInfo.setPePackages(peItemList);
										}
										// The bean is added even when its inner array is empty, in
										// which case nothing has been set on it.
										packageInfos.add(packageInfo);
									}
									// The refresh goes through the Handler created in initView
									// rather than through a direct call on the adapter.
									handler.sendEmptyMessage(GET_DATA_SUCCESS);
								} else {
									Utils.show(LookPhysicalPackageDetaileActivity.this,
											"查询数据为空！");
								}
							} else {
								Utils.show(LookPhysicalPackageDetaileActivity.this,
										"查询数据为空！");
							}
						} else {
							Utils.show(LookPhysicalPackageDetaileActivity.this,
									json.getString("err"));
						}
					} catch (JSONException e) {
						Utils.show(LookPhysicalPackageDetaileActivity.this,
								"解析数据异常！");
						Log.i("LookPhysicalPackageDetaileActivity", "json解析异常");
						e.printStackTrace();
					}
				} else {
					Log.i("TAG", "找体检--套餐详情数据查询失败");
				}
			}
		}.execute();

	}
}
