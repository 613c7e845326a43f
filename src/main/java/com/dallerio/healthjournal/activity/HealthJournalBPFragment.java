/*
 * Shows the user's daily blood pressure reports either as a pull-to-refresh list or as a line
 * chart drawn by a local HTML page in a WebView, and a radio group switches which one is visible.
 * A request fetches the records into the shared list, which feeds both the list adapter and the
 * chart. Each successful response rebuilds the chart strings and reloads the page. When the page
 * finishes loading, its JavaScript is called with the times, systolic and diastolic values as
 * comma-separated strings.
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
import com.dallerio.healthjournal.adapter.ReportBPAdatper;
import com.dallerio.healthjournal.bean.ReportbpBean;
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

/***
 * 血压日报
 */
public class HealthJournalBPFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private View mView;
	private XListView report_bp_xlistview;
	/**
	 * Shared by the list adapter and the chart builder; refilled by each successful request.
	 */
	private List<ReportbpBean> list = new ArrayList<ReportbpBean>(); // 血压数据
	private ReportBPAdatper adapter;

	/** 折线图 **/
	private LinearLayout chartll;
	/** 折线列表切换 **/
	private RadioGroup healthy_rg;
	
	private WebView bpwebview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reportform_bp_fragment, null);
		report_bp_xlistview = (XListView) mView
				.findViewById(R.id.report_bp_xlistview);
		report_bp_xlistview.setXListViewListener(this);
		// Load-more is switched on here, but loading is only allowed once a response holds at
		// least 20 records.
		report_bp_xlistview.setPullLoadEnable(true);//设置上拉加载更多
		report_bp_xlistview.setPullRefreshEnable(true);
		report_bp_xlistview.setOnItemClickListener(this);
		initView();
		// Initial load; an empty lastId clears the list before it is filled.
		doHttpForumGetbpreport("");
		return mView;
	}

	private void initView() {
		chartll = (LinearLayout) mView.findViewById(R.id.chartll);
		healthy_rg = (RadioGroup) mView.findViewById(R.id.healthy_rg);
		healthy_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rbone shows the list and hides the chart; rbtwo does the reverse.
				switch (checkedId) {
				case R.id.healthy_rbone:
					report_bp_xlistview.setVisibility(View.VISIBLE);
					chartll.setVisibility(View.GONE);
					break;
				case R.id.healthy_rbtwo:
					report_bp_xlistview.setVisibility(View.GONE);
					chartll.setVisibility(View.VISIBLE);
					break;
				}

			}
		});
	}

	// web页面血压折线图数据
	@SuppressLint("NewApi")
	private void setwebData() {
		ArrayList<String> time = new ArrayList<String>();//时间
		ArrayList<String> arrayone = new ArrayList<String>();//收缩压
		ArrayList<String> arraytwo = new ArrayList<String>();//舒张压
			StringBuffer one;
			StringBuffer two;
			StringBuffer three;
		// The three lists are filled in one loop, so they always have the same size, which the
		// joins below rely on when they compare with time.size().
		for (int i = 0; i < list.size(); i++) {
			time.add(list.get(i).createTime);
			arrayone.add(list.get(i).systolic);
			arraytwo.add(list.get(i).diastolic);
			}

		// Joins with commas and no trailing comma, e.g. times a and b give "a,b"; an empty list
		// gives an empty string.
		one = new StringBuffer();
		for (int i = 0; i < time.size(); i++) {
			if(i==time.size()-1){
				one.append(time.get(i));
			}else{
			one.append(time.get(i) + ",");}
		}

		two = new StringBuffer();
		for (int i = 0; i < arrayone.size(); i++) {
			if(i==time.size()-1){
				two.append(arrayone.get(i));
			}else{
			two.append(arrayone.get(i) + ",");}
   		}

		three = new StringBuffer();
		for (int i = 0; i < arraytwo.size(); i++) {
			if(i==time.size()-1){
				three.append(arraytwo.get(i));
			}else{
			three.append(arraytwo.get(i) + ",");}
		}

		// 布局
		bpwebview = (WebView) mView.findViewById(R.id.bpwebview);
		// 设置编码
		bpwebview.getSettings().setDefaultTextEncodingName("utf-8");
		// A new client carrying the freshly joined strings is set and the page reloaded on every
		// call, so the chart draws the current list.
		bpwebview.setWebViewClient(new JieWewViewClient(one.toString(), two.toString(), three.toString()));
		bpwebview.setWebChromeClient(new WebChromeClient());
		// 支持javascript
		bpwebview.getSettings().setJavaScriptEnabled(true);
		// 设置自适应屏幕，两者合用
		bpwebview.getSettings().setUseWideViewPort(true);
		// 缩放至屏幕的大小
		bpwebview.getSettings().setLoadWithOverviewMode(true);
		 // Starts the page at 50 percent scale.
		 bpwebview.setInitialScale(50); 	 
		// 设置是否出现缩放工具
		bpwebview.getSettings().setDisplayZoomControls(false);
		// 加载需要显示的网页
		bpwebview.loadUrl("file:///android_asset/html/healthJournal/blood.html");
	}

	// 转义后放入单引号包围的js字符串
	private static String escapeJs(String value) {
		// Backslashes are escaped first so that the backslashes added before quotes are not
		// doubled; e.g. it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	class JieWewViewClient extends WebViewClient {
		private String one ;
		private String two ;
        private String three ;
		public JieWewViewClient(String one, String two, String three) {
			 this.one = one;
			 this.two=two;
			 this.three=three;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Once the page has loaded, testAlert runs first and then bloodTrendChart receives the
			// three strings as single-quoted JavaScript arguments.
			bpwebview.loadUrl("javascript:testAlert()");
			String loadstr = "javascript:bloodTrendChart('"+escapeJs(one)+"','"+escapeJs(two)+"','"+escapeJs(three)+"')";
			bpwebview.loadUrl(loadstr);
		}
	}
	/**
	 * 获取血压内容
	 * **/
	public void doHttpForumGetbpreport(final String lastId) {
		// Request parameters: the user id, the interface name, and type 0 for blood pressure.
		Map<String, String> map = new HashMap<String, String>();
		 map.put("userId", getUserInfo().getUserId());
	    map.put("verbId", "findHealthDailyReport");//接口
		map.put("type", "0");//血压传0

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthJournal.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, getActivity()) {
			@Override
			protected void onPreExecute() {
				startProgressDialog(getActivity());
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json=="+result);
				stopProgressDialog();
				// A null or blank response is only logged, after the progress dialog is stopped.
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// This branch clears the list and shows a toast but does not return, so the
					// raw JSON is still parsed below.
					if (reJson == null || reJson.getData() == null) {
						// 数据解析失败
						Toast.makeText(getActivity(), "数据为空！",
								Toast.LENGTH_LONG).show();
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					JSONObject jo = null;
					JSONArray ja = null;
					try {
						jo = new JSONObject(result);
						// flag must be the string "0"; a numeric 0 is not equal to it and goes to
						// the error branch.
						if (jo != null && "0".equals(jo.get("flag"))) {
							ja = jo.getJSONObject("data").getJSONArray("blood");
							// Every caller passes an empty lastId, so refresh and load-more both
							// replace the list rather than append to it.
							if (TextUtils.isEmpty(lastId)) {
								list.clear();
							}
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ReportbpBean selfBean = JsonUtils.fromJson(
											ja.get(i).toString(),
											ReportbpBean.class);
									list.add(selfBean);
								}
							}
							setwebData();
							// 20 or more records allow further loading; fewer turn it off.
							if (ja != null && list.size() >= 20) {
								report_bp_xlistview.setCanLoading(true);
							} else {
								report_bp_xlistview.setCanLoading(false);
							}
							// The adapter is created on the first success; later successes hand it
							// the list and notify it.
							if (adapter == null) {
								adapter = new ReportBPAdatper(getActivity(),
										list);
								report_bp_xlistview.setAdapter(adapter);
							} else {
								adapter.getList(list);
								adapter.notifyDataSetChanged();
							}
							report_bp_xlistview.stopRefreshAndLoading();
						} else {
							// A flag other than "0" shows the server's err message; a missing err
							// key throws and lands in the catch.
							report_bp_xlistview.setCanLoading(true);
							report_bp_xlistview.stopRefreshAndLoading();
							Toast.makeText(getActivity(), jo.getString("err"),
									Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A parse error only ends the refresh or loading animation.
						report_bp_xlistview.stopRefreshAndLoading();
					}

				}
			}
		}.execute();

	}

	@Override
	public void onRefresh() {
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
