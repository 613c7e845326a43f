/*
 * Shows a doctor's profile screen, filled mostly from the launching Intent's extras and then
 * refined by two HTTPS requests started in onCreate. One request fetches the hospital address; the
 * other asks whether the current user follows this doctor. Tapping the follow icon sends either a
 * follow or an unfollow request, chosen by isfocus. Each response callback that changes isfocus
 * also redraws the icon in the same branch. Tapping the address row opens a map web page inside
 * HttpsWebViewActivity.
 */
package com.dallerio.appointment.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.HttpsWebViewActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointDocIntroduction extends ActivitySupport implements View.OnClickListener {
	private RoundImageView appoint_doctorimg;
	private TextView title, close, synopsis,skill_txt,doc_dept,doc_post,docname,hspname;
	private ImageView backimg;
	private String userId;
	private SharedPreferences userInfoShare;
	private int isfocus = 3;//isfocus 为0时标识已关注，为3时标识未关注
	private LinearLayout hsp_address_ll;
	private TextView hsp_address_txt;
	private ImageView followimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_doctor_introduction);
		// userId may be null when nothing is stored under "userInfo"; it is sent unchanged as the
		// userId parameter of all four requests.
		userInfoShare = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = userInfoShare.getString("userId", null);
		Log.e("TAG", "docid=" + getIntent().getStringExtra("docid") + "docId=" + getIntent().getStringExtra("docId"));
		// initViews must run first because setListner registers listeners on the fields it
		// assigns. Both requests start afterwards, so their callbacks find the views already set.
		initViews();
		setListner();
		initDatas();
		initData();
	}
	
	/**
	 * Requests hospital detail by the hspId extra. On flag "0" it replaces the address that
	 * initViews set from the hspaddress extra. If the server's address is empty, it hides the row,
	 * which also removes its map tap target.
	 */
	public void initData() {
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDetail");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("hspId"));
		map.put("userId",userId);
		// 请求网络获取数据
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/searchHspAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// The response is parsed twice: first into ReJson only to check that data is
				// present, then as a raw JSONObject to read fields.
				if (result != null && !"".equals(result.trim())) {
					ReJson json = JsonUtils.fromJson(result, ReJson.class);
					if (json != null && json.getData() != null) {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// jo.get returns the raw value, so this matches only the string "0". A
							// numeric 0 does not match and leaves the extra-derived address
							// showing.
							if("0".equals(jo.get("flag"))){
								JSONObject ja = jo.getJSONObject("data");
							      hsp_address_txt.setText(ja.getString("address"));
							      if(hsp_address_txt.getText().toString().equals("")){
							    	  hsp_address_ll.setVisibility(View.GONE);
							      }
							}
						} catch (JSONException e) {
							// A missing data object or address key ends here, and the address row
							// keeps whatever initViews put in it.
							Log.i("TAG", "查询失败3");
						}
					} else {
						Log.i("TAG", "查询失败2");
					}
				} else {
					Log.i("TAG", "查询失败1");

				}
			}

		}.execute();

	}

	private void initViews() {
		appoint_doctorimg = (RoundImageView) findViewById(R.id.appoint_doctorimg);
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT +
				 "/searchHspAction.do?verbId=getDoctorPhoto&doctorId=" +
				 getIntent().getStringExtra("docId")+
				 "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",appoint_doctorimg,AppointDocIntroduction.this,R.drawable.plugin_camera_no_pictures);
		Log.e("TAG", "url====" + Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId" +
    					"=getDoctorPhoto&doctorId=" +
    					getIntent().getStringExtra("docId")+
    					"&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png");
		title = (TextView) findViewById(R.id.title);
		hsp_address_ll = (LinearLayout) findViewById(R.id.hsp_address_ll);
		hsp_address_txt = (TextView) findViewById(R.id.hsp_address_txt);
		//获取医院详细地址
		hsp_address_txt.setText(getIntent().getStringExtra("hspaddress"));
		title.setText(getIntent().getStringExtra("doc_name"));
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		synopsis = (TextView) findViewById(R.id.synopsis);
		backimg = (ImageView) findViewById(R.id.backImg);
		hspname = (TextView) findViewById(R.id.hsp_name);
		docname = (TextView) findViewById(R.id.doc_name);
		doc_post = (TextView) findViewById(R.id.doc_post);
		doc_dept = (TextView) findViewById(R.id.doc_dept);
		skill_txt = (TextView) findViewById(R.id.skill_txt);
		followimg = (ImageView) findViewById(R.id.follow_img);
		hspname.setText(getIntent().getStringExtra("hsp_name"));
		docname.setText(getIntent().getStringExtra("doc_name"));
		doc_post.setText(getIntent().getStringExtra("doc_zhize"));
		doc_dept.setText(getIntent().getStringExtra("hsp_dept"));
	  // A missing skill extra shows 暂无 (none yet); a missing synopsis leaves the layout's own
	  // text.
	  if(getIntent().getStringExtra("skill") != null) {
		skill_txt.setText(getIntent().getStringExtra("skill"));
	 }
	  else {
		skill_txt.setText("暂无");
	  }
	  if(getIntent().getStringExtra("synopsis") != null) {
		synopsis.setText(getIntent().getStringExtra("synopsis"));
		}
	
	}

	public void initAdapter() {

	}
	/**
	 * 判断是否关注
	 */
	public void initDatas() {
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getFocusInfo");
		map.put("deviceType", "android");
		map.put("docId", getIntent().getStringExtra("docid"));
        map.put("userId",userId);
		// 请求网络获取数据
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when err is absent. Such a response skips
						// the flag check and leaves the icon and isfocus as they were.
						jsonObject.getString("err");
						if ("0".equals(jsonObject.get("flag"))) {
							// 1. 已关注
							isfocus = 0;
							followimg.setBackgroundResource(R.drawable.focus_img_huang);
						} else {
							// 2.未关注
							followimg.setBackgroundResource(R.drawable.focus_img_hui);
							isfocus = 3;
						}
					} catch (JSONException e) {
					}
				} else {
					// isfocus keeps its starting value 3 here, so a later tap sends a follow
					// request.
					Toast.makeText(AppointDocIntroduction.this, "获取状态失败！", Toast.LENGTH_LONG).show();
				}
			}

		}.execute();

	}
	/**
	 * 关注医生
	 */
	public void initfocusDatas() {
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "focusDoc");
		map.put("deviceType", "android");
		map.put("docId", getIntent().getStringExtra("docid"));
        map.put("userId",userId);
        map.put("docName",getIntent().getStringExtra("doc_name"));
		// 请求网络获取数据
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// status is read before the flag. A response without err throws and is
						// swallowed, so no toast appears at all.
						String status = jsonObject.getString("err");
						if ("0".equals(jsonObject.get("flag"))) {
							// 1. 关注成功
							Toast.makeText(AppointDocIntroduction.this, "关注成功！", Toast.LENGTH_LONG).show();
							isfocus = 0;
							followimg.setBackgroundResource(R.drawable.focus_img_huang);
						} else {
							// 2. 关注失败
							Toast.makeText(AppointDocIntroduction.this, status, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				} else {
					Toast.makeText(AppointDocIntroduction.this, "请求失败！", Toast.LENGTH_LONG).show();
				}
			}

		}.execute();

	}
	/**
	 * 取消关注医生
	 */
	public void initcancelfocusDatas() {
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "releaseFocusDoc");
		map.put("deviceType", "android");
		map.put("docId",getIntent().getStringExtra("docid"));
        map.put("userId",userId);
		// 请求网络获取数据
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						String status = jo.getString("err");
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(AppointDocIntroduction.this, "取消关注成功！", Toast.LENGTH_LONG).show();
							followimg.setBackgroundResource(R.drawable.focus_img_hui);
							isfocus = 3;
						} else {
							Toast.makeText(AppointDocIntroduction.this, status, Toast.LENGTH_LONG).show();
						}
					}

					catch (JSONException e) {
						Log.i("TAG", "查询失败，网络出错");
					}
				} else {
					Toast.makeText(AppointDocIntroduction.this, "请求失败！", Toast.LENGTH_LONG).show();
				}
			}

		}.execute();

	}
	protected void setListner() {
		followimg.setOnClickListener(this);
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		hsp_address_ll.setOnClickListener(this);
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
		case R.id.follow_img:
			// The login check reads getUserInfo(), not the userId field loaded from preferences in
			// onCreate.
			if (getUserInfo().getUserId() != null && !getUserInfo().getUserId().equals("")) {
				// Only the value 0 sends an unfollow request; any other value sends a follow
				// request.
				if (isfocus == 0) {
					//已关注
					initcancelfocusDatas();
				} else {
					//未关注
				initfocusDatas();
				}
			} else {
				Utils.show(AppointDocIntroduction.this, "请登录后再进行此操作！");
			}
			break;
		case R.id.hsp_address_ll:
			//在高德地图上显示医院地址
			String url;
			Intent in = new Intent();
			in.setClass(AppointDocIntroduction.this,
					HttpsWebViewActivity.class);
			// Both coordinates must be non-null and non-empty. With Latitude "30.2", Longitude
			// "120.1" and hospname "H", the query becomes q=30.2,120.1&name=H. If either
			// coordinate is missing, the page instead searches the map by hospital name as a
			// keyword.
			if (getIntent().getStringExtra("Latitude") != null && getIntent().getStringExtra("Longitude") != null && !getIntent().getStringExtra("Latitude").equals("") && !getIntent().getStringExtra("Longitude").equals("")) {
				url = "http://m.amap.com/?q="+getIntent().getStringExtra("Latitude")+","+getIntent().getStringExtra("Longitude")+"&name="+getIntent().getStringExtra("hospname");
			}else{
				url = "http://mo.amap.com/search/mapview/keywords="+getIntent().getStringExtra("hospname")+"&cluster_state=5";
			}
			in.putExtra("flag", "flag");
			in.putExtra("urlAddress", url);
			startActivity(in);
			break;
		default:
			break;
		}
	}
}
