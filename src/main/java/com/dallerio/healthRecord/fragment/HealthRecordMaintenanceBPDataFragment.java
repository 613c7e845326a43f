/*
 * Shows blood pressure readings for a date range as a list and lets the user change that range.
 * The start and end dates are read from, and saved back to, the host
 * HealthRecordMaintenanceBPActivity, so the range is shared through that activity. Setup runs from
 * onActivityCreated or setUserVisibleHint, whichever finds the view present, and each run builds
 * the views and starts a query. A query posts the form to phoneSelfTestAction.do in the background
 * and parses the reply into the list. Date picks come back through the handler, are checked
 * against the other end of the range, and start a new query.
 */
package com.dallerio.healthRecord.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPActivity;
import com.dallerio.healthRecord.adapter.HealthRecordMaintenanceBPListAdapter;
import com.dallerio.healthRecord.bean.PhoneSelf;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 血压管理 ----- 血压管理数据界面
 * 
 */
public class HealthRecordMaintenanceBPDataFragment extends BaseFragment
		implements View.OnClickListener, Handler.Callback {

	/**
	 * Set in onActivityCreated; initView and the task callbacks depend on that having run first.
	 */
	private Activity activity;
	private Handler handler;
	
	/**
	 * Codes for handleMessage; the two date codes are also given to the picker, so its result
	 * comes back tagged with the end it belongs to.
	 */
	private static final int GET_DATA_SUCCESS = 0;
	private static final int SELECT_START_DATE = 1;
	private static final int SELECT_END_DATE = 2;
	
	private LinearLayout startDateLayout;
	private TextView startDateTextView;
	private LinearLayout endDateLayout;
	private TextView endDateTextView;
	private ListView listView;
	/**
	 * One list is reused across queries: it is cleared at the start of each reply, then refilled.
	 */
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	
	private HealthRecordMaintenanceBPListAdapter adapter;
	
	/**
	 * The fixed-width, zero-padded pattern is what lets handleMessage compare dates as plain
	 * strings.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	private boolean isVisible = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.health_record_maintenance_bp_data_fragment, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// setUserVisibleHint may already have run while getView() was null, so a fragment that is
		// already visible is set up here instead.
		if(isVisible) {
			initView(getView());
			initData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// getView() is null before onCreateView, which leaves setup to onActivityCreated; once a
		// view exists, setup and a query run for a true or a false hint alike.
		View v = getView();
		if(v != null) {
			initView(v);
			initData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initView(View v) {
		handler = new Handler(this);
		
		startDateLayout = (LinearLayout) v.findViewById(R.id.startDateLayout);
		startDateLayout.setOnClickListener(this);
		startDateTextView = (TextView) v.findViewById(R.id.startDateTextView);
		// The cast requires the host to be HealthRecordMaintenanceBPActivity; its stored dates
		// fill both labels.
		startDateTextView.setText(((HealthRecordMaintenanceBPActivity) activity).getStartDate());
		endDateLayout = (LinearLayout) v.findViewById(R.id.endDateLayout);
		endDateLayout.setOnClickListener(this);
		endDateTextView = (TextView) v.findViewById(R.id.endDateTextView);
		endDateTextView.setText(((HealthRecordMaintenanceBPActivity) activity).getEndDate());
		listView = (ListView) v.findViewById(R.id.listView);
		adapter = new HealthRecordMaintenanceBPListAdapter(list, activity);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
	}
	
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "query");
		map.put("securityUserBaseInfoId",getUserInfo().getSecurityUserBaseinfoId());
		map.put("indicatorsType1", "3");
		map.put("indicatorsType2", "4");
		map.put("userId", getUserInfo().getUserId());
		// The range is read from the labels, so initView or handleMessage must set them before
		// this runs.
		map.put("start", startDateTextView.getText().toString());
		map.put("end", endDateTextView.getText().toString());
		map.put("deviceType", "android");
		
		String url = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/phoneSelfTestAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(url, map, activity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog(activity);
			};

			@Override
			protected void onPostExecute(String result) {
				// Cleared before any branch, so an empty or failed reply keeps no rows from the
				// previous range.
				list.clear();
				Log.e("TAG", "血压数据===" + result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray ja = jo.getJSONArray("data");
							if (ja != null && ja.length() > 0) {
								for(int i = 0; i < ja.length(); i++) {
									PhoneSelf bean = JsonUtils.fromJson(ja.getString(i), PhoneSelf.class);
									list.add(bean);
								}
								// On success the adapter is refreshed through the handler; the
								// other branches hand it the cleared, empty list directly.
								handler.sendEmptyMessage(GET_DATA_SUCCESS);
							} else {
								if(adapter != null) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
								Toast.makeText(activity, "查询信息为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							if(adapter != null) {
								adapter.setList(list);
								adapter.notifyDataSetChanged();
							}
							Toast.makeText(activity, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						if(adapter != null) {
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
						Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			};
		};
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDateLayout:
			try {
				// If the label text does not match yyyy-MM-dd, parse throws, the trace is printed
				// and no picker opens.
				Date select = sdf.parse(startDateTextView.getText().toString());
				// handleMessage casts msg.obj to String, so the picker must report the chosen date
				// as a yyyy-MM-dd string under this code.
				Utils.getDatePicker(activity, select, handler, SELECT_START_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		case R.id.endDateLayout:
			try {
				Date select = sdf.parse(endDateTextView.getText().toString());
				Utils.getDatePicker(activity, select, handler, SELECT_END_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_DATA_SUCCESS:
			adapter.notifyDataSetChanged();
			break;

		case SELECT_START_DATE:
			Log.e("TAG", "比较结果==" + ((String) msg.obj).compareTo(endDateTextView.getText().toString()));
			// For this pattern, string order is date order: month 05 sorts before month 11 because
			// '0' < '1'. A start later than the end is rejected and the label is left unchanged,
			// but equal dates are accepted.
			if (((String) msg.obj).compareTo(endDateTextView.getText().toString()) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				// The date is saved to the activity as well as to the label, then the list is
				// queried again with the new range.
				startDateTextView.setText((String) msg.obj);
				((HealthRecordMaintenanceBPActivity) activity).setStartDate((String) msg.obj);
				initData();
			}
			break;
		
		case SELECT_END_DATE:
			Log.e("TAG", "比较结果==" + startDateTextView.getText().toString().compareTo((String) msg.obj));
			if (startDateTextView.getText().toString().compareTo((String) msg.obj) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				endDateTextView.setText((String) msg.obj);
				((HealthRecordMaintenanceBPActivity) activity).setEndDate((String) msg.obj);
				initData();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

}
