/*
 * Activity that loads the user's height and weight self-test records for a date range from the
 * server and lists them with checkboxes. It deletes the ticked records after the user confirms.
 * The list is shared with the adapter: initData refills it in place, then posts GET_DATA_SUCCESS
 * to the handler, and handleMessage refreshes the view. The save button asks the adapter for the
 * checked ids and opens a confirmation popup, whose confirm button calls delData. A successful
 * delete posts DEL_SUCCESS, which finishes with RESULT_OK. onCreate must run initView and
 * initParam before initData, because the request needs the dates and its callback uses the handler
 * and adapter.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.dallerio.healthRecord.adapter.HealthRecordMaintenanceHeightAndWeithtDelListAdapter;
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

/**
 * 身高体重记录批量删除
 */
public class HealthRecordMaintenanceHeightAndWeightDelActivity extends NetWorkStatusBaseActivity implements Callback, OnClickListener {

	/**
	 * Backing list handed to the adapter by reference, so initData clears and refills this same
	 * object rather than replacing it.
	 */
	private List<PhoneSelf> list = new ArrayList<PhoneSelf>();
	private static final int GET_DATA_SUCCESS = 0;
	/**
	 * Message codes dispatched in handleMessage; DEL_SUCCESS ends the screen with RESULT_OK so the
	 * caller can reload its data.
	 */
	public static final int DEL_SUCCESS = 1;
	public static final int DEL_FAIL = 2;
	private ListView listView;
	private HealthRecordMaintenanceHeightAndWeithtDelListAdapter adapter;
	private Handler handler;
	private Button save;
	/**
	 * Overwritten by initParam with the Intent extras, which are null when the caller did not put
	 * them.
	 */
	private String startDate = "";
	private String endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_maintenance_height_weight_del);
		initNetworkView();
		initTitleInfo();
		initView();
		// Must run before initData so the query carries the caller's start and end dates.
		initParam();
		initData();
	}

	private void initView() {
		// Bound to the UI thread that created it, with this activity as its Callback, so the
		// messages sent from the request callbacks arrive in handleMessage.
		handler = new Handler(this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new HealthRecordMaintenanceHeightAndWeithtDelListAdapter(list, HealthRecordMaintenanceHeightAndWeightDelActivity.this);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Tapping anywhere on a row flips the CheckBox the adapter has registered for that
				// row position, so a tap acts the same as touching the box itself.
				Map<Integer, CheckBox> map = adapter.getMap();
				if (map == null || map.isEmpty()) {
					return;
				} else {
					CheckBox cb = map.get(arg2);
					if (cb.isChecked()) {
						cb.setChecked(false);
					} else {
						cb.setChecked(true);
					}
				}
			}
		});
	}

	private void initParam() {
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
	}

	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("删除");
	}

	private void initData() {
		// The query sends both indicator types, the user ids and the inclusive range, and the
		// server filters by them.
		Map<String, String> params = new HashMap();
		params.put("verbId", "query");
		params.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		params.put("indicatorsType1", "1");
		params.put("indicatorsType2", "2");
		params.put("userId", getUserInfo().getUserId());
		params.put("start", startDate);
		params.put("end", endDate);
		params.put("deviceType", "android");
		// Same endpoint as delData; only verbId and the parameter set tell the two operations
		// apart.
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";

		new HttpsGetDataTask(url, params, this) {
			@Override
			protected void onPreExecute() {
				// A progress dialog covers the request and is stopped first thing in
				// onPostExecute, whatever the outcome.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// A flag of "0" marks success; any other flag shows the server's err text
						// instead.
						if ("0".equals(flag)) {
							JSONArray ja = jo.getJSONArray("data");
							if (ja == null || ja.length() <= 0) {
								Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "查询信息为空！", Toast.LENGTH_LONG).show();
							} else {
								// The list is cleared only when non-empty data arrives, so an
								// empty or failed response leaves the earlier rows on screen.
								list.clear();
								for (int i = 0; i < ja.length(); i++) {
									PhoneSelf bean = JsonUtils.fromJson(ja.getString(i), PhoneSelf.class);
									list.add(bean);
								}
								// Refreshes through the handler queue instead of calling
								// notifyDataSetChanged inline.
								handler.sendEmptyMessage(GET_DATA_SUCCESS);
							}
						} else {
							Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * delIds is the comma-joined string from adapter.getCheckedId and is sent unchanged as the
	 * data parameter.
	 */
	private void delData(String delIds) {
		Map<String, String> params = new HashMap();
		params.put("verbId", "deleteMultiData");
		params.put("indicatorsType1", "1");
		params.put("indicatorsType2", "2");
		params.put("userId", getUserInfo().getUserId());
		params.put("data", delIds);
		params.put("deviceType", "android");
		String url = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
		new HttpsGetDataTask(url, params, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "查询信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							// sendEmptyMessage only enqueues, so the toast below is shown before
							// handleMessage finishes the activity.
							handler.sendEmptyMessage(DEL_SUCCESS);
							Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(HealthRecordMaintenanceHeightAndWeightDelActivity.this, "删除失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 弹出确认弹框
	 */
	@SuppressWarnings("deprecation")
	public void alertDeleteConferpupop(final String ids) {
		// Confirmation dialog; only the sure button goes on to delData, with the ids captured when
		// the popup was built.
		final PopupWindow popup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.confirm_popup, null);
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				delData(ids);
			}
		});
		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		((TextView) view.findViewById(R.id.content_text)).setText("确定删除记录？");
		popup.setContentView(view);
		// -1 is MATCH_PARENT, so the popup covers the whole window and its dim background acts as
		// a full-screen overlay.
		popup.setWidth(-1);
		popup.setHeight(-1);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom1);
		// ARGB colour with alpha 0xb0, a mostly opaque black shade behind the dialog content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		// Anchored to the decor view so it can be shown from any point in the screen's lifetime.
		popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// backImg simply closes the screen; the "关闭" text opens MainActivity first, then closes
		// this screen.
		switch (v.getId()) {
			case R.id.backImg:
				finish();
				break;
			case R.id.function_textview:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.save:
				String selIds = adapter.getCheckedId();
				// No selection yields an empty id string, which is refused here before any popup
				// is shown.
				if (NaNN.isNull(selIds)) {
					Toast.makeText(this, "请选中要删除的记录！", Toast.LENGTH_LONG).show();
				}else{
					alertDeleteConferpupop(selIds);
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
			case DEL_SUCCESS:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			case DEL_FAIL:
				finish();
				break;
		}
		// Returning false lets the Handler's own handleMessage run too; a plain Handler does
		// nothing there.
		return false;
	}
}
