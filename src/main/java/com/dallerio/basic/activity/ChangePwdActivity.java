/*
 * Lets a logged-in user change their password. onCreate sets up the header, reads the user id and
 * calls initViews. initViews stops spaces being typed into the new and confirm fields, and checks
 * the form when the sure button is pressed. subPwd then posts the change to the server. The old
 * password is checked against an MD5 value stored under "password" in the "account"
 * SharedPreferences. After a success that value is cleared and LoginActivity is started.
 */
package com.dallerio.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.EncryptUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改密码 
 */
public class ChangePwdActivity extends ActivitySupport {
	/**
	 * The header's function text view is hidden, but if it is shown, a click returns to the main
	 * screen through systemApplcation.
	 */
	private TextView close;
	private Button btnSure;// 确定按钮
	private EditText oldPassword;// 旧密码输入框
	private EditText newPassword;// 新密码输入框
	private EditText conferNewPassword;// 确认新密码输入框
	/**
	 * Read once in onCreate and sent as the userId form field in subPwd.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_changepwd_activity);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("修改密码");
		close = (TextView) findViewById(R.id.function_textview);
		close.setVisibility(View.INVISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				systemApplcation.backToMain();
			}
		});
		// Set before initViews wires the submit button, so userId is filled before any submit can
		// run.
		userId = this.getUserInfo().getUserId();

		ImageButton btn_back = (ImageButton) findViewById(R.id.backImg);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		btn_back.setVisibility(View.VISIBLE);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		newPassword.addTextChangedListener(new TextWatcher() {
			// A snapshot of the text and cursor taken in beforeTextChanged, so that onTextChanged
			// can restore them.
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The check fires only when the text from start to the end is exactly one space.
				// For example, typing a space after "abc" saves "abc" with cursor 3, gets start 3
				// and input " ", resets the text to "abc" and places the cursor at 2.
				String str = s.toString();
				// 获取新增文字的 拼音 或者文字
				String input = str.substring(start, str.length());
				// 当输入类型是 拼音 的时候 他的start 结果为 0 可以拼一下当前接口的几个属性值
				// 例如 0,1,1 或者 0,2,2 但是当拼音是 2个以上的时候 就是0,length,length了
				if (input==null||input.equals(" ")) {
					// 输入类型是空格
					newPassword.setText(passwd);
					// The guard keeps the selection at 0 or above when the saved cursor was at 0.
					newPassword.setSelection(location < 1 ? 0 : location - 1);
					Toast.makeText(ChangePwdActivity.this, "不能输入空格",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Empty text saves "" but keeps the previous cursor location.
				if (s.length() > 0) {
					passwd = s.toString();
					location = newPassword.getSelectionStart();

				} else {
					passwd = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		conferNewPassword = (EditText) findViewById(R.id.confer_new_password);
		conferNewPassword.addTextChangedListener(new TextWatcher() {
			// Same space-blocking watcher as the new password field, with its own snapshot of text
			// and cursor.
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				// 获取新增文字的 拼音 或者文字
				String input = str.substring(start, str.length());
				// 当输入类型是 拼音 的时候 他的start 结果为 0 可以拼一下当前接口的几个属性值
				// 例如 0,1,1 或者 0,2,2 但是当拼音是 2个以上的时候 就是0,length,length了
				if (input==null||input.equals(" ")) {
					// 输入类型是空格
					conferNewPassword.setText(passwd);
					conferNewPassword.setSelection(location < 1 ? 0 : location - 1);
					Toast.makeText(ChangePwdActivity.this, "不能输入空格",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (s.length() > 0) {
					passwd = s.toString();
					location = conferNewPassword.getSelectionStart();

				} else {
					passwd = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnSure = (Button) findViewById(R.id.sure);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The branches are tested in order: format, new same as old, then both fields
				// match and old hash correct leads to a submit, then old hash wrong, then anything
				// else. For example, a valid new password with a mismatched confirmation but a
				// correct old password falls to the last branch.
				if (!Utils.isPasword(newPassword.getText().toString())) {

					Toast.makeText(ChangePwdActivity.this, "密码格式不正确！",
							Toast.LENGTH_SHORT).show();
				} else if (newPassword.getText().toString().trim()
						.equals(oldPassword.getText().toString().trim())) {
					
					Toast.makeText(ChangePwdActivity.this, "新密码与当前密码相同",
							Toast.LENGTH_SHORT).show();
					
				} else if (newPassword.getText().toString().trim()
						.equals(conferNewPassword.getText().toString().trim())
						&& EncryptUtils.EncodingMD5(oldPassword
								.getText()
								.toString()
								.trim())
								.equals(getSharedPreferences("account",
										Context.MODE_PRIVATE).getString(
										"password", ""))) {
					// 修改密码接口
					subPwd();

				} else if (!EncryptUtils.EncodingMD5(oldPassword.getText().toString().trim())
						.equals(getSharedPreferences("account", 0).getString("password", ""))) {
					// Reached when the trimmed old password's MD5 differs from the stored value,
					// whether or not the two new fields match.
					Toast.makeText(ChangePwdActivity.this, "旧密码错误",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ChangePwdActivity.this, "两次输入密码不相同",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 提交新密码方法
	 */
	private void subPwd() {
		// The form fields go to the base address plus "/changePWAction.do".
		String url = Constant.AREA_API_INTERFACE_ADDRESS;
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("verbId", "modifyPW");
		postParams.put("userId", userId);
		// Both passwords are sent as typed, without the trim used in the checks above.
		postParams.put("oldPassword", this.oldPassword.getText().toString());
		postParams.put("newPassword", this.newPassword.getText().toString());
		postParams.put("deviceType","android");
		HttpsGetDataTask httpTask = new HttpsGetDataTask(
				url + "/changePWAction.do", postParams, this) {

			// Overridden as empty, so nothing extra runs before the request.
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				// An empty response and an unparsable response both end in the same failure toast.
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(ChangePwdActivity.this, "修改密码失败！",
							Toast.LENGTH_LONG).show();
					return;
				}
				Log.e("result", result);
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
				if (reJson == null) {
					Toast.makeText(ChangePwdActivity.this, "修改密码失败！",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Flag "200" means success. Any other flag shows the server's err text.
				if (reJson.getFlag().equals("200")) {
						
					Toast.makeText(ChangePwdActivity.this, "修改密码成功！",
							Toast.LENGTH_LONG).show();
					
					SharedPreferences mPreferences = ChangePwdActivity.this.getSharedPreferences("account",
							Context.MODE_PRIVATE);// 获取SharedPreferences对象
					SharedPreferences.Editor edit = mPreferences.edit();
					// Clears the stored password before LoginActivity is opened, so later
					// old-password checks compare against the emptied value.
					edit.putString("password", "");
					edit.commit();
					Intent in = new Intent();
					in.setClass(ChangePwdActivity.this, LoginActivity.class);
					ChangePwdActivity.this.startActivity(in);

				} else {
					Toast.makeText(ChangePwdActivity.this, reJson.getErr(),
							Toast.LENGTH_LONG).show();
					
				}

			}

		};
		// Starts the request. The result is handled in onPostExecute above.
		httpTask.execute();
	}
}
