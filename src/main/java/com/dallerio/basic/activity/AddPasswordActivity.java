/*
 * Collects the registration form (name, ID card number, password with confirmation, optional
 * email), validates it locally, and submits it to the registerAction.do endpoint through
 * HttpsGetDataTask. A click on the submit button runs the checks in onClick in a fixed order. It
 * then either calls register directly or first asks the server whether the email is already taken.
 * On a successful registration the response is turned into a UserInfo and saved. The screen then
 * goes to MainActivity or offers a binding popup. The phone number comes from the launching
 * Intent's "mobileTel" extra and is read again at each of these steps.
 */
package com.dallerio.basic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.view.KeyboardLayout;
import com.dallerio.view.KeyboardLayout.onKybdsChangeListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册密码
 */
public class AddPasswordActivity extends ActivitySupport implements Callback,
		OnClickListener, OnLayoutChangeListener {

	private EditText re_ed_passwd;
	private EditText re_ed_sure_passwd;
	private Button re_submit;
	private Handler handler;
	/**
	 * SHOW_DATAPICK_IN is a Handler message code, while DATE_DIALOG_IN is the dialog id that
	 * handleMessage passes to showDialog and onCreateDialog matches.
	 */
	private static final int SHOW_DATAPICK_IN = 0;
	private static final int DATE_DIALOG_IN = 1;
	private EditText re_ed_name;
	private EditText re_ed_idNo;
	private EditText re_ed_email;
	private KeyboardLayout mainView;
	private UserInfo userInfo;
	private TextView identify_code;
	/**
	 * Extras of the launching Intent; setEmail, register, handleMessage and initViews all read its
	 * "mobileTel" entry, so it must be non-null before any of them runs.
	 */
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_registration_pwd);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Assigned before initViews because initViews immediately reads
		// bundle.getString("mobileTel") to fill identify_code.
		bundle = getIntent().getExtras();
		initViews();
		// Seeds mYear, mMonth and mDay with today so the first DatePickerDialog built in
		// onCreateDialog opens on the current date.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		handler = new Handler(this);
	}

	/**
	 * 邮箱正则表达式
	 * 
	 * @param email
	 * @return
	 */
	public boolean isEmail(String email) {
		// Local part allows letters, digits, underscore, hyphen and dot; the domain is either a
		// bracketed three-number prefix or one or more dot-terminated labels, ending in 2 to 4
		// letters or 1 to 3 digits, with an optional closing bracket.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	//验证email是否重复
	public void setEmail(String email){
		// Asks the server whether the email is already registered; only when the reply's flag is
		// "0" does it go on to register, so this is the gate for every submission that includes an
		// email.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "varifyEmail");
		map.put("email", email);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}
			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// A null or blank reply only logs and returns, leaving the form as it was with no
				// message to the user.
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败");
					return;
				}
				// ReJson is used just as a parse check; the flag and err values are then read
				// again from a plain JSONObject of the same text.
				ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
				if (reJson == null) {
					Log.i("TAG", "查询失败");
					return;
				} else {
					JSONObject jo;
					try {
						jo = new JSONObject(result);
						// Any flag other than the string "0", including a missing one, shows the
						// server's err text; a JSONException here is swallowed and the screen
						// stays unchanged.
						if("0".equals(jo.get("flag"))){//没重复
							register();
						}else{//有重复
							Toast.makeText(AddPasswordActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
					}
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.backImg:

			// Back returns to RegistrationActivity and finishes this screen instead of simply
			// popping the stack.
			intent = new Intent(AddPasswordActivity.this,
					RegistrationActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.re_submit:
			// The checks run top to bottom and each failure shows one message and breaks out of
			// the switch, so only the first problem found is reported.
			if (re_ed_name.getText().toString() == null
					|| re_ed_name.getText().toString().trim().length() == 0) {
				Utils.show(getApplicationContext(), "姓名不能为空");
				break;
			}
			// The limit applies to the trimmed name, so surrounding spaces do not count toward the
			// 10 characters.
			if (re_ed_name.getText().toString().trim().length() > 10) {
				Utils.show(getApplicationContext(), "姓名过长");
				break;
			}
			if (re_ed_idNo.getText().toString() == null
					|| re_ed_idNo.getText().toString().length() <= 0) {
				Utils.show(getApplicationContext(), "身份证号不能为空");
				break;
			}

			else {
				// 验证身份证号码可用性
				if (!VerifyIdCard
						.verify(re_ed_idNo.getText().toString())) {
					Utils.show(getApplicationContext(), "身份证号码格式不正确!!");
					break;
				}
			}
			// 获取身份证号上的出生日期
			birthDate = VerifyIdCard.getBirthDateFromCard(re_ed_idNo.getText().toString());
			// 根据性别序列确定性别 序列的单数为男 双数为女
			String sex = re_ed_idNo.getText().toString().substring(re_ed_idNo.getText().toString().length()-2, re_ed_idNo.getText().toString().length()-1);

			// The sex code comes from the second-to-last character of the ID number; for example,
			// if that character is 7, 7 % 2 is 1, giving id "1" and name "男", while 4 gives "2"
			// and "女".
			if (Integer.parseInt(sex) % 2 == 0) {
				commConfigSexId = "2";
				commConfigSexName = "女";
			} else {
				commConfigSexId = "1";
				commConfigSexName = "男";
			}
			// When Utils.isPasword rejects the input, an empty string gets its own prompt and
			// anything else gets the format message.
			String password = re_ed_passwd.getText().toString();
			if (!Utils.isPasword(password)) {
				if ("".equals(password)) {
					Utils.show(getApplicationContext(), "请输入密码!");
					break;
				}
				Utils.show(getApplicationContext(), "密码格式不正确!");
				break;
			}
			// 判断输入的密码和确认的密码是否相同
			if (password == null || password.trim().length() <= 0) {
				Utils.show(getApplicationContext(), "密码不能为空");
				break;
			}
			// The confirmation must match exactly, character for character.
			if (!password.equals(re_ed_sure_passwd.getText()
					.toString())) {
				Utils.show(getApplicationContext(), "设置密码与确认密码不一致，请重新输入");
				break;
			}
			// Email is optional: only a non-empty field is checked against isEmail, using the
			// trimmed text.
			if (re_ed_email.getText().toString() != null && re_ed_email.getText().toString().length()>0&& !isEmail(re_ed_email.getText().toString()
					.trim())) {
				Utils.show(getApplicationContext(), "电子邮箱格式不正确");
				break;
			}
			//判断手机号码输入是否相同
			if (identify_code.getText().toString().equals("")) {
				// identify_code is filled from the same "mobileTel" extra in initViews, so these
				// checks compare the shown number with the extra.
				Utils.show(getApplicationContext(), "手机号不能为空！");
				break;
			}else if (!identify_code.getText().toString().equals(bundle.getString("mobileTel"))) {
				Utils.show(getApplicationContext(), "输入的两次手机号不同！");
				break;
			}
			
			// Without an email the request goes straight to register; otherwise setEmail's
			// duplicate check must pass first.
			if (re_ed_email.getText().toString()
					.equals("")) {// 如果为空可以注册，不为空时 查询email是否重复
				register();
			}else{
				setEmail(re_ed_email.getText().toString());
			}
			break;
		}
	}

	//点击确定注册
	private String birthDate = "";
	/**
	 * Filled by onClick from the ID number just before register runs; register sends them and also
	 * copies them into UserInfo.
	 */
	private String commConfigSexId = "";
	private String commConfigSexName = "";

	/**
	 * Sends all form fields plus the derived birthday and sex as the "regisgerApp" verb; the
	 * password is sent as typed, without trimming.
	 */
	private void register() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "regisgerApp");
		map.put("password", re_ed_passwd.getText().toString());
		map.put("mobileTel", bundle.getString("mobileTel"));
		map.put("name", re_ed_name.getText().toString());
		map.put("idNo", re_ed_idNo.getText().toString());
		Log.e("TAG","邮箱账号：==="+re_ed_email.getText().toString());
		map.put("email", re_ed_email.getText().toString());
		map.put("birthday", birthDate);
		map.put("commConfigSexId", commConfigSexId);
		map.put("commConfigSexName", commConfigSexName);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/registerAction.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("正在注册，请稍后~");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("注册密码", String.valueOf(result));
				if (StringUtil.notEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Only the string "0" counts as success; any other flag shows the server's
						// err text.
						if ("0".equals(flag)) {
							userInfo = new UserInfo();
							userInfo.setName(re_ed_name.getText().toString());
							userInfo.setMobileTel(bundle
									.getString("mobileTel"));
							userInfo.setIdNo(re_ed_idNo.getText().toString());
							userInfo.setCommConfigSexId(commConfigSexId);
							userInfo.setCommConfigSexName(commConfigSexName);
							// The same data.id value is stored as both userId and
							// securityUserBaseinfoId.
							userInfo.setUserId(jo.getJSONObject("data").getString("id"));
							userInfo.setBirthday(birthDate);
							String securityId = jo.getJSONObject("data").getString("id");
							userInfo.setSecurityUserBaseinfoId(securityId);
							// The saved email is the server's data.EMail value, not the text in
							// re_ed_email.
							userInfo.setEmail(jo.getJSONObject("data").getString("EMail"));
							// 注册成功后保存用户信息
							saveUserInfo(userInfo);
							Toast.makeText(AddPasswordActivity.this, "注册成功",
									Toast.LENGTH_LONG).show();
							// When NaNN.isNotNull accepts the id, the user goes straight to
							// MainActivity; otherwise alertBindingPop lets them choose between
							// binding and MainActivity.
							if (NaNN.isNotNull(securityId)){
								Intent intent = new Intent(AddPasswordActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}else {
								//弹出用户绑定信息提示框
								alertBindingPop();
							}
						} else {
							Utils.show(getApplicationContext(), jo.getString("err"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.show(getApplicationContext(), "请求失败，请检查网络!");
				}
			}

		}.execute();
	}

	/**
	 * 这个handler是用来处理操作openfire后的返回信息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// SHOW_DATAPICK_IN opens the date dialog; codes 3, 4 and 5 come from whatever posts to
		// this handler, and only 3 has an effect beyond logging.
		switch (msg.what) {
		case SHOW_DATAPICK_IN:
			showDialog(DATE_DIALOG_IN);
			break;
		// Stores the phone number and the current password text in the "chartroon" preferences;
		// commit writes them synchronously before the break.
		case 3:
			Log.i("AddPasswordActivity", "openfire登陆成功");
			// 把登陆用的用户名和密码存在SharedPreferences
			SharedPreferences share = getApplicationContext()
					.getSharedPreferences("chartroon", MODE_PRIVATE);
			Editor editor = share.edit();
			editor.putString("userName", bundle.getString("mobileTel"));
			editor.putString("passWorld", re_ed_passwd.getText().toString());
			editor.commit();
			break;
		case 4:
			Log.i("AddPasswordActivity", "openfire登陆失败");
			break;
		case 5:
			Log.i("AddPasswordActivity", "openfire注册失败");
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage also run after this callback.
		return false;
	}

	private void initViews() {
		mainView = (KeyboardLayout) this.findViewById(R.id.keyboardLayout1);

		re_ed_passwd = (EditText) findViewById(R.id.re_ed_passwd);
		re_ed_sure_passwd = (EditText) findViewById(R.id.re_ed_sure_passwd);
		re_ed_email = (EditText) findViewById(R.id.re_ed_email);
		identify_code = (TextView) findViewById(R.id.identify_code);
		identify_code.setText(bundle.getString("mobileTel"));
		// beforeTextChanged snapshots the text and cursor, and onTextChanged rolls back to that
		// snapshot when the new tail is a single space.
		re_ed_passwd.addTextChangedListener(new TextWatcher() {
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				// The text from the change position to the end, so a space typed at the end yields
				// " ", while a space typed before other characters yields a longer string and is
				// kept.
				String input = str.substring(start, str.length());

				if (input == null || input.equals(" ") == true) {
					re_ed_passwd.setText(passwd);
					// Example: "ab" with the cursor at 2, then a space typed, restores "ab" and
					// puts the cursor at 1. The setText call fires the watcher again, but that
					// pass sees the tail "ab", not " ", so it does not repeat.
					re_ed_passwd.setSelection(location < 1 ? 0 : location - 1);
					Toast.makeText(AddPasswordActivity.this, "不能输入空格", 0)
					.show();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// On an empty field the snapshot is "" and location keeps its previous value.
				if (s.length() > 0) {
					passwd = s.toString();
					location = re_ed_passwd.getSelectionStart();
				} else {
					passwd = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Same single-space rollback as the password field, applied to the confirmation field with
		// its own snapshot.
		re_ed_sure_passwd.addTextChangedListener(new TextWatcher() {
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();
				String input = str.substring(start, str.length());

				if (input == null || input.equals(" ") == true) {
					re_ed_sure_passwd.setText(passwd);
					re_ed_sure_passwd.setSelection(location < 1 ? 0 : location - 1);
					Toast.makeText(AddPasswordActivity.this, "不能输入空格", 0)
					.show();

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				if (s.length() > 0) {
					passwd = s.toString();
					location = re_ed_sure_passwd.getSelectionStart();
				} else {
					passwd = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		re_submit = (Button) this.findViewById(R.id.re_submit);
		re_submit.setOnClickListener(this);
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		re_ed_name = (EditText) findViewById(R.id.re_ed_name);
		re_ed_idNo = (EditText) findViewById(R.id.re_ed_idNo);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人信息");
		// KeyboardLayout reports a state code: -3 hides the submit button and -2 shows it again,
		// and other codes change nothing.
		mainView.setOnkbdStateListener(new onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				// 键盘弹出时隐藏提交按钮，收起时显示
				switch (state) {
				case -3:
					re_submit.setVisibility(View.GONE);
					break;
				case -2:
					re_submit.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}

	// 日期控件
	private DatePickerDialog.OnDateSetListener mDateSetListenerOutpStart = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date in mYear, mMonth and mDay; nothing else is updated here.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
		}
	};
	/**
	 * mMonth keeps Calendar's zero-based month, as both Calendar.get and DatePickerDialog use it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	// 日期控件
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_IN builds a dialog; any other id returns null.
		Dialog result = null;
		switch (id) {
		case DATE_DIALOG_IN:
			result = new DatePickerDialog(this, mDateSetListenerOutpStart,
					mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return result;
	}

	// 日期控件
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	// 日期控件
	private void updateDateDisplay(EditText tv) {
		// Writes year-month-day, adding one to the zero-based month and padding month and day to
		// two digits, so month index 2 and day 5 appear as "03" and "05".
		tv.setText(new StringBuilder()
				.append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

	}
	
	//注册成功弹出用户绑定信息提示框
	private void alertBindingPop() {
		// Full-screen focusable popup with outside touches disabled, so the user must pick one of
		// its two buttons.
		final PopupWindow popup = new PopupWindow(AddPasswordActivity.this);
		View view = LayoutInflater.from(AddPasswordActivity.this).inflate(R.layout.delete_popup, null);
		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setText("确定");
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// Confirm goes to BindingListActivity and finishes this screen.
				Intent intent = new Intent(AddPasswordActivity.this, BindingListActivity.class);
					startActivity(intent);
					finish();
			}
		});
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setText("以后再说");
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// "以后再说" goes to MainActivity and also finishes this screen.
				Intent intent = new Intent(AddPasswordActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
			}
		});
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		content_text.setText("您已注册成功，暂未绑定就诊号，是否绑定？");

		popup.setContentView(view);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.AnimBottom1);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		// Centred over the addperson_all view of this layout.
		popup.showAtLocation((View) findViewById(R.id.addperson_all), Gravity.CENTER, 0, 0);
	}
}
