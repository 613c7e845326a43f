/*
 * Draws the user's height and weight trend for a date range inside an embedded web page. initView
 * wires the date pickers, turns page alerts into native dialogs, attaches a Java bridge named
 * android picked by API level, and loads a bundled chart page. initData queries the same self-test
 * endpoint as the list view and posts the raw data array to the handler, which hands it to the
 * page's loadChart function. Picked dates are checked, stored on the host activity and trigger a
 * new query; a message whose what is Integer.MAX_VALUE also re-runs the query.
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
import com.dallerio.healthRecord.activity.HealthRecordMaintenanceHeightAndWeightActivity;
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
 * 健康档案-->身高体重-->趋势
 */
@SuppressLint("JavascriptInterface")
public class HealthRecordMaintenanceHeightAndWeightTendFragment extends BaseFragment
        implements View.OnClickListener, Handler.Callback {
    /**
     * Handler message codes; the date codes go to the picker, and LOAD_CHART carries the data
     * array text from initData to handleMessage.
     */
    private static final int GET_DATA_SUCCESS = 0;
    private static final int SELECT_START_DATE = 1;
    private static final int SELECT_END_DATE = 2;
    private static final int LOAD_CHART = 3;

    /**
     * Set in onActivityCreated and cast to HealthRecordMaintenanceHeightAndWeightActivity wherever
     * the date range is read or stored.
     */
    private Activity activity;

    private Handler handler;

    private LinearLayout startDateLayout;
    private TextView startDateTextView;
    private LinearLayout endDateLayout;
    private TextView endDateTextView;

    /**
     * Created in initView; handleMessage checks it for null before pushing data into the page.
     */
    private WebViewForScroll chartView;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Latest visibility hint, read by onActivityCreated because the hint can arrive before the
     * view exists.
     */
    private boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.health_record_maintenance_height_weight_tend_fragment, null);
        return view;
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	activity=getActivity();
    	 // Only the view is set up here; in this class a query starts only from a picked date or
    	 // the Integer.MAX_VALUE message.
    	 if (isVisible) {
             initView(getView());
         }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        View v = getView();
        // Each hint change with a view present reloads the chart page and registers the bridge
        // again, for false hints as well as true ones.
        if (v != null) {
            initView(v);
        }
    }

    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        // This same handler is given to the bridge object below, so both the date picker and the
        // bridge hold it.
        handler = new Handler(this);

        // 查询日历布局
        startDateLayout = (LinearLayout) view.findViewById(R.id.startDateLayout);
        startDateLayout.setOnClickListener(this);
        startDateTextView = (TextView) view.findViewById(R.id.startDateTextView);
        startDateTextView.setText(((HealthRecordMaintenanceHeightAndWeightActivity)activity).getStartDate());

        // 查询日历布局
        endDateLayout = (LinearLayout) view.findViewById(R.id.endDateLayout);
        endDateLayout.setOnClickListener(this);
        endDateTextView = (TextView) view.findViewById(R.id.endDateTextView);
        endDateTextView.setText(((HealthRecordMaintenanceHeightAndWeightActivity)activity).getEndDate());

        // [1] 初始化控件
        chartView = (WebViewForScroll) view.findViewById(R.id.chartView);

        // Each alert from the chart page is shown as a non-cancelable native dialog.
        chartView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The page's script stays paused until the JsResult is confirmed, so the
                        // only button confirms it and the dialog cannot be dismissed another way.
                        result.confirm();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }
        });

        // 启动Js交互开关
        chartView.getSettings().setJavaScriptEnabled(true);
        // 4.2 以下 要判断版本
        String version = Build.VERSION.RELEASE;
        Log.e("android版本",version);
        // 4.1.x（API 16）及以下 n<=0，以上 n>0
        int n = Build.VERSION.SDK_INT - Build.VERSION_CODES.JELLY_BEAN;
        // Both branches register under the name android, so the page uses the same object name
        // whichever class is chosen; for example API 19 gives n = 3 and the 420 class.
        if (n<=0) {
    		 LoadHealthChartJs412 js = new LoadHealthChartJs412(activity, chartView, handler);
    	        chartView.addJavascriptInterface(js, "android");
		} else if(n>0){
			LoadHealthChartJs420 js = new LoadHealthChartJs420(activity, chartView, handler);
  	        chartView.addJavascriptInterface(js, "android");	
		}

        // The bridge is added before this load because an added interface only becomes visible to
        // pages loaded after it.
        chartView.loadUrl("file:///android_asset/html/healthrecordcharts/HeightAndWeightTendChart.html");
    }

    /**
     * Same request as the list view, but on success the data array is not parsed here; it is
     * forwarded whole as text in a LOAD_CHART message.
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "query");
        map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
        map.put("indicatorsType1", "1");
        map.put("indicatorsType2", "2");
        map.put("userId", getUserInfo().getUserId());
        map.put("start", startDateTextView.getText().toString());
        map.put("end", endDateTextView.getText().toString());
        map.put("deviceType", "android");

        String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
        new HttpsGetDataTask(httpUrl, map, activity) {
            @Override
            protected void onPreExecute() {
                startProgressDialog(activity);
            }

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
                            if (ja != null && ja.length() > 0) {
                                // getString on an array field returns the array's JSON text, which
                                // is what the chart page receives.
                                String data = jo.getString("data");
                                Message msg = new Message();
                                msg.what = LOAD_CHART;
                                msg.obj = data;
                                handler.sendMessage(msg);
                            } else {
                                // An empty range shows a toast and leaves the previously drawn
                                // chart in place.
                                Toast.makeText(activity, "查询信息为空！", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any other flag shows the server's err text.
                            Toast.makeText(activity, jo.getString("err"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "查询信息失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDateLayout:
                try {
                    // 弹出对话框
                    Date select = sdf.parse(startDateTextView.getText().toString());
                    Utils.getDatePicker(activity, select, handler, SELECT_START_DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.endDateLayout:
                try {
                    // 弹出对话框
                    Date select = sdf.parse(endDateTextView.getText().toString());
                    Utils.getDatePicker(activity, select, handler, SELECT_END_DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_CHART:
                // For data such as [{"h":1}], quote produces "[{\"h\":1}]", so loadChart receives
                // one JavaScript string holding the array text, not an already-built object.
                if (chartView != null) {
                    String data = (String) msg.obj;
                    // 以转义后的字符串字面量传给 js
                    chartView.loadUrl("javascript:loadChart(" + JSONObject.quote(data) + ")");
                }
                break;
            case SELECT_START_DATE:
            	Log.e("TAG", "比较结果=="+((String) msg.obj).compareTo(endDateTextView.getText().toString()));
                // String order equals date order because yyyy-MM-dd fields are fixed width and
                // zero padded; a start later than the end is refused and equal dates pass.
                if(((String) msg.obj).compareTo(endDateTextView.getText().toString())>0){
                	 Utils.show(activity, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4\uff01");
                }else{
                    // The new start is shown, saved on the activity so the list view uses the same
                    // range, then queried.
                    startDateTextView.setText((String) msg.obj);
                    ((HealthRecordMaintenanceHeightAndWeightActivity)activity).setStartDate((String) msg.obj);
                    initData();
                }
                break;
            case SELECT_END_DATE:
            	Log.e("TAG", "startDateTextView.getText().toString()"+startDateTextView.getText().toString());
            	Log.e("TAG", "(String) msg.obj"+((String) msg.obj));
            	Log.e("TAG", "比较结果=="+startDateTextView.getText().toString().compareTo((String) msg.obj));
                // The new end is refused if the current start sorts after it; otherwise it is
                // shown, saved on the activity and queried.
                if(startDateTextView.getText().toString().compareTo((String) msg.obj)>0){
                	 Utils.show(activity, "\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4\uff01");
                }else{
                    endDateTextView.setText((String) msg.obj);
                    ((HealthRecordMaintenanceHeightAndWeightActivity)activity).setEndDate((String) msg.obj);
                    initData();
                }
                break;
            // A message with this code re-runs the query for the current range; this is the
            // handler that was also given to the bridge object.
            case Integer.MAX_VALUE:
            	initData();
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

}
