/*
 * Loads the current user's health record list for one hospital visit and shows it in a list.
 * onCreate sets up the network view and title bar, copies the visit parameters out of the
 * launching intent, and creates the handler and adapter. Only then does it start the request, so
 * the callback always finds them ready. The response fills typeList, the same list object the
 * adapter was built on, and a GET_TYPE_SUCCESS message sent through the handler makes the adapter
 * redraw. The adapter also holds the handler, so it can post REFRESH_TYPE_LIST to trigger the same
 * redraw.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.common.Constant;
import com.dallerio.healthRecord.adapter.CopyOfHealthRecordTypeListAdapter;
import com.dallerio.healthRecord.bean.HealthRecordBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的健康档案列表--》健康档案
 * 
 */
public class MedicalRecordFileList extends NetWorkStatusBaseActivity implements View.OnClickListener, Handler.Callback
{

	private ListView listView;
	/**
	 * Shared with the adapter by reference. It is cleared and refilled in place and never
	 * replaced, so the adapter keeps seeing current data.
	 */
	private List<HealthRecordBean> typeList = new ArrayList<HealthRecordBean>();
	private CopyOfHealthRecordTypeListAdapter adapter;
	/** 获取类型列表成功 */
	public final static int GET_TYPE_SUCCESS = 0x0001;
	/** 应为要更新handler中的typeList的数据、adapter必须刷新数据、然后调用adapter */
	public static final int REFRESH_TYPE_LIST = 0X0002;

	private Handler handler;

	/**
	 * These "" defaults hold only until initParams overwrites them; a key absent from the extras
	 * becomes null.
	 */
	private String classCode = "";
	private String clinicDate = "";
	private String department = "";
	private String hspName = "";
	private String hspId = "";
	private String type = "";
	private String authorityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_record_file_list_activity);
		initNetworkView();
		initTitleInfo();
		initParams();
		initView();
		initData();

	}

	/** 初始化请求参数 */
	private void initParams()
	{
		// Assumes the launching intent carries extras; with none, getExtras returns null and the
		// next line throws.
		Bundle bundle = getIntent().getExtras();
		classCode = bundle.getString("classCode");
		clinicDate = bundle.getString("clinicDate");
		department = bundle.getString("department");
		hspName = bundle.getString("hspName");
		hspId = bundle.getString("hspId");
		type = bundle.getString("type");
		authorityId = bundle.getString("authorityId");

		// type overrides the passed classCode: "门诊" gives "B1", "住院" gives "B2", and any other
		// type keeps the classCode from the extras.
		if("门诊".equals(type)){
			classCode = "B1";
		}
		else if("住院".equals(type)){
			classCode = "B2";
		}
	}

	private void initView()
	{
		// Created on the main thread, so its messages run on the main looper and reach
		// handleMessage below.
		handler = new Handler(this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CopyOfHealthRecordTypeListAdapter(typeList, this, handler);//健康档案的点击事件
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleInfo()
	{
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		// The title falls back to a fixed label when hspName is null or empty.
		String str = getIntent().getStringExtra("hspName");
		if (null != str && !str.equals(""))
		{
			title.setText(str);
		}
		else
		{
			title.setText("我的健康档案");
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case GET_TYPE_SUCCESS:
				adapter.notifyDataSetChanged();
				break;
			case REFRESH_TYPE_LIST:
				adapter.notifyDataSetChanged();
				break;
		}
		// Returning false lets the Handler's own handleMessage also run after this callback.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.backImg:
				finish();
				break;
			case R.id.function_textview:
				// Opens MainActivity and closes this screen, unlike the back button, which only
				// finishes.
				Intent intent = new Intent(MedicalRecordFileList.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
		}
	}

	private void initData()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findHealthRecordList");
		// getUserInfo is inherited; the logged-in user's id scopes the query to that user's
		// records.
		map.put("securityUserBaseInfoId", getUserInfo().getSecurityUserBaseinfoId());
		// Carries the value resolved in initParams, so "B1" or "B2" when type matched.
		map.put("classCode", classCode);//门诊／住院
		map.put("clinicDate", clinicDate);
		map.put("hspId", hspId);
		map.put("authorityId", authorityId);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/phoneSelfTestAction.do";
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
				stopProgressDialog();
				// onPostExecute runs on the main thread, so toasts here are shown directly.
				if (StringUtil.isEmpty(result))
				{
					Toast.makeText(MedicalRecordFileList.this, "查询健康档案失败！", 1).show();
				}
				else
				{
					try
					{
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag))
						{
							JSONArray ja = jo.getJSONArray("data");
							if (null != ja && ja.length() > 0)
							{
								// The list is cleared only when the new array is non-empty; an
								// empty result keeps any rows already shown and just shows a
								// toast.
								typeList.clear();
								for (int i = 0; i < ja.length(); i++)
								{
									HealthRecordBean bean = JsonUtils.fromJson(ja.getString(i), HealthRecordBean.class);
									typeList.add(bean);
								}
								// The redraw goes through the handler rather than calling the
								// adapter directly, so it runs as a later message on the same
								// thread.
								handler.sendEmptyMessage(GET_TYPE_SUCCESS);
							}
							else
							{
								Toast.makeText(MedicalRecordFileList.this, "查询健康档案为空！", 1).show();
							}
						}
						else
						{
							Toast.makeText(MedicalRecordFileList.this, jo.getString("err"), 1).show();
						}
					}
					catch (Exception e)
					{
						// Malformed JSON, a missing flag, data or err key, and any failure inside
						// JsonUtils all end here with the same failure toast.
						Toast.makeText(MedicalRecordFileList.this, "查询健康档案失败！", 1).show();
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

}
