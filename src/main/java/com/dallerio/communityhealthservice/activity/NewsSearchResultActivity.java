/*
 * Runs a keyword news search inside one channel and shows the results in a paged pull-to-refresh
 * list, or a no-result view when nothing matches. The keyword and the channel come from the
 * launching intent. doHttpNewsSearchNewsTopic sends them with currentPage to the
 * healthKnowledgeAction endpoint, 20 per page. Each returned element is parsed into newslist,
 * which the adapter displays, and setListViewData then applies the load-more state and toggles
 * which view is visible. The activity is registered on EventBus from onCreate to onDestroy, and a
 * NewListDataRefEvent reloads page 1.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.NewsInfoAdapter;
import com.dallerio.communityhealthservice.bean.NewsChanneleBean;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.event.NewListDataRefEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.view.xlistview.XListView.IXListViewListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearchResultActivity  extends ActivitySupport implements IXListViewListener {

	private ImageButton news_search_back;
	private TextView news_search_title_tv;
	/**
	 * Read from the tag_text extra once and reused on every refresh and load-more.
	 */
	private String searchContent;
	private XListView news_listView;
	private TextView no_result_view;
	/**
	 * Its id is sent as typeId, so the TAG_CLASS extra must hold a channel before the first
	 * request runs.
	 */
	private NewsChanneleBean newsChanneleBean;

	private SharedPreferences share;
	private String userId;
	private final List<NewsListBean> newslist = new ArrayList<NewsListBean>();
	private int currentPage = 1;
	/**
	 * Computed from the total size of newslist, not from the size of the last page.
	 */
	public boolean enableLoadMore;
	private NewsInfoAdapter newsadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_search_result_activity_lay);
		share = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		userId=share.getString("userId", "");
		
		searchContent = getIntent().getStringExtra("tag_text");
		newsChanneleBean =(NewsChanneleBean) getIntent().getSerializableExtra("TAG_CLASS");
		// Paired with unregister in onDestroy, so events reach this activity only while it exists.
		EventBus.getDefault().register(this);
		initView();
		initAdapter();
		initListener();
		doHttpNewsSearchNewsTopic(searchContent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * The onEventMainThread name makes EventBus deliver NewListDataRefEvent on the UI thread,
	 * where it reloads from page 1.
	 */
	public void onEventMainThread(NewListDataRefEvent event){
		onRefresh();
	}
	private void initView() {
		news_search_title_tv = (TextView)findViewById(R.id.news_search_title_tv);
		news_search_title_tv.setText("搜索结果");
		news_search_back = (ImageButton)findViewById(R.id.news_search_back);
		no_result_view = (TextView) findViewById(R.id.no_result_view);
		news_listView = (XListView) findViewById(R.id.news_listView);
	}
	private void initAdapter() {
		newsadapter = new NewsInfoAdapter(NewsSearchResultActivity.this,
				newslist);
		news_listView.setAdapter(newsadapter);
		news_listView.setPullLoadEnable(true);
		news_listView.setPullRefreshEnable(true);
		news_listView.setXListViewListener(this);

		// newsItemClickListener is a field initialized when the object is constructed, so it is
		// already non-null when onCreate reaches this call.
		news_listView.setOnItemClickListener(newsItemClickListener);
	}
	private void initListener() {
		news_search_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void doHttpNewsSearchNewsTopic(String searchContent) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchNews");
		map.put("typeId", newsChanneleBean.id);
		map.put("keyword", searchContent);
		// currentPage is read when the request is built, so callers set it first.
		map.put("currentPage", "" + currentPage);
		map.put("pageSize","20");
		map.put("deviceType", "android");
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/healthKnowledgeAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, NewsSearchResultActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("数据加载中，请稍后....");
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							// The data value is read as text and reparsed as an array. A missing
							// key throws JSONException, which the catch below absorbs.
							String data = jo.getString("data");
							JSONArray array = new JSONArray(data);
							if (array != null && array.length() > 0) {
								if (currentPage == 1) {
									newslist.clear();
									for (int i = 0; i < array.length(); i++) {
										// Each element is converted separately from its JSON text
										// into a NewsListBean.
										NewsListBean bean= JsonUtils.fromJson(array.getString(i), NewsListBean.class);;
										newslist.add(bean);
									}

								} else {
									for (int i = 0; i < array.length(); i++) {
										NewsListBean bean= JsonUtils.fromJson(array.getString(i), NewsListBean.class);;
										newslist.add(bean);
									}
								}
								// Uses the accumulated total. A first page of 12 gives 12, which
								// turns loading off. Two full pages give 40, which keeps it on.
								if(ListUtils.getSize(newslist) < 20){
									enableLoadMore = false;
								}else{
									enableLoadMore = true;
								}
								setListViewData();
							} else {
								// no further results: stop loading and show the empty view if nothing was found
								enableLoadMore = false;
								setListViewData();
							}
						}else {
							// On a non-zero flag, loading stops and the current list and
							// visibility stay as they were.
							news_listView.setCanLoading(false);
							news_listView.stopRefreshAndLoading();
						} 

					} catch (Exception e) {
						Log.e("", "查询资讯频道订阅列表异常！");
						e.printStackTrace();
					}
				}

			}
		};
		task.execute();
	}
	/**
	 * Applies enableLoadMore, ends any refresh or load animation and refreshes the adapter. It
	 * then shows the list or no_result_view depending only on whether newslist is empty, so an
	 * empty later page keeps earlier results visible.
	 */
	private void setListViewData() {

		news_listView.setCanLoading(enableLoadMore);
		news_listView.stopRefreshAndLoading();
		newsadapter.notifyDataSetChanged();
		
		if(newslist.size() == 0){
			news_listView.setVisibility(View.GONE);
			no_result_view.setVisibility(View.VISIBLE);
		}else{
			news_listView.setVisibility(View.VISIBLE);
			no_result_view.setVisibility(View.GONE);
		}
	}

	private final OnItemClickListener newsItemClickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the tapped NewsListBean in NewsInfoActivity under the TAG_CLASS extra.
			NewsListBean result = (NewsListBean)news_listView.getItemAtPosition(position);
			Intent intent = new Intent(NewsSearchResultActivity.this,NewsInfoActivity.class);
			intent.putExtra("TAG_CLASS", result);
			startActivity(intent); 
		}
	};
	
	@Override
	public void onRefresh() {
		// Page 1 makes the handler clear newslist before adding results.
		currentPage = 1;
		doHttpNewsSearchNewsTopic(searchContent);
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request; the response handler does not change it back.
		currentPage++;
		doHttpNewsSearchNewsTopic(searchContent);
	}
}
