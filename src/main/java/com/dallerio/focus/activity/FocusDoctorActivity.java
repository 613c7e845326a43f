/*
 * Loads and lists the doctors the server returns for the stored user, then opens a detail screen
 * for a tapped doctor. onCreate reads the user id from the "userInfo" preferences and finds the
 * views. It then sends a getFocusDocs request to focusAction.do through HttpsGetDataTask. The
 * response handler turns each element of the "data" array into a FocusDoctorBean, appends it to
 * datas and binds the adapter. onItemClick reads the same datas list by row position, so the list
 * and the adapter rows must stay in the same order.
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
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.focus.adapter.FocusDoctorAdapter;
import com.dallerio.focus.bean.FocusDoctorBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusDoctorActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listview;
	private TextView title;
	private TextView close;
	private ImageView backimg;
	private FocusDoctorAdapter adapter;
	/**
	 * Filled only by the response handler in setData, and indexed by list position in onItemClick.
	 */
	private List<FocusDoctorBean> datas=new ArrayList<FocusDoctorBean>();
	private SharedPreferences userInfoShare;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusdoctoractivity);
		userInfoShare = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Stays null when no "userId" was saved; the null is still placed in the request map.
		userId = userInfoShare.getString("userId", null);
		inintView();
		setListener();
		// The request runs last because its response handler binds the adapter to listview, which
		// inintView must already have looked up.
		setData();
	}

	private void inintView() {
		listview = (ListView) findViewById(R.id.focusdoctor_listview);
		title = (TextView) findViewById(R.id.title);
		title.setText("关注医生");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to the main screen through the application object instead of only
				// finishing this activity.
				systemApplcation.backToMain();
			}
		});
		backimg = (ImageView) findViewById(R.id.backImg);
	}

	private void setListener() {
		listview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
	}
	
	private void setAdapter()
	{
		// Built only after a non-empty successful response; the adapter shares the datas list
		// rather than a copy made here.
		adapter=new FocusDoctorAdapter(datas, this);
		listview.setAdapter(adapter);
	}
	
	private void setData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getFocusDocs");
		map.put("deviceType", "android");
		map.put("userId", userId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/focusAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, FocusDoctorActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "关注医生参数===="+result);
				// A null or blank reply is only logged: no toast is shown and the list stays
				// unbound.
				if (result == null || "".equals(result.trim())) {
					// 数据为空
					Log.i("TAG", "查询失败");
				} else {
					// The ReJson parse only acts as a gate that needs a non-null data field; the
					// same text is then parsed again with org.json.
					ReJson reJson = JsonUtils.fromJson(result,
							ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							// Flag "0" is the success path, and any other flag shows the server's
							// "err" text. A missing key throws JSONException, which the empty
							// catch below swallows.
							if (jo.getString("flag").equals("0")) {
								JSONArray ja = jo.getJSONArray("data");
								// An empty array shows a toast and leaves the adapter unset,
								// because the next check needs length > 0.
								if (ja.length() == 0) {
									Toast.makeText(FocusDoctorActivity.this,
											"数据为空！", Toast.LENGTH_LONG).show();
								}
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										// Each element is serialized back to a string and mapped
										// to a bean, then appended without clearing datas first.
										FocusDoctorBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														FocusDoctorBean.class);
										datas.add(selfBean);
									}
									setAdapter();
								}
							} else {
								Toast.makeText(FocusDoctorActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e) {

						}
					} else {
						Toast.makeText(FocusDoctorActivity.this, "数据为空！",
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
		 Intent intent=new Intent(this,FocusDoctorIntroductionActivity.class);
		 intent.putExtra("docname", datas.get(position).getDoctorName());
		 // Maps the sex code to a label: "1" gives 男, "2" gives 女, and anything else, null
		 // included, gives an empty string.
		 if("1".equals(datas.get(position).getDoctorSex())){
				intent.putExtra("doctor_gender", "男");
		  }else if("2".equals(datas.get(position).getDoctorSex())){
			  	intent.putExtra("doctor_gender", "女");
		  }else{
				intent.putExtra("doctor_gender", "");
		  }
		 intent.putExtra("doczhize", datas.get(position).getPositiontitle());
		 intent.putExtra("hspname", datas.get(position).getHspName());
		 intent.putExtra("docdept", datas.get(position).getHspDeptName());
		 intent.putExtra("skill", datas.get(position).getSkill());
		 intent.putExtra("docid", datas.get(position).getHspStaffBaseinfoId());
		 intent.putExtra("docidimg", datas.get(position).getId());
		 intent.putExtra("hspid", datas.get(position).getHspCode());
		 // The hospital code goes under both "hspid" and "itemCode" and is also written to the
		 // static MainActivity.itemCode.
		 intent.putExtra("itemCode", datas.get(position).getHspCode());
		 MainActivity.itemCode=datas.get(position).getHspCode();
		 intent.putExtra("deptCode", datas.get(position).getHspDeptCode());
		 
		 intent.putExtra("doctor_department", datas.get(position).getDeptName());
		 intent.putExtra("doctor_hosp", datas.get(position).getHspName());
		 intent.putExtra("doctor_post", datas.get(position).getPositiontitle());
		 intent.putExtra("deparmentId", datas.get(position).getHspDeptCode());
		 
		    intent.putExtra("synopsis", datas.get(position).getSynopsis());
		    // 取 synopsis 中第一个 "." 之前的部分
		    if(datas.get(position).getSynopsis()!=null && datas.get(position).getSynopsis().contains(".")){
		    	String str = datas.get(position).getSynopsis();
		    	intent.putExtra("bigdeptname", str.substring(0,str.indexOf(".")));
		    }else{
		    	intent.putExtra("bigdeptname", datas.get(position).getDeptCode());
		    }
		 startActivity(intent);
	}
}
