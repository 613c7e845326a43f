/*
 * Shows a hospital's departments as two linked lists and returns the chosen sub-department to the
 * activity that started it. onCreate binds the views and reads hspId, wires the listeners, then
 * fetches the department tree with an async request. When the response arrives, each big
 * department is parsed into datas, the left list is filled and the right list shows the
 * sub-departments of the first entry. pos and datas are the shared state: initchildAdapter sets
 * pos, and onItemClick combines it with the tapped row to pick the sub-department that is sent
 * back with RESULT_OK.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.HosiptalIntroductionActivity;
import com.dallerio.appointment.bean.DepartmentBean;
import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.MedicalAppointDepartmentAdapter;
import com.dallerio.medicalrecords.adapter.MedicalAppointDepartmentChildAdapter;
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
 * 科室列表
 */
public class MedicDepartmentlListActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ListView department_list; // 大科室列表
	private MedicalAppointDepartmentAdapter adapter;
	private MedicalAppointDepartmentChildAdapter childadapter;
	private String hspId;
	private TextView close;
	private ImageView backimg;
	private TextView hospname;
	private ListView department_child_list; // 小科室列表
	/**
	 * Filled only by the request callback; every index used by initchildAdapter and onItemClick
	 * points into it.
	 */
	private List<DepartmentBean> datas = new ArrayList<DepartmentBean>(); // 医院所有的科室
	/**
	 * Index into datas of the big department whose sub-departments fill department_child_list; it
	 * is set by each initchildAdapter call.
	 */
	public int pos;
	public String bigdeptname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_department_listing);
		initViews();
		setListner();
		initDatas();
	}

	/**
	 * 初始化所有view
	 */
	private void initViews()
	{
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		department_list = (ListView) findViewById(R.id.department_list);
		backimg = (ImageView) findViewById(R.id.backImg);
		hospname = (TextView) findViewById(R.id.title);
		department_child_list = (ListView) findViewById(R.id.department_child_list);

		// Read before initDatas runs, since the request sends this id; a missing extra leaves it
		// null.
		hspId = getIntent().getStringExtra("hspId");
	}

	/**
	 * 初始化医院信息数据
	 */
	public void initDatas()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("hspId", hspId);// 医院ID
		map.put("verbId", "getHspDeptList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		new HttpsGetDataTask(httpUrl, map, this)
		{
			@Override
			protected void onPreExecute()
			{
				startProgressDialog();
			}

			protected void onPostExecute(String result)
			{
				stopProgressDialog();
				// A null or blank body only writes a log entry, with no toast and no list change.
				if (null != result && !"".equals(result.trim()))
				{
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// ReJson is parsed only as a gate requiring a data member; the same text is
					// parsed again below as a JSONObject to read flag and data.
					if (null != reJson && null != reJson.getData())
					{
						try
						{
							JSONObject jo = new JSONObject(result);
							// A flag of "0" marks success; any other value shows the server's err
							// text.
							if ("0".equals(jo.get("flag")))
							{
								JSONArray ja = jo.getJSONArray("data");
								if (null != ja && ja.length() > 0)
								{
									for (int i = 0; i < ja.length(); i++)
									{
										DepartmentBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
												DepartmentBean.class);
										// Appended in response order, so row i of the big list is
										// element i of the array.
										datas.add(selfBean);
									}
									
									// initAdapter reads datas.get(0), so it runs only inside this
									// non-empty branch.
									initAdapter();
									adapter.notifyDataSetChanged();
								}
								else
								{
									Toast.makeText(MedicDepartmentlListActivity.this, "科室数据为空", 1).show();
								}
							}
							else
							{
								Toast.makeText(MedicDepartmentlListActivity.this, jo.getString("err"), 1).show();
							}
						}
						catch (JSONException e)
						{
							// A missing flag, data or err key, or a data value that is not an
							// array, ends here with only a log entry.
							Log.i("TAG", "查询失败3");
						}
					}
					else
					{
						Toast.makeText(MedicDepartmentlListActivity.this, "未找到科室信息！", 1).show();
						Log.i("TAG", "查询失败2");
					}
				}
				else
				{
					Log.i("TAG", "查询失败1");
				}
			}

		}.execute();
	}

	// 初始化适配器
	public void initAdapter()
	{
		if (datas.size()>0)
		{
			// Keeps the first big department's name as the default selection, matching the
			// initchildAdapter(0) call below.
			bigdeptname = datas.get(0).getBigDeptName();
		}
		adapter = new MedicalAppointDepartmentAdapter(this, datas, this);
		department_list.setAdapter(adapter);
		// Shows the first department's children so the right list is filled as soon as loading
		// ends; e.g. with three big departments, pos becomes 0 and the right list shows the small
		// departments of datas[0].
		initchildAdapter(0);
	}

	/**
	 * Precondition: positon is a valid index into datas. Each call replaces the child adapter with
	 * a new one and records the index in pos for onItemClick.
	 */
	public void initchildAdapter(int positon)
	{
		pos = positon;
		List<DepartmentChildBean> list = datas.get(positon).getSmallDepts();
		childadapter = new MedicalAppointDepartmentChildAdapter(this, this, list);
		department_child_list.setAdapter(childadapter);
	}

	/**
	 * 设置监听事件
	 */
	protected void setListner()
	{
		hospname.setText("选择科室");
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		// Only the child list gets an item listener; a tap there ends the activity with a result.
		department_child_list.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.backImg:

				MedicDepartmentlListActivity.this.finish();
				break;
			case R.id.function_textview:
				// systemApplcation is inherited from ActivitySupport; backToMain is called on it
				// instead of finishing just this screen.
				systemApplcation.backToMain();
				break;
			case R.id.gohospintroduction:
				Intent intent = new Intent(MedicDepartmentlListActivity.this, HosiptalIntroductionActivity.class);
				// Re-reads the extra from the launching intent rather than using the hspId field;
				// both hold the same value.
				intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position is the row within the child list, so it indexes the small departments of
		// datas[pos]; e.g. pos 2 and position 1 return the second small department of the third
		// big department.
		DepartmentChildBean info = datas.get(pos).getSmallDepts().get(position);
		bundle.putSerializable("deptInfo", info);
		intent.putExtras(bundle);
		// The caller receives the bean under "deptInfo" in its activity result, and finish closes
		// this screen right after.
		MedicDepartmentlListActivity.this.setResult(RESULT_OK, intent);
		MedicDepartmentlListActivity.this.finish();
	}
}
