/*
 * Shows one nurse's profile. onCreate binds the views and calls gotoLogin, which requests
 * getDoctorDetail for the "docid" intent extra through Retrofit and RxJava. When the reply's flag
 * is not "1", the reply's data goes into bean and setView fills the views. Tapping the phone icon
 * dials the number shown in doc_phone_tv. On API 23 and up, this first checks the CALL_PHONE
 * runtime permission.
 */
package com.dallerio.medicalhome.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.medicalhome.bean.DocBean;
import com.dallerio.medicalhome.bean.DocDataBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

public class NurseIntroductionActivity extends ActivitySupport {
	private ImageView doc_img;
	private TextView docname_tv;
	private TextView docage_tv;
	private TextView doc_phone_tv;
	private TextView doc_jigou_tv;
	private TextView jianjie_tv;
	private ImageView phone_img;
	private ImageView backimg;
	/**
	 * Stays null until a successful reply; setView returns early while it is null.
	 */
	public DocDataBean bean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurseintroduction_layout);
		SystemApplcation.getInstance().addActivity(this);
		initView();
		gotoLogin();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("护士简介");
		backimg = (ImageView) findViewById(R.id.backImg);
		backimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doc_img = (ImageView) findViewById(R.id.doc_img);
		docname_tv = (TextView) findViewById(R.id.docname_tv);
		docage_tv = (TextView) findViewById(R.id.docage_tv);
		doc_phone_tv = (TextView) findViewById(R.id.phone_tv);
		doc_jigou_tv = (TextView) findViewById(R.id.jigou_tv);
		jianjie_tv = (TextView) findViewById(R.id.jianjie_tv);
		phone_img = (ImageView) findViewById(R.id.phone_img);
		phone_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getPhonePermission();
			}
		});
	}

	/**
	 * When the permission must be requested (request code 110), this method places no call. The
	 * number comes from the text view, so before the reply arrives it is whatever the layout
	 * holds.
	 */
	private void getPhonePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			int permission = ContextCompat.checkSelfPermission(NurseIntroductionActivity.this, android.Manifest.permission.CALL_PHONE);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(NurseIntroductionActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 110);
			} else {
				Utils.callPhone(NurseIntroductionActivity.this, doc_phone_tv.getText().toString());
			}
		} else {
			Utils.callPhone(NurseIntroductionActivity.this, doc_phone_tv.getText().toString());
		}
	}

	/**
	 * Null, empty or "男" give the male drawable; any other value, such as "女", gives the female
	 * one.
	 */
	private int getSeximg(String sex) {
		int sexImg = R.drawable.docman;
		if (sex == null || "".equals(sex) || "男".equals(sex)) {
			sexImg = R.drawable.docman;
		} else {
			sexImg = R.drawable.docwoman;
		}
		return sexImg;
	}
	private void setView() {
		if (bean == null) {
			return;
		}
		// For a usable URL, the sex drawable serves as both placeholder and error image; otherwise
		// that drawable is loaded directly.
		if (Utils.isAvailablePicassoUrl(bean.doctorPhoto)) {
			Picasso.with(NurseIntroductionActivity.this).load(bean.doctorPhoto).placeholder(getSeximg(bean.commConfigSexName)).
			error(getSeximg(bean.commConfigSexName)).into(doc_img);
		} else {
			Picasso.with(NurseIntroductionActivity.this).load(getSeximg(bean.commConfigSexName)).into(doc_img);
		}

		docname_tv.setText(bean.doctorName);
		// Age is derived from the ID number by Utils.IdNOToAge. A null field is concatenated as
		// the text "null".
		docage_tv.setText(bean.commConfigSexName + "   " + Utils.IdNOToAge(bean.doctorIdNo) + "岁   " + bean.jobTitle);
		doc_phone_tv.setText(bean.doctorTelePhone);
		doc_jigou_tv.setText(bean.doctorHspName);
		// A null or empty introduction shows the "暂无信息" placeholder text instead.
		jianjie_tv.setText(bean.introduce != null && !"".equals(bean.introduce) ? bean.introduce : "暂无信息");
	}
	
	public void gotoLogin() {
		RetrofitManager.createService(UserApiService.class)
		.getHsjj(getIntent().getStringExtra("docid"), "getDoctorDetail", "android")
		.onErrorResumeNext(new HttpResultFunc<DocBean>())
		.compose(TransformUtils.<DocBean>defaultSchedulers())
		.subscribe(new ProgressSubscriber<DocBean>(
				new SubscriberOnNextListener<DocBean>() {
					
					@Override
					public void onNext(DocBean loginent) {
						Log.e("TAG", "成功=" + loginent.flag);
						// Flag "1" marks a server error, and err is shown to the user; the views
						// keep their layout defaults.
						if ("1".equals(loginent.flag)) {
							Utils.show(NurseIntroductionActivity.this, loginent.err);
						} else {
							bean = loginent.data;
							setView();
						}
					}
					
					@Override
					public void onError(Throwable e) {
						// Any request failure logs the message and shows a generic retry prompt.
						Log.e("TAG", "失败=" + e.getMessage());
						Utils.show(NurseIntroductionActivity.this, "网络不给力，请重新加载！");
					}
				}, this, "加载中"));
	}
}
