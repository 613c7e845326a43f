/*
 * Lists the expense invoices for one patient, expense type and date, all taken from the launching
 * intent. A single findBillMasters request is sent from onCreate, and each element of the
 * response's data array becomes an InvoiceBean in datalist, which backs the list adapter. Tapping
 * an invoice sends the whole bean, along with hspId, pid, type and the invoice's own date, to
 * MedicalexpensesTotalActivity.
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
import com.dallerio.healthyConsumption.adapter.MedicalexpensesInvoiceAdapter;
import com.dallerio.healthyConsumption.bean.InvoiceBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 消费明细 发票列表
 */
public class MedicalexpensesInvoiceListActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title,close;
	private ListView invoce_listview;
	private ImageView backimg;
	/**
	 * Rows are appended and never cleared; because initDatas runs only from onCreate, the list
	 * holds the rows of exactly one response.
	 */
	private List<InvoiceBean> datalist=new ArrayList<InvoiceBean>();
	private MedicalexpensesInvoiceAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalexpensesinvoce_list);
		initView();
		initListener();
		initDatas();//第一次进来加载数据
	}
	private void initView() {
		title=(TextView) findViewById(R.id.title);
		// The type extra prefixes the title, so "住院" gives "住院费用明细".
		title.setText(getIntent().getStringExtra("type")+"费用明细");
		backimg=(ImageView) findViewById(R.id.backImg);
		close=(TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		invoce_listview=(ListView) findViewById(R.id.invoce_listview);
	}

	private void initListener() {
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		invoce_listview.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initDatas() {
		// The type and date from the intent filter which invoices the server returns; pid and
		// hspId identify the patient and hospital.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId","findBillMasters");
		map.put("deviceType", "android");
		map.put("pid", getIntent().getStringExtra("pid"));
		Log.e("TAG", "pid="+getIntent().getStringExtra("pid"));
		map.put("type", getIntent().getStringExtra("type"));
		Log.e("TAG", "type="+getIntent().getStringExtra("type"));
		map.put("date",getIntent().getStringExtra("data"));
		Log.e("TAG", "data="+getIntent().getStringExtra("data"));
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
				Log.e("TAG","消费明细json===="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(MedicalexpensesInvoiceListActivity.this, "获取明细失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// getJSONArray throws if "data" is missing or is not an array, and the
						// empty catch below then ends handling without any message.
						JSONArray ja = jo.getJSONArray("data");
						// A flag of "0" means success; otherwise the server's err text is shown.
						if ("0".equals(jo.get("flag"))) {
							// An empty array leaves the list empty and shows nothing, so the user
							// gets no message in that case.
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									InvoiceBean selfBean = JsonUtils.fromJson(ja.get(i).toString(),InvoiceBean.class);
									datalist.add(selfBean);
								}
								// The adapter is created once and reused on any later response.
								if (adapter == null) {
									adapter = new MedicalexpensesInvoiceAdapter(MedicalexpensesInvoiceListActivity.this, datalist);
									invoce_listview.setAdapter(adapter);
								} else {
									adapter.setList(datalist);
									adapter.notifyDataSetChanged();
								}
							}
						} else {
							Toast.makeText(MedicalexpensesInvoiceListActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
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
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent =new Intent(this,MedicalexpensesTotalActivity.class);
		Bundle mBundle = new Bundle(); 
		// The bean travels as a Serializable under "bean", and the next screen reads it back from
		// that key.
		mBundle.putSerializable("bean", datalist.get(position));  //序列化传值
		intent.putExtras(mBundle);
		intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
		intent.putExtra("pid", getIntent().getStringExtra("pid"));
		intent.putExtra("type", getIntent().getStringExtra("type"));
		// The invoice's own date, not the date this screen was opened with, becomes the "data"
		// extra that the daily-charge screen later receives.
		intent.putExtra("data", datalist.get(position).invoiceDate);
		startActivity(intent);

	}

}
