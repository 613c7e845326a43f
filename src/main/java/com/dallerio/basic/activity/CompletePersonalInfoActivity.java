/*
 * Shows a form for completing the user's personal details. onCreate loads the layout, sets the
 * header title and registers this activity as click listener for the back image and the header
 * function text. initViews then binds the input fields and the finish button. Every click goes to
 * the single onClick, whose switch has only a default branch.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

/**
 * 完善个人信息
 *
 */
public class CompletePersonalInfoActivity extends ActivitySupport implements
		View.OnClickListener {

	private EditText username;
	private EditText user_ID;
	private EditText cellPhone_number;
	private EditText mail;
	private EditText location;
	private Button btn_finish;
	private TextView sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_comletepsersonalinfo_activity);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("完善个人信息");
		ImageButton ib = (ImageButton) findViewById(R.id.backImg);
		ib.setOnClickListener(this);

		TextView next = (TextView) findViewById(R.id.function_textview);
		next.setOnClickListener(this);
		initViews();
	}

	/**
	 * Looks the fields up by id in the layout inflated by setContentView, so it must run after
	 * that call, as onCreate does.
	 */
	private void initViews() {
		username = (EditText) findViewById(R.id.username);
		user_ID = (EditText) findViewById(R.id.user_ID);
		sex = (TextView) findViewById(R.id.sex);
		cellPhone_number = (EditText) findViewById(R.id.cellPhone_number);
		mail = (EditText) findViewById(R.id.mail);
		location = (EditText) findViewById(R.id.location);
		btn_finish = (Button) findViewById(R.id.complete);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
