/*
 * Lets the user pick a district for a hospital, disease-hospital or physical-exam list screen.
 * onCreate binds the views and listeners, then initDatas requests the district list for a fixed
 * city from the healthInformation.do endpoint. The response fills datas and a
 * LookHspRegionAdapter, whose row 0 is a synthetic "全部" entry. A tap writes the chosen name into
 * static fields of the screen named by the "classname" extra, plus the id for the disease screens.
 * It then sets that screen's flag to 2 and closes this one.
 */
package com.dallerio.lookhsp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.appointment.bean.AppointRegionlistBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.activity.CopyOfEpidemicDiseaseHspListActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseHspListActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicHspListActivity;
import com.dallerio.lookhsp.adapter.LookHspRegionAdapter;
import com.dallerio.lookphysical.activity.LookPhysicalHspListActivity;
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
 * 
 * 选择地区
 *
 */
public class LookHspRegionActivity extends ActivitySupport implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Region beans in server order; list row n shows datas.get(n - 1) because row 0 is "全部".
	 */
	private List<AppointRegionlistBean> datas = new ArrayList<AppointRegionlistBean>();
	private ListView listview;
	private LookHspRegionAdapter adapter;
	private TextView title;
	private ImageView backimg;
	private Button lookhsp_regison_cancel_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookhsp_region_activity);
		initViews();
		setListner();
		initDatas();
		
	}
	private void initViews() {
		listview = (ListView) findViewById(R.id.basic_appoint_lv);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择地区");
		backimg = (ImageView) findViewById(R.id.backImg);
		lookhsp_regison_cancel_btn = (Button) findViewById(R.id.lookhsp_regison_cancel_btn);
	}
	/**
	 * Builds the request parameters and runs the fetch through HttpsGetDataTask; the list stays
	 * empty until onPostExecute adds items and installs the adapter.
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>(); // 封装键值对
		map.put("verbId", "findLocationListByCityId");
		map.put("cityId", "410800");  //市
		map.put("levelFlag", "2");
		map.put("deviceType", "android"); // 设备类型
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/" + "healthInformation.do";
		
		HttpsGetDataTask task = new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {
				// Dismissing first means the dialog closes on every outcome, including both early
				// returns below.
				stopProgressDialog();
				if(result==null||"".equals(result.trim())){
					Log.i("TAG", "查询失败");
					return;
				}				
				// The response is parsed twice: ReJson only gates on a non-null data field, while
				// the items themselves are read again through org.json below.
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
	            if(reJson==null||reJson.getData()==null){
	            	Log.i("TAG", "查询失败");
	            	return;
	            }
	            try {
	            	JSONObject jo = new JSONObject(result);
	    			// A flag of "0" takes the success path; any other flag shows the server's
	    			// "err" text as a long toast.
	    			if (jo.get("flag").equals("0")) {	
	            		JSONArray ja = jo.getJSONArray("data");
	            		if(ja!=null&&ja.length()>0){
	            			for(int i=0;i<ja.length();i++){
	            				// Each array element is turned back into text and mapped onto
	            				// AppointRegionlistBean one at a time.
	            				AppointRegionlistBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),
	            						AppointRegionlistBean.class);
	            				datas.add(selfBean);            			            			
	            			}
	            			// The adapter is created only once items exist, so an empty array
	            			// leaves the list with no adapter and nothing shown.
	            			initAdapter();
	                		adapter.notifyDataSetChanged();
	    	            	
	            		}
	    			} else {
	    				Toast.makeText(LookHspRegionActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
	    			}
				} catch (JSONException e) {
				}
            	
	            
			}
		};
		task.execute();
	}
	
	 /**
	  * Wraps the same datas list, so later additions show after notifyDataSetChanged; the
	  * "regionflag" extra preselects the row whose name equals it, or "全部".
	  */
	 public void initAdapter(){
		adapter = new LookHspRegionAdapter(this, datas);	
		// regionflag is static on LookHspRegionAdapter, so this value also applies to every other
		// instance of that adapter.
		adapter.regionflag = getIntent().getStringExtra("regionflag");
		listview.setAdapter(adapter);
	 }
	

	protected void setListner() {
		listview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
		lookhsp_regison_cancel_btn.setOnClickListener(this);
	}


	/**
	 * Position 0 maps to "全部" and position n to datas.get(n - 1): with three regions getCount is
	 * 4, and tapping row 2 selects datas.get(1). Only the block whose literal equals the
	 * "classname" extra runs; with no match the tap changes nothing and the screen stays open.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	
		if("lookhsp".equals(getIntent().getStringExtra("classname"))){
			if(position==0){
				LookHspHspListActivity.are="全部";
				adapter.regionflag="全部";
			}else{
				LookHspHspListActivity.are=datas.get(position-1).getItemName();
				adapter.regionflag=datas.get(position-1).getItemName();
			}
			LookHspHspListActivity.flag=2;
			adapter.notifyDataSetChanged();
			finish();
		}
		if("diseasehsp".equals(getIntent().getStringExtra("classname"))){
			if(position==0){
				CopyOfEpidemicDiseaseHspListActivity.are="全部";
				adapter.regionflag="全部";
			}else{
				CopyOfEpidemicDiseaseHspListActivity.are=datas.get(position-1).getItemName();
				CopyOfEpidemicDiseaseHspListActivity.regionid=datas.get(position-1).getId();
				adapter.regionflag=datas.get(position-1).getItemName();
			}
			CopyOfEpidemicDiseaseHspListActivity.flag=2;
			// 按疾病找医院的两个页面也用 diseasehsp
			EpidemicDiseaseHspListActivity.are=EpidemicHspListActivity.are=CopyOfEpidemicDiseaseHspListActivity.are;
			// The same name and id are copied onto EpidemicDiseaseHspListActivity and
			// EpidemicHspListActivity, so all three disease screens see one choice.
			EpidemicDiseaseHspListActivity.regionid=EpidemicHspListActivity.regionid=CopyOfEpidemicDiseaseHspListActivity.regionid;
			EpidemicDiseaseHspListActivity.flag=EpidemicHspListActivity.flag=2;
			adapter.notifyDataSetChanged();
			finish();
		}
		if("lookphysical".equals(getIntent().getStringExtra("classname"))){
			if(position==0){
				LookPhysicalHspListActivity.are="全部";
				adapter.regionflag="全部";
			}else{
				LookPhysicalHspListActivity.are=datas.get(position-1).getItemName();
				adapter.regionflag=datas.get(position-1).getItemName();
			}
			LookPhysicalHspListActivity.flag=2;
			adapter.notifyDataSetChanged();
			finish();
		}
		
	}
		/**
		 * Both the back image and the cancel button close the screen without touching any static
		 * selection.
		 */
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.backImg:
				finish();
				break;
			case R.id.lookhsp_regison_cancel_btn:
				finish();
				break;
			default:
				break;
			}
			
		}

}
