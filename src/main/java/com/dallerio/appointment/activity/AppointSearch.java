/*
 * Runs a search screen for appointments. On creation it requests suggestion words, hot search
 * terms and the user's search history from the area API. These fill a suggestion list, a flow of
 * at most nine hot-term tags and a history list whose footer clears the history. Tapping a
 * suggestion, a tag or the top entry clears the three static result lists and calls
 * initsearchDatas, which splits the reply into doctors, hospitals and departments.
 * initsearchlistAdapter then swaps the suggestions for those three lists, and clicking a result
 * opens a detail screen with fields copied from that bean.
 */
package com.dallerio.appointment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.adapter.AppointSearchAdapter;
import com.dallerio.appointment.adapter.AppointSearchHistoryAdapter;
import com.dallerio.appointment.adapter.AppointSearchListdocAdapter;
import com.dallerio.appointment.adapter.AppointSearchListhspAdapter;
import com.dallerio.appointment.adapter.AppointSearchListhspdeptAdapter;
import com.dallerio.appointment.bean.AppointSearchListdocBean;
import com.dallerio.appointment.bean.AppointSearchListhspBean;
import com.dallerio.appointment.bean.AppointSearchListhspdeptBean;
import com.dallerio.appointment.bean.HotSearchBean;
import com.dallerio.appointment.bean.SearchHistoryBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****搜索页面****/
public class AppointSearch extends ActivitySupport implements View.OnClickListener,AdapterView.OnItemClickListener {

	private LinearLayout hotsearchll;//包裹热门搜索关键字的边框
	private XCFlowLayout xcflowlayout;
	private TextView title;
	private TextView close;//关闭该页面，返回主页
	/**
	 * Static, so its value outlives this screen; the watcher overwrites it on every edit and a
	 * completed search resets it to empty.
	 */
	public static String userInput = "";// 用户输入内容
	public ListView search_listview;
	private EditText apontment_search_edit;// 搜索输入
	private ImageView backimg;
	private TextView search_txt;//列表搜索的最上面输入联想词汇（第一条）
	private ListView search_doc_listview;//查询出来的医生
	private ListView search_hsp_listview;//查询出来的医院
	private ListView search_hspdept_listview;//查询出来的科室
	private LinearLayout searchlist_rl;
	/**
	 * Suggestion words from initDatas; the watcher only shows the suggestion list when this holds
	 * at least one entry.
	 */
	private List<String> datas = new ArrayList<String>();
	private AppointSearchAdapter adapter;
	/**
	 * Public static result lists shared beyond this instance; initsearchDatas only appends to
	 * them, so every search path clears all three first.
	 */
	public static List<AppointSearchListdocBean> docdatas = new ArrayList<AppointSearchListdocBean>();
	public static List<AppointSearchListhspBean> hspdatas = new ArrayList<AppointSearchListhspBean>();
	public static  List<AppointSearchListhspdeptBean> hspdeptdatas = new ArrayList<AppointSearchListhspdeptBean>();
	private AppointSearchListdocAdapter docadapter;
	private AppointSearchListhspAdapter hspadapter;
	private AppointSearchListhspdeptAdapter hspdeptadapter;
	private TextView search_doctxt;//医生字样
	private TextView search_hsptxt;//医院字样
	private TextView search_hspdepttxt;//科室字样
	public ListView historylistview;//历史记录
	private LinearLayout history_ll;//历史搜索的边框线
	private List<SearchHistoryBean> searchhistorydatas = new ArrayList<SearchHistoryBean>();
	private AppointSearchHistoryAdapter historyadapter;
	/**
	 * Hot terms as returned; only the first nine become tags, but any entry at all lets the hot
	 * area show while the input is empty.
	 */
	private List<HotSearchBean> hotsearchdatas = new ArrayList<HotSearchBean>();
	private SharedPreferences userInfoShare; //本地用户信息
	private String userId;//用户id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_search);
		
		userInfoShare = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// May be null when no id is stored; it is sent as is in the history and clear-history
		// requests.
		userId = userInfoShare.getString("userId", null);

		// initViews must run first since the later steps use the views it looks up; the three
		// loaders after it each start their own request.
		initViews();
		setDrawable();
		setListner();
		initDatas();
		initHotsearch();
		initSearchhistory();
	}


	private void setDrawable() {
		Drawable drawable = getResources().getDrawable(
				R.drawable.diary_fangdajing);
		// setCompoundDrawables draws nothing without bounds, so the magnifier icon is sized to 45
		// by 45 pixels here.
		drawable.setBounds(0, 0, 45, 45);
		apontment_search_edit.setCompoundDrawables(drawable, null, null, null);
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("搜索");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				systemApplcation.backToMain();
				
				
			}
		});
		
		
		history_ll = (LinearLayout) findViewById(R.id.history_ll);
		hotsearchll = (LinearLayout) findViewById(R.id.hotsearch_ll);
		xcflowlayout = (XCFlowLayout) findViewById(R.id.xcflowlayout);
		search_listview = (ListView) findViewById(R.id.search_listview);
		historylistview = (ListView) findViewById(R.id.searchhsitory_listview);
		
		apontment_search_edit = (EditText) findViewById(R.id.apontment_search_edit);
		backimg = (ImageView) findViewById(R.id.backImg);
		searchlist_rl = (LinearLayout) findViewById(R.id.searchlist_rl);
		search_doc_listview = (ListView) findViewById(R.id.search_doc_listview);
		search_hsp_listview = (ListView) findViewById(R.id.search_hsp_listview);
		search_hspdept_listview = (ListView) findViewById(R.id.search_hspdept_listview);
		search_txt = (TextView) findViewById(R.id.search_txt);
		search_doctxt = (TextView) findViewById(R.id.search_doctxt);
		search_hsptxt = (TextView) findViewById(R.id.search_hsptxt);
		search_hspdepttxt = (TextView) findViewById(R.id.search_hspdepttxt);
		// Footer row that triggers initClearhistory; it is attached before inithistoryAdapter sets
		// an adapter, which older platform versions require for footers.
		TextView buttonFooter = new TextView(this);
		buttonFooter.setGravity(Gravity.CENTER);
		buttonFooter.setText("清理历史记录");
		buttonFooter.setHeight(86);
		buttonFooter.setTextColor(getResources().getColor(R.color.blue_theme_color));
		buttonFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清除历史记录
				initClearhistory();
			}


		});
		historylistview.addFooterView(buttonFooter);
	}
	/*****
	 * 获取搜索联想词汇
	 * verbId : searchAssociation
	 * **/
	public void initDatas() {

		// Only the verb is sent, so the typed text plays no part; the reply's data is read as a
		// flat array of suggestion strings.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchAssociation");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/appointRegisterAction.do";

		// onPreExecute and onPostExecute bracket the request with the progress dialog, and the
		// response text arrives in onPostExecute.
		HttpsGetDataTask dataTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}


			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							// Success needs flag to equal the string "0"; a numeric 0 would not
							// match, because get would return a Number and String.equals rejects
							// it. Other flags show the server's err text.
							if("0".equals(jo.get("flag"))){
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {

										datas.add(ja.get(i).toString());
									}
									// datas becomes non-empty only here, right before the adapter
									// is built, so the watcher's notifyDataSetChanged always finds
									// an adapter.
									initAdapter();

								}
							}else{
								//接口返回数错误信息
								Toast.makeText(AppointSearch.this, jo.getString("err"), 1).show();
							}
						} catch (JSONException e) {
						}

					} else {
						Log.i("TAG", "数据为空！");
					}
				} else {

					Log.i("TAG", "查询失败");
				}

			}
		};

		dataTask.execute();

	}
	
	/****输入搜索医院科室医生 并得到联想关键一下多个结果
	 * VerbId: searchDocAndDeptAndHsp
	 * **/
	public void initsearchDatas(String name) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchDocAndDeptAndHsp");
		map.put("name", name);//关键字
		// The user id here comes from getUserInfo rather than the stored userId field used by the
		// history requests.
		map.put("userId", getUserInfo().getUserId());

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/appointRegisterAction.do";

		HttpsGetDataTask dataTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}


			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "搜索数据==="+result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							if("0".equals(jo.get("flag"))){
								// data must hold all three arrays doc, hsp and hspDept; if any is
								// absent getJSONArray throws and the catch skips rendering and the
								// input reset.
								JSONObject jos = jo.getJSONObject("data");
								JSONArray doc = jos.getJSONArray("doc");//医生信息
								JSONArray hsp = jos.getJSONArray("hsp");//医院信息
								JSONArray hspdept = jos.getJSONArray("hspDept");//科室信息
								if (doc!= null && doc.length() > 0) {
									// Each element is converted to a bean and appended; since the
									// caller cleared the list, it now holds only this search's
									// doctors.
									for (int i = 0; i < doc.length(); i++) {
										AppointSearchListdocBean selfBean = JsonUtils.fromJson(
												doc.get(i).toString(),
												AppointSearchListdocBean.class);
										docdatas.add(selfBean);
									} 
								}else {
									Log.i("TAG", "没有数据");
								}
								if (hsp!= null && hsp.length() > 0) {
									for (int i = 0; i < hsp.length(); i++) {
										AppointSearchListhspBean selfBean = JsonUtils.fromJson(
												hsp.get(i).toString(),
												AppointSearchListhspBean.class);
										hspdatas.add(selfBean);
									} 
								} else {
									Log.i("TAG", "没有数据");
								}
								if (hspdept!= null && hspdept.length() > 0) {
									for (int i = 0; i < hspdept.length(); i++) {
										AppointSearchListhspdeptBean selfBean = JsonUtils.fromJson(
												hspdept.get(i).toString(),
												AppointSearchListhspdeptBean.class);
										hspdeptdatas.add(selfBean);
									} 
								} 
						}else{
							//接口返回数错误信息
							Toast.makeText(AppointSearch.this, jo.getString("err"), 1).show();
						}
						// Also reached after an error flag, so the user then sees both the err
						// text and this message, and initsearchlistAdapter still shows the empty
						// result panel.
						if (hspdeptdatas.size()==0&&hspdatas.size()==0&&docdatas.size()==0) {
							Toast.makeText(AppointSearch.this, "未搜索到相关数据！", 1).show();
						}
						initsearchlistAdapter();
						userInput = "";//搜索后将用户输入内容置空
						// Clearing the box fires the watcher again, which sees empty input and
						// brings the hot-term area back when hot terms exist.
						apontment_search_edit.setText("");//将输入置空，避免返回后还有关键字
					} catch (JSONException e) {
					}

				} else {
					// Reached when the body parsed but carried no data field.
					Toast.makeText(AppointSearch.this, "未搜索到相关数据！", 1).show();
					Log.i("TAG", "数据为空！");
				}

			} else {
				// Reached when the response text is null or blank.
				Toast.makeText(AppointSearch.this, "网络在开小差，请检查后再试！", 1).show();

				Log.i("TAG", "查询失败");
			}

		}
	};

	dataTask.execute();

}
	
	
	public void initAdapter(){
		adapter = new AppointSearchAdapter(this, datas);
		search_listview.setAdapter(adapter);
	}
	//医生，医院，科室
	public void initsearchlistAdapter(){
		// Each section header shows only when its list has entries; for example, two doctors and
		// no hospitals leave only the doctor header visible.
		if (docdatas.size()==0) {
			search_doctxt.setVisibility(View.GONE);
		}else {
			search_doctxt.setVisibility(View.VISIBLE);
		}if (hspdatas.size()==0) {
			search_hsptxt.setVisibility(View.GONE);
		}else {
			search_hsptxt.setVisibility(View.VISIBLE);
		}if (hspdeptdatas.size()==0) {
			search_hspdepttxt.setVisibility(View.GONE);
		}else {
			search_hspdepttxt.setVisibility(View.VISIBLE);
		}
		// The suggestion list is hidden and disabled while results show; tapping the search box
		// reverses this in onClick.
		search_listview.setVisibility(View.GONE);
		search_listview.setEnabled(false);
		searchlist_rl.setVisibility(View.VISIBLE);
		// Adapters are rebuilt on every search over the same static lists, and the click callbacks
		// below index those lists by the position they receive.
		docadapter = new AppointSearchListdocAdapter(this, docdatas);
		search_doc_listview.setAdapter(docadapter);
		hspadapter = new AppointSearchListhspAdapter(this, hspdatas);
		search_hsp_listview.setAdapter(hspadapter);
		hspdeptadapter = new AppointSearchListhspdeptAdapter(this, hspdeptdatas);
		search_hspdept_listview.setAdapter(hspdeptadapter);
		
		//查询出来的医生点击每一条跳转到医生信息页面并传值
		docadapter.OnListViewdocItem(new AppointSearchListdocAdapter.OnListViewdocItemClick() {
			
			@Override
			public void setOnItemClick(int item) {
				
				Intent docintent  = new Intent(AppointSearch.this ,DoctorSchedulingActivity.class);//跳转页面
				// MainActivity.itemCode is a static hospital code set before the next screen
				// starts.
				MainActivity.itemCode= docdatas.get(item).getHspCode();//赋值全局变量医院编码
				Bundle bundle = new Bundle();
				bundle.putCharSequence("skill", docdatas.get(item).getSkill());
				bundle.putCharSequence("synopsis", docdatas.get(item).getSynopsis());
				// Keys are case sensitive: docId carries the bean id and docid the staff base-info
				// id.
				bundle.putCharSequence("docId", docdatas.get(item).getId());
				bundle.putCharSequence("docid", docdatas.get(item).getHspStaffBaseinfoId());
				bundle.putCharSequence("deptCode", docdatas.get(item).getDeptCode());
				bundle.putCharSequence("doctor_name", docdatas.get(item).getDoctorName());
				bundle.putCharSequence("doctor_department", docdatas.get(item).getHspDeptName());
				bundle.putCharSequence("deparmentId", docdatas.get(item).getHspDeptCode());
				bundle.putCharSequence("doctor_gender", docdatas.get(item).getDoctorSex());
				bundle.putCharSequence("doctor_post", docdatas.get(item).getPositoiontitle());
				bundle.putCharSequence("doctor_hosp", docdatas.get(item).getHspName());
				bundle.putCharSequence("hospname", docdatas.get(item).getHspName());
				bundle.putCharSequence("hspId", docdatas.get(item).getHspCode());
				
				// bigdeptname is the part of deptCode before the first dot, so "03.12" gives "03"
				// while "05" passes whole; a null or empty code adds no such extra.
				if (docdatas.get(item).getDeptCode()!=null&&!"".equals(docdatas.get(item).getDeptCode())) {
					if (docdatas.get(item).getDeptCode().contains(".")) {
						String str =  docdatas.get(item).getDeptCode().substring(0, docdatas.get(item).getDeptCode().indexOf("."));
						bundle.putCharSequence("bigdeptname",str);
					}else {
						bundle.putCharSequence("bigdeptname",docdatas.get(item).getDeptCode());
					}
				
				}
				docintent.putExtras(bundle);
				startActivity(docintent);
			}
		});
		
		//查询出来的关键字中相关的医院
		hspadapter.OnListViewhspItem(new AppointSearchListhspAdapter.OnListViewhspItemClick() {
			
			@Override
			public void setOnItemClick(int item) {
				Intent hspintent  = new Intent(AppointSearch.this ,DepartmentlListActivity.class);//跳转页面
				// The flag extra marks that the department list was opened from search.
				hspintent.putExtra("flag", "search");
				hspintent.putExtra("hospname", hspdatas.get(item).getItemName());
				hspintent.putExtra("hspId", hspdatas.get(item).getHspId());
				hspintent.putExtra("itemCode", hspdatas.get(item).getItemCode());
				hspintent.putExtra("tenantId", hspdatas.get(item).getTenantId());
				startActivity(hspintent);
				
			}
		});
		
		//查询条件中相关的科室
		hspdeptadapter.OnListViewhspdeptItem(new AppointSearchListhspdeptAdapter.OnListViewhspdeptItemClick() {
			
			@Override
			public void setOnItemClick(int item) {
				Intent hspdeptintent  = new Intent(AppointSearch.this ,AppointDoctorList.class);//跳转页面
				
				hspdeptintent.putExtra("itemCode", hspdeptdatas.get(item).getHspCode());
				MainActivity.itemCode= hspdeptdatas.get(item).getHspCode();
				hspdeptintent.putExtra("hspId", hspdeptdatas.get(item).getHspId());
				hspdeptintent.putExtra("deparmentId", hspdeptdatas.get(item).getDeptCode());
				hspdeptintent.putExtra("deptname", hspdeptdatas.get(item).getDeptName());
				hspdeptintent.putExtra("hospname", hspdeptdatas.get(item).getHspName());
				// Same prefix rule as for doctors, applied to the platform department code, so
				// "2.1" becomes "2".
				if(hspdeptdatas.get(item).getPlatfromDeptCode()!=null&&!"".equals(hspdeptdatas.get(item).getPlatfromDeptCode())) {
					if (hspdeptdatas.get(item).getPlatfromDeptCode().contains(".")) {
						String str =  hspdeptdatas.get(item).getPlatfromDeptCode().substring(0, hspdeptdatas.get(item).getPlatfromDeptCode().indexOf("."));
						hspdeptintent.putExtra("bigdeptname",str);
					}else {
						hspdeptintent.putExtra("bigdeptname",hspdeptdatas.get(item).getPlatfromDeptCode());
					}
				}
				startActivity(hspdeptintent);
			}
		});
	}


	protected void setListner() {
		// watcher is a field initialised at construction, so it already exists when onCreate
		// reaches this call.
		apontment_search_edit.addTextChangedListener(watcher);
		apontment_search_edit.setOnClickListener(this);
		backimg.setOnClickListener(this);
		search_listview.setOnItemClickListener(this);
		search_txt.setOnClickListener(this);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 输入文本时的动作
			userInput = String.valueOf(s);
			// Shows the full, unfiltered suggestion list whenever any words are loaded; with none,
			// a long toast appears on every text change.
			if (datas.size() > 0) {
				search_listview.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {// 为0时
				Toast.makeText(AppointSearch.this, "没有此搜索条目", Toast.LENGTH_LONG).show();
				search_listview.setVisibility(View.GONE);

			}
			// The hot-term area shows only while the box is empty and at least one hot term was
			// loaded.
			if (userInput.equals("")&&hotsearchdatas.size()!=0) {
				hotsearchll.setVisibility(View.VISIBLE);
			}else {
				hotsearchll.setVisibility(View.GONE);
				
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.apontment_search_edit:
		   // Tapping the search box returns from the result panel to the suggestion list.
		   search_listview.setVisibility(View.VISIBLE);	
		   search_listview.setEnabled(true);
		   searchlist_rl.setVisibility(View.GONE);
			break;
		case R.id.search_txt:
			//搜索
			docdatas.clear();
			hspdatas.clear();
			hspdeptdatas.clear();
			initsearchDatas(apontment_search_edit.getText().toString());
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs a search for the tapped suggestion word, with the same clearing as the search_txt
		// tap.
		docdatas.clear();
		hspdatas.clear();
		hspdeptdatas.clear();
		initsearchDatas(datas.get(position));
	}
	
	
	//清空历史记录
	public void initClearhistory() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "clearSearchHistory");
		// userId may be null if none was stored in preferences.
		map.put("userId", userId);//用户id

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/baseFunctionAction.do";

		HttpsGetDataTask dataTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}


			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "清楚搜索数据==="+result);
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
						try {
							JSONObject jo = new JSONObject(result);
							// getString converts the flag to text, so here a numeric 0 also counts
							// as success, unlike the other handlers.
							if(jo.getString("flag").equals("0")){
								// The list is cleared in place and handed back to the adapter,
								// then the whole history block is hidden.
								searchhistorydatas.clear();
								historyadapter.setList(searchhistorydatas);
								historyadapter.notifyDataSetChanged();
								Toast.makeText(AppointSearch.this, "清除成功", 1).show();
								history_ll.setVisibility(View.GONE);
							}else{
								//接口返回数错误信息
								Toast.makeText(AppointSearch.this, "请求失败", 1).show();
							}
						} catch (JSONException e) {
							Log.i("TAG", "查询失败，网络出错");
						}

					} else {

					Log.i("TAG", "查询失败");
				}

			}
		};

		dataTask.execute();

	}
	
	//获取查询热门搜索
	public void initHotsearch() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchHotTerms");
		map.put("searchType", "1");//查询类型
		// resultNum is sent empty; the tag count is capped at nine further down.
		map.put("resultNum", "");
		

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/baseFunctionAction.do";

		HttpsGetDataTask dataTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}


			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							if("0".equals(jo.get("flag"))){
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										HotSearchBean selfBean = JsonUtils.fromJson(
												ja.get(i).toString(),
												HotSearchBean.class);
										hotsearchdatas.add(selfBean);
									}
									if (hotsearchdatas.size()!=0) {
										//最多显示9个热门搜索
										int posi = 0;
										// Tag count is the smaller of nine and the term count, so
										// 12 terms give 9 tags and 4 give 4.
										if (hotsearchdatas.size()>9) {
											posi = 9;
										}else {
											posi = hotsearchdatas.size();
										}
										for (int i = 0; i < posi; i++) {
											initAddadapter(hotsearchdatas.get(i).getSearchName());
										}
									}else {
										hotsearchll.setVisibility(View.GONE);
									}

								}
							}else{
								//接口返回数错误信息
								Toast.makeText(AppointSearch.this, jo.getString("err"), 1).show();
							}
						} catch (JSONException e) {
						}

					} else {
						Log.i("TAG", "数据为空！");
					}
				} else {

					Log.i("TAG", "查询失败");
				}

			}
		};

		dataTask.execute();

	}
	
	//查询历史记录
	public void initSearchhistory() {
		
		Map<String, String> map = new HashMap<String, String>();
		// Asks for search type 1 history of the stored user in ascending order, with no sort
		// column or result limit given.
		map.put("verbId", "searchHistory");
		map.put("userId", userId);
		map.put("searchType", "1");//查询类型
		map.put("sortColumn", "");
		map.put("sortRule", "asc");
		map.put("resultNum", "");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/baseFunctionAction.do";

		HttpsGetDataTask dataTask = new HttpsGetDataTask(httpUrl, map,this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}


			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result != null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							if("0".equals(jo.get("flag"))){
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										SearchHistoryBean selfBean = JsonUtils.fromJson(
												ja.get(i).toString(),
												SearchHistoryBean.class);
										searchhistorydatas.add(selfBean);
									}
									// The adapter is set up only when at least one record came
									// back; an empty array leaves the history block as laid out.
									inithistoryAdapter();
									if (searchhistorydatas.size()==0) {//如果没有历史记录时
										history_ll.setVisibility(View.GONE);
									}
									// adapter is null until suggestion words have arrived, hence
									// the check.
									if (adapter!=null) {
										adapter.notifyDataSetChanged();
									}
								}
							}else{
								//接口返回数错误信息
								Toast.makeText(AppointSearch.this, jo.getString("err"), 1).show();
							}
						} catch (JSONException e) {
						}

					} else {
						// A body without a data field hides the history block.
						history_ll.setVisibility(View.GONE);
						Log.i("TAG", "数据为空！");
					}
				} else {

					Log.i("TAG", "查询失败");
				}

			}
		};

		dataTask.execute();

	}
	
	private void inithistoryAdapter() {
		historyadapter = new AppointSearchHistoryAdapter(this, searchhistorydatas, this);
		
		historylistview.setAdapter(historyadapter);
	}
     //添加热门搜索
	public void initAddadapter(String text){
		// Spacing is set again on every tag added; the values never change, so repeat calls leave
		// the layout as it was.
		xcflowlayout.setHorizontalSpacing(18);
		xcflowlayout.setVerticalSpacing(18);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
		lp.leftMargin = 5;  
		lp.rightMargin = 5;  
		lp.topMargin = 5;  
		lp.bottomMargin = 5;  
        // Each tag is a fixed 210 by 59 pixel single-line label, ending in an ellipsis when the
        // term is too long.
        final TextView  view = new TextView(this);  
        view.setText(text);  
        view.setTextSize(14);  
        view.setHeight(59);
        view.setWidth(210);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(R.color.assist_inf));
        view.setBackgroundResource(R.drawable.hotsearch_bg);
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				// Tapping a tag clears the result lists and searches for the tag's own text.
				docdatas.clear();
				hspdatas.clear();
				hspdeptdatas.clear();
				initsearchDatas(view.getText().toString());
			}
		});
        xcflowlayout.addView(view,lp);
	}
}
