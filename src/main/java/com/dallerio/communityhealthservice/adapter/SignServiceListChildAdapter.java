package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.SignServiceListChildTabBean;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 签约服务包-某一类下的服务项目（名称和内容）
 */
public class SignServiceListChildAdapter extends BaseAdapter_T<SignServiceListChildTabBean>{

	public SignServiceListChildAdapter(Context mContext,
			List<SignServiceListChildTabBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(
					R.layout.sign_service_list_child_tab_item, null);
			holderView.name = (TextView) convertView.findViewById(R.id.sign_service_child_name);
			holderView.content = (TextView) convertView.findViewById(R.id.sign_service_child_content);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		SignServiceListChildTabBean item = listDatas.get(position);
		holderView.name.setText(Utils.isBlankString(item.itemName));
		holderView.content.setText(Utils.isBlankString(item.neirong));
		return convertView;
	}

	class HolderView {
		TextView name;
		TextView content;
	}
}
