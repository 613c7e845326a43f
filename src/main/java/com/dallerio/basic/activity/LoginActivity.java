package com.dallerio.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.basic.event.LoginSuccessEvent;
import com.dallerio.common.Constant;
import com.dallerio.service.FumService;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.UUIDHexGenerator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录页面
 * extras: className 登录后进入的页面类名, jumpUrl 登录后打开的网页, menuid 菜单名称, phone 手机号,
 * MedicalHomeServiceDetailsActivity 登录后返回调用页面；
 * 网页调用(setFROM("web"))时返回 RESULT_OK 和 loginFlag。
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {

	/** 调用来源，"web" 为网页 */
	private static String FROM;
	/** 登录后进入的页面类名 */
	private static String clazz;
	/** 登录后打开的菜单地址 */
	private static String url;

	private EditText phoneEt;
	private EditText passwordEt;

	public static void setFROM(String from) {
		FROM = from;
	}

	public static void setClazz(String menuTarget) {
		clazz = menuTarget;
	}

	public static void setUrl(String menuUrl) {
		url = menuUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_login_activity);
		((TextView) findViewById(R.id.title)).setText("登录");
		findViewById(R.id.backImg).setOnClickListener(this);
		findViewById(R.id.function_textview).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_find_password_tv).setOnClickListener(this);
		phoneEt = (EditText) findViewById(R.id.login_phone_et);
		passwordEt = (EditText) findViewById(R.id.login_password_et);
		String phone = getIntent().getStringExtra("phone");
		if (phone == null) {
			phone = getSharedPreferences("account", Context.MODE_PRIVATE).getString("account", "");
		}
		phoneEt.setText(phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			onBackPressed();
			break;
		case R.id.function_textview:
			startActivity(new Intent(this, RegistrationActivity.class));
			finish();
			break;
		case R.id.login_find_password_tv:
			startActivity(new Intent(this, FindPasswordActivity.class));
			finish();
			break;
		case R.id.login_btn:
			login();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		FROM = null;
		clazz = null;
		url = null;
		super.onBackPressed();
	}

	private void login() {
		final String userName = phoneEt.getText().toString().trim();
		final String password = passwordEt.getText().toString().trim();
		if (StringUtil.isEmpty(userName)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "login");
		map.put("userName", userName);
		map.put("password", password);
		map.put("deviceId", UUIDHexGenerator.getUUID());
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/login.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("正在登录...");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(LoginActivity.this, "登录失败，请检查网络！", Toast.LENGTH_LONG).show();
					return;
				}
				Log.e("登录", result);
				try {
					JSONObject jo = new JSONObject(result);
					if ("0".equals(jo.getString("flag"))) {
						UserInfo userInfo = JsonUtils.fromJson(jo.getString("data"), UserInfo.class);
						saveUserInfo(userInfo);
						// 登录后开始轮询未推送的消息（FumService 以启动时间为登录时间）
						startService(new Intent(LoginActivity.this, FumService.class));
						// 记住账号及密码的摘要（修改密码时校验旧密码）
						SharedPreferences.Editor editor = getSharedPreferences("account", Context.MODE_PRIVATE).edit();
						editor.putString("account", userName);
						editor.putString("password", EncryptUtils.EncodingMD5(password));
						editor.commit();
						Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new LoginSuccessEvent());
						loginSuccess();
					} else {
						Toast.makeText(LoginActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * 登录成功后回到调用的地方
	 */
	private void loginSuccess() {
		String className = getIntent().getStringExtra("className");
		String jumpUrl = getIntent().getStringExtra("jumpUrl");
		if (NaNN.isNull(className)) {
			className = clazz;
		}
		if (NaNN.isNull(jumpUrl) && NaNN.isNotNull(url)) {
			jumpUrl = url + (url.contains("?") ? "&" : "?") + "deviceType=android&tenantId="
					+ PropertiesUtil.getProperty("TENANT_ID");
			if (!jumpUrl.contains("http")) {
				jumpUrl = Constant.AREA_API_SERVER_ROOT + jumpUrl;
			}
		}
		boolean fromWeb = "web".equals(FROM);
		FROM = null;
		clazz = null;
		url = null;

		if (fromWeb) {
			Intent data = new Intent();
			data.putExtra("loginFlag", true);
			setResult(RESULT_OK, data);
		} else if (NaNN.isNotNull(className) || NaNN.isNotNull(jumpUrl)) {
			Class<?> target = HttpsWebViewActivity.class;
			if (NaNN.isNotNull(className)) {
				try {
					target = Class.forName(className);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(this, target);
			if (NaNN.isNotNull(jumpUrl)) {
				intent.putExtra("urlAddress", jumpUrl);
			}
			intent.putExtra("menuid", getIntent().getStringExtra("menuid"));
			startActivity(intent);
		} else if (getIntent().getStringExtra("MedicalHomeServiceDetailsActivity") == null) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		finish();
	}
}
