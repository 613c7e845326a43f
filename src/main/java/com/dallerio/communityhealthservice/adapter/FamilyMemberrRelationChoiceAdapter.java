package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;

import java.util.ArrayList;

/**
 * 选择家人关系的列表
 */
public class FamilyMemberrRelationChoiceAdapter extends BaseAdapter_T<String> {

	public FamilyMemberrRelationChoiceAdapter(Context mContext, ArrayList<String> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.family_member_relation_choice_item, null);
		}
		((TextView) convertView.findViewById(R.id.relation_choice_name)).setText(listDatas.get(position));
		return convertView;
	}
}
