/*
 * Shows the user's list of frequent patients. The signed-in user comes first, built from the
 * "userInfo" shared preferences and labelled 本人. Entries fetched from the server's
 * commonPatient.do endpoint follow. The async task posts message 1 on success or 2 on failure to
 * this activity's Handler, which then refreshes the adapter or shows an error. Tapping a row opens
 * the modify screen with that bean, and the title's add button opens the add screen. Message
 * Integer.MAX_VALUE reloads everything.
 */
package com.dallerio.commonpatient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.adapter.CommonPatientListAdapter;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常用就诊人列表
 * 
 */
public class CommonPatientListActivty extends NetWorkStatusBaseActivity

implements Handler.Callback
{

	/**
	 * Backing rows for the adapter; initData clears and refills this list, then case 1 of
	 * handleMessage notifies the adapter.
	 */
	private List<CommonPatientBean> list = new ArrayList<CommonPatientBean>();

	private Handler handler;

	private ListView common_patient_list;

	private TextView common_patient_show_text;

	private CommonPatientListAdapter adapter = null;

	private String userId;

	private String securityId;

	private UserInfo userInfo = null;

	private String bindingPid;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_patient_list);

		initNetworkView();
		initTitleInfo();

		handler = new Handler(this);
		common_patient_list = (ListView) findViewById(R.id.common_patient_list);
		common_patient_show_text = (TextView) findViewById(R.id.common_patient_show_text);

		adapter = new CommonPatientListAdapter(getApplicationContext(), list);
		common_patient_list.setAdapter(adapter);
		initData();

		common_patient_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(CommonPatientListActivty.this, CommonPatientModifyActivity.class);
				Bundle bundle = new Bundle();
				// arg2 is the clicked row position and indexes list directly, so row 0 is the
				// user's own entry.
				bundle.putSerializable("relationshipBean", list.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化标题栏：返回按钮与添加就诊人入口
	 */
	private void initTitleInfo()
	{
		backImg = (ImageButton) findViewById(R.id.backImg);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText(R.string.add);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.commonPatientName);

		backImg.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}

		});

		functionTextview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(CommonPatientListActivty.this, CommonPatientAddActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData()
	{
		// Clearing first keeps a reload through message Integer.MAX_VALUE from duplicating the
		// self entry and fetched rows.
		list.clear();//清除集合
		CommonPatientBean ship = new CommonPatientBean();
		SharedPreferences share = getApplicationContext().getSharedPreferences("userInfo", MODE_PRIVATE);//获取本地存储
		userInfo = getUserInfo();
		// Missing preference keys yield null, so the self entry and the request's phoneUserId can
		// be null.
		userId = share.getString("userId", null);
		securityId = share.getString("securityUserBaseinfoId", null);
		ship.setId(userId);
		ship.setUserId(userId);
		ship.setSecurityUserBaseinfoId(securityId);
		ship.setName(share.getString("name", null));
		ship.setIdNo(share.getString("idNo", null));
		ship.setMobelPhone(share.getString("mobileTel", null));
		ship.setSexName(share.getString("connConfigSexName", null));
		ship.setRelationshipName("本人");
		
		list.add(ship);

		// 获得本人，返回手机用户对应预约用户信息以及绑定的家庭成员
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getCommonPatient");
		map.put("phoneUserId", userId);
		map.put("deviceType", Constant.DEVICE_TYPE);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		new HttpsGetDataTask(httpUrl, map, this)
		{

			@Override
			protected void onPreExecute()
			{
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result)
			{
				Log.e("TAG", "查询常用就诊人列表数据==" + result);
				stopProgressDialog();
				// An empty result is reported only by this toast and sends no handler message, so
				// the list keeps just the self entry.
				if (StringUtil.isEmpty(result))
				{
					Toast.makeText(CommonPatientListActivty.this, "查询常用就诊人失败！", Toast.LENGTH_LONG).show();
				}
				else
				{
					try
					{
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Flag "0" marks success. Each data item is converted to a
						// CommonPatientBean and appended after the self entry. A missing flag or
						// data field throws and falls through to the catch.
						if ("0".equals(flag))
						{
							JSONArray ja = jo.getJSONArray("data");
							if (ja != null && ja.length() > 0)
							{
								for (int i = 0; i < ja.length(); i++)
								{
									CommonPatientBean bean = (CommonPatientBean) JsonUtils.fromJson(ja.getJSONObject(i).toString(),CommonPatientBean.class);
									list.add(bean);
								}
							}
							// Sent even when data is empty, so the list then still shows the self
							// entry.
							handler.sendEmptyMessage(1);
						}
						else
						{
							handler.sendEmptyMessage(2);
						}
					}
					catch (Exception e1)
					{
						// Any parse failure sends message 2, but beans appended before the failing
						// item stay in the list.
						handler.sendEmptyMessage(2);
						e1.printStackTrace();
					}
				}
			};
		}.execute();

	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 查询常用就诊人成功
			case 1:
				adapter.notifyDataSetChanged();
				// The empty view appears only when the adapter has no rows.
				common_patient_list.setEmptyView(common_patient_show_text);
				if (list != null && list.size() >= 0)
				{
					// Takes the last entry's paramValue as a count limit, defaulting to "5" when
					// NaNN.isNull reports it null. For example, the self entry plus four fetched
					// entries gives size 5, and 5 >= 5 holds. A non-numeric value makes
					// Integer.parseInt throw NumberFormatException.
					CommonPatientBean cpb = list.get(list.size() - 1);
					if (cpb != null)
					{
						String value = cpb.getParamValue();
						if (NaNN.isNull(value))
						{
							value = "5";
						}

						if (list.size() >= Integer.parseInt(value))
						{
						}
					}
				}
				break;

			case 2:
				Utils.show(getApplicationContext(), "查询常用就诊人失败");
				break;

			// 重新加载数据
			case Integer.MAX_VALUE:
				initData();
				break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}
