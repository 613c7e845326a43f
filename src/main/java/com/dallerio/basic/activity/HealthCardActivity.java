/*
 * Menu screen for the resident health card with three entries: report loss, freeze and
 * replacement. All three taps go to one onClick; loss and replacement open their own activities,
 * while freeze opens HttpsWebViewActivity with the server's freeze page passed as an extra.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;

/**
 * 居民健康卡主页面
 *
 */
public class HealthCardActivity extends ActivitySupport implements View.OnClickListener {


	private View health_card_loss, health_card_freeze, health_card_making_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_card);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("居民健康卡");
		ImageButton ib_back = (ImageButton) findViewById(R.id.backImg);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}

	private void initViews() {
		health_card_loss = findViewById(R.id.health_card_loss);
		health_card_loss.setOnClickListener(this);
		health_card_freeze = findViewById(R.id.health_card_freeze);
		health_card_freeze.setOnClickListener(this);
		health_card_making_up = findViewById(R.id.health_card_making_up);
		health_card_making_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		// This is the target for the freeze case; the loss branch replaces the intent entirely,
		// and the replacement branch builds its own.
		in.setClass(HealthCardActivity.this, HttpsWebViewActivity.class);
		switch (v.getId()) {
		case R.id.health_card_loss:
			in = new Intent(HealthCardActivity.this, HealthCardReportLossActivity.class);
			startActivity(in);
			break;
		case R.id.health_card_freeze:
			// The page address goes under the urlAddress key, with deviceType=android appended as
			// a query parameter.
			in.putExtra("urlAddress",
					Constant.AREA_API_SERVER_ROOT + "/healthCard/shenQingDongJie.html?deviceType=android");
			startActivity(in);
			break;
		case R.id.health_card_making_up:
			Intent in1 = new Intent(HealthCardActivity.this,HealthCardReplacementActivity.class);
			startActivity(in1);
			break;
		default:
			break;
		}
	}

}
