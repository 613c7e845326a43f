/*
 * Shows a list of hospitals for physical exams and lets the user filter and sort it. On creation
 * it fetches the list from searchMedicalAction.do using the current filter fields and coordinates.
 * It also fetches hospital types from dict.do, and then grades and unit types one after another,
 * to fill the two filter grids. Grid taps, the insurance radio group and the static city field
 * only change state; the list is refetched when the filter panel is confirmed, or when onResume
 * finds the static flag set to 2. Sorting by exam count or distance reorders the shared datas list
 * in place, and the list adapter holds that same list.
 */
package com.dallerio.lookphysical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.adapter.ClassAdapter;
import com.dallerio.findepidemicdisease.adapter.TypeAdapter;
import com.dallerio.findepidemicdisease.bean.ClassBean;
import com.dallerio.findepidemicdisease.bean.DJBean;
import com.dallerio.findepidemicdisease.bean.TypeBean;
import com.dallerio.lookhsp.activity.LookHspRegionActivity;
import com.dallerio.lookphysical.adapter.LookPhysicalHspListAdapter;
import com.dallerio.lookphysical.bean.LookPhysicalHspListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookPhysicalHspListActivity extends ActivitySupport implements View.OnClickListener,AdapterView.OnItemClickListener {


	/**
	 * Static, so its value outlives this screen and is passed to the region picker; initViews
	 * resets it to "全部", which initDatas sends to the server as an empty city.
	 */
	public static String are;//查询地市
	/**
	 * Static; the radio group sets it to "", "0" or "1", and it stays null until a radio is
	 * checked. It only reaches the server on the next initDatas call.
	 */
	public static String hosp_insurance;//医保
	public static String regioncode;
	/**
	 * Static reload switch: onResume refetches the list only when it finds 2, then sets it back to
	 * 1 in every case.
	 */
	public static int flag = 1;
	
	private TextView title;
	private TextView closetxt;
	private TextView zkandsq;//展开收起
	
	private ImageView backimg;//返回按钮
	private ImageView julipaixuxia;//距离排序
	private ImageView mzlpaixushang;//门诊量
	private ImageView mzlpaixuxia;//门诊量排序
	private ImageView julipaixushang;//距离排序
	private TextView screen;//筛选
	private TextView screen_all;//地市筛选
	private TextView doctor_num;//门诊量
	private TextView hsp_distance;//距离

	private ListView hospitl_listview;//列表
	private LookPhysicalHspListAdapter adapter;
	private List<LookPhysicalHspListBean> datas = new ArrayList<LookPhysicalHspListBean>();
	
	private Button screen_cancel;//取消按钮
	private Button screen_sure;//确定按钮
	private LinearLayout ll_scree;//筛选布局
	private RadioGroup yibao_radioGroup;//医保RadioGroup
	private Boolean changeedGroup = false;//表示点击哪个按钮
	/**
	 * Text states of the two sort toggles; onClick moves each from its initial label to ascending,
	 * then alternates between descending and ascending.
	 */
	private String mzlflag ="", juliflag = "";
	private View pop_mengceng;//蒙层
	
	private GridView hsptype_gridview,hspclass_gridview;
	private TypeAdapter typeadapter;
	private ClassAdapter classadapter;
	private String longitude, latitude;
	/**
	 * Filter codes picked in the grids; they start null, so the first request from onCreate sends
	 * nulls for hosType, grade and rank.
	 */
	private String hosp_type,grade,rank;
	/**
	 * Filled by the network callbacks. typelist and DJlist back the two grids, whose listeners
	 * index them at position-1 because position 0 means no limit. classlist and denglist are the
	 * raw grade and unit-type lists that setdj combines into DJlist.
	 */
	private List<TypeBean> typelist= new ArrayList<TypeBean>();
	private List<ClassBean> classlist= new ArrayList<ClassBean>();
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	private List<DJBean> DJlist= new ArrayList<DJBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookphysical_hsplist);
		
		// Coordinates are read once here; every later initDatas call reuses these copies.
		longitude = MainActivity.longitude;
		latitude = MainActivity.latitude;
		
		// Views must be found before listeners are set and before initAdapter attaches the adapter
		// to the list.
		initViews();
		setListner();
		
		mzlflag = "体检量";
		juliflag = "距离";
		
		// The adapter has to exist before initDatas, because its reply callback calls
		// adapter.notifyDataSetChanged on the list they share.
		initAdapter();
		initDatas(hosp_type,rank,grade,hosp_insurance,longitude,latitude);
		// Both requests run asynchronously and may finish in any order; initClassji chains into
		// initClassdeng so that setdj sees both lists.
		initType();
		initClassji();
	}
	
	private void initViews() {
		are = "全部";
		
		title=(TextView) this.findViewById(R.id.title);
		title.setText("找体检");
		
		closetxt=(TextView) this.findViewById(R.id.function_textview);
		closetxt.setText("关闭");
		
		hsptype_gridview = (GridView) findViewById(R.id.hsptype_gridview);
		hspclass_gridview =(GridView) findViewById(R.id.hspclass_gridview);
		zkandsq = (TextView) this.findViewById(R.id.zkandsq);//展开收起
		
		backimg = (ImageView)this.findViewById(R.id.backImg);//返回按钮
		julipaixuxia = (ImageView)this.findViewById(R.id.juli_paixu_xia);//距离排序
		mzlpaixushang = (ImageView)this.findViewById(R.id.mzl_paixu_shang);//门诊量排序
		mzlpaixuxia = (ImageView)this.findViewById(R.id.mzl_paixu_xia);//门诊量排序
		julipaixushang = (ImageView)this.findViewById(R.id.juli_paixu_shang);//距离排序
		hospitl_listview = (ListView) this.findViewById(R.id.hospitl_listview);
		screen = (TextView) this.findViewById(R.id.screen);
		screen_all = (TextView) this.findViewById(R.id.screen_all);//地市
		doctor_num = (TextView) this.findViewById(R.id.doctor_num);//门诊量
		doctor_num.setText("体检量");
		hsp_distance = (TextView) this.findViewById(R.id.hsp_distance);//距离
		ll_scree = (LinearLayout) this.findViewById(R.id.ll_scree);//筛选
		screen_cancel = (Button) this.findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) this.findViewById(R.id.screen_sure);
		pop_mengceng = (View) this.findViewById(R.id.pop_mengceng);
	}

	/**
	 * 医院列表
	 * @param a
	 * 			1:距离；2:体检量
	 * @param sj
	 * 			0：正序；1：逆序
	 * @return
	 */
	private List<LookPhysicalHspListBean> descList(int a,int sj) {
		// Bubble sort in place on datas: each pass i moves the extreme value to the end by
		// swapping neighbours through setData. An a other than 1 or 2 leaves the order untouched,
		// and an sj other than 1 sorts ascending. Example, ascending counts [5,2,9]: pass 0 swaps
		// 5 and 2 to give [2,5,9], then 5>9 fails; pass 1 compares 2 and 5 and changes nothing.
		if (datas.size() > 0) {
			for (int i = 0; i < datas.size()-1; i++) {
				for (int j = 0; j < datas.size()-i-1; j++) {
					if(a == 1){//距离

						if(sj == 1){//逆序:距离远
							// Distances are parsed with Double.valueOf, so each must be a numeric
							// string; a null or non-numeric one throws out of the click handler.
							if(Double.valueOf(datas.get(j).getDistance()) < Double.valueOf(datas.get(j+1).getDistance())){
								setData(i,j);
							}
						}else{//正序：距离近
							if(Double.valueOf(datas.get(j).getDistance()) > Double.valueOf(datas.get(j+1).getDistance())){
								setData(i,j);
							}
						}
					}else if(a == 2){//体检量
						// Neighbours where either count is null are never compared and keep their
						// relative order; non-null counts must be integer strings for
						// Integer.valueOf.
						if(sj == 1 && datas.get(j).getDateClinicNum()!=null && datas.get(j+1).getDateClinicNum() != null){//逆序
							if(Integer.valueOf(datas.get(j).getDateClinicNum()) < Integer.valueOf(datas.get(j+1).getDateClinicNum())){
								setData(i,j);
							}
						}else if(datas.get(j).getDateClinicNum() != null && datas.get(j+1).getDateClinicNum() != null && Integer.valueOf(datas.get(j).getDateClinicNum()) > Integer.valueOf(datas.get(j+1).getDateClinicNum())){
							setData(i,j);
						}
					}
				}
			}
		}
		// Returns the same list object the adapter already holds, not a copy.
		return datas;
		
	}

	/**
	 * Swaps rows j and j+1 by exchanging eight bean fields instead of the list elements, so the
	 * bean objects stay at their indexes; any other field a bean carries does not move with the
	 * row.
	 */
	private void setData(int i, int j) {
		String commConfigUnitgradeId = datas.get(j).getCommConfigUnitgradeId();
		String commConfigUnitgradeName = datas.get(j).getCommConfigUnitgradeName();
		String commConfigUnittypeId = datas.get(j).getCommConfigUnittypeId();
		String commConfigUnittypeName = datas.get(j).getCommConfigUnittypeName();
		String dateClinicNum = datas.get(j).getDateClinicNum();
		String distance = datas.get(j).getDistance();
		String itemCode = datas.get(j).getItemCode();
		String itemName = datas.get(j).getItemName();
		
		datas.get(j).setCommConfigUnitgradeId(datas.get(j+1).getCommConfigUnitgradeId());
		datas.get(j).setCommConfigUnitgradeName(datas.get(j+1).getCommConfigUnitgradeName());
		datas.get(j).setCommConfigUnittypeId(datas.get(j+1).getCommConfigUnittypeId());
		datas.get(j).setCommConfigUnittypeName(datas.get(j+1).getCommConfigUnittypeName());
		datas.get(j).setDateClinicNum(datas.get(j+1).getDateClinicNum());
		datas.get(j).setDistance(datas.get(j+1).getDistance());
		datas.get(j).setItemCode(datas.get(j+1).getItemCode());
		datas.get(j).setItemName(datas.get(j+1).getItemName());
		
		datas.get(j+1).setCommConfigUnitgradeId(commConfigUnitgradeId);
		datas.get(j+1).setCommConfigUnitgradeName(commConfigUnitgradeName);
		datas.get(j+1).setCommConfigUnittypeId(commConfigUnittypeId);
		datas.get(j+1).setCommConfigUnittypeName(commConfigUnittypeName);
		datas.get(j+1).setDateClinicNum(dateClinicNum);
		datas.get(j+1).setDistance(distance);
		datas.get(j+1).setItemCode(itemCode);
		datas.get(j+1).setItemName(itemName);
	}
	
	/**
	 * 获取医院类型
	 */
	public void initType(){
		// parentCode "A" is sent with the type lookup; each element of the reply's data array
		// becomes one TypeBean.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId","findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";

		new HttpsGetDataTask(httpUrl,map, this) {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(String result) {
				LookPhysicalHspListActivity.this.stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					Toast.makeText(LookPhysicalHspListActivity.this, "获取医院类型失败！", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject jo = new JSONObject(result);
						// data is read before flag is checked, so a reply lacking data ends in the
						// empty catch without any message.
						JSONArray ja=jo.getJSONArray("data");
						// Matches only when flag is the JSON string "0"; a numeric 0 makes jo.get
						// return a number and falls into the error branch.
						if("0".equals(jo.get("flag"))){
							if(ja!=null&&ja.length()>0){
								for(int i=0;i<ja.length();i++){
									TypeBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),TypeBean.class);
									typelist.add(selfBean);
								}
								
								// A new adapter is built over typelist each time this reply
								// succeeds.
								typeadapter=new TypeAdapter(LookPhysicalHspListActivity.this, typelist);
								hsptype_gridview.setAdapter(typeadapter);
								
							}
						}else{
							Toast.makeText(LookPhysicalHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
						
						
					} catch (JSONException e) {}
					
				}
			}
		}.execute();
	}


	/**
	 * 获取医院级别
	 */
	public void initClassji(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId","findCommConfigUnitgradeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";

		new HttpsGetDataTask(httpUrl,map, this) {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(String result) {
				LookPhysicalHspListActivity.this.stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					Toast.makeText(LookPhysicalHspListActivity.this, "获取医院等级失败！", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja=jo.getJSONArray("data");
						if("0".equals(jo.get("flag"))){
							if(ja!=null&&ja.length()>0){
								for(int i=0;i<ja.length();i++){
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),ClassBean.class);
									classlist.add(selfBean);
								}
								// The unit-type request starts only after the grade list is
								// filled, which guarantees classlist is populated when setdj runs.
								if (classlist.size() > 0) {
									initClassdeng();
								}else {
									Utils.show(LookPhysicalHspListActivity.this, "等级筛选数据为空！");
								}
								
							}
						}else{
							Toast.makeText(LookPhysicalHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {}
					
				}
			}
		}.execute();
	}
	
	/**
	 * 等级
	 */
	public void initClassdeng(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId","findCommConfigUnittypeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/dict.do";

		new HttpsGetDataTask(httpUrl,map, this) {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(String result) {
				LookPhysicalHspListActivity.this.stopProgressDialog();
				if(StringUtil.isEmpty(result)){
					Toast.makeText(LookPhysicalHspListActivity.this, "获取医院等级失败！", Toast.LENGTH_LONG).show();
				}else{
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja=jo.getJSONArray("data");
						if("0".equals(jo.get("flag"))){
							if(ja!=null&&ja.length()>0){
								for(int i=0;i<ja.length();i++){
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),ClassBean.class);
									denglist.add(selfBean);
								}
								// setdj is called here, once both dictionaries have loaded.
								if (denglist.size() > 0) {
									setdj();
								}else {
									Utils.show(LookPhysicalHspListActivity.this, "获取医院等级失败！");
								}
								
							}
						}else{
							Toast.makeText(LookPhysicalHspListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {}
					
				}
			}
		}.execute();
	}
	
	/**
	 * 设置级别
	 */
	public void setdj(){
		// First pass adds one grade-only entry, with empty rank fields, for each grade named 一级,
		// 二级 or 三级.
		for (int i = 0; i < classlist.size(); i++) {//加入一级、二级、三级
			if ("一级".equals(classlist.get(i).itemName) || "二级".equals(classlist.get(i).itemName)|| "三级".equals(classlist.get(i).itemName)) {
				DJBean bean = new DJBean();
				bean.jitemName = classlist.get(i).itemName;
				bean.jitemCode = classlist.get(i).itemCode;
				bean.ditemName ="";
				bean.ditemCode ="";
				
				DJlist.add(bean);
			}
			
		}
		// Second pass crosses grades with unit types. "未评" gets a single entry with no rank and
		// breaks out of the inner loop. Grade codes "1" and "2" pair with every unit type except
		// code "1", and other grades pair with all of them. Example: grades 一级 (code 1) and 三级
		// (code 3) with unit types coded 1 and 2 give 一级, 三级, 一级+2, 三级+1 and 三级+2, five entries.
		for (int i = 0; i < classlist.size(); i++) {
			for (int j = 0; j < denglist.size(); j++) {
				DJBean bean = new DJBean();
				if (!"未评".equals(classlist.get(i).itemName)) {
					if ("1".equals(classlist.get(i).itemCode) || "2".equals(classlist.get(i).itemCode)) {
						if(!"1".equals(denglist.get(j).itemCode)){
							bean.jitemName = classlist.get(i).itemName;
							bean.jitemCode = classlist.get(i).itemCode;
							bean.ditemName = denglist.get(j).itemName;
							bean.ditemCode = denglist.get(j).itemCode;
							
							DJlist.add(bean);
						}
					}else {
						bean.jitemName = classlist.get(i).itemName;
						bean.jitemCode = classlist.get(i).itemCode;
						bean.ditemName = denglist.get(j).itemName;
						bean.ditemCode = denglist.get(j).itemCode;
						
						DJlist.add(bean);
					}
				}else {
					bean.jitemName = "未评";
					bean.jitemCode = classlist.get(i).itemCode;
					bean.ditemName = "";
					bean.ditemCode ="";
					
					DJlist.add(bean);
					break;
				}
			}
		}
		
		if (DJlist.size() > 0) {
			classadapter=new ClassAdapter(LookPhysicalHspListActivity.this, DJlist);
			hspclass_gridview.setAdapter(classadapter);
		}else {
			Utils.show(this, "医院等级获取失败！");
		}
	}
	
	/**
	 * j is the longitude sent as lung and w the latitude sent as lat; callers must pass hosType,
	 * rank and grade in that order.
	 */
	public void initDatas(String hosType,String rank,String grade,String insurance,String j,String w) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspList");
		map.put("deviceType", "android");
		// The label "全部" becomes an empty city parameter; an empty are also sends "" but leaves
		// the label as it was.
		if(are.equals("全部")){
			map.put("are", "");//地市
			screen_all.setText("全部");
		}else{
			map.put("are", are);//地市
			if(!are.equals("")){
				screen_all.setText(are);
			}
		}
		map.put("hosType", hosType);//医院类型
		map.put("grade", grade);//医院等级
		map.put("rank", rank);//医院等级
		map.put("insurance", insurance);//医保  1表示 不随医保0表示随医保
		map.put("clinicSort", "");//门诊量排列
		map.put("hspName", "");//医院名称查询
		map.put("lat", ""+w);//纬度
		map.put("lung", ""+j);//经度
		map.put("pages", "");//页码--从第几页开始  暂未启用
		map.put("perPage", "");//每页的大小  暂未启用
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/searchMedicalAction.do";

		new HttpsGetDataTask(httpUrl,map, this) {
			@Override
			protected void onPreExecute() {
				LookPhysicalHspListActivity.this.startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				LookPhysicalHspListActivity.this.stopProgressDialog();
				// A blank reply only logs; the list and its view are left unchanged.
				if(result != null && !"".equals(result.trim())){
					// The reply is parsed twice: first into ReJson to check that data exists, then
					// as raw JSON to read the rows.
					ReJson reJson = JsonUtils.fromJson(result,ReJson.class);
					if(reJson != null && reJson.getData() != null){
						try {
							JSONObject jo = new JSONObject(result);
							// getString converts the flag to text, so both a numeric and a string
							// 0 count as success here, unlike the dict.do callbacks.
							if(jo.getString("flag").equals("0")){
								JSONArray ja = jo.getJSONArray("data");
								if(ja!=null&&ja.length()>0){
									for(int i=0;i<ja.length();i++){
										LookPhysicalHspListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),LookPhysicalHspListBean.class);
										// Rows are appended, not replaced; callers that reload
										// clear datas first.
										datas.add(selfBean);
									}
									adapter.notifyDataSetChanged();
								}
							}else{
								Toast.makeText(LookPhysicalHspListActivity.this, "没有数据", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {}
					}else{
						// A reply without data empties the list and refreshes the view.
						Toast.makeText(LookPhysicalHspListActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
						Log.i("TAG", "数据为空！");
						datas.clear();
						adapter.notifyDataSetChanged();
					}
				}else{
					Log.i("TAG", "查询失败");
				}
				
				
			}
		}.execute();
	}
	
	public void initAdapter() {
		// The adapter is given datas itself, so the sort and reload code changes its contents in
		// place and must notify it afterwards.
		adapter = new LookPhysicalHspListAdapter(this, datas);
		hospitl_listview.setAdapter(adapter);
	}
	
	/**
	 * 监听事件
	 */
	protected void setListner() {
		//列表item
		hospitl_listview.setOnItemClickListener(this);
		//筛选
		screen.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		
		screen_all.setOnClickListener(this);//地市筛选
		backimg.setOnClickListener(this);//返回按钮
		doctor_num.setOnClickListener(this);//门诊量
		hsp_distance.setOnClickListener(this);//距离
		closetxt.setOnClickListener(this);//关闭
		
		zkandsq.setOnClickListener(this);//展开收起
		
		
		/**
		 * 设置按钮点击事件监听器
		 */
		yibao_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only records the insurance code; it reaches the server on the next initDatas.
				switch(checkedId){
					case R.id.yibaobuxian:
						hosp_insurance="";break;
					case R.id.yes:
						hosp_insurance="0";break;//是否医保
					case R.id.no:
						hosp_insurance="1";break;
					default:
						break;
				}
			}
		});
		
		hsptype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 clears the type filter, and other positions map to typelist at
				// position-1. setMap then hands the tapped position to the adapter before it
				// redraws.
				if (position==0) {
					hosp_type="";
				}else {
					hosp_type=typelist.get(position-1).itemCode;
				}
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}
		});
		
		
		hspclass_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// grade takes the grade code and rank the unit-type code of the chosen DJlist
				// entry; grade-only entries give an empty rank.
				if (position==0) {
					grade="";
					rank = "";
				}else {
					grade=DJlist.get(position-1).jitemCode;
					rank = DJlist.get(position-1).ditemCode;
				}
				classadapter.setMap(position);
				classadapter.notifyDataSetChanged();
			}
		});
	
	}
	
	/**
	 * 根据选中的等级设置筛选条件
	 */
	class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(!changeedGroup){
				changeedGroup=true;  
				changeedGroup=false;
			}
			// Fixed table from radio id to codes: grade is the grade code and rank the unit-type
			// code; 一级 carries no rank, and dengjibuxian clears both.
			switch(checkedId){
			case R.id.dengjibuxian:
				grade="";//不限等级
				rank = "";
				break;
			case R.id.sanjia:
				grade="3";
				rank = "2";
				break;
			case R.id.sanyi:
				grade="3";
				rank = "3";
				break;
			case R.id.sanbing:
				grade="3";
				rank = "4";
				break;
			case R.id.erjia:
				grade="2";
				rank = "2";
				break;
			case R.id.eryi:
				grade="2";
				rank = "3";
				break;
			case R.id.erbing:
				grade="2";
				rank = "4";
				break;
			case R.id.yiji:
				grade="1";
				rank = "";
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen://筛选
			// Showing the panel also shows the overlay behind it; cancel and confirm hide both.
			ll_scree.setVisibility(LinearLayout.VISIBLE);
			pop_mengceng.setVisibility(View.VISIBLE);
			break;
		case R.id.backImg:
			//返回上一页面
			finish();
			break;
		case R.id.function_textview:
			//返回首页
			systemApplcation.backToMain();
			break;
		case R.id.screen_all://地市筛选
			// Passes the current city so the picker can show it, with "lookphysical" as the
			// classname extra.
			Intent regionIntent = new Intent(this,LookHspRegionActivity.class);
			regionIntent.putExtra("classname", "lookphysical");
			regionIntent.putExtra("regionflag",are);
			startActivity(regionIntent);
			break;
		case R.id.doctor_num://门诊量
			// The first tap sorts ascending; later taps alternate between descending and
			// ascending. The distance toggle keeps its own state and arrows, so both can show an
			// order at once, although only the latest sort applies to the list.
			if(mzlflag.equals("体检量")){
				mzlflag="体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter!=null) {
					adapter.setList(descList(2,0));
				}
			}else if(mzlflag.equals("体检量由少到多")){
				mzlflag="体检量由多到少";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				if (adapter!=null) {
					adapter.setList(descList(2,1));
				}
			}else if(mzlflag.equals("体检量由多到少")){
				mzlflag="体检量由少到多";
				mzlpaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				mzlpaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter!=null) {
					adapter.setList(descList(2,0));
				}
			}
			break;
		case R.id.hsp_distance://距离
			if(juliflag.equals("距离")){
				juliflag="距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter!=null) {
					adapter.setList(descList(1,0));
				}
			}else if(juliflag.equals("距离由近到远")){
				juliflag="距离由远到近";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
				if (adapter!=null) {
					adapter.setList(descList(1,1));
				}
			}else if(juliflag.equals("距离由远到近")){
				juliflag="距离由近到远";
				julipaixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
				julipaixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter!=null) {
					adapter.setList(descList(1,0));
				}
			}
			break;
		case R.id.screen_cancel:
			//筛选关闭
			ll_scree.setVisibility(LinearLayout.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.screen_sure:
			//筛选确定
			datas.clear();
			adapter.notifyDataSetChanged();
			initDatas(hosp_type,rank,grade,hosp_insurance,longitude,latitude);
			ll_scree.setVisibility(LinearLayout.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.zkandsq://展开收起
			// The button label is the state: "展开" expands the type grid and "收起" collapses it.
			// Collapsing only happens when there are more than six types, but the label flips
			// either way.
			if(zkandsq.getText().toString().equals("展开")){
				if(typeadapter != null){
					typeadapter.setSize(false);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("收起");
			}else if(zkandsq.getText().toString().equals("收起")){
				if(typeadapter != null && typeadapter.getList().size() > 6){
					typeadapter.setSize(true);
					typeadapter.notifyDataSetChanged();
				}
				zkandsq.setText("展开");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate; with flag at 1, the list loaded there is not
		// fetched a second time.
		if(flag == 2){
				datas.clear();
				initDatas(hosp_type,rank,grade,hosp_insurance,longitude,latitude);
			
		}
		flag = 1;
	}
	
	/**
	 * 列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		Intent intent = new Intent(this, LookPhysicalPackagelistActivity.class);
		// Because setData moves field values rather than beans, the itemCode here belongs to the
		// row shown at that position after any sort.
		intent.putExtra("id", datas.get(postion).getItemCode());
		startActivity(intent);
	}

}
