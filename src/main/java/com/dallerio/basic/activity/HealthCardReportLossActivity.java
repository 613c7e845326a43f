/*
 * Lets the signed-in user report their resident health card as lost. On creation it reads the
 * name, ID number and phone from the base activity's user info, then asks the server for the card
 * number. On success a handler message fills the read-only form; when no card is found or the
 * answer fails to parse, the screen closes. Pressing apply with a non-empty reason posts the
 * reason, the apply date and the name to the same endpoint, and the screen closes only when the
 * server answers flag "0".
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请挂失
 *
 */
public class HealthCardReportLossActivity extends NetWorkStatusBaseActivity implements Handler.Callback,View.OnClickListener {


	/**
	 * Message code sent by the card query callback once a card number has been stored in
	 * healthCardNo; handleMessage fills the form when it arrives.
	 */
	private static final int GET_HEALTH_CARD_SUCCESS = 1;			//获取居民健康卡成功
	private static final int GET_HEALTH_CARD_FAIL =2;				// 获取居民健康卡失败
	private Handler handler;
	private TextView health_card_report_loss_name_text;				// 姓名
	private TextView health_card_report_loss_health_card_text;		// 居民健康卡卡号
	private TextView health_card_report_loss_id_no_text;			// 身份证号
	private TextView health_card_report_loss_mobileTel_text;		// 手机号码
	private TextView health_card_report_loss_apply_date_text;		// 申请日期
	private EditText health_card_apply_reason_text;					// 挂失理由
	private TextView health_card_apply_reason_label;				// 申请理由
	private Button applyBtn;										// 申请按钮
	/**
	 * Written by the card query callback before it sends GET_HEALTH_CARD_SUCCESS, so it is still
	 * empty until the server answers.
	 */
	private String healthCardNo="";									// 居民健康卡号
	private int maxLength =100;										// 理由最大长度 
	private String name ="";
	private String idNo ="";
	private String mobileTel ="";
	/**
	 * Formatted once, when the activity object is built, with the yyyy-MM-dd pattern in the
	 * device's default time zone. It is used both for the form and for the applyForData request
	 * field, so the shown and sent dates always match.
	 */
	private String applyForData = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_card_report_loss_activity);
		this.initNetworkView();
		this.initTitleInfo();
		// Order matters: initView creates the handler and finds the text views before initData
		// starts the query whose success message writes into them.
		this.initView();
		this.initData();

	}
	
	/**
	 * Caches the user's details in fields and then starts the card number query; the form itself
	 * is filled later, in handleMessage.
	 */
	private void initData() {
		name = this.getUserInfo().getName();
		idNo = this.getUserInfo().getIdNo();
		mobileTel = this.getUserInfo().getMobileTel();
		this.getHealthCard();	
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The handler was built with new Handler(this) while onCreate was running, so messages
		// arrive here on that same thread, where the views may be changed.
		switch (msg.what) {
		case GET_HEALTH_CARD_SUCCESS:
			health_card_report_loss_name_text.setText(this.getUserInfo().getName());
			health_card_report_loss_health_card_text.setText(healthCardNo);
			health_card_report_loss_id_no_text.setText(this.getUserInfo().getIdNo());
			health_card_report_loss_mobileTel_text.setText(this.getUserInfo().getMobileTel());
			health_card_report_loss_apply_date_text.setText(applyForData);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyBtn:
			// Only an empty field is refused; a reason made only of spaces has a positive length
			// and is sent.
			if(!(health_card_apply_reason_text.getText().length()>0)){
				Toast.makeText(this, "挂失理由不能为空！", Toast.LENGTH_LONG).show();
			}else{
				this.reportLossCard();
			}
			break;

		default:
			break;
		}
	}

	
	// 初始化页面控件
	private void initView() {
		handler = new Handler(this);
		health_card_report_loss_name_text = (TextView)findViewById(R.id.health_card_report_loss_name_text);
		health_card_report_loss_health_card_text = (TextView)findViewById(R.id.health_card_report_loss_health_card_text);
		health_card_report_loss_id_no_text = (TextView)findViewById(R.id.health_card_report_loss_id_no_text);
		health_card_report_loss_mobileTel_text = (TextView)findViewById(R.id.health_card_report_loss_mobileTel_text);
		health_card_report_loss_apply_date_text = (TextView)findViewById(R.id.health_card_report_loss_apply_date_text);
		health_card_apply_reason_text = (EditText)findViewById(R.id.health_card_apply_reason_text);
		health_card_apply_reason_label = (TextView)findViewById(R.id.health_card_apply_reason_label);
		applyBtn =(Button)findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		health_card_apply_reason_text.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: with 30 characters typed, tem is 100 - 30 = 70 and the label shows 70
				// left. With 120 characters typed, tem is -20, so the label shows 0 instead of a
				// negative count.
				int tem = maxLength-s.length();
				health_card_apply_reason_label.setText("共可输入100字，还剩"+(tem>0?tem:0)+"字");
			}
			
		});
	}
	
	
	// 初始化标题栏
	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		title.setText("申请挂失");
		backImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	/**
	 * 获取居民健康卡卡号
	 */
	private void getHealthCard() {
		Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("verbId", "getHealthCardNo");						// 动作id
		map.put("securityId", this.getUserInfo().getSecurityUserBaseinfoId());	// 用户ID
		map.put("deviceType", "android");							// 设备标识
		// The loss report in reportLossCard posts to this same URL; verbId tells the two server
		// actions apart.
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/healthCardNoAction.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,this) {

			protected void onPreExecute() {
				HealthCardReportLossActivity.this.startProgressDialog();
			}

			protected void onPostExecute(String result) {
				HealthCardReportLossActivity.this.stopProgressDialog();
				// An empty response only shows a toast and keeps the screen open, unlike the
				// failure paths below, which also close it.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthCardReportLossActivity.this, "查询居民健康卡失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						// getString throws when a key is absent, so a response without flag or
						// data ends in the catch block, which closes the screen.
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							healthCardNo = jo.getString("data");		// 健康卡卡号
							// A flag of 0 with a number that NaNN.isNotNull rejects is treated as
							// no card found, and the screen closes.
							if(NaNN.isNotNull(healthCardNo)){
								// The form is filled through the handler rather than directly
								// here, using the healthCardNo just stored.
								handler.sendEmptyMessage(GET_HEALTH_CARD_SUCCESS);
							}
							else{
								Toast.makeText(HealthCardReportLossActivity.this, "未找到居民健康卡！", Toast.LENGTH_LONG).show();
								HealthCardReportLossActivity.this.finish();
							}
						} else {
							// Any flag other than 0 shows the server's err text and closes the
							// screen.
							Toast.makeText(HealthCardReportLossActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
							HealthCardReportLossActivity.this.finish();
						}
					} catch (Exception e) {
						Toast.makeText(HealthCardReportLossActivity.this, "查询居民健康卡失败！", Toast.LENGTH_LONG).show();
						HealthCardReportLossActivity.this.finish();
						e.printStackTrace();
					}
				}
			}
		};
		httpsGetDataTask.execute();
	}
	
	/**
	 * 申请挂失
	 */
	private void reportLossCard(){
		Map<String, String> map;
		map = new HashMap<String, String>();
		map.put("verbId", "getLossCard");							// 动作id
		map.put("securityId", this.getUserInfo().getSecurityUserBaseinfoId());	// 用户ID
		map.put("applyForData", applyForData);						// 申请时间
		map.put("name", this.getUserInfo().getName());				// 姓名
		// The reason is sent exactly as typed, without trimming.
		map.put("lossCause", health_card_apply_reason_text.getText().toString());					// 挂失理由
		map.put("deviceType", "android");							// 设备标识
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+"/healthCardNoAction.do";
		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, map,this) {
			protected void onPreExecute() {
				HealthCardReportLossActivity.this.startProgressDialog();
			}

			protected void onPostExecute(String result) {
				HealthCardReportLossActivity.this.stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthCardReportLossActivity.this, "申请挂失失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");				// 结果标识
						// The err text is shown for both successful and failed answers. Only flag
						// 0 closes the screen, so on any other flag the user can edit the reason
						// and press apply again.
						Toast.makeText(HealthCardReportLossActivity.this,jo.getString("err"), Toast.LENGTH_LONG).show();
						if ("0".equals(flag)) {
							HealthCardReportLossActivity.this.finish();
						} 
					} catch (Exception e) {
						// Parse errors, including a missing flag or err key, leave the screen open
						// so the request can be retried.
						Toast.makeText(HealthCardReportLossActivity.this, "申请挂失失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		};
		httpsGetDataTask.execute();
	}
	
}
