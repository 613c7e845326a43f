/*
 * Runs the disease search screen. On start it fires two requests. One fetches the top diseases and
 * turns each into a coloured tag in the flow layout. The other fetches disease names that back the
 * suggestion list shown while typing. Tapping a tag or a suggestion opens
 * EpidemicDetaileFrameActivity with that disease name. The search button first asks the server for
 * hospitals treating the typed disease and opens the detail screen only if that list is non-empty.
 */
package com.dallerio.findepidemicdisease.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.EpidemicTxtAdapter;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现疾病列表
 */
public class EpidemicDiseaseActivity extends ActivitySupport implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listview;
	private EpidemicTxtAdapter adapter;
	/**
	 * Holds the top-disease names from initData. The text watcher also checks its size to decide
	 * whether to show suggestions.
	 */
	private List<String> datas = new ArrayList<String>();
	private TextView close,title, //关闭返回
	                 search_txt;//搜索按钮

	private View thisview;
	private String year;
	private XCFlowLayout xcflowlayout;
	/**
	 * Screen width in pixels from the default display, used to size the tags.
	 */
	private int width = 0;
	private EditText edittext;
	private ImageView backImg;
	/**
	 * Disease names from initsearchData. The suggestion adapter shows this list, and onItemClick
	 * indexes it by position.
	 */
	private List<String> searchlist = new ArrayList<String>();// 搜索结果列表
	/**
	 * Static, so it is shared by every instance. It is overwritten on each text change and reset
	 * to empty when a suggestion is picked.
	 */
	public static String Inputtxt;// 输入框监听词组 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemicdiseaseactivity);

		// A second, separate inflation of the layout; it is not the tree shown by setContentView.
		thisview = LayoutInflater.from(EpidemicDiseaseActivity.this).inflate(R.layout.epidemicdiseaseactivity, null);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		initView();
		initListener();		
		initData();
		initsearchData();
	}
	
	public void initView (){
		listview = (ListView) findViewById(R.id.listview);
		title = (TextView)findViewById(R.id.title);
		close = (TextView)findViewById(R.id.function_textview);
		title.setText("疾病查询");
		close.setText("关闭");
		backImg = (ImageView) findViewById(R.id.backImg);
		xcflowlayout =  (XCFlowLayout)findViewById(R.id.xcflowlayout);
		
		edittext = (EditText) findViewById(R.id.edittext);// 编辑词组
		search_txt = (TextView) findViewById(R.id.search_txt);//查询
		setDrawable();
	}
	

	
	// 设置EditView图标大小
	@SuppressWarnings("deprecation")
	private void setDrawable() {
		Drawable drawable = getResources().getDrawable(R.drawable.diary_fangdajing);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is given a fixed
		// 29 by 29 pixel box.
		drawable.setBounds(0, 0, 29, 29);
		edittext.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 输入框监听事件
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Inputtxt = String.valueOf(s);
			// The branch depends on datas, not searchlist, so until the top-disease request has
			// added names every keystroke shows a toast and hides the list.
			if (datas.size() > 0) {
				listview.setVisibility(View.VISIBLE);
				// The adapter is created on the first change and only refreshed afterwards; it
				// always shows the whole searchlist.
				if (adapter == null) {
					adapter = new EpidemicTxtAdapter(
							EpidemicDiseaseActivity.this, searchlist);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(EpidemicDiseaseActivity.this, "没有此搜索条目",
						Toast.LENGTH_LONG).show();
				listview.setVisibility(View.GONE);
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

	public void initListener(){
		edittext.addTextChangedListener(watcher);
		listview.setOnItemClickListener(this);
		backImg.setOnClickListener(this);
		close.setOnClickListener(this);
		search_txt.setOnClickListener(this);
	}
	
	public void initData(){
		Calendar currentDate = Calendar.getInstance();		
		year = 2015 + "";

		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "queryTop10Diseases");
		map.put("type", "3");
		map.put("startTime", "");
		map.put("endTime", "");
		map.put("deviceType", "android");		

	
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();// 加载提示
			};

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "按疾病数据===" + result);
				stopProgressDialog();

				if (result != null && !"".equals(result.trim())) {
					ReJson rejson = JsonUtils.fromJson(result, ReJson.class);
					if (rejson != null && rejson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);
							if ("0".equals(jo.get("flag"))) {

								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {

									for (int i = 0; i < ja.length(); i++) {
								         // Each element of "data" is itself an array, and only its
								         // first string is kept; for example [["A", 5]] adds "A".
								         datas.add(ja.getJSONArray(i).getString(0));
									}
									if(datas.size()!=0){
										for(int i=0;i<datas.size();i++){
											// The index is passed along so each tag's position
											// chooses its background colour.
											initAddadapter(datas.get(i), i);
										}										
									}
									
								} else {									
									Toast.makeText(
											EpidemicDiseaseActivity.this, 
											"暂无数据"
											, Toast.LENGTH_LONG).show();
								}
							} else {
								
								Toast.makeText(
										EpidemicDiseaseActivity.this, 
										jo.getString("err")
										, Toast.LENGTH_LONG).show();							
							}

						} catch (JSONException e) {

						}
					} else {
						Toast.makeText(EpidemicDiseaseActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			};
		};
		httpsGetDataTask.execute();
	}
	/**
	 * 发现疾病搜索数据
	 * */
	public void initsearchData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "searchDisease");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();// 加载提示
			};

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "按疾病关键字json===" + result);
				stopProgressDialog();

				if (result != null && !"".equals(result.trim())) {
					ReJson rejson = JsonUtils.fromJson(result, ReJson.class);
					if (rejson != null && rejson.getData() != null) {
						try {
							JSONObject jo = new JSONObject(result);

							if ("0".equals(jo.get("flag"))) {

								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {

									for (int i = 0; i < ja.length(); i++) {
										// Unlike the top-disease response, "data" here is a flat
										// array of strings.
										searchlist.add(ja.getString(i));
									}
								} else {
									Toast.makeText(
											EpidemicDiseaseActivity.this, 
											"暂无数据"
											, Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(
										EpidemicDiseaseActivity.this, 
										jo.getString("err")
										, Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
						}
					} else {
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			};
		};
		httpsGetDataTask.execute();
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg://返回
			finish();
			break;
		case R.id.function_textview://返回首页
			systemApplcation.backToMain();
			break;
		case R.id.search_txt:
			// Only an exactly empty field is rejected, so text made only of spaces is still sent.
			if (edittext.getText().toString().equals("")) {
				Toast.makeText(this, "请输入搜索内容！", Toast.LENGTH_LONG).show();
			}else {
				// Asks for one page of 10 hospitals. The empty strings leave the type, rank,
				// grade, insurance, sort and coordinate filters blank.
				initsearchDatas("1", "10", "", "", "", "", "", "", "", "");
			}
			break;
		default:
			break;

		}
	}
	
	
	/**
	 * 根据输入搜索病种查询医院
	 */
	public void initsearchDatas(String isupdown, String pagesize,
			String hosType, String rank, String grade, String insurance,String clinicSort,
			String distanceOrder, String j, String w) {
		Map<String, String> map = new HashMap<String, String>();

		Log.e("TAG", "输入搜索文字===" + edittext.getText().toString());

		map.put("diseaseName", edittext.getText().toString());
		map.put("yeatDate", "");
		// The city is fixed here rather than taken from input.
		map.put("cityId", "410800");
		map.put("clinicNumOrder", clinicSort);// 按门诊排序
		map.put("verbId", "findHCList");
		map.put("deviceType", "android");
		map.put("region", "");
		map.put("hosType", hosType);
		map.put("grade", grade);
		map.put("rank", rank);
		map.put("healthInsurance", insurance);
		// The last parameter w is sent as "lat", and j is sent as "lung".
		map.put("lat", w);
		map.put("lung", j);
		map.put("pages", "1");
		map.put("distanceOrder", distanceOrder);
		map.put("perPage", "" + pagesize);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/healthInformation.do";
		Log.i("TAG", "医院列表URL====" + httpUrl);
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();// 加载提示
			};

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG", "按疾病--医院json数据====" + result);
				stopProgressDialog();
				// An empty response shows a not-found toast; anything else is handed to setJson.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(EpidemicDiseaseActivity.this, "查无此病！", Toast.LENGTH_LONG).show();
				} else {
					setJson(result);
				}
				
			};
		};
		httpsGetDataTask.execute();
	}
	private void setJson(String result) {
		
		try {
			JSONObject jo = new JSONObject(result);
			// The data array is read before the flag is checked, so a reply without "data" throws
			// and is dropped silently, even when it carries an "err" message.
			JSONArray  ja = jo.getJSONArray("data");
			if ("0".equals(jo.get("flag"))) {

				if (ja != null && ja.length() > 0) {
					Intent intent = new Intent(EpidemicDiseaseActivity.this,
							EpidemicDetaileFrameActivity.class);
					intent.putExtra("diseaseName", edittext.getText()
									.toString());
					intent.putExtra("yeatDate", "");
					// The field is cleared only after its text is copied into the Intent. This
					// setText also fires the text watcher again.
					edittext.setText("");
					startActivity(intent);
				} else {
					Toast.makeText(this, "查无此病！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(EpidemicDiseaseActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
			}

		} catch (JSONException e) {

		}
		
	}
	
	
	public void initAddadapter(final String text,int i){
		Log.e("TAG", "width=="+width);
		// Splits the width into three columns after 80 pixels of margin; for example, 1080 gives
		// (1080-80)/3 = 333, and the tag is 323 wide.
		int widths= (width-40*2)/3;
		
		Log.e("TAG", "个体widths=="+widths);
		// Spacing is set again for every tag, always to the same 18 pixels.
		xcflowlayout.setHorizontalSpacing(18);
		xcflowlayout.setVerticalSpacing(18);
		ViewGroup.MarginLayoutParams lp = 
                new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, 
                        ViewGroup.LayoutParams.WRAP_CONTENT 
                ); //width,height
     lp.leftMargin = 5; 
     lp.rightMargin = 5; 
     lp.topMargin = 5; 
     lp.bottomMargin = 5;
     
     final TextView view = new TextView(this);
     view.setText(text);
     view.setTextSize(12);
     // Height and width are in pixels, and the name is cut to one line with an ellipsis at the
     // end.
     view.setHeight(80);
     view.setWidth(widths-10);
     view.setSingleLine(true);
     view.setEllipsize(TextUtils.TruncateAt.END);
     view.setGravity(Gravity.CENTER);
     
     view.setTextColor(getResources().getColor(R.color.white));
     // Tags 0 to 7 each get their own background, and any later index reuses the sixth one; for
     // example, i = 9 gets xcsix.
     switch (i) {
  		case 0:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcone_bg);
  			break;
  		case 1:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xctwo_bg);
  			break;
  		case 2:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcthree_bg);
  			break;
  		case 3:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcfour_bg);
  			break;
  		case 4:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcfive_bg);
  			break;
  		case 5:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcsix_bg);
  			break;
  		case 6:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcseven_bg);
  			break;
  		case 7:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xceight_bg);
  			break;
  		default:
  			view.setBackgroundResource(R.drawable.epidemicdisease_xcsix_bg);
  			break;
      }
	
	
    // 添加点击事件
     view.setOnClickListener(new View.OnClickListener() {
		
		@Override
		@SuppressLint("ResourceAsColor")
		public void onClick(View v) {
			Intent intent = new Intent(EpidemicDiseaseActivity.this,EpidemicDetaileFrameActivity.class);
			// Reads the tag's own text, so the click sends the disease name this tag was built
			// with.
			intent.putExtra("diseaseName", view.getText().toString());
			intent.putExtra("yeatDate", "");
			startActivity(intent);			
		}
	});
     
 					 xcflowlayout.addView(view,lp); 
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(EpidemicDiseaseActivity.this,EpidemicDetaileFrameActivity.class);
		// position indexes searchlist directly because the suggestion adapter was built over that
		// list.
		intent.putExtra("diseaseName", searchlist.get(position));
		intent.putExtra("yeatDate", "");
        // Clears the shared input text and hides the suggestions before leaving, so the list is
        // not left open on return.
        Inputtxt="";
		listview.setVisibility(View.GONE);	
		startActivity(intent);			
	}
}
