/*
 * Shows a paged list of recommended health news for the stored user, fetched from the homeDoctor
 * endpoint 20 items per page. onCreate reads userId from the userInfo preferences and requests
 * page 1. Pull-to-refresh resets currentNo to 1 and load-more increments it, and both then call
 * the same request method. Its response handler replaces dataList on page 1 and appends on later
 * pages before notifying the adapter. Tapping a row copies the recommendation into a NewsListBean
 * and opens NewsInfoActivity with it.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.NewsRecommendListAdapter;
import com.dallerio.communityhealthservice.bean.NewsListBean;
import com.dallerio.communityhealthservice.bean.RecomdNewsListBean;
import com.dallerio.communityhealthservice.bean.RecomdNewsListResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.view.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsRecommendActivity extends ActivitySupport implements IXListViewListener{


	private NewsRecommendListAdapter mAdapter;
	private NewsRecommendActivity mContext;
	private XListView converList;
	/**
	 * Handed to mAdapter at creation and never reassigned; it is changed in place, and each change
	 * is followed by notifyDataSetChanged.
	 */
	private final ArrayList<RecomdNewsListBean> dataList = new ArrayList<RecomdNewsListBean>();
	private SharedPreferences share;
	private String userId;
	private TextView news_title_tv;
	private ImageButton news_back_ib;
	/**
	 * 1-based page number sent as pageNo. Page 1 replaces the list and higher pages append to it.
	 */
	private int currentNo = 1;
	/**
	 * True when the most recent page returned at least one item; it is passed to setCanLoading.
	 */
	private boolean enableLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlist_common_lay_nodivider);
		share = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// Falls back to an empty string when no user is stored, and that value is still sent as
		// userId.
		userId=share.getString("userId", "");
		mContext = this;
		
		converList=(XListView)findViewById(R.id.converList);
		news_back_ib = (ImageButton)findViewById(R.id.news_back_ib);
		news_title_tv = (TextView)findViewById(R.id.news_title_tv);
		news_title_tv.setText("健康推荐");
		mAdapter = new NewsRecommendListAdapter(mContext, dataList);
		converList.setAdapter(mAdapter);
		converList.setPullLoadEnable(true);
		converList.setPullRefreshEnable(true);
		// Registering this activity routes pull-down to onRefresh and pull-up to onLoadMore.
		converList.setXListViewListener(this);
		initListener();
		
		// The first request uses the initial currentNo of 1.
		doHttpNewsGetRecomNewsList();
		
	}
	private void initListener() {
		converList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RecomdNewsListBean item = (RecomdNewsListBean) mContext.converList.getItemAtPosition(position);
				if (item != null) {
					NewsListBean  result = new NewsListBean();
					result.newsType = Integer.valueOf(item.newsType);
					result.title =item.title;
					result.source =item.source;
					// The recommendation's newsId becomes the id that NewsInfoActivity receives.
					result.id =item.newsId;
					result.picUrl =item.picUrl;
					result.contentUrl =item.contentUrl;
					
					Intent intent = new Intent(NewsRecommendActivity.this,NewsInfoActivity.class);
					// putExtra with an object only compiles for Serializable or Parcelable types,
					// so NewsListBean is one of them.
					intent.putExtra("TAG_CLASS", result);
					startActivity(intent);
				}
			}
		});
        news_back_ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
	}
	private void doHttpNewsGetRecomNewsList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findRecomdNewsList");
		map.put("userId", userId);
		map.put("doctorId", "");

		map.put("recomType", "0");
		map.put("pageSize", "20");
		// currentNo is read when the request is built, so onRefresh and onLoadMore must change it
		// before they call here.
		map.put("pageNo", ""+currentNo);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
		
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, mContext) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// Stays false for an empty body, a non-zero flag or any exception while parsing,
				// and that triggers the rollback below.
				boolean ok = false;
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonO=new JSONObject(result);
						String flag=jsonO.getString("flag");
						if ("0".equals(flag)) {
							RecomdNewsListResult recomdNewsListResult=JsonUtils.fromJson(result, RecomdNewsListResult.class);

							if (currentNo == 1) {
								dataList.clear();
								dataList.addAll(recomdNewsListResult.data);
							}else {
								dataList.addAll(recomdNewsListResult.data);
							}
							// Any non-empty page keeps load-more on, so loading only stops after a
							// request returns zero items. For example, 20 items on page 2 keep it
							// on and 0 items on page 3 turn it off.
							if (recomdNewsListResult.data.size() > 0) {
								enableLoadMore=true;
							}else {
								enableLoadMore=false;
							}
							converList.setCanLoading(enableLoadMore);
							converList.stopRefreshAndLoading();
							mAdapter.notifyDataSetChanged();
							ok = true;
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!ok) {
					// Undoes the increment from onLoadMore so the next pull retries the same page.
					// For example, a failed page 3 sets currentNo back to 2, and the next
					// load-more asks for 3 again. Page 1 is never lowered.
					if (currentNo > 1) {
						currentNo--;
					}
					converList.stopRefreshAndLoading();
				}

			}

		};
		task.execute();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the handler clear dataList instead of appending to it.
		currentNo=1;
		doHttpNewsGetRecomNewsList();
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request; the failure path rolls it back.
		currentNo++;
		doHttpNewsGetRecomNewsList();
	}
}
