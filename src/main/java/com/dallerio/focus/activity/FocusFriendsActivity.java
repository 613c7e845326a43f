/*
 * Shows the signed-in user's relatives: onCreate reads userId from the "userInfo" preferences,
 * finds the views, wires the back button, then asks focusAction.do for "getRelativeMsg" and maps
 * each element of the returned data array to a FocusFriendsBean. The beans are appended to datas,
 * and a FocusFriendsAdapter is built over them after the loop ends. Empty results and flags other
 * than "0" are reported with a Toast, and the list is left without an adapter.
 */
package com.dallerio.focus.activity;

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
import com.dallerio.focus.adapter.FocusFriendsAdapter;
import com.dallerio.focus.bean.FocusFriendsBean;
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
 *亲友布局
 */
public class FocusFriendsActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title;
	private ImageView backimg;
	private ListView listview;
	
	private FocusFriendsAdapter adapter;
	/**
	 * Filled only by the response handler in setData.
	 */
	private List<FocusFriendsBean> datas = new ArrayList<FocusFriendsBean>();
	
	/*==============================本地临时配置信息==============================*/
	private SharedPreferences userInfoShare;
	private String userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusfriendsactivity);
		
		// 获取本地临时配置信息
		userInfoShare = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		// Read before setData because it is sent in the request; null when the key is absent.
		userId = userInfoShare.getString("userId", null);
		// Views must be found before listeners are set and before the response handler touches
		// listview.
		inintView();
		setListener();		
		setData();
	}
	
	/**
	 * 初始化控件
	 */
	private void inintView(){
		title=(TextView) findViewById(R.id.title);
		title.setText("亲友");
		backimg=(ImageView) findViewById(R.id.backImg);
		listview=(ListView) findViewById(R.id.focusfriends_listview);
		
	}
	
	/**
	 * 渲染事件
	 */
	private void setListener(){
		// Only the back image gets a listener here; the list is not registered for item clicks in
		// this method.
		backimg.setOnClickListener(this);
	}
	
	/**
	 * 渲染适配器
	 */
	private void setAdapter(){
		adapter = new FocusFriendsAdapter(datas, this);
		listview.setAdapter(adapter);
	}
	
	/**
	 * 填充控件值
	 */
	private void setData(){
		// 查询亲友列表
		Map<String, String> map = new HashMap<String, String>();
		// verbId selects the server operation, and userId limits it to this user's relatives.
		map.put("verbId", "getRelativeMsg");
		map.put("deviceType", "android");							//设备类型
		map.put("userId", userId);

		//后台请求接口地址
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/focusAction.do";
		Log.i("TAG", "医院列表URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// The progress dialog opens before the request and is closed first in
				// onPostExecute, whatever the result is.
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {	
				stopProgressDialog();
				// A null or blank result is only logged, with no Toast.
				if (result != null && !"".equals(result.trim())) {
					/**
					 * json 解析
					 */
					ReJson reJson = (ReJson) JsonUtils.fromJson(result, ReJson.class);
					// ReJson only checks that a data field exists; the JSONObject below reads flag
					// and the array itself.
					if(reJson != null && reJson.getData()!= null){
						
						try {
							JSONObject jo = new JSONObject(result);
							// 获取解析状态
							if(jo.getString("flag").equals("0")){
								JSONArray ja = jo.getJSONArray("data");
								// An empty array shows a Toast, and the next check returns before
								// any adapter is set.
								if (ja.length() == 0) {
									Toast.makeText(FocusFriendsActivity.this, "数据为空！",Toast.LENGTH_LONG).show();
								}
								if (ja == null || ja.length() <= 0) {
									return;
								}
								for (int i = 0; i < ja.length(); i++) {
									FocusFriendsBean selfBean = (FocusFriendsBean) JsonUtils
											.fromJson(ja.get(i).toString(),
													FocusFriendsBean.class);
									// Rows are appended to datas, so a repeated call would add to
									// earlier rows.
									datas.add(selfBean);
								}
								// The adapter is created after the loop, so it sees every parsed
								// row.
								setAdapter();
							}else{
								Toast.makeText(FocusFriendsActivity.this, "没有数据", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					}else{
						Toast.makeText(FocusFriendsActivity.this, "数据为空！",Toast.LENGTH_LONG).show();
						Log.i("TAG","数据为空！");
					}
				}else{
					Log.i("TAG","查询失败");
				}
			}
		}.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:		//返回
			// Closes this screen and goes back to the previous one.
			FocusFriendsActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
