/*
 * Loads the current user's height and weight report from healthJournal.do and shows it two ways:
 * as rows in an XListView through ReportHWAdatper, and as a chart in a WebView running a bundled
 * HTML page. Each request handler rebuilds the shared row list, then rebuilds the chart from that
 * same list. Once the page has loaded, a WebViewClient passes the data to the page's
 * bloodTrendChart function as three comma-joined strings. A radio group decides whether the list
 * or the chart container is visible. The first load, pull-to-refresh and load-more all send the
 * same request.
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
import com.dallerio.healthjournal.adapter.ReportHWAdatper;
import com.dallerio.healthjournal.bean.ReporthwBean;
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

public class HealthJournalHWFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener {

	private XListView report_bp_xlistview;
	private ReportHWAdatper adapter;
	private RadioGroup healthy_rg;
	private LinearLayout chartll;

	private WebView bpwebview;

	/**
	 * Rows for both the list and the chart. The adapter is built around this same instance, and
	 * the list is cleared and refilled whenever a request is made with an empty lastId.
	 */
	private List<ReporthwBean> list = new ArrayList<ReporthwBean>();

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.reportform_hw_fragment, null);
		report_bp_xlistview = (XListView) mView.findViewById(R.id.report_bp_xlistview);
		// This fragment handles both pull gestures, and both of them call doHttpForumGetbpreport
		// with an empty lastId.
		report_bp_xlistview.setXListViewListener(this);
		report_bp_xlistview.setPullLoadEnable(true);
		report_bp_xlistview.setPullRefreshEnable(true);
		report_bp_xlistview.setOnItemClickListener(this);
		initView();
		doHttpForumGetbpreport("");
		return mView;
	}

	private void initView() {

		chartll = (LinearLayout) mView.findViewById(R.id.chartll);
		healthy_rg = (RadioGroup) mView.findViewById(R.id.healthy_rg);
		healthy_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only one of the list and the chart container is visible at a time. Any other
				// checked id leaves visibility unchanged.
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
		ArrayList<String> arraytwo = new ArrayList<String>();

		// Each row adds one entry to each of the three lists, so they always have the same length.
		// That is why the loops below can use time.size() to detect the last index.
		for (int i = 0; i < list.size(); i++) {
			time.add(list.get(i).createTime);
			arrayone.add(list.get(i).height);
			arraytwo.add(list.get(i).weight);
		}
		// Joins the values with commas and no trailing comma, so t1, t2, t3 become "t1,t2,t3". An
		// empty list yields an empty string.
		StringBuffer one = new StringBuffer();
		for (int i = 0; i < time.size(); i++) {
			if (i == time.size() - 1) {
				one.append(time.get(i));
			} else {
				one.append(time.get(i) + ",");
			}

		}

		StringBuffer two = new StringBuffer();
		for (int i = 0; i < arrayone.size(); i++) {
			if (i == time.size() - 1) {
				two.append(arrayone.get(i));
			} else {
				two.append(arrayone.get(i) + ",");
			}

		}
		StringBuffer three = new StringBuffer();
		for (int i = 0; i < arraytwo.size(); i++) {
			if (i == time.size() - 1) {
				three.append(arraytwo.get(i));
			} else {
				three.append(arraytwo.get(i) + ",");
			}

		}
		bpwebview = (WebView) mView.findViewById(R.id.bpwebview);
		bpwebview.getSettings().setDefaultTextEncodingName("utf-8");
		// The client keeps the strings captured at this call. The chart function is called from
		// onPageFinished because it is defined by the asset page, which must load first.
		bpwebview.setWebViewClient(new JieWewViewClient(one.toString(), two.toString(), three.toString()));
		bpwebview.setWebChromeClient(new WebChromeClient());
		bpwebview.getSettings().setJavaScriptEnabled(true);
		// 设置WebView为100%
		bpwebview.getSettings().setUseWideViewPort(true);
		bpwebview.getSettings().setLoadWithOverviewMode(true);
		bpwebview.setInitialScale(50);
		// 关闭缩放按钮
		bpwebview.getSettings().setDisplayZoomControls(false);
		bpwebview.loadUrl("file:///android_asset/html/healthJournal/weight.html");
	}

	class JieWewViewClient extends WebViewClient {
		private String timearray;
		private String shuzuarrayone;
		private String shuzuarraytwo;

		public JieWewViewClient(String timearray, String shuzuarrayone, String shuzuarraytwo) {
			this.timearray = timearray;
			this.shuzuarrayone = shuzuarrayone;
			this.shuzuarraytwo = shuzuarraytwo;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each string is passed as a single-quoted JavaScript argument, so it is escaped
			// before being placed in the script URL.
			bpwebview.loadUrl("javascript:bloodTrendChart('" + escapeJs(timearray) + "','" + escapeJs(shuzuarrayone)
					+ "','" + escapeJs(shuzuarraytwo) + "')");
		}

		// 转义反斜杠和单引号，防止数据破坏脚本
		private String escapeJs(String value) {
			// Backslashes are doubled before quotes are escaped. In the reverse order, the
			// backslash added for each quote would itself be doubled. Example: a'b becomes a\'b.
			return value.replace("\\", "\\\\").replace("'", "\\'");
		}
	}

	/**
	 * 身高体重报告
	 */
	public void doHttpForumGetbpreport(final String lastId) {

		// The server picks the report from verbId findHealthDailyReport and type 2 for this user
		// id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "findHealthDailyReport");
		map.put("type", "2");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthJournal.do";

		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, getActivity()) {
			@Override
			protected void onPreExecute() {
				startProgressDialog(getActivity());
			};

			@Override
			protected void onPostExecute(String json) {
				Log.e("TAG", "自评自测题目列表json==" + json);
				stopProgressDialog();
				// A null or blank response is only logged. The list and the chart are left as they
				// were.
				if (json != null && !"".equals(json.trim())) {
					ReJson reJson = JsonUtils.fromJson(json, ReJson.class);

					// A response ReJson cannot read, or one without data, empties the list and
					// shows a notice. The raw JSON is still parsed in the block below.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(getActivity(), "数据为空！", Toast.LENGTH_LONG).show();
						list.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
					try {
						JSONObject jo = new JSONObject(json);
						// Success requires flag to equal the string "0". Any other value shows the
						// server's err text and keeps loading enabled.
						if (jo != null && ("0").equals(jo.get("flag"))) {
							JSONArray ja = jo.getJSONObject("data").getJSONArray("weiHei");

							// An empty lastId means a fresh load, so old rows are dropped before
							// the new ones are appended.
							if (TextUtils.isEmpty(lastId)) {
								list.clear();
							}

							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ReporthwBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
											ReporthwBean.class);
									list.add(selfBean);
								}
							}
							setwebData();
							// Further loading is offered only when the list holds at least 20
							// rows. For example, 20 rows enable it and 19 disable it.
							if (ja != null && list.size() >= 20) {
								report_bp_xlistview.setCanLoading(true);
							} else {
								report_bp_xlistview.setCanLoading(false);
							}
							report_bp_xlistview.stopRefreshAndLoading();
							// The first successful response creates and attaches the adapter.
							// Later responses hand the list to the existing adapter and redraw it.
							if (adapter == null) {
								adapter = new ReportHWAdatper(getActivity(), list);
								report_bp_xlistview.setAdapter(adapter);
							} else {
								adapter.getList(list);
								adapter.notifyDataSetChanged();
							}

						} else {
							report_bp_xlistview.setCanLoading(true);
							report_bp_xlistview.stopRefreshAndLoading();
							Toast.makeText(getActivity(), jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						// A body that fails JSON parsing, such as one missing the data or weiHei
						// key, only stops the pull indicators.
						report_bp_xlistview.stopRefreshAndLoading();
					}
				} else {
					Log.e("TAG", "查询失败");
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
		// This also uses an empty lastId, so load-more clears the rows and fetches the same report
		// again rather than appending a page.
		doHttpForumGetbpreport("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
