/*
 * Menu screen for the health journal with two entries and a back button. Tapping the journal entry
 * opens the journal list and tapping the report entry opens the report screen; both pass the
 * signed-in user's id under the "userid" extra. The back button closes the screen. One click
 * handler serves all three views and tells them apart by view id.
 */
package com.dallerio.healthjournal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;

/**
 * 健康日志
 */
public class HealthJournalActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title;
	private RelativeLayout health_journal_rl, reportform_rl;
	private ImageView backimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthjournalactivity);
		// Views must be looked up before the title is set and listeners are attached, because both
		// use the fields filled here.
		initView();
		title.setText("健康日志");
		initListener();
	}

	private void initView() {
		health_journal_rl = (RelativeLayout) findViewById(R.id.health_journal_rl);
		reportform_rl = (RelativeLayout) findViewById(R.id.reportform_rl);
		title = (TextView) findViewById(R.id.title);
		backimg = (ImageView) findViewById(R.id.backImg);
	}

	private void initListener() {
		reportform_rl.setOnClickListener(this);
		health_journal_rl.setOnClickListener(this);
		backimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.health_journal_rl:
			Intent intent = new Intent(HealthJournalActivity.this,
					HealthJournallistActivity.class);
			// The user id comes from getUserInfo() in ActivitySupport; the list screen reads it
			// from the "userid" extra.
			intent.putExtra("userid", getUserInfo().getUserId());
			HealthJournalActivity.this.startActivity(intent);
			break;
		case R.id.reportform_rl:
			Intent intenttwo = new Intent(HealthJournalActivity.this,
					HealthJournalReportformBaseActivity.class);
			// Uses the same "userid" key as the journal entry, so both target screens read the id
			// the same way.
			intenttwo.putExtra("userid", getUserInfo().getUserId());
			HealthJournalActivity.this.startActivity(intenttwo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
