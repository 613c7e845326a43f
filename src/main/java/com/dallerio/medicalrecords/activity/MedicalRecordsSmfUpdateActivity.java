/*
 * Shows the user's self-built medical records, ten per page, and opens the edit screen for a
 * tapped record. queryData serves three modes that share list: first load and pull-down refresh
 * start a new list and a new adapter, while load-more appends to the existing list. Tapping a row
 * hides the list and passes the record to AddOrUpdateMedicalRecordActivity, and onResume shows the
 * list again. Leaving by the back button or the top-left arrow opens
 * MedicalRecordsSelfMaintenanceActivity before finishing.
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自建病历的修改界面
 */
public class MedicalRecordsSmfUpdateActivity extends ActivitySupport {
	private ProgressBar progressBar;
	private PullRefreshListView listView;
	private SelfMedicalFolderAdapter smfAdapter;
	private ImageButton back;
	private String userId;
	private String securityId;
	private TextView title;
	private SharedPreferences userInfoShare;
	private int currentPage = 1;
	private AdapterView.OnItemClickListener dataUpdateListener;
	private List<SelfMedicalFolder> list = new ArrayList<SelfMedicalFolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_smf_update_activity);
		userInfoShare = getSharedPreferences("userInfo", 0);
		userId = userInfoShare.getString("userId", null);
		// Sent with every query as securityId, alongside the userId read from preferences.
		securityId = getUserInfo().getSecurityUserBaseinfoId();
		initView();
	}

	
	@Override
	protected void onResume() {
		//点击条目进入修改界面时列表被隐藏，返回时重新显示
		if(listView != null){
			listView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	private void initView() {
		progressBar = (ProgressBar) findViewById(R.id.selfMedicalRecords_progress);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择病历修改");
		listView = (PullRefreshListView) findViewById(R.id.selfMedicalRecordslistview);
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MedicalRecordsSmfUpdateActivity.this, MedicalRecordsSelfMaintenanceActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// 正常的修改（单点修改）
		setItemClickListenerToUpdate();

		queryData("1", currentPage, true, true);
		listView.setOnLoadListener(new PullRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// Advances the page before asking; a pull after page 2 requests pageNo 3 in append
				// mode.
				currentPage++;
				queryData("2", currentPage, true, true);
			}
		});

		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh asks for page 1 in mode "3"; queryData resets currentPage to 1, so the
				// next load-more requests page 2.
				queryData("3", 1, true, true);
			}
		});
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Like the top-left arrow, back leads to the maintenance screen before this activity
		// finishes.
		Intent intent = new Intent(this, MedicalRecordsSelfMaintenanceActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 
	 * @param dropDownStr
	 *            1:首次加载 2:上拉加载 3:下拉刷新
	 * @param currentPageNum
	 *            当前页
	 */
	private void queryData(final String dropDownStr,int currentPageNum,
			boolean isShowProgress, boolean isCleanData) {
		currentPage = currentPageNum;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("securityId", securityId);
		map.put("pageNo", currentPageNum + "");
		map.put("pageSize", "10");
		map.put("verbId", "findSMFListByUserId");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				MedicalRecordsSmfUpdateActivity.this.startProgressDialog("数据查询中,请稍后~");
			};

			protected void onPostExecute(String result) {
				MedicalRecordsSmfUpdateActivity.this.stopProgressDialog();
				// Only a non-empty response clears the pull indicators; an empty one just shows a
				// failure toast.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalRecordsSmfUpdateActivity.this, "查询列表失败！", Toast.LENGTH_LONG).show();
				} else {
					listView.onLoadComplete();
					listView.onRefreshComplete();
					if (dropDownStr.equals("1")) {
						// Modes 1 and 3 discard earlier rows; mode 2 keeps list and appends to it.
						list = new ArrayList<SelfMedicalFolder>();
					} else if (dropDownStr.equals("3")) {
						list = new ArrayList<SelfMedicalFolder>();
					} 
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					List<Map<String, Object>> maplist = (List<Map<String, Object>>) reJson.getData();
					if (maplist != null && maplist.size() > 0) {
						for (int i = 0; i < maplist.size(); i++) {
							Map<String, Object> map = maplist.get(i);
							SelfMedicalFolder smf = new SelfMedicalFolder();
							smf.setClinicDate((String) map.get("clinicDate"));
							smf.setDept((String) map.get("dept"));
							smf.setDiagnoseName((String) map.get("diagnoseName"));
							smf.setHospital((String) map.get("hospital"));
							smf.setId((String) map.get("id"));
							smf.setSecurityUserBaseinfoId((String) map.get("securityUserBaseinfoId"));
							smf.setType((String) map.get("type"));
							list.add(smf);
						}
						// Modes 1 and 3 need a fresh adapter over the new list, with the delete
						// checkbox hidden because this screen only edits.
						if (dropDownStr.equals("1") || dropDownStr.equals("3")) {
							smfAdapter = new SelfMedicalFolderAdapter(list,
									MedicalRecordsSmfUpdateActivity.this);
							smfAdapter.setShowDeleteCheckBox(false);
							listView.setAdapter(smfAdapter);
						} else if (dropDownStr.equals("2")) {
							smfAdapter.setListData(list);
							smfAdapter.notifyDataSetChanged();
						}

					} else {
						// On an empty page the adapter is still pointed at list, so after a reset
						// it redraws with no rows instead of keeping old ones.
						if (smfAdapter != null) {
							smfAdapter.setListData(list);
							smfAdapter.notifyDataSetChanged();
						}
						// Load-more reports that there are no further records; first load and
						// refresh report that there are none at all.
						if (dropDownStr.equals("2")) {
							Toast.makeText(MedicalRecordsSmfUpdateActivity.this, "没有更多自建病历",Toast.LENGTH_LONG).show();
						}else{
						Toast.makeText(MedicalRecordsSmfUpdateActivity.this, "没有自建病历", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 给listview设置item监听事件，
	 */

	private void setItemClickListenerToUpdate() {
		if (dataUpdateListener == null) {
			dataUpdateListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position is shifted down by one before indexing the adapter, so position
					// 1 maps to the first record.
					SelfMedicalFolder smf = (SelfMedicalFolder) smfAdapter.getItem(position-1);
					// 选中修改项时跳转到具体的修改界面
					Intent intent = new Intent(MedicalRecordsSmfUpdateActivity.this, AddOrUpdateMedicalRecordActivity.class);
					intent.putExtra("isUpdate", true);
					// Passing the record object this way compiles only if SelfMedicalFolder is
					// Serializable or Parcelable; the edit screen receives it together with
					// isUpdate true.
					intent.putExtra("smf", smf);
					startActivity(intent);
					// The list stays hidden while the edit screen is open; onResume makes it
					// visible again.
					listView.setVisibility(View.INVISIBLE);
				}
			};
		}
		listView.setOnItemClickListener(dataUpdateListener);
	}

}
