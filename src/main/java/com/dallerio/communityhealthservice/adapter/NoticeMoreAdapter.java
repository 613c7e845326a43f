/*
 * Binds a list of NotifyListBean items to rows of the news_information_item layout, and reuses
 * each row's views through a HolderView kept as the row's tag. The first text shows the title and
 * the second shows createTime, parsed as a long and formatted by TimeUtils.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.NotifyListBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

public class NoticeMoreAdapter extends BaseAdapter_T<NotifyListBean>{

	public NoticeMoreAdapter(Context mContext, List<NotifyListBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A recycled row already carries its HolderView in its tag, so inflation and the view
		// lookups run only when no row is offered.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.news_information_item, null);
			holderView.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			holderView.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		NotifyListBean item = listDatas.get(position);

		holderView.title_txt.setText(Utils.isBlankString(item.title));
		// createTime is held as a string, so Long.valueOf must parse it; a null, empty or
		// non-integer value makes Long.valueOf throw NumberFormatException.
		holderView.content.setText(TimeUtils.formatTimeNoSound(Long.valueOf(item.createTime)));
		return convertView;
	}
	class HolderView {
		TextView title_txt;//标题
		TextView content;//创建时间
	}
}
