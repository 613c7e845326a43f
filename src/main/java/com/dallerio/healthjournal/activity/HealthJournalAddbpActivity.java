/*
 * Hosts two tabs for entering blood pressure, a manual-entry fragment and a machine fragment, in
 * one frame layout. LoadFragment switches tabs by updating the tab highlight and underlines,
 * hiding the other fragment and then adding the chosen one under its tag the first time or showing
 * it afterwards. After the activity is recreated, the fragments restored by the FragmentManager
 * are found again by the same tags so they are reused instead of added twice. The save button
 * shows only on the manual tab and posts an empty LabelUpdateEvent on the default EventBus for its
 * subscribers.
 */
package com.dallerio.healthjournal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.healthjournal.bean.LabelUpdateEvent;

import de.greenrobot.event.EventBus;

/**
 * 添加手动血压
 *
 */
public class HealthJournalAddbpActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView backimg;
	private TextView bp_save;
	private TextView topicTv, topic_underline, articleTv, article_underline;
	protected FragmentManager mFManager_Child;
	private HealthJournalbpArtificialFragment artificialfragment;
	private HealthJournalbpMachineFragment machinefragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthjournal_lanya_activity);
		mFManager_Child = getSupportFragmentManager();
		// Without this lookup, LoadFragment would see null fields after recreation and add a
		// second copy over the restored fragment.
		if (savedInstanceState != null) {
			artificialfragment = (HealthJournalbpArtificialFragment) mFManager_Child.findFragmentByTag("artificial");
			machinefragment = (HealthJournalbpMachineFragment) mFManager_Child.findFragmentByTag("machine");
		}
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		articleTv = (TextView) findViewById(R.id.articleTv);
		article_underline = (TextView) findViewById(R.id.article_underline);
		topicTv = (TextView) findViewById(R.id.topicTv);
		topic_underline = (TextView) findViewById(R.id.topic_underline);
		backimg = (ImageView) findViewById(R.id.backimg);
		bp_save = (TextView) findViewById(R.id.bp_save);
		backimg.setOnClickListener(this);
		articleTv.setOnClickListener(this);
		topicTv.setOnClickListener(this);
		bp_save.setOnClickListener(this);
		// The screen always opens on the manual tab, including after recreation.
		LoadFragment(0);
	}

	/**
	 * 加载Fragment
	 *
	 * @param index
	 *            Fragment的Index
	 */
	private void LoadFragment(int index) {
		// Any index other than 0 or 1 leaves the tabs and fragments unchanged.
		if (index == 0) {
			bp_save.setVisibility(View.VISIBLE);
			articleTv.setSelected(false);
			article_underline.setVisibility(View.GONE);
			topicTv.setSelected(true);
			topic_underline.setVisibility(View.VISIBLE);
			// Hiding the other fragment first keeps only one fragment visible in the frame layout.
			if (machinefragment != null) {
				mFManager_Child.beginTransaction().hide(machinefragment).commit();
			}
			if (artificialfragment == null) {
				artificialfragment = new HealthJournalbpArtificialFragment();
				// The "artificial" tag must match the lookup in onCreate for reuse after
				// recreation.
				mFManager_Child.beginTransaction().add(R.id.frameLayout, artificialfragment, "artificial").commit();
			} else {
				mFManager_Child.beginTransaction().show(artificialfragment).commit();
			}
		} else if (index == 1) {
			articleTv.setSelected(true);
			article_underline.setVisibility(View.VISIBLE);
			topicTv.setSelected(false);
			topic_underline.setVisibility(View.GONE);
			if (artificialfragment != null) {
				mFManager_Child.beginTransaction().hide(artificialfragment).commit();
			}
			if (machinefragment == null) {
				machinefragment = new HealthJournalbpMachineFragment();
				// The "machine" tag must match the lookup in onCreate for reuse after recreation.
				mFManager_Child.beginTransaction().add(R.id.frameLayout, machinefragment, "machine").commit();
			} else {
				mFManager_Child.beginTransaction().show(machinefragment).commit();
			}
			// Save is hidden on the machine tab, so a save event can only be posted from the
			// manual tab.
			bp_save.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回上一级
			case R.id.backimg:
				finish();
				break;
			case R.id.bp_save:
				// The event carries no data, and the screen stays open after posting it.
				LabelUpdateEvent event = new LabelUpdateEvent();
				EventBus.getDefault().post(event);
				break;
			case R.id.topicTv:
				LoadFragment(0);
				break;
			case R.id.articleTv:
				LoadFragment(1);
				break;
			default:
				break;
		}
	}

}
