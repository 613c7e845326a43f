/*
 * Shows a list of doctors for a disease department given in the launching Intent, fetched from the
 * area API, and lets the user filter the list, sort it by distance and open a doctor's schedule.
 * initlist builds a request from the filter fields (positiontitle, sex) and the static are/region
 * values. On success it refills the shared list and rebuilds the adapter over it. The filter panel
 * only edits those fields; the request is sent when the confirm button is pressed or when onResume
 * sees isdata set to "2". Distance sorting reorders that same list in place, and item clicks read
 * from it by position, so the list, the adapter and click handling must all use one collection.
 */
package com.dallerio.intelligencedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.activity.AppointRegionActivity;
import com.dallerio.appointment.activity.DoctorSchedulingActivity;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.adapter.MySymptomDoctorAdapter;
import com.dallerio.intelligencedoctor.bean.MySymptomDocListBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so onClick and onItemClick serve every view wired in
 * setListner except the close button and the radio groups.
 */
public class MySymptomDocListActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView symptomdoclistview;
	private MySymptomDoctorAdapter adapter;
	private TextView title;
	private TextView close;
	/**
	 * Shared backing list: the adapter is built over this instance, descList sorts it in place,
	 * and onItemClick indexes it by the clicked position.
	 */
	private List<MySymptomDocListBean> list = new ArrayList<MySymptomDocListBean>();
	private ImageView backimg;
    /**
     * Area filter sent as "are". It is public static so other classes can set it before this
     * screen reloads, and onStop and onDestroy reset it to empty.
     */
    public static String are="";
    private RadioGroup zhiwurg, sexrg, symptom_zhiwutwo_radioGroup;
    /**
     * region is the label shown in symptom_screen_all on each load, and it is reset to 全部 together
     * with are.
     */
    private LinearLayout symptom_ll_scree;public static String region="全部";
    private String positiontitle,sex;
    private TextView symptom_screen_all;
    private TextView doc_distance;
    private TextView symptom_screen;
    private Button sure,cancel;
    private View pop_mengceng;
    /**
     * Current state of the distance toggle. It starts at 距离, meaning server order, and after the
     * first tap it alternates between the two sorted states.
     */
    private ImageView julishangimg,julixiaimg;     private String juliflag ="距离";//距离、距离由近到远，距离由远到近
    public static String isdata="1";//为"2"时在onResume中重新加载
    
    /**
     * Guard shared by both title radio groups so that clearing one group from the other's listener
     * does not bounce back.
     */
    private Boolean changeedGroup = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysymptomdoclistactivity);
		// initViews must run before setListner and initlist, because both use the views it looks
		// up.
		initViews();
		setListner();
		initlist();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs when this screen opens AppointRegionActivity, so the area filter is
		// back at its defaults before the picker shows.
		are="";region="全部";
	}
	@Override
	protected void onDestroy() { 
		super.onDestroy();
		are="";region="全部";
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		// Reload only on the "2" flag, then reset the flag so later resumes, such as returning
		// from a doctor's schedule, keep the current list.
		if(isdata.equals("2")){//需要重新加载
			initlist();
			isdata="1";
		}
	}
	
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				systemApplcation.backToMain();
			}});
		symptomdoclistview = (ListView) findViewById(R.id.symptomdoclistview);
		// The title comes from the "docname" extra; initlist reads the department code for the
		// query from "deptcode".
		title.setText(getIntent().getStringExtra("docname"));
		backimg = (ImageView) findViewById(R.id.backImg);
		zhiwurg = (RadioGroup) findViewById(R.id.symptom_zhiwu_radioGroup);
        sexrg = (RadioGroup) findViewById(R.id.symptom_sex_radioGroup);
        symptom_zhiwutwo_radioGroup = (RadioGroup) findViewById(R.id.symptom_zhiwutwo_radioGroup);
        symptom_ll_scree = (LinearLayout) findViewById(R.id.symptom_ll_scree);
        symptom_screen_all = (TextView) findViewById(R.id.symptom_screen_all);
        doc_distance = (TextView)findViewById(R.id.doc_distance);
        symptom_screen = (TextView)findViewById(R.id.symptom_screen);
        sure = (Button)findViewById(R.id.symptom_screen_sure);
        cancel = (Button)findViewById(R.id.symptom_screen_cancel);
        pop_mengceng=(View) findViewById(R.id.pop_mengceng);
        julishangimg=(ImageView) findViewById(R.id.juli_paixu_shangs);
        julixiaimg=(ImageView) findViewById(R.id.juli_paixu_xia);
	}

	public void initlist() {
		// Always requests page 1 with 10 doctors per page; lat and lung come from the static
		// MainActivity coordinates.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getDoctorListByDiseaseDept");
		symptom_screen_all.setText(region);
		map.put("are", are);
		map.put("diseaseDeptCode",getIntent().getStringExtra("deptcode"));
		// positiontitle and sex stay null until a radio button is checked, and an empty string
		// means no limit.
		map.put("positiontitle", positiontitle);
		map.put("deviceType", "android");
		map.put("sex", sex);
		map.put("lat", MainActivity.latitude);
		map.put("lung", MainActivity.longitude);
		map.put("type", "smart");
		map.put("perPage", "10");
		map.put("pages", "1");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/searchHspAction.do";
		Log.i("TAG","医院列表URL===="+httpUrl);
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs after the request finishes, and the dialog started in onPreExecute is
				// stopped first on every path.
				stopProgressDialog();
				Log.e("TAG","医院列表参数===="+result);
				ReJson reJson;
				// A null or blank response only logs, and the current list and adapter stay as
				// they were.
				if (result == null || "".equals(result.trim()))
					Log.i("TAG","查询失败");
				else {
					reJson = JsonUtils.fromJson(result, ReJson.class);

					// Missing data empties the adapter and shows a toast. The flag check below
					// runs only when the response parsed as ReJson with data.
					if (reJson == null || reJson.getData() == null) {
						if(adapter!=null){
							adapter.removelist();
						}
						Toast.makeText(MySymptomDocListActivity.this, "数据为空！",
								Toast.LENGTH_LONG).show();
						Log.i("TAG","数据为空！");
					} else {
						try {
							// The response is parsed a second time as raw JSON to read flag and
							// then the data array one item at a time.
							JSONObject jo = new JSONObject(result);
							if ("0".equals(jo.get("flag"))) {
								// The list is cleared only on flag "0", so an error response keeps
								// the previous doctors on screen beside the err toast.
								list.clear();
								JSONArray ja = jo.getJSONArray("data");
								if (ja != null && ja.length() > 0) {
									for (int i = 0; i < ja.length(); i++) {
										MySymptomDocListBean selfBean = JsonUtils
												.fromJson(ja.get(i).toString(),
														MySymptomDocListBean.class);
										list.add(selfBean);
									}
									// Each successful load creates a new adapter, which shows
									// server order again. juliflag is kept, so the next tap
									// continues the toggle from its current state.
									initAdapter();
								} else if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(MySymptomDocListActivity.this,
										jo.getString("err"), Toast.LENGTH_LONG)
										.show();
							}
						} catch (JSONException e) {
						}
					}
				}
			}
		}.execute();
	}

	public void initAdapter() {
		// The adapter receives this same list object, and descList relies on that when it hands
		// back the sorted list.
		adapter = new MySymptomDoctorAdapter(this, list);
		symptomdoclistview.setAdapter(adapter);
	}

	protected void setListner() {
		symptomdoclistview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
		symptom_screen_all.setOnClickListener(this);doc_distance.setOnClickListener(this);
		symptom_screen.setOnClickListener(this); sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Both title groups share one listener class so that a choice in either group clears the
		// other, and the two rows act as one group.
		zhiwurg.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		symptom_zhiwutwo_radioGroup.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
		sexrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The chosen value is kept until the next initlist sends it.
                switch (checkedId) {
                    case R.id.xingbie_rb:
                        sex = "";//不限
                        break;
                    case R.id.nan_rb:
                        sex = "1";//男
                        break;
                    case R.id.nv_rb:
                        sex = "2";//女

                        break;

                    default:
                        break;
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.symptom_screen_all:
			// The flag extra tells AppointRegionActivity which screen opened it.
			Intent intent= new Intent(this,AppointRegionActivity.class);
			intent.putExtra("flag", "symptomdoclist");
			startActivity(intent);
			break;case R.id.doc_distance://距离 距离由近到远 距离由远到近 
			if("距离".equals(juliflag)){//由近到远
				juliflag="距离由近到远";
				julishangimg.setBackgroundResource(R.drawable.paixu_shang_lv);
				julixiaimg.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {   
					// Sorting needs an adapter. Before the first successful load a tap only
					// changes the arrows and juliflag.
					adapter.setList(descList(1,0));
				}
			}else if("距离由近到远".equals(juliflag)){//由远到近
				juliflag="距离由远到近";
				julishangimg.setBackgroundResource(R.drawable.paixu_shang_hui);
				julixiaimg.setBackgroundResource(R.drawable.paixu_xia_lv);
				// 排序结果展示
				if (adapter != null) {
					adapter.setList(descList(1,1));
				}
			}else if("距离由远到近".equals(juliflag)){//由近到远
				juliflag="距离由近到远";
				julishangimg.setBackgroundResource(R.drawable.paixu_shang_lv);
				julixiaimg.setBackgroundResource(R.drawable.paixu_xia_hui);
				if (adapter != null) {   
					adapter.setList(descList(1,0));
				}
			}
			break;
		case R.id.symptom_screen:
			// The panel and the dim layer are shown and hidden together.
			symptom_ll_scree.setVisibility(View.VISIBLE); 
			pop_mengceng.setVisibility(View.VISIBLE);
			break;
		case R.id.symptom_screen_cancel:
			// Cancel only hides the panel. Choices already stored in positiontitle and sex stay
			// and are sent on the next load.
			symptom_ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;
		case R.id.symptom_screen_sure:
			// Confirm sends the query with the current choices, then hides the panel.
			initlist();
			symptom_ll_scree.setVisibility(View.GONE);
			pop_mengceng.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/** 职务 */
    class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
                
                // Clearing the other group fires its listener with checkedId -1. changeedGroup is
                // true at that moment, so that call skips this block and reaches the default case,
                // which leaves positiontitle as this call then sets it.
                if (!changeedGroup) {
                        changeedGroup = true;
                       if (group == zhiwurg) {
                                symptom_zhiwutwo_radioGroup.clearCheck();
                        } else if (group == symptom_zhiwutwo_radioGroup) {
                                zhiwurg.clearCheck();
                        }
                       changeedGroup = false;
                }
                
                switch (checkedId) {
                    case R.id.symptom_zhiwu_buxian:
                    	positiontitle = "";
                        break;
                    case R.id.zhuren_rb:
                    	positiontitle = "主任医师";
                        break;
                    case R.id.fuzhuren_rb:
                    	positiontitle = "副主任医师";
                    	break;
                    case R.id.yishi_rb:
                    	positiontitle = "医师";
                    	break;
                    case R.id.symptom_zhiwu_zhurenyishi:
                    	positiontitle = "主治医师";
                    	break;
                    default:
                        break;
                }
        }
    }
	
	/** 距离排序    sj 0：由近到远  1：由远到近 */
	private List<MySymptomDocListBean> descList(int field, int sj) {
		// Bubble sort in place: each pass pushes the largest (ascending) or smallest (descending)
		// remaining distance to the end. Example with distances 3,1,2 ascending: pass 0 swaps 3
		// and 1, then 3 and 2, giving 1,2,3; pass 1 finds 1 before 2 and stops. An empty list or a
		// single row is returned unchanged.
		if (list.size() > 0) {
			for (int i = 0; i < list.size() - 1; i++) {
				for (int j = 0; j < ((list.size()) - i) - 1; j++) {
					// Only field 1 (distance) is handled, so any other value returns the list in
					// its current order.
					if (field == 1) {
						if (sj == 1) {// 降序
							// Distances are parsed with Double.valueOf on every comparison, so
							// each must be a numeric string.
							if (Double.valueOf(list.get(j).getDistance()) < Double
									.valueOf(list.get(j + 1).getDistance()))
								setData(i, j);
						} else {// 升序
							if (Double.valueOf(list.get(j).getDistance()) > Double
									.valueOf(list.get(j + 1).getDistance()))
								setData(i, j);
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Swaps the contents of rows j and j+1 field by field instead of swapping the objects, so each
	 * bean instance stays at its index. A field of MySymptomDocListBean that is not copied here
	 * stays with its index when rows move.
	 */
	private void setData(int i, int j) {
		String clinicType = list.get(j).getClinicType();
		String deptCode = list.get(j).getDeptCode();
		String deptName = list.get(j).getDeptName();
		String distance = list.get(j).getDistance();
		String doctorName = list.get(j).getDoctorName();
		String doctorSex = list.get(j).getDoctorSex();
		String hspAddress = list.get(j).getHspAddress();
		String hspCode = list.get(j).getHspCode();
		String hspDeptCode = list.get(j).getHspDeptCode();
		String hspDeptName = list.get(j).getHspDeptName();
		String hspName = list.get(j).getHspName();
		String hspStaffBaseinfoId = list.get(j).getHspStaffBaseinfoId();
		String id = list.get(j).getId();
		String leftNum = list.get(j).getLeftNum();
		String photo = list.get(j).getPhoto();
		String positoiontitle = list.get(j).getPositoiontitle();
		String skill = list.get(j).getSkill();
		String synopsis = list.get(j).getSynopsis();
		String hspId = list.get(j).getHspId();

		// 把后一个赋值给前一个
		list.get(j).setClinicType(list.get(j + 1).getClinicType());
		list.get(j).setDeptCode(list.get(j + 1).getDeptCode());
		list.get(j).setDeptName(list.get(j + 1).getDeptName());
		list.get(j).setDistance(list.get(j + 1).getDistance());
		list.get(j).setDoctorName(list.get(j + 1).getDoctorName());
		list.get(j).setDistance(list.get(j + 1).getDistance());
		list.get(j).setDoctorSex(list.get(j + 1).getDoctorSex());
		list.get(j).setHspAddress(list.get(j + 1).getHspAddress());
		list.get(j).setHspCode(list.get(j + 1).getHspCode());
		list.get(j).setHspDeptCode(list.get(j + 1).getHspDeptCode());
		list.get(j).setHspDeptName(list.get(j + 1).getHspDeptName());
		list.get(j).setHspName(list.get(j + 1).getHspName());
		list.get(j).setHspStaffBaseinfoId(list.get(j + 1).getHspStaffBaseinfoId());
		list.get(j).setId(list.get(j + 1).getId());
		list.get(j).setLeftNum(list.get(j + 1).getLeftNum());
		list.get(j).setPhoto(list.get(j + 1).getPhoto());
		list.get(j).setPositoiontitle(list.get(j + 1).getPositoiontitle());
		list.get(j).setSkill(list.get(j + 1).getSkill());
		list.get(j).setSynopsis(list.get(j + 1).getSynopsis());
		list.get(j).setHspId(list.get(j + 1).getHspId());

		// 把前一个原来的值赋给后一个
		list.get(j + 1).setClinicType(clinicType);
		// Writes the saved values of the first row into the second row, which completes the swap.
		list.get(j + 1).setHspId(hspId);
		list.get(j + 1).setSynopsis(synopsis);
		list.get(j + 1).setSkill(skill);
		list.get(j + 1).setPositoiontitle(positoiontitle);
		list.get(j + 1).setPhoto(photo);
		list.get(j + 1).setLeftNum(leftNum);
		list.get(j + 1).setId(id);
		list.get(j + 1).setHspStaffBaseinfoId(hspStaffBaseinfoId);
		list.get(j + 1).setHspName(hspName);
		list.get(j + 1).setHspDeptName(hspDeptName);
		list.get(j + 1).setHspDeptCode(hspDeptCode);
		list.get(j + 1).setDeptCode(deptCode);
		list.get(j + 1).setDeptName(deptName);
		list.get(j + 1).setDistance(distance);
		list.get(j + 1).setDoctorName(doctorName);
		list.get(j + 1).setDistance(distance);
		list.get(j + 1).setDistance(distance);
		list.get(j + 1).setDoctorSex(doctorSex);
		list.get(j + 1).setHspAddress(hspAddress);
		list.get(j + 1).setHspCode(hspCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DoctorSchedulingActivity.class);
		// The hospital code is stored in the static MainActivity.itemCode and is also sent in the
		// "hspId" and "itemCode" extras.
		MainActivity.itemCode = list.get(position).getHspCode();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("deptCode", list.get(position).getHspDeptCode());
		bundle.putCharSequence("doctor_name", list.get(position).getDoctorName());
		bundle.putCharSequence("docid",list.get(position).getHspStaffBaseinfoId());
		bundle.putCharSequence("docId", list.get(position).getId());
		// Only 男 or 女 are passed as gender. Any other value, including null, becomes an empty
		// string.
		if ("男".equals(list.get(position).getDoctorSex())) {
			bundle.putCharSequence("doctor_gender", "男");
		} else if ("女".equals(list.get(position).getDoctorSex())) {
			bundle.putCharSequence("doctor_gender", "女");
		} else {
			bundle.putCharSequence("doctor_gender", "");
		}
		bundle.putCharSequence("doctor_post",list.get(position).getPositoiontitle());
		bundle.putCharSequence("doctor_hosp",list.get(position).getHspName());
		bundle.putCharSequence("hospname",list.get(position).getHspName());
		bundle.putCharSequence("doctor_department", list.get(position).getHspDeptName());
		bundle.putCharSequence("deptname", list.get(position).getDeptName());
		bundle.putCharSequence("hspaddress", list.get(position).getHspAddress());
		bundle.putCharSequence("synopsis", list.get(position).getSynopsis());  
		bundle.putCharSequence("hspId", list.get(position).getHspCode());
		bundle.putCharSequence("itemCode", list.get(position).getHspCode());
		// bigdeptname is forwarded from this activity's own Intent, not from the clicked row.
		bundle.putCharSequence("bigdeptname",getIntent().getStringExtra("bigdeptname"));
		bundle.putCharSequence("tenantId", "");
		bundle.putCharSequence("skill", list.get(position).getSkill());
		bundle.putCharSequence("deparmentId", list.get(position).getHspDeptCode());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
