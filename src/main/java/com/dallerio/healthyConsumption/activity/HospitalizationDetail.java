/*
 * Shows one day of hospitalization charges fetched from the server, and lets the user step back or
 * forward one day at a time. The starting day comes from the "data" extra; it is parsed into
 * Bdate, and the previous and next-day buttons move Bdate using the shared calendar, update the
 * date label and request that day again. Each response refills datalist, refreshes the adapter and
 * sums the money field of every row into the total label. Tapping a row whose class code is 01, 02
 * or 03 and which has an itemCode opens the drug-instruction screen for that class.
 */
package com.dallerio.healthyConsumption.activity;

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
import com.dallerio.common.Constant;
import com.dallerio.healthyConsumption.adapter.HospitalizationDetailAdapter;
import com.dallerio.healthyConsumption.bean.HospitalizationDetailBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 住院费用一日清单
 */
public class HospitalizationDetail extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title,close,hou_date,qian_date,date;
	private ListView detail_listview;
	private ImageView backimg;
	/**
	 * Bdate is the day currently shown and is the base that both day buttons shift; it is only
	 * assigned when the "data" extra is non-empty and parses as yyyy-MM-dd.
	 */
	private Date Bdate,dates;
	private List<HospitalizationDetailBean> datalist=new ArrayList<HospitalizationDetailBean>();
	/**
	 * Shared by both day buttons; each click resets it with setTime(Bdate), so no state carries
	 * over between clicks.
	 */
	private Calendar calendar = new GregorianCalendar();
	private HospitalizationDetailAdapter adapter;
	private TextView total_money;
	/**
	 * Running sum of the money strings in datalist, reset to zero before each recount.
	 */
	private float money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospitalizationdetail);
		initView();
		initListener();
		// The first request sends the extra exactly as received; later requests send the date
		// reformatted from Bdate.
		initDatas(getIntent().getStringExtra("data"));//第一次进来加载datas方法并传入时间

	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("住院费用一日清单");
		backimg=(ImageView) findViewById(R.id.backImg);
		close=(TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		detail_listview=(ListView) findViewById(R.id.detail_listview);
		date=(TextView) findViewById(R.id.date);

		hou_date= (TextView) findViewById(R.id.hou_date);
		qian_date= (TextView) findViewById(R.id.qian_date);
		total_money=(TextView) findViewById(R.id.total_money);

		String strDate=getIntent().getStringExtra("data");
		// The day buttons get listeners only here, so with an empty date they do nothing, and
		// Bdate, which they read, has been parsed before any click.
		if(!strDate.equals("")){//判断是否为空   true执行
			hou_date.setOnClickListener(this);
			qian_date.setOnClickListener(this);
			date.setText(strDate);     //默认显示一个日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//日期转化格式
			try {
				Bdate =sdf.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void initListener() {
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		detail_listview.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initDatas(String time) {
		// verbId chooses the server operation, and pid, clinicId and hspId are forwarded unchanged
		// from the incoming intent; only the date differs between calls.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId","findDailyBill");
		map.put("deviceType", "android");
		map.put("pid", getIntent().getStringExtra("pid"));
		Log.e("TAG", "pid="+getIntent().getStringExtra("pid"));
		map.put("clinicId",getIntent().getStringExtra("clinicId"));
		Log.e("TAG", "clinicId="+getIntent().getStringExtra("clinicId"));
		map.put("date",time);
		Log.e("TAG", "data="+time);
		map.put("hspId",getIntent().getStringExtra("hspId"));
		Log.e("TAG", "hspId="+getIntent().getStringExtra("hspId"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/healthConsumptionAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG","住院费用一日清单json===="+result);
				// Clearing before parsing means datalist holds only the current response's rows,
				// so days never mix in the list or the total.
				datalist.clear();
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HospitalizationDetail.this, "获取明细失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						JSONArray ja = jo.optJSONArray("data");
						// A flag of "0" means success; any other flag shows the server's err text
						// as a toast.
						if ("0".equals(jo.get("flag"))) {
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									HospitalizationDetailBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),HospitalizationDetailBean.class);
									datalist.add(selfBean);
								}
								// The adapter is built on the first non-empty response; later
								// responses reuse it through setList and notifyDataSetChanged.
								if (adapter == null) {
									adapter = new HospitalizationDetailAdapter(HospitalizationDetail.this, datalist);
									detail_listview.setAdapter(adapter);
								} else {
									adapter.setList(datalist);
									adapter.notifyDataSetChanged();
								}
								// Example: rows with money "12.50" and "3.5" give 16.0, shown as
								// "￥16.0".
								money=0;
								for (int i = 0; i < datalist.size(); i++) {
									String mon=datalist.get(i).money;
									float temp=Float.parseFloat(mon);
									money+=temp;
								}
								total_money.setText("￥"+money+"");
							} else {
								// With no rows the total drops to zero, and an existing adapter is
								// given the now-empty list so the previous day's rows disappear.
								money=0;
								total_money.setText("￥"+money+"");
								if (adapter != null) {
									adapter.setList(datalist);
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(HospitalizationDetail.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		case R.id.qian_date:		//前一天
			// Calendar arithmetic rolls over month and year boundaries, so stepping back from the
			// first of a month gives the last day of the month before.
			calendar.setTime(Bdate);    
			calendar.add(calendar.DATE,-1);
			Bdate=calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			String   dateStrs=simpleDateFormat.format(Bdate);
			date.setText(dateStrs);
			initDatas(dateStrs);
			break;
		case R.id.hou_date:			//后一天
			// Forward steps have no upper limit; each one requests the new day from the server.
			calendar.setTime(Bdate);    
			calendar.add(calendar.DATE,1);
			Bdate=calendar.getTime();
			SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd"); 
			String   dateStr=sdfs.format(Bdate);
			date.setText(dateStr);
			initDatas(dateStr);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The class code selects the detail screen: 01 for Western drugs, 02 for Chinese patent
		// drugs and 03 for herbs; any other code shows a "type not supported" message.
		String str=datalist.get(position).classCode; //01 西药    02中成药   03草药
		if("01".equals(str)||"03".equals(str)||"02".equals(str)){
			// itemCode is the key passed on to the instruction screen, so a null or empty code
			// shows an "item not supported" message instead.
			if(datalist.get(position).itemCode!=null&&!datalist.get(position).itemCode.equals("")){
				Intent intent;
				if(str.equals("01")){
					intent=new Intent(this, DrugInstructionActivity.class);
				}else if(str.equals("02")){
					intent=new Intent(this, ZCYDrugInstructionActivity.class);
				}else if(str.equals("03")){
					intent=new Intent(this, ZCaoYDrugInstructionActivity.class);
				}else {
					intent=new Intent(this, DrugInstructionActivity.class);
				}
				intent.putExtra("classcode", str);
				intent.putExtra("itemCode", datalist.get(position).itemCode);
				startActivity(intent);
			}else {
				Utils.show(HospitalizationDetail.this, "暂不支持查询此项目!");
			}
		}else {
			Utils.show(HospitalizationDetail.this, "暂不支持查询此类型!");
		}
	}

}
