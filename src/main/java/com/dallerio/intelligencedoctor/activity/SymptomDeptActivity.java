/*
 * Fetches the departments matched to the symptom IDs, age and sex in the intent and lists them.
 * Tapping one opens MySymptomDocListActivity for that department. The request runs once from
 * onCreate, and its rows are appended to datas, which backs both the adapter and onItemClick.
 */
package com.dallerio.intelligencedoctor.activity;

import android.content.Intent;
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
import com.dallerio.intelligencedoctor.adapter.SymptomDeptAdapter;
import com.dallerio.intelligencedoctor.bean.SymptomDeptBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomDeptActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	private SymptomDeptAdapter adapter;
	private TextView title;
	private TextView close;
	private List<SymptomDeptBean> datas = new ArrayList<SymptomDeptBean>();
	private ImageView backimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.symptomdeptactivity);
		initViews();
		setListner();
		initDatas();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("自测结果");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}
		});
		backimg = (ImageView) findViewById(R.id.backImg);
		listview = (ListView) findViewById(R.id.symptom_deptlistview);
	}

	/**
	 * Forwards symIds, age and sex from the intent unchanged; a missing extra goes into the map as
	 * a null value.
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getDept");
		map.put("deviceType", "android");
		map.put("symIds", getIntent().getStringExtra("symIds"));
		map.put("age", getIntent().getStringExtra("age"));
		map.put("sex", getIntent().getStringExtra("sex"));

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/mySymptomAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG","科室列表参数===="+result);
				ReJson reJson;
				if (result == null || "".equals(result.trim()))
					Log.i("TAG","查询失败");
				else {
					reJson = JsonUtils.fromJson(result, ReJson.class);

					// An empty body is only logged, and a missing data member shows a toast. Real
					// rows come from parsing the raw JSON again below.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(SymptomDeptActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG","数据为空！");
					} else {
						try {
							JSONObject jo = new JSONObject(result);
							// flag must be the string "0"; otherwise the server's "err" text is
							// shown, and a JSONException ends handling silently.
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										SymptomDeptBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														SymptomDeptBean.class);
										datas.add(selfBean);
									}
									// The adapter is bound only when the array holds at least one
									// row.
									initAdapter();
								}
							} else {
								Toast.makeText(SymptomDeptActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					}
				}
			}
		}.execute();
	}

	public void initAdapter() {
		adapter = new SymptomDeptAdapter(this, datas);
		listview.setAdapter(adapter);
	}

	protected void setListner() {
		listview.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The department name goes out twice. As "docname" it becomes the next screen's title, and
		// as "bigdeptname" that screen forwards it to scheduling. "deptcode" becomes the
		// diseaseDeptCode of that screen's request.
		Intent intent = new Intent(this, MySymptomDocListActivity.class);
		intent.putExtra("docname", datas.get(position).getDeptName());
		intent.putExtra("deptcode", datas.get(position).getDeptCode());
		intent.putExtra("bigdeptname", datas.get(position).getDeptName());
		intent.putExtra("sex", getIntent().getStringExtra("sex"));
		startActivity(intent);
	}
}
