/*
 * Draws a trend chart of the same PhoneSelf query in a WebView that loads a local HTML asset.
 * initView wires the date controls, shows page alert() calls as native dialogs, enables
 * JavaScript, registers an SDK-specific bridge object named "android" that receives the handler,
 * and loads the page. Unlike the list view, nothing here queries on creation. initData runs only
 * when handleMessage receives LoadHealthRecordChartConstant.LOAD_DATA or a date change. A
 * successful response returns to handleMessage as LOAD_CHART, and that case passes the data array
 * text to the page's loadChart function.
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
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceBGActivity;
import com.dallerio.healthRecord.constant.LoadHealthRecordChartConstant;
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
 * This only silences the lint warning about addJavascriptInterface below. It does not change
 * runtime behaviour.
 */
@SuppressLint("JavascriptInterface")
public class HealthRecordMaintenanceBGTendFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

	/**
	 * 查询信息成功
	 */
	private static final int GET_DATA_SUCCESS = 0;
	/**
	 * 选择开始日期
	 */
	private static final int SELECT_START_DATE = 1;
	/**
	 * 选择结束日期
	 */
	private static final int SELECT_END_DATE = 2;

	/**
	 * 加载图表
	 */
	private static final int LOAD_CHART = 3;

	/**
	 * 主activity实例对象
	 */
	private Activity activity;

	/**
	 * 开始时间布局
	 */
	private LinearLayout startDateLayout;
	/**
	 * 开始时间选择框
	 */
	private TextView startDateTextView;
	/**
	 * 结束时间布局
	 */
	private LinearLayout endDateLayout;
	/**
	 * 结束时间选择框
	 */
	private TextView endDateTextView;

	/**
	 * 图表容器
	 */
	private WebViewForScroll chartView;

	/**
	 * 处理handler对象
	 */
	private Handler handler;

	/**
	 * 日期格式化对象
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 标记是否可见
	 */
	private boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.health_record_maintenance_height_weight_tend_fragment, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// Only the view is built here. Fetching waits for a LOAD_DATA message, so the request is
		// not sent before the chart page exists.
		if (isVisible) {
			initView(getView());
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		View view = getView();
		// The view is rebuilt on any hint change once it exists, and each rebuild reloads the
		// chart page.
		if (view != null) {
			initView(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {

		/**
		 * 获取handler
		 */
		handler = new Handler(this);

		/**
		 * 获取开始时间布局控件
		 */
		startDateLayout = (LinearLayout) view.findViewById(R.id.startDateLayout);
		/**
		 * 设置开始时间布局点击事件
		 */
		startDateLayout.setOnClickListener(this);

		/**
		 * 获取开始时间选择框
		 */
		startDateTextView = (TextView) view.findViewById(R.id.startDateTextView);
		/**
		 * 获取默认开始时间
		 */
		startDateTextView.setText(((HealthRecordMaintenanceBGActivity) activity).getStartDate());

		/**
		 * 获取结束时间布局控件
		 */
		endDateLayout = (LinearLayout) view.findViewById(R.id.endDateLayout);
		/**
		 * 设置结束时间布局点击事件
		 */
		endDateLayout.setOnClickListener(this);

		/**
		 * 获取结束时间选择框
		 */
		endDateTextView = (TextView) view.findViewById(R.id.endDateTextView);
		/**
		 * 获取默认结束时间
		 */
		endDateTextView.setText(((HealthRecordMaintenanceBGActivity) activity).getEndDate());

		/**
		 * 实例画线容器
		 */
		chartView = (WebViewForScroll) view.findViewById(R.id.chartView);
		/**
		 * 实例为弹框类型
		 */
		chartView.setWebChromeClient(new WebChromeClient() {
			// Returning true tells the WebView that the alert is handled here. The page's alert()
			// stays blocked until result.confirm() is called.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming releases the waiting page script.
						result.confirm();
					}
				});
				// The dialog is not cancelable, so Back cannot close it without confirm, which
				// would leave the page blocked.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});

		/**
		 * 初始化webview
		 */
		/**
		 * 启用支持javascript
		 */
		chartView.getSettings().setJavaScriptEnabled(true);

		/**
		 * 初始化图表
		 */
		String versionCode = android.os.Build.VERSION.RELEASE;

		// This logs the platform release string at error level.
		Log.e("android版本", versionCode);

		// JELLY_BEAN is API 16. From API 17 the WebView exposes to script only methods annotated
		// with @JavascriptInterface, so the split picks a bridge class for each side of that
		// change.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			/**
			 * 以下为安卓版本4.1.2或以下 js接口
			 */
			LoadHealthChartJs412 js = new LoadHealthChartJs412(activity, chartView, handler);
			// Both branches register under the same name, so the page script reaches the bridge as
			// android on any version.
			chartView.addJavascriptInterface(js, "android");
		} else {
			/**
			 * 以下为安卓版本4.2以上
			 */
			LoadHealthChartJs420 js = new LoadHealthChartJs420(activity, chartView, handler);
			chartView.addJavascriptInterface(js, "android");
		}

		/**
		 * 加载图表
		 */
		chartView.loadUrl("file:///android_asset/html/healthrecordcharts/BGTendChart.html");

	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		/**
		 * 封装请求数据参数
		 */
		Map<String, String> map = new HashMap<String, String>();
		// These parameters match the list fragment, so both tabs query the same records for the
		// same date range.
		map.put("verbId", "query");
		map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("indicatorsType1", "5");
		map.put("indicatorsType2", "6");
		map.put("userId", getUserInfo().getUserId());
		map.put("start", startDateTextView.getText().toString());
		map.put("end", endDateTextView.getText().toString());
		map.put("deviceType", "android");
		/**
		 * 封装请求地址
		 */
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
		/**
		 * 实例化网络请求对象
		 */
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, activity) {

			@Override
			protected void onPreExecute() {
				// The dialog opens before the request starts, and onPostExecute closes it first
				// whatever the outcome.
				startProgressDialog(HealthRecordMaintenanceBGTendFragment.this.activity);
			}

			@Override
			protected void onPostExecute(String result) {
				// No local list is kept; the chart gets the raw response and draws from that.
				stopProgressDialog();
				/**
				 * 判断请求结果是否有数据返回
				 */
				if (!StringUtil.isEmpty(result)) {
					try {
						/**
						 * 解析请求结果json对象
						 */
						JSONObject jo = new JSONObject(result);
						/**
						 * 获取查询返回结果标记
						 */
						String flag = jo.getString("flag");
						/**
						 * 标记为0表示成功
						 */
						if ("0".equals(flag)) {
							/**
							 * 获取查询的健康档案数组
							 */
							JSONArray ja = jo.getJSONArray("data");
							// data is read again as text. getString on an array value returns its
							// JSON serialization, so the page receives the array exactly as JSON.
							if (ja != null && ja.length() > 0) {
								/**
								 * 封装加载图表消息
								 */
								String data = jo.getString("data");
								/**
								 * 封装手机测量数据
								 */
								android.os.Message msg = new android.os.Message();
								// Drawing goes through the handler so that the WebView is touched
								// from the handler's thread.
								msg.what = LOAD_CHART;
								msg.obj = data;
								/**
								 * 加载图表
								 */
								handler.sendMessage(msg);
							} else {
								/**
								 * 提示信息
								 */
								Toast.makeText(HealthRecordMaintenanceBGTendFragment.this.activity, "查询信息为空！", Toast.LENGTH_LONG).show();
							}
						} else {
							/**
							 * 提示错误信息
							 */
							Toast.makeText(HealthRecordMaintenanceBGTendFragment.this.activity, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						/**
						 * 提示信息
						 */
						Toast.makeText(HealthRecordMaintenanceBGTendFragment.this.activity, "查询信息失败！", Toast.LENGTH_LONG).show();
						// Any JSON failure, including a missing err on a non-"0" flag, ends here
						// with the generic failure toast.
						e.printStackTrace();
					}
				} else {
					/**
					 * 提示信息
					 */
					Toast.makeText(HealthRecordMaintenanceBGTendFragment.this.activity, "查询信息失败！", Toast.LENGTH_LONG).show();
				}

			}

		};

		/**
		 * 发送请求
		 */
		task.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDateLayout:
			try {
				// If the text does not match yyyy-MM-dd, the ParseException means no picker opens.
				Date date = sdf.parse(startDateTextView.getText().toString());
				// The picker replies to handleMessage with SELECT_START_DATE and the chosen date
				// as a String.
				Utils.getDatePicker(activity, date, handler, SELECT_START_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.endDateLayout:
			try {
				Date date = sdf.parse(endDateTextView.getText().toString());
				// The picker replies with SELECT_END_DATE, handled like the start date.
				Utils.getDatePicker(activity, date, handler, SELECT_END_DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SELECT_START_DATE:
			// Lexical order matches date order only for zero-padded year-month-day strings. Equal
			// start and end dates are allowed.
			if (((String) msg.obj).compareTo(endDateTextView.getText().toString()) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				startDateTextView.setText((String) msg.obj);
				/**
				 * 同步主activity中的开始日期
				 */
				((HealthRecordMaintenanceBGActivity) activity).setStartDate((String) msg.obj);
				/**
				 * 重新加载数据
				 */
				initData();
			}
			break;
		case SELECT_END_DATE:
			// The end is rejected only when the current start sorts after it.
			if (startDateTextView.getText().toString().compareTo((String) msg.obj) > 0) {
				Utils.show(activity, "开始时间不能大于结束时间！");
			} else {
				endDateTextView.setText((String) msg.obj);
				/**
				 * 同步主activity中的结束日期
				 */
				((HealthRecordMaintenanceBGActivity) activity).setEndDate((String) msg.obj);
				/**
				 * 重新加载数据
				 */
				initData();
			}
			break;
		// LOAD_DATA equals Integer.MAX_VALUE, so it cannot clash with this class's own codes,
		// which run from 0 to 3.
		case LoadHealthRecordChartConstant.LOAD_DATA:
			// This is the only path that starts the first fetch. It runs when something holding
			// the handler posts LOAD_DATA.
			initData();
			break;
		case LOAD_CHART:
			/**
			 * 加载图表
			 */
			if (chartView != null) {
				// 转义后作为js单引号字符串参数传入
				String data = ((String) msg.obj).replace("\\", "\\\\").replace("'", "\\'");
				// Backslashes must be doubled before quotes are escaped. In that order, a'b
				// becomes a\'b and a\b becomes a\\b. Escaping the quote first would give a\\'b,
				// ending the JavaScript string early.
				chartView.loadUrl("javascript:loadChart('" + data + "')");
			}
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, and for this Handler
		// it does nothing.
		return false;
	}
}
