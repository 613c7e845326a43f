/*
 * Lists the doctors of one hospital department and opens a doctor's scheduling screen on tap. The
 * title is the platDeptName extra followed by "医生". The request sends the hspId and deparmentId
 * extras as hspId and deptCode to deptAction.do, and the response fills datas and sets the
 * adapter. On a tap, the chosen doctor's fields plus several extras carried over from the
 * launching intent are copied into a Bundle for DoctorSchedulingActivity.
 */
package com.dallerio.lookhsp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.lookhsp.adapter.LookHspDoctorAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookHspDoctorList extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView doctor_listview;
	private ImageView appoint_doctorlist_goback;
	private TextView title;
	private TextView close;

	/**
	 * Filled by the response handler and read by onItemClick, so list positions index directly
	 * into it; it is appended to, never cleared.
	 */
	private List<AppointDoctorBean> datas = new ArrayList<AppointDoctorBean>();
	private LookHspDoctorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_doctor_list);
		initViews();
		setListner();
		initDatas();
	}

	private void initViews() {
		doctor_listview = (ListView) findViewById(R.id.appoint_doctor_listview);
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("platDeptName")+"医生");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		appoint_doctorlist_goback = (ImageView) findViewById(R.id.backImg);
	}

	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDoctorList");
		map.put("deviceType", "android");
		map.put("hspId", getIntent().getStringExtra("hspId"));
		// The intent extra is spelled deparmentId and is sent to the server under the key
		// deptCode.
		map.put("deptCode", getIntent().getStringExtra("deparmentId"));

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		// The progress dialog opens before the request and closes at the start of onPostExecute in
		// every case.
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
					Log.i("TAG", "查询失败");
				} else {
					// The ReJson parse acts as a gate: when it yields no data, a toast is shown
					// and the org.json parse is skipped.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							JSONArray ja = jo.getJSONArray("data");
							if ("0".equals(jo.get("flag"))) {
								// With flag "0" and an empty data array, nothing is shown and the
								// list stays without an adapter.
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										AppointDoctorBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),AppointDoctorBean.class);
										datas.add(selfBean);
									}
									// The adapter is created only once data has arrived, so the
									// list has no adapter before then.
									initAdapter();
									adapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(LookHspDoctorList.this, jo.getString("err"),
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(LookHspDoctorList.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				}
			}
		}.execute();
	}

	public void initAdapter() {
		adapter = new LookHspDoctorAdapter(LookHspDoctorList.this, datas);
		doctor_listview.setAdapter(adapter);
	}

	protected void setListner() {
		doctor_listview.setOnItemClickListener(this);
		close.setOnClickListener(this);
		appoint_doctorlist_goback.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped doctor's fields into a Bundle. docId (from getId) and docid (from
		// getHspStaffBaseinfoId) differ only in case, so they are stored as two separate entries.
		Intent intent = new Intent(this, DoctorSchedulingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putCharSequence("docId", datas.get(position).getId());
		bundle.putCharSequence("deptCode", datas.get(position).getDeptCode());
		bundle.putCharSequence("doctor_name", datas.get(position)
				.getDoctorName());
		bundle.putCharSequence("docid", datas.get(position)
				.getHspStaffBaseinfoId());
		// A doctorSex of "1" maps to 男, and any other value maps to 女; for example, "2" gives 女.
		if (datas.get(position).getDoctorSex().equals("1")) {
			bundle.putCharSequence("doctor_gender", "男");
		}else{
			bundle.putCharSequence("doctor_gender", "女");
		}
		bundle.putCharSequence("doctor_post", datas.get(position)
				.getPositiontitle());
		bundle.putCharSequence("doctor_hosp", datas.get(position).getHspName());
		bundle.putCharSequence("doctor_department", datas.get(position)
				.getDeptName());
		// The department name is stored under both doctor_department and deptname.
		bundle.putCharSequence("deptname", datas.get(position)
				.getDeptName());
		bundle.putCharSequence("hspaddress", datas.get(position)
				.getHspAddress());
		bundle.putCharSequence("synopsis", datas.get(position).getSynopsis());
		// These four values do not come from the doctor; they are forwarded unchanged from the
		// intent that opened this screen.
		bundle.putCharSequence("deparmentId", getIntent().getStringExtra("deparmentId"));
		bundle.putCharSequence("hspId", getIntent().getStringExtra("hspId"));
		bundle.putCharSequence("tenantId", getIntent().getStringExtra("tenantId"));
		bundle.putCharSequence("bigdeptname", getIntent().getStringExtra("bigdeptname"));
		bundle.putCharSequence("skill", datas.get(position).getSkill());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// There is no default branch; only the back button and the "关闭" text are handled, and "关闭"
		// returns to the main screen through systemApplcation.
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		}
	}
}
