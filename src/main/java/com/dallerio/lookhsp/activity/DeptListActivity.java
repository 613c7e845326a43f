/*
 * Shows a two-pane department picker. A request for the platform department list fills a column of
 * top-level departments, and a second column holds the sub-departments of the selected one.
 * Tapping a sub-department opens DeptDocListActivity with its name, its code and the current
 * top-level name. onCreate creates the adapters over deptList and smallDeptList before the request
 * starts, and the response refills those same list objects in place. Those two lists and
 * bigdeptname are the shared state: the response handler and onItemClick both rewrite them and
 * then tell both adapters to redraw.
 */
package com.dallerio.lookhsp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.common.Constant;
import com.dallerio.lookhsp.adapter.BigDeptListAdapter;
import com.dallerio.lookhsp.adapter.SmallDeptListAdapter;
import com.dallerio.medicalrecords.bean.CommConfigDept;
import com.dallerio.medicalrecords.bean.DeptListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeptListActivity extends NetWorkStatusBaseActivity implements View.OnClickListener, Handler.Callback, AdapterView.OnItemClickListener{

	private BigDeptListAdapter bigDeptAdapter;
	private SmallDeptListAdapter smallDeptAdapter;
	/**
	 * bigDeptAdapter is built over this same list object, so the list is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<DeptListBean> deptList = new ArrayList<DeptListBean>();
	/**
	 * Holds only the sub-departments of the currently selected top-level entry, refilled in place
	 * for the same reason as deptList.
	 */
	private List<CommConfigDept> smallDeptList = new ArrayList<CommConfigDept>();
	private ListView bigDeptListView;
	private ListView smallDeptListView;
	/**
	 * Message code the response handler sends to handleMessage once both lists are filled.
	 */
	private static final int GET_DEPT_SUCCESS = 0;
	private Handler handler;
	/**
	 * Name of the selected top-level department, passed on when a sub-department is tapped; it
	 * stays empty until data arrives.
	 */
	public String bigdeptname="";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_treatment_dept_list_activity);
		initNetworkView();
		initTitleInfo();
		initView();
		initData();
	}
	
	/**
	 * Requests verbId getPlatformDeptList. On a "0" flag with a non-empty data array, it rebuilds
	 * both lists with the first entry preselected.
	 */
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getPlatformDeptList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/deptAction.do";
		// The progress dialog opens in onPreExecute and is closed first thing in onPostExecute, so
		// every outcome below dismisses it.
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response shows a toast and leaves both lists as they were.
				if (StringUtil.isEmpty(result)){
					Toast.makeText(DeptListActivity.this, "查询健康档案失败！",
							Toast.LENGTH_LONG).show();
				} else{
					try {
						JSONObject jo = new JSONObject(result);
						String flag=jo.getString("flag");
						if ("0".equals(flag)){
							JSONArray ja = jo.getJSONArray("data");
							if(ja!=null&&ja.length()>0){
								// Clearing both lists before the loop keeps a repeated response
								// from adding duplicates.
								deptList.clear();
								smallDeptList.clear();
								for(int i=0;i<ja.length();i++){
									DeptListBean bean=JsonUtils.fromJson(ja.getString(i), DeptListBean.class);
									// Only index 0 is marked selected and has its children copied,
									// so the right pane starts with the first entry; with three
									// entries, smallDeptList ends up holding entry 0's
									// sub-departments only.
									if(i==0){
										bean.setSelected(true);
										List<CommConfigDept> smallDepts=bean.getPlaSmallDepts();
										for(CommConfigDept commConfigDept:smallDepts){
											smallDeptList.add(commConfigDept);
										}
									}
									deptList.add(bean);
								}
								if(deptList.size()>0){
									bigdeptname=deptList.get(0).getBigDeptName();
								}
								// The redraw goes through the handler; handleMessage notifies both
								// adapters.
								handler.sendEmptyMessage(GET_DEPT_SUCCESS);
							}else{
								Toast.makeText(DeptListActivity.this, "查询科室信息为空！",Toast.LENGTH_LONG).show();
							}
							
						}else{
							Toast.makeText(DeptListActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						// Any exception while parsing, such as a missing flag or data key, shows
						// this generic failure toast.
						Toast.makeText(DeptListActivity.this, "查询科室信息失败！",Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * Both adapters are attached here, before initData runs, so the response handler finds them in
	 * place. Both lists share this activity as their item-click listener, and onItemClick tells
	 * them apart by view id.
	 */
	private void initView() {
		handler = new Handler(this);
		bigDeptListView=(ListView) findViewById(R.id.bigDeptListView);
		bigDeptAdapter=new BigDeptListAdapter(deptList, this);
		bigDeptListView.setAdapter(bigDeptAdapter);
		bigDeptListView.setOnItemClickListener(this);
		smallDeptListView=(ListView) findViewById(R.id.smallDeptListView);
		smallDeptAdapter=new SmallDeptListAdapter(smallDeptList, this);
		smallDeptListView.setAdapter(smallDeptAdapter);
		smallDeptListView.setOnItemClickListener(this);
	}

	private void initTitleInfo() {
		// backImg, functionTextview and title are not declared in this class, so they come from
		// the base activity.
		backImg=(ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview=(TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("找科室");
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_DEPT_SUCCESS:
			bigDeptAdapter.notifyDataSetChanged();
			smallDeptAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			// Back only closes this screen, while "关闭" below opens MainActivity and then closes
			// this one.
			finish();
			break;
		case R.id.function_textview:
			Intent intent = new Intent(DeptListActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) {
		case R.id.bigDeptListView:
			// Walks every entry so that only the tapped one ends up selected: the entry at
			// position is set true and its children are copied into smallDeptList, and every other
			// entry is set false. For example, tapping position 2 of 4 deselects entries 0, 1 and
			// 3.
			for(int i=0;i<deptList.size();i++){
				DeptListBean bean=deptList.get(i);
				if(i==position){
					bean.setSelected(true);
					smallDeptList.clear();
					List<CommConfigDept> smallDepts=bean.getPlaSmallDepts();
					for(CommConfigDept commConfigDept:smallDepts){
						smallDeptList.add(commConfigDept);
					}
				}else{
					bean.setSelected(false);
				}
			}
			// Stored so that a later sub-department tap can pass the top-level name on.
			bigdeptname=deptList.get(position).getBigDeptName();
			bigDeptAdapter.notifyDataSetChanged();
			smallDeptAdapter.notifyDataSetChanged();
			break;
			case R.id.smallDeptListView:
				// position indexes smallDeptList, which at this point holds the children of the
				// selected top-level entry.
				CommConfigDept bean=smallDeptList.get(position);
				Intent deptIntent=new Intent(DeptListActivity.this,DeptDocListActivity.class);
				deptIntent.putExtra("platDeptName", bean.getItemName());
				deptIntent.putExtra("platDeptCode", bean.getItemCode());
				deptIntent.putExtra("bigdeptname", bigdeptname);
				startActivity(deptIntent);
				break;

			default:
				break;
			}
	}

}
