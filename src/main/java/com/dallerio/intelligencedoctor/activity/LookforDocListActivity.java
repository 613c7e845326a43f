/*
 * Menu screen that opens one of four search screens: hospitals, departments, diseases, or the
 * body-part pre-check in HumanBodyActivity. initViews finds the rows and sets the title and close
 * text. setListner then routes all six clickable views to onClick, which dispatches on the view
 * id.
 */
package com.dallerio.intelligencedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.findepidemicdisease.activity.EpidemicDiseaseActivity;
import com.dallerio.lookhsp.activity.DeptListActivity;
import com.dallerio.lookhsp.activity.LookHspHspListActivity;

/**
 * 找医院，找科室
 *
 */
public class LookforDocListActivity extends ActivitySupport implements View.OnClickListener{

	private TextView title;
	private TextView close;
	private RelativeLayout intelligencedoc_rl;//智能预检
	private RelativeLayout zhaoyiyuan_rl;//找医院
	private RelativeLayout zhaokeshi;//找科室
	private RelativeLayout anjibing;//按疾病
	private ImageView backimg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookfordoclist);
		initViews();	
		setListner();
		
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("寻医");
		close = (TextView) findViewById(R.id.function_textview);
		close.setText("关闭");
		backimg = (ImageView) findViewById(R.id.backImg);
		intelligencedoc_rl = (RelativeLayout) findViewById(R.id.intelligencedoc_rl);
		zhaoyiyuan_rl = (RelativeLayout) findViewById(R.id.zhaoyiyuan_rl);
		zhaokeshi=(RelativeLayout)findViewById(R.id.zhaokeshi);
		anjibing=(RelativeLayout)findViewById(R.id.anjibing);
		
		
	}
	/**
	 * Must run after initViews, because it calls methods on the fields that initViews fills.
	 */
	protected void setListner() {
		intelligencedoc_rl.setOnClickListener(this);
		zhaoyiyuan_rl.setOnClickListener(this);
		backimg.setOnClickListener(this);
		anjibing.setOnClickListener(this);
		zhaokeshi.setOnClickListener(this);
		close.setOnClickListener(this);
		
	}
	/**
	 * The back image and the close text both just finish this activity. Unlike the close action in
	 * HumanBodyActivity, neither returns to the main screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.function_textview:
			finish();
			break;
		case R.id.zhaoyiyuan_rl:
		{
			Intent zhaoyiyuan_intent = new Intent(this, LookHspHspListActivity.class);
			startActivity(zhaoyiyuan_intent);
		}
			break;
		case R.id.zhaokeshi:
		{
			Intent zhaokeshiintent=new Intent(this, DeptListActivity.class);
			startActivity(zhaokeshiintent);
		}
			break;
		case R.id.anjibing:
		{
			Intent anjibingintent=new Intent(this, EpidemicDiseaseActivity.class);
			startActivity(anjibingintent);
		}
			break;
		// Opens the body-part screen, which loads its own list when it is created.
		case R.id.intelligencedoc_rl:
		{
			Intent intent = new Intent(this, HumanBodyActivity.class);
			startActivity(intent);
		}
			
			break;
		default:
			break;
		}
	
	}

}
