/*
 * Shows a resident's tags split into a current group and an unsorted group, and lets the user move
 * a tag between them by tapping it. onCreate reads the full list from the "TAG_LIST" intent extra,
 * and setLable splits it into the two field lists by isSetting. setDataView then inflates one
 * TextView per tag into the matching FlowLayout. Each tap moves the bean between the two lists and
 * replaces its view in the other layout. When the screen is destroyed, onDestroy posts the current
 * group on EventBus as a MemberLabelEvent.
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.communityhealthservice.bean.ResidentTagsBean;
import com.dallerio.communityhealthservice.event.MemberLabelEvent;
import com.dallerio.view.FlowLayout.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 标签编辑页面
 *
 */
public class ManageEditLabelActivity extends ActivitySupport {

	public static final String RESIDENT_ID = "RESIDENT_ID";

	private ImageButton label_back;

	private TextView label_title_tv;

	private FlowLayout flowlayout_current;
	private FlowLayout flowlayout_noSort;

	private LayoutInflater mInflater;

	// 标签类型（0 未分类 ； 1 表示当前标签）
	private ArrayList<ResidentTagsBean> listLabelCurrent = new ArrayList<ResidentTagsBean>();
	// 标签类型（0 未分类 ； 1 表示当前标签）
	private ArrayList<ResidentTagsBean> listLabelNoSort = new ArrayList<ResidentTagsBean>();
	/**
	 * Replaced in onCreate by the intent extra, so this empty list only exists until then; a
	 * caller that omits "TAG_LIST" leaves it null and setLable fails on size().
	 */
	private ArrayList<ResidentTagsBean> listLabelAll = new ArrayList<ResidentTagsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_label_activity);
		mInflater = LayoutInflater.from(this);

		listLabelAll = (ArrayList<ResidentTagsBean>) getIntent()
				.getSerializableExtra("TAG_LIST");

		initView();
		initListener();
		// Must run after initView, because it adds tag views to the FlowLayouts that initView
		// looks up.
		setLable();
	}

	private void initView() {
		label_back = (ImageButton) findViewById(R.id.label_back);

		label_title_tv = (TextView) findViewById(R.id.label_title_tv);
		label_title_tv.setText("编辑标签");

		flowlayout_current = (FlowLayout) findViewById(R.id.flowlayout_current);
		flowlayout_noSort = (FlowLayout) findViewById(R.id.flowlayout_noSort);
	}

	private void initListener() {
		label_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置标签
	 */
	private void setLable(){
		// Beans whose isSetting is "1" go to the current group; isSetting must be non-null for
		// every bean.
		for (int i = 0; i < listLabelAll.size(); i++) {
			if (listLabelAll.get(i).isSetting.equals("1")) {
				listLabelCurrent.add(listLabelAll.get(i));
			}
		}

		// A second pass takes the "0" beans; a bean with any other isSetting value lands in
		// neither list and is never shown.
		for (int i = 0; i < listLabelAll.size(); i++) {
			if (listLabelAll.get(i).isSetting.equals("0")) {
				listLabelNoSort.add(listLabelAll.get(i));
			}
		}

		// The field lists themselves are passed, so the click handlers below mutate the same lists
		// that onDestroy later posts.
		setDataView(listLabelCurrent,listLabelNoSort);
	}

	/**
	 * 加载数据
	 * 
	 * @param listLabelCurrent
	 * @param listLabelNoSort
	 */
	private void setDataView(final ArrayList<ResidentTagsBean> listLabelCurrent,
			final ArrayList<ResidentTagsBean> listLabelNoSort) {

		// 加载当前标签界面
		for (int i = 0; i < listLabelCurrent.size(); i++) {
			final ResidentTagsBean residentTagsBean = listLabelCurrent.get(i);
			final String tagname = residentTagsBean.tagName;
			addCurrentView(listLabelCurrent, listLabelNoSort, residentTagsBean, tagname);
		}
		// 加载未分类标签界面
		for (int i = 0; i < listLabelNoSort.size(); i++) {
			final ResidentTagsBean residentTagsBean = listLabelNoSort.get(i);
			final String tagname = residentTagsBean.tagName;
			addNoSortView(listLabelCurrent, listLabelNoSort, residentTagsBean, tagname);
		}

	}

	/**
	 * Adds one tappable tag to the current layout; tapping it moves the bean to the unsorted list,
	 * removes this view and builds a fresh one through addNoSortView. The two add methods call
	 * each other only from click handlers, so there is no recursion while the screen is first
	 * built.
	 */
	private void addCurrentView(final ArrayList<ResidentTagsBean> listLabelCurrent,
			final ArrayList<ResidentTagsBean> listLabelNoSort,
			final ResidentTagsBean residentTagsBean,
			  final String tagname){

		TextView tv = (TextView) mInflater.inflate(R.layout.label_edit_tv,
				flowlayout_current, false);
		tv.setText(tagname);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is moved before the views are swapped, so the lists and the layouts
				// stay in step after every tap.
				listLabelCurrent.remove(residentTagsBean);
				listLabelNoSort.add(residentTagsBean);

				flowlayout_current.removeView(v);
				addNoSortView(listLabelCurrent, listLabelNoSort, residentTagsBean, tagname);

			}
		});
		flowlayout_current.addView(tv);

	}

	/**
	 * Mirror of addCurrentView: a tap here moves the bean into the current group and rebuilds its
	 * view in the current layout.
	 */
	private void addNoSortView(final ArrayList<ResidentTagsBean> listLabelCurrent,
								final ArrayList<ResidentTagsBean> listLabelNoSort,
								final ResidentTagsBean residentTagsBean,
								final String tagname){

		TextView tv = (TextView) mInflater.inflate(R.layout.label_edit_tv,
				flowlayout_noSort, false);
		tv.setText(tagname);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listLabelNoSort.remove(residentTagsBean);
				listLabelCurrent.add(residentTagsBean);

				flowlayout_noSort.removeView(v);
				addCurrentView(listLabelCurrent, listLabelNoSort, residentTagsBean, tagname);
			}
		});
		flowlayout_noSort.addView(tv);		
	}

	/**
	 * The event carries the same list instance, not a copy, and is posted before super.onDestroy
	 * so receivers get the final current group.
	 */
	@Override
	protected void onDestroy() {
		// 更新个人标签数据
		MemberLabelEvent memberLabelEvent = new MemberLabelEvent();
		memberLabelEvent.listLabelCurrent = listLabelCurrent;
		EventBus.getDefault().post(memberLabelEvent);
		super.onDestroy();
	}
}
