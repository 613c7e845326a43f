/*
 * Shows the intelligent-doctor list of body parts. onCreate binds the views and listeners, then
 * starts an async request with verbId bodyList to the smart.do endpoint. On reply, the result is
 * checked through ReJson for a data field. It is then parsed again as raw JSON, where flag 0 turns
 * each data element into a BodyListBean before the adapter is attached. Tapping a row opens
 * MySymptomActivity with that body part's id.
 */
package com.dallerio.intelligencedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.intelligencedoctor.adapter.BodyListAdapter;
import com.dallerio.intelligencedoctor.bean.BodyListBean;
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
 * 智能导诊
 * @description:智能医生--身体部位
 */
public class BodyListActivity extends ActivitySupport implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView title;
	private ImageView backimg;//返回
	private ListView listview;
	/**
	 * Filled by the request callback and handed to the adapter by reference, so list positions
	 * index it directly.
	 */
	private List<BodyListBean> datas=new ArrayList<BodyListBean>();
	private BodyListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bodylist);
		initViews();
		setListner();
		// Must run after initViews, because the callback sets the adapter on listview.
		initDatas();
	}
	private void initViews() {
		title=(TextView)findViewById(R.id.title);
		title.setText("身体部位");
		backimg=(ImageView)findViewById(R.id.backImg);
		listview=(ListView)findViewById(R.id.bodylistview);
		
	}
	//开启支线程查询数据
	public void initDatas(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("verbId", "bodyList");
		String httpUrl= Constant.AREA_API_INTERFACE_ADDRESS+"/smart.do";
		Log.i("TAG", "医院列表URL===="+httpUrl);
		// onPreExecute and onPostExecute show and close the progress dialog around the request.
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				BodyListActivity.this.startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				BodyListActivity.this.stopProgressDialog();
				Log.i("TAG", "身体部位列表参数===="+result);
				// A null or blank reply is only logged; the user sees no message.
				if(null != result && !"".equals(result.trim())){
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					// A reply with no data shows a toast and stops before the flag check.
					if (reJson == null || reJson.getData() == null) {
						Toast.makeText(BodyListActivity.this, "数据为空！", Toast.LENGTH_LONG)
						.show();
						Log.i("TAG", "数据为空！");
						return;
					}
					JSONObject jo = null;
					try {
						jo = new JSONObject(result);
						// Success only when flag equals the string 0; any other flag shows the
						// server's err text as a toast.
						if("0".equals(jo.get("flag"))){
							JSONArray ja = jo.getJSONArray("data");
							// An empty array leaves no adapter attached, so the list stays blank.
							if(null != ja && ja.length()>0){
								for (int i = 0; i < ja.length(); i++) {
									BodyListBean selfBean = JsonUtils.fromJson(ja.get(i).toString(), BodyListBean.class);
									datas.add(selfBean);
								}
								// The adapter is created once, after all beans are added, so no
								// change notification is needed.
								initAdapter();//List取值完毕后  为listview设置adapter
							}
							
						}else{
							Toast.makeText(BodyListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}else{
					Log.i("TAG", "查询失败");
				}
			}
		}.execute();
	}
	//为listview设置adapter
	public void initAdapter(){
		adapter=new BodyListAdapter(this, datas);
		listview.setAdapter(adapter);
	}
	protected void setListner() {
		listview.setOnItemClickListener(this);
		backimg.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.backImg:
			finish();
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(BodyListActivity.this, MySymptomActivity.class);
		// Passes the tapped body part's id as the id extra for the symptom screen.
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent);
	}
}
