/*
 * Pages through family doctor teams for a hospital id ("tag_text") within an area name
 * ("TAG_TEXT_ONE"). When either extra is empty the activity shows a toast but stays open with
 * nothing bound. Pull-to-refresh resets pageNo to 1 and load-more increments it; loadData then
 * asks for that page of 20 teams. A page-1 reply replaces the list and later pages are appended.
 * On failure, onLoadFailed moves the counter back. Tapping a team opens SignDoctorIndexActivity
 * with the team and the area name, unless the team's status is "1".
 */
package com.dallerio.communityhealthservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.GotoSignDoctorAdapter;
import com.dallerio.communityhealthservice.bean.GotoSignDoctorBean;
import com.dallerio.communityhealthservice.bean.GotoSignDoctorResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 家庭医生团队列表
 */
public class GotoSignDoctorActivity extends ActivitySupport implements XListView.IXListViewListener{
	private ImageButton goto_sign_back_ibt;
	private TextView goto_sign_title;
	private XListView xListView;
	private List<GotoSignDoctorBean> mDataList = new ArrayList<GotoSignDoctorBean>();
	private GotoSignDoctorAdapter mAdapter;
	/**
	 * A 1-based page number that is advanced before each request; on failure onLoadFailed moves it
	 * back, so a retry asks for the same page.
	 */
	private int pageNo = 1;
	private GotoSignDoctorActivity mActivity;
	private String hspId, areaName;
	private SharedPreferences share;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_sign_doctor_activity_lay);
		mActivity = this;
		share = mActivity.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userId = share.getString("userId", "");
		hspId = getIntent().getStringExtra("tag_text");
		areaName = getIntent().getStringExtra("TAG_TEXT_ONE");
		// Unlike an empty-id check that finishes, this branch leaves the activity open with no
		// views or listeners set up.
		if(TextUtils.isEmpty(hspId)){
			ToastUtil.makeShortToast(mActivity, "数据异常");
		}else if(TextUtils.isEmpty(areaName)){
			ToastUtil.makeShortToast(mActivity, "数据异常");
		}else{
			initView();
			initListener();
			initAdapter();
			loadData();
		}
	}

	private void initView() {
		goto_sign_back_ibt = (ImageButton) findViewById(R.id.goto_sign_back_ibt);
		goto_sign_title = (TextView) findViewById(R.id.goto_sign_title);
		goto_sign_title.setText("家庭医生团队");
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setCanLoading(true);
		xListView.setCanRefreshing(true);
		xListView.setXListViewListener(this);
	}

	private void initListener() {
		goto_sign_back_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GotoSignDoctorBean info = (GotoSignDoctorBean) parent.getItemAtPosition(position);
				// A null item at the tapped position is reported with a toast instead of opening
				// the team screen.
				if(info == null){
					ToastUtil.makeShortToast(mActivity, "数据异常");
				}else{
					// A team with status "1" is refused with a toast and does not open the next
					// screen.
					if(info.status.equals("1")){
						ToastUtil.makeShortToast(mActivity, "该团队已经注销，请选择其他医生团队O(∩_∩)O~");
						return;
					}
					Intent intent = new Intent(mActivity,
							SignDoctorIndexActivity.class);
					intent.putExtra("TAG_CLASS", info);
					intent.putExtra("tag_text", areaName);
					startActivity(intent);
				}
			}
        });
	}

	private void initAdapter() {
		mAdapter = new GotoSignDoctorAdapter(mActivity, mDataList);
		xListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		loadData();
	}

	private void loadData() {
		Map<String, String> map = new HashMap<>();
		map.put("hspId", hspId);
		map.put("pageNo", pageNo+"");
		// The 20 here must match the 20 in the has-more check below; otherwise load-more would
		// switch off too early or too late.
		map.put("pageSize", "20");
		map.put("verbId", "queryCommuSignTeam");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/commuSignAction.do";
		HttpsGetDataTask asyncTask = new HttpsGetDataTask(
				httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						// Only flag "1" counts as a server error; any other flag is parsed as team
						// data.
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity,
									"服务器返回数据出错");
							onLoadFailed();
						} else {
							GotoSignDoctorResult info = JsonUtils
									.fromJson(result, GotoSignDoctorResult.class);
							// An empty page turns off load-more but keeps the current list, even
							// on a refresh, and pageNo is not moved back; for example, an empty
							// third page leaves pageNo at 3 until the next refresh.
							if (ListUtils.isEmpty(info.data)) {
								xListView.setCanLoading(false);
								mAdapter.notifyDataSetChanged();
								xListView.stopRefreshAndLoading();
							} else {
								if (pageNo == 1) {
									mDataList.clear();
									mDataList.addAll(info.data);
								} else {
									mDataList.addAll(info.data);
								}
								// fewer items than the pages requested so far means no more pages
								if (mDataList.size() < pageNo * 20) {
									// For example, page 2 returning 15 teams gives 35 < 40, so
									// loading stops; a full 20 gives 40, so loading stays enabled.
									xListView.setCanLoading(false);
								} else {
									xListView.setCanLoading(true);
								}
								mAdapter.notifyDataSetChanged();
								xListView.stopRefreshAndLoading();
							}
						}
					} catch (Exception e) {
						// Also covers a reply with no "flag" key; the page counter is moved back
						// just like a server error.
						ToastUtil.makeShortToast(mActivity,
								"程序出错，请重新启动APP！");
						e.printStackTrace();
						onLoadFailed();
					}
				} else {
					onLoadFailed();
				}
			}
		};
		asyncTask.execute();
	}

	private void onLoadFailed() {
		// Page 1 is never moved back, so the counter never drops below 1.
		if (pageNo > 1) {
			pageNo--;
		}
		xListView.stopRefreshAndLoading();
	}
}
