/*
 * Shows the outcome of one self-assessment test: the accuracy arc, the ranking, the right and
 * wrong counts and the per-question list. onCreate sets the title from the "typename" extra and
 * calls getList with the "typeid" extra. getList's callback fills resultList, calls setView,
 * starts the arc animation and binds the adapter; every displayed value comes from the first
 * answer of the first bean. The arc animation runs on a worker thread that advances the shared
 * timer field and posts messages, and mHandler applies timer to the arc on the main thread. One
 * click listener handles the more-tests, back and share views.
 */
package com.dallerio.healthattainmenttest.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentResultAdapter;
import com.dallerio.healthattainmenttest.bean.AnswerRecordResultListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.sharesdktools.UmengShare;
import com.dallerio.view.ListViewForScrollView;
import com.dallerio.view.XCArcProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自评自测结果界面
 *
 */
public class HealthAttainmentResultActivity extends ActivitySupport {



	/**
	 * Created on the first response that has answers; later responses reuse it through getList and
	 * notifyDataSetChanged.
	 */
	private HealthAttainmentResultAdapter adapter;
	/**
	 * Parsed beans are appended and never cleared, so only element 0 drives the display.
	 */
	private List<AnswerRecordResultListBean> resultList = new ArrayList<>();
	private Button answer_no_btn,answer_yes_btn,more_test_btn;
	private TextView yktwin_tv,quanguowin_tv;//准确率的打败用户百分比
	private ImageView backimg,share_img;
	private TextView title;
	private ListViewForScrollView subject_result_listview;
	private XCArcProgressBar arcProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_attainment_result);
		initView();
		
		// Falls back to a fixed test name when the caller passes no "typename" extra.
		if(getIntent().getStringExtra("typename")!=null){
			title.setText(getIntent().getStringExtra("typename"));
		}else{
			title.setText("健康素养测试");
		}
		
		// The share icon is hidden, although initListener still attaches the click listener to it.
		share_img.setVisibility(View.GONE);
		initListener();


		getIntent();
		Log.e("TAG", "typeid====="+getIntent().getStringExtra("typeid"));
				getList(getIntent().getStringExtra("typeid"));
	}



	private void initView() {
		title=(TextView)findViewById(R.id.title);
		share_img=(ImageView)findViewById(R.id.share_btn);
		backimg=(ImageView)findViewById(R.id.backImg);
		quanguowin_tv=(TextView)findViewById(R.id.quanguowin_tv);
		yktwin_tv=(TextView)findViewById(R.id.yktwin_tv);
		answer_yes_btn=(Button)findViewById(R.id.answer_yes_btn);
		answer_no_btn=(Button)findViewById(R.id.answer_no_btn);
		arcProgressBar=(XCArcProgressBar)findViewById(R.id.arcProgressBar);
		subject_result_listview=(ListViewForScrollView)findViewById(R.id.subject_result_listview);
		more_test_btn=(Button)findViewById(R.id.more_test_btn);
	}


	private void initListener() {
		// The maximum of 400 matches the accuracy*4 limit in doSomething, so an accuracy of 75
		// stops near 300 of 400, a three-quarter arc.
		arcProgressBar.setMax(400);
		arcProgressBar.setTitle("准确率");
		more_test_btn.setOnClickListener(listOnClickListener);
		backimg.setOnClickListener(listOnClickListener);
		share_img.setOnClickListener(listOnClickListener);
	}

	private void setView() {
		// Guards both lists, so an empty response leaves the layout's default texts in place.
		if (resultList.size() > 0 && resultList.get(0).answerList.size() > 0) {
			// Both ranking views get the same ranking value with a percent sign.
			quanguowin_tv.setText(resultList.get(0).answerList.get(0).ranking+"%");
			yktwin_tv.setText(resultList.get(0).answerList.get(0).ranking+"%");
			answer_yes_btn.setText("答对" + resultList.get(0).answerList.get(0).correctNum + "题");
			answer_no_btn.setText("答错" + resultList.get(0).answerList.get(0).wrongNum + "题");
		}
	}

	/**
	 * 自评自测结果
	 */
	public void getList(String typeId) {
		Map<String, String> map = new HashMap<>();
		map.put("phoneUserId", getUserInfo().getUserId());
		map.put("verbId", "testAnswerList");
		Log.e("TAG", "typeid=="+typeId);
		map.put("typeId", typeId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		Log.e("TAG", "健康素养测试URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				// A null or blank response is only logged and the screen stays empty.
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(HealthAttainmentResultActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
					}
					try {
						JSONObject jo = new JSONObject(result);
						// If "data" is missing or is not an array, this throws and the empty catch
						// ends handling with no message to the user.
						JSONArray ja = jo.getJSONArray("data");
						// The flag must be the string "0"; any other flag shows the server's "err"
						// text as a toast.
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									AnswerRecordResultListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
											AnswerRecordResultListBean.class);
									resultList.add(selfBean);
								}
							}

							setView();

							// The animation runs only when accuracy is present; doSomething parses
							// it as an integer, so it must be whole-number text.
							if(resultList.size() > 0 && resultList.get(0).answerList.size() > 0 &&resultList.get(0).answerList.get(0).accuracy!=null  ) {
								doSomething();
							}


							// The list shows the first bean's answerList, the same source setView
							// reads.
							if (resultList.size() > 0 && resultList.get(0).answerList.size() > 0) {
								if (adapter == null) {
									adapter = new HealthAttainmentResultAdapter(HealthAttainmentResultActivity.this, resultList.get(0).answerList, listOnClickListener);
									subject_result_listview.setAdapter(adapter);
								} else {
									adapter.getList(resultList.get(0).answerList);
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(HealthAttainmentResultActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}

				} else {
					Log.e("TAG", "查询失败");
				}
			}
		}.execute();
	}

	/**
	 * Counts the shared timer up to accuracy*4 on a new thread and posts one message per step so
	 * the arc is updated on the main thread.
	 */
	public void doSomething(){
	 new Thread() {
			@Override
			public void run() {
				arcProgressBar.setProgress(0);
				HealthAttainmentResultActivity.this.setProgress(0);
				// The limit is parsed again on each pass; for accuracy "75" the timer runs from 0
				// to 300, 301 steps about 1 ms apart. timer is not reset here, so a later call
				// continues from where the last one ended.
				while(Integer.parseInt(resultList.get(0).answerList.get(0).accuracy)*4>=timer){
					try {
						// The message carries no value; mHandler reads timer when it handles the
						// message, so the shown progress may skip steps.
						Message msg = HealthAttainmentResultActivity.this.mHandler.obtainMessage(MSG_CODE);
						msg.sendToTarget();
						timer++;
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
}

	/**
	 * Does the same count-up with a local counter and publishProgress, which delivers each value
	 * to onProgressUpdate on the main thread, with 2 ms between steps.
	 */
	private class MyAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.v("czm",values[0]+"");
			arcProgressBar.setProgress(values[0]);
		}


		@Override
		protected Integer doInBackground(Integer... params) {
			Integer timer = 0;
			// Zero is published once before the loop and again on its first pass.
			publishProgress(new Integer[]{timer});
			while (Integer.parseInt(resultList.get(0).answerList.get(0).accuracy)*4>=timer){
				try {
					publishProgress(new Integer[]{timer});
					timer++;
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}


	/**
	 * Shared between the worker thread in doSomething and mHandler.
	 */
	private Integer timer = 0;
	private static final int MSG_CODE = 1001;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the arc may be updated.
	 */
	private Handler mHandler = new Handler(){
		public  void handleMessage(android.os.Message msg) {
			if (msg.what == MSG_CODE) {
				arcProgressBar.setProgress(timer);
				Log.e("TAG", "sdlfk"+String.valueOf(timer));
			}
		}
	};




	/**
	 * 返回/更多测试/分享按钮监听
	 */
	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vID = v.getId();
			// The "more tests" button opens the test list first only when the "flag" extra equals
			// "flag"; otherwise it just closes this screen.
			if (vID == R.id.more_test_btn) {
				//退出
				if(getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("flag")){
					Intent intent = new Intent(HealthAttainmentResultActivity.this,HealthAttainmentTestListActivity.class);
					startActivity(intent);
					finish();
				}else{
					finish();
				}
			}else if(vID == R.id.backImg){
				finish();
			}else if(vID == R.id.share_btn){
				getshareUrl();
			}
		}
	};

	/**
	 * Requests a share link for the first answer's id, which stays null when there are no results,
	 * and then opens the share panel.
	 */
	public void getshareUrl() {
		startProgressDialog();
		String id = null;
		if (resultList.size() > 0 && resultList.get(0).answerList.size() > 0) {
			if(resultList.get(0).answerList.get(0).id != null){
				id = resultList.get(0).answerList.get(0).id;
			}
		}
		Map<String, String> map = new HashMap<>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "getShareUrl");
		Log.e("TAG", "分享id=="+id);
		map.put("id", id);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {

				Log.e("TAG", "获取分享json==" + result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() == null) {
					}
					try {
						JSONObject jo = new JSONObject(result);
						if ("0".equals(jo.get("flag"))) {

							// The shared link is the "downloadUrl" saved in the "updateInfo"
							// preferences, empty if absent; the response only decides, through its
							// flag, whether the share panel opens.
							SharedPreferences sp1 = getSharedPreferences("updateInfo", MODE_PRIVATE);
							String downloadUrl = sp1.getString("downloadUrl", "");
							String shareTitle = getString(R.string.app_name) + "APP";
							String content = getString(R.string.app_name) + "APP";
							UmengShare.openShareAction(HealthAttainmentResultActivity.this, shareTitle, "", content, downloadUrl);


						} else {
							Toast.makeText(HealthAttainmentResultActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}

				} else {
					Log.e("TAG", "查询失败");
				}
			}
		}.execute();
	}




}
