/*
 * Lets the user pick a hospital and hands the choice back to the screen that started it. At start
 * the list view is bound to an adapter over list, then getHspInfo is queried. Each returned
 * element is parsed into an HspBean and appended to list, and handler message 1 makes the adapter
 * redraw. Tapping a row returns that bean under the key hspInfo with RESULT_OK and closes the
 * screen. An empty answer, a non-zero flag or an exception shows a toast and closes the screen
 * without setting a result.
 */
package com.dallerio.basic.activity;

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
import com.dallerio.basic.adapter.HspAdapter;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择医院页面
 */
public class HspSelectActivity extends ActivitySupport implements Handler.Callback,View.OnClickListener{
	
	private ListView hspListView;
	/**
	 * Shared by the adapter and the click listener: rows are appended here before message 1 calls
	 * notifyDataSetChanged, and a tapped position indexes this list.
	 */
	private List<HspBean> list = new ArrayList<HspBean>();
	private HspAdapter adapter = null;
	private Handler handler;

	private final int HSP_SELECT=R.dimen.abc_action_button_min_width_material;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_hsp_list);
		((TextView)findViewById(R.id.title)).setText("选择医院");
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HspSelectActivity.this.finish();
			}
		});
		// initViews must run first, because it creates the adapter and the handler that the query
		// callback relies on.
		initViews();
		initDate();
	}
	
	/**
	 * 初始化医院信息
	 */
	private void initDate(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspInfo");						// 动作id
		map.put("deviceType", "android");						// 设备标识 
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/baseFunctionAction.do" ;

		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {

			protected void onPreExecute() {
				HspSelectActivity.this.startProgressDialog();
			}

			protected void onPostExecute(String result) {
				Log.e("查询医院", String.valueOf(result));
				HspSelectActivity.this.stopProgressDialog();
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String curDate = sdf.format(date);		// 当前日期
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HspSelectActivity.this, "查询医院信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray array = jo.getJSONArray("data");
							// An empty data array closes the screen, since there is nothing to
							// choose from.
							if (array != null && array.length()>0) {
								for (int i = 0; i < array.length(); i++) {
									HspBean bean = JsonUtils.fromJson(array.getString(i), HspBean.class);
										list.add(bean);
								}
								// Sent once, after all rows are added, so the list redraws a
								// single time.
								handler.sendEmptyMessage(1);
							}
							else{
								Toast.makeText(HspSelectActivity.this, "查询医院信息为空！", Toast.LENGTH_LONG).show();
								HspSelectActivity.this.finish();
							}
						} else {
							Toast.makeText(HspSelectActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
							HspSelectActivity.this.finish();
						}
					} catch (Exception e) {
						Toast.makeText(HspSelectActivity.this, "查询医院信息异常", Toast.LENGTH_LONG).show();
						e.printStackTrace();
						HspSelectActivity.this.finish();
					}
				}

			}
		};
		httpsGetDataTask.execute();
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews() {
		hspListView = (ListView) findViewById(R.id.hsp_listview);
		adapter = new HspAdapter(list, getApplicationContext());
		hspListView.setAdapter(adapter);
		handler = new Handler(this);
		hspListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// arg2 is the tapped row's position in list. The bean is cast to Serializable so
				// it can go into the Bundle.
				bundle.putSerializable("hspInfo", (Serializable) list.get(arg2));
				intent.putExtras(bundle);
				// A caller that started this screen for a result receives the bean in
				// onActivityResult under hspInfo.
				HspSelectActivity.this.setResult(RESULT_OK, intent); 
				HspSelectActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Redraws the list from the rows the query appended.
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

		return false;
	}
}
