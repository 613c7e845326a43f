/*
 * Shows the signed-in user's health journal entries in a paged list with pull-to-refresh and
 * load-more, and lets the user open, view pictures of, delete or add entries. getList posts a
 * findHealthDailys request to healthJournal.do, and its callback replaces or appends rows in
 * journallist, the list that backs HealthJournalListAdapter. The adapter is built on the first
 * successful load and reused after that. Taps on rows and on the header go through
 * listOnClickListener, which reads row positions from view tags and indexes journallist, so those
 * tags must follow the list's current order. deleteJournal drops an entry locally only after the
 * server reports success.
 */
package com.dallerio.healthjournal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthjournal.adapter.HealthJournalListAdapter;
import com.dallerio.healthjournal.bean.HealthJournalBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康日志列表
 */
public class HealthJournallistActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private HealthJournalListAdapter adapter;
	private ImageView backimg;
	private TextView title, right_tv;
	/**
	 * Backing rows for the adapter; getList also derives the requested page number from its size.
	 */
	private List<HealthJournalBean> journallist = new ArrayList<HealthJournalBean>();// 健康日志集合
	private View healthjournallist_pop_mengceng;
	private PopupWindow menuPopup;
	private XListView journal_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthjournallistactivity);

		initView();
		title.setText("健康日志");
		initListener();
		journal_list.setPullLoadEnable(true);
		journal_list.setPullRefreshEnable(true);
		journal_list.setXListViewListener(this);
		// An empty lastId requests page 1 and makes the callback replace the list rather than
		// append to it.
		getList("");
	}

	private void initView() {
		healthjournallist_pop_mengceng = findViewById(R.id.healthjournallist_pop_mengceng);
		journal_list = (XListView) findViewById(R.id.journal_list);
		backimg = (ImageView) findViewById(R.id.backImg);
		right_tv = (TextView) findViewById(R.id.right_tv);
		title = (TextView) findViewById(R.id.title);
	}

	private void initListener() {
		backimg.setOnClickListener(listOnClickListener);
		right_tv.setOnClickListener(listOnClickListener);

	}

	/**
	 * 健康日志首页列表
	 */
	public void getList(final String lastId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "findHealthDailys");
		// The page number comes from the loaded row count, not from lastId, which only selects
		// this branch; with 40 rows loaded this gives 40/20+1 = 3.
		map.put("pageNo", TextUtils.isEmpty(lastId) ? "1" : String.valueOf(journallist.size() / 20 + 1));
		map.put("pageSize", "20");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthJournal.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, HealthJournallistActivity.this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {

					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// After the toast and clearing, execution still falls through to the JSON
					// parse below.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(HealthJournallistActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						journallist.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					try {
						JSONObject jo = new JSONObject(result);
						// If "data" is missing or not an array, getJSONArray throws, the empty
						// catch swallows it, and none of the steps below run, including
						// stopRefreshAndLoading.
						JSONArray ja = jo.getJSONArray("data");

						// "0" in flag marks success; jo.get returns the raw value, so only a
						// string "0" matches, not the number 0.
						if ("0".equals(jo.get("flag"))) {
							if ("0".equals(jo.get("flag")) && jo != null) {
								// On a first-page load the old rows are cleared and the adapter is
								// dropped, so a fresh adapter is created further down.
								if (TextUtils.isEmpty(lastId)) {

									journallist.clear();
									adapter = null;

								}
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										HealthJournalBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														HealthJournalBean.class);
										journallist.add(selfBean);
									}
								}
								// A full page of 20 means more may follow, so load-more stays
								// enabled; a shorter page turns it off.
								if (ja != null && ja.length() >= 20) {
									journal_list.setCanLoading(true);
								} else {
									journal_list.setCanLoading(false);
								}
							} else {
								journal_list.setCanLoading(true);
								Toast.makeText(HealthJournallistActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}

							// Ends whichever refresh or load-more indicator the list is showing.
							journal_list.stopRefreshAndLoading();

							// The adapter is created on the first load and reused after that, with
							// the updated list handed to it.
							if (adapter == null) {
								adapter = new HealthJournalListAdapter(
										HealthJournallistActivity.this,
										journallist,listOnClickListener);
								journal_list.setAdapter(adapter);
							} else {
								adapter.getList(journallist);
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(HealthJournallistActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
					}

				} else {
					Log.e("TAG", "查询失败");
				}
			};
		}.execute();

	}

	/**
	 * Handles the two buttons of the popup built by morePopup. Both close menuPopup and hide the
	 * dim overlay, and the button with id delete opens AddHealthJournalActivity; menuPopup is only
	 * set once morePopup has run.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			menuPopup.dismiss();
			healthjournallist_pop_mengceng.setVisibility(View.GONE);
			Intent intent = new Intent(HealthJournallistActivity.this,
					AddHealthJournalActivity.class);
			startActivity(intent);
			break;
		case R.id.modify:
			menuPopup.dismiss();
			healthjournallist_pop_mengceng.setVisibility(View.GONE);
			break;

		}

	}

	/**
	 * Dispatches by view id for the header buttons and for views inside list rows, which the
	 * adapter receives this listener for.
	 */
	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int vID = v.getId();

			if (vID == R.id.delete_tv) {

				// The tag holds the row index in journallist, and that entry's journal id is sent
				// for deletion.
				deleteJournal(journallist.get((Integer) v.getTag()).journal.id);
			} else if (vID == R.id.journalitem_image) {
				// The first tag is the picture's index within the entry and the second is the row
				// position; the viewer opens on that picture.
				int index = (Integer) v.getTag(R.id.journaltag_first);
				int position = (Integer) v.getTag(R.id.journaltag_second);
				Intent intent = new Intent(HealthJournallistActivity.this,
						JournalPicOperateActivity.class);
				intent.putExtra(JournalPicOperateActivity.PIC_INDEX_KEY, index);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("bean",
						(Serializable) journallist.get(position).dailyPic);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else if (vID == R.id.caseitem_image) {
				int index = (Integer) v.getTag(R.id.casetag_first);
				int position = (Integer) v.getTag(R.id.casetag_second);
				Intent intent = new Intent(HealthJournallistActivity.this,
						CasePicOperateActivity.class);
				// This passes a literal key string rather than a constant of
				// CasePicOperateActivity.
				intent.putExtra("PIC_INDEX_KEY", index);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("bean",
						(Serializable) journallist.get(position).medicalPic);
				intent.putExtras(mBundle);
				startActivity(intent);

			} else if (vID == R.id.item_ll) {// 整个列表项
				// A whole-row tap serializes the entire entry for the detail screen.
				int position = (Integer) v.getTag();
				Intent intent = new Intent(HealthJournallistActivity.this,
						HealthJournalDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("bean", (Serializable) journallist.get(position));
				intent.putExtras(mBundle);
				startActivity(intent);
			} else if (vID == R.id.backImg) {
				finish();
			} else if (vID == R.id.right_tv) {
				Intent intents = new Intent(HealthJournallistActivity.this,
						AddHealthJournalActivity.class);
				// Forwards the "userid" extra this activity was started with.
				intents.putExtra("userid", getIntent().getStringExtra("userid"));
				startActivity(intents);
			}
		}
	};

	/**
	 * 删除健康日志
	 */
	public void deleteJournal(final String id) {
		// Only the entry id is sent; no user id is added to this request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteHealthDaily");
		map.put("id", id);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthJournal.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, HealthJournallistActivity.this) {
			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {

					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() == null) {

					}
					try {
						JSONObject jo = new JSONObject(result);

						if ("0".equals(jo.get("flag"))) {
							// Local rows whose journal id matches are removed only after the
							// server returns flag "0".
							for (int i = 0; i < journallist.size(); i++) {
								if (id.equals(journallist.get(i).journal.id)) {
									journallist.remove(i);
								}
							}
							adapter.getList(journallist);
							adapter.notifyDataSetChanged();

						} else {
							Toast.makeText(HealthJournallistActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
					}

				} else {
					Log.e("TAG", "查询失败");
				}
			};
		}.execute();

	}

	/**
	 * 显示菜单弹窗，宽度为屏幕的三分之一
	 */
	private void morePopup(View v) {
		// 获取自定义布局文件的视图
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.rehabilitationdiaryedit_menu_popupwindow, null);
		// The popup reuses a menu layout; its modify button is relabelled "添加" (add).
		TextView deleteTv = (TextView) popupView.findViewById(R.id.delete);
		TextView modifyTv = (TextView) popupView.findViewById(R.id.modify);
		modifyTv.setText("添加");
		modifyTv.setOnClickListener(this);
		deleteTv.setOnClickListener(this);

		// 获取屏幕的宽度
		int xWidth = getWindowManager().getDefaultDisplay().getWidth();

		// 创建PopupWindow实例
		menuPopup = new PopupWindow(popupView, xWidth / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup drops down under v at one third of the screen width (1080 px gives 360), and
		// the overlay dims the page until onClick hides it.
		menuPopup.showAsDropDown(v);
		healthjournallist_pop_mengceng.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onRefresh() {
		// Clearing here empties the rows at once; getList("") also clears them again when the
		// first page arrives.
		journallist.clear();
		getList("");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-null adapter means a first load has finished, so this reloads page 1 when the user
		// returns from another screen. It does not repeat the load onCreate already started,
		// because that load is still pending when the first onResume runs.
		if (adapter != null) {
			getList("");
		}

	}

	@Override
	public void onLoadMore() {
		// The last entry's id only signals "not first page"; getList computes the page from the
		// row count, and an empty list falls back to page 1.
		if (journallist != null && journallist.size() > 0) {
			getList(journallist.get(journallist.size() - 1).journal.id);
		} else {
			getList("");
		}

	}
}
