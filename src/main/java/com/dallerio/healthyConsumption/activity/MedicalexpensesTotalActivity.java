/*
 * Shows the totals of one invoice passed in as the serialized "bean" extra: the total amount, four
 * payment portions, and a list of per-class costs. For the "住院" type an extra row is shown that
 * opens HospitalizationDetail with the invoice's clinicId and the date extra. Tapping a cost class
 * opens MedicalexpensesTotalDetaileActivity with that class's name and code plus the invoice's
 * receipt number.
 */
package com.dallerio.healthyConsumption.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.healthyConsumption.adapter.MedicalexpensesTotalAdapter;
import com.dallerio.healthyConsumption.bean.InvoiceBean;
import com.dallerio.util.Utils;

/**
 * @description 消费总明细
 */
public class MedicalexpensesTotalActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title,close,totalAmount_txt,ybtczf_txt,grzhzf_txt,qtybzf_txt,grzf_txt;
	private ListView total_listview;
	private ImageView backimg;
	private MedicalexpensesTotalAdapter adapter;
	/**
	 * Read from the "bean" extra before initView runs, because initView fills every field from it;
	 * if it is null, only a message is shown.
	 */
	private InvoiceBean data;
	private RelativeLayout zhuyuan_detaile_rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalexpenses_total);
		data=(InvoiceBean) getIntent().getSerializableExtra("bean");
		initView();
		initListener();
	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("type")+"费用查询");
		backimg=(ImageView) findViewById(R.id.backImg);
		close=(TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		total_listview=(ListView) findViewById(R.id.total_listview);
		totalAmount_txt=(TextView) findViewById(R.id.totalAmount_txt);
		ybtczf_txt=(TextView) findViewById(R.id.ybtczf_txt);
		grzhzf_txt=(TextView) findViewById(R.id.grzhzf_txt);
		qtybzf_txt=(TextView) findViewById(R.id.qtybzf_txt);
		grzf_txt=(TextView) findViewById(R.id.grzf_txt);
		zhuyuan_detaile_rl=(RelativeLayout) findViewById(R.id.zhuyuan_detaile_rl);
		
		
		// The row that opens the daily hospitalization list is shown only for the inpatient type
		// "住院" and is removed from the layout for every other type.
		if(getIntent().getStringExtra("type").equals("住院")){
			zhuyuan_detaile_rl.setVisibility(View.VISIBLE);
		}else {
			zhuyuan_detaile_rl.setVisibility(View.GONE);
		}
		
		if(data!=null){
			// classCost supplies one entry per cost class, and the same list is indexed again when
			// a row is tapped.
			adapter=new MedicalexpensesTotalAdapter(this, data.classCost);
			total_listview.setAdapter(adapter);
			// Amounts are shown as stored in the bean, with "元" appended and no rounding or
			// formatting.
			totalAmount_txt.setText(data.totalAmount+"元");
			ybtczf_txt.setText(data.ybtczf+"元");
			grzhzf_txt.setText(data.grzhzf+"元");
			qtybzf_txt.setText(data.qtybzf+"元");
			grzf_txt.setText(data.grzf+"元");
		}else{
			Utils.show(MedicalexpensesTotalActivity.this, "明细数据为空!");
		}
	}

	private void initListener() {
		backimg.setOnClickListener(this);
		close.setOnClickListener(this);
		zhuyuan_detaile_rl.setOnClickListener(this);
		total_listview.setOnItemClickListener(this);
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
		case R.id.zhuyuan_detaile_rl:	//住院详情
			Intent intent=new Intent(this,HospitalizationDetail.class);
			intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
			intent.putExtra("pid", getIntent().getStringExtra("pid"));
			intent.putExtra("type", getIntent().getStringExtra("type"));
			// clinicId and the forwarded date are what HospitalizationDetail sends to the server
			// to pick the stay and the day.
			intent.putExtra("clinicId", data.clinicId);
			intent.putExtra("data", getIntent().getStringExtra("data"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,MedicalexpensesTotalDetaileActivity.class);
		// Each classCost entry is indexed by position: element 0 is the class name and element 2
		// is the class code; element 1 is not read here.
		intent.putExtra("classname", data.classCost.get(position).get(0));
		intent.putExtra("classCode", data.classCost.get(position).get(2));
		intent.putExtra("hspId", getIntent().getStringExtra("hspId"));
		intent.putExtra("pid", getIntent().getStringExtra("pid"));
		intent.putExtra("type", getIntent().getStringExtra("type"));
		intent.putExtra("clinicId", data.clinicId);
		// The receipt number ties the detail request to this invoice.
		intent.putExtra("receiptNum", data.receiptNumber);
		startActivity(intent);
	}

}
