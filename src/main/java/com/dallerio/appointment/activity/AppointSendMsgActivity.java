/*
 * Verifies an SMS code before saving an appointment. The booking details arrive in the launching
 * intent's extras, and the code the input must match starts there as verficeCode. A one-second
 * timer posts ticks to the main-thread handler, which runs a 60-second countdown and then shows
 * the resend link. Meanwhile a content observer on the SMS provider pulls a six-digit code from
 * the newest unread inbox message and, through the same handler, fills the input. When the typed
 * code matches, the booking is posted to appoint.do, and on success the next screen opens with the
 * new appointment id and the patient's age and sex.
 */
package com.dallerio.appointment.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 互联网医院App app到平台发送短信。
 */
public class AppointSendMsgActivity extends ActivitySupport {

	private TextView appoint_send_msg_text;
	private TextView appoint_send_message_count;
	private TextView appoint_send_message_repeat;
	private EditText appoint_send_message_edit;
	private Button appoint_send_message_btn;
	private ImageButton appoint_send_msg_image_back;
	/**
	 * Seconds left in the resend countdown. It is reset to 60 on each resend and decremented only
	 * where the handler processes message 1.
	 */
	private int coutTime = 60;
	private Timer timer;
	private TimerTask task;
	private Cursor cursor = null;
	private String smsBody = ""; // 短信内容
	private ContentResolver contentResolver = null;
	private MyObserver myobserver;
	/**
	 * Matches exactly six digits with no digit directly before or after, so "code 123456." yields
	 * 123456, while a run such as 1234567 yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

	private String mobileTel = "";
	private String showMobileTel = "";
	private String visitDate = "";
	private String clinicLabel = "";
	private String deptCode = "";
	private String deptName = "";
	private String doctor = "";
	private String hspBasinfoId = "";
	private String hspBaseInfoName = "";
	private String clinicType = "";
	private String visitTimeDesc = "";
	private String clinicFee = "";
	private String tenantId = "";
	private String patientName = "";
	/**
	 * The code the typed input must equal. It starts as the intent's value and is overwritten by
	 * every successful resend.
	 */
	private String verficeCode = ""; // 验证码
	private String userId = "";
	private String idNo = "";
	private String basePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_send_message_activity);
		// initData must run before initViews, because initViews displays the masked number that
		// initData computes.
		initData();
		initViews();
		timer = new Timer();
		if (task != null) {
			task.cancel();
		}
		// Each run only posts 1 while time remains, or 2 once it has reached zero. The actual
		// decrement and all UI changes happen in the handler.
		task = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				if (coutTime > 0) {
					msg.what = 1;
					handler.sendEmptyMessage(1);
				} else {
					msg.what = 2;
					handler.sendEmptyMessage(2);
				}
			}
		};
		// The first tick fires immediately, so the label shows 59 at once, and message 2 follows
		// on the 61st tick, about a minute later.
		timer.schedule(task, 0, 1000);
		contentResolver = getContentResolver();
		Uri uri = Uri.parse("content://sms/");
		myobserver = new MyObserver(handler);
		// Registered with descendants included, so changes to inbox rows under the sms root also
		// trigger onChange. It is paired with the unregister in onDestroy.
		contentResolver.registerContentObserver(uri, true, myobserver);
	}

	/**
	 * 短信内容观察
	 * 
	 */
	private class MyObserver extends ContentObserver {

		public MyObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Selects unread inbox messages ordered by _id descending, so the first row reached by
			// moveToNext is the most recent unread message.
			cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" },
					" read=? ", new String[] { "0" }, "_id desc");
			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				// Only the first six-digit run in the body is kept. A body without one gives null,
				// which message 3 then writes into the input.
				smsBody = patternCode(cursor.getString(smsbodyColumn));
				handler.sendEmptyMessage(3);
			}
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}

	private void initViews() {
		appoint_send_msg_text = (TextView) findViewById(R.id.appoint_send_msg_text);
		appoint_send_msg_text.setText("已经向" + showMobileTel + "发送了短信验证码");
		appoint_send_message_count = (TextView) findViewById(R.id.appoint_send_message_count);
		appoint_send_message_repeat = (TextView) findViewById(R.id.appoint_send_message_repeat);
		appoint_send_message_edit = (EditText) findViewById(R.id.appoint_send_message_edit);
		appoint_send_message_btn = (Button) findViewById(R.id.appoint_send_message_btn);
		appoint_send_msg_image_back = (ImageButton) findViewById(R.id.appoint_send_msg_image_back);

		appoint_send_message_repeat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts the countdown from 60 with a fresh Timer and task, then asks the server
				// to send a new code.
				coutTime = 60;
				timer = new Timer();
				if (task != null) {
					task.cancel();
				}
				task = new TimerTask() {

					@Override
					public void run() {
						Message msg = new Message();
						if (coutTime > 0) {
							msg.what = 1;
							handler.sendEmptyMessage(1);
						} else {
							msg.what = 2;
							handler.sendEmptyMessage(2);
						}
					}
				};
				timer.schedule(task, 0, 1000);
				resetMsg();
			}
		});

		appoint_send_message_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the input and the stored code are trimmed before comparing, so surrounding
				// spaces on either side do not cause a mismatch.
				String editVerCode = appoint_send_message_edit.getText().toString().trim();
				if (StringUtil.empty(editVerCode)) {
					Utils.show(getApplicationContext(), "请先输入验证码");
				} else if (!editVerCode.equals(verficeCode.trim())) {
					Utils.show(getApplicationContext(), "输入的验证码不正确");
				} else {
					saveAppoint();
				}
			}
		});

		appoint_send_msg_image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 初始化值
	 * 
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mobileTel = bundle.getString("mobileTel");
		visitDate = bundle.getString("visitDate");
		clinicLabel = bundle.getString("clinicLabel");
		deptCode = bundle.getString("deptCode");
		deptName = bundle.getString("deptName");
		doctor = bundle.getString("doctor");
		hspBasinfoId = bundle.getString("hspBasinfoId");
		hspBaseInfoName = bundle.getString("hspBaseInfoName");
		clinicType = bundle.getString("clinicType");
		visitTimeDesc = bundle.getString("visitTimeDesc");
		clinicFee = bundle.getString("clinicFee");
		patientName = bundle.getString("patientName");
		verficeCode = bundle.getString("verficeCode");
		userId = bundle.getString("userId");
		idNo = bundle.getString("idNo");
		basePath = bundle.getString("basePath");
		this.tenantId = bundle.getString("tenantId");
		if (StringUtil.notEmpty(mobileTel)) {
			if (mobileTel.trim().length() >= 11) {
				// Keeps the first three characters and characters eight to eleven, so
				// "12345678901" becomes "123****8901".
				this.showMobileTel = mobileTel.substring(0, 3) + "****" + mobileTel.substring(7, 11);
			} else {
				// Shorter values keep only their first and last character, so "12345" becomes
				// "1****5".
				this.showMobileTel = mobileTel.substring(0, 1) + "****"
						+ mobileTel.substring(mobileTel.length() - 1, mobileTel.length());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SMS change notifications once the screen is destroyed; otherwise the observer
		// would keep posting updates for views that are gone.
		this.getContentResolver().unregisterContentObserver(myobserver);
	}

	/**
	 * 从短信内容中提取验证码
	 * 
	 */
	private String patternCode(String patternContent) {
		String patternStr = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternStr = matcher.group();
			}
		}
		return patternStr;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the timer and the
	 * observer both route their UI changes through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				coutTime--;
				appoint_send_message_count.setVisibility(View.VISIBLE);
				appoint_send_message_repeat.setVisibility(View.GONE);
				appoint_send_message_count.setText(Html.fromHtml("<font color=#619900>" + coutTime + "</font>秒后重新发送"));
				break;

			case 2:
				appoint_send_message_count.setVisibility(View.GONE);
				appoint_send_message_repeat.setVisibility(View.VISIBLE);
				// Cancelling and dropping the timer ends the ticks for good; a later resend builds
				// a new Timer instead.
				timer.cancel();
				timer.purge();
				timer = null;
				break;
			case 3:
				appoint_send_message_edit.setText(smsBody);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 重新发送短信验证码
	 * 
	 */
	private void resetMsg() {
		// 发送短信
		String url = Constant.AREA_API_INTERFACE_ADDRESS;
		Map<String, String> postParams = new HashMap<>();
		postParams.put("verbId", "sendVerMsg");
		postParams.put("mobileTel", mobileTel);
		postParams.put("deviceType", "android");
		// Sends verbId sendVerMsg. On flag "0" the new code is read from data.varificationCode and
		// replaces verficeCode; otherwise the server's err text is shown.
		new HttpsGetDataTask(url + "/appoint.do", postParams, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Utils.show(getApplicationContext(), "短信发送失败！");
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							JSONObject jdata = jo.getJSONObject("data");
							verficeCode = jdata.getString("varificationCode");
							Utils.show(getApplicationContext(), "发送短信成功,请注意查收");
						} else {
							String err = jo.getString("err");
							Utils.show(getApplicationContext(), err);
						}
					} catch (Exception e) {
						Utils.show(getApplicationContext(), "发送短信失败!");
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 保存预约数据。
	 * 
	 */
	private void saveAppoint() {
		// 保存数据
		String url = Constant.AREA_API_INTERFACE_ADDRESS;
		Map<String, String> postParams = new HashMap<>();
		// Sends the full booking from the intent extras, keyed by the same names it arrived under,
		// plus deviceType.
		postParams.put("verbId", "saveAppoint");
		postParams.put("mobileTel", mobileTel);
		postParams.put("visitDate", visitDate);
		postParams.put("clinicLabel", clinicLabel);
		postParams.put("deptCode", deptCode);
		postParams.put("deptName", deptName);
		postParams.put("doctor", doctor);
		postParams.put("hspBasinfoId", hspBasinfoId);
		postParams.put("hspBaseInfoName", hspBaseInfoName);
		postParams.put("clinicType", clinicType);
		postParams.put("visitTimeDesc", visitTimeDesc);
		postParams.put("clinicFee", clinicFee);
		postParams.put("tenantId", tenantId);
		postParams.put("patientName", patientName);
		postParams.put("userId", userId);
		postParams.put("idNo", idNo);
		postParams.put("deviceType", "android");

		new HttpsGetDataTask(url + "/appoint.do", postParams, this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Utils.show(getApplicationContext(), "保存预约记录失败！");
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) {
							// Unlike the resend response, the appointment id is read from the top
							// level of the JSON rather than from data.
							String appointId = jo.getString("appointId");
							Intent intent = new Intent(AppointSendMsgActivity.this, AppointImageAddActivity.class);
							Bundle bundle = new Bundle();
							// 获取身份证中年龄与性别传输到下一个页面
							int age = VerifyIdCard.getAgeFromCard(idNo);
							// 获取性别
							String sex = "";
							if (idNo != null && idNo.trim().length() > 0) {
								// Sex comes from the parity of the second-to-last character. For
								// an id ending "...0031" the digit is 3, which is odd, giving 男;
								// an even digit gives 女.
								int sexFlag = Integer.valueOf(idNo.substring(idNo.length() - 2, idNo.length() - 1));
								if (sexFlag % 2 == 0) {
									sex = "女";
								} else {
									sex = "男";
								}
							}
							bundle.putString("appointId", appointId);
							bundle.putString("tenantId", tenantId);
							bundle.putString("sex", sex);
							bundle.putString("name", patientName);
							bundle.putString("idNo", idNo);
							bundle.putString("basePath", basePath);
							bundle.putInt("age", age);
							intent.putExtras(bundle);
							// Finishing here means pressing back from the next screen does not
							// return to this verification step.
							startActivity(intent);
							finish();
						} else {
							Utils.show(getApplicationContext(), jo.getString("err"));
						}
					} catch (Exception e) {
						Utils.show(getApplicationContext(), "保存预约记录失败");
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

}
