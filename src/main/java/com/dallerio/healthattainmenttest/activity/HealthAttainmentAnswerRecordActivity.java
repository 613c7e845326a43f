/*
 * Lists the current user's test answer records fetched from QuestionAction.do and lets the user
 * delete all of them. onCreate binds the views and listeners, then calls getList, whose task
 * parses the reply's flag and data into resultList and then creates or refreshes the adapter. The
 * same resultList instance is handed to the adapter, so clearing or appending to it changes what
 * the list shows once notifyDataSetChanged runs. One shared listener handles the back icon, the
 * clear link and the row clicks. The clear link opens a dimming popup, and confirming it calls
 * clearRecord, which empties the list when the server replies with flag "0".
 */
package com.dallerio.healthattainmenttest.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentAnswerRecordAdapter;
import com.dallerio.healthattainmenttest.bean.AnswerRecordResultListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthAttainmentAnswerRecordActivity extends ActivitySupport {

	/**
	 * Created on the first reply with flag "0"; every later reply reuses it.
	 */
	private HealthAttainmentAnswerRecordAdapter adapter;
	/**
	 * Shared with the adapter; getList appends parsed records here, and clearRecord or an empty
	 * reply clears it.
	 */
	private List<AnswerRecordResultListBean> resultList = new ArrayList<AnswerRecordResultListBean>();
	private ListView attainmenttestList;
	private ImageView backimg;
	private TextView title;
	/**
	 * Replaced each time morePopup runs; the popup's own listeners dismiss whichever instance this
	 * field holds at that time.
	 */
	public PopupWindow pop;

	private TextView clear_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_attainment_answerrecord);
		// initView must run first, because setText and initListener use the fields it assigns and
		// would throw NullPointerException on null views.
		initView();
		title.setText("答题记录");
		initListener();
		getList("", "");
	
	}
	private void initView() {
		attainmenttestList = (ListView) findViewById(R.id.attainmenttestList);
		backimg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		clear_tv = (TextView) findViewById(R.id.clear_tv);
	}

	private void initListener() {
		backimg.setOnClickListener(listOnClickListener);
		clear_tv.setOnClickListener(listOnClickListener);
		
	}
	public  void getList(String id, final String typeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneUserId", getUserInfo().getUserId());
		map.put("verbId", "testAnswerList");
		// A menuid equal to this literal gives testType "1"; any other value, including a missing
		// extra (null), gives "2". Calling equals on the literal avoids a null dereference.
		if ("素养测试".equals(getIntent().getStringExtra("menuid"))) {// 素养测试
			map.put("testType", "1");
		} else {
			map.put("testType", "2");
		}
		Log.e("TAG", "typeID==" + typeId + ";id=" + id + ";userID="
				+ getUserInfo().getUserId());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "健康素养收藏题目URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// The dialog opened here is closed first thing in onPostExecute, so it closes on
				// every reply, including blank ones.
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "健康素养收藏题目json==" + result);
				stopProgressDialog();
				// A null or blank reply is only logged; the list and the adapter stay as they are.
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// Shows the toast and empties the list, but execution still continues into the
					// JSONObject parsing below.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(HealthAttainmentAnswerRecordActivity.this, "数据为空！", 1).show();
						resultList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						// getJSONArray throws JSONException when "data" is missing or is not an
						// array; the catch then returns without a toast.
						JSONArray ja = jo.getJSONArray("data");
						// jo.get returns an Integer for a numeric 0 in the JSON, so "0".equals is
						// false and the error branch runs; only the string "0" counts as success.
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								// Each element is turned back into JSON text with toString and
								// mapped to a bean, then appended to resultList in server order.
								for (int i = 0; i < ja.length(); i++) {
									AnswerRecordResultListBean selfBean = JsonUtils
											.fromJson(ja.get(i).toString(),AnswerRecordResultListBean.class);
									resultList.add(selfBean);
								}
							}
							if (adapter == null) {
								// The adapter gets this activity's listener, so clicks on its rows
								// come back to the subject_rl case.
								adapter = new HealthAttainmentAnswerRecordAdapter(HealthAttainmentAnswerRecordActivity.this,resultList, listOnClickListener);
								attainmenttestList.setAdapter(adapter);
							} else {
								adapter.getList(resultList);
								adapter.notifyDataSetChanged();
							}
						} else {
							// If "err" is absent, jo.get throws JSONException and the catch
							// returns silently; otherwise the server's message is shown.
							if (ja != null && jo.get("err") != null) {
								// A duration of 1 equals Toast.LENGTH_LONG.
								Toast.makeText(HealthAttainmentAnswerRecordActivity.this, jo.getString("err"),1).show();
							} else {
								Toast.makeText(HealthAttainmentAnswerRecordActivity.this, "请求失败！", 1).show();
							}
						}
					} catch (JSONException e) {
						return;
					}

				}
			}

		}.execute();
	}

	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; views with any other id are ignored.
			switch (v.getId()) {
			case R.id.subject_rl:
				// Rows must carry Integer tags under both keys, because unboxing a missing tag
				// throws NullPointerException. For example, bigposition 2 and position 0 read
				// resultList.get(2).answerList.get(0).typeId.
				int position = (Integer) v.getTag(R.id.attainment_second);
				int bigposition = (Integer) v.getTag(R.id.attainment_first);
				Log.e("TAG", "position==" + position + "[[[bigposition==="
						+ bigposition);
				Intent intent = new Intent(
						HealthAttainmentAnswerRecordActivity.this,
						HealthAttainmentRecordResultActivity.class);
				// The result screen receives a fixed flag, the menuid passed through from this
				// screen, the inner position and the chosen typeId.
				intent.putExtra("flag", "flag");
				intent.putExtra("menuid", getIntent().getStringExtra("menuid"));
				intent.putExtra("position", position);
				intent.putExtra(
						"typeid",
						resultList.get(bigposition).answerList
								.get(position).typeId);
				startActivity(intent);
				break;
			case R.id.backImg:
				finish();
				break;

			case R.id.clear_tv:
				//清除记录
				morePopup(v);
				break;
			}

		}
	};
	/**
	 * 弹出框
	 */
	private void morePopup(View v){
		// Zero offsets from Gravity.CENTER place the popup in the middle of the window.
		int x = 0;
		int y = 0;
		View view=LayoutInflater.from(this).inflate(R.layout.answerreportclear_menu_popupwindow, null);
		Button cancel=(Button)view.findViewById(R.id.cancel);
		Button sure=(Button)view.findViewById(R.id.sure);
		TextView record_tv=(TextView)view.findViewById(R.id.record_tv);
		// Only the prompt text depends on whether there are records; the confirm button checks the
		// size again before deleting.
		if(resultList.size()>0){
			record_tv.setText("是否删除全部记录？");
		}else{
			record_tv.setText("没有可删除数据！");
		}
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点取消
				pop.dismiss();
			}
		});
		
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With records present, the popup closes right after clearRecord starts the
				// request, so the dialog and toasts appear after it is gone.
				if(resultList.size()>0){
					clearRecord();
					//清除答题记录
					pop.dismiss();
				}else{
					pop.dismiss();
				}
			}
		});

		// Passing true makes the popup focusable. A fully transparent background drawable is set
		// so that outside touches and the back key can dismiss it.
		pop=new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		pop.setContentView(view);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);//设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 0.7 while the popup shows; onDismiss sets it back to 1,
		// whichever way the popup was closed.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		//设置背景透明度
		pop.showAtLocation(v, Gravity.CENTER, x, y);//设置layout在PopupWindow中显示的位置  
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				pop.dismiss();
			}
		});
		pop.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup and are consumed; other events return false and
				// reach the popup's content.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// 点击弹出框外部时关闭
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
               
	}
	/**
	 * Sends deleteTestAnswer with the user id under the key userId and empty id and typeId.
	 */
	public void clearRecord() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "deleteTestAnswer");
		map.put("id", "");
		map.put("typeId", "");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "健康素养收藏题目URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "健康素养收藏题目json==" + result);
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");

				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(HealthAttainmentAnswerRecordActivity.this, "数据为空！", 1).show();
						resultList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

					JSONObject jo;
					try {
						jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						// The local list is cleared only after the server replies with flag "0";
						// for any other flag the records stay in the list.
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(HealthAttainmentAnswerRecordActivity.this, "清除成功", 1).show();
							resultList.clear();
							adapter.getList(resultList);
							adapter.notifyDataSetChanged();
						} else {
							if (ja != null && jo.get("err") != null) {
								Toast.makeText(HealthAttainmentAnswerRecordActivity.this,jo.getString("err"), 1).show();
							} else {
								Toast.makeText(HealthAttainmentAnswerRecordActivity.this,"请求失败！", 1).show();
							}
						}
					} catch (JSONException e) {
						// As in getList, a reply without a valid "data" array or without "err"
						// ends here with no message shown.
						return;
					}

				}
			}
		}.execute();
	}
}
