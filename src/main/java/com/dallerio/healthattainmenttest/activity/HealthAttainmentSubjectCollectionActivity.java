/*
 * Shows the user's collected health-literacy questions, loaded from the server, and lets them open
 * one question, practise the whole set, clear all of them or remove one. onCreate binds the views,
 * wires the click handlers, requests the list and registers with EventBus. A request to remove a
 * single item arrives as an EventBus event carrying a list position. resultList is the shared
 * state: it is passed to the adapter, the click handlers index into it, and the three request
 * callbacks add to it, empty it or remove from it.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentSubjectCollectionAdapter;
import com.dallerio.healthattainmenttest.bean.AttainmentCollectionItemPositionEvent;
import com.dallerio.healthattainmenttest.bean.SubjectCollectionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康素养收藏题目
 * */
public class HealthAttainmentSubjectCollectionActivity extends ActivitySupport implements OnItemClickListener {
	
	
	/**
	 * subject_nums shows the item count followed by "题", for example "3题"; title gets a fixed
	 * heading in onCreate.
	 */
	private TextView title,close,clear_tv,subject_nums;
	private ListView subjectcollection_listview;
	private ImageView backimg;
	private RelativeLayout collection_rl;
	private LinearLayout nocollection_ll;
	/**
	 * Holds the confirm popup built by morePopup, replaced on every opening; the popup's own
	 * buttons and listeners close it through this field.
	 */
	public PopupWindow pop;
	
	/**
	 * Positions from list clicks, row tags and removal events all index into this list, so it must
	 * stay in step with what the adapter shows.
	 */
	private List<SubjectCollectionBean> resultList = new ArrayList<SubjectCollectionBean>();
	
	/**
	 * Stays null until the first successful load that returns at least one item.
	 */
	private HealthAttainmentSubjectCollectionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_attainment_subjectcollection);
		initView();
		title.setText("题目收藏");
		initListener();
		// The list request starts before EventBus registration, but removal events index
		// resultList and only make sense once rows exist.
		getList();
		// Registration is what lets onEventMainThread receive removal events; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}
	
	private void initView() {
		close = (TextView) findViewById(R.id.function_textview);
		subjectcollection_listview = (ListView) findViewById(R.id.subjectcollection_listview);
		nocollection_ll = (LinearLayout) findViewById(R.id.nocollection_ll);
		subject_nums = (TextView) findViewById(R.id.subject_nums);
		collection_rl = (RelativeLayout) findViewById(R.id.collection_rl);
		backimg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		clear_tv = (TextView) findViewById(R.id.clear_tv);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);    //在onDestroy方法内进行反注册
	}
	
	/**
	 * 注册监听事件
	 */
	private void initListener() {

		subjectcollection_listview.setOnItemClickListener(this);
		// The clickable row views inside each list item are wired by the adapter, which receives
		// listOnClickListener when it is built in getList.
		collection_rl.setOnClickListener(listOnClickListener);
		backimg.setOnClickListener(listOnClickListener);
		clear_tv.setOnClickListener(listOnClickListener);
		
	}
	/**
	 * 点击事件
	 */
	private final OnClickListener listOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int vID = v.getId();

			if (vID == R.id.subjectcollection_rl) {
				// Relies on the adapter having stored the row's position in resultList as the
				// view's tag.
				int position = (Integer) v.getTag();
				Intent intent = new Intent(HealthAttainmentSubjectCollectionActivity.this,HealthAttainmentAnswerSubjectActivity.class);
				intent.putExtra("questionid", resultList.get(position).questionId);
				startActivity(intent);
			} else if (vID == R.id.collection_rl) {
				// The practice screen opens only when there is something to practise; the whole
				// list goes in the Bundle, and the cast works because the field holds an
				// ArrayList.
				if (resultList.size()>0) {
					Intent intent = new Intent(HealthAttainmentSubjectCollectionActivity.this,HealthAttainmentCollectionAnswerSubjectActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("list",(Serializable) resultList);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			} else if (vID == R.id.backImg) {
				finish();
			} else if (vID == R.id.clear_tv) {
				morePopup(v);
			}
		}
	};
	
	/**
	 * 收藏列表
	 */
	public void getList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "questionCollectsList");
		// The test type comes from the launching intent: "素养测试" gives "1", and any other value,
		// including a missing extra, gives "2", since equals is called on the literal.
		if("素养测试".equals(getIntent().getStringExtra("menuid"))){
			map.put("testType", "1");
		}else{
			map.put("testType", "2");
		}
		final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		Log.e("TAG", "健康素养收藏题目URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, HealthAttainmentSubjectCollectionActivity.this) {
			@Override
			protected void onPreExecute() {
				// 启动进度框
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String json) {
				Log.e("TAG", "健康素养收藏题目json==" + json);
				// 关闭进度框
				stopProgressDialog();
				// A null or blank response is only logged; the list and views are left as they
				// were.
				if (json != null&&!"".equals(json.trim())) {
					ReJson reJson = JsonUtils.fromJson(json, ReJson.class);// 判空处理
					// After this warning, execution still falls into the parsing below; if "data"
					// is absent, getJSONArray throws and the empty catch ends the callback.
					if (reJson == null|| reJson.getData() == null) {
						Toast.makeText(HealthAttainmentSubjectCollectionActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						resultList.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					try {
						JSONObject jo = new JSONObject(json);
						JSONArray ja = jo.getJSONArray("data");
						// The flag must arrive as the JSON string "0"; equals against a number
						// does not match, so that case takes the failure branch.
						if ("0".equals(jo.get("flag"))) {
							if (null != ja && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									// 把每一个对象转成json，再转成bean
										SubjectCollectionBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),SubjectCollectionBean.class);
										// Items are appended to whatever resultList already holds.
										resultList.add(selfBean);
								}
								// For example, three returned items hide the empty view and show
								// "3题".
								if (resultList.size() > 0) {
									nocollection_ll.setVisibility(View.GONE);
									subject_nums.setText(resultList.size()+"题");
								} else {
									nocollection_ll.setVisibility(View.VISIBLE);
								}
								// The first load creates the adapter with the shared click
								// handler; later loads pass the list again and refresh.
								if (adapter == null) {
									adapter = new HealthAttainmentSubjectCollectionAdapter(HealthAttainmentSubjectCollectionActivity.this, resultList,listOnClickListener);
									subjectcollection_listview.setAdapter(adapter);
								} else {
									adapter.getList(resultList);
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							// The empty view still follows the list: it stays hidden if earlier
							// items remain.
							if (null != ja && jo.get("err") != null) {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
								if(resultList!=null&&resultList.size()>0){
									nocollection_ll.setVisibility(View.GONE);
								}else{
									nocollection_ll.setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,"请求失败！", Toast.LENGTH_LONG).show();
								if(resultList!=null&&resultList.size()>0){
									nocollection_ll.setVisibility(View.GONE);
								}else{
									nocollection_ll.setVisibility(View.VISIBLE);
								}
							}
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
	 * event.flag is a position in resultList; its question id is sent for deletion, and the
	 * position is kept so the same entry can be dropped locally on success.
	 */
	public void onEventMainThread(AttainmentCollectionItemPositionEvent event) {
        	cancelCollection(resultList.get(event.flag).questionId,event.flag); 
	}
	/**
	 * Builds a new confirmation popup each time the clear button is tapped.
	 */
	private void morePopup(View v) {
		View view = LayoutInflater.from(HealthAttainmentSubjectCollectionActivity.this).inflate(R.layout.answercollectionclear_menu_popupwindow, null);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button sure = (Button) view.findViewById(R.id.sure);
		TextView record_tv=(TextView) view.findViewById(R.id.record_tv);
		// The message warns that there is nothing to delete when the list is empty, and the
		// confirm button then only closes the popup.
		if(resultList.size()>0){
			record_tv.setText("是否删除全部收藏？");
		}else{
			record_tv.setText("没有可删除数据！");
		}
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});
			sure.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With items present, clearCollection is called with an empty question id, the
					// form this screen uses for clearing everything.
					if(resultList.size()>0){
						// 清空
						clearCollection("");
						pop.dismiss();
					}else{
						pop.dismiss();
					}
				}
			});
		// The popup is focusable and sized to its content, and it is centred on the screen by
		// showAtLocation below.
		pop = new PopupWindow(view,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(view);
		// 点击外边可消失
		pop.setOutsideTouchable(true);
		 pop.setFocusable(true);
		 // A colour value of 0 gives a fully transparent background.
		 pop.setBackgroundDrawable(new ColorDrawable(0));
		 // 显示时背景变暗
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 // Dims the activity window to 0.7 alpha while the popup is shown; the dismiss listener
		 // sets it back to 1.
		 lp.alpha = 0.7f;
		 getWindow().setAttributes(lp);
		 pop.showAtLocation(v, Gravity.CENTER, 0, 0);
		 pop.setOnDismissListener(new OnDismissListener() {// 在dismis中恢复透明度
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
				 // Touches outside the popup close it and are consumed; all other touches pass
				 // through to the popup.
				 if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					 pop.dismiss();
					 return true;
				 }
				 return false;
			 }
        });
	}
	/**
	 * 清空收藏
	 */
	public void clearCollection(String questionid) {
		// Uses the same verb as cancelCollection and differs only in the id sent and in emptying
		// the whole list on success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "deleteQuestionCollects");
		map.put("questionId", questionid);
		final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, HealthAttainmentSubjectCollectionActivity.this) {
			@Override
			protected void onPreExecute() {
				// 启动进度框
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String json) {
				Log.e("TAG", "自评自测题目列表json==" + json);
				// 关闭进度框
				stopProgressDialog();
				if (json != null&&!"".equals(json.trim())) {
					ReJson reJson = JsonUtils.fromJson(json, ReJson.class);// 判空处理
					// As in getList, this only warns; the flag is still read below.
					if (reJson == null|| reJson.getData() == null) {
						Toast.makeText(HealthAttainmentSubjectCollectionActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					try {
						JSONObject jo = new JSONObject(json);
						if (json!=null&&"0".equals(jo.getString("flag"))) { 
							Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,"清除成功", Toast.LENGTH_LONG).show();
							// On success the list is emptied, the count shows "0题" and the empty
							// view appears.
							resultList.clear();
							subject_nums.setText(resultList.size()+"题");
							nocollection_ll.setVisibility(View.VISIBLE);
							adapter.getList(resultList);
							adapter.notifyDataSetChanged();
						}else {
							// 判空
							if (json!=null&&jo.getString("err") != null) {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,"请求失败！", Toast.LENGTH_LONG).show();
							}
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
	 * 取消单条收藏
	 */
	public void cancelCollection(String questionid,final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", getUserInfo().getUserId());
		map.put("verbId", "deleteQuestionCollects");
		map.put("questionId", questionid);
		final String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, HealthAttainmentSubjectCollectionActivity.this) {
			@Override
			protected void onPreExecute() {
				// 启动进度框
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String json) {
				Log.e("TAG", "自评自测题目列表json==" + json);
				// 关闭进度框
				stopProgressDialog();
				if (json != null&&!"".equals(json.trim())) {
					ReJson reJson = JsonUtils.fromJson(json, ReJson.class);// 判空处理
					if (reJson == null|| reJson.getData() == null) {
						Toast.makeText(HealthAttainmentSubjectCollectionActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					try {
						JSONObject jo = new JSONObject(json);
						if (json!=null&&"0".equals(jo.getString("flag"))) { 
							Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,"清除成功", Toast.LENGTH_LONG).show();
							// The bounds check skips the removal when the position no longer fits
							// the list, but the count is still refreshed. For example, removing
							// position 2 from five items leaves four, shows "4题", and shifts later
							// items down by one.
							if (position >= 0 && position < resultList.size()) {
								resultList.remove(position);
							}
							subject_nums.setText(resultList.size()+"题");
							// The empty view only needs showing once the last item is gone.
							if (resultList.size() == 0) {
								nocollection_ll.setVisibility(View.VISIBLE);
							}
							adapter.getList(resultList);
							adapter.notifyDataSetChanged();
						}else {
							// 判空
							if (json!=null&&jo.getString("err") != null) {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(HealthAttainmentSubjectCollectionActivity.this,"请求失败！", Toast.LENGTH_LONG).show();
							}
						}
					} catch (JSONException e) {
					}
				} else {
					Log.e("TAG", "查询失败");
				}
			}
		}.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this, HealthAttainmentAnswerSubjectActivity.class);
		intent.putExtra("questionid", resultList.get(position).questionId);
		Log.e("TAG", "题型id===="+resultList.get(position).questionId);
		startActivity(intent);
	}

}
