/*
 * Collects one height and one weight value, checks each, and posts both to the server as one save
 * request. A save click runs varifyData, which stops at the first bad field with a message and
 * otherwise calls saveData. saveData sends the typed text of both fields in a background request.
 * A response with flag "0" posts SAVE_SUCCESS to the handler, which sets RESULT_OK and finishes so
 * the calling list screen reloads. Leaving through the back or close buttons sets no result.
 */
package com.dallerio.healthRecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class HealthRecordMaintenanceHeightAndWeightAddActivity extends NetWorkStatusBaseActivity implements Handler.Callback, View.OnClickListener{

	private Handler handler;
	private Button save;
	private EditText health_record_add_height_text,health_record_add_weight_text,health_record_add_time_text;
	/**
	 * Handler message code for a successful save; handleMessage has no other case.
	 */
	private final int SAVE_SUCCESS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_record_maintenance_height_weight_add_activity);
		initNetworkView();
		initTitleInfo();
		initView();
	}

	private void initView() {
		handler = new Handler(this);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		health_record_add_height_text = (EditText) findViewById(R.id.health_record_add_height_text);
		health_record_add_weight_text = (EditText) findViewById(R.id.health_record_add_weight_text);
		// Both fields get a numeric keyboard that allows a decimal point; varifyData still rejects
		// any text that parseDouble cannot read.
		health_record_add_height_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		health_record_add_weight_text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
	}
	private void initTitleInfo() {
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The handler was created in initView during onCreate, so this runs on the UI thread,
		// where finishing the activity is allowed.
		int what = msg.what;
		switch (what) {
		case SAVE_SUCCESS:
			Intent intent = new Intent();
			// RESULT_OK is what the list screen checks before reloading; the empty intent carries
			// no data.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			// Close jumps to MainActivity and finishes without setting a result, so the caller
			// sees no RESULT_OK and does not reload.
			Intent intent = new Intent(HealthRecordMaintenanceHeightAndWeightAddActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.save:
			varifyData();
			break;
		default:
			break;
		}
	}
	private void varifyData(){
		// Height is checked first: it must not be empty, must parse as a double, must lie in (0,
		// 300], and, if it contains a dot, must match isXiaoshu. Weight gets the same checks only
		// after height passes. For example, "175.5" passes, "175.55" fails the one-decimal
		// pattern, "0" fails the range and "abc" fails parsing.
		String health_record_height_str = health_record_add_height_text.getText().toString();
		String health_record_weight_str = health_record_add_weight_text.getText().toString();
		if(NaNN.isNull(health_record_height_str)){
			Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "身高不能为空！");
		}else{
			//验证身高是否全为数字
			double height;
			try {
				height = Double.parseDouble(health_record_height_str);
			} catch (NumberFormatException e) {
				Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的身高值（数值）！");
				e.printStackTrace();
				return;
			}
			if(height <= 0 || height > 300){
				Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的身高值（数值）！");
			}else{
				// Whole numbers skip the pattern; only text containing a dot has to match it.
				if(health_record_height_str.contains(".")){
					if(!isXiaoshu(health_record_height_str)){
						Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的身高值（数值）！");
						return;
					}
				}
				// Weight is checked only once height is fully accepted, so at most one message
				// appears per save click.
				if(NaNN.isNull(health_record_weight_str)){
					Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "体重不能为空！");
				}else{
					double weight;
					try {
						weight = Double.parseDouble(health_record_weight_str);
					} catch (NumberFormatException e) {
						Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的体重值（数值）！");
						e.printStackTrace();
						return;
					}
					if(weight <= 0 || weight > 300){
						Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的体重值（数值）！");
					}else{
						if(health_record_weight_str.contains(".")){
							if(!isXiaoshu(health_record_weight_str)){
								Utils.show(HealthRecordMaintenanceHeightAndWeightAddActivity.this, "请输入有效的体重值（数值）！");
								return;
							}
						}
						// Reached only when both values passed every check above.
						saveData();
					}
				}
				
			}
		}
	}
	/**
	 * When the text contains a dot, only the second alternative can match: one or more digits, any
	 * one character, then exactly one digit. So "65.5" matches and "65.55" does not.
	 */
	private boolean isXiaoshu(String str){
		//匹配正整数或者只有一位小数的数 
		Pattern p = Pattern.compile("^(([1-9]+)|([0-9]+.[0-9]{1}))$");
        Matcher m = p.matcher(str);
        return m.matches();
	}
	private void saveData() {
		Map<String, String> params = new HashMap<String, String>();// 存放请求参数键值对
		params.put("verbId", "save");
		params.put("securityUserBaseinfoId", getUserInfo().getSecurityUserBaseinfoId());
		
		// Height and weight travel as two indicator entries in one request. Type "1" pairs with
		// parameter1 and type "2" with parameter2, and each is sent as the typed text, not the
		// parsed number.
		params.put("indicatorsType1", "1");//1：身高
		params.put("indicatorsType2", "2");//2：体重
		params.put("parameter1", health_record_add_height_text.getText().toString());//身高
		params.put("parameter2", health_record_add_weight_text.getText().toString());//体重
		params.put("userId", getUserInfo().getUserId());
		params.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/phoneSelfTestAction.do";
		
		// The task shows the progress dialog before the request, and onPostExecute stops it first,
		// so every outcome below closes it.
		new HttpsGetDataTask(httpUrl,
				params, HealthRecordMaintenanceHeightAndWeightAddActivity.this) {
			
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response is reported as a failure and leaves the screen open for
				// another try.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(
							HealthRecordMaintenanceHeightAndWeightAddActivity.this,
							"查询信息失败！", Toast.LENGTH_LONG).show();
				} else {					
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Only flag "0" counts as success. Any other flag shows the server's "err"
						// text, and a missing key or invalid JSON falls through to the catch.
						if("0".equals(flag)){
							// Finishing goes through handleMessage's SAVE_SUCCESS case, which sets
							// RESULT_OK for the caller.
							handler.sendEmptyMessage(SAVE_SUCCESS);
							Toast.makeText(
									HealthRecordMaintenanceHeightAndWeightAddActivity.this,
									"保存成功！", Toast.LENGTH_LONG).show();
						}else{
							String err = jo.getString("err");
							Toast.makeText(
									HealthRecordMaintenanceHeightAndWeightAddActivity.this,
									err, Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						Toast.makeText(
								HealthRecordMaintenanceHeightAndWeightAddActivity.this,
								"保存失败！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}
			}
		}.execute();
	}


}
