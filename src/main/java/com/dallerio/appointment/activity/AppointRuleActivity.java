/*
 * Shows the appointment rules screen with a title, a close text button that calls
 * systemApplcation.backToMain(), and a back image that finishes this activity. initDatas sends a
 * hospital-detail request built from the hspId intent extra and the current user's id, and on a
 * non-"0" flag shows the server's err text.
 */
package com.dallerio.appointment.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 预约规则
 */
public class AppointRuleActivity extends ActivitySupport implements View.OnClickListener {

	private ImageView backimg;// 返回 按钮
	private TextView title,close;;// title

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_appointrule);
		initViews();
		setListner();
	}
	/**
	 * 
	 * @function:初始化 控件
	 * @return: void
	 */
	private void initViews() {
		
		// The function text view serves as the close button and has its own listener rather than
		// going through onClick.
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();

			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("预约规则");
		
		backimg = (ImageView) findViewById(R.id.backImg);
	
	}
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDetail");
		map.put("deviceType", "android");
		// The hspId intent extra and getUserInfo() must both be available, since each is read here
		// and again for the logged URL.
		map.put("hspId", getIntent().getStringExtra("hspId"));
		map.put("userId", getUserInfo().getUserId());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/searchHspAction.do";
		Log.e("TAG", "医院详情URL===" + httpUrl + "?verbId=getHspDetail&deviceType=android&hspId="+getIntent().getStringExtra("hspId")+"&userId="+getUserInfo().getUserId());
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// A blank response is only logged; a response ReJson cannot map also shows a
				// load-failure toast.
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败1");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null ) {
						Toast.makeText(AppointRuleActivity.this,
								"加载医院信息失败！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "查询失败2");
					} else {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// A "0" string flag counts as success; other values toast err, and a
							// JSONException is logged as the third failure case.
							if ("0".equals(jo.get("flag"))) {
								if (reJson.getData() != null) {
									jo.getJSONObject("data");
								}
							} else {
								Toast.makeText(AppointRuleActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
							Log.i("TAG", "查询失败3");
						}
					}
				}
			}
		}.execute();
	}

	protected void setListner() {
		// The back image goes through onClick, which closes only this activity, unlike the close
		// button.
		backimg.setOnClickListener(this);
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
