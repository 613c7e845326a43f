/*
 * Shows the user's blood sugar journal as a pull-to-refresh list and as a chart drawn by a local
 * HTML page in a WebView, with a radio group choosing which one is visible. Opening the view
 * fetches the records over HTTPS. Each successful response refills the shared list field, rebuilds
 * the chart from that list, and creates or notifies the list adapter. Refresh and load-more both
 * rerun the same query, so the list, the chart and the adapter are all fed from the latest
 * successful response.
 */
package com.dallerio.healthjournal.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.adapter.ReportBSAdatper;
import com.dallerio.healthjournal.bean.ReportbsBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthJournalBSFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private View mView;
	private XListView report_bp_xlistview;
	/**
	 * Shared backing store: the query callback fills it, setwebData reads it for the chart, and
	 * the adapter holds it, so changes here affect both views.
	 */
	private List<ReportbsBean> list = new ArrayList<ReportbsBean>();
	private ReportBSAdatper adapter;
	private RadioGroup healthy_rg;
	private LinearLayout chartll;
	private WebView bpwebview;
	/**
	 * Registers this fragment for the list's refresh, load-more and item-click callbacks, sets up
	 * the list/chart switch, then starts the first query.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reportform_bs_fragment, null);
		report_bp_xlistview = (XListView) mView
				.findViewById(R.id.report_bp_xlistview);
		report_bp_xlistview.setXListViewListener(this);
		report_bp_xlistview.setPullLoadEnable(true);
		report_bp_xlistview.setPullRefreshEnable(true);
		report_bp_xlistview.setOnItemClickListener(this);
		initView();
		// An empty lastId makes the callback clear the list before adding the fetched rows.
		doHttpForumGetbpreport("");
		return mView;
	}

	

	/**
	 * 功能描述：初始化视图控件，列表与图表切换
	 */
	private void initView() {
		chartll = (LinearLayout) mView.findViewById(R.id.chartll);
		healthy_rg = (RadioGroup) mView.findViewById(R.id.healthy_rg);
		// The list and the chart container are shown one at a time: the first button shows the
		// list and hides the chart, the second does the reverse, and any other id leaves both
		// unchanged.
		healthy_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.healthy_rbone:
					report_bp_xlistview.setVisibility(View.VISIBLE);
					chartll.setVisibility(View.GONE);
					break;
				case R.id.healthy_rbtwo:
					report_bp_xlistview.setVisibility(View.GONE);
					chartll.setVisibility(View.VISIBLE);
					break;

				default:
					break;

				}

			}
		});
	}

	@SuppressLint("NewApi")
	private void setwebData() {
		ArrayList<String> time = new ArrayList<String>();

		ArrayList<String> arrayone = new ArrayList<String>();

		// Both arrays are collected in list order, so position i in each string refers to the same
		// record.
		for (int i = 0; i < list.size(); i++) {
			time.add(list.get(i).createTime);
			arrayone.add(list.get(i).bloodSugar);
		}
		// Joins with commas and no trailing comma, e.g. times t1,t2 and values 5.6,7.1 become
		// "t1,t2" and "5.6,7.1"; an empty list gives two empty strings.
		StringBuffer timearray = new StringBuffer();
		for (int i = 0; i < time.size(); i++) {

			if (i == time.size() - 1) {

				timearray.append(time.get(i));
			} else {

				timearray.append(time.get(i) + ",");
			}

		}

		StringBuffer shuzuarrayone = new StringBuffer();
		for (int i = 0; i < arrayone.size(); i++) {

			if (i == time.size() - 1) {

				shuzuarrayone.append(arrayone.get(i));
			} else {

				shuzuarrayone.append(arrayone.get(i) + ",");
			}

		}

		bpwebview = (WebView) mView.findViewById(R.id.bpwebview);
		bpwebview.getSettings().setDefaultTextEncodingName("utf-8");

		// The joined strings wait in the client and are pushed into the page only after sugar.html
		// has finished loading.
		bpwebview.setWebViewClient(new JieWewViewClient(timearray.toString(),
				shuzuarrayone.toString()));
		bpwebview.setWebChromeClient(new WebChromeClient());
		bpwebview.getSettings().setJavaScriptEnabled(true);// 支持网页数据交互
		bpwebview.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
		bpwebview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		bpwebview.setInitialScale(50);// 初始缩放为50%
		bpwebview.getSettings().setDisplayZoomControls(false);
		// Each call reloads the page, which fires onPageFinished again with the newest strings.
		bpwebview.loadUrl("file:///android_asset/html/healthJournal/sugar.html");

	}

	class JieWewViewClient extends WebViewClient {
		private String timearray;
		private String shuzuarrayone;
		public JieWewViewClient(String timearray, String shuzuarrayone){
			this.timearray = timearray;
			this.shuzuarrayone = shuzuarrayone;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Calls bloodTrendChart with two JavaScript string literals, one with the times and
			// one with the values.
			bpwebview.loadUrl("javascript:bloodTrendChart(" + jsString(timearray) + ","
					+ jsString(shuzuarrayone) + ")");
		}

		private String jsString(String value) {
			return JSONObject.quote(value).replace("%", "\\u0025");
		}
	}
	/**
	 * 功能描述：查询血糖日志报表
	 */
	public void doHttpForumGetbpreport(String lastId) {
		// lastId is never sent to the server; it only decides whether the list is cleared first,
		// so an empty value replaces the list and any other value appends to it.
		Map<String,String> map ;
    	String httpUrl;
		map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
    	map.put("verbId","findHealthDailyReport");
    	map.put("type", "1");
    	httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
        new HttpsGetDataTask(httpUrl,map,getActivity()){
            @SuppressWarnings("static-access")
			@Override
            protected void onPreExecute() {
                startProgressDialog(getActivity());
            }
             
            @Override
            protected void onPostExecute(String result) {
                 Log.e("TAG", "自评自测题目列表json=="+result);
                 // The dialog is closed before any branch, so every response, even an empty one,
                 // dismisses it.
                 stopProgressDialog();
                 if(result != null && !"".equals(result.trim())){
                	 ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
                	 // A response without a data object clears the list and shows a toast, and the
                	 // parsing below still runs on the raw text.
                	 if(reJson == null || reJson.getData() == null){
                		 Toast.makeText(getActivity(), "数据为空！", Toast.LENGTH_LONG).show();
                		 list.clear();
                		 if(adapter != null){
                			 adapter.notifyDataSetChanged();
                		 }
     				}
         				try {
         					JSONObject jo = new JSONObject(result);
         					// Success needs flag to be the JSON string "0"; a numeric 0 fails
         					// equals, and a missing flag makes get throw JSONException.
         					if(jo != null && "0".equals(jo.get("flag"))){
         						// A missing data or sugar entry throws JSONException, and the
         						// catch below then only stops the list's indicators.
         						JSONArray ja =jo.getJSONObject("data").getJSONArray("sugar");
         						if(TextUtils.isEmpty(lastId)){
         							list.clear();
         						}
         						if(ja != null && ja.length()>0){
         							for (int i = 0; i < ja.length(); i++) {
 										ReportbsBean selfBean = JsonUtils.fromJson(
 												ja.get(i).toString(), ReportbsBean.class);
 										list.add(selfBean);
 									}
         						}
         						// The chart is rebuilt after the list is updated, so it plots the
         						// same rows the adapter shows.
         						setwebData();
         						// Load-more stays enabled only at 20 or more rows, e.g. 19 rows
         						// disables it and 20 enables it.
         						if(ja != null && list.size()>=20){
 									report_bp_xlistview.setCanLoading(true);
								}else{
									report_bp_xlistview.setCanLoading(false);
								}
         						report_bp_xlistview.stopRefreshAndLoading();
         						// The adapter is created on the first successful response; later
         						// responses hand the same list back and notify it.
         						if (adapter == null) {
             						adapter = new ReportBSAdatper(
         									getActivity(), list);
             						report_bp_xlistview.setAdapter(adapter);
         						} else {
         							adapter.getList(list);
         							adapter.notifyDataSetChanged();
         						}
         					} else {
         						report_bp_xlistview.setCanLoading(true);
         						report_bp_xlistview.stopRefreshAndLoading();
         						Toast.makeText(getActivity(), jo.getString("err"),
         								Toast.LENGTH_LONG).show();
     						}
         				} catch (JSONException e) {
         					Log.e("TAG", "查询失败", e);
         					report_bp_xlistview.stopRefreshAndLoading();
         				}
                	 
                }else{
                    Log.e("TAG", "查询失败");
                }        
            }
             
        }.execute();
		
	}

	
	@Override
	public void onRefresh() {
		
		// Both gestures pass an empty lastId, so each one reloads and replaces the whole list
		// instead of appending.
		doHttpForumGetbpreport("");
	}

	
	@Override
	public void onLoadMore() {
		doHttpForumGetbpreport("");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}


}
