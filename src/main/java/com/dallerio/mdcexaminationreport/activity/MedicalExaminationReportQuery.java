/*
 * Lists the user's examination reports, fetched with verbId "medicalReportList" from
 * medicalReportAction.do, and opens a report when its row is tapped. onCreate finds the views,
 * attaches listeners and starts the request. The reply is parsed into list, and only a non-empty
 * result builds the adapter. Tapping a row passes that report's path to SeePDFActivity under the
 * "path" key.
 */
package com.dallerio.mdcexaminationreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.mdcexaminationreport.adapter.ReportQueryAdapter;
import com.dallerio.mdcexaminationreport.bean.MdcExaminationReportQueryBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalExaminationReportQuery extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton backImageBT;
	private ReportQueryAdapter reportQueryAdapter;
	private ListViewForScrollView listView;
	private TextView close;
	/**
	 * Backs both the adapter and onItemClick, so a row's position indexes this same list.
	 */
	private List<MdcExaminationReportQueryBean> list = new ArrayList<MdcExaminationReportQueryBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_examination_report_query_activity);
		inintView();
		setListener();
		setData();
	}

	private void inintView() {
		backImageBT = (ImageButton) findViewById(R.id.backImg);
		// title is not declared in this class; it comes from the ActivitySupport base.
		title = (TextView) findViewById(R.id.title);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		title.setText("体检报告查询");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
	}

	private void setListener() {
		backImageBT.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		close.setOnClickListener(this); 
	}

	private void setAdapter() {
		reportQueryAdapter = new ReportQueryAdapter(list, this);
		listView.setAdapter(reportQueryAdapter);
	}

	private void setData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "medicalReportList");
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
				// Uses the same acceptance chain: non-blank text, then a ReJson with non-null data
				// via Gson, then a second org.json parse whose "flag" must be "0". Otherwise the
				// "err" text is toasted, and a JSONException ends silently.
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
								// An empty "data" array leaves the adapter unset, so the list
								// stays blank with no message.
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										MdcExaminationReportQueryBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														MdcExaminationReportQueryBean.class);
										// Reports are appended in the order the server returns
										// them, which becomes the row order.
										list.add(selfBean);
									}
									setAdapter();
								}
							} else {
								Toast.makeText(MedicalExaminationReportQuery.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(MedicalExaminationReportQuery.this,
								"数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			this.finish();
			break;
		case R.id.function_textview:
			// Close returns through systemApplcation.backToMain(), while back only finishes this
			// screen.
			systemApplcation.backToMain();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SeePDFActivity.class);
		// position maps straight into list because the adapter was built on it, and the report's
		// path is passed under the "path" key.
		intent.putExtra("path", list.get(position).getPath());
		startActivity(intent);
	}
}
