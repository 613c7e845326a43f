/*
 * Runs a quiz screen: it loads questions from the QuestionAction.do endpoint, shows one at a time
 * through setView, and records each answer the user gives. One click listener drives everything,
 * and the text on ansersubject_btn acts as the state that decides whether a tap moves to the next
 * question, submits a multi-choice answer, sends the results or closes the screen. The fields map,
 * answermap, subjectnum, isclick and currentNum are shared by setView, the listener and the option
 * adapter, which is handed the same maps. With a "questionid" extra the screen shows a saved
 * question and ends by going back; otherwise the last question leads to setJson and getresultList,
 * which post the score and open the result screen.
 */
package com.dallerio.healthattainmenttest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.healthattainmenttest.adapter.HealthAttainmentAnswerSubjectAdapter;
import com.dallerio.healthattainmenttest.bean.AnswerRecordBean;
import com.dallerio.healthattainmenttest.bean.AnswerSbujectQuestionBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题界面
 *
 */
public class HealthAttainmentAnswerSubjectActivity extends ActivitySupport {

	private ListViewForScrollView attainment_option_listview;
	private HealthAttainmentAnswerSubjectAdapter optionadapter;
	/**
	 * Filled by getList from the response's "data" array; subjectnum indexes into it.
	 */
	private List<AnswerSbujectQuestionBean> questionList = new ArrayList<AnswerSbujectQuestionBean>();
	private TextView subject_num, sure_tv;
	private ImageView collection_img,question_img;
	private TextView collection_tv, question_content,type_choice_tv;
	private TextView prompt_content;
	/**
	 * Option index to selected flag for the current question; setView resets every index to false
	 * and the adapter reads it to draw each row.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	/**
	 * Option index to option letter for multi-choice picks only; the submit branch joins its
	 * values in index order to build the answer string.
	 */
	private Map<Integer, String> answermap = new HashMap<Integer, String>();
	private TextView close;
	private LinearLayout describe_ll,collection_ll;
	private int subjectnum;// 当前题目序号
	private Button ansersubject_btn;//提交/下一题
	/**
	 * Set by setView from the answer length, and it picks which branch of the option click handler
	 * runs.
	 */
	private boolean isradio = true;// 默认为单选
	private ScrollView three_scroll;
	private Handler handler = new Handler();
	/**
	 * Once the user has answered, further option taps are ignored; it is cleared again only by the
	 * "下一题" branch.
	 */
	private boolean isclick = false;//判断是否点击
	/**
	 * Starts at the question count and loses one for each wrong answer, so after the last question
	 * it holds the number answered correctly.
	 */
	private int currentNum;//当前做对题目数量
	/**
	 * One record per answered question, in answer order; setJson reads it by question index.
	 */
	private List<AnswerRecordBean> answerlist = new ArrayList<AnswerRecordBean>();
	private ImageView backimg;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_attainment_answersubject);
		initView();
		initListener();
		// A "questionid" extra means a single saved question is shown, so the request asks for
		// that id; without it an empty id is sent and the type id selects the set.
		if (getIntent().getStringExtra("questionid") != null) {
			title.setText("收藏题目");
			getList(getIntent().getStringExtra("questionid"));
		} else {
			title.setText(getIntent().getStringExtra("typename"));
			getList("");
		}

	}

	private void initView() {
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		// The close text leaves the whole flow through the application's backToMain instead of
		// only finishing this screen.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();

			}
		});

		attainment_option_listview = (ListViewForScrollView) findViewById(R.id.attainment_option_listview);
		subject_num = (TextView) findViewById(R.id.subject_num);
		collection_img = (ImageView) findViewById(R.id.collection_img);
		collection_tv = (TextView) findViewById(R.id.collection_tv);
		question_content = (TextView) findViewById(R.id.question_content);
		question_img=(ImageView) findViewById(R.id.question_img);
		sure_tv = (TextView) findViewById(R.id.sure_tv);
		prompt_content = (TextView) findViewById(R.id.prompt_content);
		describe_ll = (LinearLayout) findViewById(R.id.describe_ll);
		three_scroll = (ScrollView) findViewById(R.id.three_scroll);
		type_choice_tv=(TextView) findViewById(R.id.type_choice_tv);
		ansersubject_btn = (Button) findViewById(R.id.ansersubject_btn);
		collection_ll = (LinearLayout) findViewById(R.id.collection_ll);
		backimg = (ImageView) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
	}

	private void initListener() {
		// All three views share listOnClickListener, which tells them apart by view id.
		ansersubject_btn.setOnClickListener(listOnClickListener);
		collection_ll.setOnClickListener(listOnClickListener);
		backimg.setOnClickListener(listOnClickListener);
	}

	/**
	 * 获取题目列表
	 * */
	public void getList(String questionId) {
		Map<String, String> map = new HashMap<String, String>();
		Log.e("TAG",
				"userId==" + getUserInfo().getUserId() + ";;typeId=="
						+ getIntent().getStringExtra("typeid"));
		map.put("phoneUserId", getUserInfo().getUserId());
		map.put("verbId", "questionList");
		map.put("typeId", getIntent().getStringExtra("typeid"));
		// An empty string here means no particular question; the typeId from the intent chooses
		// the list.
		map.put("questionId", questionId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (null != result && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// A missing data payload only shows a toast and clears the list; parsing below
					// still runs on the same text.
					if (reJson != null && reJson.getData() != null) {

					} else {
						Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						questionList.clear();
						if (optionadapter != null) {
							optionadapter.notifyDataSetChanged();
						}
					}
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						// A "flag" of "0" is treated as success; any other value shows the
						// server's "err" message.
						if ("0".equals(jo.get("flag"))) {
							if (questionList.size() > 0) {
								questionList.clear();
							}
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									AnswerSbujectQuestionBean selfBean = JsonUtils
											.fromJson(ja.get(i).toString(),
													AnswerSbujectQuestionBean.class);
									questionList.add(selfBean);
								}

							}
							// currentNum is reset to the full count before the first question is
							// shown, so scoring starts with every answer counted correct.
							if (questionList.size() > 0) {
								currentNum=questionList.size();
								setView(0);
							}
						} else {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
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
	 * 加载题目
	 * */
	private void setView(final int position) {
		// Every option of the new question starts unselected; indexes beyond this count keep
		// whatever a longer earlier question left in the map.
		for (int i = 0; i < questionList.get(position).optionList.size(); i++) {
			map.put(i, false);
		}
		ansersubject_btn.setVisibility(View.GONE);
		// An answer longer than two characters is taken as multi-choice, e.g. "A;C;" (length 4) is
		// multi while "B" or "B;" is single. Multi-choice shows a "提交" button at once; single
		// choice hides the button until an option is tapped.
		if(questionList.get(position).questionAnswer.length()>2){
			type_choice_tv.setText("多选");
			isradio=false;
			answermap.clear();
			ansersubject_btn.setText("提交");
			ansersubject_btn.setVisibility(View.VISIBLE);
		}else{
			type_choice_tv.setText("单选");
			isradio=true;
			ansersubject_btn.setText("下一题");
		}
		// Shows the one-based number, e.g. index 0 of 5 questions reads 第1题(1/5).
		subject_num.setText("第" + (position + 1) + "题(" + (position + 1) + "/"
				+ questionList.size() + ")");
		Log.e("TAG","收藏状态=="+questionList.get(position).collectId);
		// A null collectId means the question is not saved; the label text set here is what the
		// collection click later checks to choose add or cancel.
		if (questionList.get(position).collectId == null) {
			collection_img
					.setBackgroundResource(R.drawable.xingxing_blue);
			collection_tv.setText("收藏");

		} else {
			collection_img
					.setBackgroundResource(R.drawable.news_collection_click);
			collection_tv.setText("已收藏");
		}
		question_content.setText((position + 1) + "."
				+ questionList.get(position).questionContent);
		// The image size is only known after layout, so loading waits for the next pre-draw pass.
		final ViewTreeObserver vto = question_img.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// Removing the listener first keeps the image from being reloaded on every
						// later frame.
						vto.removeOnPreDrawListener(this);
						int height = question_img.getMeasuredHeight();
						int width = question_img.getMeasuredWidth();
						// Picasso resizes to the measured view size and shows the same fallback
						// picture while loading and on error.
						Picasso
								.with(HealthAttainmentAnswerSubjectActivity.this)
								.load(Constant.AREA_API_SERVER_ROOT + "/"+ questionList.get(position).picUrl)
								.resize(width, height)
								.placeholder(
										com.example.areaappsdk.R.drawable.umeng_socialize_share_pic)
								.error(com.example.areaappsdk.R.drawable.umeng_socialize_share_pic)
								.into(question_img);
						// Visibility follows picUrl: a null or empty path hides the image view.
						if(questionList.get(position).picUrl!=null&&!"".equals(questionList.get(position).picUrl)){
							question_img.setVisibility(View.VISIBLE);
						}else{
							question_img.setVisibility(View.GONE);
						}
						return true;
					}
				});
		// The adapter is built once with the first question; later questions reuse it by swapping
		// its list, map, mode and answer.
		if (optionadapter == null) {
			optionadapter = new HealthAttainmentAnswerSubjectAdapter(this,
					questionList.get(position).optionList, listOnClickListener,
					map, questionList.get(position).questionAnswer, isradio,answermap);
			attainment_option_listview.setAdapter(optionadapter);
		} else {
			optionadapter.getList(questionList.get(position).optionList);
			optionadapter.getMap(map);
			optionadapter.setisRadio(isradio);
			optionadapter.setquestionAnswer(questionList.get(position).questionAnswer);
			optionadapter.notifyDataSetChanged();
		}
		// Clears the submitted state so the new question's options are drawn as not yet answered.
		optionadapter.setissubmat(false);
		optionadapter.setAnswermap(answermap);
		// The correct answer and explanation are filled in now but stay hidden until the user
		// answers.
		describe_ll.setVisibility(View.GONE);

		sure_tv.setText("正确答案:" + questionList.get(position).questionAnswer);
		prompt_content.setText(questionList.get(position).answerDescribe);

	}

	/**
	 * 设置adapter数据
	 * */

	private void setadapterOption(boolean isradio, int position) {
		optionadapter.setisRadio(isradio);
		// Marks the tapped option in the shared map, then shows the explanation block.
		map.put(position, true);
		optionadapter.getMap(map);
		optionadapter.notifyDataSetChanged();
		describe_ll.setVisibility(View.VISIBLE);
		// Posting the scroll lets the newly visible explanation be laid out before scrolling to
		// the bottom.
		handler.post(new Runnable() {

			@Override
			public void run() {
				three_scroll.fullScroll(ScrollView.FOCUS_DOWN);

			}
		});

	}

	private final View.OnClickListener listOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.option_rl:// 选项
				// Multi-choice taps toggle an option in both map and answermap; nothing is scored
				// until "提交".
				if (!isradio) {
					if (!isclick) {
						int pos = (Integer) v.getTag();
						// Option rows carry their index as the view tag, which keys both maps.
						if (map.get(pos)) {
							map.put(pos, false);
							answermap.remove(pos);
							optionadapter.notifyDataSetChanged();
						} else {
							optionadapter.setisRadio(isradio);
							map.put(pos, true);
							// Stores the option letter under its index so submission can build the
							// answer in option order.
							answermap.put(pos, questionList.get(subjectnum).optionList.get(pos).option);
							optionadapter.notifyDataSetChanged();
						}
					}
				}else{
					if (!isclick) {
						// Single choice: the first tap answers the question, shows the explanation
						// and locks further taps through isclick.
						int pos = (Integer) v.getTag();
						setadapterOption(isradio, pos);
						AnswerRecordBean bean = new AnswerRecordBean();
						// Only the first character of the stored answer is compared, so "B;"
						// matches option "B"; a mismatch lowers currentNum.
						if(questionList.get(subjectnum).optionList.get(pos).option
								.equals(questionList.get(subjectnum).questionAnswer.substring(0, 1))){
						}else{
							currentNum--;
						}
						bean.option=questionList.get(subjectnum).optionList.get(pos).option;
						bean.questionId=questionList.get(subjectnum).questionId;
						answerlist.add(bean);
						ansersubject_btn.setVisibility(View.VISIBLE);
						// On the last question the button becomes either the return-to-saved-list
						// action or the view-results action, depending on the intent extra.
						if (subjectnum == questionList.size() - 1) {
							if(getIntent().getStringExtra("questionid")!=null){
								ansersubject_btn.setText("返回收藏列表");
							}else{
								ansersubject_btn.setText("查看测评结果");
							}
						}
						isclick=true;
					}
				}
				break;
			case R.id.ansersubject_btn:
				// The button text is the state: each label below runs a different step.
				if(ansersubject_btn.getText().equals("下一题")){
					isclick = false;
					// 判断是否为最后一题(显示顺序也动态索引也就减一，加一的问题)
					if (subjectnum < questionList.size() - 1) {
						// Stays at the last index; setView then reloads the current question.
						subjectnum++;
					}
					if (subjectnum <= (questionList.size() - 1)) {
						setView(subjectnum);
					}
				}else if(ansersubject_btn.getText().equals("提交")){
					// Builds the answer string by joining selected letters with ";" in option
					// order, e.g. picks at indexes 0 and 2 give "A;C;".
					String option="";
					for(int i=0;i<questionList.get(subjectnum).optionList.size();i++){
						if(answermap.get(i)!=null){
							option=option+answermap.get(i)+";";
						}
					}
					// An empty string means nothing was picked, so the user is asked to choose and
					// no answer is recorded.
					if(option.equals("")){
						Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "请选择答案后提交！", Toast.LENGTH_LONG).show();
					}else{
						isclick=true;
						optionadapter.setAnswermap(answermap);
						// Scoring requires an exact match with the stored answer, including order
						// and trailing ";".
						if(questionList.get(subjectnum).questionAnswer
								.equals(option)){
						}else{
							currentNum--;
						}
						AnswerRecordBean bean = new AnswerRecordBean();
						bean.option=option;
						bean.questionId=questionList.get(subjectnum).questionId;
						answerlist.add(bean);
						ansersubject_btn.setVisibility(View.VISIBLE);
						// The submitted flag lets the adapter draw the answered state for
						// multi-choice rows.
						optionadapter.setissubmat(true);
						optionadapter.notifyDataSetChanged();
						describe_ll.setVisibility(View.VISIBLE);
						handler.post(new Runnable() {

							@Override
							public void run() {
								three_scroll.fullScroll(ScrollView.FOCUS_DOWN);
							}
						});
						// After submitting, the button moves on to the next question or, on the
						// last one, to the final action.
						if (subjectnum == questionList.size() - 1) {
							if(getIntent().getStringExtra("questionid")!=null){
								ansersubject_btn.setText("返回收藏列表");
							}else{
								ansersubject_btn.setText("查看测评结果");
							}
						}else{
							ansersubject_btn.setText("下一题");
						}
					}
				}else if(ansersubject_btn.getText().equals("查看测评结果")){
					setJson();
				}else if(ansersubject_btn.getText().equals("返回收藏列表")){
					finish();
				}
				break;
			case R.id.collection_ll:
				// Save or unsave acts on the current question, choosing by the label text that
				// setView and the network callbacks keep in step.
				if (questionList.size() >= 1) {
					if (collection_tv.getText().equals("已收藏")) {
						cancelCollection(questionList.get(subjectnum).questionId);
					} else {
						addCollection(questionList.get(subjectnum).questionId);
					}
				}
				break;
			case R.id.backImg:
				finish();
				break;
			}
		}
	};

	/**
	 * Returns whether str2 occurs anywhere in str; by String.indexOf an empty str2 gives 0 and so
	 * true.
	 */
	public boolean isbaohan(String str, String str2) {
		int index = str.indexOf(str2);
		if (index != -1) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 封装json
	 * */
	private void setJson() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("typeId", getIntent().getStringExtra("typeid"));
			jsonobject.put("userId", getUserInfo().getUserId());
			// correctNum is currentNum, and wrongNum is the rest, e.g. 10 questions with 3 wrong
			// gives 7 and 3.
			jsonobject.put("correctNum",currentNum);
			jsonobject.put("wrongNum", questionList.size()-currentNum);
			jsonobject.put("typeName", getIntent().getStringExtra("typename"));

			JSONArray answer=new JSONArray();
			// Each question is paired with the answer recorded at the same index in answerlist.
			for(int i=0;i<questionList.size();i++){
				JSONObject object5 = new JSONObject();
				object5.put("questionId", questionList.get(i).questionId);
				if(answerlist.get(i)!=null){
					object5.put("option", answerlist.get(i).option);
				}else{
					object5.put("option", "");
				}
				answer.put(object5);
			}
			jsonobject.put("answer", answer);
			Log.e("TAG","封装json=="+jsonobject.toString());
			getresultList(jsonobject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 健康素养答案保存
	 * */
	public void getresultList(String jsonStr) {
		Map<String, String> map = new HashMap<String, String>();
		// The whole result is sent as one JSON string in the "jsonStr" parameter.
		map.put("verbId", "addTestAnswer");
		map.put("jsonStr",jsonStr);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "健康素养保存结果URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "健康素养保存结果json==" + result);
				stopProgressDialog();
				if (null != result && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
					} else {
						Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
					}
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						// On success the server's "data" plus the type id and name go to the
						// result screen, and this screen finishes so the user cannot go back into
						// the quiz.
						if ("0".equals(jo.get("flag"))) {
							Log.e("TAG", "跳转");
							Intent intent = new Intent(
									HealthAttainmentAnswerSubjectActivity.this,
									HealthAttainmentResultActivity.class);
							intent.putExtra("data", jo.getString("data"));
							intent.putExtra("typeid", getIntent().getStringExtra("typeid"));
							intent.putExtra("typename", getIntent().getStringExtra("typename"));
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this,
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
	 * 收藏题目
	 * */
	public void addCollection(String questionid) {
		Log.e("TAG", "questionid==" + questionid + ";;userID=="
				+ getUserInfo().getUserId());
		// Unlike cancelCollection, the add request wraps its ids in a JSON string under "jsonStr".
		JSONObject object = new JSONObject();
		try {
			object.put("questionId", questionid);
			object.put("userId", getUserInfo().getUserId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addQuestionCollects");
		map.put("jsonStr", object.toString());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (null != result && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
					} else {
						Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
					}
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						// The label and icon change only after the server reports success, which
						// keeps the label a valid guide for the next tap.
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "收藏成功",Toast.LENGTH_LONG).show();
							collection_tv.setText("已收藏");
							collection_img.setBackgroundResource(R.drawable.news_collection_click);
						} else {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, jo.getString("err"),Toast.LENGTH_LONG).show();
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
	 * 取消收藏
	 * */
	private void cancelCollection(String questionId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteQuestionCollects");
		// Cancel sends the ids as plain parameters rather than a JSON string.
		map.put("questionId", questionId);
		map.put("userId", getUserInfo().getUserId());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL====" + httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json==" + result);
				stopProgressDialog();
				if (null != result && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
					} else {
						Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
					}
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this, "取消收藏成功！",Toast.LENGTH_LONG).show();
							// Resetting the label to "收藏" makes the next tap on the collection
							// area add the question again.
							collection_tv.setText("收藏");
							collection_img.setBackgroundResource(R.drawable.subject_collection);
						} else {
							Toast.makeText(HealthAttainmentAnswerSubjectActivity.this,
									jo.getString("err"), Toast.LENGTH_LONG)
									.show();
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
