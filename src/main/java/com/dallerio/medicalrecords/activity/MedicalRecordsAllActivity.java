/*
 * Shows the signed-in resident's visit records as a paged, pull-to-refresh list and lets them
 * filter by period, open a record, or add and delete records from a "more" popup. Every load goes
 * through queryData, which posts the resident id, page, current year and month, and the chosen
 * period to the medical record service, then fills the shared list that backs the adapter. A radio
 * switch or a pull-down refresh clears the list first, while load-more appends to it. The static
 * flag lets onResume reload only while it is still "2".
 */
package com.dallerio.medicalrecords.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.adapter.MedicalRecordAllListAdpter;
import com.dallerio.medicalrecords.bean.MedicalRecordAllInfo;
import com.dallerio.medicalrecords.bean.SelfMedicalFolder;
import com.dallerio.util.DateUtil;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合查询就诊信息界面.
 * 
 */
public class MedicalRecordsAllActivity extends ActivitySupport implements
		View.OnClickListener {

	private String userId;

	private TextView title;

	private TextView functionSelect;

	private ImageButton back;

	private PullRefreshListView listView;
	
	/**
	 * Public and static, so its value outlives this activity; onCreate sets it to "2" and every
	 * queryData call sets it to "1".
	 */
	public static String flag = "2";

	/**
	 * Page last requested; load-more increments it before querying, and queryData overwrites it
	 * with the page it is given.
	 */
	private int currentPage = 1;
	
	/**
	 * Sent as dateType; "3" matches the month button, "2" the notice button, "1" the year button
	 * and "0" the all button.
	 */
	private String selectedType = "3";

	private MedicalRecordAllListAdpter adapter;

	private RadioGroup radioGroup;

	/**
	 * The one list handed to the adapter; queryData clears and refills it in place, so the adapter
	 * always shows this instance.
	 */
	private List<MedicalRecordAllInfo> list = new ArrayList<MedicalRecordAllInfo>();
	// 弹出更多操作的弹框
	private PopupWindow orderPopupwindow;
	// 弹出更多操作的弹框中进行添加的控件
		private TextView addTv;
	// 弹出更多操作的弹框中进行删除的控件
	private TextView deleteTv;

	private AdapterView.OnItemClickListener dataDetailListener;

	// 初始化获取值
		private String securityUserBaseinfoId;

	/**
	 * Both are filled from the current date on each query, not from user input.
	 */
	private String year = "";

	private String month = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medicalrecord_all_activity);
		userId = getUserInfo().getUserId();
		securityUserBaseinfoId = getUserInfo().getSecurityUserBaseinfoId();
		// Resets the shared static on every creation so that the first onResume loads data.
		flag = "2";
		initView();

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("查询就诊病历");
		functionSelect = (TextView) findViewById(R.id.function_textview);
		functionSelect.setText("更多");
		functionSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopup(v);

			}
		});
		listView = (PullRefreshListView) findViewById(R.id.allMedicalListview);
		back = (ImageButton) findViewById(R.id.backImg);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		setItemClickListenerTodetailData();
		// Example: after a refresh of page 1, two pulls request pageNo 2 and then 3, each appended
		// to the list.
		listView.setOnLoadListener(new PullRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				currentPage++;
				queryData("2", currentPage);

			}
		});
		// A refresh always restarts at page 1 in mode "3", which clears the list once the reply
		// arrives.
		listView.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				queryData("3", 1);

			}
		});
		radioGroup = ((RadioGroup) this.findViewById(R.id.EMRRadioGroup));
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Empties the visible rows before the new period is fetched, so rows from
						// the old filter are gone while loading.
						if (adapter != null) {
							list.clear();

							adapter.setListData(list);
							adapter.notifyDataSetChanged();
						}

						// Each button stores its dateType code first, because queryData reads
						// selectedType when it builds the request.
						if (checkedId == R.id.monthButton) {
							selectedType = "3";
							queryData("1", 1);

						} else if (checkedId == R.id.noticeButton) {
							selectedType = "2";
							queryData("1", 1);

						} else if (checkedId == R.id.yearButton) {
							selectedType = "1";
							queryData("1", 1);

						} else if (checkedId == R.id.allButton) {
							selectedType = "0";
							queryData("1", 1);

						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("TAG", "页面重启");
		// Within this class flag is "2" only between onCreate and the first query, so later
		// resumes skip the reload unless the static is set back to "2".
		if(flag.equals("2")){
			queryData("3", 1);

		}
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击弹出框中添加病历信息时进入添加病历信息界面
		case R.id.addMR:
			// Opens the add screen in create mode with an empty info extra, then closes the popup
			// that held the button.
			Intent intent = new Intent(this,
					AddMedicalRecordActivity.class);
			intent.putExtra("isUpdate", false);// 判断是否为更新
			intent.putExtra("info", "");
			startActivity(intent);
			orderPopupwindow.dismiss();
			break;
		// 点击弹出框删除信息之前进入删除信息界面
		case R.id.deleteMR:
			// The delete screen is separate; this only opens it and closes the popup.
			Intent intent2 = new Intent(
					MedicalRecordsAllActivity.this,
					MedicalRecordsSmfDeleteActivity.class);
			startActivity(intent2);
			orderPopupwindow.dismiss();
			break;

		default:
			break;
		}

	}

	/***
	 * 弹出关于添加病历或删除病历等事件
	 */
	private void morePopup(View v) {
		// 一个自定义的布局，作为显示的内容
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.medicalredords_self_maintenance_more_popupwindow, null);
		addTv = (TextView) popupView.findViewById(R.id.addMR);
		deleteTv = (TextView) popupView.findViewById(R.id.deleteMR);
		addTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);
		WindowManager wm = this.getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		// A new popup is built on each tap; the focusable flag (true) lets it take key events
		// while shown.
		orderPopupwindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		// A non-null background drawable is set after this so that, together with
		// outside-touchable, touching outside the popup dismisses it.
		orderPopupwindow.setOutsideTouchable(true);
		// 背景设为透明
		orderPopupwindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		// 这里是位置显示方式,在点击按钮下面显示
		orderPopupwindow.showAsDropDown(v);
	}

	/**
	 * 就诊case
	 */
	private void setItemClickListenerTodetailData() {

		// The listener is built once and kept in the field; later calls only reattach it.
		if (dataDetailListener == null) {
			dataDetailListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The list position is shifted down by one before indexing the data, so
					// position 1 maps to the first record.
					MedicalRecordAllInfo info = adapter.getListData().get(
							position - 1);
					// Records whose isSelf is "0" open the file list for that visit, with the
					// clinic date reformatted by DateUtil.stringDate1; any other value, including
					// null, goes to the edit branch.
					if (info.getIsSelf() != null && info.getIsSelf().equals("0")) {
						Intent in = new Intent();
						in.setClass(MedicalRecordsAllActivity.this,
								MedicalRecordFileList.class);
						in.putExtra("authorityId", info.getAuthorityId());
						in.putExtra("type", info.getType());
						String clinicDate = info.getClinicDate();
						clinicDate = DateUtil.stringDate1(clinicDate);
						in.putExtra("clinicDate", clinicDate);
						in.putExtra("department", info.getDepartment());
						in.putExtra("hspName", info.getHspName());
						in.putExtra("hspId", info.getHspId());
						startActivity(in);
					} else {
						// Copies the record into a SelfMedicalFolder and opens the update screen
						// in edit mode with it.
						MedicalRecordAllInfo infos = adapter.getListData().get(
								position - 1);
						
						SelfMedicalFolder smf = new SelfMedicalFolder();
						smf.setClinicDate(infos.getClinicDate());
						smf.setDept(infos.getDepartment());
						smf.setDiagnoseName(infos.getDiagnose());
						smf.setHospital(infos.getHspName());
						smf.setSecurityUserBaseinfoId(getUserInfo()
								.getUserId());
						smf.setType(infos.getType());
						smf.setOutDate(infos.getOutDate());
						Log.e("TAG", "type==" +infos.getType() );
						smf.setId(infos.getId());
						Intent intent = new Intent(
								MedicalRecordsAllActivity.this,
								UpdateMedicalRecordActivity.class);
						intent.putExtra("isUpdate", true);// 判断是否为更新
						intent.putExtra("smf", smf);
						startActivity(intent);
						listView.setVisibility(View.VISIBLE);
					}
				}
			};
		}
		listView.setOnItemClickListener(dataDetailListener);
	}

	/***
	 * 查询就诊病例数据
	 * 
	 * @param dropDownStr
	 *            刷新状态 1为刷新，3为下拉刷新，2为下拉加载更多
	 */
	private void queryData(final String dropDownStr, int currentPageNum) {
		// Set even when the id check below returns early, so onResume will not retry
		// automatically.
		flag = "1";
		currentPage = currentPageNum;
		// Takes the first and second dash-separated fields of the current date string as year and
		// month.
		String[] arr = DateUtil.getStringDate().split("-");
        year = arr[0];
        month = arr[1];

		// Without a resident id no request is sent; a toast asks the user to bind a visit number.
		if (securityUserBaseinfoId == null || securityUserBaseinfoId.equals(""))
		{
			Toast.makeText(this, "居民ID为空，请在个人中心绑定就诊号！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("securityUserBaseInfoId", securityUserBaseinfoId);
		map.put("pageNo", currentPageNum + "");
		map.put("month", month + "");
		map.put("year", year + "");
		map.put("dateType", selectedType);
		// Pages hold 10 records; verbId names the server action.
		map.put("pageSize", "10");
		map.put("verbId", "findEMRList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/medicalRecord.do";
		new HttpsGetDataTask(httpUrl, map, MedicalRecordsAllActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("数据查询中，请稍后~");
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "就诊病例数据==" + result);

				stopProgressDialog();
				// On an empty reply only a toast is shown; the list's loading and refreshing
				// states are not closed here.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalRecordsAllActivity.this, "查询列表失败！", Toast.LENGTH_LONG).show();
				} else {
					listView.onLoadComplete();
					listView.onRefreshComplete();

					// Modes "1" (filter switch) and "3" (refresh) replace the list; mode "2" (load
					// more) keeps existing rows and appends.
					if (dropDownStr.equals("1") || dropDownStr.equals("3")) {
						list.clear();
						if (adapter != null) {
							adapter.setListData(list);
							adapter.notifyDataSetChanged();
						}
					}

					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// A null parse shows the failure toast and stops; a flag of "1" shows it too
					// but still goes on to read the data.
					if(reJson == null || reJson.getFlag().equals("1")){
					Toast.makeText(MedicalRecordsAllActivity.this, "查询就诊病历列表失败！", Toast.LENGTH_LONG).show();
					if (reJson == null) {
						return;
					}
                    }
					List<Map<String, Object>> maplist = (List<Map<String, Object>>) reJson
							.getData();
					// A non-empty data list makes the reply parse again with org.json; each
					// element of the data array becomes one MedicalRecordAllInfo added to the
					// shared list, and a JSONException ends the loop quietly.
					if (maplist != null && maplist.size() > 0) {
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							if (jo.getString("flag").equals("0")) {
								JSONArray ja;
								ja = jo.getJSONArray("data");
								if (ja.length() == 0) {
									Toast.makeText(
											MedicalRecordsAllActivity.this,
											"数据为空！", Toast.LENGTH_LONG).show();
								}
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										MedicalRecordAllInfo selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														MedicalRecordAllInfo.class);
										list.add(selfBean);
									}
									// The adapter is created on the first non-empty reply and
									// reused afterwards.
									if (adapter == null) {
										adapter = new MedicalRecordAllListAdpter(
												list,
												MedicalRecordsAllActivity.this);
										listView.setAdapter(adapter);
									} else {
										adapter.setListData(list);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								Toast.makeText(MedicalRecordsAllActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}

						} catch (JSONException e1) {
						}

					} else {
						// An empty page gives "no more records" when loading more and "no records"
						// for a refresh or filter switch.
						if (dropDownStr.equals("2")) {
							Toast.makeText(MedicalRecordsAllActivity.this,
									"没有更多就诊病历", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(MedicalRecordsAllActivity.this,
									"没有就诊病历", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}.execute();
	}

}
