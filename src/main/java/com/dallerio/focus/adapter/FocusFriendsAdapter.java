package com.dallerio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.focus.bean.FocusFriendsBean;

import java.util.List;

/**
 * 亲友列表Adapter
 */
public class FocusFriendsAdapter extends BaseAdapter {
	private List<FocusFriendsBean> list;
	private Context context;
	private LayoutInflater inflater;

	public FocusFriendsAdapter(List<FocusFriendsBean> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.focus_friends_adapter_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.focusfriends_name);
			holder.sex = (TextView) convertView.findViewById(R.id.focusfriends_sex);
			holder.phone = (TextView) convertView.findViewById(R.id.focusfriends_phone);
			holder.idNo = (TextView) convertView.findViewById(R.id.focusfriends_idno);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FocusFriendsBean bean = list.get(position);
		StringBuilder name = new StringBuilder(bean.getName() == null ? "" : bean.getName());
		if (bean.getRelationName() != null && !"".equals(bean.getRelationName())) {
			name.append("（").append(bean.getRelationName()).append("）");
		}
		holder.name.setText(name.toString());
		holder.sex.setText(bean.getPhoneCommConfigSexName());
		holder.phone.setText(bean.getPhone());
		holder.idNo.setText(bean.getIdNo());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView sex;
		TextView phone;
		TextView idNo;
	}
}
