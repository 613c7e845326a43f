/*
 * Shows a pushed service-execution message and lets the user confirm the service as complete. It
 * needs three intent extras: "tag_text", a semicolon-separated record; "TAG_TEXT_ONE", the result
 * text; and "TAG_TEXT_TWO", a numeric creation time. If any is empty, the screen finishes at once.
 * Otherwise it fills the views and asks the server whether a health card exists, storing the reply
 * in the IsExistHealthCardFlag singleton. Confirming reads hspConfigCode from that singleton, so
 * confirmation relies on that request having succeeded first.
 */
package com.dallerio.communityhealthservice.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.CommonResult;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardFlag;
import com.dallerio.communityhealthservice.bean.IsExistHealthCardResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.dialog.BaseDialogClickListener;
import com.dallerio.view.dialog.Common_Dialog_Submit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签约提示详情
 */
public class SignCommitInfoActivity extends ActivitySupport {
	private SignCommitInfoActivity mActivity;
	private SharedPreferences share;
	private String userId;

	/** 推送数据 */
	private String messageContent;

	private String messageResult;

	private String createDate;

	/** 标题 */
	private TextView commit_title;
	/** 返回 */
	private LinearLayout back_lay;
	private TextView service_name_tv;
	private TextView service_time_tv;
	private TextView service_content_tv;
	/** 确认 */
	private Button commit_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_commit_info_activity_lay);
		mActivity = this;
		// userId is "" when no value is stored under "userInfo".
		share = mActivity.getSharedPreferences("userInfo", 0);
		userId=share.getString("userId", "");
		messageContent = getIntent().getStringExtra("tag_text");
		messageResult = getIntent().getStringExtra("TAG_TEXT_ONE");
		createDate = getIntent().getStringExtra("TAG_TEXT_TWO");
		// Checked before any view is bound, so initView and initData can assume all three values
		// are present.
		if (TextUtils.isEmpty(messageContent) || TextUtils.isEmpty(messageResult)|| TextUtils.isEmpty(createDate)) {
			ToastUtil.makeShortToast(mActivity, "数据异常");
			finish();
			return;
		}
		initView();
		initListener();
		initData();
		getIsExistHealthCard();
	}

	private void initView() {
		back_lay = (LinearLayout) findViewById(R.id.back_lay);
		commit_title = (TextView) findViewById(R.id.commit_title);
		commit_title.setText("服务执行详情");
		commit_bt = (Button) findViewById(R.id.commit_bt);
		service_name_tv = (TextView) findViewById(R.id.service_name_tv);
		service_time_tv = (TextView) findViewById(R.id.service_time_tv);
		service_content_tv = (TextView) findViewById(R.id.service_content_tv);
	}

	private void initData() {
		commit_bt.setVisibility(View.VISIBLE);
		// 推送数据以";"分隔，第6项为服务名称
		if (messageContent.split(";").length > 6) {
			String service_name = Utils.isBlankString(messageContent.split(";")[5]);
			service_name_tv.setText(service_name);
		} else {
			ToastUtil.makeShortToast(mActivity, "服务类型数据异常");
			finish();
		}
		// createDate must parse as a long; non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		service_time_tv.setText(Utils.isBlankString(TimeUtils.format12ClockTimeMmDd(Long.valueOf(createDate))));
		service_content_tv.setText(Utils.isBlankString(messageResult));
	}

	private void initListener() {
		back_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new Common_Dialog_Submit(mActivity,"是否确认？", new BaseDialogClickListener() {
					@Override
					public void onDialogItemClick(View v, Object tag) {
						if (v.getId() == R.id.dialog_submit) {
							doCommuSignAction();
						}
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * 提交-确认完成
	 */
	private void doCommuSignAction() {
		// Index 8 is read below, so at least nine fields are needed. Field layout: 2 user name, 3
		// doctor id, 4 doctor name, 5 item name, 6 table, 7 column, 8 key value.
		if (messageContent.split(";").length <= 8) {
			ToastUtil.makeShortToast(mActivity, "数据异常，请稍后再试");
			return;
		}
		String table = messageContent.split(";")[6];
		String column = messageContent.split(";")[7];
		String keyValue = messageContent.split(";")[8];
		String userName = messageContent.split(";")[2];
		String doctorId = messageContent.split(";")[3];
		String doctorName = messageContent.split(";")[4];
		String itemName = messageContent.split(";")[5];
		// Comes from the singleton filled by getIsExistHealthCard. If it is empty, a toast is
		// shown and no request is sent.
		String hspId = IsExistHealthCardFlag.getInstance().getIsExistFlag().hspConfigCode;
		if (TextUtils.isEmpty(hspId)) {
			ToastUtil.makeShortToast(mActivity, "数据异常，请稍后再试");
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("table", table);
			map.put("column", column);
			// The table name is compared in upper case. For these tables the generic names in
			// keyValue are renamed: "ID=5,SIGN_DATE=x" becomes
			// "SECURITY_USER_BASEINFO_ID=5,FOLLOW_DATE=x". Other listed tables rename only
			// SIGN_DATE; unlisted tables keep keyValue as sent.
			if ("COMMU.COMMU_TUB_FOLLOWUP_TAB".equals(table.toUpperCase()) || "COMMU.COMMU_TUBERCULOSIS_FOLLOWUP".equals(table.toUpperCase())) {
				keyValue = keyValue.replace("ID", "SECURITY_USER_BASEINFO_ID").replace("SIGN_DATE", "FOLLOW_DATE");
			} else if ("COMMU.COMMU_PF_T1".equals(table.toUpperCase())) {
				keyValue = keyValue.replace("SIGN_DATE", "FOLLOWUP_DATE");
			} else if ("COMMU.COMMU_AGEDNESS_SELFEVL".equals(table.toUpperCase())) {
				keyValue = keyValue.replace("SIGN_DATE", "ASSESSMENT_DATE");
			} else if ("COMMU.COMMU_T_C_M_RECOGNITION_MASTER".equals(table.toUpperCase())) {
				keyValue = keyValue.replace("SIGN_DATE", "CHECK_DATE");
			}
			Log.e("TAG", "keyvalue==" + keyValue);
			Log.e("TAG", "table==" + table);
			map.put("keyValue", keyValue);
			map.put("submitType", "1");
			map.put("userId", userId);
			map.put("userName", userName);
			map.put("doctorId", doctorId);
			map.put("doctorName",doctorName);
			map.put("itemName", itemName);
			map.put("hspId", hspId);
			map.put("verbId", "signCompleteConfirm");
			map.put("deviceType", "android");
			String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+ "/commuSignAction.do";
			new HttpsGetDataTask(httpUrl, map, mActivity) {
				@Override
				protected void onPreExecute() {
					startProgressDialog();
				}

				@Override
				protected void onPostExecute(String result) {
					stopProgressDialog();
					if (StringUtil.isEmpty(result)) {
						ToastUtil.makeShortToast(mActivity, "服务器返回数据有误，请稍后再试");
					} else {
						try {
							JSONObject object = new JSONObject(result);
							String flag = object.getString("flag");
							CommonResult commonResult = JsonUtils.fromJson(result,CommonResult.class);
							// Flags "1" and "2" show the server's err text. Any other flag, "0"
							// included, counts as success. Parse errors are only logged.
							if ("1".equals(flag)) {
								ToastUtil.makeShortToast(mActivity, commonResult.err);
							} else if ("2".equals(flag)) {
								ToastUtil.makeShortToast(mActivity, commonResult.err);
							}else {
								ToastUtil.makeShortToast(mActivity, "确认完成");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}.execute();
		}
	}
	
	private void getIsExistHealthCard() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "isExistHealthCard");
		// The ID number comes from the same "userInfo" preferences and is "" if it is missing.
		map.put("idNo",getSharedPreferences("userInfo", 0).getString("idNo", ""));
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+ "/familyMember.do";
		new HttpsGetDataTask(httpUrl, map, this) {
			@Override
			protected void onPreExecute() {

			}
			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Only a "0" flag updates the singleton. Other flags or errors leave
						// hspConfigCode as it was, which the confirm path then reads.
						if ("0".equals(flag)) {
							IsExistHealthCardResult bean = JsonUtils.fromJson(result, IsExistHealthCardResult.class);
							IsExistHealthCardFlag.getInstance().setIsExistFlag(bean.data.healthCard);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();

	}


}
