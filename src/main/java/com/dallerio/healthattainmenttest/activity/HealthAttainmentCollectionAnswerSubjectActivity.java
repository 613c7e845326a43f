/*
 * Steps through questions the user collected earlier, one server request per question. The
 * collected list arrives as the "list" intent extra, and getList sends each entry's questionId in
 * turn. The first returned question is shown through setView. One click listener drives the flow:
 * a single-choice question is graded on the first option tap, and a multi-choice one when
 * submitted. Either way the explanation appears and the button offers the next collected question
 * or a return to the list. The network callbacks, setView and the listener share collectionnum,
 * questionList, map, answermap, currentNum and answerlist, so a question must have loaded before
 * handlers index questionList.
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
import com.dallerio.healthattainmenttest.bean.AttainmentResultanswerBean;
import com.dallerio.healthattainmenttest.bean.SubjectCollectionBean;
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

public class HealthAttainmentCollectionAnswerSubjectActivity extends ActivitySupport {
	private ListViewForScrollView attainment_option_listview;
	private TextView subject_num,question_content,sure_tv,prompt_content;
	private ImageView collection_img,question_img,backimg;
	private LinearLayout describe_ll,collection_ll;
	private TextView collection_tv,title;
	private ScrollView three_scroll;
	private TextView type_choice_tv;
	private Button ansersubject_btn;
	private HealthAttainmentAnswerSubjectAdapter optionadapter;
	/**
	 * Holds the questions returned by the latest getList response; it is cleared and refilled on
	 * each successful load.
	 */
	private List<AnswerSbujectQuestionBean> questionList=new ArrayList<AnswerSbujectQuestionBean>();
	//记录用户每次选择的项   
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>(); 
	/**
	 * Multi-choice picks keyed by option index, holding each picked row's option letter; setView
	 * clears it for each multi-choice question, and it is also handed to the adapter.
	 */
	private Map<Integer, String> answermap = new HashMap<Integer, String>(); 
	/**
	 * True for a single-choice question; setView recomputes it from the length of the correct
	 * answer.
	 */
	private boolean isradio=true;
	private Handler handler = new Handler();
	/**
	 * Locks the options once a single-choice pick or a multi-choice submit has been graded, so
	 * later taps are ignored until "下一题" resets it.
	 */
	private boolean isclick=false;
	/**
	 * One record per graded question, in answer order; setJson pairs entry j with questionList
	 * entry j.
	 */
	private List<AnswerRecordBean> answerlist=new ArrayList<AnswerRecordBean>();
	/**
	 * Index into questionList of the question being answered; nothing in this class assigns it, so
	 * it stays 0, which matches setView(0) always showing the first loaded question.
	 */
	private int subjectnum;
	/**
	 * Correct-answer count: set to the number of loaded questions on each load, then lowered by
	 * one for each wrong answer.
	 */
	private int currentNum;
	private List<SubjectCollectionBean> results;
	/**
	 * Starts at 0 so onCreate requests results[0]; after each successful load it is incremented,
	 * making it the 1-based position of the shown question and the index of the next one to
	 * request.
	 */
	private int collectionnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_attainment_answersubject);
	    initView();
		title.setText("收藏题目");
		initListener();
		results = (List<SubjectCollectionBean>) getIntent().getSerializableExtra("list");
		// Requests the first collected question; results must be non-empty here or get(0) throws.
		getList(results.get(collectionnum).questionId);
	}
	private void initView() {
		attainment_option_listview=(ListViewForScrollView) findViewById(R.id.attainment_option_listview);
		subject_num=(TextView) findViewById(R.id.subject_num);
		collection_img=(ImageView) findViewById(R.id.collection_img);
		collection_tv=(TextView) findViewById(R.id.collection_tv);
		question_content=(TextView) findViewById(R.id.question_content);
		question_img=(ImageView) findViewById(R.id.question_img);
		sure_tv=(TextView) findViewById(R.id.sure_tv);
		prompt_content=(TextView) findViewById(R.id.prompt_content);
		describe_ll=(LinearLayout) findViewById(R.id.describe_ll);
		three_scroll=(ScrollView) findViewById(R.id.three_scroll);
		type_choice_tv=(TextView) findViewById(R.id.type_choice_tv);
		ansersubject_btn=(Button) findViewById(R.id.ansersubject_btn);
		collection_ll=(LinearLayout) findViewById(R.id.collection_ll);
		backimg=(ImageView) findViewById(R.id.backImg);
		title=(TextView) findViewById(R.id.title);
	}
	private void initListener() {
		// The same listener is also given to the adapter in setView, so taps on option rows arrive
		// through the option_rl case.
		ansersubject_btn.setOnClickListener(listOnClickListener);
		collection_ll.setOnClickListener(listOnClickListener);
		backimg.setOnClickListener(listOnClickListener);
	}
	
	/**当单选  多选被点击时的方法*/
	private final View.OnClickListener listOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.option_rl:
				if(isradio){//如果对应的单选
					if(!isclick){
						// The row's tag is read as its option index within the current question's
						// optionList.
						int pos = (Integer) v.getTag();
						setadapterOption(isradio,pos);
					AnswerRecordBean bean=new AnswerRecordBean();
					// Single-choice grading compares the picked letter with the first character of
					// questionAnswer, e.g. picking "B" against an answer "A;" lowers currentNum by
					// one.
					if(!questionList.get(subjectnum).optionList.get(pos).option.equals(questionList.get(subjectnum).questionAnswer.substring(0, 1))){
						currentNum--;
					}
					bean.option=questionList.get(subjectnum).optionList.get(pos).option;
					bean.questionId=questionList.get(subjectnum).questionId;
					answerlist.add(bean);
					ansersubject_btn.setVisibility(View.VISIBLE);
					// When the last collected question has just been graded, the next step is
					// leaving rather than loading another question.
					if(collectionnum==results.size()){
						ansersubject_btn.setText("返回收藏列表");
					}
					isclick=true;
					}
					
				}
				else{
					  //  选多选，可以选择一个或多个  
					if(!isclick){
			            int pos = (Integer) v.getTag();  
			            // Unboxing is safe only because setView seeds a false entry for every
			            // option index; tapping a picked row unpicks it and drops its letter.
			            if (map.get(pos)) {  
			            	   map.put(pos, false); 
			            	   answermap.remove(pos);
			            	optionadapter.notifyDataSetChanged();
			            } else {  
			            	    optionadapter.setisRadio(isradio);
			                    map.put(pos, true);
			                    answermap.put(pos, questionList.get(subjectnum).optionList.get(pos).option);
			                 optionadapter.notifyDataSetChanged();
			            }  
					}
			        }
				break;
		
			case R.id.ansersubject_btn://下一题等按钮点击
				// The button's label doubles as the screen state, so each branch is chosen by
				// comparing the current text.
				if(ansersubject_btn.getText().equals("下一题")){
					isclick=false;
					getList(results.get(collectionnum).questionId);
					Log.e("TAG", "questionID=="+results.get(collectionnum).questionId);
				}
				else if(ansersubject_btn.getText().equals("提交")){
					String option="";
					// Walking indices in order makes the joined answer independent of click order,
					// e.g. picks at index 2 then 0 with letters "C" and "A" give "A;C;".
					for (int i = 0; i < questionList.get(subjectnum).optionList.size(); i++) {  
	                    if (answermap.get(i)!=null) {  
	                    	 option += answermap.get(i)+";";
	                    }  
	                }
					if(option.equals("")){
						Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "请选择答案后提交！", Toast.LENGTH_LONG).show();
					}
					else{
						
						isclick=true;
						optionadapter.setAnswermap(answermap);
						// Multi-choice grading is an exact string match, so the stored answer must
						// use the same letter-plus-semicolon form, trailing semicolon included.
						if(!questionList.get(subjectnum).questionAnswer.equals(option)){
							currentNum--;
						}
					 
						AnswerRecordBean bean=new AnswerRecordBean();
						bean.option=option;
						bean.questionId=questionList.get(subjectnum).questionId;
						answerlist.add(bean);
						ansersubject_btn.setVisibility(View.VISIBLE);
						optionadapter.setissubmat(true);
						optionadapter.notifyDataSetChanged();
						describe_ll.setVisibility(View.VISIBLE);
					     // Posted so the scroll runs after the newly visible explanation has been
					     // laid out; scrolling immediately would stop short of it.
					     handler.post(new Runnable() {
					        public void run() {
					          three_scroll.fullScroll(ScrollView.FOCUS_DOWN);
					        }
					      });
					     
				         // collectionnum equals results.size() only while the final collected
				         // question is on screen.
				         if(collectionnum==results.size()){
							ansersubject_btn.setText("返回收藏列表");
						  }
				         else{
				        	  ansersubject_btn.setText("下一题");
				         }
					}
					
				}
				else if(ansersubject_btn.getText().equals("查看测评结果")){
						//答完了
						setJson();
				}
				else if(ansersubject_btn.getText().equals("返回收藏列表")){
					 finish();
				}
				break;
			case R.id.collection_ll:
				// Collecting does nothing until a question has loaded; the label text, which the
				// add and cancel callbacks keep current, decides the direction of the toggle.
				if(questionList.size()>=1){
					 if(collection_tv.getText().equals("已收藏")){
						 cancelCollection(questionList.get(subjectnum).questionId);
					 }
					 else{
						 addCollection(questionList.get(subjectnum).questionId);
					 }
				}
				break;
			// Closes the screen without sending any answers.
			case R.id.backImg:
				 finish();
			default:
				break;
			
		}
	}
	};

/**
 * Returns true when option appears anywhere in str as a substring.
 */
public boolean isbaohan(String str,String option){
	return str.indexOf(option)!=-1?true:false;
}

	/**
	 * 自评自测题目列表
	 */
	public void getList(String questionId) {
		// The server picks the question by questionId, within the type passed as the "typeid"
		// extra.
		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneUserId", getUserInfo().getUserId());
		map.put("verbId", "questionList");
		map.put("typeId", getIntent().getStringExtra("typeid"));
		map.put("questionId", questionId);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json=="+result);
				stopProgressDialog();
				// An empty or null body only logs, so the current question stays on screen.
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// This branch toasts and clears the list, but parsing still continues below; a
					// missing "data" array then throws JSONException, which the empty catch
					// swallows.
					if (reJson == null || reJson.getData() == null) 
					{
						// A literal duration of 1 equals Toast.LENGTH_LONG.
						Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "数据为空！", 1).show();
						questionList.clear();
						if(optionadapter!=null)
						optionadapter.notifyDataSetChanged();
					}
			
					
					JSONObject jo = null;
					JSONArray ja = null;
					try {
						jo = new JSONObject(result);
						ja = jo.getJSONArray("data");
						// flag "0" marks success; any other value shows the server's "err" message
						// instead.
						if ("0".equals(jo.get("flag"))) {
							questionList.clear();
							if(ja!=null&&ja.length()>0){
								for (int i = 0; i < ja.length(); i++) {
									AnswerSbujectQuestionBean selfBean = JsonUtils.fromJson(
											ja.get(i).toString(), AnswerSbujectQuestionBean.class);
									questionList.add(selfBean);
								}
							
								if(questionList.size()>0){
									// Advancing only while below results.size() keeps
									// collectionnum within 1..results.size(), so it can serve as
									// the displayed question number.
									if(collectionnum<results.size()){
										  collectionnum++;
									  }
									else{
										ansersubject_btn.setText("返回收藏列表");
									}
									// Each load restarts the correct count at the number of
									// questions received, typically 1 for a single questionId.
									currentNum=questionList.size();
									setView(0);  
								}
							}
							
							
						}
						else {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, jo.getString("err"), 1).show();
						}
					
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	/**
	 * 上一题/下一题对控件的改变
	 * @param position
	 */
	private void setView(int position) {
		// Reset every option to unpicked; the adapter reads this same map for checked state.
		for (int i = 0; i < questionList.get(position).optionList.size(); i++) {
			map.put(i, false);
		}
		ansersubject_btn.setVisibility(View.GONE);
		// An answer longer than two characters is treated as multi-choice, e.g. "A;" (length 2) is
		// single and "A;C;" (length 4) is multi.
		if(questionList.get(position).questionAnswer.length()>2){
			 type_choice_tv.setText("多选");
			 isradio=false;
			 	answermap.clear();
				ansersubject_btn.setText("提交");
				// Multi-choice needs the submit button at once, while single-choice keeps it
				// hidden until an option is tapped.
				ansersubject_btn.setVisibility(View.VISIBLE);
		}
		else{
			 type_choice_tv.setText("单选");
			 isradio=true;
			 	ansersubject_btn.setText("下一题");
		}
		// Shows the 1-based position among collected questions, e.g. the second of five reads
		// "第2题(2/5)".
		subject_num.setText("第" + (collectionnum) + "题(" + (collectionnum) + "/"
				+ results.size()+")");
		// A null collectId means the question is not yet in the user's collection.
		if(questionList.get(position).collectId==null){
			collection_img.setBackgroundResource(R.drawable.xingxing_blue);
			collection_tv.setText("收藏");
		}
		else{
			collection_img.setBackgroundResource(R.drawable.news_collection_click);
			collection_tv.setText("已收藏");
		}
		// position is always 0 here, so the number shown in front of the text is always 1.
		question_content.setText((position + 1) + "."
				+ questionList.get(position).questionContent);
		final ViewTreeObserver vto = question_img.getViewTreeObserver();
		// The image is loaded in a one-shot pre-draw listener so the view has been measured and
		// Picasso can resize to its real width and height; the listener removes itself first so it
		// does not run on every frame.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressWarnings("deprecation")
			public boolean onPreDraw() {
				vto.removeOnPreDrawListener(this);
				int height = question_img.getMeasuredHeight();
				int width = question_img.getMeasuredWidth();
				Picasso.with(HealthAttainmentCollectionAnswerSubjectActivity.this)
						.load(Constant.AREA_API_SERVER_ROOT + "/" + questionList.get(0).picUrl)
						.resize(width, height)
						.placeholder(
								com.example.areaappsdk.R.drawable.umeng_socialize_share_pic)
						.error(com.example.areaappsdk.R.drawable.umeng_socialize_share_pic)
						.into(question_img);
				return true;
			}
		});
		// The adapter is built once and afterwards fed the new question's options, picks, mode and
		// answer, then refreshed.
		if (optionadapter == null) {
			optionadapter = new HealthAttainmentAnswerSubjectAdapter(
					HealthAttainmentCollectionAnswerSubjectActivity.this, questionList.get(position).optionList,
					listOnClickListener, map, questionList.get(position).questionAnswer,isradio,answermap);
			attainment_option_listview.setAdapter(optionadapter);
		}
		else{
			optionadapter.getList(questionList.get(position).optionList);
			optionadapter.getMap(map);
			optionadapter.setisRadio(isradio);
			optionadapter.setquestionAnswer(questionList.get(position).questionAnswer);
			optionadapter.notifyDataSetChanged();
		}
		// Clearing the submitted flag lets the adapter draw the new question without showing
		// grading marks.
		optionadapter.setissubmat(false);
		optionadapter.setAnswermap(answermap);
		describe_ll.setVisibility(View.GONE);
		// The answer and explanation are filled now but stay hidden until describe_ll is shown
		// after grading.
		sure_tv.setText("正确答案:" + questionList.get(position).questionAnswer);
		prompt_content.setText(questionList.get(position).answerDescribe);
	}
	

	   //通过判断 手动设置图片.对单选的改变
		private void setadapterOption(boolean isradio, int pos) {

			// Marks the tapped row picked and refreshes the list, then reveals the explanation and
			// scrolls to it after layout.
			optionadapter.setisRadio(isradio);
			map.put(pos, true);
			optionadapter.getMap(map);
			optionadapter.notifyDataSetChanged();
		describe_ll.setVisibility(View.VISIBLE);
		/*
		 * 点击其中一个选项之后显示答案解析，
		 * 然后让ScrollView自动滚到最底部 */
		handler.post(new Runnable() {
	        public void run() {
	          three_scroll.fullScroll(ScrollView.FOCUS_DOWN);
	        }
	      });
		}
	

	/**
	 * Builds the result payload: correctNum and wrongNum come from currentNum, so with 1 loaded
	 * question and one wrong answer they are 0 and 1.
	 */
	private void setJson() {
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("typeId", getIntent().getStringExtra("typeid"));
			jsonobject.put("userId", getUserInfo().getUserId());
			jsonobject.put("correctNum", currentNum);
			jsonobject.put("wrongNum", (questionList.size()-currentNum));
			jsonobject.put("typeName", getIntent().getStringExtra("typename"));
			JSONArray answer=new JSONArray();
			// Entry j of answerlist must belong to question j; a null record is sent as an empty
			// option.
			for (int j = 0; j < questionList.size(); j++) {
				JSONObject object5 = new JSONObject();
				object5.put("questionId", questionList.get(j).questionId);
				if(answerlist.get(j)!=null){
					object5.put("option", answerlist.get(j).option);
				}
				else{
					object5.put("option", "");
				}
				answer.put(object5);
			}
			jsonobject.put("answer", answer);
			Log.e("TAG", "封装json=="+jsonobject.toString());
			getresultList(jsonobject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 自评自测结果保存
	 */
	public void getresultList(String jsonStr) {
		// Uploads the answer payload as a single jsonStr parameter to the addTestAnswer verb.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addTestAnswer");
		map.put("jsonStr", jsonStr);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json=="+result);
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) 
					{
						Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "数据为空！", 1).show();
					}
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						// On success the "answer" field is parsed into a result bean and passed to
						// the result screen, and this screen closes.
						if ("0".equals(jo.get("flag"))) {
							AttainmentResultanswerBean selfBean = JsonUtils.fromJson(
									jo.getString("answer"), AttainmentResultanswerBean.class);
							 if(selfBean!=null){
								 	Intent intent=new Intent(HealthAttainmentCollectionAnswerSubjectActivity.this,HealthAttainmentResultActivity.class);
									Bundle mBundle = new Bundle(); 
									mBundle.putSerializable("bean", selfBean);
									intent.putExtras(mBundle); 
									intent.putExtra("typeid", selfBean.typeId);
									startActivity(intent);
									finish();
							 }
						}
						else {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, jo.getString("err"), 1).show();
						}
					
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	/**
	 * Adds the given question to the user's collection by sending questionId and userId as a JSON
	 * string; the label and icon switch only after the server confirms.
	 */
	public void addCollection(String questionId) {
		JSONObject object = new JSONObject();
		try {
			object.put("questionId",questionId);
			object.put("userId",getUserInfo().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "addQuestionCollects");
		map.put("jsonStr", object.toString());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json=="+result);
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) 
					{
						Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "数据为空！", 1).show();
					}
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						// Setting the label to "已收藏" here is what makes the next tap on
						// collection_ll cancel instead of add.
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "收藏成功", 1).show();
							collection_tv.setText("已收藏");
							collection_img.setBackgroundResource(R.drawable.news_collection_click);
						}
						else {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, jo.getString("err"), 1).show();
						}
					
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	/**
	 * 取消收藏
	 * @param questionId
	 */
	private void cancelCollection(String questionId) {
		// Unlike addCollection, the identifiers are sent as plain request parameters rather than a
		// JSON string.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteQuestionCollects");
		map.put("questionId", questionId);
		map.put("userId",getUserInfo().getUserId());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/QuestionAction.do";
		Log.e("TAG", "自评自测题目界面URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "自评自测题目列表json=="+result);
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					Log.e("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) 
					{
						Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "数据为空！", 1).show();
					}
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						// Resetting the label to "收藏" makes the next tap on collection_ll add the
						// question again.
						if ("0".equals(jo.get("flag"))) {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, "取消收藏成功！", 1).show();
							collection_tv.setText("收藏");
							collection_img.setBackgroundResource(R.drawable.subject_collection);
						}
						else {
							Toast.makeText(HealthAttainmentCollectionAnswerSubjectActivity.this, jo.getString("err"), 1).show();
						}
					
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

}
