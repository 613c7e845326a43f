/*
 * Lists the user's booked and paid appointments and opens the detail screen for a tapped row.
 * onActivityCreated reads the user id from preferences, binds the list and its click listener, and
 * loads. onResume loads again, so the first showing sends two requests. Each load's callback
 * refills datas in place and binds a new adapter over it.
 */
package com.dallerio.appointment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallerio.appointment.activity.AppointListdetailedActivity;
import com.dallerio.appointment.activity.MyreservationActivity;
import com.dallerio.appointment.adapter.AppointSuccessAdapter;
import com.dallerio.appointment.bean.AppointListBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AppointSuccessFragment
 * @Description: 预约成功和已支付
 */
public class AppointSuccessFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private ListView successlistview;
	private AppointSuccessAdapter adapter;
	private List<AppointListBean> datas = new ArrayList<AppointListBean>();
	private SharedPreferences userInfoShare;
	private String userId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userInfoShare = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		userId=userInfoShare.getString("userId", null);

		initView(getView());
		initSetlistener();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		initDatas();
	}

	public List<AppointListBean> getDatas(){
		return datas;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.appoint_success_fragment, null);
	}

	private void initView(View v) {
		successlistview = (ListView) v.findViewById(R.id.success_listview);
		successlistview.setVerticalScrollBarEnabled(false);
	}

	private void initSetlistener() {
		successlistview.setOnItemClickListener(this);
	}

	public void  initDatas() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("verbId", "getAppointDataList");
		map.put("deviceType", "android");
		map.put("userId", userId);
		// These comma-joined codes match RegisterStatusConstant.APPOINT_SUCCESS ("0") and
		// PAY_SUCCESS ("6"), so one request covers both states.
		map.put("status", "0,6");
		// Read from a static field, so the value is whatever MyreservationActivity last set.
		map.put("idNo",MyreservationActivity.idNo);

		String httpUrl= Constant.AREA_API_INTERFACE_ADDRESS+"/appointRegisterAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {

			@Override
			protected void onPreExecute() {

			}
			protected void onPostExecute(String result) {
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// ReJson only checks that a data field is present, and the flag and rows are
					// then read from a fresh JSONObject of the same text.
					if (reJson != null && reJson.getData() != null) {
						// A missing flag or data key throws JSONException, which is caught with no
						// log or message.
						try {
							JSONObject jo = new JSONObject(result);
							if (jo.getString("flag").equals("0")) {
								// Rows are cleared only when flag is "0", and any other flag keeps
								// the old list.
								datas.clear();
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										AppointListBean  selfBean= JsonUtils.fromJson(ja.get(i).toString(),AppointListBean.class);
										datas.add(selfBean);
									}
									initAdapter();
									adapter.notifyDataSetChanged();
								} else if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
						}
					}else {
						Log.i("TAG","查询失败");
					}
				}else {
					Log.i("TAG","查询失败");

				}
			}

		}.execute();
	}

	private void initAdapter() {


		// Each non-empty load creates and binds a fresh adapter over the same datas list.
		adapter = new AppointSuccessAdapter(getActivity(), datas);
		successlistview.setAdapter(adapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),AppointListdetailedActivity.class);
		// position indexes datas, the same list object the adapter was built with.
		intent.putExtra("appointId", datas.get(position).getAppointId());
		intent.putExtra("status", datas.get(position).getStatus());
		startActivity(intent);

	}
}
