/*
 * Shows categories of signed services. Each row has a category name, an arrow, and a nested
 * InScrollViewListView filled by a SignServiceListChildAdapter built from the item's
 * commuSignSevicedictXcList. Tapping the arrow toggles the nested list's visibility and swaps the
 * arrow image. The toggle state is stored in the item's clickflag, so it belongs to the data, not
 * to the reused row.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.SignServiceListTabBean;
import com.dallerio.util.ListUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.InScrollViewListView;

import java.util.List;

public class SignServiceListAdapter extends BaseAdapter_T<SignServiceListTabBean>{

	public SignServiceListAdapter(Context mContext,
			List<SignServiceListTabBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.sign_service_list_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.typename = (TextView)convertView.findViewById(R.id.typename);
			viewHolder.listview = (InScrollViewListView)convertView.findViewById(R.id.listview);
			viewHolder.arrow_img = (ImageView)convertView.findViewById(R.id.arrow_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final SignServiceListTabBean item = listDatas.get(position);
		viewHolder.typename.setText(Utils.isBlankString(item.itemName));

		// A new child adapter is built on every bind. When ListUtils.isEmpty reports no children,
		// both the holder's adapter and the list view's adapter are cleared, so a recycled row
		// shows no leftover children.
		if (!ListUtils.isEmpty(item.commuSignSevicedictXcList)) {
			viewHolder.adapter = new SignServiceListChildAdapter(mContext, item.commuSignSevicedictXcList);
			viewHolder.listview.setAdapter(viewHolder.adapter);
		}else {
			viewHolder.adapter = null;
			viewHolder.listview.setAdapter(null);
		}
		
		// Final copies let the listener reach the holder and the item. A new listener replaces the
		// old one on each bind, so a recycled arrow always toggles the current item.
		final ViewHolder holder = viewHolder;
		viewHolder.arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//clickflag为true时展开列表并显示向下箭头，为false时隐藏列表并显示向上箭头
				if (item.clickflag) {
					holder.listview.setVisibility(View.VISIBLE);
					holder.arrow_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down_gray));

					// The flag is flipped after it is applied, so the next tap does the opposite.
					// For example, true opens the list and becomes false, and the next tap closes
					// it again.
					item.clickflag = false;
				}else {
					holder.listview.setVisibility(View.GONE);
					holder.arrow_img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up_gray));
				
					item.clickflag = true;
				}
				
			}
		});
		// Both views carry the row position as a tag, set again on each bind.
		viewHolder.arrow_img.setTag(position);
		viewHolder.listview.setTag(position);
		return convertView;
	
	}
	class ViewHolder{
		TextView typename;//收缩类型
		SignServiceListChildAdapter adapter;
		InScrollViewListView listview;
		ImageView arrow_img;//箭头
	}
}
