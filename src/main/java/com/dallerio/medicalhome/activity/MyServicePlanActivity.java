/*
 * Shows the plan list for one home medical service and the date range it covers. onCreate reads a
 * serialized MyMedicalHomeServiceBean from the "TAG_CLASS" extra, fills the header from it, builds
 * the adapter over mdataList, then calls loadData. loadData posts a findServicePlanList request;
 * on success it refills mdataList in place, works out starttime and endtime from the plans, and
 * notifies the adapter. Swipe-to-refresh and an UpdateServiceStatusEvent both rerun loadData. The
 * onCreate order matters: initData needs the views and item, and the adapter must exist before a
 * response can reach onPostExecute.
 */
package com.dallerio.medicalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.medicalhome.adapter.MyServicePlanAdapter;
import com.dallerio.medicalhome.bean.FindServicePlanListResult;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.bean.ServicePlanBean;
import com.dallerio.medicalhome.event.UpdateServiceStatusEvent;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.MySwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyServicePlanActivity extends ActivitySupport {
	
	private RecyclerView service_plan_recyview;
	private MyServicePlanAdapter mAdapter;
	/**
	 * Shared by reference with the adapter, so loadData clears and refills it instead of assigning
	 * a new list; a new list would leave the adapter showing stale rows.
	 */
	private List<ServicePlanBean> mdataList=new ArrayList<>();

	private MyServicePlanActivity mActivity;
	private MyMedicalHomeServiceBean item;
	private TextView service_object_tv;
	private TextView service_address_tv;
	private TextView service_time_tv;
	private TextView service_hsp_tv;
	/**
	 * Plan date strings ordered with String.compareTo; "" means no date has been picked yet in the
	 * current pass.
	 */
	private String starttime="";
	private String endtime="";
	
	private MySwipeRefreshLayout medical_service_Refresh;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_service_plan_activity_lay);
		EventBus.getDefault().register(this);
		// Must not be null: initData and loadData dereference it without a check.
		item = (MyMedicalHomeServiceBean) getIntent().getSerializableExtra("TAG_CLASS");
		mActivity = this;
		initView();
		initData();
		initListener();
		initAdapter();
		loadData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		backImg = (ImageButton) findViewById(R.id.backImg);
		service_object_tv=(TextView) findViewById(R.id.service_object_tv);
		service_address_tv=(TextView) findViewById(R.id.service_address_tv);
		service_time_tv=(TextView) findViewById(R.id.service_time_tv);
		service_hsp_tv=(TextView) findViewById(R.id.service_hsp_tv);
		service_plan_recyview=(RecyclerView) findViewById(R.id.service_plan_recyview);
		
		medical_service_Refresh = (MySwipeRefreshLayout) this.findViewById(R.id.medical_service_Refresh);
		medical_service_Refresh.setColorSchemeResources(android.R.color.holo_red_light);
	}

	private void initData() {
		title.setText("服务计划");
		service_object_tv.setText(item.servicePersonName);
		service_address_tv.setText(item.servicePersonAddress);
		service_hsp_tv.setText(item.hspName);
	}

	private void initListener() {
		backImg.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}});
		
		medical_service_Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {
				// The swipe spinner is dropped at once because loadData shows its own progress
				// dialog for the request.
				medical_service_Refresh.setRefreshing(false);
				loadData();
			}
		});
	}

	private void initAdapter() {
		LinearLayoutManager manager=new LinearLayoutManager(mActivity);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		service_plan_recyview.setLayoutManager(manager);
		mAdapter = new MyServicePlanAdapter(mActivity, mdataList,listener);//实例化适配器
		mAdapter.openLoadAnimation(1);
		mAdapter.isFirstOnly(false);
		service_plan_recyview.setAdapter(mAdapter);//设置适配器

	}
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", item.id);
		map.put("pageSize", "");
		map.put("pageNo", "");
		map.put("verbId", "findServicePlanList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			};
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if(!StringUtil.isEmpty(result)){
					try {
						JSONObject jsonObject =new JSONObject(result);
						String err =jsonObject.getString("flag");
						// Any flag other than "1" counts as success; with "1" the list and dates
						// stay as they were. A missing "flag" makes getString throw, which the
						// catch below absorbs.
						if (!"1".equals(err)) {
							FindServicePlanListResult pageBean=JsonUtils.fromJson(result, FindServicePlanListResult.class);
							mdataList.clear();
							starttime = "";
							endtime = "";
							if (!ListUtils.isEmpty(pageBean.data.servicePlanList)) {
								mdataList.addAll(pageBean.data.servicePlanList);
							}

							// With two or more plans, endtime becomes the greatest end date among
							// plans in status "0" or "1". Example: ends "B" and "C" on status 0/1
							// plans plus "D" on a status 3 plan give endtime "C". This assumes the
							// date strings sort correctly as text.
							if (mdataList != null && mdataList.size() > 1) {//遍历比较大小，取出最大的结束时间和最小的开始时间
								int i;
								for (i = 0; i < mdataList.size(); i++) {
									if ((("0".equals(mdataList.get(i).servicePlanStatus) || "1"		//执行中	//未执行
													.equals(mdataList.get(i).servicePlanStatus))) && (endtime.compareTo(mdataList.get(i).servicePlanEndDate) < 0)) {
										endtime = mdataList.get(i).servicePlanEndDate;
									}
								}

								// 全部都是执行结束的
								if ("".equals(endtime)) {
										endtime = mdataList.get(mdataList.size() - 1).servicePlanEndDate;
										starttime = mdataList.get(mdataList.size() - 1).servicePlanBeginDate;
								}
								// starttime becomes the smallest begin date among status "0"/"1"
								// plans; the "" test lets the first match in.
								for (i = 0; i < mdataList.size(); i++) {// 取最小的
									
									if ((("0".equals(mdataList.get(i).servicePlanStatus)) || "1"		//执行中	//未执行
													.equals(mdataList.get(i).servicePlanStatus)) && ("".equals(starttime) || starttime.compareTo(mdataList.get(i).servicePlanBeginDate) > 0)
											) {
										starttime = mdataList.get(i).servicePlanBeginDate;
									}
								}
								if ("".equals(starttime)) {// 全部都是执行结束的
										endtime = mdataList.get(mdataList.size() - 1).servicePlanEndDate;
										starttime = mdataList.get(mdataList.size() - 1).servicePlanBeginDate;
								}
							} else if (mdataList != null && mdataList.size() > 0) {
								starttime = mdataList.get(0).servicePlanBeginDate;
								endtime = mdataList.get(0).servicePlanEndDate;
							}

							// With an empty list the time view keeps its previous text.
							if (!"".equals(starttime)) {
								service_time_tv.setText(TimeUtils.formatTimeSound(TimeUtils.parseTime(starttime)) + "~" + TimeUtils.formatTimeSound(TimeUtils.parseTime(endtime)));
							}
							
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
	 * Adapter row clicks. The view tag must hold the Integer row position. The nurse block opens
	 * the profile with the row's doctorId as "docid". The detail block opens only for status "2"
	 * or "3"; other statuses ignore the tap. The local item hides the activity's item field.
	 */
	private View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int position=(Integer)v.getTag();
			if(v.getId()==R.id.docjianjie_ll){//护士简介
				Intent intent = new Intent(mActivity, NurseIntroductionActivity.class);
				intent.putExtra("docid", mdataList.get(position).doctorId);
				startActivity(intent);
			}else if(v.getId()==R.id.plandetail_ll){
				ServicePlanBean item = mdataList.get(position);
				if (item.servicePlanStatus.equals("2") || item.servicePlanStatus.equals("3")) {//暂停，执行结束
					Intent intent = new Intent(mActivity, ServicePlanDetailsActivity.class);
					intent.putExtra("TAG_CLASS", item);
					startActivity(intent);
				}
			}
		}};

		/**
		 * EventBus calls this on the main thread, so loadData can touch views; it reloads after a
		 * service status change posted elsewhere.
		 */
		public void onEventMainThread(UpdateServiceStatusEvent event) {
			loadData();
		}
}
