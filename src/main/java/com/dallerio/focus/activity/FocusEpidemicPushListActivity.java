/*
 * Shows pushed epidemic-analysis messages for the signed-in user, plus six fixed shortcuts (year,
 * quarter and month, each for 门诊 and 住院) that open CopyOfEpidemicHomeActivity. onCreate reads
 * userId from the "userInfo" preferences, builds the views and current-date labels, wires the
 * clicks, then starts an HTTPS request whose result fills datas and the list adapter. The incoming
 * Intent's "title" and "lifeCycleCode" extras are reused in every label and outgoing Intent.
 * Shortcuts and list items send the same extras: lifeCycleCode, yeatDateType, dateSort, dateType
 * ("1" year, "2" quarter, "3" month) and type.
 */
package com.dallerio.focus.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.epidemic.activity.CopyOfEpidemicHomeActivity;
import com.dallerio.focus.adapter.FocusEpidemicPushListAdapter;
import com.dallerio.focus.bean.EpidemicPushBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *流行病推送信息列表界面
 */
public class FocusEpidemicPushListActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title;
	private ImageView backimg;
	private ListView listview;
	
	/**
	 * Placeholder made visible in place of listview when the request gives no rows, a flag other
	 * than "0", or no response.
	 */
	private LinearLayout lxb_ll;
	//item标题记录文本
	private TextView title_txt;
	
	private FocusEpidemicPushListAdapter adapter;
	/**
	 * Filled only by the response handler in setData; onItemClick reads it by the clicked
	 * position, so its order must match the adapter's rows.
	 */
	private List<EpidemicPushBean> datas = new ArrayList<EpidemicPushBean>();
	//标题中的疾病类别字符
	private String str = "常见疾病";
	
	/*==============================本地临时配置信息==============================*/
	private SharedPreferences userInfoShare;
	private String userId;
	
	private RelativeLayout yue_rl,yue_rl_two;
	private RelativeLayout jidu_rl,jidu_rl_two;
	private RelativeLayout nian_rl,nian_rl_two;
	private TextView yue_txt,yue_txt_two;
	private TextView jidu_txt,jidu_txt_two;
	private TextView nian_txt,nian_txt_two;
	/**
	 * Set in inintView and read in onClick: niandate is a four-digit year, yuedate a two-digit
	 * month such as "05", and jidu the quarter "1" to "4" derived from yuedate.
	 */
	private String niandate,yuedate,jidu;
	private String jos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focusepidemic_pushlist_activity);
		
		// 获取本地临时配置信息
		userInfoShare = this.getSharedPreferences("userInfo", MODE_PRIVATE);
		// Read before setData because it is sent in the request; getString returns null when the
		// key is absent.
		userId = userInfoShare.getString("userId", null);
		// Views must be found first, since setListener and setData both use them.
		inintView();
		setListener();		
		setData();
	}
	
	/**
	 * 初始化控件
	 */
	private void inintView(){
		lxb_ll=(LinearLayout) findViewById(R.id.lxb_ll);
		title_txt=(TextView) findViewById(R.id.title_txt);
		
		listview=(ListView) findViewById(R.id.focusepidemic_listview);
		title=(TextView) findViewById(R.id.title);
		// The incoming "title" extra prefixes both header texts.
		title.setText(this.getIntent().getStringExtra("title")+"消息列表");
		title_txt.setText("最新"+this.getIntent().getStringExtra("title")+str+"分析");
		backimg=(ImageView) findViewById(R.id.backImg);

		nian_rl=(RelativeLayout) findViewById(R.id.nian_rl);
		jidu_rl=(RelativeLayout) findViewById(R.id.jidu_rl);
		yue_rl=(RelativeLayout) findViewById(R.id.yue_rl);
		nian_rl_two=(RelativeLayout) findViewById(R.id.nian_rl_two);
		jidu_rl_two=(RelativeLayout) findViewById(R.id.jidu_rl_two);
		yue_rl_two=(RelativeLayout) findViewById(R.id.yue_rl_two);
		
		nian_txt=(TextView) findViewById(R.id.nian_txt);
		jidu_txt=(TextView) findViewById(R.id.jidu_txt);
		yue_txt=(TextView) findViewById(R.id.yue_txt);
		nian_txt_two=(TextView) findViewById(R.id.nian_txt_two);
		jidu_txt_two=(TextView) findViewById(R.id.jidu_txt_two);
		yue_txt_two=(TextView) findViewById(R.id.yue_txt_two);
		
		SimpleDateFormat niansdf = new SimpleDateFormat("yyyy");
		SimpleDateFormat yuesdf = new SimpleDateFormat("MM");
		//格式化时间
		niandate = niansdf.format(new Date());
		yuedate = yuesdf.format(new Date());
		nian_txt.setText(niandate+"年门诊"+str+"分析");
		nian_txt_two.setText(niandate+"年住院"+str+"分析");
		// 判断日期等于季度1
		if (Integer.parseInt(yuedate) <=3 && Integer.parseInt(yuedate) >=1) {
			jidu_txt.setText(niandate+"年第1季度门诊"+str+"分析");
			jidu_txt_two.setText(niandate+"年第1季度住院"+str+"分析");
			jidu = "1";
		} else if(Integer.parseInt(yuedate) <=6 && Integer.parseInt(yuedate) >=4){
			jidu_txt.setText(niandate+"年第2季度门诊"+str+"分析");
			jidu_txt_two.setText(niandate+"年第2季度住院"+str+"分析");
			jidu = "2";
		}else if(Integer.parseInt(yuedate) <=9 && Integer.parseInt(yuedate) >=7){
			jidu_txt.setText(niandate+"年第3季度门诊"+str+"分析");
			jidu_txt_two.setText(niandate+"年第3季度住院"+str+"分析");
			jidu = "3";
		}else if(Integer.parseInt(yuedate) <=12 && Integer.parseInt(yuedate) >=9){
			jidu_txt.setText(niandate+"年第4季度门诊"+str+"分析");
			jidu_txt_two.setText(niandate+"年第4季度住院"+str+"分析");
			jidu = "4";
		}
		yue_txt.setText(niandate+"年"+yuedate+"月门诊"+str+"分析");
		yue_txt_two.setText(niandate+"年"+yuedate+"月住院"+str+"分析");
	}
	
	/**
	 * 渲染事件
	 */
	private void setListener(){
		backimg.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
		yue_rl.setOnClickListener(this);
		jidu_rl.setOnClickListener(this);
		nian_rl.setOnClickListener(this);
		yue_rl_two.setOnClickListener(this);
		jidu_rl_two.setOnClickListener(this);
		nian_rl_two.setOnClickListener(this);
	}
	
	/**
	 * 渲染适配器
	 */
	private void setAdapter(){
		// A new adapter is built over the shared datas list each time this runs.
		adapter = new FocusEpidemicPushListAdapter(datas, this, this);
		listview.setAdapter(adapter);
	}
	
	/**
	 * 填充控件值
	 */
	private void setData(){
		// 查询消息列表
		Map<String, String> map = new HashMap<String, String>();
		// verbId selects the server operation; userId and the incoming lifeCycleCode narrow the
		// records returned.
		map.put("verbId", "epidemicRecords");
		map.put("deviceType", "android");							//设备类型
		map.put("userId", userId);
		map.put("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));				//生命周期
		
		//后台请求接口地址
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/focusAction.do";
		
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				// The progress dialog opens before the request and is closed first thing in
				// onPostExecute, whatever the result holds.
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {	
				stopProgressDialog();
				Log.e("TAG", "流行病推送消息数据===="+result);
				// A null or blank result is treated as a failed query and shows the placeholder.
				if (result != null && !"".equals(result.trim())) {
					/**
					 * json 解析
					 */
					ReJson reJson = (ReJson) JsonUtils.fromJson(result, ReJson.class);
					// The response is parsed twice: ReJson only checks that a data field exists,
					// then a JSONObject reads flag and the data array itself.
					if(reJson != null && reJson.getData()!= null){
						try {
							JSONObject jo = new JSONObject(result);
							// 获取解析状态
							if(jo.getString("flag").equals("0")){
								JSONArray ja = jo.getJSONArray("data");
								// An empty array shows the placeholder, and the next check returns
								// before any adapter is set.
								if (ja.length() == 0) {
									lxb_ll.setVisibility(View.VISIBLE);
									listview.setVisibility(View.GONE);
								}
								if (ja == null || ja.length() <= 0) {
									return;
								}
								// Each element is turned back into a string and mapped to an
								// EpidemicPushBean, appended after any rows already in datas.
								for (int i = 0; i < ja.length(); i++) {
									EpidemicPushBean selfBean = (EpidemicPushBean) JsonUtils
											.fromJson(ja.get(i).toString(),
													EpidemicPushBean.class);
									datas.add(selfBean);
								}
								// The list replaces the placeholder only once at least one bean
								// was added.
								if (datas.size() > 0) {
									listview.setVisibility(View.VISIBLE);
									lxb_ll.setVisibility(View.GONE);
									
								}
								setAdapter();
							}else{
								lxb_ll.setVisibility(View.VISIBLE);
								listview.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
						}
					}else{
						Log.i("TAG","数据为空！");
						lxb_ll.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}else{
					Log.i("TAG","查询失败");
					lxb_ll.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}
		}.execute();
	}
	
	@Override
	public void onClick(View v) {
		// The six shortcut cases differ only in dateType, dateSort and type: year sends "1" with
		// an empty dateSort, quarter sends "2" with jidu, month sends "3" with yuedate; the plain
		// rows send "门诊" and the _two rows "住院".
		switch (v.getId()) {
		case R.id.backImg:		//返回
			FocusEpidemicPushListActivity.this.finish();
			break;
		case R.id.nian_rl:	
			Intent intent = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intent.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intent.putExtra("yeatDateType",niandate);
			intent.putExtra("dateSort","");
			intent.putExtra("dateType","1");
			//门诊 住院标识
			intent.putExtra("type", "门诊");
			intent.putExtra("title", niandate+"年"+this.getIntent().getStringExtra("title")+"门诊"+str+"分析");
			startActivity(intent);
			break;
		case R.id.jidu_rl:	
			Intent intents = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intents.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intents.putExtra("yeatDateType",niandate);
			intents.putExtra("dateSort",jidu);
			intents.putExtra("dateType","2");
			//门诊 住院标识
			intents.putExtra("type", "门诊");
			// With jidu "2" and an incoming title "X", the title reads niandate +
			// "年第2季度X门诊常见疾病分析".
			intents.putExtra("title", niandate+"年第"+jidu+"季度"+this.getIntent().getStringExtra("title")+"门诊"+str+"分析");
			startActivity(intents);
			break;
		case R.id.yue_rl:	
			Intent intentss = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intentss.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intentss.putExtra("yeatDateType",niandate);
			intentss.putExtra("dateSort",yuedate);
			intentss.putExtra("dateType","3");
			//门诊 住院标识
			intentss.putExtra("type", "门诊");
			intentss.putExtra("title", niandate+"年"+yuedate+"月"+this.getIntent().getStringExtra("title")+"门诊"+str+"分析");
			startActivity(intentss);
			break;
			
		case R.id.nian_rl_two:	
			Intent intent_two = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intent_two.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intent_two.putExtra("yeatDateType",niandate);
			intent_two.putExtra("dateSort","");
			intent_two.putExtra("dateType","1");
			//门诊 住院标识
			intent_two.putExtra("type", "住院");
			intent_two.putExtra("title", niandate+"年"+this.getIntent().getStringExtra("title")+"住院"+str+"分析");
			startActivity(intent_two);
			break;
		case R.id.jidu_rl_two:	
			Intent intents_two = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intents_two.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intents_two.putExtra("yeatDateType",niandate);
			intents_two.putExtra("dateSort",jidu);
			intents_two.putExtra("dateType","2");
			//门诊 住院标识
			intents_two.putExtra("type", "住院");
			intents_two.putExtra("title", niandate+"年第"+jidu+"季度"+this.getIntent().getStringExtra("title")+"住院"+str+"分析");
			startActivity(intents_two);
			break;
		case R.id.yue_rl_two:	
			Intent intentss_two = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
			//传生命周期
			intentss_two.putExtra("lifeCycleCode", this.getIntent().getStringExtra("lifeCycleCode"));
			//传年份
			intentss_two.putExtra("yeatDateType",niandate);
			intentss_two.putExtra("dateSort",yuedate);
			intentss_two.putExtra("dateType","3");
			//门诊 住院标识
			intentss_two.putExtra("type", "住院");
			intentss_two.putExtra("title", niandate+"年"+yuedate+"月"+this.getIntent().getStringExtra("title")+"住院"+str+"分析");
			startActivity(intentss_two);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The message is split on ';' and read by fixed index: [1] name used in the title, [2]
		// lifeCycleCode, [3] dateType, [4] dateSort, [5] type, [6] year; [0] is not read. At least
		// seven fields are needed or the array access throws.
		String[] sourceStrArray=datas.get(position).message.split(";"); 
		String itemName="";
		// Any type other than "门诊" is labelled 住院.
		if (sourceStrArray[5].equals("门诊")) {
			//判断 时间是否是月
			if (sourceStrArray[3].equals("3")) {
				itemName=sourceStrArray[6]+"年"+sourceStrArray[4]+"月"+sourceStrArray[1]+"门诊"+str+"分析";
				//时间是季度
			}else if(sourceStrArray[3].equals("2")){
				itemName=sourceStrArray[6]+"年"+sourceStrArray[4]+"季度"+sourceStrArray[1]+"门诊"+str+"分析";
				//时间是年
			}else if(sourceStrArray[3].equals("1")){
				itemName=sourceStrArray[6]+"年"+sourceStrArray[1]+"门诊"+str+"分析";
			}else{
				itemName=sourceStrArray[1]+"门诊"+str+"分析";
			}
			
		}else{
			//判断 时间是否是月
			if (sourceStrArray[3].equals("3")) {
				itemName=sourceStrArray[6]+"年"+sourceStrArray[4]+"月"+sourceStrArray[1]+"住院"+str+"分析";
				//时间是季度
			}else if(sourceStrArray[3].equals("2")){
				itemName=sourceStrArray[6]+"年"+sourceStrArray[4]+"季度"+sourceStrArray[1]+"住院"+str+"分析";
				//时间是年
			}else if(sourceStrArray[3].equals("1")){
				itemName=sourceStrArray[6]+"年"+sourceStrArray[1]+"住院"+str+"分析";
			}else{
				itemName=sourceStrArray[1]+"住院"+str+"分析";
			}
		}
		Intent intent = new Intent(FocusEpidemicPushListActivity.this, CopyOfEpidemicHomeActivity.class);
		// The next screen gets the message's own fields, not this screen's current date, so a
		// pushed item opens the period it was sent for.
		intent.putExtra("lifeCycleCode", sourceStrArray[2]);
		intent.putExtra("yeatDateType", sourceStrArray[6]);
		intent.putExtra("dateSort", sourceStrArray[4]);
		intent.putExtra("dateType", sourceStrArray[3]);
		intent.putExtra("type", sourceStrArray[5]);
		intent.putExtra("title", itemName);
		
		startActivity(intent);
	}
}
