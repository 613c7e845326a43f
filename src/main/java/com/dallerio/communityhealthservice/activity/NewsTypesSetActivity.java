/*
 * Lets the user toggle which news channels are shown, starting from the channel list passed in the
 * TAG_LIST extra. Tapping a channel name flips that channel's display field between 1 and 0.
 * getNewsTypesList then splits the full list again into shown and hidden lists. The confirm button
 * posts a NewsTypesSetEvent with the comma-joined ids of the shown channels and the full list,
 * then finishes; the other menu item finishes without posting. finish is overridden to play a
 * scale animation.
 */
package com.dallerio.communityhealthservice.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.communityhealthservice.adapter.NewTypesAdapter;
import com.dallerio.communityhealthservice.bean.NewsChanneleBean;
import com.dallerio.communityhealthservice.event.NewsTypesSetEvent;
import com.dallerio.view.InScrollViewGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NewsTypesSetActivity extends ActivitySupport {

	/**
	 * Replaced in onCreate by the intent's list. Toggles change the display field on these same
	 * objects, and this same list is posted in the event.
	 */
	private ArrayList<NewsChanneleBean> listNewsChannelAll = new ArrayList<NewsChanneleBean>();
	/**
	 * Rebuilt from listNewsChannelAll by getNewsTypesList. A channel whose display is neither 0
	 * nor 1 lands in neither list.
	 */
	private ArrayList<NewsChanneleBean> listNewsChannelCurrent = new ArrayList<NewsChanneleBean>();
	private ArrayList<NewsChanneleBean> listNewsChannelNoCurrent = new ArrayList<NewsChanneleBean>();
	private NewTypesAdapter newTypesAdapter;
	private InScrollViewGridView inScrollViewGridView;
	private LinearLayout MenuItem01;
	private Button MenuItem02;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_types_set_activity_lay);
		listNewsChannelAll = (ArrayList<NewsChanneleBean>)getIntent().getSerializableExtra("TAG_LIST");
		// Runs before any tap so listNewsChannelCurrent is filled even if the user confirms
		// without changes.
		getNewsTypesList();
		initView();
		initAdapter();
	}

	private void initAdapter() {
		// MyOnClickListener is a field initialized at construction, so it is set by the time this
		// runs.
		newTypesAdapter = new NewTypesAdapter(NewsTypesSetActivity.this,listNewsChannelAll,MyOnClickListener);
		inScrollViewGridView.setAdapter(newTypesAdapter);
	}
	private OnClickListener MyOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// Each clickable view must carry its Integer position as its tag for this cast and
			// unboxing to succeed.
			int position = (Integer) v.getTag();
			switch (vid) {
			case R.id.new_type_name:
				NewsChanneleBean item = listNewsChannelAll.get(position);
				TextView view = (TextView) v;
				newTypesAdapter.changeTextStytle(item, view);
				setNewsTypeData(item);
				newTypesAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	private void setNewsTypeData(NewsChanneleBean item) {
		int display =item.display;
		// The channel whose typeName equals this literal is never toggled.
		if(item.typeName.equals("推荐")){
			return;
		}
		for(int i =0;i<listNewsChannelAll.size();i++){
			// An identity check; the tapped item came from listNewsChannelAll.get(position), so it
			// matches exactly that entry.
			if(item == listNewsChannelAll.get(i)){
				// Flips 0 to 1 and 1 to 0. Any other display value is left unchanged.
				if(display==0){
					listNewsChannelAll.get(i).display=1;
				}else if(display==1){
					listNewsChannelAll.get(i).display=0;
				}
			}
		}
		// Re-splitting after every toggle keeps the shown list in step with the display values.
		getNewsTypesList();
	}

	private void getNewsTypesList() {
		listNewsChannelNoCurrent.clear();
		listNewsChannelCurrent.clear();
		for(int i =0;i<listNewsChannelAll.size();i++){
			if(listNewsChannelAll.get(i).display == 1){
				listNewsChannelCurrent.add(listNewsChannelAll.get(i));
			}else if(listNewsChannelAll.get(i).display == 0){
				listNewsChannelNoCurrent.add(listNewsChannelAll.get(i));
			}
		}
	}

	private void initView() {
		inScrollViewGridView = (InScrollViewGridView) findViewById(R.id.inScrollViewGridView);
		MenuItem01 = (LinearLayout) findViewById(R.id.MenuItem01);
		MenuItem02 = (Button) findViewById(R.id.MenuItem02);
		MenuItem01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		MenuItem02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsTypesSetEvent event = new NewsTypesSetEvent();
				event.newsTypesIds = getNewsTypesIds();
				event.listNewsChannelAllSet = listNewsChannelAll;
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}

	private String getNewsTypesIds() {
		StringBuffer stringBuffer= new StringBuffer();
		// Appends each id with a trailing comma and then trims the last character, so ids 3 and 7
		// give "3,7".
		for(int i =0;i<listNewsChannelCurrent.size();i++){
			stringBuffer.append(listNewsChannelCurrent.get(i).id+",");
		}
		return stringBuffer.substring(0,stringBuffer.length()-1);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the scale animations apply to this close.
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
	}
}
