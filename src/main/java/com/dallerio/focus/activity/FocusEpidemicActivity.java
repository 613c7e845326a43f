/*
 * Loads the list of epidemic entries the server returns for the stored user, opens a push list for
 * a tapped entry and can cancel an entry. onCreate reads the user id and sends a
 * getEpidemicFocusInfo request to focusAction.do. Its response fills datas with FocusEpidemicBean
 * objects and binds the adapter, which is handed this activity. setcancelData sends
 * cancelAttention for one attentionId and, when flag "0" comes back, asks the adapter to remove
 * that row. Canceling therefore only works after a successful load has created the adapter.
 */
package com.dallerio.focus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.focus.adapter.FocusEpidemicAdapter;
import com.dallerio.focus.bean.FocusEpidemicBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusEpidemicActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listview;
	private TextView title;
	private TextView close;
	private ImageView backimg;
	/**
	 * Used only to build the title text.
	 */
	private String str="常见疾病";
	private SharedPreferences userInfoShare;
	private String userId;
	/**
	 * Holds the flag of the latest cancel reply and is read only inside that reply's handler.
	 */
	private String jos;
	private List<FocusEpidemicBean> datas=new ArrayList<FocusEpidemicBean>();
	private FocusEpidemicAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusepidemicactivity);
		userInfoShare = getSharedPreferences("userInfo", MODE_PRIVATE);
		userId = userInfoShare.getString("userId", null);
		inintView();
		setListener();
		setData();
	}

	private void inintView() {
		listview = (ListView) findViewById(R.id.focusepidemic_listview);
		title = (TextView) findViewById(R.id.title);
		title.setText("关注"+str);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});
		backimg = (ImageView) findViewById(R.id.backImg);
	}
	
	private void setListener() {
		backimg.setOnClickListener(this);
		 listview.setOnItemClickListener(this);
	}
	
	private void setAdapter()
	{
		// The activity is passed as two of the adapter's arguments.
		adapter=new FocusEpidemicAdapter(datas, this, this);
		listview.setAdapter(adapter);
	}

	private void setData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getEpidemicFocusInfo");
		map.put("deviceType", "android");
		map.put("userId", userId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/focusAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, FocusEpidemicActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "流行病消息数据===="+result);
				if (result == null || "".equals(result.trim())) {
					// 数据为空
					Log.i("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result,
							ReJson.class);
					// As in the load, the ReJson parse only checks for a data field before
					// org.json reads flag, data and err.
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							if (jo.getString("flag").equals("0")) {
								JSONArray ja = jo.getJSONArray("data");

								// An empty array shows a toast, and the adapter is not created.
								if (ja.length() == 0) {
									Toast.makeText(FocusEpidemicActivity.this,
											"数据为空！", Toast.LENGTH_LONG).show();
								}
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										FocusEpidemicBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														FocusEpidemicBean.class);
										datas.add(selfBean);
									}
									setAdapter();
								}
							} else {
								Toast.makeText(FocusEpidemicActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {

						}
					} else {
						Toast.makeText(FocusEpidemicActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}
			}
		}.execute();
	}
	
	/**
	 * position is final so the response callback can use it. The adapter field is null until a
	 * successful load has run setAdapter, so a call before that reaches removelist on null.
	 */
	public void setcancelData(String attentionId,final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "cancelAttention");
		map.put("deviceType", "android");
		map.put("userId", userId);
		map.put("attentionId", attentionId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/focusAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, FocusEpidemicActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("TAG", "取消流行病关注数据===="+result);
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					// 数据为空
					Log.i("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result,
							ReJson.class);
					// The reply must carry a data field even for a cancel; without one, a
					// cancel-failure toast is shown.
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							jos = jo.getString("flag");
							if (jos.equals("0")) {
								// The row is removed only after the server answers flag "0"; with
								// any other flag, the server's "err" text is shown and the row
								// stays.
								adapter.removelist(position);
								Toast.makeText(FocusEpidemicActivity.this,
										"取消关注成功！", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(FocusEpidemicActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {
							Log.i("TAG", "查询失败，网络出错");
						}
					} else {
						Toast.makeText(FocusEpidemicActivity.this, "取消关注失败！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}
			}
		}.execute();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,FocusEpidemicPushListActivity.class);
		// Passes the entry's dictionary code and uses its value as the next screen's title.
		intent.putExtra("lifeCycleCode", datas.get(position).getDictCode());
		intent.putExtra("title", datas.get(position).getDictValue());
		startActivity(intent);
	}
}
