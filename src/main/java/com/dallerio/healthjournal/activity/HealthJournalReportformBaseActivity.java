/*
 * Hosts the blood pressure, blood sugar and height/weight report fragments in one frame, switched
 * by three tab labels. Clicking a tab selects it, shows its underline and hides the other two
 * fragments. The tab's own fragment is then added under a tag the first time and shown again on
 * later clicks. The tags let fragments restored after recreation be reused instead of added a
 * second time.
 */
package com.dallerio.healthjournal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

/**
 * 健康日志报表基类
 */
public class HealthJournalReportformBaseActivity extends FragmentActivity implements View.OnClickListener {
	private TextView bp_tv;
	private TextView bp_line;
	private TextView bs_tv;
	private TextView bs_line;
	private TextView hw_tv;
	private TextView hw_line;

	private ImageView backimg;
	/**
	 * One manager is used both to find fragments by tag and to add, show or hide them.
	 */
	protected FragmentManager mFManager_Child;
	private HealthJournalBPFragment bpfragment;
	private HealthJournalBSFragment bsfragment;
	private HealthJournalHWFragment hwfragment;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.healthjournalreportformactivity);
		mFManager_Child = getSupportFragmentManager();
		// After recreation the manager has already restored the earlier fragments. They are found
		// by their tags here, so LoadFragment shows or hides them instead of adding duplicates.
		if (bundle != null) {
			bpfragment = (HealthJournalBPFragment) mFManager_Child.findFragmentByTag("bp");
			bsfragment = (HealthJournalBSFragment) mFManager_Child.findFragmentByTag("bs");
			hwfragment = (HealthJournalHWFragment) mFManager_Child.findFragmentByTag("hw");
		}
		initView();
	}

	public void initView() {

		bp_tv = (TextView) findViewById(R.id.bp_tv);
		bp_line = (TextView) findViewById(R.id.bp_line);
		bs_tv = (TextView) findViewById(R.id.bs_tv);
		bs_line = (TextView) findViewById(R.id.bs_line);
		hw_tv = (TextView) findViewById(R.id.hw_tv);
		hw_line = (TextView) findViewById(R.id.hw_line);
		backimg = (ImageView) findViewById(R.id.backimg);
		backimg.setOnClickListener(this);
		bp_tv.setOnClickListener(this);
		bs_tv.setOnClickListener(this);
		hw_tv.setOnClickListener(this);

		// The blood pressure tab opens first. No tab is selected yet on a newly inflated view, so
		// the early return in LoadFragment does not fire.
		LoadFragment(0);
	}

	/**
	 * Index 0 is bp, 1 is bs and 2 is hw. Clicking the tab that is already selected returns at
	 * once. Otherwise the other two fragments are hidden if they exist, then the chosen one is
	 * added or shown. Each hide, add and show is a separate committed transaction.
	 */
	private void LoadFragment(int index) {
		if (index == 0) {
			if (bp_tv.isSelected()) {
				return;
			}
			bp_tv.setSelected(true);
			bp_line.setVisibility(View.VISIBLE);
			bs_tv.setSelected(false);
			bs_line.setVisibility(View.GONE);
			hw_tv.setSelected(false);
			hw_line.setVisibility(View.GONE);
			if (bsfragment != null) {
				mFManager_Child.beginTransaction().hide(bsfragment).commit();
			}
			if (hwfragment != null) {
				mFManager_Child.beginTransaction().hide(hwfragment).commit();
			}
			if (bpfragment == null) {
				bpfragment = new HealthJournalBPFragment();
				mFManager_Child.beginTransaction().add(R.id.frameLayout, bpfragment, "bp").commit();
			} else {
				mFManager_Child.beginTransaction().show(bpfragment).commit();

			}
		} else if (index == 1) {
			if (bs_tv.isSelected()) {
				return;
			}
			bp_tv.setSelected(false);
			bp_line.setVisibility(View.GONE);
			hw_tv.setSelected(false);
			hw_line.setVisibility(View.GONE);
			bs_tv.setSelected(true);
			bs_line.setVisibility(View.VISIBLE);
			if (bpfragment != null) {
				mFManager_Child.beginTransaction().hide(bpfragment).commit();
			}
			if (hwfragment != null) {
				mFManager_Child.beginTransaction().hide(hwfragment).commit();
			}
			if (bsfragment == null) {
				bsfragment = new HealthJournalBSFragment();
				mFManager_Child.beginTransaction().add(R.id.frameLayout, bsfragment, "bs").commit();
			} else {
				mFManager_Child.beginTransaction().show(bsfragment).commit();

			}
		} else if (index == 2) {
			if (hw_tv.isSelected()) {
				return;
			}
			bs_tv.setSelected(false);
			bs_line.setVisibility(View.GONE);
			bp_tv.setSelected(false);
			bp_line.setVisibility(View.GONE);
			hw_tv.setSelected(true);
			hw_line.setVisibility(View.VISIBLE);
			if (bsfragment != null) {
				mFManager_Child.beginTransaction().hide(bsfragment).commit();
			}
			if (bpfragment != null) {
				mFManager_Child.beginTransaction().hide(bpfragment).commit();
			}
			if (hwfragment == null) {
				hwfragment = new HealthJournalHWFragment();
				mFManager_Child.beginTransaction().add(R.id.frameLayout, hwfragment, "hw").commit();
			} else {
				mFManager_Child.beginTransaction().show(hwfragment).commit();

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bp_tv:
			LoadFragment(0);
			break;
		case R.id.bs_tv:
			LoadFragment(1);
			break;
		case R.id.hw_tv:
			LoadFragment(2);
			break;
		// Back closes the whole activity, not just the visible fragment.
		case R.id.backimg:
			finish();
			break;
		default:
			break;
		}
	}

}
