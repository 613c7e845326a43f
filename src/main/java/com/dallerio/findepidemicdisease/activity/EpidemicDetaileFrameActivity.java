package com.dallerio.findepidemicdisease.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.FragmentActivitySupport;
import com.dallerio.findepidemicdisease.fragment.EpidemicNewsFragment;
import com.dallerio.findepidemicdisease.fragment.HealthZhiDaoFragment;

/**
 * 疾病详情：疾病信息 / 健康指导
 * 接收 diseaseName（疾病名称）、yeatDate（年份）
 */
public class EpidemicDetaileFrameActivity extends FragmentActivitySupport implements View.OnClickListener {

	private RadioGroup radioGroup;
	private EpidemicNewsFragment newsFragment;
	private HealthZhiDaoFragment zhiDaoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.epidemic_detaile_frame_activity);
		initView();
		showFragment(newsFragment);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		String diseaseName = getIntent().getStringExtra("diseaseName");
		title.setText(diseaseName == null ? "疾病详情" : diseaseName);
		functionTextview = (TextView) findViewById(R.id.function_textview);
		functionTextview.setText("关闭");
		functionTextview.setOnClickListener(this);
		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);

		newsFragment = new EpidemicNewsFragment();
		zhiDaoFragment = new HealthZhiDaoFragment();
		radioGroup = (RadioGroup) findViewById(R.id.epidemic_detaile_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.epidemic_detaile_zhidao_rb) {
					showFragment(zhiDaoFragment);
				} else {
					showFragment(newsFragment);
				}
			}
		});
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.epidemic_detaile_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			systemApplcation.backToMain();
			break;
		default:
			break;
		}
	}
}
