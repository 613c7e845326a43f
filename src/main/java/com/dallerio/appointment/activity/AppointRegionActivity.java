/*
 * Lets the user pick a region from a server-supplied list and hands the choice back to the screen
 * that opened it. onCreate runs initViews, setListner and initDatas in that order, so the views
 * exist before listeners are attached. initDatas fills datas asynchronously and only then binds
 * the adapter. onItemClick reads datas, writes the selection into static fields of another
 * activity chosen by the intent's "flag" extra, then finishes.
 */
package com.dallerio.appointment.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointRegionAdapter;
import com.dallerio.appointment.bean.AppointRegionlistBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.activity.MySymptomDocListActivity;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 预约 地区list
 */
public class AppointRegionActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView listview;// listview

	/**
	 * Filled only on a successful response; list positions are offset by one from these indexes.
	 */
	private List<AppointRegionlistBean> datas = new ArrayList<AppointRegionlistBean>();// 地区list

	private AppointRegionAdapter adapter; // 地区adapter

	private ImageView backimg;// 返回 按钮
	private TextView title;// title

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_region_activity);
		initViews();
		setListner();
		initDatas();
	}

	/**
	 * 
	 * @function:初始化 控件
	 * @return: void
	 */
	private void initViews() {
		listview = (ListView) findViewById(R.id.basic_appoint_lv);

		title = (TextView) findViewById(R.id.title);
		title.setText("选择地区");
		backimg = (ImageView) findViewById(R.id.backImg);

	}

	/**
	 * 
	 * @function:初始化 地区数据
	 * @return: void
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findLocationListByCityId");
		// City id and level flag are fixed, so every request asks for the same city's regions.
		map.put("cityId", "410800");
		map.put("levelFlag", "2");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		// The progress dialog is shown before the request and hidden when a result arrives,
		// whatever the outcome.
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// A blank response, or one ReJson cannot map or that has no data, is only logged
				// and the list stays empty.
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) {
						Log.i("TAG", "查询失败");
					} else {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// Matches only the JSON string "0"; any other flag toasts the server's
							// err text.
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										AppointRegionlistBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														AppointRegionlistBean.class);
										datas.add(selfBean);
									}
									// The adapter is bound only when at least one bean was parsed,
									// over the same datas list that onItemClick reads.
									initAdapter();
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(AppointRegionActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * @function:初始化 地区listview数据
	 * @return: void
	 */
	public void initAdapter() {
		adapter = new AppointRegionAdapter(this, datas);
		listview.setAdapter(adapter);
	}

	/**
	 * 设置 监听
	 * 
	 * @return: void
	 */
	protected void setListner() {
		listview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 means all regions; position n reads datas index n-1, so tapping position 3
		// uses datas.get(2).
		if (getIntent().getStringExtra("flag") != null
				&& getIntent().getStringExtra("flag").equals("hsplist")) {
			if (position == 0) {
				ToHospActivity.are = "全部";
			} else {
				ToHospActivity.are = datas.get(position - 1).getItemName();
				ToHospActivity.code = datas.get(position - 1).getItemCode();
			}
			finish();
		} else if (getIntent().getStringExtra("flag") != null
				&& getIntent().getStringExtra("flag").equals("appointhsplist")) {
			if (position == 0) {
				AppointActivity.are = "全部";
			} else {
				AppointActivity.are = datas.get(position - 1).getItemName();
				AppointActivity.regioncode =datas.get(position - 1).getItemCode(); 
			}
			finish();
		} 
		else if (getIntent().getStringExtra("flag") != null && "symptomdoclist".equals(getIntent().getStringExtra("flag"))) {
			MySymptomDocListActivity.isdata="2";
			if (position == 0) {
				MySymptomDocListActivity.are="";	
				MySymptomDocListActivity.region="全部";
				
			} else {
				MySymptomDocListActivity.are =datas.get(position - 1).getItemCode(); 
				MySymptomDocListActivity.region=datas.get(position - 1).getItemName();
				
			}
			finish();
		} else {
			// A missing or unknown flag writes only the name into AppointActivity, not regioncode.
			if (position == 0) {
				AppointActivity.are = "全部";
			} else {
				AppointActivity.are = datas.get(position - 1).getItemName();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;

		default:
			break;
		}

	}
}
