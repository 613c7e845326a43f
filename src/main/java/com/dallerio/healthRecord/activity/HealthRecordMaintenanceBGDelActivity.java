/*
 * Shows the user's self-test records of indicator types 5 and 6 within a date range and lets the
 * user delete several at once. onCreate builds the views, reads the range from the launching
 * intent and queries the server. The parsed records fill a list shared with the adapter, which is
 * refreshed through the handler. Tapping a row toggles its checkbox. The save button collects the
 * checked ids from the adapter, and a confirmation popup then calls delData. A successful delete
 * finishes with RESULT_OK so the caller can reload.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.adapter.HealthRecordMaintenanceBGDelListAdapter;
import com.dallerio.healthRecord.bean.PhoneSelf;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthRecordMaintenanceBGDelActivity extends NetWorkStatusBaseActivity implements Handler.Callback,View.OnClickListener{
	
	/**
	 * handler
	 */
	private Handler handler;
	
	/**
	 * 删除成功
	 */
	public static final int DEL_SUCCESS = 1;
	/**
	 * 删除失败
	 */
	public static final int DEL_FAIL = 2;
	
	/**
	 * ListView
	 */
	private ListView listView;
	/**
	 * Message code posted after a query fills the list; handleMessage answers it by refreshing the
	 * adapter.
	 */
	private static final int GET_DATA_SUCCESS = 0;
	/**
	 * 适配器
	 */
	private HealthRecordMaintenanceBGDelListAdapter adapter;
	
	/**
	 * This is the same list instance the adapter was built with, so it is changed in place
	 * (cleared and refilled) rather than replaced. Assigning a new list would leave the adapter
	 * showing the old one.
	 */
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	
	/**
	 * 开始时间
	 */
	private String startDate = "";
	
	/**
	 * 结束时间
	 */
	private String endDate = "";
	
	/**
	 * 保存按钮
	 */
	private Button save;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_maintenance_bg_del_activity);
		initNetworkView();
		initTitleInfo();
		// Order matters: initView creates the handler and adapter that initData's callback uses,
		// and initParam must set the dates before initData sends them.
		initView();
		initParam();
		initData();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		handler = new Handler(this);
		listView = (ListView)findViewById(R.id.listView);
		adapter = new HealthRecordMaintenanceBGDelListAdapter(list,this);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		save = (Button)findViewById(R.id.save);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's map is keyed by row position, so tapping anywhere on a row flips
				// that row's checkbox, as if the box itself were tapped. A null or empty map
				// ignores the tap.
				Map<Integer,CheckBox> checkboxMap =adapter.getMap();
				if(checkboxMap != null && !checkboxMap.isEmpty()){
					CheckBox checkbox = checkboxMap.get(position);
						if(checkbox.isChecked()){
							checkbox.setChecked(false);
						}else{
							checkbox.setChecked(true);
						}
				}
			}
		});
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		// These overwrite the empty-string defaults. If an extra is absent, getStringExtra returns
		// null, and that null is what initData puts in the request.
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
	}
	
	/**
	 * 初始化action title
	 */
	private void initTitleInfo() {
		backImg = (ImageButton)findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("删除");
	}
	
	/**
	 * 获取数据
	 */
	private void initData(){
		Map<String, String> map = new HashMap<String, String>();
		// One query request covers both indicator types, identified by user id and base-info id
		// and limited to the start and end dates.
		map.put("verbId", "query");
		map.put("securityUserBaseInfoId", this.getUserInfo().getSecurityUserBaseinfoId());
		map.put("indicatorsType1", "5");
		map.put("indicatorsType2", "6");
		map.put("userId", this.getUserInfo().getUserId());
		map.put("start", startDate);
		map.put("end", endDate);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS  + "/phoneSelfTestAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				// Cleared before any checks, so the results replace earlier ones instead of being
				// appended.
				list.clear();
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					// The server signals success with flag "0"; any other flag shows the server's
					// err text. A parse error, a missing key or a bad element goes to the catch,
					// which shows a generic failure toast.
					if("0".equals(flag)){
						JSONArray ja = jo.getJSONArray("data");
						if(ja != null && ja.length() > 0){
							for (int i = 0; i < ja.length(); i++) {
								PhoneSelf bean = JsonUtils.fromJson(ja.getString(i), PhoneSelf.class);
								list.add(bean);
							}
							// The adapter is refreshed only when at least one record arrived. An
							// empty array shows a toast and leaves the adapter un-notified.
							handler.sendEmptyMessage(GET_DATA_SUCCESS);
						}else{
							Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "查询信息为空！", Toast.LENGTH_LONG).show();
						}
						
					}else{
						Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}
		};
		task.execute();
	}
	
	/**
	 * 删除数据
	 */
	private void delData(String delIds){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteMultiData");
		map.put("indicatorsType1", "5");
		map.put("indicatorsType2", "6");
		map.put("userId", this.getUserInfo().getUserId());
		// delIds is sent exactly as the adapter's getCheckedId returned it.
		map.put("data", delIds);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS  + "/phoneSelfTestAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map,this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					if("0".equals(flag)){
						// DEL_SUCCESS makes handleMessage set RESULT_OK and finish; the toast is
						// shown on the way out.
						handler.sendEmptyMessage(DEL_SUCCESS);
						Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(HealthRecordMaintenanceBGDelActivity.this, "删除失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}
		};
		task.execute();
	}
	
	/**
	 * 删除确认框
	 */
	public void alertDeleteConferpupop(final String ids){
		// Builds a full-screen confirmation overlay. Outside touches are turned off, so only the
		// confirm and cancel buttons close it.
		final PopupWindow popup = new PopupWindow(this);
		final View view = LayoutInflater.from(this).inflate(R.layout.confirm_popup, null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed first; delData then shows its own progress dialog while
				// the request runs.
				popup.dismiss();
				delData(ids);
			}
		});
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		TextView contentText = (TextView)view.findViewById(R.id.content_text);
		contentText.setText("确定删除记录？");
		popup.setContentView(view);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom1);
		// Semi-transparent black (alpha 0xb0) fills the window behind the dialog content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		popup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
				finish();
				break;
		case R.id.function_textview:
			// The title's right-hand action, labelled close, leaves the whole flow: it opens
			// MainActivity and finishes this screen.
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
				break;
		case R.id.save:
			String delIds = adapter.getCheckedId();
			// When NaNN.isNull reports no checked ids, the user gets a prompt and no popup opens.
			if(NaNN.isNull(delIds)){
				Toast.makeText(this,"请选中要删除的记录！",Toast.LENGTH_LONG).show();
				return;
			}
			alertDeleteConferpupop(delIds);
				break;

		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_DATA_SUCCESS:
			adapter.notifyDataSetChanged();
			break;
		case DEL_SUCCESS:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		case DEL_FAIL:
			finish();
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing by
		// default.
		return false;
	}
}
