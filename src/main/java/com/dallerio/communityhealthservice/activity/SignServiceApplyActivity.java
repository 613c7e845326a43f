/*
 * Runs the screen where a user applies for a sign-up service with one doctor team, views an
 * existing application and cancels it. onCreate reads the user id from the "userInfo" preferences
 * and the team bean and team name from the intent, builds a blank editable form, then asks the
 * server whether an application already exists. Every request goes to the same commuSignAction.do
 * address, told apart by verbId, and any reply whose flag is "1" is shown as a server error. The
 * replies switch the screen between an editable form with a submit button and a locked form with a
 * cancel button, using setViewIsSign and setSignStatus. The fields signApplyId and createTime are
 * filled from those replies and are later read by the cancel path.
 */
package com.dallerio.communityhealthservice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.SignCommitDataResult;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.BirthdayPopup;
import com.dallerio.view.dialog.Common_Dialog_Submit;
import com.dallerio.view.dialog.Sign_Mode_Dialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约签约服务申请界面
 */

public class SignServiceApplyActivity extends ActivitySupport {

	/**
	 * context
	 */
	private SignServiceApplyActivity mActivity;

	/**
	 * Preferences file "userInfo", opened once in onCreate and read for the user id and photo.
	 */
	private SharedPreferences share;
	/**
	 * 从上一个activity传递过来的团队信息
	 */
	private SignDoctorInfoBean teamHeader;
	private String photo;
	private String userId;
	private String teamName;
	/**
	 * Id of the current application, set from a loadData or loadCommitData reply and sent by
	 * cancelSign; it stays null until one of those replies arrives.
	 */
	private String signApplyId;
	/**
	 * Form values trimmed by setCommitData and then read by loadCommitData, so they always hold
	 * the last values that passed validation.
	 */
	private String sign_time;
	private String sign_mode;
	private String sign_address;
	private String sign_phone;
	/**
	 * Creation date from the server, compared as text with today's formatymd string to block a
	 * cancel on the same day.
	 */
	private String createTime;

	/**
	 * 返回按钮
	 */
	private ImageButton sign_service_apply_back_ibt;
	/**
	 * 标题
	 */
	private TextView sign_service_apply_title;
	/**
	 * 团队头像
	 */
	private ImageView sign_team_header_photo_iv;
	/**
	 * 团队名称
	 */
	private TextView sign_team_name_tv;
	/**
	 * 团队长
	 */
	private TextView sign_team_header_tv;
	/**
	 * 签约时间
	 */
	private TextView sign_time_tv;
	/**
	 * 签约地址
	 */
	private EditText sign_address_tv;
	/**
	 * 签约方式
	 */
	private TextView sign_mode_tv;
	/**
	 * 申请人手机号
	 */
	private TextView sign_phone_tv;
	/**
	 * 提交按钮
	 */
	private Button commit_bt;
	/**
	 * 取消中按钮
	 */
	private Button cancel_bt;

	/**
	 * 签约状态
	 */
	private RelativeLayout status_rl;
	/**
	 * Status label inside status_rl, written only by setSignStatus.
	 */
	private TextView state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_service_apply_activity_lay);
		mActivity = this;
		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		photo = share.getString("photo", "");

		// Both extras are required. If either is missing, a toast is shown and onCreate returns
		// before any view is bound or any request is made.
		teamHeader = (SignDoctorInfoBean) getIntent().getSerializableExtra("TAG_CLASS");
		teamName = getIntent().getStringExtra("tag_text");
		if (teamHeader == null) {
			ToastUtil.makeShortToast(mActivity, "数据异常");
			return;
		}
		if (TextUtils.isEmpty(teamName)) {
			ToastUtil.makeShortToast(mActivity, "数据异常");
			return;
		}

		// Order matters: the listeners and initData use the views found here, and loadData runs
		// last so that server data overwrites the blank defaults.
		initView();
		initListener();
		initData();
		loadData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		sign_service_apply_back_ibt = (ImageButton) findViewById(R.id.sign_service_apply_back_ibt);
		sign_service_apply_title = (TextView) findViewById(R.id.sign_service_apply_title);
		sign_team_header_photo_iv = (ImageView) findViewById(R.id.sign_team_header_photo_iv);
		sign_team_name_tv = (TextView) findViewById(R.id.sign_team_name_tv);
		sign_team_header_tv = (TextView) findViewById(R.id.sign_team_header_tv);
		sign_time_tv = (TextView) findViewById(R.id.sign_time_tv);
		sign_address_tv = (EditText) findViewById(R.id.sign_address_tv);
		sign_mode_tv = (TextView) findViewById(R.id.sign_mode_tv);
		commit_bt = (Button) findViewById(R.id.commit_bt);
		cancel_bt = (Button) findViewById(R.id.cancel_bt);
		sign_phone_tv = (TextView) findViewById(R.id.sign_phone_tv);

		status_rl = (RelativeLayout) findViewById(R.id.status_rl);
		state = (TextView) findViewById(R.id.state);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		sign_service_apply_back_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sign_time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSignDateDay();
			}
		});
		commit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the dialog's submit button starts validation; any other button in the
				// dialog just closes it.
				Dialog dialog = new Common_Dialog_Submit(mActivity, "确定要提交吗？", new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
						if (v.getId() == R.id.dialog_submit) {
							setCommitData();
						}
					}
				});
				dialog.show();
			}
		});
		cancel_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new Common_Dialog_Submit(mActivity, "您将取消与<" + teamName + ">的预约签约服务申请，取消后您将重新预约签约服务", new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
						if (v.getId() == R.id.dialog_submit) {
							// Without a createTime, from loadData or a submit reply, the same-day
							// rule cannot be checked, so the cancel is refused.
							if (TextUtils.isEmpty(createTime)) {
								ToastUtil.makeShortToast(mActivity, "无法获取预约创建时间");
								return;
							}
							// The check is plain string equality, so it blocks the cancel only
							// when the server's createTime text exactly matches formatymd output
							// for today.
							String today = TimeUtils.formatymd(System.currentTimeMillis());
							if (today.equals(createTime)) {
								ToastUtil.makeShortToast(mActivity, "该预约明天才能取消咯");
								return;
							}
							cancelSign();
						}
					}
				});
				dialog.show();
			}
		});
		sign_mode_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new Sign_Mode_Dialog(mActivity, "请选择签约方式", new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
						// Each radio button maps to one of two label strings; loadCommitData later
						// turns the label back into the "0" or "1" code.
						if (v.getId() == R.id.sign_mode_rb01) {
							sign_mode_tv.setText(getString(R.string.sign_mode_01));
						} else if (v.getId() == R.id.sign_mode_rb02) {
							sign_mode_tv.setText(getString(R.string.sign_mode_02));
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A valid URL is loaded at 160x160 pixels with an oval crop and a 2px gray border, falling
		// back to the loginman drawable on error; otherwise the drawable is shown plain.
		if (Utils.isAvailablePicassoUrl(teamHeader.headUrl)) {
			Picasso.with(mActivity).load(teamHeader.headUrl).resize(160, 160).error(R.drawable.loginman).transform(new RoundedTransformationBuilder().borderWidth(2).borderColor(mActivity.getResources().getColor(R.color.text_select_no_gray)).oval(true).build()).into(sign_team_header_photo_iv);
		} else {
			Picasso.with(mActivity).load(R.drawable.loginman).into(sign_team_header_photo_iv);
		}
		sign_team_name_tv.setText(Utils.isBlankString(teamName));
		sign_team_header_tv.setText("团长：" + Utils.isBlankString(teamHeader.doctorName));
		// The phone number defaults to the logged-in user's mobile number; setSignData replaces it
		// with the number stored on an existing application.
		sign_phone_tv.setText(Utils.isBlankString(getUserInfo().getMobileTel()));

		// Starting state: editable form, submit visible, cancel hidden.
		commit_bt.setVisibility(View.VISIBLE);
		cancel_bt.setVisibility(View.GONE);
		sign_service_apply_title.setText("预约签约服务申请");
	}

	/**
	 * 设置签约时间
	 */
	private void setSignDateDay() {
		BirthdayPopup dialog = new BirthdayPopup(mActivity, new BaseDialogClickListener() {

			@Override
			public void onDialogItemClick(View v, Object tag) {
				// The picked date is accepted only when its parsed time is later than now. Both
				// other branches clear the field and show the same message, so picking today or
				// any earlier day gives the same result.
				long current = System.currentTimeMillis();
				String value = (String) v.getTag();
				String today = TimeUtils.formatymd(System.currentTimeMillis());

				Long setCurrent = TimeUtils.parseTime(value, TimeUtils.DATE_FORMAT_DATE);
				if (setCurrent > current) {
					sign_time_tv.setText(value);
				} else if (value.equals(today)) {
					sign_time_tv.setText("");
					ToastUtil.makeShortToast(mActivity, "亲，预约时间不能选择今天（包括）之前的日期！");
				} else {
					sign_time_tv.setText("");
					ToastUtil.makeShortToast(mActivity, "亲，预约时间不能选择今天（包括）之前的日期！");
				}
			}
		});
		// The picker opens on today's date.
		dialog.setDateValue(TimeUtils.formatymd(System.currentTimeMillis()));
		dialog.show();
	}

	/**
	 * 取消预约
	 */
	private void cancelSign() {
		Map<String, String> map = new HashMap<String, String>();
		// signApplyId is only set once a load or submit reply has returned an application.
		map.put("id", signApplyId);
		map.put("verbId", "cancelSign");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty reply only closes the progress dialog and leaves the screen unchanged.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						// Any flag other than "1" counts as success. The empty status then hides
						// the status bar, and the form is unlocked so the user can apply again.
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
						} else {
							ToastUtil.makeShortToast(mActivity, "取消预约成功");
							setSignStatus("");
							setViewIsSign(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("teamId", teamHeader.teamId);
		map.put("userId", userId);
		map.put("verbId", "getSignApply");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
						} else {
							SignCommitDataResult signCommitDataResult = JsonUtils.fromJson(result, SignCommitDataResult.class);
							// A reply with no data means the user has no application with this
							// team, so the form stays editable and the status bar is hidden.
							if (signCommitDataResult.data == null) {
								setViewIsSign(false);
								setSignStatus("");
							} else {
								// Order matters: setViewIsSign(true) shows the cancel button, then
								// setSignStatus hides it again for status "1". A confirmed
								// application therefore shows no cancel button, while status "0"
								// keeps it.
								setSignData(signCommitDataResult);
								setViewIsSign(true);
								setSignStatus(signCommitDataResult.data.status);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 对请求到的数据进行设置
	 * 
	 * @param signCommitDataResult
	 */
	private void setSignData(SignCommitDataResult signCommitDataResult) {
		createTime = signCommitDataResult.data.createTime;
		signApplyId = signCommitDataResult.data.id;
		sign_time_tv.setText(Utils.isBlankString(signCommitDataResult.data.appointDate));
		// signWay "0" maps to the first mode label; any other value maps to the second.
		sign_mode_tv.setText(Utils.isBlankString(signCommitDataResult.data.signWay.equals("0") ? getString(R.string.sign_mode_01) : getString(R.string.sign_mode_02)));
		sign_address_tv.setText(Utils.isBlankString(signCommitDataResult.data.address));
		sign_phone_tv.setText(Utils.isBlankString(signCommitDataResult.data.phone));
		setSignStatus(signCommitDataResult.data.status);
	}

	/**
	 * 检测提交的数据
	 */
	private void setCommitData() {
		sign_time = sign_time_tv.getText().toString().trim();
		sign_mode = sign_mode_tv.getText().toString().trim();
		sign_address = sign_address_tv.getText().toString().trim();
		sign_phone = sign_phone_tv.getText().toString().trim();
		// All four values are required, checked after trimming, so whitespace-only input counts as
		// empty.
		if (TextUtils.isEmpty(sign_time) || TextUtils.isEmpty(sign_mode) || TextUtils.isEmpty(sign_address) || TextUtils.isEmpty(sign_phone)) {
			ToastUtil.makeShortToast(mActivity, "提交的信息不能为空");
			return;
		}
		// Only the length is checked. For example, a 10-digit number is rejected and any
		// 11-character text passes.
		if (sign_phone.length() != 11) {
			ToastUtil.makeShortToast(mActivity, "手机号必须是11位");
			return;
		}
		loadCommitData();
	}

	/**
	 * 提交数据
	 */
	private void loadCommitData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("teamId", teamHeader.teamId);
		map.put("userId", userId);
		map.put("address", sign_address);
		// The date is parsed with DATE_FORMAT_DATE, the same format the picker writes, then
		// reformatted with formatymdN0 for the server.
		map.put("appointDate", TimeUtils.formatymdN0(TimeUtils.parseTime(sign_time, TimeUtils.DATE_FORMAT_DATE)));
		// Label back to code: the first mode label gives "0", any other text gives "1".
		map.put("signWay", sign_mode.equals(getString(R.string.sign_mode_01)) ? "0" : "1");
		map.put("phone", sign_phone);
		map.put("userName", getUserInfo().getName());
		map.put("verbId", "signApply");
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/commuSignAction.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("1".equals(flag)) {
							ToastUtil.makeShortToast(mActivity, "服务器返回数据出错");
						} else {
							SignCommitDataResult signCommitDataResult = JsonUtils.fromJson(result, SignCommitDataResult.class);
							// These values become the state that the cancel path later depends on.
							signApplyId = signCommitDataResult.data.id;
							createTime = signCommitDataResult.data.createTime;
							setSignStatus(signCommitDataResult.data.status);
							ToastUtil.makeShortToast(mActivity, "提交预约签约服务申请成功");
							// This runs after setSignStatus, so after a successful submit the
							// cancel button is visible whatever status came back.
							setViewIsSign(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * 设置提交点击事件是否有用
	 */
	private void setViewIsSign(boolean flag) {
		// The date and mode views are made non-clickable so their pickers cannot open, and the
		// address and phone views are disabled. This locks every input that setCommitData reads.
		if (flag) {
			sign_time_tv.setClickable(false);
			sign_mode_tv.setClickable(false);
			sign_address_tv.setEnabled(false);
			sign_phone_tv.setEnabled(false);
			commit_bt.setVisibility(View.GONE);
			cancel_bt.setVisibility(View.VISIBLE);
		} else {
			sign_time_tv.setClickable(true);
			sign_mode_tv.setClickable(true);
			sign_address_tv.setEnabled(true);
			sign_phone_tv.setEnabled(true);
			commit_bt.setVisibility(View.VISIBLE);
			cancel_bt.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置签约的状态
	 * 
	 * @param status
	 */
	private void setSignStatus(String status) {
		// Status "0" means applied and shows the cancel button, "1" means confirmed and hides it,
		// and any other value, including the empty string used after a cancel, hides the whole
		// status bar.
		if (status.equals("0")) {
			status_rl.setVisibility(View.VISIBLE);
			state.setText("已申请");
			cancel_bt.setVisibility(View.VISIBLE);
		} else if (status.equals("1")) {
			status_rl.setVisibility(View.VISIBLE);
			cancel_bt.setVisibility(View.GONE);
			state.setText("已确认");
		} else {
			status_rl.setVisibility(View.GONE);
		}
	}

}
