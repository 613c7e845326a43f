/*
 * Shows two linked lists: exam departments fetched with verbId "getPeDept", and the items of one
 * department fetched with "getDeptItems". On start, setData loads the departments, records the
 * first one's code in deptCode and builds the department adapter. setAdapter then requests the
 * items for that first department, and onClick(String) repeats the item request for another code.
 * Both requests send the user's secId to the same medicalReportAction.do endpoint and parse the
 * reply the same way.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.mdcexaminationreport.adapter.ReportAnalyzeAdapter;
import com.dallerio.mdcexaminationreport.adapter.ReportAnalyzeChildAdapter;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportAnalyzeBean;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportAnalyzeChildBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalExaminationReportAnalyze extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton backImgBt;
	private TextView titleTv;
	private ListView analyzelistview;
	private ListView analyzechildlistview;
	private ReportAnalyzeAdapter adapter;
	private ReportAnalyzeChildAdapter childadapter;
	private TextView close;
	/**
	 * Static, so the selected department code outlives this instance and is shared through the
	 * class; it is set to the first department after loading and to each code passed to
	 * onClick(String).
	 */
	public static String deptCode;
	/**
	 * Not assigned by this class; these hold whatever other code stores in them.
	 */
	public static String itemCode;
	public static String itemname;
	/**
	 * Department rows; only appended to, and filled once per instance because setData runs only
	 * from onCreate.
	 */
	private List<MdcExaminationReportAnalyzeBean> datas = new ArrayList<MdcExaminationReportAnalyzeBean>();
	/**
	 * Item rows for the current department; onClick(String) empties it before each reload because
	 * setchildData appends.
	 */
	private List<MdcExaminationReportAnalyzeChildBean> childdatas = new ArrayList<MdcExaminationReportAnalyzeChildBean>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_examination_analyze_activity);
		inintView();
		setListener();
		setData();
	}

	private void inintView() {
		backImgBt = (ImageButton) findViewById(R.id.backImg);
		titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("选择项目分析");
		analyzelistview = (ListView) findViewById(R.id.analyzelistview);
		analyzechildlistview = (ListView) findViewById(R.id.analyzechildlistview);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
	}

	private void setListener() {
		backImgBt.setOnClickListener(this);
		analyzelistview.setOnItemClickListener(this);
		close.setOnClickListener(this);
	}

	private void setData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getPeDept");
		map.put("deviceType", "android");
		map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/medicalReportAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// 第一步：在执行后台任务之前显示加载动画
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				// 第二步：在后台任务执行完成之后，关闭动画
				stopProgressDialog();
				// A reply is accepted only if it is non-blank, Gson maps it to a ReJson with
				// non-null data, and the JSON "flag" equals "0". A different flag toasts the
				// server's "err" text, and a JSONException is dropped with no feedback.
				if (result != null && !"".equals(result.trim())) {
					// Gson解析
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						JSONObject jo;
						JSONArray ja;
						try {
							jo = new JSONObject(result);
							if (jo.getString("flag").equals("0")) {
								ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										MdcExaminationReportAnalyzeBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														MdcExaminationReportAnalyzeBean.class);
										datas.add(selfBean);
									}
									 // The length check above guarantees at least one department,
									 // and the first one becomes the default selection.
									 deptCode=datas.get(0).getPeDeptCode();
									setAdapter();
								}
							} else {
								Toast.makeText(MedicalExaminationReportAnalyze.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(MedicalExaminationReportAnalyze.this,
								"数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}
	private void setchildData(String deptCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getDeptItems");
		map.put("deviceType", "android");
		map.put("secId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("deptCode", deptCode);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/medicalReportAction.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// 第一步：在执行后台任务之前显示加载动画
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				// 第二步：在后台任务执行完成之后，关闭动画
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					// Gson解析
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						JSONObject jo;
						JSONArray ja;
						try {
							jo = new JSONObject(result);
							if (jo.getString("flag").equals("0")) {
								ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										MdcExaminationReportAnalyzeChildBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														MdcExaminationReportAnalyzeChildBean.class);
										childdatas.add(selfBean);
									}
									// A new adapter is created for every reply and replaces the
									// previous one on the list.
									setchildAdapter();
								}
							} else {
								Toast.makeText(MedicalExaminationReportAnalyze.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(MedicalExaminationReportAnalyze.this,
								"数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}

	private void setAdapter() {
		adapter = new ReportAnalyzeAdapter(datas, this,this);
		analyzelistview.setAdapter(adapter);
		// Chains the first item request, so items load only after the departments have arrived.
		setchildData(datas.get(0).getPeDeptCode());
	}
	private void setchildAdapter() {
		childadapter = new ReportAnalyzeChildAdapter(childdatas, this);
		analyzechildlistview.setAdapter(childadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			this.finish();
			break;
		case R.id.function_textview:
			// The close label leaves through systemApplcation.backToMain(), whereas back only
			// finishes this screen.
			systemApplcation.backToMain();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	/**
	 * Reloads the items for a department code. The list is cleared and the adapter notified at
	 * once, so the old items disappear while the request runs, and deptCode changes before any
	 * reply arrives.
	 */
	public void onClick(String code) {
		childdatas.clear();
		setchildData(code);
		if (childadapter != null) {
			childadapter.notifyDataSetChanged();
		}
		deptCode = code;
	}
}
