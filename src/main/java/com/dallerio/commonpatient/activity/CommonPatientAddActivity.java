/*
 * Screen for adding a frequent patient: it collects a name, ID card number, mobile number, SMS
 * code and relationship, then posts them to the commonPatient.do endpoint. Requesting a code
 * stores the number and the server-returned code in phonestr and messageyanzheng, and starts a
 * one-second countdown: a Timer posts ticks to timeHandler, which updates the buttons on the main
 * thread. Tapping the relationship field loads the relation dictionary, and message 4 to
 * handleMessage then opens a radio-list popup that sets relationship. The complete button runs an
 * ordered validation chain, then getInputInfo, then saveCommonPatient. Any exception in a network
 * callback becomes message 3, which shows a generic error.
 */
package com.dallerio.commonpatient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.HspBean;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.adapter.CommonPatientRelationAdapter;
import com.dallerio.commonpatient.bean.CommonRelationBean;
import com.dallerio.commonpatient.bean.PatientInfo;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.ListUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用就诊人添加
 */
public class CommonPatientAddActivity extends NetWorkStatusBaseActivity implements Handler.Callback, View.OnClickListener {
	// popupwindow使用
	private ListView common_patient_add_popup_list;
	
	/**
	 * Rebuilt on every addPatientPopupWindow call; the cancel and confirm handlers dismiss
	 * whichever instance is current.
	 */
	private PopupWindow popupWindow;// 弹出框
	private CommonPatientRelationAdapter commonRelationAdapter; // 适配器
	public String hspBaseInfoName = "";
	/**
	 * Sent by checkInfo; overwritten in handleMessage case 1 from the hospital chosen in
	 * onActivityResult.
	 */
	public String authorityId = "";
	
	private ImageButton common_patient_add_back_home; // 返回

	private EditText common_add_patient_name_edit; // 常用就诊人姓名
	private EditText common_add_patient_idNo_edit; // 常用就诊人身份证号码
	private EditText common_add_patient_phone_edit; // 常用就诊人手机号
	private EditText common_add_patient_relationship_edit; // 常用就诊人与本人关系

	private EditText common_add_fenyuan_edit; // 选择分院
	private Button complete_common_patient_add_btn; // 完成按钮
	private Button get_varify1, get_varify2;
	private EditText verification_code; // 验证码
	/**
	 * phone holds the field text when a code is requested; phonestr is set only after the server
	 * confirms sending, so completion can check that the code belongs to the number now in the
	 * field.
	 */
	private String phone, phonestr;
	private Timer timer;
	private TimerTask task;
	/**
	 * Server-returned SMS code, stored only on a successful request; until then it is null, so the
	 * equality check at completion cannot pass.
	 */
	private String messageyanzheng;

	private String name;
	private String idNo;
	private String phoneNum;
	private String patientId; // 院内就诊卡号
	/**
	 * Set by getInputInfo from the ID number: "1" for odd, "2" for even.
	 */
	private String commConfigSexId = "";// 性别id
	private TextView title;
	private String security_user_baseinfo_id; // 平台注冊ID
	private String phone_user_id; // 表用户Id;
	/**
	 * Item code of the relation picked in the popup, sent as relationShip; the field only shows
	 * the item name.
	 */
	private String relationship = ""; // 关系字典编号
	private UserInfo userInfo;
	private SharedPreferences share;
	/**
	 * Filled by initRelationShip; each entry's index doubles as the id of its radio button in the
	 * popup.
	 */
	private List<CommonRelationBean> commRelationList = new ArrayList<CommonRelationBean>();// 选择与本人的关系List
	
	private Handler handler;
    /**
     * Request code matched in onActivityResult; it is a resource id value used as a plain int
     * constant.
     */
    private final int HSP_SELECT = R.dimen.abc_action_button_min_width_material;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode scrolls the window so the focused field stays visible above the keyboard
		// without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.common_patient_add);
		// Mode 0 is private; getInputInfo reads userId from this same "userInfo" file.
		share = getApplicationContext().getSharedPreferences("userInfo", 0);
		userInfo = getUserInfo();
		// Passing this as the Callback routes every message sent to handler into handleMessage on
		// the main thread.
		handler = new Handler(this);
		initNetworkView(); //初始化网络状态监听
		initView();
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image, relationship field and complete button reach here; the code button
		// has its own listener.
		switch (v.getId()) {
		case R.id.backImg: // 返回
			finish();
			break;
		case R.id.common_add_patient_relationship_edit: // 关系
			initRelationShip();
			break;
		case R.id.complete_common_patient_add_btn: // 完成
			// Checks run in order and stop at the first failure; the ID number is verified here
			// before getInputInfo takes a substring of it.
			if (StringUtil.empty(common_add_patient_name_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "姓名不能为空");
			} else if (common_add_patient_name_edit.getText().toString().length() < 2) {
				Utils.show(getApplicationContext(), "姓名最少2位！");
			} else if (common_add_patient_name_edit.getText().toString().length() > 16) {
				Utils.show(getApplicationContext(), "姓名最多16位！");
			} else if (StringUtil.empty(common_add_patient_idNo_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "身份证不能为空");
			} else if (!VerifyIdCard.verify(common_add_patient_idNo_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "身份证号码不正确，请重新输入");
			} else if (StringUtil.empty(common_add_patient_phone_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "手机号不能为空");
			} else if (!isPhone(common_add_patient_phone_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "手机号码不正确，请重新输入");
			}
			else if (verification_code.getText().toString().equals("")) {
				Utils.show(getApplicationContext(), "验证码不能为空！");
			}
			else if (!verification_code.getText().toString().equals(messageyanzheng)) {
				Utils.show(getApplicationContext(), "验证码不正确,请重新输入");
			} else if (StringUtil.empty(common_add_patient_relationship_edit.getText().toString())) {
				Utils.show(getApplicationContext(), "请选择一种关系");
			} else if (!common_add_patient_phone_edit.getText().toString().equals(phonestr)) {
				Utils.show(getApplicationContext(), "验证码不正确!");
			} else if(common_add_patient_idNo_edit.getText().toString().equals(getUserInfo().getIdNo())){
				Utils.show(getApplicationContext(), "不能与本人身份证号相同!");
			} else {
				
				// getInputInfo must run first because saveCommonPatient reads the name, idNo,
				// phoneNum, phone_user_id and commConfigSexId fields it fills.
				getInputInfo();
				saveCommonPatient();
			}
			break;
		}
	}

	private void getInputInfo(){
		// Null when the preferences have no userId entry.
		phone_user_id = getApplicationContext().getSharedPreferences("userInfo", 0).getString("userId", null);
		idNo = common_add_patient_idNo_edit.getText().toString().trim();
		phoneNum = common_add_patient_phone_edit.getText().toString().trim();
		name = common_add_patient_name_edit.getText().toString().trim();
		// Takes the second-to-last character of the ID. In the 18-character resident ID layout,
		// this is the sex digit; for an ID ending in "0152", sex is "5".
		String sex = common_add_patient_idNo_edit.getText().toString().substring(common_add_patient_idNo_edit.getText().toString().length() - 2, common_add_patient_idNo_edit.getText().toString().length() - 1);
		// Odd digits map to "1" and even to "2"; in the "0152" example, 5 is odd, so the result is
		// "1".
		if (Integer.parseInt(sex) % 2 == 0) {
			commConfigSexId = "2"; // 女
		} else {
			commConfigSexId = "1";// 男
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView(){
		// 初始化界面控件信息
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.addCommPatientName);
		common_add_patient_name_edit = (EditText) findViewById(R.id.common_add_patient_name_edit);
		common_add_patient_idNo_edit = (EditText) findViewById(R.id.common_add_patient_idNo_edit);
		common_add_patient_phone_edit = (EditText) findViewById(R.id.common_add_patient_phone_edit);
		common_add_patient_relationship_edit = (EditText) findViewById(R.id.common_add_patient_relationship_edit);
		// The relationship field works as a button: a tap fetches the dictionary instead of
		// relying on typed text.
		common_add_patient_relationship_edit.setOnClickListener(this); // 关系popwindow
		complete_common_patient_add_btn = (Button) findViewById(R.id.complete_common_patient_add_btn);
		complete_common_patient_add_btn.setOnClickListener(this);
		common_patient_add_back_home = (ImageButton) findViewById(R.id.backImg);
		common_patient_add_back_home.setOnClickListener(this); // 返回
		get_varify1 = (Button) findViewById(R.id.get_identifying_code1);
		get_varify2 = (Button) findViewById(R.id.get_identifying_code2);
		verification_code = (EditText) findViewById(R.id.verification_code);
		// Requests an SMS code for the number currently in the phone field.
		get_varify1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phone = common_add_patient_phone_edit.getText().toString();
				if (phone == null || "".equals(phone)) {
					Utils.show(getApplicationContext(), "请输入手机号码！");
				} else {

					// Uses the stricter prefix pattern of isMobileNO, while completion uses
					// isPhone; the phonestr check ties the two together.
					if (!isMobileNO(phone)) {
						Utils.show(getApplicationContext(), "手机号码格式不正确");
					} else {
						// verbId chooses the server action; every request in this class posts to
						// the same commonPatient.do URL.
						Map<String, String> map = new HashMap<String, String>();
						map.put("verbId", "getAddCode");
						map.put("deviceType", "android");
						map.put("mobelPhone", phone);
						String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";

						// A progress dialog is shown before the request, and onPostExecute hides
						// it before handling the result.
						new HttpsGetDataTask(httpUrl, map, CommonPatientAddActivity.this) {

							@Override
							protected void onPreExecute() {
								startProgressDialog();
							}

							@Override
							protected void onPostExecute(String result) {
								Log.e("TAG","请求短信验证码数据===="+result);
								stopProgressDialog();
								// A null or blank response gets a failure toast, and parsing is
								// skipped.
								if (result == null || "".equals(result.trim())) {
									Toast.makeText(CommonPatientAddActivity.this, "短信发送失败！", Toast.LENGTH_LONG).show();
									Log.i("TAG", "查询失败");
									return;
								}
								// The ReJson result is only logged; processing continues with the
								// raw JSONObject whatever it holds.
								ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
								if (reJson == null || reJson.getData() == null) {
									Log.i("TAG", "数据为空！");
								}
								try {
									JSONObject jo = new JSONObject(result);
									// equals matches only when flag is the JSON string "0"; a
									// numeric 0 comes back as an Integer and takes the failure
									// branch.
									if ("0".equals(jo.get("flag"))) { // 成功
										get_varify1.setVisibility(View.GONE);// 获取验证码隐藏
										get_varify2.setVisibility(View.VISIBLE);// 倒计时显示

										// A fresh Timer is made for each successful send, and any
										// earlier task is cancelled so only one task ticks.
										timer = new Timer();
										if (task != null) {
											task.cancel();
										}

										// Runs on the Timer thread and touches no views: it only
										// posts what-codes to timeHandler, which updates the
										// buttons on the main thread.
										task = new TimerTask() {
											@Override
											public void run() {
												Message message = new Message();
												if (countdown > 0) {
													message.what = 1;
													timeHandler.sendMessage(message);
												} else {
													countdown = 60;
													message.what = 2;
													timeHandler.sendMessage(message);
												}
											}
										};
										// Delay 0 and period 1000 ms: the first tick shows 60,
										// each later tick counts down, and the tick after the
										// label shows 1 finds 0, resets to 60 and sends message 2.
										// That takes about 61 seconds.
										timer.schedule(task, 0, 1000);
										// Recorded only after success, so a failed request leaves
										// the previous phonestr.
										phonestr = phone;

										Toast.makeText(CommonPatientAddActivity.this, "发送短信成功！", Toast.LENGTH_LONG).show();
										// getJSONObject and getString throw JSONException on a
										// missing key, which the catch below turns into a failure
										// toast.
										messageyanzheng = jo.getJSONObject("data").getString("varificationCode");
									} else { // 失败
										// On a non-zero flag, the server's err text is shown as
										// is.
										String err = jo.getString("err");
										Toast.makeText(CommonPatientAddActivity.this, err, Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									Toast.makeText(CommonPatientAddActivity.this, "发送短信失败！", Toast.LENGTH_LONG).show();
								}
							}
						}.execute();
					}
				}
			}
		});

		// Replaces the plain Handler from the field initializer before any code request can send a
		// tick to it.
		timeHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {
				case 1:
					// Shows the current value, then decrements it, so the label runs 60, 59, … 1.
					get_varify2.setText("再次获取" + countdown--);
					break;
				case 2:
					get_varify2.setVisibility(View.GONE); // 显示“获取验证码"
					get_varify1.setVisibility(View.VISIBLE);
					// Cancelling and purging stops the ticks, and clearing the field leaves the
					// next successful request to create its own Timer.
					timer.cancel();
					timer.purge();
					timer = null;
					break;
				}
			};
		};

	}

	/**
	 * Shared between the Timer thread, which reads it and resets it to 60, and timeHandler, which
	 * decrements it.
	 */
	private int countdown = 60; // 计时器
	private Handler timeHandler = new Handler();

	private boolean isMobileNO(String mobiles) {

		// Requires 11 digits: a listed prefix plus 8 more digits. 15[^4,\D] allows 15 followed by
		// any digit except 4, so "13812345678" matches and "15412345678" does not.
		Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
    /**
     * Builds a full-screen popup with one radio button per loaded relation; confirming writes the
     * item name into editText and the item code into relationship.
     */
    private void addPatientPopupWindow(final EditText editText) {
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.comm_select_list, null);
		((TextView)popupWindow_view.findViewById(R.id.popTitle)).setText("选择关系");
		popupWindow = new PopupWindow();
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		TextView hosptialCancel = (TextView) popupWindow_view.findViewById(R.id.cancel);
		hosptialCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			}
		});
		final RadioGroup radioGroup = (RadioGroup) popupWindow_view.findViewById(R.id.popGroup);
		// Each button's id is its list index, so confirm can index commRelationList directly with
		// the checked id.
		for (int i = 0; i < commRelationList.size(); i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.comm_select_radio_button_item, null);
			Drawable[] drawables= rb.getCompoundDrawables();
			// Resizes the right-hand compound drawable to 35×35 px; the item layout must supply
			// that drawable, because index 2 is used without a null check.
			drawables[2].setBounds(0, 0, 35, 35);
			rb.setCompoundDrawables(drawables[0],drawables[1],drawables[2],drawables[3]);
			rb.setId(i);
			rb.setText(commRelationList.get(i).getItemName());
			// Pre-checking the first option means a choice is always checked at confirm; message 4
			// is sent only for a non-empty list, so index 0 exists.
			if (i == 0) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			radioGroup.addView(rb, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView hosptialSure = (TextView) popupWindow_view.findViewById(R.id.sure);
		hosptialSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
				// getCheckedRadioButtonId returns the list index assigned by setId above.
				editText.setText(commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemName());
				relationship = commRelationList.get(radioGroup.getCheckedRadioButtonId()).getItemCode();
			}
		});
		// 设置PopupWindow的View
		popupWindow.setContentView(popupWindow_view);
		// 设置弹窗可获取焦点
		popupWindow.setFocusable(true);
		 // The later setAnimationStyle call replaces this style before the popup is shown.
		 popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// ARGB colour with alpha 0xb0 dims the screen behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// With outside touches off, only the cancel and confirm views close the popup, apart from
		// the focusable window's own back handling.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		// 设置弹窗动画
		popupWindow.setAnimationStyle(R.style.mystyle);
		// 显示弹窗的位置
		popupWindow.showAtLocation((View) findViewById(R.id.common_patient_id), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 查询常用就诊
	 */
	private void checkInfo() {
		// Fetches the record for patientId under authorityId. A match against the local name, idNo
		// and patientId stores the securityId and calls isExist, which then saves. When the record
		// has no ID number, only the name and patientId are compared.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "getPatientInfos");
		map.put("patientId", patientId);
		map.put("deviceType", "android");
		map.put("authorityId", authorityId);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";

		// 查询常用就诊人信息
		new HttpsGetDataTask(httpUrl, map, CommonPatientAddActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "查询常用就诊人信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) { // 成功
							JSONObject jdata = jo.getJSONObject("data");
							if (jdata != null) {
								PatientInfo pInfo = JsonUtils.fromJson(jdata.toString(), PatientInfo.class);
								// Chooses the strict comparison when the server record carries an
								// ID number, and the looser one otherwise.
								if (pInfo.getIdNo() != null && pInfo.getIdNo().length() > 0) {
									if (name.equals(pInfo.getName()) && idNo.equals(pInfo.getIdNo()) && patientId.equals(pInfo.getPatientId())) {
										security_user_baseinfo_id = pInfo.getSecurityId();
										isExist();
									} else {
										stopProgressDialog();
										Utils.show(getApplicationContext(), "就诊人信息不匹配,请重新填写");
									}
								} else {

									if (name.equals(pInfo.getName()) && patientId.equals(pInfo.getPatientId())) {
										security_user_baseinfo_id = pInfo.getSecurityId();
										isExist();
									} else {
										stopProgressDialog();
										Utils.show(getApplicationContext(), "就诊人信息不匹配，请重新填写");
									}
								}
							}

						} else {
							stopProgressDialog();
							Utils.show(getApplicationContext(), "就诊人信息不匹配，请重新填写");
						}
					} catch (Exception e) {
						// Any exception, including a malformed response, is reported through
						// message 3 rather than a toast here.
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 保存常用就诊人
	 */
	private void saveCommonPatient() {
		// Posts the fields filled by getInputInfo plus the relation code; success opens the
		// patient list and closes this screen, so Back does not return to the filled form.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "saveCommonPatient");
		map.put("phoneUserId", phone_user_id);
		map.put("deviceType", "android");
		map.put("name", name);
		map.put("idNO", idNo);
		map.put("mobelPhone", phoneNum);
		map.put("relationShip", relationship);
		// securityId comes from the logged-in user object, while phoneUserId comes from the stored
		// preferences.
		map.put("securityId", getUserInfo().getUserId());
		map.put("commConfigSexId", commConfigSexId);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		// 保存常用就诊人信息
		new HttpsGetDataTask(httpUrl, map, CommonPatientAddActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				Log.e("TAG","添加常用就诊人数据=="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "保存常用就诊人失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) { // 成功
							// finish() removes this form from the back stack after the list
							// activity starts.
							startActivity(new Intent(CommonPatientAddActivity.this, CommonPatientListActivty.class));
							finish();
						} else {
							String err = jo.getString("err");
							Utils.show(getApplicationContext(), err);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 判断平台注册就诊人是否存在
	 */
	private void isExist() {
		// Asks the server whether the platform record for security_user_baseinfo_id exists; flag
		// "0" goes straight on to saveCommonPatient.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "isExists");
		map.put("deviceType", "android");
		map.put("securityId", security_user_baseinfo_id);

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";

		// 查询平台患者绑定信息
		new HttpsGetDataTask(httpUrl, map, CommonPatientAddActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "查询平台患者绑定信息失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) { // 成功
							saveCommonPatient();
						} else {
							String err = jo.getString("err");
							stopProgressDialog();
							Utils.show(getApplicationContext(), err);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 初始化“与本人关系”
	 */
	private void initRelationShip() {
		// Cleared before each fetch so repeated taps do not append duplicate relations.
		commRelationList.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "findRelation");
		map.put("deviceType", "android");

		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commonPatient.do";
		// 查询常用就诊人关系字典
		new HttpsGetDataTask(httpUrl, map, CommonPatientAddActivity.this) {

			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientAddActivity.this, "查询常用就诊人关系字典失败！", Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						if ("0".equals(flag)) { // 成功
							JSONArray ja = jo.getJSONArray("data");
							// Each array element is parsed on its own into a CommonRelationBean,
							// in server order, which sets the radio order.
							if (ja != null && ja.length() > 0) {
								for (int i = 0; i < ja.length(); i++) {
									CommonRelationBean commRelationBean = JsonUtils.fromJson(ja.getJSONObject(i).toString(), CommonRelationBean.class);
									commRelationList.add(commRelationBean);
								}
							}
							// The popup opens only for a non-empty list; an empty dictionary shows
							// a short toast instead.
							if(!ListUtils.isEmpty(commRelationList)){
								handler.sendEmptyMessage(4);
							}else{
								ToastUtil.makeShortToast(CommonPatientAddActivity.this, "查询常用就诊人关系字典数据为空!");
							}
						} else {
							String err = jo.getString("err");
							Utils.show(getApplicationContext(), err);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(3);
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
	// Case 1 carries an HspBean from onActivityResult, case 3 reports a caught exception, and case
	// 4 opens the relation popup.
	switch (msg.what) {
	case 1:
		HspBean info = new HspBean();
		info = (HspBean) msg.obj;
		// The branch name is written only when NaNN.isNotNull accepts it, but authorityId below is
		// taken in every case.
		if(NaNN.isNotNull(info.getHspName())){
			common_add_fenyuan_edit.setText(info.getHspName());// 选择分院
		}
		authorityId = info.getAuthorityId();
		break;
	case 3:
		Utils.show(getApplicationContext(), "程序出现异常");
		break;
	case 4: // 关系字典查询成功
		addPatientPopupWindow(common_add_patient_relationship_edit);
		break;
	default:
		break;
	}
	// Returning false lets the Handler's own handleMessage run too; a Handler built with a
	// callback does nothing there by default.
	return false;
	}

	/**
	 * 验证手机号！
	 * 
	 * @param str
	 * @return true：表示验证成功！
	 */
	private boolean isPhone(String str) {
		// Accepts any exactly 11 digits, with no prefix rule: "12345678901" passes here but fails
		// isMobileNO.
		return Pattern.matches("^[\\d]{11}$", str);
	}

	/**
	 * Sizes listView to its full content height: each item is measured, then its height plus one
	 * divider height is added. For example, three 40 px items with a 1 px divider give 123.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目

			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高

			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			totalHeight += listView.getDividerHeight();

		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完全显示需要的高度

		listView.setLayoutParams(params);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hospital selection result is handled; other request codes fall through.
        switch (requestCode) {
            case HSP_SELECT:
                if (resultCode == RESULT_OK) {
                    try {
                        // A missing intent or extras throws inside the try, and the catch only
                        // logs it.
                        HspBean hsp = (HspBean) data.getExtras().getSerializable("hspInfo");
                        if (hsp != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = hsp;
                            // Forwards the chosen hospital to handleMessage case 1, which fills
                            // the branch field and authorityId.
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Log.e("选择医院返回异常", "");
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
