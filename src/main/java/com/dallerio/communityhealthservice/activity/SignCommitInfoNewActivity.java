/*
 * Shows the read-only details of one completed service follow-up record. onCreate reads the record
 * bean and two display strings from the launching Intent, then runs initView, initListener and
 * initData in that order, because initData writes into the TextViews that initView looks up. The
 * only interaction is the back area, which closes the screen.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.communityhealthservice.bean.SignCompleteRecordListBean;
import com.dallerio.util.Utils;

/**
 * 服务跟踪-新-服务执行详情
 *
 */
public class SignCommitInfoNewActivity extends ActivitySupport {

	/**
	 * Record passed in under the TAG_CLASS extra; initData reads its date, content, follow-up
	 * type, result and next-date fields from it.
	 */
	private SignCompleteRecordListBean signCompleteRecordListBean;
	private SignCommitInfoNewActivity mActivity;
	private LinearLayout back_lay;
	private TextView commit_title;

	private SharedPreferences share;
	private String userId;
	// 随访方式
	private TextView service_mode_tv;
	// 随访结果
	private TextView service_result_tv;
	// 随访时间
	private TextView service_time_tv;
	// 随访类型
	private TextView service_type_tv;
	// 家庭医生
	private TextView service_doctor_tv;
	// 下次随访时间
	private TextView service_next_time_tv;
	// 内容
	private TextView service_content_tv;
	// 随访类型文字
	private String message;
	// 家庭医生名称
	private String doctorName;
	// 确定按钮
	private Button commit_bt;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_commit_info_new_activity_lay);
		mActivity = this;

		// 读取用户信息
		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		// The extra keys TAG_CLASS, tag_text and TAG_TEXT_ONE must match the ones the launching
		// screen uses.
		signCompleteRecordListBean = (SignCompleteRecordListBean) getIntent().getSerializableExtra("TAG_CLASS");
		// The type text and the doctor name come from separate Intent strings rather than from the
		// record bean, so the caller supplies them itself.
		message = getIntent().getStringExtra("tag_text");
		doctorName = getIntent().getStringExtra("TAG_TEXT_ONE");

		initView();
		initListener();
		initData();

	}

	private void initView() {
		back_lay = (LinearLayout) findViewById(R.id.back_lay);
		commit_title = (TextView) findViewById(R.id.commit_title);
		// 随访类型
		service_type_tv = (TextView) findViewById(R.id.service_type_tv);
		// 随访时间
		service_time_tv = (TextView) findViewById(R.id.service_time_tv);
		// 随访方式
		service_mode_tv = (TextView) findViewById(R.id.service_mode_tv);
		// 随访结果
		service_result_tv = (TextView) findViewById(R.id.service_result_tv);
		// 家庭医生
		service_doctor_tv = (TextView) findViewById(R.id.service_doctor_tv);
		// 下次随访时间
		service_next_time_tv = (TextView) findViewById(R.id.service_next_time_tv);
		// 内容
		service_content_tv = (TextView) findViewById(R.id.service_content_tv);
		commit_title.setText("服务执行详情");

	}

	private void initListener() {

		back_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {

		// Each value is passed through Utils.isBlankString before display; only the type and
		// doctor rows use the Intent strings, and the other rows use bean fields.
		service_type_tv.setText(Utils.isBlankString(message));
		service_time_tv.setText(Utils.isBlankString(signCompleteRecordListBean.followUpDate));
		service_content_tv.setText(Utils.isBlankString(signCompleteRecordListBean.content));
		service_mode_tv.setText(Utils.isBlankString(signCompleteRecordListBean.followUpType));
		service_result_tv.setText(Utils.isBlankString(signCompleteRecordListBean.result));
		service_doctor_tv.setText(Utils.isBlankString(doctorName));
		// The next-follow-up row shows the bean's lastFollowupDate field.
		service_next_time_tv.setText(Utils.isBlankString(signCompleteRecordListBean.lastFollowupDate));
	}
}
