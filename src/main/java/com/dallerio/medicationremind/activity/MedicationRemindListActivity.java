/*
 * Shows the signed-in user's medication reminder list and lets the user switch a reminder on or
 * off. onCreate reads the user id from the "userInfo" preferences, binds the views and attaches
 * the click listeners. Every onResume empties the shared datas list and runs the query again, so
 * the list is reloaded after returning from the add screen. Each request goes to
 * PhoneRemindAction.do through an HttpsGetDataTask subclass, which opens the progress dialog
 * before the request and closes it when the result arrives. A successful query fills datas and
 * rebuilds the adapter.
 */
package com.dallerio.medicationremind.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicationremind.adapter.MedicationRemindListAdapter;
import com.dallerio.medicationremind.bean.MedicationRemindListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationRemindListActivity extends ActivitySupport implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/** 列表 */
	private ListView listview;
	/** 返回按钮 */
	private ImageView backimg;
	/** 首页关闭按钮 */
	private TextView close;
	private TextView title;
	private Button add_btn;
	/** 列表适配器 */
	private MedicationRemindListAdapter adapter;
	/**
	 * Read once in onCreate with a null default. It is sent as phoneUserId unchanged, even when it
	 * is null.
	 */
	private String userId;
	/** 本地保存userInfo信息 */
	private SharedPreferences userInfoShare;
	/** 存放数据 */
	private List<MedicationRemindListBean> datas = new ArrayList<MedicationRemindListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicationremindactivity);
		userInfoShare = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = userInfoShare.getString("userId", null);
		initViews();
		setListner();
	}

	/** 界面刷新 */
	@Override
	protected void onResume() {
		super.onResume();
		// The query callback only appends, so without this clear every resume would add the same
		// reminders again.
		datas.clear();
		initDatas();
	}

	/** 初始化控件id */
	private void initViews() {

		title = (TextView) findViewById(R.id.title);
		title.setText("服药提醒列表");

		add_btn = (Button) findViewById(R.id.add_btn);

		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");

		backimg = (ImageView) findViewById(R.id.backImg);

		listview = (ListView) findViewById(R.id.mdctionremind_homelistview);

	}

	/**
	 * Queries the reminder list using verbId queryPhoneRemind, type A2 and tenant 009, plus this
	 * user's id.
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "queryPhoneRemind");
		map.put("type", "A2");
		map.put("phoneUserId", userId);
		map.put("tenantId", "009");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();

			};

			protected void onPostExecute(String result) {
				stopProgressDialog();

				Log.e("TAG", "服药提醒列表参数详情======" + result);
				// A blank result is only logged. If the ReJson parse yields no data, a toast is
				// shown. Only after both checks is the body parsed again with org.json to reach
				// the array.
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject obj = new JSONObject(result);
							// Throws JSONException if "data" is missing or is not an array. The
							// catch below only logs it.
							JSONArray ja = obj.getJSONArray("data");
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									MedicationRemindListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
											MedicationRemindListBean.class);

									datas.add(selfBean);
								}
								// Runs only when the array has at least one element. With zero
								// elements, no adapter is set or replaced.
								initAdapter();
							} else { // 没有数据
								Log.i("TAG", "没有数据");
							}
						} catch (JSONException e1) {
							Log.i("TAG", "查询失败，网络出错");
						}
					} else {
						Toast.makeText(MedicationRemindListActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}

	/**
	 * Switches one reminder by id. isFlagRemind "1" shows the opened message and "2" shows the
	 * closed message. A response flag of "0" counts as success; any other flag toasts the server's
	 * err text. This method does not reload the list.
	 */
	public void initDatas(final String isFlagRemind, String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateIsFlagRemind");
		map.put("id", id);
		map.put("isFlagRemind", isFlagRemind);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/PhoneRemindAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();

			};

			protected void onPostExecute(String result) {
				stopProgressDialog();

				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject obj = new JSONObject(result);
							// getString throws JSONException when "flag" is absent. That is caught
							// below and only logged.
							if (obj.getString("flag").equals("0")) {
								if (isFlagRemind.equals("2")) {
									Toast.makeText(MedicationRemindListActivity.this, "关闭成功！", Toast.LENGTH_LONG).show();
								} else if (isFlagRemind.equals("1")) {
									Toast.makeText(MedicationRemindListActivity.this, "打开成功！", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(MedicationRemindListActivity.this, obj.getString("err"),
										Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e1) {
							Log.i("TAG", "查询失败，网络出错");
						}
					} else {
						Toast.makeText(MedicationRemindListActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}

	/** 设置适配器 */
	public void initAdapter() {
		// A new adapter is built on each successful query. It gets datas and this activity as its
		// third argument.
		adapter = new MedicationRemindListAdapter(MedicationRemindListActivity.this, datas,
				MedicationRemindListActivity.this);
		listview.setAdapter(adapter);
	}

	/** 设置监听事件 */
	protected void setListner() {

		close.setOnClickListener(this);
		backimg.setOnClickListener(this);
		add_btn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		// The back image finishes this screen, and the close text returns to the main screen. The
		// add button starts MedicationRemindAddActivity; when the user comes back, onResume
		// reloads the list.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;

		case R.id.add_btn:
			Intent intent2 = new Intent(MedicationRemindListActivity.this, MedicationRemindAddActivity.class);
			startActivity(intent2);
			break;

		}
	}

}
