package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.ResidentInfoBean;
import com.dallerio.util.Utils;
import com.squareup.picasso.Picasso;

/**
 * 个人信息：显示传入的居民信息（TAG_CLASS ResidentInfoBean）
 */
public class PersonalCenterActivity extends ActivitySupport {

	private ResidentInfoBean residentInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity_lay);
		residentInfoBean = (ResidentInfoBean) getIntent().getSerializableExtra("TAG_CLASS");

		((TextView) findViewById(R.id.personal_center_title_tv)).setText("个人信息");
		ImageButton back = (ImageButton) findViewById(R.id.personal_center_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (residentInfoBean != null) {
			initData();
		}
	}

	private void initData() {
		ImageView head = (ImageView) findViewById(R.id.personal_center_head_iv);
		if (Utils.isAvailablePicassoUrl(residentInfoBean.headUrl)) {
			Picasso.with(this).load(Constant.AREA_API_INTERFACE_ADDRESS + residentInfoBean.headUrl)
					.placeholder(R.drawable.loginman).error(R.drawable.loginman).into(head);
		} else {
			Picasso.with(this).load(R.drawable.loginman).into(head);
		}
		setText(R.id.personal_center_name_tv, residentInfoBean.name);
		setText(R.id.personal_center_sex_tv, residentInfoBean.sexName != null ? residentInfoBean.sexName : residentInfoBean.sex);
		setText(R.id.personal_center_age_tv, residentInfoBean.age);
		setText(R.id.personal_center_idcard_tv, residentInfoBean.idCard != null ? residentInfoBean.idCard : residentInfoBean.idNo);
		setText(R.id.personal_center_phone_tv, residentInfoBean.phoneNo != null ? residentInfoBean.phoneNo : residentInfoBean.mobileTel);
		setText(R.id.personal_center_birthday_tv, residentInfoBean.birthday != null ? residentInfoBean.birthday : residentInfoBean.dateOfBirth);
		setText(R.id.personal_center_hsp_tv, residentInfoBean.hspName);
		setText(R.id.personal_center_area_tv, residentInfoBean.areaName);
		setText(R.id.personal_center_address_tv, residentInfoBean.maternal);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(Utils.nullStrToEmpty(text));
	}
}
