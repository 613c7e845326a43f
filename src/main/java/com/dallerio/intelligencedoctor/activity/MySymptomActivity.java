/*
 * Lets the user pick symptoms for one body part, given by the "id" intent extra, and then opens
 * SymptomDeptActivity with the chosen symptom ids, age and sex. On creation it finds the views,
 * attaches listeners and requests the common symptoms, which MySymptomAdapter shows in groups; a
 * keyword search fills a second list through SearchSymptomAdapter. Picked symptoms appear as
 * removable tags in an XCFlowLayout and are held in the static addlist, which this class reads,
 * removes from and clears, and which the adapters can also reach. The adapter posts message 1 to
 * mainHandler so the activity can resize the common list from the adapter's measured row heights.
 */
package com.dallerio.intelligencedoctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.adapter.MySymptomAdapter;
import com.dallerio.intelligencedoctor.adapter.SearchSymptomAdapter;
import com.dallerio.intelligencedoctor.adapter.WheelAdapter;
import com.dallerio.intelligencedoctor.bean.AddSymptomBean;
import com.dallerio.intelligencedoctor.bean.MySymptomDataBean;
import com.dallerio.intelligencedoctor.bean.SearchSymptomBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.ScrollList;
import com.dallerio.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的症状
 */
public class MySymptomActivity extends ActivitySupport implements View.OnClickListener,Handler.Callback {
	private ImageView backimg, set;
	private TextView title, close;
	public ListView mysymptom_listview, edit_listview;
	private RadioGroup mysymptom_rg,rdgsex;
	private RadioButton leftrb, rightrb ;
	private PopupWindow pop;
	private RelativeLayout rl_common;
	public RelativeLayout hui_rl;
	private SearchSymptomAdapter searchadapter;
	private ScrollList wheelView;//年龄
	/**
	 * sex is replaced in initViews by the "sex" intent extra; age stays "21" until the wheel
	 * reports a selection.
	 */
	private String sex ="1",age = "21";//性别,年龄
	private TextView sex_txt,age_txt,mysymptom_search;//性别，年龄
	private Button btncancel, btnsure, subbmit_symptom;
	private List<String> listDatas;
	private View pop_mengceng;
	private EditText mysymptom_search_edit;
	/**
	 * Keys are the boxed group indices 0, 1, 2… set in initDatas, each mapping to one server group
	 * of symptoms.
	 */
	private Map<Object, List<MySymptomDataBean>> list = new HashMap<Object, List<MySymptomDataBean>>();
	private List<SearchSymptomBean> searchsymptomlist = new ArrayList<SearchSymptomBean>();
	private MySymptomAdapter adapter;
	public Handler mainHandler;
	/**
	 * Static, so the selection outlives this activity instance; every exit path in this class
	 * clears it so a later visit starts empty.
	 */
	public static List<AddSymptomBean> addlist = new ArrayList<AddSymptomBean>();//添加症状List
	/**
	 * Keyed by tag text, so two tags with the same text keep only the later TextView.
	 */
	public static Map<String,TextView> viewmap = new HashMap<String,TextView>(); 
	public XCFlowLayout addmysymptom_listview;
	private String symptomAll = "";//打包的症状id
	/**
	 * Counter used as the view id of each new tag, starting at 0 and growing by one per tag.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setListner attaches listeners to views that initViews looks up, and
		// initDatas triggers the network request last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysymptom);
		initViews();
		setListner();
		initDatas();
	}

	/**
	 * 设置点击常见症状下颜色
	 */
	private void setSelectleft() {
		// Draws a 170×10 px underline below the "common" button and clears the drawable from the
		// other one, so only the active tab is marked.
		Drawable drawable = getResources().getDrawable(R.drawable.mysymptom_title_bg);
		drawable.setBounds(0, 0, 170, 10);
		leftrb.setCompoundDrawables(null, null, null, drawable);
		rightrb.setCompoundDrawables(null, null, null, null);
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1 is handled; returning false lets the Handler run its own handleMessage as
		// well.
		switch (msg.what) {
			case 1://通过handler来刷新Listview高度
				setHeight(adapter.heightmap);
				break;
		default:
			break;
		}
		return false;
	}

	
	
	/**
	 * Builds the wheel entries as "0" followed by "0" through "89", 91 strings in all.
	 */
	private void initageDatas() {
		listDatas = new ArrayList<String>();
		listDatas.add("0");
		for (int i = 0; i < 90; i++) {
			String a = i+"";
			listDatas.add(a);
		}
	}

	/**
	 * 设置点击更多症状下颜色
	 */
	private void setSelectright() {
		Drawable drawable = getResources().getDrawable(R.drawable.mysymptom_title_bg);
		drawable.setBounds(0, 0, 170, 10);
		rightrb.setCompoundDrawables(null, null, null, drawable);
		leftrb.setCompoundDrawables(null, null, null, null);
	}

	private void initViews() {
		mainHandler = new Handler(this);
		sex = getIntent().getStringExtra("sex");
		title = (TextView) findViewById(R.id.title);
		title.setText("智能导诊-"+getIntent().getStringExtra("name"));
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		backimg = (ImageView) findViewById(R.id.backImg);
		set = (ImageView) findViewById(R.id.set);
		age_txt = (TextView) findViewById(R.id.age_txt);
		sex_txt = (TextView) findViewById(R.id.sex_txt);
		// Any value other than "1" is shown as female.
		if(sex.equals("1")){
			sex_txt.setText("男");
		}else{
			sex_txt.setText("女");
		}
		leftrb = (RadioButton) findViewById(R.id.common_mysymptom);
		rightrb = (RadioButton) findViewById(R.id.more_mysymptom);
		mysymptom_listview = (ListView) findViewById(R.id.mysymptom_listview);
		addmysymptom_listview = (XCFlowLayout) findViewById(R.id.addmysymptom_listview);
		mysymptom_rg = (RadioGroup) findViewById(R.id.mysymptom_rg);
		rl_common = (RelativeLayout) findViewById(R.id.rl_common);
		mysymptom_search = (TextView) findViewById(R.id.mysymptom_search);
		mysymptom_search_edit = (EditText) findViewById(R.id.mysymptom_search_edit);
		edit_listview = (ListView) findViewById(R.id.edit_listview);
		subbmit_symptom = (Button) findViewById(R.id.subbmit_symptom);
		// A 20×20 px magnifier icon is placed at the left of the search field.
		Drawable drawable = getResources().getDrawable(R.drawable.mysymptom_et_fangdajing);
		drawable.setBounds(0, 0, 20, 20);
		mysymptom_search_edit.setCompoundDrawables(drawable,null,null,null);
		setSelectleft();
		pop_mengceng = findViewById(R.id.pop_mengceng);
		hui_rl = (RelativeLayout) findViewById(R.id.hui_rl);
	}

	/**
	 * 弹出框内容加载(年龄,性别)
	 */
	private void newPopup() {
		// Called on every click of the set icon, so the wheel data, the listeners and the
		// PopupWindow itself are rebuilt each time.
		initageDatas();
		View view = LayoutInflater.from(this).inflate(R.layout.mysymptompopup,null);
		wheelView = (ScrollList) view.findViewById(R.id.wheelView);
		WheelAdapter adapter = new WheelAdapter(this,listDatas);
		wheelView.setAdapter(adapter);
		wheelView.setOnItemSelectListener(new ScrollList.IOnItemSelectListener() {
			@Override
			public void onItemSelect(String item) {
				// age follows the wheel on each selection; only the confirm button copies it into
				// age_txt.
				age = item;
			}
		});
		btnsure = (Button) view.findViewById(R.id.sure);
		rdgsex = (RadioGroup) view.findViewById(R.id.rdg_sex);
		btncancel = (Button) view.findViewById(R.id.cancel);
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// The dimming overlay pop_mengceng is hidden together with the popup on both
				// buttons.
				pop_mengceng.setVisibility(View.GONE);
			}
		});
		btnsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
				age_txt.setText(age+"岁");
			}
		});
		// Sized to its content and made focusable, so it receives touch and key input while it is
		// shown.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);
	}

	/**
	 * Posts verbId "commonSymptom" with the body part id. A usable reply must be non-blank, parse
	 * into a ReJson with non-null data, and carry the string "0" under "flag". Its "data" is an
	 * array of arrays, and each inner array becomes one group keyed by its outer index; for
	 * example [[a,b],[c]] gives {0:[a,b], 1:[c]}. Any other flag value shows the server's "err"
	 * text, and a JSONException ends the handler without a message.
	 */
	public void initDatas() {// 异步请求访问服务器根据不同部位获取症状
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "commonSymptom");
		map.put("bodyId",getIntent().getStringExtra("id"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/mySymptomAction.do";
		Log.i("TAG", "医院列表URL===="+httpUrl);
		@SuppressWarnings("rawtypes")
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl,map, this) {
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
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										JSONArray jas = ja.getJSONArray(i);
										List<MySymptomDataBean> data = new ArrayList<MySymptomDataBean>();
										for (int j = 0; j < jas.length(); j++) {
											MySymptomDataBean selfBean = (MySymptomDataBean) JsonUtils.fromJson(jas.get(j).toString(),MySymptomDataBean.class);
											data.add(selfBean);
										}
										list.put(i, data);
									}
									// The adapter is built only after the whole map is filled, and
									// only when at least one group arrived.
									initAdapter();
								}
							} else {
								Toast.makeText(MySymptomActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {

						}
					} else {
						Toast.makeText(MySymptomActivity.this, "数据为空！",Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		};

		httpsGetDataTask.execute();
	}
	
	
	/**
	 * Posts verbId "moreSymptom" with the body part id and the typed keyword. Each element of the
	 * "data" array is parsed into a SearchSymptomBean and appended to searchsymptomlist. Results
	 * add to whatever the list already holds, so the search click clears it before calling this
	 * method.
	 */
	public void initSymptomdatas(String symptom){//异步请求输入关键字获取症状模糊查询
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "moreSymptom");
		map.put("bodyId",getIntent().getStringExtra("id"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/mySymptomAction.do";
		//获取关键字
		map.put("symptom", symptom);
		Log.i("TAG", "搜索输入关键字===="+symptom);
		Log.i("TAG", "部位id===="+getIntent().getStringExtra("id"));
		Log.i("TAG", "医院列表URL===="+httpUrl);
		@SuppressWarnings("rawtypes")
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl,map,this){
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(String result) {
				Log.i("TAG", "模糊查询json数据====="+result);
				stopProgressDialog();
				if (result!= null && !"".equals(result.trim())) {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson != null && reJson.getData() != null) {						
						JSONObject jo;
						try {
							jo = new JSONObject(result);
							if ("0".equals(jo.get("flag"))) {
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {					
									for (int index = 0; index < ja.length(); index++) {
										SearchSymptomBean selfBean = (SearchSymptomBean) JsonUtils.fromJson(ja.get(index).toString(),SearchSymptomBean.class);
										searchsymptomlist.add(selfBean);
										Log.i("TAG", "模糊查询集合大小====="+searchsymptomlist.size());
									}
									initSearchadapter();
								}
							} else {
								Toast.makeText(MySymptomActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					} else {
						Toast.makeText(MySymptomActivity.this, "数据为空！",Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
					}
				} else {
					Log.i("TAG", "查询失败");
				}
			}
		};
		httpsGetDataTask.execute();
	}
	
	
	public void initAdapter() {//通用症状列表
		// mainHandler is passed so the adapter can post message 1 once it knows its row heights.
		adapter = new MySymptomAdapter(mainHandler,this,this.list,this);
		mysymptom_listview.setAdapter(adapter);
	}

	/**
	 * Measures every row with measure(0, 0), which places no size limit, and adds the dividers
	 * between rows. For example, three 40 px rows with a 1 px divider give 120 + 2 = 122 px. A
	 * null adapter leaves the height unchanged.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) { // 动态设置ListView的高度
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		totalHeight += listView.getDividerHeight() * (listAdapter.getCount() -1);
		params.height = totalHeight;
		Log.e("TAG", "totalHeight高度=="+totalHeight);
		listView.setLayoutParams(params);
	}
	
	/**
	 * Sums map.get(0) through map.get(size - 1), so the keys must be exactly 0..size-1. A missing
	 * key returns null, and unboxing it throws. For example, {0:100, 1:60} sets the list to 160
	 * px.
	 */
	public void setHeight(Map<Integer, Integer> map){ //通过数据加载过程动态设置Listview高度
		 int height = 0;
		 for(int i=0;i<map.size();i++){
			 height = height + map.get(i);
		 }
		 Log.e("TAG", "height高度=="+height);
		 android.view.ViewGroup.LayoutParams params = mysymptom_listview.getLayoutParams();
		 params.height = height;
		 mysymptom_listview.setLayoutParams(params);
		
	}
	

	/**
	 * Builds one white 14sp tag with a close icon on its right, registers it in viewmap under its
	 * text, and appends it to the flow layout with 5 px margins.
	 */
	public void initAddadapter(String str){//初始化添加的症状
		addmysymptom_listview.setHorizontalSpacing(10);
		addmysymptom_listview.setVerticalSpacing(18);
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 5;
		lp.rightMargin = 5;
		lp.topMargin = 5;
		lp.bottomMargin = 5;
		final TextView view = new TextView(this);
		view.setText(str);
		view.setTextSize(14);
		view.setBackgroundResource(R.drawable.mysymptom_addsymptom_bg);
		view.setId(flag);//给每个TextView做标记，防止被删除位移问题
		view.setTextColor(getResources().getColor(R.color.white));
		Drawable img_off = getResources().getDrawable(R.drawable.intelligencedoctor_cha);
		// A compound drawable needs explicit bounds to be drawn, so its intrinsic minimum size is
		// used.
		img_off.setBounds(0, 0, img_off.getMinimumWidth(),img_off.getMinimumHeight());
		view.setCompoundDrawables(null, null, img_off, null);
		viewmap.put(view.getText().toString(),view);
		Log.i("TAG", "------------------===="+view.getText().toString());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onClick(View v) {
				// The tag's position in the flow layout is used as its index in addlist, which
				// relies on tags being added in the same order as the list entries. If the
				// position lies past the end of the list, the last entry is removed instead.
				int index = addmysymptom_listview.indexOfChild(view);
				addmysymptom_listview.removeView(view); //删除TextView
				//通过位置删除添加症状list
				if(index>addlist.size()-1){
					addlist.remove(addlist.size()-1);
				}else{
					addlist.remove(index);
				}
				
				// Restores the matching row in the common list to its unselected background and
				// text colour, if that row is registered.
				if(MySymptomAdapter.viewmap.get(view.getText().toString())!=null){
					MySymptomAdapter.viewmap.get(view.getText().toString()).setBackgroundResource(R.drawable.bg_selectfalse);
					MySymptomAdapter.viewmap.get(view.getText().toString()).setTextColor(getResources().getColor(R.color.assist_inf));	
				}
				// Shows the matching search row's image view again, if one is registered under the
				// same text.
				if(SearchSymptomAdapter.imageviewmap.get(view.getText().toString())!=null){
					SearchSymptomAdapter.imageviewmap.get(view.getText().toString()).setVisibility(View.VISIBLE);
				}
				// When no selection remains, both the tag area and hui_rl are hidden.
				if(addlist.size()==0){
					addmysymptom_listview.setVisibility(View.GONE);
					hui_rl.setVisibility(View.GONE);
				}
			}
		});
		// The counter is advanced before the view is added, so the next tag gets the next id.
		flag++;
		addmysymptom_listview.addView(view, lp); //添加TextView
	}
	
	/**
	 * A new adapter is created for every search result. The list is then stretched to show all its
	 * rows, and it is visible only when results exist.
	 */
	public void initSearchadapter(){
		searchadapter = new SearchSymptomAdapter(this,searchsymptomlist,this);
		edit_listview.setAdapter(searchadapter);
		setListViewHeightBasedOnChildren(edit_listview);
		if(searchsymptomlist.size()==0){
			edit_listview.setVisibility(View.GONE);
		}else{
			edit_listview.setVisibility(View.VISIBLE);
		}
	}
	
	

	
	
	protected void setListner() {
		set.setOnClickListener(this);
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		mysymptom_search.setOnClickListener(this);
		subbmit_symptom.setOnClickListener(this);
		// Switching tabs swaps the visible panel: the common list for "common", or the search
		// panel rl_common for "more".
		mysymptom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.common_mysymptom:
					rl_common.setVisibility(View.GONE);
					mysymptom_listview.setVisibility(View.VISIBLE);
					rl_common.setEnabled(true);
					setSelectleft();
					break;

				case R.id.more_mysymptom:
					mysymptom_listview.setVisibility(View.GONE);
					rl_common.setVisibility(View.VISIBLE);
					mysymptom_listview.setEnabled(true);
					// The search adapter exists only after a search has returned, hence the null
					// check before redrawing its rows.
					if(searchadapter!=null){
						searchadapter.notifyDataSetChanged();
					}
					setSelectright();
					break;

				default:
					break;
				}
			}
		});
	}
	
	
	//物理返回按钮
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; addlist is cleared here so the static
		// selection does not carry over.
		super.onBackPressed();
		addlist.clear();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			// The back icon and the close text both clear the shared selection; close also calls
			// systemApplcation.backToMain.
			addlist.clear();
			finish();
			break;
		case R.id.function_textview:
			addlist.clear();
			systemApplcation.backToMain();
			break;
		// 弹出popupwindow
		case R.id.set:
			// Because newPopup has just created a fresh window, isShowing is false here and the
			// popup is shown centred with the overlay.
			newPopup();
			if (pop.isShowing()) {
				pop.dismiss();
				pop_mengceng.setVisibility(View.GONE);
			} else {
				pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				pop_mengceng.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.mysymptom_search:// 搜索症状
			// Clearing and redrawing first removes old results from view before the new request
			// returns.
			searchsymptomlist.clear();
			if(searchadapter!=null){
				searchadapter.notifyDataSetChanged();
			}
			initSymptomdatas(mysymptom_search_edit.getText().toString());
			break;
		case R.id.subbmit_symptom:					
			// Joins the selected ids with "-"; for example, ids 3, 7 and 12 give "3-7-12". The
			// first id replaces any earlier value instead of appending to it.
			for(int i=0;i<addlist.size();i++){
				String id = addlist.get(i).getId();
				if(i==0){
					symptomAll = id;
				}else{
					symptomAll =symptomAll+"-"+id;
				}
			}
			if(addlist.size()==0){
				// With nothing selected, only a prompt is shown and no screen is opened.
				Utils.show(this, "请选择症状!");
			}else{
				Log.i("TAG", "病症汇总====="+symptomAll);
				Intent intent = new Intent(this, SymptomDeptActivity.class);
				// The next screen receives age, sex and the joined ids under "age", "sex" and
				// "symIds".
				intent.putExtra("age", age);
				intent.putExtra("sex", sex);
				intent.putExtra("symIds", symptomAll);
				startActivity(intent);
				// Reset after launching, so the field is empty until the next submit rebuilds it.
				symptomAll = "";
			}
			break;
		default:
			break;
		}
	}
}
