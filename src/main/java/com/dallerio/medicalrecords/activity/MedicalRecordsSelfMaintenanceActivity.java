/*
 * Shows the user's self-maintained medical records as a paged pull-to-refresh list, ten per page,
 * and opens screens to view, add, update or delete them. queryData sends a request through
 * HttpsGetDataTask. Its onPostExecute routes the response by a mode string. Modes "1" (first load)
 * and "3" (pull refresh) go to initData, which rebuilds the list and adapter, and mode "2" (load
 * more) goes to loadMore, which appends. The load and refresh listeners share currentPage with
 * queryData. The "More" label opens a popup whose three entries are handled by this activity's
 * onClick.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.SelfMedicalFolderAdapter;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.PullRefreshListView;
import com.dallerio.view.PullRefreshListView.OnLoadListener;
import com.dallerio.view.PullRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//自我病历维护
public class MedicalRecordsSelfMaintenanceActivity extends ActivitySupport implements OnClickListener{
	private PullRefreshListView listView;
	private LinearLayout linearLayout;
	private TextView title;
	private TextView functionSelect;
	private ImageButton back;
	/**
	 * Page number of the last request: load-more increments it before asking, pull-refresh resets
	 * it to 1, and queryData overwrites it with whatever page it is given.
	 */
	private int currentPage = 1;
	private SharedPreferences userInfoShare;
	private String userId;
	private String securityId;
	private SelfMedicalFolderAdapter smfAdapter;
	/**
	 * Backing list for the adapter; initData swaps in a fresh instance while loadMore appends to
	 * whichever instance is current.
	 */
	private List<SelfMedicalFolder> list=new ArrayList<SelfMedicalFolder>();
	private OnItemClickListener dataDetailListener;
	private ProgressBar progressBar;
	private PopupWindow orderPopupwindow;
	/**
	 * Reassigned from a newly inflated popup layout each time morePopup runs.
	 */
	private TextView addTv,updateTv,deleteTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_self_maintenance_activity);

		userInfoShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Read with a null default, so a missing entry reaches the request map as null.
		userId = userInfoShare.getString("userId", null);
		
		this.securityId = this.getUserInfo().getSecurityUserBaseinfoId();
		initView();
	}

	private void initView() {
		progressBar= (ProgressBar) this.findViewById(R.id.selfMedicalRecords_progress);
		linearLayout= (LinearLayout) this.findViewById(R.id.biaoti);
		
		title = (TextView) this.findViewById(R.id.title);
		title.setText("自我病历维护");
		functionSelect = (TextView) this.findViewById(R.id.function_textview);
		functionSelect.setText("更多");
		
		listView= (PullRefreshListView) this.findViewById(R.id.selfMedicalRecordslistview);
		//上一页
		back = (ImageButton) this.findViewById(R.id.backImg);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MedicalRecordsSelfMaintenanceActivity.this, MedicalRecordsSelectFunctionActivity.class);
				MedicalRecordsSelfMaintenanceActivity.this.startActivity(intent);
				MedicalRecordsSelfMaintenanceActivity.this.finish();
			}
		});
		
		functionSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				morePopup(v);
			}
		});
		
		setItemClickListenerTodetailData();
		// Initial load in mode "1" for page 1.
		queryData("1",currentPage,true,true);

		//加载更多
		listView.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// Advances before requesting, e.g. after the first page currentPage goes from 1 to
				// 2 and page 2 is fetched in append mode.
				currentPage++;
				queryData("2",currentPage,true,true);
			}
		});
		//下拉刷新
		listView.setOnRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Resetting here means the next load-more asks for page 2 again.
				currentPage = 1;
				queryData("3",1,true,true);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Behaves like the on-screen back button: opens the function-selection screen and finishes
		// this one.
		super.onBackPressed();
		Intent intent = new Intent(MedicalRecordsSelfMaintenanceActivity.this, MedicalRecordsSelectFunctionActivity.class);
		this.startActivity(intent);
		this.finish();
	}
	
	private void setItemClickListenerTodetailData() {
		// The listener is built once and reused on later calls.
		if(dataDetailListener==null){
			dataDetailListener = new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The clicked position is reduced by one before indexing the adapter, so
					// position 1 reads adapter item 0.
					SelfMedicalFolder smf= (SelfMedicalFolder) smfAdapter.getItem(position-1);
					Intent intent=new Intent(MedicalRecordsSelfMaintenanceActivity.this,MedicalRecordInfoDetailActivity.class);
					intent.putExtra("smf", smf);
					MedicalRecordsSelfMaintenanceActivity.this.startActivity(intent);
				}
			};
		}
		listView.setOnItemClickListener(dataDetailListener);
	}
	
	/**
	 * 查询自我病历列表
	 */
	private void queryData(final String dropDownStr,int currentPageNum, boolean isShowProgress,final boolean isCleanData) {
		// Keeps the shared page counter equal to the page actually requested.
		currentPage =currentPageNum;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", this.userId);
		map.put("securityId", this.securityId);
		map.put("pageNo", currentPageNum+"");
		// Page size is fixed at 10 records per request.
		map.put("pageSize","10");
		map.put("verbId", "findSMFListByUserId");
		map.put("deviceType", "android");
		
		String httpUrl=Constant.AREA_API_INTERFACE_ADDRESS+"/medicalRecord.do";
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, MedicalRecordsSelfMaintenanceActivity.this) {

			@Override
			protected void onPreExecute() {
				 // The dialog opened here is closed first thing in onPostExecute.
				 startProgressDialog("数据查询中，请稍后~");
			}
			
			@Override
			protected void onPostExecute(String result) {
				 stopProgressDialog();
				 // Both completion calls run for every mode, so whichever gesture, load or
				 // refresh, is pending gets ended.
				 listView.onLoadComplete();
				 listView.onRefreshComplete();
				// On an empty response only a toast is shown; the list and currentPage are left as
				// they are.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalRecordsSelfMaintenanceActivity.this, "查询列表失败！", Toast.LENGTH_LONG).show();
				} else {
					// Modes "1" and "3" both replace the data; only "2" appends.
					if(dropDownStr.equals("1")){
						initData(result);
					}else if(dropDownStr.equals("3")){
						initData(result);
					}else if(dropDownStr.equals("2")){
						loadMore(result);
					}
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 加载更多自我病历
	 * @param result
	 */
	private void loadMore(String result) {
		// The response is parsed into ReJson, whose data is taken as a list of maps; each record
		// field is cast to String.
		ReJson reJson =  JsonUtils.fromJson(result, ReJson.class);
		List<Map<String,Object>> maplist = (List<Map<String,Object>>) reJson.getData();
		if(maplist!=null&&maplist.size()>0){
			for(int i=0;i<maplist.size();i++){
				Map<String,Object> map=maplist.get(i);
				SelfMedicalFolder smf = new SelfMedicalFolder();
				smf.setClinicDate((String)map.get("clinicDate"));
				smf.setDept((String)map.get("dept"));
				smf.setDiagnoseName((String)map.get("diagnoseName"));
				smf.setHospital((String)map.get("hospital"));
				smf.setId((String)map.get("id"));
				smf.setSecurityUserBaseinfoId((String)map.get("securityUserBaseinfoId"));
				smf.setType((String)map.get("type"));
				list.add(smf);
			}
			// The adapter can still be null here if the first load returned no rows, so it is
			// created on demand.
			if(smfAdapter==null){
				smfAdapter= new SelfMedicalFolderAdapter(list,this);
				smfAdapter.setShowDeleteCheckBox(false);
				listView.setAdapter(smfAdapter);
			}
			// Rebinds the current list and notifies so the appended rows are drawn.
			smfAdapter.setListData(list);
			smfAdapter.notifyDataSetChanged();
		}else{
			// A duration of 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(this, "没有更多自建病历", 1).show();
		}
	
	}

	/**
	 * 展示数据
	 * @param result
	 */
	private void initData(String result) {
		// A new list each call means later load-more pages append to the refreshed data, not the
		// old rows.
		list=new ArrayList<SelfMedicalFolder>();
		ReJson reJson =  JsonUtils.fromJson(result, ReJson.class);
		List<Map<String,Object>> maplist = (List<Map<String,Object>>) reJson.getData();
		if(maplist!=null&&maplist.size()>0){
			for(int i=0;i<maplist.size();i++){
				Map<String,Object> map=maplist.get(i);
				SelfMedicalFolder smf = new SelfMedicalFolder();
				smf.setClinicDate((String)map.get("clinicDate"));
				smf.setDept((String)map.get("dept"));
				smf.setDiagnoseName((String)map.get("diagnoseName"));
				smf.setHospital((String)map.get("hospital"));
				smf.setId((String)map.get("id"));
				smf.setSecurityUserBaseinfoId((String)map.get("securityUserBaseinfoId"));
				smf.setType((String)map.get("type"));
				list.add(smf);
			}
			// A new adapter is attached whenever rows arrive, replacing any earlier one.
			smfAdapter= new SelfMedicalFolderAdapter(list,this);
			smfAdapter.setShowDeleteCheckBox(false);
			listView.setAdapter(smfAdapter);
		}else{
			// With no rows, an existing adapter is given the new empty list so stale rows
			// disappear.
			if(smfAdapter!=null){
				smfAdapter.setListData(list);
				smfAdapter.notifyDataSetChanged();
			}
			Toast.makeText(this, "没有自建病历", 1).show();
		}
	}
	
	
	/**
	 * 创建popupwindow前先创建popupwindow 的布局文件
	 */
	private void morePopup(View v) {
		// Inflated without a parent; the popup supplies its own window.
		View popupView =LayoutInflater.from(this).inflate(R.layout.medicalredords_self_maintenance_more_popupwindow, null);
		addTv= (TextView) popupView.findViewById(R.id.addMR);
		updateTv= (TextView) popupView.findViewById(R.id.modifyMR);
		deleteTv= (TextView) popupView.findViewById(R.id.deleteMR);
		
		addTv.setOnClickListener(this);
		updateTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		
		//获取屏幕的宽
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的width
		// 参数3：height 指定PopupWindow的height
		orderPopupwindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 点击外部区域时PopupWindow消失
		orderPopupwindow.setOutsideTouchable(true);
		// 要为popupWindow设置一个背景才有效
		orderPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		// 在参照View下方显示popupWindow
		orderPopupwindow.showAsDropDown(v);  //v参照点
	}

	@Override
	public void onClick(View v) {
		// Each branch starts its target screen and then dismisses the popup opened by morePopup.
		switch (v.getId()) {
		case R.id.addMR:   //自我病历维护-->更多-->新建自我病历
			Intent intent=new Intent(this,AddOrUpdateMedicalRecordActivity.class);
			// Add mode is marked by isUpdate false with an empty info extra.
			intent.putExtra("isUpdate", false);
			intent.putExtra("info", "");
			this.startActivity(intent);
			orderPopupwindow.dismiss();
			break;
		case R.id.modifyMR:    //自我病历维护-->更多-->修改自我病历
			Intent intent1=new Intent(this,MedicalRecordsSmfUpdateActivity.class);
			this.startActivity(intent1);
			orderPopupwindow.dismiss();
			break;
		case R.id.deleteMR:   //自我病历维护-->更多-->删除自我病历
			Intent intent2=new Intent(this,MedicalRecordsSmfDeleteActivity.class);
			this.startActivity(intent2);
			orderPopupwindow.dismiss();
			break;
		}
		
	}

}
