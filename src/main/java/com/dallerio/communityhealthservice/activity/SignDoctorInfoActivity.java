/*
 * Shows one family doctor's profile from a SignDoctorInfoBean passed under the TAG_CLASS extra and
 * lets the user start a consultation. onCreate runs initView, initListener and initData in that
 * order only when the bean is present; otherwise it shows a toast and leaves the views unset. The
 * consult button passes the doctor's hspStaffBaseinfoId and name to AskCreateActivity.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.communityhealthservice.bean.SignDoctorInfoBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;

/**
 * 家庭医生信息查看
 *
 */
public class SignDoctorInfoActivity extends ActivitySupport {

	private SignDoctorInfoActivity mActivity;
	private ImageButton sign_doctor_back_ibt; // 返回
	private TextView sign_doctor_title; // 标题
	private ImageView sign_doctor_head_iv; // 家庭医生头像
	private TextView sign_doctor_name_tv; // 家庭医生 姓名
	private TextView sign_doctor_depart_tv; // 家庭医生 科室
	private Button sign_doctor_consult_bt; // 家庭医生 咨询按钮
	private TextView sign_doctor_begood_tv; // 家庭医生擅长
	private TextView sign_doctor_intro_tv; // 家庭医生简介
	private SharedPreferences share;
	private String userId;
	/**
	 * Set once in onCreate and read both by initData and by the consult click handler.
	 */
	private SignDoctorInfoBean item; // 获取传递过来的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sign_doctor_info_activity_lay);
		mActivity = this;
		// 读取用户信息
		share = mActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");

		// SignDoctorIndexActivity sends a SignDoctorInfoBean under this key, either a list member
		// or the team leader.
		item = (SignDoctorInfoBean) getIntent().getSerializableExtra("TAG_CLASS");
		if (item == null)
			ToastUtil.makeShortToast(mActivity, "数据为空");
		else {
			initView();
			initListener();
			initData();
		}
	}

	private void initView() {
		sign_doctor_back_ibt = (ImageButton) findViewById(R.id.sign_doctor_back_ibt);
		sign_doctor_title = (TextView) findViewById(R.id.sign_doctor_title);
		sign_doctor_title.setText("我的家庭医生");
		sign_doctor_head_iv = (ImageView) findViewById(R.id.sign_doctor_head_iv);
		sign_doctor_name_tv = (TextView) findViewById(R.id.sign_doctor_name_tv);
		sign_doctor_depart_tv = (TextView) findViewById(R.id.sign_doctor_depart_tv);
		sign_doctor_consult_bt = (Button) findViewById(R.id.sign_doctor_consult_bt);
		sign_doctor_begood_tv = (TextView) findViewById(R.id.sign_doctor_begood_tv);
		sign_doctor_intro_tv = (TextView) findViewById(R.id.sign_doctor_intro_tv);
	}

	private void initListener() {
		sign_doctor_back_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sign_doctor_consult_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The staff id travels as tag_text and the doctor name as TAG_TEXT_ONE; these keys
				// must match what AskCreateActivity reads.
				Intent intent = new Intent(mActivity, AskCreateActivity.class);
				intent.putExtra("tag_text", item.hspStaffBaseinfoId);
				intent.putExtra("TAG_TEXT_ONE", item.doctorName);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Unlike the team screen, this shows loginman as a placeholder while loading instead of as
		// an error image, and it draws the oval without a border.
		if (Utils.isAvailablePicassoUrl(item.headUrl))
			Picasso.with(this).load(item.headUrl).resize(160, 160).placeholder(R.drawable.loginman).
					transform(new RoundedTransformationBuilder().oval(true).build()).into(sign_doctor_head_iv);
		else
			Picasso.with(this).load(R.drawable.loginman).into(sign_doctor_head_iv);
		// Name, department, skill and synopsis are each passed through Utils.isBlankString before
		// display.
		sign_doctor_name_tv.setText(Utils.isBlankString(item.doctorName));
		sign_doctor_depart_tv.setText(Utils.isBlankString(item.deptName));
		sign_doctor_begood_tv.setText(Utils.isBlankString(item.skill));
		sign_doctor_intro_tv.setText(Utils.isBlankString(item.synopsis));
	}

}
