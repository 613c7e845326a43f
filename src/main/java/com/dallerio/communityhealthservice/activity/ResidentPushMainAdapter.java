/*
 * List adapter in which each row shows a PhsRecordsResult's serverType and nests that result's
 * serviceRecords in an inner list using ResidentPushAdapter. Views are reused through a HolderView
 * stored in the row's tag.
 */
package com.dallerio.communityhealthservice.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.adapter.BaseAdapter_T;
import com.dallerio.communityhealthservice.adapter.ResidentPushAdapter;
import com.dallerio.communityhealthservice.bean.PhsRecordsResult;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;

import java.util.List;

public class ResidentPushMainAdapter extends BaseAdapter_T<PhsRecordsResult>{
	private View.OnClickListener myOnClickListener;
	public ResidentPushMainAdapter(Context mContext, List<PhsRecordsResult> listDatas) {
		super(mContext, listDatas);
	}
	class HolderView {
		TextView name;
		InScrollViewListView InScrollViewListView;
		ResidentPushAdapter residentPushAdapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// A holder is built only when a row is inflated; recycled rows fetch theirs from the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView =mInflater.inflate(R.layout.resident_push_main_adapter_item,null);
			holderView.name=(TextView) convertView.findViewById(R.id.name);
			holderView.InScrollViewListView=(InScrollViewListView) convertView.findViewById(R.id.InScrollViewListView);
			convertView.setTag(holderView);
		} else{
			holderView = (HolderView) convertView.getTag();
		}
		
		PhsRecordsResult item=listDatas.get(position);
		holderView.name.setText(Utils.isBlankString(item.serverType));
		
		// A new inner adapter is made on every bind. An empty or null record list clears the inner
		// adapter, so a recycled row does not show the previous row's records.
		if(!ListUtils.isEmpty(item.serviceRecords)){
			holderView.residentPushAdapter=new ResidentPushAdapter(mContext, item.serviceRecords);
			holderView.InScrollViewListView.setAdapter(holderView.residentPushAdapter);
		} else {
			holderView.residentPushAdapter=null;
			holderView.InScrollViewListView.setAdapter(null);
		}
		
		return convertView;
	}



}
