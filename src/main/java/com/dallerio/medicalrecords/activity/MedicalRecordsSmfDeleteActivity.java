/*
 * Lets the user tick self-built medical records in a paged list and delete the ticked ones on the
 * server. Pages come from findSMFListByUserId ten at a time: the first page builds the adapter
 * over the shared list, and later pages append to that list. Row clicks flip each record's checked
 * flag and mirror it into viewList. The top-bar action gathers the checked ids, asks for
 * confirmation in a dimmed popup, then calls deleteSMF, which on success drops the viewList
 * records from list and redraws.
 */
package com.dallerio.medicalrecords.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.dallerio.medicalrecords.adapter.SelfMedicalFolderDeleteAdapter;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自建病历的删除界面
 */
public class MedicalRecordsSmfDeleteActivity extends ActivitySupport{
	private ProgressBar progressBar;
	private PullRefreshListView listView;
	private SelfMedicalFolderDeleteAdapter smfAdapter;
	private ImageButton back;
	private String userId;
	private Button deleteBtn;
	private TextView title;
	private TextView closeTv;
	private SharedPreferences userInfoShare;
	/**
	 * Page last requested; queryData overwrites it with the page it is asked for, and each
	 * load-more raises it by one before the request.
	 */
	private int currentPage = 1;
	/**
	 * Built once and reused, so repeated setup never attaches a second listener instance.
	 */
	private AdapterView.OnItemClickListener selecteCheckBoxListener;
	/**
	 * Records backing the list; initData replaces it, loadMore appends to it, and deleteSMF
	 * removes deleted entries from it.
	 */
	private List<SelfMedicalFolder> list = new ArrayList<SelfMedicalFolder>();
	//保存选择的项目
	private List<SelfMedicalFolder> viewList = new ArrayList<SelfMedicalFolder>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalrecord_smf_delete_activity);
		// Mode 0 is private; userId stays null when no value has been stored, and it is sent as-is
		// with every query.
		userInfoShare = getSharedPreferences("userInfo", 0);
		userId = userInfoShare.getString("userId", null);
		initView();
	}
	
	private void initView(){
		progressBar = (ProgressBar) findViewById(R.id.selfMedicalRecords_progress);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择病历删除");
		closeTv = (TextView) findViewById(R.id.function_textview);
		closeTv.setText("删除");
		closeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				deleteConfirm();
			}
		});
		listView = (PullRefreshListView)findViewById(R.id.selfMedicalRecordslistview);
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The click listener is attached before the first request, so taps work as soon as rows
		// appear.
		setItemClickListenerTodelete();
		// Mode "1" routes the first page to initData, which creates the adapter that later pages
		// append to.
		queryData("1", currentPage, true,true);
		listView.setOnLoadListener(new PullRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// The page is advanced before the request; after page 1, the next pull asks for
				// pageNo 2 and routes the result to loadMore.
				currentPage++;
				queryData("2", currentPage, true, true);

			}
		});

		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down only shows a notice here; nothing reloads, so checked flags and
				// viewList stay as they are.
				Utils.show(MedicalRecordsSmfDeleteActivity.this, "删除页面不能下拉刷新");
			}
		});
	}
	/**
	 * 打开popup
	 */
	protected void openWindow(final String idsStr) {
		// Confirming runs deleteSMF with the joined ids before dismissing, and every dismissal
		// goes through closeWindow to undo the dimming.
		final PopupWindow popupWindow = new PopupWindow();
		
			View view = LayoutInflater.from(this).inflate(
					R.layout.confirm_popup, null);
			TextView btCacleType = (TextView) view.findViewById(R.id.cancle);
			TextView btComitType = (TextView) view.findViewById(R.id.sure);
			TextView content_text =(TextView) view.findViewById(R.id.content_text);
			content_text.setText("删除将无法恢复，确认删除？");
			btCacleType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			btComitType.setOnClickListener(new View.OnClickListener()  {

				@Override
				public void onClick(View v) {
					deleteSMF(idsStr);
					popupWindow.dismiss();
				}
			});
			// 设置弹窗内容及宽高
			popupWindow.setContentView(view);
			int width = listView.getWidth();
			int height = listView.getHeight();
			// Both sides follow the list width: for a 1000-pixel-wide list the popup is 904 by 570
			// pixels.
			popupWindow.setWidth((int)(width*0.904));
			popupWindow.setHeight((int) (width*0.57));
			// 设置弹出窗口可获得焦点
			popupWindow.setFocusable(true);
			// 设置动画
			popupWindow.setAnimationStyle(R.style.AnimBottom1);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			// Shown centred, anchored on the top-bar action view that opened it.
			popupWindow.showAtLocation(closeTv, Gravity.CENTER, 0, 0);
			WindowManager.LayoutParams lp=getWindow().getAttributes(); 
			// Dims the whole activity window to 70% opacity while the popup is up; closeWindow
			// sets it back.
			lp.alpha = 0.7f; 
			getWindow().setAttributes(lp); 
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			    public void onDismiss() { 
			       closeWindow();
			    }
			});
		
	}
	/**
	 * Returns the window to full opacity; called from the popup's dismiss listener, whichever
	 * button closed it.
	 */
	protected void closeWindow() {
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha = 1f;  
		getWindow().setAttributes(lp); 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	/**
	 * 
	 * @param dropDownStr
	 *            1:首次加载 2:上拉加载
	 * @param currentPageNum
	 *            当前页
	 */
	private void queryData(final String dropDownStr,final int currentPageNum,
			boolean isShowProgress, boolean isCleanData) {
		// Stores the requested page so currentPage tracks the last request, whatever the caller
		// passed.
		currentPage = currentPageNum;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageNo", currentPageNum + "");
		// Fixed page size of ten records per request.
		map.put("pageSize", "10");
		map.put("verbId", "findSMFListByUserId");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				MedicalRecordsSmfDeleteActivity.this.startProgressDialog("数据查询中,请稍后~");
			};

			protected void onPostExecute(String result) {
				// Progress and both pull indicators are stopped before the result is inspected, so
				// a failed request does not leave the list spinning.
				MedicalRecordsSmfDeleteActivity.this.stopProgressDialog();
				listView.onLoadComplete();
				listView.onRefreshComplete();
				// An empty or null response shows a failure toast and leaves the list unchanged.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalRecordsSmfDeleteActivity.this, "查询列表失败！", Toast.LENGTH_LONG).show();
				} else {
					if (dropDownStr.equals("1")) {
						initData(result);
					} else if (dropDownStr.equals("2")) {
						loadMore(result);
					} 
				}
			};
		}.execute();
	}

	/**
	 * Parses a later page and appends its records to list; an empty or missing data array means
	 * the server has no further records.
	 */
	private void loadMore(String result) {
		ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
		List<Map<String, Object>> maplist = (List<Map<String, Object>>) reJson
				.getData();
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
			// The adapter is handed the same list, so the appended rows appear once
			// notifyDataSetChanged runs.
			smfAdapter.setListData(list);
			smfAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(MedicalRecordsSmfDeleteActivity.this, "没有更多自建病历",
					Toast.LENGTH_LONG).show();
		}
	}

	private void initData(String result) {
		// A fresh list is started so a first load never keeps rows from earlier responses.
		list = new ArrayList<SelfMedicalFolder>();
		ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
		List<Map<String, Object>> maplist = (List<Map<String, Object>>) reJson
				.getData();
		if (maplist != null && maplist.size() > 0) {
			for (int i = 0; i < maplist.size(); i++) {
				Map<String, Object> map = maplist.get(i);
				SelfMedicalFolder smf = new SelfMedicalFolder();
				smf.setClinicDate((String) map.get("clinicDate"));
				smf.setDept((String) map.get("dept"));
				smf.setDiagnoseName((String) map.get("diagnoseName"));
				smf.setHospital((String) map.get("hospital"));
				smf.setId((String) map.get("id"));
				smf.setSecurityUserBaseinfoId((String) map
						.get("securityUserBaseinfoId"));
				smf.setType((String) map.get("type"));
				list.add(smf);
			}
			// A new adapter is built over the new list; when the first page is empty, no adapter
			// is set.
			smfAdapter = new SelfMedicalFolderDeleteAdapter(list,this);
			listView.setAdapter(smfAdapter);
		} else {
			Toast.makeText(MedicalRecordsSmfDeleteActivity.this, "没有自建病历",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 给listview设置item监听事件，
	 */
	private void setItemClickListenerTodelete() {
		if (selecteCheckBoxListener == null) {
			selecteCheckBoxListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> apdaterView, View view,
						int position, long arg3) {
					// The click position is shifted down by one before indexing the adapter, so
					// position 1 maps to the first record.
					boolean isCheck = ((SelfMedicalFolder) smfAdapter.getItem(position - 1)).isChecked();
					((SelfMedicalFolder) smfAdapter.getItem(position - 1)).setChecked(!isCheck);
					smfAdapter.notifyDataSetChanged();
					// isCheck holds the state before the toggle: a record that was ticked leaves
					// viewList, and an unticked one joins it.
					if(isCheck){
						viewList.remove((SelfMedicalFolder) smfAdapter.getItem(position - 1));
					}else{
						viewList.add((SelfMedicalFolder) smfAdapter.getItem(position - 1));
					}
				}
			};
		}
		listView.setOnItemClickListener(selecteCheckBoxListener);
	}
	/**
	 * 点击删除按钮是对删除按钮的处理 
	 */
	private void deleteConfirm(){
		// Reads selections from the adapter's own flags rather than viewList; with no adapter yet,
		// the loop sees nothing and the empty-selection toast appears.
		List<SelfMedicalFolder> list = smfAdapter == null ? new ArrayList<SelfMedicalFolder>() : smfAdapter.getListData();
		StringBuilder idSb = new StringBuilder();
		for (SelfMedicalFolder info : list) {
			if(info.isChecked()){
				// Each checked id is followed by a comma.
				idSb.append(info.getId()).append(",");
			}
		}
		if(idSb.length()==0){
			Toast.makeText(this, "请选择需要删除的数据", Toast.LENGTH_SHORT).show();
		}else{
			// Drops the trailing comma: ids a and b build "a,b," and send "a,b".
			String idsStr = idSb.substring(0, idSb.length()-1);
			openWindow(idsStr);
		}
	}
	/**
	 * 删除确认提示框
	 */
	private void alertDeleteConferpupop(final String smfIds){
		// Full-screen confirmation popup over a translucent black background; confirming dismisses
		// first, then runs deleteSMF with the same ids.
		final PopupWindow popup = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.delete_popup,
				null);
		TextView  sure = (TextView) view.findViewById(R.id.sure);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
				deleteSMF(smfIds);
			}
		});
		TextView  cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setText("取消");
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		TextView dialog_title = (TextView) view.findViewById(R.id.content_text);
		dialog_title.setText("数据删除后不可恢复，您确定要删除");
		popup.setContentView(view);
		popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		// Outside touches do not dismiss it; only the two buttons close it.
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		popup.showAtLocation((View) findViewById(R.id.deleteSmfLayout), Gravity.CENTER, 0,
				0);
		
	}
	
	/**
	 * 自建病历删除
	 * @param smfIds
	 */
	private void deleteSMF(String smfIds){
		Map<String, String> map = new HashMap<String, String>();
		// All ids go to deleteSMFById in one request as a comma-separated string.
		map.put("smfIds", smfIds);
		map.put("verbId", "deleteSMFById");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				MedicalRecordsSmfDeleteActivity.this.startProgressDialog("删除中,请稍后~");
			};

			protected void onPostExecute(String result) {
				MedicalRecordsSmfDeleteActivity.this.stopProgressDialog();
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
				// A reply that does not parse counts as failure and leaves the list untouched.
				if(reJson==null){
					Toast.makeText(MedicalRecordsSmfDeleteActivity.this,"删除失败", Toast.LENGTH_LONG).show();
					return;
				}
				// Flag "1" carries the server's error text to show; any other flag is treated as
				// success.
				if (reJson != null && reJson.getFlag().equals("1")) {
					Toast.makeText(MedicalRecordsSmfDeleteActivity.this, reJson.getErr(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(MedicalRecordsSmfDeleteActivity.this, "删除成功",
							Toast.LENGTH_LONG).show();
					// On success, sets the static flag on MedicalRecordsAllActivity to "2" before
					// the local list is trimmed.
					MedicalRecordsAllActivity.flag = "2";
					// Each record in viewList is removed from list by equality, then the adapter
					// redraws from the trimmed list.
					for(SelfMedicalFolder smf:viewList){
						list.remove(smf);
					}
					smfAdapter.setListData(list);
					smfAdapter.notifyDataSetChanged();
				}
			};
		}.execute();
	}

}
