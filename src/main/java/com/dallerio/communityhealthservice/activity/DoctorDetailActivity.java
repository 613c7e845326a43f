/*
 * Shows one doctor's profile, scores and contact phone, loaded by doctor id from the homeDoctor.do
 * endpoint. onCreate reads the id and a boolean that decides whether the inquiry and push row is
 * shown. It then builds the views, attaches one shared click listener and starts the request. A
 * reply whose flag is "0" is parsed, and loadData fills the views and keeps the doctor for later
 * clicks. The call button dials the department phone, first asking for the CALL_PHONE permission
 * on Android 6.0 and later.
 */
package com.dallerio.communityhealthservice.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.common.Constant;
import com.dallerio.communityhealthservice.bean.DoctorDetailInfo;
import com.dallerio.communityhealthservice.bean.DoctorDetailResult;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.StringUtil;
import com.dallerio.util.ToastUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DoctorDetailActivity extends ActivitySupport {
	private ImageButton back_ibt;
	private TextView community_office_title;
	private ImageView doctorLogo;
	private TextView doctorName;
	private TextView doctorDepart;
	private TextView addressTv;
	private ImageView callBtn;
	private TextView serviceAttitude;
	private ImageView serviceAttitudeIv;
	private TextView specialty;
	private ImageView specialtyIv;
	private TextView beHelp;
	private ImageView beHelpIv;
	private TextView beGoodTv;
	private TextView introTv;
	private TextView linkPhone;
	private Button inqureDoctor;
	private Button DoctorPush;
	private String doctorId;
	/**
	 * Defaults to true when the caller sends no TAG_BOOLEAN extra; it only controls whether
	 * inqure_push_lay is visible.
	 */
	private boolean flag;
	private LinearLayout inqure_push_lay;
	/**
	 * Null until the detail reply is loaded; the call button checks for that before dialing.
	 */
	private DoctorDetailInfo doctor;
	private RatingBar all_attitude;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_activity_lay);
		doctorId = getIntent().getStringExtra("tag_text");
		flag = getIntent().getBooleanExtra("TAG_BOOLEAN", true);
		// Only null is rejected here; an empty id still sends the request.
		if (doctorId == null) {
			ToastUtil.makeShortToast(this, "数据异常");
			finish();
		} else {
			initView();
			initListener();
			getfindDoctorDetail();
		}
	}

	private void getfindDoctorDetail() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("verbId", "findDoctorDetail");
		param.put("doctorId",doctorId);
		param.put("deviceType","android");

		String url = Constant.AREA_API_INTERFACE_ADDRESS+"/homeDoctor.do";

		new HttpsGetDataTask(url, param, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				// An empty response or a flag other than "0" leaves the views at their layout
				// defaults with no toast; the progress dialog is still stopped first.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject Js = new JSONObject(result);
						String flag = Js.getString("flag");
						if ("0".equals(flag)) {
							DoctorDetailResult doctorDetailResult =JsonUtils.fromJson(result, DoctorDetailResult.class);
							loadData(doctorDetailResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	private void loadData(DoctorDetailResult doctorDetailResult) {
		doctor = doctorDetailResult.data;
		if (Utils.isAvailablePicassoUrl(doctor.doctorHeadUrl)){
			// The image URL is built by putting the API base address in front of doctorHeadUrl.
			// The image is resized to 160x160 and clipped to an oval, with loginman shown while it
			// loads.
			Picasso.with(this).load(Constant.AREA_API_INTERFACE_ADDRESS+doctor.doctorHeadUrl).resize(160,160).placeholder(R.drawable.loginman).transform(new RoundedTransformationBuilder().oval(true).build()).into(doctorLogo);
		}else{
			Picasso.with(this).load(R.drawable.loginman).into(doctorLogo);
		}
		doctorName.setText(Utils.nullStrToEmpty(doctor.doctorName));
		// Department name and title are joined by two spaces.
		doctorDepart.setText(Utils.nullStrToEmpty(doctor.doctorDeptName)+"  "+Utils.nullStrToEmpty(doctor.doctorTitle));
		addressTv.setText(Utils.nullStrToEmpty(doctor.doctorHspName));
		setTextAndImage(serviceAttitude,serviceAttitudeIv,doctor.serviceScore);
		setTextAndImage(specialty,specialtyIv,doctor.professionalScore);
		setTextAndImage(beHelp,beHelpIv,doctor.helpScore);
		beGoodTv.setText(doctor.doctorBeGood);
		introTv.setText(doctor.synopsis);
		linkPhone.setText(doctor.deptTelPhone);
		// The cast applies to serviceScore before the multiply, so the bar shows half the score:
		// 8.0 gives 4.0 stars and 10.0 gives 5.0.
		all_attitude.setRating((float) doctor.serviceScore*0.5f);
	}

	private void initView() {
		back_ibt = (ImageButton) findViewById(R.id.back_ibt);
		community_office_title = (TextView) findViewById(R.id.community_office_title);
		community_office_title.setText("医生详情");
		doctorLogo = (ImageView) findViewById(R.id.doctorLogo);
		doctorName = (TextView) findViewById(R.id.doctorName);
		doctorDepart = (TextView) findViewById(R.id.doctorDepart);
		addressTv = (TextView) findViewById(R.id.addressTv);
		callBtn = (ImageView) findViewById(R.id.callBtn);
		serviceAttitude = (TextView) findViewById(R.id.serviceAttitude);
		serviceAttitudeIv = (ImageView) findViewById(R.id.serviceAttitudeIv);
		specialty = (TextView) findViewById(R.id.specialty);
		specialtyIv = (ImageView) findViewById(R.id.specialtyIv);
		beHelp = (TextView) findViewById(R.id.beHelp);
		beHelpIv = (ImageView) findViewById(R.id.beHelpIv);
		beGoodTv = (TextView) findViewById(R.id.beGoodTv);
		introTv = (TextView) findViewById(R.id.introTv);
		linkPhone = (TextView) findViewById(R.id.linkPhone);
		inqureDoctor = (Button) findViewById(R.id.inqureDoctor);
		DoctorPush = (Button) findViewById(R.id.DoctorPush);
		inqure_push_lay = (LinearLayout) findViewById(R.id.inqure_push_lay);
		// inqureDoctor is set to GONE in both branches; flag only switches inqure_push_lay.
		if (!flag){
			inqure_push_lay.setVisibility(View.GONE);
			inqureDoctor.setVisibility(View.GONE);
		}else{
			inqure_push_lay.setVisibility(View.VISIBLE);
			inqureDoctor.setVisibility(View.GONE);
		}
		all_attitude = (RatingBar) findViewById(R.id.all_attitude);
	}

	/**
	 * One instance serves all four buttons and picks the action by view id.
	 */
	private MyOnClickListener MyOnClickListener = new MyOnClickListener();

	private void initListener() {
		back_ibt.setOnClickListener(MyOnClickListener);
		callBtn.setOnClickListener(MyOnClickListener);
		inqureDoctor.setOnClickListener(MyOnClickListener);
		DoctorPush.setOnClickListener(MyOnClickListener);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.back_ibt:
					finish();
					break;
				case R.id.callBtn:
					// doctor is null until the detail loads, and deptTelPhone may be empty; either
					// case shows a toast instead of dialing.
					if (doctor == null || TextUtils.isEmpty(doctor.deptTelPhone)) {
						ToastUtil.makeShortToast(DoctorDetailActivity.this, "手机号不能为空");
					} else
						onCall(doctor.deptTelPhone);
					break;
				case R.id.inqureDoctor:
					// The doctor's id and name go to AskCreateActivity under the same extra key
					// this screen reads its own id from.
					Intent intent = new Intent(DoctorDetailActivity.this, AskCreateActivity.class);
					intent.putExtra("tag_text",doctorId);
					intent.putExtra("TAG_TEXT_ONE",doctor.doctorName);
					startActivity(intent);
					break;
				case R.id.DoctorPush:
					Intent mIntent = new Intent(DoctorDetailActivity.this, DoctorPushActivity.class);
					mIntent.putExtra("tag_text", doctorId);
					startActivity(mIntent);
					break;
				default:
					break;
			}
		}

	}

	// 设置评分
	private void setTextAndImage(TextView textView, ImageView imageView, double score) {
		if (textView == null || imageView == null) {
			return;
		}
		// Joining the score with "" prints the double as it is, so a score of 8 shows as 8.0.
		textView.setText("" + score);
		// The score falls into three bands: below 4.0 is low, 4.0 up to but not including 8.0 is
		// middle, and 8.0 and above is high. For example, 7.9 gets cg1 and inquiry_middle, while
		// 8.0 gets co1 and inquiry_high.
		if (score < 4.0) {
			textView.setTextColor(getResources().getColor(R.color.cb1));
			imageView.setImageResource(R.drawable.inquiry_low);
		} else if (score >= 4.0 && score < 8.0) {
			textView.setTextColor(getResources().getColor(R.color.cg1));
			imageView.setImageResource(R.drawable.inquiry_middle);
		} else {
			textView.setTextColor(getResources().getColor(R.color.co1));
			imageView.setImageResource(R.drawable.inquiry_high);
		}
	}

	private void onCall(final String call) {
		// Runtime permission checks exist only from Android 6.0 (M) on; earlier versions grant
		// CALL_PHONE at install, so the call goes straight through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// 检查该权限是否已经获取
			int i = ContextCompat.checkSelfPermission(DoctorDetailActivity.this, Manifest.permission.CALL_PHONE);
			// 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
			if (i != PackageManager.PERMISSION_GRANTED) {
				// 如果没有授予该权限，就去提示用户请求
				ActivityCompat.requestPermissions(DoctorDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 123);
			}else{
				// Reached only when CALL_PHONE is already granted. The other branch just requests
				// it with code 123 and places no call.
				callDirectly(call);
			}
		}else{
			callDirectly(call);
		}
	}

	private void callDirectly(String call) {
		Intent intent = new Intent();
		// ACTION_CALL dials the tel: URI at once without the dialer's confirmation, which is why
		// CALL_PHONE is needed.
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + call));
		startActivity(intent);
	}

}
