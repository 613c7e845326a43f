/*
 * Shows groups of signed services, each row with a title, a record count and a nested list of that
 * group's completed records drawn by MySignServiceListChildAdapter. Tapping a nested record opens
 * SignCommitInfoNewActivity. The group's message and doctor name go with it as extras. A separator
 * is hidden under the last row only.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.activity.SignCommitInfoNewActivity;
import com.dallerio.communityhealthservice.bean.MySignServiceListBean;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;

import java.util.List;

public class MySignServiceListAdapter extends BaseAdapter_T<MySignServiceListBean> {
	
	
	public MySignServiceListAdapter(Context mContext,
			List<MySignServiceListBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		// A fresh row inflates the layout and caches its lookups; a recycled row reads the holder
		// back from its tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(
					R.layout.my_sign_service_list_adapter_item, null);
			
			holderView.name = (TextView) convertView
					.findViewById(R.id.name);
			holderView.number = (TextView) convertView
					.findViewById(R.id.number);
			holderView.listview = (InScrollViewListView) convertView.findViewById(R.id.listview);
			holderView.levelSeprator_lay = (LinearLayout) convertView
					.findViewById(R.id.levelSeprator_lay);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		final MySignServiceListBean item = listDatas.get(position);
		holderView.name.setText(Utils.isBlankString(item.message));
		// The listener is rebuilt on every bind so the captured final item matches this row. Its
		// own position parameter indexes item.records, not the outer list.
		holderView.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 服务执行详情
				Intent intent = new Intent(mContext, SignCommitInfoNewActivity.class);
				// Intent.putExtra only takes a bean that is Serializable or Parcelable. The three
				// key strings must match what the target activity reads.
				intent.putExtra("TAG_CLASS", item.records.get(position));
				intent.putExtra("tag_text", item.message);
				intent.putExtra("TAG_TEXT_ONE", item.doctorName);
				mContext.startActivity(intent);
			}
		});
		
		// Both branches build a new child adapter on item.records; flagData only picks the count
		// label. For example, 3 records with flagData true shows "3", while flagData false shows
		// "0" whatever the record count.
		if (item.flagData) {
			holderView.number.setText(""+item.records.size());
			holderView.mySignServiceListChildAdapter = new MySignServiceListChildAdapter(mContext, item.records);
			holderView.listview.setAdapter(holderView.mySignServiceListChildAdapter);
		}else {
			holderView.number.setText("0");
			holderView.mySignServiceListChildAdapter = new MySignServiceListChildAdapter(mContext, item.records);
			holderView.listview.setAdapter(holderView.mySignServiceListChildAdapter);
		}
		// Visibility is set in both branches because a recycled row may arrive in either state.
		// With 4 groups, only position 3 hides its separator.
		if (listDatas.size() - 1 == position) {
			holderView.levelSeprator_lay.setVisibility(View.GONE);
		} else {
			holderView.levelSeprator_lay.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class HolderView {
		TextView name;
		TextView number;
		LinearLayout levelSeprator_lay;
		InScrollViewListView listview;
		MySignServiceListChildAdapter mySignServiceListChildAdapter;
	}
}
