/*
 * Shows the community notices of one area in a paged pull-to-refresh list, fetched 20 per page
 * from the communityServerAction endpoint by area id. The id comes from the tag_text extra; if it
 * is empty, the activity shows a toast and closes before any view setup. loadData sends pageNo,
 * which onRefresh resets to 1 and onLoadMore increments, and its handler replaces or appends to
 * data, the list given to the adapter. An empty first page, a non-zero flag or a parse error shows
 * a toast and closes the screen. Tapping a notice opens NotifiInfoActivity with it.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.NoticeMoreAdapter;
import com.dallerio.communityhealthservice.bean.NotifiDataResult;
import com.dallerio.communityhealthservice.bean.NotifyListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.xlistview.XListView;
import com.dallerio.view.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoticeMoreActivity extends ActivitySupport implements IXListViewListener{

	private NoticeMoreActivity mActivity;
	private ImageButton notice_back_ibt;
	private TextView notice_title;
	private XListView noticeListview;
	
	/**
	 * 1-based page number sent as pageNo and used to decide whether more pages may exist.
	 */
	private int pageNo = 1;
	private String areaId;
	private List<NotifyListBean> data = new ArrayList<NotifyListBean>();
	private NoticeMoreAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_more_activity_lay);
		mActivity = this;
		// Sent to the server as hspId.
		areaId = getIntent().getStringExtra("tag_text");
		if(TextUtils.isEmpty(areaId)){
			ToastUtil.makeShortToast(mActivity, "数据异常");
			// The views are never set on this path, but loadData is not called either, so nothing
			// uses them.
			finish();
		}else{
			initView();
			initListener();
			initAdapter();
			loadData();
		}
	}

	private void initView() {
		notice_back_ibt = (ImageButton)mActivity.findViewById(R.id.notice_back_ibt);
		notice_title =(TextView)mActivity.findViewById(R.id.notice_title);
		notice_title.setText("社区通知");
		noticeListview =(XListView)mActivity.findViewById(R.id.noticeListview);
		noticeListview.setCanRefreshing(true);
		noticeListview.setCanLoading(true);
		// Routes pull-down to onRefresh and pull-up to onLoadMore.
		noticeListview.setXListViewListener(this);
	}

	private void initListener(){
		notice_back_ibt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noticeListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NotifyListBean item = (NotifyListBean) parent.getItemAtPosition(position);
				// A null item only shows a toast; no screen is opened.
				if(item == null){
					ToastUtil.makeShortToast(mActivity, "数据异常");
				}else{
					Intent intent = new Intent(mActivity,NotifiInfoActivity.class);
					intent.putExtra("TAG_CLASS", item);
					startActivity(intent);
				}
			}
		});
	}
	private void initAdapter() {
		mAdapter =new NoticeMoreAdapter(mActivity, data);
		noticeListview.setAdapter(mAdapter);
	}
	private void loadData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getAreaNotifyList");
		map.put("hspId", areaId);
		map.put("pageNo", ""+pageNo);
		map.put("pageSize", "20");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/communityServerAction.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonO=new JSONObject(result);
						String flag=jsonO.getString("flag");
						if ("0".equals(flag)) {
							NotifiDataResult notifiDataResult=JsonUtils.fromJson(result, NotifiDataResult.class);
							// An empty page after the first means the end was reached. pageNo goes
							// back to the last loaded page (an empty page 3 returns it to 2), and
							// load-more is turned off.
							if(ListUtils.isEmpty(notifiDataResult.data) && pageNo > 1){
								pageNo--;
								noticeListview.setCanLoading(false);
								noticeListview.stopRefreshAndLoading();
							}else if(ListUtils.isEmpty(notifiDataResult.data)){
								ToastUtil.makeShortToast(mActivity, "没有数据");
								finish();
							}else{
								if (pageNo == 1) {
									data.clear();
									data.addAll(notifiDataResult.data);
								}else {
									data.addAll(notifiDataResult.data);
								}
								
								
								// Only full pages suggest that more may follow. With pageNo 2, a
								// total of 40 items keeps loading on, while 35 is under 40 and
								// turns it off.
								if(data.size() < (pageNo)*20){
									noticeListview.setCanLoading(false);
								}else{
									noticeListview.setCanLoading(true);
								}
								mAdapter.notifyDataSetChanged();
								noticeListview.stopRefreshAndLoading();
							}
						}else {
							// A non-zero flag closes the screen even when earlier pages are
							// already shown.
							ToastUtil.makeShortToast(mActivity, "没有通知");
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse failure also closes the screen, whatever page was requested.
						ToastUtil.makeShortToast(mActivity, "网络不稳定");
						finish();
					}
				}

			}
		};
		task.execute();
	}
	@Override
	public void onRefresh() {
		// Page 1 makes the handler clear data before adding results.
		pageNo=1;
		loadData();
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request; an empty page rolls it back.
		pageNo++;
		loadData();
	}
}
