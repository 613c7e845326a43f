/*
 * Lists the checkup packages offered by one hospital and opens either a package's details or the
 * hospital introduction. onCreate finds the views, attaches listeners and then requests the
 * packages. The response appends one bean per array element to datas, and the adapter is built
 * over that same list, so row positions index directly into datas. Taps forward the hospital id
 * received in the id extra to the next screen.
 */
package com.dallerio.lookphysical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.HosiptalIntroductionActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.lookphysical.adapter.LookPhysicalPackageAdapter;
import com.dallerio.lookphysical.bean.LookPhysicalPackageBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookPhysicalPackagelistActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private RelativeLayout gohospintroduction;
	private ListView package_listview;
	private LookPhysicalPackageAdapter adapter;
	private ImageView backimg;
	private TextView title;

	/**
	 * Backs both the adapter and the item click handler; entries are only appended here, never
	 * removed.
	 */
	private List<LookPhysicalPackageBean> datas = new ArrayList<LookPhysicalPackageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookphysical_packageactivity);
		initViews();
		setListner();
		initDatas();
	}

	private void initViews() {
		gohospintroduction = (RelativeLayout) findViewById(R.id.gohospintroduction);
		package_listview = (ListView) findViewById(R.id.package_listview);
		title = (TextView) findViewById(R.id.title);
		title.setText("体检套餐");
		backimg = (ImageView) findViewById(R.id.backImg);
	}



	/**
	 * 获取网络数据
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getMedicalSetMeal");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("id"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/searchMedicalAction.do";

		new HttpsGetDataTask(httpUrl,map,LookPhysicalPackagelistActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if(result!=null && !"".equals(result.trim())){
					// The reply is first mapped to ReJson only to check that it carries data; its
					// fields are then read again with org.json.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if(reJson!=null && reJson.getData()!=null){
						try {
							JSONObject jo=new JSONObject(result);
							// A flag of "0" means success; otherwise the server's err message is
							// shown in a long toast. An empty data array changes nothing on
							// screen.
							if (jo.getString("flag").equals("0")) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										LookPhysicalPackageBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), LookPhysicalPackageBean.class);
										datas.add(selfBean);
									}
									// A new adapter is built after each successful reply, so the
									// list view gets an adapter only once data has arrived, and
									// adapter stays null before that.
									initAdapter();
									adapter.notifyDataSetChanged();
								}

							} else {
								Toast.makeText(LookPhysicalPackagelistActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					}else{
						Toast.makeText(LookPhysicalPackagelistActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}else{
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();

	}
	public void initAdapter(){
		adapter = new LookPhysicalPackageAdapter(this,datas);
		package_listview.setAdapter(adapter);
	}
	/**
	 * 设置监听器
	 */
	protected void setListner() {
		gohospintroduction.setOnClickListener(this);
		package_listview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
	}

	/**
	 * item的点击事件的监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The extras use the keys the detail screen reads back: setCode for its request; setName,
		// the two prices and throng (taken from getLimit) for its header; and id as the hospital
		// id.
		Intent intent= new Intent(this,
				LookPhysicalPackageDetaileActivity.class);
		intent.putExtra("setCode", datas.get(position).getSetCode());
		intent.putExtra("setName", datas.get(position).getSetName());
		intent.putExtra("manPrice", datas.get(position).getManPrice());
		intent.putExtra("womenPrice", datas.get(position).getWomenPrice());
		intent.putExtra("throng", datas.get(position).getLimit());
		intent.putExtra("id", getIntent().getStringExtra("id"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backImg:
			finish();	
			
			break;
		case R.id.gohospintroduction://医院介绍
			intent = new Intent(this, HosiptalIntroductionActivity.class);
			// Here the id extra is passed on as hspId for the introduction screen, which also
			// receives a flag of "1".
			intent.putExtra("hspId", getIntent().getStringExtra("id"));
			intent.putExtra("flag", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
