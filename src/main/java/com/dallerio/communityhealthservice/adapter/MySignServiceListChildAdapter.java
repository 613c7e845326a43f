/*
 * Lists the completed service records of one group, one formatted date per row, recycling row
 * views through a tagged HolderView. The separator view is hidden on the last row.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.SignCompleteRecordListBean;
import com.dallerio.util.TimeUtils;

import java.util.List;

public class MySignServiceListChildAdapter extends BaseAdapter_T<SignCompleteRecordListBean>{
	
	
	public MySignServiceListChildAdapter(Context mContext,
			List<SignCompleteRecordListBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		// A fresh row inflates the layout and caches the date and separator views; a recycled row
		// reads them back from its tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(
					R.layout.my_sign_service_list_child_adapter_item, null);
			
			holderView.date = (TextView) convertView
					.findViewById(R.id.date);
			holderView.levelSepratorNew = (View) convertView
					.findViewById(R.id.levelSepratorNew);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		
		SignCompleteRecordListBean item = listDatas.get(position);
		
		// serverDate goes through Long.valueOf before TimeUtils.formatymd. If it is held as a
		// string, a null or non-numeric value throws NumberFormatException.
		holderView.date.setText(TimeUtils.formatymd(Long.valueOf(item.serverDate)));
		// With 5 records, only position 4 hides the separator.
		if (listDatas.size() - 1 == position) {
			holderView.levelSepratorNew.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HolderView {
		TextView date;
		View levelSepratorNew;
	}
}
