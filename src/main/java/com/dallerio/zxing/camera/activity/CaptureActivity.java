package com.dallerio.zxing.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.activity.ScanningLoginActivity;

/**
 * 扫一扫。摄像头扫码的替代页面：不打开相机，二维码内容由输入框给出（测试填入），
 * 点“确定”交回结果：
 * extra flag="login"（首页扫码登录网站）时打开ScanningLoginActivity（extra code），
 * 否则 setResult(RESULT_OK) 带回 "dimensionalCodeScanResult"。
 */
public class CaptureActivity extends ActivitySupport {

	private EditText resultEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_capture_activity);
		resultEt = (EditText) findViewById(R.id.capture_result_et);
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDecode(resultEt.getText().toString().trim());
			}
		});
	}

	/**
	 * 处理扫描结果
	 */
	private void handleDecode(String result) {
		if ("login".equals(getIntent().getStringExtra("flag"))) {
			Intent intent = new Intent(this, ScanningLoginActivity.class);
			intent.putExtra("code", result);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("dimensionalCodeScanResult", result);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
