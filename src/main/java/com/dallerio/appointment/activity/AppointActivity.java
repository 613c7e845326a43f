package com.dallerio.appointment.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dallerio.appointment.adapter.AppointHosplListAdapter;
import com.dallerio.appointment.bean.AppointHospilListBean;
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
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class AppointActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	 public static String tenantId;
	 public static String hospitalid;
	 public static String hospitalname;
	 public static String hospitalclass;
	public static String are= "全部";//地区标识为全部
	public static String regioncode;
	public static String v="1";
	private ImageView appoint_search_goback;
	private EditText apontment_edit;
	private TextView close,title;
	private ImageView juli_paixushang,mzl_paixushang,mzl_paixuxia,juli_paixuxia;
	private TextView screen_all,doctor_num,hsp_distance,screen,zkandsq;//全部，门诊量，距离、筛选
	private PullToRefreshListView hospitl_listview;
	private List<AppointHospilListBean> datas = new ArrayList<AppointHospilListBean>();
	private GridView hsptype_gridview,hspclass_gridview;
	private RadioGroup yibao_radioGroup;//医保
	private Button screen_cancel, screen_sure;
	private LinearLayout ll_scree;
	private AppointHosplListAdapter adapter;
	private TypeAdapter typeadapter;
	private ClassAdapter classadapter;
	private RelativeLayout tosearch_rl;//主页跳转到搜索
	private Boolean changeedGroup = false;
	private String mzlflag="门诊量",juliflag="距离";//距离、门诊量默认关键字
	private View pop_mengceng;//蒙层
	private List<TypeBean> typelist = new ArrayList<TypeBean>();
	private List<ClassBean> classlist = new ArrayList<ClassBean>();
	private List<ClassBean> denglist = new ArrayList<ClassBean>();
	private List<DJBean> DJlist=new ArrayList<DJBean>();//等级
	private String hosp_type;//医院类型
	private String rank;//医院等级
	private String grade;
	public String hosp_insurance;//医保
	private int currentIndex=10;//当前加载条数
	private int pagesizeflag=10;//存储当前加载条数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list);
		initViews();
		setDrawable();
		setListner();
		initType();
		initClassji();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		are = "全部";
		regioncode = "";
	}
	@Override
	protected void onStop() {
		super.onStop();
		are = "全部";
		regioncode = "";
	}
	private void setDrawable() {
		Drawable drawable= getResources().getDrawable(R.drawable.diary_fangdajing);
		drawable.setBounds(0, 0, 45, 45);//第一0是距左边距离，第二0是距上边距离，第三45分别是长宽
		apontment_edit.setCompoundDrawables(drawable,null,null,null);//只放左边
	}
	@Override
	protected void onResume() {
		super.onResume();
		datas.clear();
		initDatas("1", 10, hosp_type, rank, grade, hosp_insurance, "", "");
		hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH );
	}
	private void initViews(){
		title = (TextView) findViewById(R.id.title);
		title.setText("预约挂号");
		close = (TextView) findViewById(R.id.function_textview);
		hsptype_gridview=(GridView) findViewById(R.id.hsptype_gridview);
		hspclass_gridview=(GridView) findViewById(R.id.hspclass_gridview);
		zkandsq=(TextView) findViewById(R.id.zkandsq);
		close.setText("关闭");
		tosearch_rl=(RelativeLayout) findViewById(R.id.tosearch_rl);
		pop_mengceng = (View) findViewById(R.id.pop_mengceng);
		apontment_edit = (EditText) findViewById(R.id.apontment_edit);
		juli_paixuxia=(ImageView) findViewById(R.id.juli_paixu_xia);
		mzl_paixushang=(ImageView) findViewById(R.id.mzl_paixu_shang);
		mzl_paixuxia=(ImageView) findViewById(R.id.mzl_paixu_xia);
		juli_paixushang=(ImageView) findViewById(R.id.juli_paixu_shang);
		screen_all = (TextView) findViewById(R.id.screen_all);
		doctor_num = (TextView) findViewById(R.id.doctor_num);
		hsp_distance = (TextView) findViewById(R.id.hsp_distance);
		screen = (TextView) findViewById(R.id.screen);
		hospitl_listview = (PullToRefreshListView) findViewById(R.id.hospitl_listview);
		ll_scree = (LinearLayout) findViewById(R.id.ll_scree);
		screen_cancel = (Button) findViewById(R.id.screen_cancel);
		yibao_radioGroup = (RadioGroup) findViewById(R.id.yibao_radioGroup);
		screen_sure = (Button) findViewById(R.id.screen_sure);
		appoint_search_goback=(ImageView) findViewById(R.id.backImg);
	}
	public void initType(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findHspType");
		map.put("deviceType", "android");
		map.put("parentCode", "A");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";// 接口入账地址
		new HttpsGetDataTask(httpUrl, map, this) {// 匿名类
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(AppointActivity.this, "获取医院类型失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							// 空指针判断
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									TypeBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), TypeBean.class);
										typelist.add(selfBean);
								}
								typeadapter = new TypeAdapter(AppointActivity.this, typelist);
								hsptype_gridview.setAdapter(typeadapter);
							}
						} else {
							Toast.makeText(AppointActivity.this, jo.getString("err"), Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	public void initClassji(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findCommConfigUnitgradeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";// 接口入账地址
		new HttpsGetDataTask(httpUrl, map, this) {// 匿名类
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(AppointActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							// 空指针判断
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), ClassBean.class);
									classlist.add(selfBean);
								}
								if (classlist.size()>0) {
									initClassdeng();
								}
							}
						} else {
							Toast.makeText(AppointActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	public void initClassdeng(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findCommConfigUnittypeList");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/dict.do";// 接口入账地址
		new HttpsGetDataTask(httpUrl, map, this) {// 匿名类
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(AppointActivity.this, "网络在开小差，检查后再试吧！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.getJSONArray("data");
						if ("0".equals(jo.get("flag"))) {
							// 空指针判断
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									ClassBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), ClassBean.class);
									denglist.add(selfBean);
								}
								if (denglist.size()>0) {
									setdj();
								}
							}
						} else {
							Toast.makeText(AppointActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}
	public void setdj(){
		for (int i = 0; i < classlist.size(); i++) {
			if ("一级".equals(classlist.get(i).itemName)||"二级".equals(classlist.get(i).itemName)||"三级".equals(classlist.get(i).itemName)) {
				DJBean bean=new DJBean();
				bean.jitemName=classlist.get(i).itemName;
				bean.jitemCode=classlist.get(i).itemCode;
				bean.ditemName="";
				bean.ditemCode="";
				DJlist.add(bean);
			}
		}
		for (int i = 0; i < classlist.size(); i++) {
			for (int j = 0; j < denglist.size(); j++) {
				DJBean bean=new DJBean();
				if ("未评".equals(classlist.get(i).itemName)) {
					bean.jitemName="未评";
					bean.jitemCode=classlist.get(i).itemCode;
					bean.ditemName="";
					bean.ditemCode="";
					DJlist.add(bean);
					break;
				}else {
					if ("1".equals(classlist.get(i).itemCode)||"2".equals(classlist.get(i).itemCode)) {
						if (!"1".equals(denglist.get(j).itemCode)&&!"5".equals(denglist.get(j).itemCode)) {
							bean.jitemName=classlist.get(i).itemName;
							bean.jitemCode=classlist.get(i).itemCode;
							bean.ditemName=denglist.get(j).itemName;
							bean.ditemCode=denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					}else {
						if (!"5".equals(denglist.get(j).itemCode)) {
							bean.jitemName=classlist.get(i).itemName;
							bean.jitemCode=classlist.get(i).itemCode;
							bean.ditemName=denglist.get(j).itemName;
							bean.ditemCode=denglist.get(j).itemCode;
							DJlist.add(bean);
						}
					}
				}
			}
		}
		if (DJlist.size()>0) {
			classadapter=new ClassAdapter(AppointActivity.this, DJlist);
			hspclass_gridview.setAdapter(classadapter);
		}else {
			Utils.show(AppointActivity.this, "医院等级获取失败！");
		}
	}
//	*获取医院列表
//	*查询条件及参数
//	*自定义的医院类型code	              hosType
//	*具体医院等级组合code                                grade+rank
//		*是否进行医保认证0：线上；1：线下     insurance
//	*临床分类code	                                 clinicSort
//	*医院名                                                       hspName
//	*地市code	                                                 are
//	*经纬度	                                                lat,lung（默认传入当前登录人经纬度）
//	*查询的页码	                                      pages
//	*每页显示条数	                                  perPage
	public void initDatas(String isDropDown,int pageNumber,final String hosType,String rank,String grade,String insurance,String j,String w) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHspList");
		map.put("deviceType", "android");
			if ("全部".equals(are)) {
				map.put("are", "");
				screen_all.setText("全部");
			}else {
				map.put("are", regioncode);
				if (!"".equals(are)) {
					screen_all.setText(are);
				}
			}
			map.put("hosType", hosType);
			map.put("grade", grade);
			map.put("rank", rank);
			map.put("insurance", insurance);
			map.put("clinicSort","");
			map.put("hspName", "");
			map.put("lat", MainActivity.latitude);//MainActivity
			map.put("lung", MainActivity.longitude);
			map.put("pages", "1");
			map.put("perPage", ""+pageNumber);
			String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/appointRegisterAction.do";// 接口入账地址
			Log.i("TAG", "医院列表URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl,map,this){// 匿名类
			@Override
			protected void onPreExecute() {
		    	startProgressDialog();
			}	
		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG", "医院json参数===="+result);
		    stopProgressDialog();
			if (result!=null&&!"".equals(result.trim())) {
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
				if (reJson!=null&&reJson.getData()!=null) {
				}else{
					 Toast.makeText(AppointActivity.this,"数据为空！",Toast.LENGTH_LONG).show();
					 datas.clear();
					 if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
				}
					if (StringUtil.isEmpty(result)) {
						Toast.makeText(AppointActivity.this,"获取新消息失败",Toast.LENGTH_LONG).show();
					} else {
						if(isDropDown.equals("1")){
							setJson(result);
							if(adapter!=null&&datas.size()!=0){
								adapter.setList(datas);
								currentIndex=10;
							}else {
								initAdapter();
								hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);
							}
						}else if(isDropDown.equals("2")){
							setupJson(result);
						}
					}
					adapter.notifyDataSetChanged();
					hospitl_listview.onRefreshComplete();
			}else {
				 Log.i("TAG","查询失败");
			}
		  }
		}.execute();
	}
	private void setJson(String result) {
		datas.clear();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if (jo.get("flag").equals("0")) {
				// 空指针判断
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), AppointHospilListBean.class);
						if (selfBean.getDateClinicNum()==null||"".equals(selfBean.getDateClinicNum())) {
							selfBean.setDateClinicNum("0");
						}
						datas.add(selfBean);
					}
				}
			} else {
				Toast.makeText(AppointActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}
	private void setupJson(String result) {
		List<AppointHospilListBean> jsonlist = new ArrayList<AppointHospilListBean>();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray ja = jo.getJSONArray("data");
			if (jo.get("flag").equals("0")) {
				// 空指针判断
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						AppointHospilListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), AppointHospilListBean.class);
						if (selfBean.getDateClinicNum()==null||"".equals(selfBean.getDateClinicNum())) {
							selfBean.setDateClinicNum("0");
						}
						jsonlist.add(selfBean);
					}
					if (jsonlist.size() > datas.size()) {
						datas = jsonlist;
						pagesizeflag = currentIndex;
						adapter.setList(datas);
						Parcelable state = hospitl_listview.getRefreshableView().onSaveInstanceState();
						adapter.notifyDataSetChanged();
						hospitl_listview.getRefreshableView().onRestoreInstanceState(state);
					}else{
						currentIndex=pagesizeflag;
						hospitl_listview.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 没有加载到新数据，也执行刷新动作
								Toast.makeText(AppointActivity.this,"没有更多消息！",Toast.LENGTH_LONG).show();
								hospitl_listview.onRefreshComplete();
								hospitl_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}, 500);
					}
				}
			} else {
				Toast.makeText(AppointActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
		}
	}
	public void initAdapter() {
		adapter = new AppointHosplListAdapter(this, datas);
		hospitl_listview.setAdapter(adapter);
	}
	protected void setListner() {
		apontment_edit.setOnClickListener(this);
		tosearch_rl.setOnClickListener(this);
		hospitl_listview.setOnItemClickListener(this);
		screen.setOnClickListener(this);
		screen_cancel.setOnClickListener(this);
		screen_sure.setOnClickListener(this);
		appoint_search_goback.setOnClickListener(this);
		screen_all.setOnClickListener(this);
		doctor_num.setOnClickListener(this);
		hsp_distance.setOnClickListener(this);
		title.setOnClickListener(this);
		appoint_search_goback.setOnClickListener(this);
		close.setOnClickListener(this);
		zkandsq.setOnClickListener(this);
		hospitl_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
		@Override  
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			hospitl_listview.setMode(PullToRefreshBase.Mode.BOTH);
			hospitl_listview.setLastUpdatedLabel("上次刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			initDatas("1", 10, hosp_type, rank, grade, hosp_insurance,"","");
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			hospitl_listview.setLastUpdatedLabel(null);// 上拉时不显示刷新时间
			currentIndex = currentIndex + 10;
			initDatas("2", currentIndex,hosp_type, rank, grade, hosp_insurance,"","");}
		});
		yibao_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {	
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yibaobuxian:
					hosp_insurance = "";
					break;
				case R.id.yes:
					hosp_insurance = "0";
					break;
				case R.id.no:
					hosp_insurance = "1";
					break;
				default:
					break;
				}
			}
		});
		hsptype_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position==0) {
					hosp_type="";
				}else {
					hosp_type=typelist.get(position-1).itemCode;
				}
				typeadapter.setMap(position);
				typeadapter.notifyDataSetChanged();
			}});
		hspclass_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position==0) {
					grade="";rank="";
				}else {
					grade=DJlist.get(position-1).jitemCode;
					rank=DJlist.get(position-1).ditemCode;
				}
				classadapter.setMap(position);
				classadapter.notifyDataSetChanged();
			}
		});
	}
	// 排序 sortBy 1是距离、2是门诊量；sj 0是从小到大 1是从大到小
	private List<AppointHospilListBean> descList(int sortBy,int sj) {
		if (datas.size() > 0) {
			for (int i = 0; i <datas.size() - 1; i++){
				for (int j = 0; j < datas.size() - i - 1; j++) 
				{								
					if (sortBy==1) {
						if (sj==1) {
							if (Double.valueOf(datas.get(j).getDistance())<Double.valueOf(datas.get(j+1).getDistance())) {
								setData(i, j);
							}
						} else {
							if (Double.valueOf(datas.get(j).getDistance())>Double.valueOf(datas.get(j+1).getDistance())) {
								setData(i, j);
							}
						}
					}else if (sortBy==2) {
						if (sj==1&&datas.get(j).getDateClinicNum()!=null&&datas.get(j+1).getDateClinicNum()!=null) {
							if (Integer.valueOf(datas.get(j).getDateClinicNum())<Integer.valueOf(datas.get(j+1).getDateClinicNum())) {
								setData(i, j);
							}
						}else {
							if (datas.get(j).getDateClinicNum()!=null&&datas.get(j+1).getDateClinicNum()!=null) {
								if (Integer.valueOf(datas.get(j).getDateClinicNum())>Integer.valueOf(datas.get(j+1).getDateClinicNum())) {
									setData(i, j);
								}
							}
							
						}
					}
				}
			}
			}
		return datas;
		}	
			// 交换第j项与第j+1项的数据
			private void setData(int i, int j) {
				String commConfigUnitgradeId=datas.get(j).getCommConfigUnitgradeId();
				String commConfigUnitgradeName=datas.get(j).getCommConfigUnitgradeName();
				String commConfigUnittypeId=datas.get(j).getCommConfigUnittypeId();
				String commConfigUnittypeName=datas.get(j).getCommConfigUnittypeName();
				String dateClinicNum= datas.get(j).getDateClinicNum();
				String distance=datas.get(j).getDistance();
				String itemCode=datas.get(j).getItemCode();
				String itemName=datas.get(j).getItemName();
				datas.get(j).setCommConfigUnitgradeId(datas.get(j+1).getCommConfigUnitgradeId());
				datas.get(j).setCommConfigUnitgradeName(datas.get(j + 1).getCommConfigUnitgradeName());
				datas.get(j).setCommConfigUnittypeId(datas.get(j + 1).getCommConfigUnittypeId());
				datas.get(j).setCommConfigUnittypeName(datas.get(j + 1).getCommConfigUnittypeName());
				datas.get(j).setDateClinicNum(datas.get(j + 1).getDateClinicNum());
				datas.get(j).setDistance(datas.get(j + 1).getDistance());
				datas.get(j).setItemCode(datas.get(j + 1).getItemCode());
				datas.get(j).setItemName(datas.get(j + 1).getItemName());
				datas.get(j+1).setCommConfigUnitgradeId(commConfigUnitgradeId);
				datas.get(j+1).setCommConfigUnitgradeName(commConfigUnitgradeName);
				datas.get(j+1).setCommConfigUnittypeId(commConfigUnittypeId);
				datas.get(j+1).setCommConfigUnittypeName(commConfigUnittypeName);
				datas.get(j+1).setDateClinicNum(dateClinicNum);
				datas.get(j+1).setDistance(distance);
				datas.get(j+1).setItemCode(itemCode);
				datas.get(j+1).setItemName(itemName);
				String id = datas.get(j).getId();
				datas.get(j).setId(datas.get(j + 1).getId());
				datas.get(j + 1).setId(id);
				String tenantId = datas.get(j).getTenantId();
				datas.get(j).setTenantId(datas.get(j + 1).getTenantId());
				datas.get(j + 1).setTenantId(tenantId);
				String hspLatitude = datas.get(j).getHspLatitude();
				datas.get(j).setHspLatitude(datas.get(j + 1).getHspLatitude());
				datas.get(j + 1).setHspLatitude(hspLatitude);
				String hspLongitude = datas.get(j).getHspLongitude();
				datas.get(j).setHspLongitude(datas.get(j + 1).getHspLongitude());
				datas.get(j + 1).setHspLongitude(hspLongitude);
	}
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.screen: // 点击筛选按钮
				ll_scree.setVisibility(View.VISIBLE);
				pop_mengceng.setVisibility(View.VISIBLE);
				break;
			case R.id.backImg:
				finish();
				break;
			case R.id.function_textview:
				systemApplcation.backToMain();
				break;
			case R.id.apontment_edit://跳转搜索页面
				 Intent intents = new Intent(AppointActivity.this,AppointSearch.class);
				 startActivity(intents);
				break;
			case R.id.screen_all://跳转区域选择
				 Intent intent = new Intent(AppointActivity.this,AppointRegionActivity.class);
				 intent.putExtra("flag", "appointhsplist");
				 startActivity(intent);
				 break;
			case R.id.doctor_num: // 点门诊量
				 if ("门诊量".equals(mzlflag)) {
					 mzlflag="体检量由少到多";
					 mzl_paixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					 mzl_paixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
					 if (adapter!=null) {
						 adapter.setList(descList(2, 0));
						} 
				}else if ("体检量由少到多".equals(mzlflag)) {
					 mzlflag="体检量由多到少";
					 mzl_paixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
					 mzl_paixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
					 if (adapter!=null) {
						 adapter.setList(descList(2, 1));
					}
				}else if ("体检量由多到少".equals(mzlflag)) {
					 mzlflag="体检量由少到多";
					 mzl_paixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					 mzl_paixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
					 if (adapter!=null) {
						 adapter.setList(descList(2, 0));
					}
				}
				 break;
			case R.id.hsp_distance:// 点距离
				 if ("距离".equals(juliflag)) {
					 juliflag="距离由近到远";
					 juli_paixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					 juli_paixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
					 if (adapter!=null) { 
						 adapter.setList(descList(1, 0));
					} 
				}else if ("距离由近到远".equals(juliflag)) {
					 juliflag="距离由远到近";
					 juli_paixushang.setBackgroundResource(R.drawable.paixu_shang_hui);
					 juli_paixuxia.setBackgroundResource(R.drawable.paixu_xia_lv);
					 if (adapter!=null) {
						 adapter.setList(descList(1, 1));
					}
				}else if ("距离由远到近".equals(juliflag)) {
					 juliflag="距离由近到远";
					 juli_paixushang.setBackgroundResource(R.drawable.paixu_shang_lv);
					 juli_paixuxia.setBackgroundResource(R.drawable.paixu_xia_hui);
					 if (adapter!=null) { 
						 adapter.setList(descList(1, 0));
					} 
				}
				 break;
			case R.id.screen_cancel: // 点取消按钮
				ll_scree.setVisibility(View.GONE);
				pop_mengceng.setVisibility(View.GONE);
				break;
			case R.id.screen_sure://点确定按钮   
			    datas.clear();
			    initDatas("1", 10, hosp_type, rank, grade, hosp_insurance,"","");
			    ll_scree.setVisibility(View.GONE);
			    pop_mengceng.setVisibility(View.GONE);
				break;
			case R.id.zkandsq:
				if (zkandsq.getText().toString().equals("展开")) {
					if (typeadapter!=null) {
						typeadapter.setSize(false);
						typeadapter.notifyDataSetChanged();
					}
					zkandsq.setText("收起");
				}else if (zkandsq.getText().toString().equals("收起")){
					if (typeadapter!=null&&typeadapter.getList().size()>6) {
						 typeadapter.setSize(true);
						 typeadapter.notifyDataSetChanged();
					}
					zkandsq.setText("展开");
				}
				break;
			case R.id.tosearch_rl:
				 Intent intentss = new Intent(AppointActivity.this,AppointSearch.class);
				 startActivity(intentss);
				break;
			default:
				break;
		}
	}
	
	class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (!changeedGroup) {
				changeedGroup = true;
				changeedGroup= false;
			}
			switch (checkedId) {
			case R.id.dengjibuxian:
				 grade="";
				 rank="";
				break;
			case R.id.sanjia:
				 grade="3";
				 rank="2";
				break;
			case R.id.sanyi:
				grade="3";
				rank="3";
				break;
			case R.id.sanbing:
				grade="3";
				rank="4";
				break;
			case R.id.erjia:
				grade="2";
				rank="2";
				break;
			case R.id.eryi:
				grade="2";
				rank="3";
				break;
			case R.id.erbing:
				grade="2";
				rank="4";
				break;
			case R.id.yiji:
				grade="1";
				rank="";
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击跳转医院科室列表
		Intent intent_doctor = new Intent(AppointActivity.this, DepartmentlListActivity.class);
		hospitalclass = datas.get(position - 1).getCommConfigUnitgradeName();
		hospitalname = datas.get(position - 1).getItemName();
		tenantId = datas.get(position - 1).getTenantId();
		hospitalid = datas.get(position - 1).getId();
		MainActivity.itemCode=datas.get(position - 1).getItemCode();//获取组织机构代码
		intent_doctor.putExtra("hspId", hospitalid);
		intent_doctor.putExtra("flag", "search");
		intent_doctor.putExtra("tenantId", tenantId);
		intent_doctor.putExtra("itemCode", datas.get(position - 1).getItemCode());
		intent_doctor.putExtra("hospname", datas.get(position - 1).getItemName());
		intent_doctor.putExtra("Latitude", datas.get(position - 1).getHspLatitude());
		intent_doctor.putExtra("Longitude", datas.get(position - 1).getHspLongitude());
		startActivity(intent_doctor);
	}	
}
