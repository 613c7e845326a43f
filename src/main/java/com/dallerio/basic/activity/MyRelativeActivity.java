/*
 * Lists the user's relatives from the relativeAction endpoint and offers an add button that opens
 * RelativeAddActivity. initData empties the adapter's rows, requests getRelativeList with the user
 * id and id number, refills the shared list and sends message 1 to the handler to redraw. The
 * adapter holds the same Handler, so it can send message 2 to make the screen reload from the
 * server.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.RelativeAdapter;
import com.dallerio.basic.bean.RelativeListBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description: 我的亲友列表
 */
public class MyRelativeActivity extends ActivitySupport implements Handler.Callback,
		View.OnClickListener {
	private ListView relative_listView;
	private Handler handler; // adapter回调使用
	private ImageView friend_img;

	private static final int RELATION_ADD = R.layout.appoint_allfragment;
	
	/**
	 * Shared with RelativeAdapter; initData clears and refills it in place.
	 */
	private List<RelativeListBean> list = new ArrayList<RelativeListBean>();
	
	private RelativeAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_relative_list);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的亲友");
		TextView function_textview = (TextView) findViewById(R.id.function_textview);
		function_textview.setText("添加");
		function_textview.setOnClickListener(this);
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The handler has to exist before initViews, which hands it to the adapter.
		handler = new Handler(this);

		initViews();
		initData();
	}

	private void initData() {
		// Empties the adapter's rows before reloading, so old entries are not shown while the
		// request runs.
		if(adapter != null && adapter.getList() != null){
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getRelativeList");
		map.put("userId", getUserInfo().getUserId());
		map.put("idNo", getUserInfo().getIdNo());
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/relativeAction.do";
		new HttpsGetDataTask(httpUrl, map, MyRelativeActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();

			}

			@Override
			protected void onPostExecute(String data) {
				Log.e("查询关注亲友", data);
				stopProgressDialog();
				Date date = new Date();
				if (StringUtil.isEmpty(data)) {
					Toast.makeText(MyRelativeActivity.this,
							"查询亲友信息失败！", Toast.LENGTH_LONG).show();
					friend_img.setVisibility(View.GONE);
					
				} else {
					try {
						list.clear();
						JSONObject jo = new JSONObject(data);
						String flag = jo.getString("flag");
						// A flag of "0" is taken as success with a data array; any other flag
						// shows the response's err field in a toast.
						if ("0".equals(flag)) {
							JSONArray array = jo.getJSONArray("data");
							if (array != null && array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									RelativeListBean bean = JsonUtils.fromJson(array.getString(i), RelativeListBean.class);
									list.add(bean);
								}
								if(list.size() == 0){
									friend_img.setVisibility(View.GONE);
								}
								// Message 1 makes handleMessage call notifyDataSetChanged on the
								// adapter.
								handler.sendEmptyMessage(1);
								
							} else {
								friend_img.setVisibility(View.GONE);
								Toast.makeText(MyRelativeActivity.this,
										"查询亲友信息为空！", Toast.LENGTH_LONG).show();
							}

						} else {
							friend_img.setVisibility(View.GONE);
							Toast.makeText(MyRelativeActivity.this,
									jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e1) {
						// Any JSON or mapping error hides friend_img and shows a generic failure
						// toast; rows added before the error stay in list but are not redrawn,
						// since message 1 is never sent.
						friend_img.setVisibility(View.GONE);
						Toast.makeText(MyRelativeActivity.this,
								"查询亲友信息异常", Toast.LENGTH_LONG).show();
						e1.printStackTrace();
					}
				}
			}

		}.execute();
	}

	private void initViews() {
		friend_img = (ImageView) findViewById(R.id.friend_img);
		relative_listView = (ListView) findViewById(R.id.relative_listView);
		adapter = new RelativeAdapter(list, this);
		relative_listView.setAdapter(adapter);
		adapter.setHandler(handler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.function_textview:
			Intent addIntent = new Intent(MyRelativeActivity.this,
					RelativeAddActivity.class);
			startActivity(addIntent);
			break;

		default:
			break;
		}
	}
	/**
	 * Message 1 redraws the list and message 2 reloads it from the server; returning false lets
	 * the Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			adapter.notifyDataSetChanged();
			break;
			
		case 2:
			initData();
			break;
		default:
			break;
		}
		return false;
	}
}
