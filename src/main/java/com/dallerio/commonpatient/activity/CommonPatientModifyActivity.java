/*
 * Lets the user edit or delete one saved patient entry, passed in as a serialized
 * CommonPatientBean under the "relationshipBean" extra. onCreate reads the bean and fills the form
 * from it. It locks the form when the entry's id matches the userId stored in the "userInfo"
 * preferences. The code button sends a getAddCode request for a changed phone number; on success
 * it stores the returned code and runs a 60-second countdown, with a Timer posting to timeHandler.
 * Save checks each field and compares the typed code with the stored one, then sends
 * modifyCommonPatient; delete goes through a confirm dialog to deleteCommonPatient, and success in
 * either reopens the list screen.
 */
package com.dallerio.commonpatient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.NetWorkStatusBaseActivity;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.basic.bean.json.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.commonpatient.bean.CommonPatientBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 常用就诊人信息修改界面
 */

public class CommonPatientModifyActivity extends NetWorkStatusBaseActivity implements OnClickListener,
		Handler.Callback {
	private ImageButton common_patient_modify_back_home;
	private TextView  common_patient_modify_title_name;
	private EditText common_modify_patient_name_edit;
	private TextView complete_common_patient;
	private EditText common_modify_patient_idNo_edit,verification_code;
	private EditText common_modify_patient_phone_edit;
	private EditText common_modify_patient_relationship_edit;
	private ImageView common_modify_patient_phone_imageview;
	/**
	 * Placeholder until onCreate replaces it with the bean from the intent; initView and the
	 * requests read the entry's name, id and phone from it.
	 */
	private CommonPatientBean bean = new CommonPatientBean();
	private Button get_varify1,get_varify2 ,delete_comm_patient;
	private PopupWindow popupWindow;
	private Handler handler;
	private UserInfo userInfo;
	private String authorityId = "";
	private String pid = "";
	private String phone;
	/**
	 * Code returned by the last successful getAddCode request; it stays null until one succeeds,
	 * so the save check against it fails before then.
	 */
	private String messageyanzheng;
	private String hspBaseinfoName = "";
	private final int HSP_SELECT = R.dimen.abc_action_button_min_width_material;
	private String phonestr;//网络请求验证码时的电话号码
	private RelativeLayout messageStringRelay;
	private View messageStringTv;
	private String phone_user_id;

	/**
	 *计时器
	 */
	private Handler timeHandler = new Handler();


	/**
	 * The TimerTask runs on the Timer's own thread, so it only posts message 1 or 2 to
	 * timeHandler; the button text and the decrement of i happen on the main thread in that
	 * handler.
	 */
	private TimerTask task;
	//计时器
	private Timer timer;
	//秒
	private int i = 60;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN makes the window shift instead of resizing when the keyboard opens, so the
		// layout keeps its size.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.common_patient_modify);
		this.initNetworkView();
		Intent intent = this.getIntent();
		bean = (CommonPatientBean)intent.getExtras().getSerializable("relationshipBean");
		this.userInfo = this.getUserInfo();
		// Must follow the bean read above, since it copies the bean into the views, and must
		// precede the check below, which hides some of those views.
		this.initView();

		phone_user_id = getApplicationContext().getSharedPreferences("userInfo",Context.MODE_PRIVATE).getString("userId",null);
		// When the entry's id equals the stored userId, the entry is locked: delete and save are
		// hidden, and the phone can't be edited or sent a code.
		if (phone_user_id.equals(bean.getId())){
			delete_comm_patient.setVisibility(View.GONE);
			complete_common_patient.setVisibility(View.GONE);
			common_modify_patient_phone_edit.setEnabled(false);
			common_modify_patient_phone_imageview.setVisibility(View.GONE);
			messageStringRelay.setVisibility(View.GONE);
			messageStringTv.setVisibility(View.GONE);
		}
		// Callback handler routed to this class's handleMessage; the network callbacks and popup
		// buttons post to it.
		handler = new Handler(this);


	}


	/**
	 * 功能描述：初始化界面控件
	 */
	private void initView() {
		this.messageStringTv = findViewById(R.id.messageStringTv);
		this.messageStringRelay = (RelativeLayout)findViewById(R.id.messageStringRelay);
		this.common_patient_modify_back_home = (ImageButton)findViewById(R.id.backImg);
		this.common_patient_modify_back_home.setOnClickListener(this);
		this.common_patient_modify_title_name = (TextView)findViewById(R.id.title);
		this.common_patient_modify_title_name.setText(bean.getName());
		this.complete_common_patient = (TextView)findViewById(R.id.function_textview);
		this.complete_common_patient.setOnClickListener(this);
		this.complete_common_patient.setText(R.string.save);
		this.common_modify_patient_name_edit = (EditText)findViewById(R.id.common_modify_patient_name_edit);
		this.common_modify_patient_name_edit.setText(bean.getName());
		this.common_modify_patient_idNo_edit = (EditText)findViewById(R.id.common_modify_patient_idNo_edit);
		this.common_modify_patient_idNo_edit.setText(bean.getIdNo());
		this.common_modify_patient_phone_edit = (EditText)findViewById(R.id.common_modify_patient_phone_edit);
		this.common_modify_patient_phone_edit.setText(bean.getMobelPhone());
		this.common_modify_patient_relationship_edit =  (EditText)findViewById(R.id.common_modify_patient_relationship_edit);
		this.common_modify_patient_relationship_edit.setText(bean.getRelationshipName());
		this.common_modify_patient_relationship_edit.setOnClickListener(this);
		this.delete_comm_patient = (Button)findViewById(R.id.delete_comm_patient);
		this.delete_comm_patient.setOnClickListener(this);
		common_modify_patient_phone_imageview = (ImageView)findViewById(R.id.common_modify_patient_phone_imageview);
		get_varify1 = (Button)findViewById(R.id.get_identifying_code1);
		get_varify2 = (Button)findViewById(R.id.get_identifying_code2);
		verification_code = (EditText)findViewById(R.id.verification_code);

		//获取验证码按钮
		this.get_varify1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so the checks below see whatever was typed
				// last.
				phone = common_modify_patient_phone_edit.getText().toString();
				if (phone == null || "".equals(phone)) {
					Utils.show(getApplicationContext(), "请输入手机号码！");
				} else if (!isMobileNO(phone)) {
					Utils.show(getApplicationContext(), "手机号码格式不正确");
				}
				else if(bean.getMobelPhone() != null && !bean.getMobelPhone().equals("") && common_modify_patient_phone_edit.getText().toString().equals(bean.getMobelPhone())){
					Utils.show(getApplicationContext(),"请修改手机号码，再获取验证码!");
				}
				else if(common_modify_patient_phone_edit.getText().toString().equals(getUserInfo().getMobileTel())){
					Utils.show(getApplicationContext(),"不能添加本人手机号码，请重新填写!");
				}
				else {
					// The request carries only verbId, deviceType and the typed number.
					Map<String, String> map = new HashMap<String, String>();
					map.put("verbId", "getAddCode"); // 查询验证码
					map.put("deviceType", "android");
					map.put("mobelPhone", phone);
					String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
							+ "/commonPatient.do";
					new HttpsGetDataTask(httpUrl, map,
							CommonPatientModifyActivity.this) {

						// Progress dialog shown before the request and closed first in
						// onPostExecute, whatever the result.
						protected void onPreExecute() {
							CommonPatientModifyActivity.this.startProgressDialog();

						}

						@Override
						protected void onPostExecute(String result) {
							Log.e("TAG", "请求短信验证码数据====");
							CommonPatientModifyActivity.this.stopProgressDialog();
							if (result != null && !"".equals(result.trim())) {
								ReJson reJson = JsonUtils.fromJson(result,
										ReJson.class);
								// This check only logs; the raw result is parsed again below
								// regardless.
								if (reJson == null || reJson.getData() == null) {
									Log.i("TAG", "数据为空！");
								}
								//如果请求成功，开始倒计时并保存返回的验证码
								try {
									JSONObject jo = new JSONObject(result);
									// get returns the raw JSON value, so this branch is taken only
									// when flag is the string "0"; a numeric 0 goes to the error
									// branch.
									if ("0".equals(jo.get("flag"))) {
										//显示重新获取
										get_varify1.setVisibility(View.GONE);
										get_varify2.setVisibility(View.VISIBLE);
										// 开始倒计时
										timer = new Timer();
										// A countdown task from an earlier request is cancelled
										// before a new task replaces it.
										if(task != null){
											task.cancel();
										}
										task = new TimerTask() {
											@Override
											public void run() {
												Message message = new Message();
												// Trace from i = 60: the first tick runs at once and
												// the handler shows 60, then 59 a second later, down
												// to 1 at the 60th tick; the next tick finds i at 0,
												// resets it to 60 and sends 2 to restore the request
												// button.
												if (i > 0) {
													//正在倒计时
													message.what = 1;
													timeHandler.sendMessage(message);
												} else {
													//倒计时完毕
													i = 60;
													message.what = 2;
													timeHandler.sendMessage(message);
												}
											}
										};
										//参数(执行的任务，首次执行该任务的延迟时间，任务执行间隔)
										timer.schedule(task, 0, 1000);
										phonestr = phone;//保存请求验证码的电话号码

										Toast.makeText(CommonPatientModifyActivity.this, "发送短信成功！", Toast.LENGTH_LONG).show();
										// Stored for comparison with the typed code when saving.
										messageyanzheng = jo.getJSONObject("data")
												.getString("varificationCode");

									} else {
										// On any other flag the server's err text is shown as is;
										// a missing err key throws into the catch below.
										String err = jo.getString("err");
										Toast.makeText(CommonPatientModifyActivity.this, err, Toast.LENGTH_LONG).show();

									}
								}catch (JSONException e1) {
									Toast.makeText(CommonPatientModifyActivity.this, "发送短信失败！", Toast.LENGTH_LONG).show();

								}
							} else {
								// Reached for a null or blank response.
								Toast.makeText(CommonPatientModifyActivity.this, "短信发送失败！", Toast.LENGTH_LONG).show();

								Log.i("TAG", "查询失败");
							}
						}
					}.execute();
				}

			}
		});

		//再次获取验证码
		timeHandler = new Handler() {
			// Replaces the Handler created in the field initializer; since this runs in onCreate
			// before any click, every countdown message arrives here. Case 1 shows i and then
			// decrements it; case 2 swaps the buttons back and stops the timer.
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						get_varify2.setText("再次获取" + (i--));
						break;
					case 2:
						get_varify2.setVisibility(View.GONE);
						get_varify1.setVisibility(View.VISIBLE);
						// Cancelling and nulling the timer means the next successful request
						// starts a fresh Timer.
						timer.cancel(); //终止计时器
						timer.purge();  //从任务队列中移除所有已经被取消的任务。
						timer = null;
						break;
				}
			}
		};
	}
	//判断是否是手机号
	private boolean isMobileNO(String mobiles) {
		// Accepts 11 digits starting with 13, 145 or 147, 15 followed by any digit but 4, 17 or
		// 18, then eight more digits; e.g. 15912345678 passes, while 15412345678 and 12345678901
		// fail.
		Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7])|(17[6-8]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}


	@Override
	public boolean handleMessage(Message msg) {
		// 1 shows a success message and returns to the list, and 5 opens the delete confirmation;
		// any other value, including the 3 sent on errors, does nothing. Returning false leaves
		// the message unconsumed, so the Handler's own handleMessage also runs.
		switch (msg.what) {
			case 1:
				Utils.show(getApplicationContext(),"修改成功!");
				Intent intent = new Intent(this,CommonPatientListActivty.class);
				startActivity(intent);
				finish();
				break;
			case 5:
				this.doAlertDialog();
				break;

			default:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each save check returns on the first failure, so only one message shows; the order is
		// name, ID number, its validity, phone, phone format, code, code match, relationship.
		switch (v.getId()) {
			case R.id.backImg:
				finish();
				break;
			case R.id.function_textview://保存
				if (StringUtil.empty(this.common_modify_patient_name_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "姓名不能为空");
					return;
				}
				if (StringUtil.empty(this.common_modify_patient_idNo_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "身份证号码不能为空");
					return;
				}
				if (!VerifyIdCard.verify(common_modify_patient_idNo_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "身份证号码不正确，请重新输入");
					return;
				}

				if (StringUtil.empty(this.common_modify_patient_phone_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "手机号不能为空");
					return;
				}
				// isPhone only requires 11 digits, which is looser than the isMobileNO check used
				// before requesting a code.
				if (!isPhone(this.common_modify_patient_phone_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "手机号码不正确，请重新输入");
					return;
				}
				if(verification_code.getText().toString().equals("")){
					Utils.show(getApplicationContext(),"验证码不能为空！");
					return ;
				}
				// equals against a null messageyanzheng is false, so saving needs a code request
				// that succeeded; the typed code is compared as is, without trimming.
				if(!verification_code.getText().toString().equals(messageyanzheng)){
					Utils.show(getApplicationContext(), "验证码不正确,请重新输入");
					return ;
				}
				if (StringUtil.empty(common_modify_patient_relationship_edit.getText()
						.toString().trim())) {
					Utils.show(getApplicationContext(), "请选择一种关系");
					return;
				}
				// Only reached once every check above passes.
				this.modifyCommonPatient();
				return;
			case R.id.delete_comm_patient://删除
				this.doAlertDialog();
				break;
			default:
				return;
		}

	}
	/**
	 * 功能描述：常用就诊人修改
	 */
	private void modifyCommonPatient() {
		// The request carries verbId, the entry's id, deviceType and the trimmed phone.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "modifyCommonPatient");
		map.put("id", bean.getId());
		map.put("deviceType", "android");
		map.put("mobelPhone", this.common_modify_patient_phone_edit.getText().toString().trim());
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/commonPatient.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			protected void onPreExecute() {
				CommonPatientModifyActivity.this.startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				CommonPatientModifyActivity.this.stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientModifyActivity.this,
							"修改常用就诊人失败！", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					// getString turns a numeric flag into text, so both "0" and 0 count as success
					// here.
					String flag = jo.getString("flag");
					// Success reopens the list screen and closes this one without a message.
					if ("0".equals(flag)) {
						startActivity(new Intent(CommonPatientModifyActivity.this,
								CommonPatientListActivty.class));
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
		}.execute();
	}

	/**
	 * Builds a full-screen popup that writes one value into textView: flag false shows a free-text
	 * field, and flag true shows the relationship choices when relationFlag is set and the sex
	 * choices otherwise. oldString, inputType and hint only shape the text field; a null or empty
	 * oldString becomes empty text.
	 */
	private void initPopupWindow(final boolean flag,String text,String oldString,final TextView textView,Integer inputType,String hint,final boolean relationFlag) {
		popupWindow = new PopupWindow();
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(this).inflate(
				R.layout.basic_modifypopup_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.title_discrib);
		tv.setText(text);
		final EditText et = (EditText) view.findViewById(R.id.modifiedText);
		final RadioGroup rg =(RadioGroup)view.findViewById(R.id.sex_radiogroup);
		final RadioGroup relationship =(RadioGroup)view.findViewById(R.id.relationship_radiogroup);
		if(flag){
			if(relationFlag) {
				rg.setVisibility(View.GONE);
				et.setVisibility(View.GONE);
				relationship.setVisibility(View.VISIBLE);
			} else {
				rg.setVisibility(View.VISIBLE);
				et.setVisibility(View.GONE);
				relationship.setVisibility(View.GONE);
			}
		}else{
			et.setVisibility(View.VISIBLE);
			rg.setVisibility(View.GONE);
			relationship.setVisibility(View.GONE);
		}
		if(inputType !=null){
			et.setInputType(inputType);
		}
		if(StringUtil.isEmpty(oldString)){
			oldString = "";
		}
		et.setText(oldString);
		if(hint!=null&&hint.trim().length()>0){
			et.setHint(hint);
			et.setHintTextColor(Color.GRAY);
		}
		Button btn_cancle = (Button) view.findViewById(R.id.cancle);
		btn_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		Button btn_sure = (Button) view.findViewById(R.id.sure);
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag){
					if(relationFlag){
						// -1 means nothing is checked; the popup stays open and 3 is posted to
						// handler.
						if(relationship.getCheckedRadioButtonId() ==-1){
							handler.sendEmptyMessage(3);
							return ;
						}
						// relationship_relatives gives 亲属, relationship_friend gives 朋友, and any
						// other checked button gives 其他.
						textView.setText(relationship.getCheckedRadioButtonId() ==R.id.relationship_relatives?"亲属":(relationship.getCheckedRadioButtonId() ==R.id.relationship_friend?"朋友":"其他"));
					}else {
						if(rg.getCheckedRadioButtonId() ==-1){
							handler.sendEmptyMessage(3);
							return ;
						}
						// sex_fimal gives 女, and any other checked button gives 男.
						textView.setText(rg.getCheckedRadioButtonId() ==R.id.sex_fimal?"女":"男");
					}
				}else{
					textView.setText(et.getText().toString());
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom1);
		// Translucent black backdrop filling the screen around the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		// This second setAnimationStyle replaces the one set above, so mystyle is the animation
		// used.
		popupWindow.setAnimationStyle(R.style.mystyle);
		popupWindow.showAtLocation((View) findViewById(R.id.common_patient_modify),
				Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	
	/**
	 * 删除常用就诊人
	 */
	private void deleteCommonPatient() {
		// Only the entry's id identifies what to delete.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "deleteCommonPatient");
		map.put("id", bean.getId());
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/commonPatient.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(CommonPatientModifyActivity.this, "删除常用就诊人失败！",
							Toast.LENGTH_LONG).show();
					return;
				}
				try {
					JSONObject jo = new JSONObject(result);
					String flag = jo.getString("flag");
					// Any other flag shows a fixed failure message rather than the server's err
					// text, unlike modifyCommonPatient.
					if ("0".equals(flag)) {
						Utils.show(getApplicationContext(),
								"删除常用就诊人成功！");
						Intent intent = new Intent(CommonPatientModifyActivity.this,CommonPatientListActivty.class);
						startActivity(intent);
						finish();
					} else {
						Utils.show(getApplicationContext(),
								"删除常用就诊人失败！");
					}
				} catch (Exception e) {
					// Parsing errors, including a missing flag key, show a generic error message.
					Utils.show(getApplicationContext(),
							"程序出现异常");
				}

			}

		}.execute();

		}
	//正则表达式 判断是否为手机号
	private boolean isPhone(String str) {
		// Any 11 digits pass, e.g. 12345678901, which isMobileNO rejects.
		String regex = "^[\\d]{11}$";
		return Pattern.matches(regex, str);
	}
	/**
	 * 删除确认提示框
	 */
	private void doAlertDialog() {
		// Nothing is deleted until the positive button is pressed; that button dismisses the
		// dialog and then starts deleteCommonPatient, while the negative one only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确认删除就诊人?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteCommonPatient();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		// 显示提示框
		builder.create().show();
	}

}
