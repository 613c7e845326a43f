/*
 * Lists the sign-up services for one signed person, whose id arrives as the "tag_text" intent
 * extra. onCreate finishes with a toast when that id is missing. Otherwise it wires the views,
 * binds the adapter to mDataList and fetches the services once from commuSignDocAction.do. The
 * callback marks each item's flagData by whether it has records, then refreshes the adapter, which
 * reads the same list.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.MySignServiceListAdapter;
import com.dallerio.communityhealthservice.bean.MySignServiceListBean;
import com.dallerio.communityhealthservice.bean.MySignServiceListResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MySignServiceListActivity extends ActivitySupport {
	private MySignServiceListActivity	mActivity;
	private ImageButton					my_sign_service_back_ibt;
	private TextView					my_sign_service_title;
	private ListView					listView;

	private MySignServiceListAdapter	mAdapter;
	/**
	 * The adapter holds this same list; it is refilled in place and never reassigned.
	 */
	private List<MySignServiceListBean>	mDataList	= new ArrayList<MySignServiceListBean>();
	private SharedPreferences			share;
	private String						userId;
	private String						signPsnId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sign_service_list_activity_lay);
		mActivity = this;

		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");

		// A missing or empty id shows a toast and finishes. The return skips view setup and
		// loading, so no field below is initialised in that case.
		signPsnId = getIntent().getStringExtra("tag_text");
		if(TextUtils.isEmpty(signPsnId)){
			ToastUtil.makeShortToast(mActivity, "数据异常");
			finish();
			return;
		}

		initView();
		initListener();
		initAdapter();

		loadData();
	}

	private void initView() {
		my_sign_service_back_ibt = (ImageButton) findViewById(R.id.my_sign_service_back_ibt);
		my_sign_service_title = (TextView) findViewById(R.id.my_sign_service_title);
		my_sign_service_title.setText("我的签约服务");
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initListener() {
		my_sign_service_back_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initAdapter() {
		mAdapter = new MySignServiceListAdapter(mActivity, mDataList);
		listView.setAdapter(mAdapter);
	}

	/**
	 * Sends only signPsnId and the verb getSignService; the userId read in onCreate is not part of
	 * this request. The result is handled in onPostExecute.
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("signPsnId", signPsnId);
		map.put("verbId", "getSignService");
		map.put("deviceType", "android");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignDocAction.do";

		new HttpsGetDataTask(httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response leaves the list unchanged and shows no message.
				if (StringUtil.isEmpty(result))
					return;
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					// Only flag "1" is treated as an error; any other flag value is parsed as a
					// result.
					if ("1".equals(flag)) {
						ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
					} else {
						// The list is cleared before parsing, so rows from an earlier load never
						// remain alongside new ones.
						mDataList.clear();
						MySignServiceListResult mySignServiceListResult = JsonUtils.fromJson(result, MySignServiceListResult.class);
						// A null or empty data list leaves mDataList empty; notifyDataSetChanged
						// still runs, so the view shows no rows.
						if (!ListUtils.isEmpty(mySignServiceListResult.data)) {
							setData(mySignServiceListResult.data);
						}
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Sets flagData on each bean in place: true when records is non-empty, false when it is null
	 * or empty. It then appends all beans to mDataList.
	 */
	private void setData(List<MySignServiceListBean> data) {
		for (int i = 0; i < data.size(); i++) {
			if (ListUtils.isEmpty(data.get(i).records)) {
				data.get(i).flagData = false;
			} else {
				data.get(i).flagData = true;
			}
		}
		mDataList.addAll(data);
	}
}
