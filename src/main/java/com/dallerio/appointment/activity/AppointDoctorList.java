/*
 * Lists one hospital department's doctors fetched over HTTPS and forwards a chosen doctor to
 * DoctorSchedulingActivity. initDatas sends the hospital and department codes from the launching
 * Intent and parses each element of the data array into an AppointDoctorBean. It appends each bean
 * to datas, then attaches an adapter over that same list. A row tap and the schedule button inside
 * a row both index datas by position, so list order and adapter order must match. The two paths
 * send different sets of extras to the next screen.
 */
package com.dallerio.appointment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointDoctorAdapter;
import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointDoctorList extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView title, close;
	private ListView doctor_listview;
	private AppointDoctorAdapter adapter;
	/**
	 * Shared by the adapter and both click handlers. It is only ever appended to, so a second
	 * initDatas call would add every doctor again.
	 */
	private List<AppointDoctorBean> datas = new ArrayList<AppointDoctorBean>();
	private ImageView appoint_doctorlist_goback;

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
		title.setText(getIntent().getStringExtra("deptname"));
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		appoint_doctorlist_goback = (ImageView) findViewById(R.id.backImg);
	}

	public void initDatas() {
		// 封装请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspDoctorList");
		map.put("deviceType", "android");
		// The hspId parameter comes from the itemCode extra, and deptCode comes from deparmentId.
		map.put("hspId", getIntent().getStringExtra("itemCode"));
		map.put("deptCode", getIntent().getStringExtra("deparmentId"));
		// 请求网络获取数据
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/appointRegisterAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "医生json参数======" + result);
				if (result != null && !"".equals(result.trim())) {
					ReJson json = JsonUtils.fromJson(result, ReJson.class);
					if (json != null && json.getData() != null) {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							// getJSONArray runs before the flag check. A data value that is not an
							// array throws and is dropped silently, so the err toast appears only
							// when data is an array.
							JSONArray ja = jo.getJSONArray("data");
							if ("0".equals(jo.get("flag"))) {
								AppointDoctorBean selfBean;
								// Flag "0" with an empty array shows nothing and no message, and
								// no adapter is created.
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										selfBean = JsonUtils.fromJson(ja
												.get(i).toString(),
												AppointDoctorBean.class);
										datas.add(selfBean);
									}
									// The adapter is built only once rows exist;
									// notifyDataSetChanged then refreshes the freshly set list.
									initAdapter();
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(AppointDoctorList.this,jo.getString("err"),Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(AppointDoctorList.this, "数据为空！",Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");

				}
			}

		}.execute();

	}

	/**
	 * Each call makes a new adapter over the same datas list. listOnClickListener is passed in so
	 * the button inside each row reports back to this screen.
	 */
	public void initAdapter() {
		adapter = new AppointDoctorAdapter(AppointDoctorList.this, datas,listOnClickListener);
		doctor_listview.setAdapter(adapter);
	}

	protected void setListner() {
		doctor_listview.setOnItemClickListener(this);
		close.setOnClickListener(this);
		appoint_doctorlist_goback.setOnClickListener(this);
	}

	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.gopaiban_tv) {
				// The row position must be stored on the button as an Integer tag. A null tag
				// fails when it is unboxed.
				int position = (Integer) v.getTag();
				Intent intent = new Intent(AppointDoctorList.this,DoctorSchedulingActivity.class);
				intent.putExtra("docId",datas.get(position).getId());//医生的id
				intent.putExtra("deptCode", datas.get(position).getDeptCode());//科室的Code
				intent.putExtra("doctor_name",datas.get(position).getDoctorName());//医生名字
				intent.putExtra("docid",datas.get(position).getHspStaffBaseinfoId());
				// Only "1" maps to 男; any other value, including null, maps to 女.
				if ("1".equals(datas.get(position).getDoctorSex())) {
					intent.putExtra("doctor_gender","男");//医生性别
				} else {
					intent.putExtra("doctor_gender","女");//医生性别
				}
				intent.putExtra("doctor_post", datas.get(position).getPositiontitle());//职位
				intent.putExtra("doctor_hosp",datas.get(position).getHspName());//医院名字
				intent.putExtra("doctor_department",datas.get(position).getDeptName());
				intent.putExtra("deptname",datas.get(position).getDeptName());
				intent.putExtra("hspaddress",datas.get(position).getHspAddress());
				intent.putExtra("synopsis", datas.get(position).getSynopsis());//个人简介
				intent.putExtra("skill",datas.get(position).getSkill());//擅长
				// deparmentId, hspId and tenantId are relayed unchanged from this screen's own
				// Intent.
				intent.putExtra("deparmentId",getIntent().getStringExtra("deparmentId"));
				intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
				intent.putExtra("tenantId", getIntent().getStringExtra("tenantId"));
				intent.putExtra("skill",datas.get(position).getSkill());
				startActivity(intent);
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AppointDoctorList.this,DoctorSchedulingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putCharSequence("itemCode",getIntent().getStringExtra("itemCode"));//医院的id
		bundle.putCharSequence("docId",datas.get(position).getId());//医生的id
		bundle.putCharSequence("deptCode", datas.get(position).getDeptCode());//科室的Code
		bundle.putCharSequence("doctor_name",datas.get(position).getDoctorName());//医生名字
		bundle.putCharSequence("docid",datas.get(position).getHspStaffBaseinfoId());

		if ("1".equals(datas.get(position).getDoctorSex())) {
			bundle.putCharSequence("doctor_gender","男");
		} else if("2".equals(datas.get(position).getDoctorSex())){
			bundle.putCharSequence("doctor_gender","女");
		} else {//医生性别
			bundle.putCharSequence("doctor_gender","");
		}
		bundle.putCharSequence("doctor_post", datas.get(position).getPositiontitle());//职位
		bundle.putCharSequence("doctor_hosp", datas.get(position).getHspName());//医院名字
		bundle.putCharSequence("doctor_department", datas.get(position).getHspDeptName());//科室名字
		bundle.putCharSequence("deptname", datas.get(position).getHspDeptName());
		bundle.putCharSequence("hspaddress",datas.get(position).getHspAddress());
		bundle.putCharSequence("synopsis", datas.get(position).getSynopsis());//个人简介
		bundle.putCharSequence("skill",datas.get(position).getSkill());//擅长
		bundle.putCharSequence("deparmentId",getIntent().getStringExtra("deparmentId"));//总科室code
		bundle.putCharSequence("hspId", getIntent().getStringExtra("hspId"));
		bundle.putCharSequence("tenantId",getIntent().getStringExtra("tenantId"));
		//下面三个是为了获取坐标
		bundle.putCharSequence("hospname",getIntent().getStringExtra("hospname"));
		bundle.putCharSequence("Latitude",getIntent().getStringExtra("Latitude"));
		bundle.putCharSequence("Longitude",getIntent().getStringExtra("Longitude"));
		//大科室名称
		bundle.putCharSequence("bigdeptname",getIntent().getStringExtra("bigdeptname"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Back closes only this screen, while the close text hands off to
		// systemApplcation.backToMain().
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		default:
			break;
		}
	}

}
