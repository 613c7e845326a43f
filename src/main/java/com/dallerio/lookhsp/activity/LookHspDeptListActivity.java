/*
 * Shows the departments of one hospital, identified by the hspId extra, with the hospname extra as
 * the title. onCreate finds the views, wires the title bar and the hospital-introduction row, and
 * then requests the list from deptAction.do. The response fills datas and builds the top-level
 * adapter; when the first department has sub-departments, a child adapter is built over them. The
 * close button returns to the main screen through systemApplcation, and the introduction row opens
 * HosiptalIntroductionActivity with the same hspId.
 */
package com.dallerio.lookhsp.activity;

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
import com.dallerio.appointment.bean.DepartmentBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.lookhsp.adapter.LookHspDeptAdapter;
import com.dallerio.lookhsp.adapter.LookHspSmallDeptAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookHspDeptListActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView department_list, department_child_list;
	/**
	 * Filled only by the response handler; it is appended to and not cleared, so each request adds
	 * its batch.
	 */
	private List<DepartmentBean> datas = new ArrayList<DepartmentBean>();
	private LookHspDeptAdapter adapter;
	private LookHspSmallDeptAdapter childadapter;
	private TextView close,hospname;
	private ImageView backimg;
	private RelativeLayout gohospintroduction;
	/**
	 * Set to the first department's name once data loads; it is public and not read within this
	 * class.
	 */
	public String bigdeptname="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_listing);
		initViews();
		setListner();
		initDatas();
	}

	private void initViews() {
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		gohospintroduction = (RelativeLayout) findViewById(R.id.gohospintroduction);
		department_list = (ListView) findViewById(R.id.department_list);
		backimg = (ImageView) findViewById(R.id.backImg);
		hospname = (TextView) findViewById(R.id.title);
		department_child_list = (ListView) findViewById(R.id.department_child_list);
	}

	/**
	 * Sends verbId getHspDeptList with the hospital id taken from the launching intent.
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDeptList");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("hspId"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		// The progress dialog opens before the request and closes at the start of onPostExecute,
		// whatever the outcome.
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// A blank or whitespace-only response is only logged, with no toast.
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败1");
				} else {
					// The response is parsed twice: ReJson decides whether a data field is
					// present, then org.json reads flag and data from the same text.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							// jo.get returns an Object, so this matches only when flag is the
							// string "0", not the number 0.
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										DepartmentBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),DepartmentBean.class);
										datas.add(selfBean);
									}
									// The adapter is created only after datas is filled, so the
									// department list has no adapter until a non-empty response
									// arrives.
									initAdapter();
									adapter.notifyDataSetChanged();
								} else {
									Toast.makeText(LookHspDeptListActivity.this,
											"科室数据为空",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(LookHspDeptListActivity.this, jo.getString("err"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Log.i("TAG", "查询失败3");
						}
					} else {
						Toast.makeText(LookHspDeptListActivity.this, "未找到科室信息！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "查询失败2");
					}
				}
			}
		}.execute();
	}

	/**
	 * Sets bigdeptname from entry 0 and attaches the list adapter. The child list is filled only
	 * when entry 0 has at least one sub-department; otherwise department_child_list keeps no
	 * adapter.
	 */
	public void initAdapter() {
		if(datas.size()>0){//默认选中第一条数据，展示第一条的数据的二级科室
			bigdeptname=datas.get(0).getBigDeptName();
		}
		adapter = new LookHspDeptAdapter(this,this,datas);
		department_list.setAdapter(adapter);
		if (datas!=null&&datas.size()>0&&datas.get(0)!=null&&datas.get(0).getSmallDepts()!=null&&datas.get(0).getSmallDepts().size()>0) {
			initchildAdapter(0);
		}
	}

	/**
	 * Replaces the child list's adapter with a new one over the sub-departments of the entry at
	 * positon, handing it this activity as well.
	 */
	public void initchildAdapter(int positon) {
		if (datas!=null&&datas.size()>0&&datas.get(0)!=null&&datas.get(0).getSmallDepts()!=null&&datas.get(0).getSmallDepts().size()>0) {
			childadapter = new LookHspSmallDeptAdapter(LookHspDeptListActivity.this,this, datas.get(positon).getSmallDepts());
			department_child_list.setAdapter(childadapter);
		}
	}

	protected void setListner() {
		// Besides registering click listeners, sets the title to the hospital name from the
		// launching intent.
		hospname.setText(getIntent().getStringExtra("hospname"));
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		gohospintroduction.setOnClickListener(this);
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
		case R.id.gohospintroduction:// 跳转到医院介绍
			Intent intent = new Intent(LookHspDeptListActivity.this,
					HosiptalIntroductionActivity.class);
			// Forwards the same hspId that this screen was opened with.
			intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
