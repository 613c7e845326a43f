/*
 * Shows the user's consultation records in a pull-to-refresh XListView, fetched 20 at a time from
 * the server. currentNo holds the offset sent with each request: onRefresh resets it to 0 and the
 * reply replaces the list, while onLoadMore adds 20 and the reply is appended. Tapping a row opens
 * AskDetailActivity, and a row's delete button goes through myOnClickListener, a confirmation
 * dialog and doHttpAskDeleteAsk. An AskItemStatusChangeEvent reloads the list from the start.
 */
package com.dallerio.communityhealthservice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.adapter.ResidentAskListAdapter;
import com.dallerio.communityhealthservice.bean.AskItemStatusChangeEvent;
import com.dallerio.communityhealthservice.bean.AskListItemBean;
import com.dallerio.communityhealthservice.bean.AskListItemBeanResult;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;
import com.dallerio.view.xlistview.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的问诊
 * 
 */
public class MyConsultActivity extends ActivitySupport implements XListView.IXListViewListener {

	private TextView my_consult_title_tv;
	private ImageButton my_consult_back;
	private XListView converList;

	private ResidentAskListAdapter mAdapter;

	/**
	 * Final because the adapter is given this same instance, so changes made here followed by
	 * notifyDataSetChanged show up in the list.
	 */
	private final ArrayList<AskListItemBean> askList = new ArrayList<AskListItemBean>();
	private SharedPreferences share;
	private String userId;
	/**
	 * An offset counted in records, not pages: 0, then 20, then 40 after two load-mores.
	 */
	private int currentNo = 0;
	/**
	 * Set from the size of the last page received and passed to the list to turn loading more on
	 * or off.
	 */
	public boolean enableLoadMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_consult_activity_lay);
		EventBus.getDefault().register(this);
		share = getSharedPreferences("userInfo",0);
		userId = share.getString("userId","");

		initView();
		initListener();
		initAdaper();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		converList = (XListView) findViewById(R.id.converList);
		my_consult_title_tv = (TextView) findViewById(R.id.my_consult_title_tv);
		my_consult_title_tv.setText("我的咨询");
		my_consult_back = (ImageButton) findViewById(R.id.my_consult_back);
	}

	private void initListener(){
		my_consult_back.setOnClickListener(myOnClickListener);

		converList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions that yield no bean are ignored.
				AskListItemBean item = (AskListItemBean) converList.getItemAtPosition(position);
				if(item != null){
					Intent intent = new Intent(MyConsultActivity.this, AskDetailActivity.class);
					intent.putExtra("tag_text", item.askId);
					startActivity(intent);

					// Flips status "0" to "1" only locally and redraws; no server call is made
					// here.
					if(item.status.equals("0")){
						item.status = "1";
						mAdapter.notifyDataSetChanged();
					}
				}

			}
		});
	}

	/**
	 * 设置适配器
	 */
	private void initAdaper() {
		// The adapter gets myOnClickListener so its per-row delete buttons reach the deleteBtn
		// case below.
		mAdapter = new ResidentAskListAdapter(MyConsultActivity.this, askList, myOnClickListener);
		converList.setAdapter(mAdapter);
		converList.setPullLoadEnable(true);
		converList.setPullRefreshEnable(true);
		converList.setXListViewListener(this);
	}

	/**
	 * 删除一条问诊信息
	 * @param askId
	 * @param position
	 */
	private void doHttpAskDeleteAsk(String askId, final int position) {
		Map<String, String> params = new HashMap<>();
		params.put("verbId", "deleteDoctorAsk");
		params.put("askId", askId);
		params.put("deviceType", "android");
		String urlStr = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
		new HttpsGetDataTask(urlStr, params, this) {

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
						if ("0".equals(flag)) {
							CommonResult commonResult = JsonUtils
									.fromJson(result, CommonResult.class);
							// 问答删除成功,刷新当前问答列表
							askList.remove(position);
							mAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	/**
	 * 按钮点击事件监听
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int viewID = v.getId();
			switch (viewID) {
				case R.id.my_consult_back:
					finish();
					break;
				case R.id.deleteBtn:
					// The delete button's tag must hold the row position as an Integer, because
					// this cast and the askList lookup depend on it.
					final int position = (Integer) v.getTag();
					final String askId = askList.get(position).askId;
					Dialog dialog = new Common_Dialog_Submit(MyConsultActivity.this, "是否确认删除该问诊记录？",
							new BaseDialogClickListener() {
								@Override
								public void onDialogItemClick(View v, Object tag) {
									if (v.getId() == R.id.dialog_submit) {
										// The delete request starts only when the dialog's submit
										// button is pressed; any other dialog click does nothing.
										doHttpAskDeleteAsk(askId, position);
									}
								}
							});
					dialog.show();
					break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// Resets the offset so that loadData's reply replaces the list instead of appending to it.
		currentNo = 0;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Advances by the same 20 as the pageSize sent, so the next request asks from offset 20,
		// 40 and so on.
		currentNo += 20;
		loadData();
	}

	private void loadData(){
		Map<String, String> params = new HashMap<>();
		params.put("verbId", "findAskList");
		params.put("userId", userId);
		params.put("pageSize", "20");
		params.put("currentNo", currentNo + "");
		params.put("doctorId", "");
		params.put("deviceType", "android");
		String urlStr = Constant.AREA_API_INTERFACE_ADDRESS + "/homeDoctor.do";
		new HttpsGetDataTask(urlStr, params, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// Both indicators stop before the reply is checked, so they also stop on a blank
				// or failed response.
				converList.stopRefreshAndLoading();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag)) {
							AskListItemBeanResult resultData = JsonUtils
									.fromJson(result, AskListItemBeanResult.class);
							// 问答列表加载数据成功,刷新当前问答列表
							if (currentNo == 0) {
								askList.clear();
								askList.addAll(resultData.data);
							} else {
								askList.addAll(resultData.data);
							}

							// Only an empty page turns loading more off; a short page, for example
							// 7 records, leaves it on until a later request returns none.
							if (resultData.data.size() > 0) {
								enableLoadMore = true;
							} else {
								enableLoadMore = false;
							}
							converList.setCanLoading(enableLoadMore);
							mAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	// 某条记录状态改变事件
	public void onEventMainThread(AskItemStatusChangeEvent event) {
		// Any status change reloads from offset 0 rather than patching the single row.
		onRefresh();
	}
}
