/*
 * Screen for applying to replace a resident health card. On create it sets up the form, reads the
 * name, ID number and phone from stored user info, and asks the server for the card number. A
 * non-empty number is posted to the handler, which fills the read-only fields, while a missing
 * card or a server error ends the screen. Tapping apply with a non-empty reason sends the reason,
 * date and identity as a fillInCard request to the same endpoint, shows the server's message, and
 * closes on success. The progress dialog is shown while each request runs.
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

public class HealthCardReplacementActivity extends NetWorkStatusBaseActivity implements Handler.Callback,View.OnClickListener {
	
	/**
	 * Created in initView with this activity as callback on the main thread, so handleMessage runs
	 * on the main looper; it must exist before getHealthCard's reply posts to it.
	 */
	private Handler handler;
	
	private TextView health_card_replacement_name_text;
	private TextView health_card_replacement_health_card_text;
	private TextView health_card_replacement_id_no_text;
	private TextView health_card_replacement_mobileTel_text;
	private TextView health_card_replacement_apply_date_text;
	private EditText health_card_apply_reason_text;
	private TextView health_card_apply_reason_label;
	private Button applyBtn;
	
	/**
	 * Message codes for the handler.
	 */
	private static final int GET_HEALTH_CARD_SUCCESS = 1;
	private static final int GET_HEALTH_CARD_FAIL = 2;
	
	private String healthCardNo = "";
	/**
	 * Used by the counter label to compute how many characters remain.
	 */
	private int maxLength = 100;
	private String name = "";
	private String idNo = "";
	private String mobileTel = "";
	/**
	 * Today's date as yyyy-MM-dd in the device's default time zone, fixed when the activity object
	 * is created; it is shown on screen and sent as the application date.
	 */
	private String applyForData = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_card_replacement_activity);
		initNetworkView();
		initTitleInfo();
		// The layout must be set before the view lookups, and initView must run before initData
		// because the lookup reply uses the handler and text views it assigns.
		initView();
		initData();
	}
	
	private void initData(){
		name = getUserInfo().getName();
		idNo = getUserInfo().getIdNo();
		mobileTel = getUserInfo().getMobileTel();
		getHealthCard();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case GET_HEALTH_CARD_SUCCESS:
			//显示补换信息
			health_card_replacement_name_text.setText(getUserInfo().getName());
			health_card_replacement_health_card_text.setText(healthCardNo);
			health_card_replacement_id_no_text.setText(getUserInfo().getIdNo());
			health_card_replacement_mobileTel_text.setText(getUserInfo().getMobileTel());
			health_card_replacement_apply_date_text.setText(applyForData);
			break;
		}
		// Returning false lets Handler's own handleMessage run as well, which does nothing by
		// default.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.applyBtn:
			// Only an empty reason is rejected; a reason made only of spaces is sent.
			if (health_card_apply_reason_text.getText().length()>0) {
				reportLossCard();
			}else {
				Toast.makeText(HealthCardReplacementActivity.this, "补换理由不能为空！", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		handler = new Handler(this);
		
		health_card_replacement_name_text = (TextView) findViewById(R.id.health_card_replacement_name_text);
		health_card_replacement_health_card_text = (TextView) findViewById(R.id.health_card_replacement_health_card_text);
		health_card_replacement_id_no_text = (TextView) findViewById(R.id.health_card_replacement_id_no_text);
		health_card_replacement_mobileTel_text = (TextView) findViewById(R.id.health_card_replacement_mobileTel_text);
		health_card_replacement_apply_date_text = (TextView) findViewById(R.id.health_card_replacement_apply_date_text);
		health_card_apply_reason_text = (EditText) findViewById(R.id.health_card_apply_reason_text);
		health_card_apply_reason_label = (TextView) findViewById(R.id.health_card_apply_reason_label);
		
		applyBtn = (Button) findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(this);
		health_card_apply_reason_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Example: typing a fifth character gives start 4 and count 1, so the label shows
				// 100-4-1=95 remaining; negative results are shown as 0.
				int endS = maxLength - start - count;
				health_card_apply_reason_label.setText("共可输入100字，还剩" + (endS <= 0 ? 0 : endS) + "字");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 初始化头部信息
	 */
	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		title = (TextView) findViewById(R.id.title);
		title.setText("申请补换");
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 获取居民健康卡号
	 */
	private void getHealthCard() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getHealthCardNo");
		// The card lookup is keyed by the stored securityUserBaseinfoId from user info.
		map.put("securityId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthCardNoAction.do";
		new HttpsGetDataTask(httpUrl, map, HealthCardReplacementActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty reply shows a toast but leaves the screen open; every other failure
				// path below shows a toast and finishes.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthCardReplacementActivity.this, "查询居民健康卡失败！", Toast.LENGTH_LONG).show();
				}else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							// Kept in the field so handleMessage can display it.
							healthCardNo = jo.getString("data");
							if (NaNN.isNotNull(healthCardNo)) {
								handler.sendEmptyMessage(GET_HEALTH_CARD_SUCCESS);
							}else {
								Toast.makeText(HealthCardReplacementActivity.this, "未找到居民健康卡！", Toast.LENGTH_LONG).show();
								finish();
							}
						}else {
							// For a flag other than "0", the server's err text is shown; if err is
							// missing, getString throws and the catch shows the generic failure
							// instead.
							Toast.makeText(HealthCardReplacementActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
							finish();
						}
					} catch (Exception e) {
						Toast.makeText(HealthCardReplacementActivity.this, "查询居民健康卡失败！", Toast.LENGTH_LONG).show();
						finish();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 申请补换
	 */
	private void reportLossCard() {
		Map<String, String> map = new HashMap<String, String>();
		// Same endpoint as the lookup, with verbId selecting the replacement action; lossCause
		// carries the reason the user typed.
		map.put("verbId", "fillInCard");
		map.put("securityId", getUserInfo().getSecurityUserBaseinfoId());
		map.put("applyForData", applyForData);
		map.put("name", getUserInfo().getName());
		map.put("lossCause", health_card_apply_reason_text.getText().toString());
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/healthCardNoAction.do";
		new HttpsGetDataTask(httpUrl, map, HealthCardReplacementActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(HealthCardReplacementActivity.this, "申请补换失败！", Toast.LENGTH_LONG).show();
				}else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// The err text is shown on success and on failure; only flag "0" closes
						// the screen, and any other flag leaves the form open for another try.
						Toast.makeText(HealthCardReplacementActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						if ("0".equals(flag)) {
							finish();
						}
					} catch (Exception e) {
						Toast.makeText(HealthCardReplacementActivity.this, "申请补换失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

}
