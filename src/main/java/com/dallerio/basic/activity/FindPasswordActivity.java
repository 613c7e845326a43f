/*
 * Recovers a forgotten password in two steps. The user first passes a locally drawn image captcha
 * and a phone number check, which sends a code request to the server. A matching code then opens
 * ResetPasswordActivity with the phone number. Meanwhile a background thread counts down from 120
 * seconds and posts to handler, whose callback is handleMessage, so button updates run on the UI
 * thread. The button's selected state blocks repeat requests until the countdown ends.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImgCodeUtils;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends ActivitySupport implements
		View.OnClickListener, Handler.Callback {
	// 倒计时
	private int backWards = 120;
	// 验证码按钮
	private Button btn_getIdentifyCode;
	// 输入的手机号
	private EditText cellNumber;
	// 输入的验证码
	private EditText identify_code;
	private Button btn_sure;
	// 返回
	private ImageButton backImageBt;

	private Handler handler;
	/**
	 * Code returned in the server's data field. It stays empty until a request succeeds and is
	 * compared with the typed code on confirm.
	 */
	private String verifyCode = "";
	private String phone;

	// 设置图片验证码
	private String code;
	private ImageView code_img;
	private EditText img_code_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_findpassword_activity);
		// 初始化handler
		handler = new Handler(this);
		initCellPhone();
	}

	private void initCellPhone() {
		// 设置图片验证码
		code_img = (ImageView) findViewById(R.id.code_img);
		code_img.setOnClickListener(this);
		img_code_et = (EditText) findViewById(R.id.img_code_et);
		cellNumber = (EditText) findViewById(R.id.cell_number);

		btn_getIdentifyCode = (Button) findViewById(R.id.get_identifying_code);
		btn_getIdentifyCode.setOnClickListener(this);

		btn_sure = (Button) findViewById(R.id.sure);
		btn_sure.setOnClickListener(this);

		identify_code = (EditText) findViewById(R.id.identify_code);

		backImageBt = (ImageButton) findViewById(R.id.backImg);
		backImageBt.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");

		// 设置图片验证码
		code_img.setImageBitmap(ImgCodeUtils.getInstance().createBitmap());
		// Reads code right after createBitmap so it matches the image just drawn; tapping the
		// image repeats the pair.
		code = ImgCodeUtils.getInstance().getCode();
	}

	/**
	 * 开始倒计时代码
	 */
	private void startBackwards() {
		// Each tick sleeps one second and then decrements: 120 shows (119) after the first second,
		// and the tick that reaches 0 or less sends message 2 and stops the loop.
		backWards = 120;
		// 开启一个子线程倒计时
		new Thread() {
			boolean flag = true;

			@Override
			public void run() {
				while (flag) {
					try {
						sleep(1000);
						backWards--;
						Message msg = handler.obtainMessage();
						if (backWards > 0) {
							msg.what = 1;
							msg.obj = backWards;
							handler.sendMessage(msg);
						} else {
							flag = false;
							// 发送消息，在handle中进行更新
							handler.sendEmptyMessage(2);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		// The request uses the phone text as typed, untrimmed, and starts right after the
		// countdown thread.
		getBackwards(cellNumber.getText().toString());
	}

	private void getBackwards(String mobileTel) {
		String url = Constant.AREA_API_INTERFACE_ADDRESS;

		// 封装post请求参数
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("verbId", "findBackPW");
		postParams.put("phone", mobileTel);
		postParams.put("deviceType", "android");

		new HttpsGetDataTask(url + "/changePWAction.do", postParams, this) {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void onPostExecute(String result) {
				// On an empty reply, unparsable JSON or flag "1", backWards is set to 0. The next
				// tick then drops it to -1, sends message 2 and re-enables the button.
				if (StringUtil.isEmpty(result)) {
					Utils.show(getApplicationContext(), "请求失败，请重试");
					backWards = 0;
				} else {
					Map<String, Object> map = JsonUtils
							.fromJson(result, Map.class);
					if (null == map) {
						Utils.show(getApplicationContext(), "数据解释失败，请重试");
						backWards = 0;
					} else {
						if ("1".equalsIgnoreCase(map.get("flag") + "")) {
							Utils.show(systemApplcation, map.get("err") + "");
							backWards = 0;
						} else {
							// Any flag other than "1" counts as success. verifyCode and phone are
							// stored only when data holds a non-empty code.
							String code = JsonUtils.getValue(result, "data");
							if (NaNN.isNotNull(code)) {
								verifyCode = code;
								phone = mobileTel;
							} else {
								Utils.show(getApplicationContext(), "解析验证码失败");
							}
						}
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			Intent in1 = new Intent(this, LoginActivity.class);
			startActivity(in1);
			finish();
			break;
		case R.id.sure:
			// The empty-code message shows when no code has come from the server yet, whatever was
			// typed. A match opens the reset screen and closes this one.
			if (null != verifyCode && !verifyCode.equals("")) {
				if (verifyCode.equals(identify_code.getText().toString())) {
					Intent in = new Intent();
					// 更改密码界面
					in.setClass(this, ResetPasswordActivity.class);
					in.putExtra("phone", phone);
					startActivity(in);
					finish();
				} else {
					Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.code_img:
			code_img.setImageBitmap(ImgCodeUtils.getInstance().createBitmap());
			code = ImgCodeUtils.getInstance().getCode();
			break;
		case R.id.get_identifying_code:
			// Checks run in order: phone not blank, exactly 11 characters after trimming, captcha
			// not blank, captcha equal to code ignoring case. Only then is the button marked
			// selected and the countdown started.
			if (!btn_getIdentifyCode.isSelected()) {
				// 如果输入的手机号码不为空并且是11位的情况下
				if (cellNumber.getText().toString() == null
						|| cellNumber.getText().toString().trim()
								.equalsIgnoreCase("")) {
					// 输入手机号为空
					Toast.makeText(this, "输入的手机号不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (cellNumber.getText().toString().trim().length() != 11) {
					// 输入手机号格式不正确
					Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG)
							.show();
				} else if (img_code_et.getText().toString() == null
						|| img_code_et.getText().toString().trim()
								.equalsIgnoreCase("")) {
					// 输入图片验证码为空
					Toast.makeText(this, "图形验证码不能为空！", Toast.LENGTH_LONG)
							.show();
				} else if (!code.equalsIgnoreCase(img_code_et.getText()
						.toString())) {
					Toast.makeText(this, "图形验证码错误！", Toast.LENGTH_LONG)
							.show();
				} else {
					// 标记为已发送，防止重复获取
					btn_getIdentifyCode.setSelected(true);
					startBackwards();
				}
			} else {
				Toast.makeText(this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	// 更改按钮布局
	@Override
	@SuppressLint("ResourceAsColor")
	public boolean handleMessage(Message msg) {
		// Message 1 carries the remaining seconds as an Integer, shown as "(n)" on the button.
		// Message 2 restores the normal look and clears selected so a new code can be requested.
		if (msg.what == 1) {
			int temp = (Integer) msg.obj;
			btn_getIdentifyCode
					.setBackgroundResource(R.drawable.button_selected_shap);
			btn_getIdentifyCode.setTextColor(Color.parseColor("#000000"));
			btn_getIdentifyCode.setText("(" + temp + ")" + "重发");
			btn_getIdentifyCode.invalidate();
		} else if (msg.what == 2) {
			btn_getIdentifyCode
					.setBackgroundResource(R.drawable.button_selector);
			btn_getIdentifyCode.setText("获取验证码");
			btn_getIdentifyCode.setSelected(false);
			btn_getIdentifyCode.setTextColor(Color.parseColor("#FFFFFF"));
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Like the header back image, the back key opens LoginActivity rather than returning to
		// the screen below.
		Intent in = new Intent(this, LoginActivity.class);
		startActivity(in);
		finish();
		super.onBackPressed();
	}

}
