/*
 * Shows the user's health-record types as an expandable list and fetches a type's child records
 * only when that type is opened. onCreate builds the title, the list and the handler before
 * calling initData. This order matters because initData's callback fills typeList, which the
 * adapter shares, and then signals the handler to refresh. onItemClick keeps an expanded-state map
 * in the adapter so that at most one row is open. Opening a row with no loaded records calls
 * initDatachild, which appends the server's records to that row's file list. Both requests go to
 * the same endpoint and differ in verbId and an extra eventCode.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.adapter.HealthRecordTypeListAdapter;
import com.dallerio.healthRecord.bean.HealthRecordBigBean;
import com.dallerio.healthRecord.bean.HealthRecordChildBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 描述：我的健康档案列表
*/
public class HealthRecordFileList extends NetWorkStatusBaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback {
	private HealthRecordTypeListAdapter adapter;// 自定义适配器
	private ListView listView;// 列表视图
	public static final int GET_TYPE_SUCCESS = 1;// 初始化listview一级
	public static final int REFRESH_TYPE_LIST = 2;// 展开二级列表
	/**
	 * This list is passed to the adapter in initView, so clearing or adding here changes what the
	 * list shows after a refresh.
	 */
	private List<HealthRecordBigBean> typeList = new ArrayList<HealthRecordBigBean>();// 数据源
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_file_list_activity);
		initNetworkView();
		initTitleInfo();
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// The handler routes its messages to handleMessage on this activity.
		handler = new Handler(this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new HealthRecordTypeListAdapter(typeList, this, handler);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 初始化标题信息
	 */
	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的健康档案");
	}

	// 接收消息
	@Override
	public boolean handleMessage(Message msg) {

		// Both codes only redraw the list. Returning false lets the Handler's own handleMessage
		// run as well.
		switch (msg.what) {

		case GET_TYPE_SUCCESS:// 对应展开一级列表
			adapter.notifyDataSetChanged();
			break;
		case REFRESH_TYPE_LIST:// 对应展开条目二级列表
			adapter.notifyDataSetChanged();
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		// Back only closes this screen, while close opens MainActivity and then finishes.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;

		}

	}

	/**
	 * 描述：查询健康档案列表
	 */
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findHealthRecordTypeList");
		// The user is identified through the base class's getUserInfo, and the class code is sent
		// as the literal "%A%".
		map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("classCode", "%A%");
		map.put("deviceType", "android");
		String httpUrl=Constant.AREA_API_INTERFACE_ADDRESS+"/phoneSelfTestAction.do";

		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "健康档案json==" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordFileList.this, "查询健康档案失败！", Toast.LENGTH_LONG).show();
				} else {
					// The response is parsed twice: first into ReJson just to check that data
					// exists, then as a JSONObject to read flag, data and err.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (null != reJson && null != reJson.getData()) {
						try {
							JSONObject jo = new JSONObject(result);
							String flag = jo.getString("flag");
							// A flag other than "0" shows the server's err text. An empty data
							// array shows a toast and leaves the current list untouched.
							if ("0".equals(flag)) {
								JSONArray ja = jo.getJSONArray("data");
								if (null != ja && ja.length() > 0) {
									// Replaces the whole list, then hands it to the adapter and
									// triggers a redraw through the handler.
									typeList.clear();
									for (int i = 0; i < ja.length(); i++) {
										HealthRecordBigBean bean = JsonUtils.fromJson(ja.getString(i),
												HealthRecordBigBean.class);
										typeList.add(bean);
									}
									adapter.setmap(typeList);
									handler.sendEmptyMessage(GET_TYPE_SUCCESS);
								} else {
									Toast.makeText(HealthRecordFileList.this, "查询健康档案为空！", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(HealthRecordFileList.this, jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							// Any parse error, including a missing key, shows the generic failure
							// toast.
							Toast.makeText(HealthRecordFileList.this, "查询健康档案失败！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					} else {
						Toast.makeText(HealthRecordFileList.this, "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}
			}
		}.execute();
	}

	/**
	 * 描述：查询健康档案列表（带具体信息）
	 */
	private void initDatachild(String code, final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findHealthFileList");
		map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("classCode", "%A%");
		// The type code is wrapped in percent signs; for example, code "X1" is sent as "%X1%".
		map.put("eventCode", "%" + code + "%");
		map.put("deviceType", "android");
		String httpUrl=Constant.AREA_API_INTERFACE_ADDRESS+"/phoneSelfTestAction.do";

		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "健康档案小json==" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordFileList.this, "查询健康档案失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray ja = jo.getJSONArray("data");
							if (null != ja && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									HealthRecordChildBean bean = JsonUtils.fromJson(ja.getString(i),HealthRecordChildBean.class);
									// Appends without clearing. onItemClick only requests records
									// for a row whose file list is empty, and position is fixed
									// when the request starts.
									typeList.get(position).file.add(bean);
								}
								handler.sendEmptyMessage(GET_TYPE_SUCCESS);
							} else {
								Toast.makeText(HealthRecordFileList.this, "查询健康档案为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(HealthRecordFileList.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(HealthRecordFileList.this, "查询健康档案失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("TAG", "flag状态===" + adapter.map.get(position));
		// Relies on the adapter's map holding an entry for every row, since the Boolean is
		// unboxed. Tapping a closed row marks it open and every other row closed; tapping the open
		// row closes all rows.
		if (!adapter.map.get(position)) {
			for (int i = 0; i < typeList.size(); i++) {
				if (i == position) {
					adapter.map.put(i, true);
				} else {
					adapter.map.put(i, false);
				}
			}
			// Example: tapping row 2 while row 0 is open leaves row 2 open and rows 0 and 1
			// closed. If row 2 has no records yet they are fetched; otherwise the list just
			// redraws.
			if (typeList.get(position).file.size() < 1) {
				initDatachild(typeList.get(position).codeValue, position);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			for (int i = 0; i < typeList.size(); i++) {
				adapter.map.put(i, false);
			}
			adapter.notifyDataSetChanged();
		}

	}
}
