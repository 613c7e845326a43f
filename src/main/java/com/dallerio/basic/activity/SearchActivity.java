/*
 * Search screen that fetches the full menu when the search box gains focus, filters it on the
 * device by prefix as the user types, and shows matches in a suggestion list above the user's
 * saved search history. Picking a suggestion opens the activity named by its target class, records
 * the pick on the server and then reloads the history list, while picking a history entry opens
 * its target without recording it. The text watcher sends numbered messages to a Handler bound to
 * this activity, and handleMessage shows, hides or refreshes the suggestion list. Voice input
 * fills the search box through an installed speech recognizer, or offers to download one through
 * DownloadFileService.
 */
package com.dallerio.basic.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.adapter.SearchListViewAdapter;
import com.dallerio.basic.bean.json.BaseRe;
import com.dallerio.basic.bean.json.MenuHome;
import com.dallerio.basic.bean.json.MenuHomeDetail;
import com.dallerio.basic.bean.json.PhoneSearchResult;
import com.dallerio.service.DownloadFileService;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ActivitySupport implements
		Handler.Callback, View.OnTouchListener {
	
	protected ImageButton backImg;
	/**
	 * Matched in onActivityResult so that only results from the speech recognizer started here
	 * fill the search box.
	 */
	private static final int REQUEST_CODE = 1;
	protected ImageButton voice;
	private ListView listView;
	private EditText search;
	private Button clearBtn;
	private TextView textView;
	private SearchListViewAdapter mAdapter;
	/**
	 * Null until the first successful loadMenu reply; afterTextChanged refills its list in place
	 * from searchList.
	 */
	private SearchListViewAdapter popupAdapter;
	private ListView fastWayListView;
	private Handler handler;
	private PopupWindow popupWindow;
	/**
	 * Full menu from the last successful "search" reply, used as the source for prefix filtering.
	 */
	private List<MenuHomeDetail> searchList;
	/**
	 * Download address built from the HTTP_SERVER property plus a fixed path, passed to
	 * DownloadFileService when no recognizer is installed.
	 */
	private String GOOGLE_SEARCH_URL = PropertiesUtil.getProperty("HTTP_SERVER") + "/rbreszy/data/upload/2014/05_19/16/com.tencent.game.SSGame_164218.apk";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_search);
		View viewAll = (View) findViewById(R.id.search_all);
		// Touches anywhere on the root view go to onTouch, which hides the suggestion list.
		viewAll.setOnTouchListener(this);
		handler = new Handler(this);
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// An empty candidate list leaves the box empty, which the text watcher turns into
			// hiding the suggestions.
			String resultString = "";
			if (!results.isEmpty()) {
				resultString = results.get(0);
			}
			// setText fires afterTextChanged, so spoken text is filtered exactly like typed text.
			search.setText(resultString);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initViews() {
		voice = (ImageButton) findViewById(R.id.voice);
		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doVoiceBusiness();
			}
		});
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backImg.setVisibility(View.VISIBLE);
		fastWayListView = (ListView) findViewById(R.id.textchangeListview);
		fastWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (popupAdapter != null) {
					// The position indexes the adapter's filtered list, not searchList.
					MenuHomeDetail mdd = popupAdapter.getListData().get(arg2);
					if (mdd.getMenuTarget() == null
							|| mdd.getMenuTarget().equals("")) {
						
					} else {
						Intent intent = new Intent();
						try {
							// The target is a fully qualified class name loaded by reflection; an
							// unknown class or failed start is only printed, and the pick is still
							// saved below.
							Class<?> o = Class.forName(mdd.getMenuTarget());
							intent.setClass(SearchActivity.this, o);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					fastWayListView.setVisibility(View.GONE);
					PhoneSearchResult searchResult = new PhoneSearchResult();
					searchResult.setUserId(getUserInfo().getUserId());
					searchResult.setSearchName(popupAdapter.getListData()
							.get(arg2).getMenuDetail());
					searchResult.setSearchTarget(popupAdapter.getListData()
							.get(arg2).getMenuTarget());
					saveSearchResult(searchResult);
				}
			}
		});
		search = (EditText) findViewById(R.id.search);
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
                    // An empty key requests the whole menu, which is fetched again on every focus
                    // gain; narrowing by the typed text happens locally in afterTextChanged.
                    loadMenu("");
                }
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				if (StringUtil.isEmpty(str)) {
					handler.sendEmptyMessage(4);
				} else {
					// Messages run in the order sent, so when nothing matches, 3 then 4 leaves the
					// list hidden, and 2 refreshes the adapter either way. Example: menu names
					// "Map", "Mail", "News" and text "Ma" keep "Map" and "Mail"; "ma" keeps none
					// because startsWith is case-sensitive.
					handler.sendEmptyMessage(3);
					// Before loadMenu's reply arrives popupAdapter is null, so nothing is filtered
					// and the check below hides the list.
					if (popupAdapter != null) {
						popupAdapter.getListData().clear();
						for (int i = 0; i < searchList.size(); i++) {
							if (searchList.get(i).getMenuDetail()
									.startsWith(str)) {
								popupAdapter.getListData().add(
										searchList.get(i));
							}
						}
					}
					if (popupAdapter == null
							|| popupAdapter.getListData() == null
							|| popupAdapter.getListData().size() == 0) {
						handler.sendEmptyMessage(4);
					}
					handler.sendEmptyMessage(2);
				}
			}
		});
		clearBtn = (Button) findViewById(R.id.clear_search_list1);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clearSearchRecord();
			}
		});
		textView = (TextView) findViewById(R.id.norecord);
		listView = (ListView) findViewById(R.id.search_listview);
		listView.setOnTouchListener(this);
		loadSearchResult();
	}

	private void clearSearchRecord() {
		String userId = getUserInfo().getUserId();
		String jsonStr = "{\"userId\":\"" + userId + "\"}";
		new GetDataTask(jsonStr, "deleteAllSearch", "attr") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// A failure toast appears when the reply is empty or cannot be parsed; a parsed
				// reply whose ret is not 200 shows nothing.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(SearchActivity.this, "删除失败",
							Toast.LENGTH_LONG).show();
				} else {
					BaseRe br = JsonUtils.fromJson(result, BaseRe.class);
					if (br == null) {
						Toast.makeText(SearchActivity.this, "删除失败",
								Toast.LENGTH_LONG).show();
					} else if (br.getRet().equalsIgnoreCase("200")) {
						Toast.makeText(SearchActivity.this, "删除成功",
								Toast.LENGTH_LONG).show();
						// Reloading makes the history list and the no-record text reflect the
						// cleared state.
						loadSearchResult();
					}
				}
			}

		}.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 1 switches between history and no-record views using a Boolean in obj, 2
		// refreshes the suggestion adapter, 3 shows the suggestion list, 4 hides it. Returning
		// false lets the Handler's own handleMessage run afterwards.
		if (msg.what == 1) {
			boolean flag = (Boolean) msg.obj;
			swichNoRecord(flag);
		} else if (msg.what == 2) {
			if (this.popupAdapter != null) {
				this.popupAdapter.notifyDataSetChanged();
			}
		} else if (msg.what == 3) {
			fastWayListView.setVisibility(View.VISIBLE);
		} else if (msg.what == 4) {
			fastWayListView.setVisibility(View.GONE);
		}
		return false;
	}

	private void saveSearchResult(PhoneSearchResult searchResult) {
		Gson g = new Gson();
		new GetDataTask(g.toJson(searchResult), "saveSearchResult",
				"attr") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// Any non-empty reply counts as saved; its ret is not checked before the history
				// is reloaded.
				if (!StringUtil.isEmpty(result)) {
					Log.e("记录上传成功", result);
					loadSearchResult();
				}
			}

		}.execute();
	}

	private void loadMenu(String key) {
		String jsonStr = "{\"key\":\"" + key + "\"}";
		new GetDataTask(jsonStr, "search", "attr") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					MenuHome menuHome = JsonUtils.fromJson(result,
							MenuHome.class);
					if (menuHome == null) {
					} else if (menuHome.getRet().equalsIgnoreCase("200")) {
						// popupAdapter starts with its own empty list, so no suggestion shows
						// until text is typed; replacing it on each focus gain drops the previous
						// filter result.
						searchList = menuHome.getHomeMenu();
						List<MenuHomeDetail> listData = new ArrayList<MenuHomeDetail>();
						popupAdapter = new SearchListViewAdapter(listData,
								SearchActivity.this);
						fastWayListView.setAdapter(popupAdapter);
					}
				}
			}

		}.execute();
	}

	/**
	 * Fetches the user's saved searches; an empty reply shows the no-record text, a reply with ret
	 * 200 fills the history list, and an unparsable or other reply leaves the views as they are.
	 */
	private void loadSearchResult() {
		String userId = getUserInfo().getUserId();
		String jsonStr = "{\"userId\":\"" + userId + "\"}";
		new GetDataTask(jsonStr, "querySearchResult", "attr") {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				if (StringUtil.isEmpty(result)) {
					swichNoRecord(false);
				} else {
					MenuHome menuHome = JsonUtils.fromJson(result,
							MenuHome.class);
					if (menuHome == null) {
					} else if (menuHome.getRet().equalsIgnoreCase("200")) {
						mAdapter = new SearchListViewAdapter(menuHome
								.getHomeMenu(), SearchActivity.this);
						listView.setAdapter(mAdapter);
						// The click listener reads mAdapter when tapped, so it always indexes the
						// latest loaded history.
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								
								fastWayListView.setVisibility(View.GONE);
								MenuHomeDetail mdd = mAdapter.getListData()
										.get(arg2);
								if (mdd.getMenuTarget() == null
										|| mdd.getMenuTarget().equals("")) {
								} else {
									Intent intent = new Intent();
									try {
										Class<?> o = Class.forName(mdd
												.getMenuTarget());
										intent.setClass(SearchActivity.this, o);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} 

							}
						});
						// A null or empty history list shows the no-record text and hides the
						// clear button.
						if (mAdapter.getListData() != null
								&& mAdapter.getListData().size() > 0) {
							swichNoRecord(true);
						} else {
							swichNoRecord(false);
						}
					}
				}
			}

		}.execute();
	}

	/**
	 * 调用安装的语音插件，未安装时提示下载
	 */
	private void doVoiceBusiness() {
		PackageManager pm = this.getPackageManager();
		// Checks whether any installed activity can handle speech recognition before trying to
		// start one.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请开始语音");
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			// While the download service is already running, only a toast is shown, so a second
			// download is not started from here.
			if (isServiceRun(this)) {
				Toast.makeText(this, "语音下载中", Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder
						.setMessage("你的手机暂不支持语音搜索功能，点击下载最新的Google语音搜索软件，您也可以在各应用商店搜索“语音搜索”进行下载安装。");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent in = new Intent();
								in.setClass(SearchActivity.this,
										DownloadFileService.class);
								in.putExtra("appName", "google语音");
								// appName and url are the extras handed to DownloadFileService for
								// the download.
								in.putExtra("url", GOOGLE_SEARCH_URL);
								startService(in);
								dialog.dismiss();
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}
	}

	// 用来判断服务是否运行.
	public boolean isServiceRun(Context context) {
		boolean isRun = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services returned are examined, matched by class name string.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			if (serviceInfo.service.getClassName().equals(
					"com.dallerio.service.DownloadFileService")) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}

	/**
	 * true shows the history list and clear button and hides the no-record text; false does the
	 * reverse.
	 */
	private void swichNoRecord(boolean flag) {
		if (!flag) {
			clearBtn.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
		} else {
			clearBtn.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the suggestion list keep it open; touches on the root or history list hide
		// it. Returning false lets the touch continue to normal handling, so the history list
		// still scrolls and takes clicks.
		if (v.getId() == fastWayListView.getId()) {

		} else {
			if (fastWayListView.getVisibility() == View.VISIBLE) {
				fastWayListView.setVisibility(View.GONE);
			}
		}
		return false;
	}

}
