/*
 * Draws a blood pressure trend chart for a date range inside a WebView, with the same start and
 * end date pickers as the list fragment. The range is shared through the host
 * HealthRecordMaintenanceBPActivity, which is cast so the range can be read and stored. initView
 * loads a local HTML page, gives it a bridge object named "android" that holds the handler, and
 * shows page alerts as native dialogs. A query runs only when a date changes or when the handler
 * receives code 2147483647. The data array of a successful reply reaches the page's loadChart
 * function through the handler as JSON text.
 */
package com.dallerio.healthRecord.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBPActivity;
import com.dallerio.healthRecord.js.LoadHealthChartJs412;
import com.dallerio.healthRecord.js.LoadHealthChartJs420;
import com.dallerio.healthRecord.view.WebViewForScroll;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 血压管理 ----- 血压管理趋势图界面
 * 
 */
@SuppressLint("JavascriptInterface")
public class HealthRecordMaintenanceBPTendFragment extends BaseFragment
		implements View.OnClickListener, Handler.Callback {

	/**
	 * Set in onActivityCreated and used for the cast, dialogs, toasts and the bridge object.
	 */
	private Activity activity;
	/**
	 * Rebuilt on each initView and given to the bridge object, so both the bridge and the date
	 * picker hold this handler.
	 */
	private Handler handler;
	
	private static final int GET_DATA_SUCCESS = 0;
	private static final int SELECT_START_DATE = 1;
	private static final int SELECT_END_DATE = 2;
	private static final int LOAD_CHART = 3;
	
	private LinearLayout startDateLayout;
	private TextView startDateTextView;
	private LinearLayout endDateLayout;
	private TextView endDateTextView;
	private WebViewForScroll chartView;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * The last hint seen; onActivityCreated uses it to set up a fragment that became visible
	 * before its view existed.
	 */
	private boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.health_record_maintenance_bp_tend_fragment, null);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		activity = getActivity();
		// Only the views and page are set up here; no query is started.
		if(isVisible) {
			initView(getView());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		View v = getView();
		// Before onCreateView getView() is null, which leaves setup to onActivityCreated; once a
		// view exists, every hint change reruns initView, which reloads the page.
		if(v != null) {
			initView(v);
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
		// The cast requires the host to be HealthRecordMaintenanceBPActivity, whose stored dates
		// fill both labels.
		startDateTextView.setText(((HealthRecordMaintenanceBPActivity) activity).getStartDate());
		endDateLayout = (LinearLayout) v.findViewById(R.id.endDateLayout);
		endDateLayout.setOnClickListener(this);
		endDateTextView = (TextView) v.findViewById(R.id.endDateTextView);
		endDateTextView.setText(((HealthRecordMaintenanceBPActivity) activity).getEndDate());
		chartView = (WebViewForScroll) v.findViewById(R.id.chartView);
		// Sends the page's alert() calls to a native dialog.
		chartView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url,
					final String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// confirm() releases the page's waiting alert call; because the dialog
						// cannot be cancelled, it is released when the user presses OK.
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				// Returning true tells the WebView the alert was handled here.
				return true;
			};
		});
		chartView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性，能够执行Javascript脚本
		String version = android.os.Build.VERSION.RELEASE;
		Log.e("android版本", version);
		// API 16 and below get the 412 bridge and later versions get the 420 bridge; both use the
		// name "android", so the page calls one name whichever class was chosen.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {// Android版本不高于4.1.2
			LoadHealthChartJs412 android = new LoadHealthChartJs412(activity, chartView, handler);
			chartView.addJavascriptInterface(android, "android");
		} else {
			LoadHealthChartJs420 android = new LoadHealthChartJs420(activity, chartView, handler);
			chartView.addJavascriptInterface(android, "android");
		}
		// The page is loaded from the app's assets, and chart data reaches it later through
		// LOAD_CHART.
		chartView.loadUrl("file:///android_asset/html/healthrecordcharts/BPTendChart.html");
	}
	
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "query");
		map.put("securityUserBaseInfoId",getUserInfo().getSecurityUserBaseinfoId());
		map.put("indicatorsType1", "3");
		map.put("indicatorsType2", "4");
		map.put("userId", getUserInfo().getUserId());
		// The range is read from the labels, so initView or handleMessage must set them first.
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
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONArray ja = jo.getJSONArray("data");
							// getJSONArray throws unless data is an array, which sends any other
							// shape to the catch; an empty array shows the empty-result toast and
							// sends nothing to the page.
							if (ja != null && ja.length() > 0) {
								// The array's JSON text is sent, not the parsed object, so the
								// page parses it itself.
								String data = jo.getString("data");
								Message msg = new Message();
								msg.what = LOAD_CHART;
								msg.obj = data;
								handler.sendMessage(msg);
							} else {
								Toast.makeText(activity, "查询信息为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(activity, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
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
				Date select = sdf.parse(startDateTextView.getText().toString());
				// A label that does not parse prints a trace and opens no picker; handleMessage
				// casts the reply to String, so the picker must report a yyyy-MM-dd string.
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
		case SELECT_START_DATE:
			Log.e("TAG", "比较结果==" + ((String) msg.obj).compareTo(endDateTextView.getText().toString()));
			// For yyyy-MM-dd, string order is date order, since month 05 sorts before month 11 on
			// '0' < '1'. A start later than the end is refused and the label is kept, while equal
			// dates are accepted.
			if (((String) msg.obj).compareTo(endDateTextView.getText().toString()) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				// The date is stored in both the label and the activity before the chart is
				// queried again.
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
			
		case LOAD_CHART:// 载入图表
			// chartView stays null until initView has run.
			if (chartView != null) {
				// quote turns the JSON text into a JavaScript string literal, escaping quotes and
				// backslashes: [{"a":1}] becomes "[{\"a\":1}]". The javascript: URL therefore
				// stays well formed, and loadChart receives a string.
				String url = "javascript:loadChart(" + JSONObject.quote((String) msg.obj) + ")";
				chartView.loadUrl(url);
			}
			break;
			
		// This code equals Integer.MAX_VALUE; a message with it queries the range now in the
		// labels, and it is the only way a query starts here without a date change.
		case 2147483647:
			initData();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

}
