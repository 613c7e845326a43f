/*
 * Lists family members with name, birthday, area and relation, plus edit and delete controls. It
 * keeps its own ArrayList and answers count and item queries from it directly. Every row wires the
 * edit button, delete button and row layout to one shared click listener, tagging each with the
 * row position so the listener can tell which member and which control was tapped.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.FamilyMemberBean;
import com.dallerio.util.Utils;

import java.util.ArrayList;

/**
 * 家庭成员列表适配器
 * 
 */
public class FamilyMemberListAdapter extends BaseAdapter_App {

	/**
	 * One listener serves all three controls of every row; it must tell them apart by the clicked
	 * view and find the member through the Integer position tag.
	 */
	private final View.OnClickListener mylistener;
	/**
	 * Never null-checked, so the list passed to the constructor must not be null.
	 */
	private final ArrayList<FamilyMemberBean> memberData;

	public int getCount() {
		return this.memberData.size();
	}

	public Object getItem(int position) {
		return this.memberData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public FamilyMemberListAdapter(Context mContext,
			ArrayList<FamilyMemberBean> data,
			View.OnClickListener clicklistener) {
		super(mContext);
		this.memberData = data;
		this.mylistener = clicklistener;

	}

	static class ViewHolder {

		TextView memberName;
		TextView memberBirthday;
		TextView memberAddress;
		TextView memberRelationName;

		TextView editBtn;
		TextView deleteBtn;

		private LinearLayout family_member_lay;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The item is fetched before any view work; a null entry makes getView return null with no
		// row.
		FamilyMemberBean item = memberData.get(position);
		if (item == null)
			return null;
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.family_member_list_item_lay, null);
			viewHolder = new ViewHolder();
			viewHolder.memberName = ((TextView) convertView.findViewById(R.id.memberName));
			viewHolder.memberBirthday = ((TextView) convertView.findViewById(R.id.memberBirthday));
			viewHolder.memberAddress = ((TextView) convertView.findViewById(R.id.memberAddress));
			viewHolder.memberRelationName = ((TextView) convertView.findViewById(R.id.memberRelationName));
			viewHolder.editBtn = ((TextView) convertView.findViewById(R.id.editBtn));
			viewHolder.deleteBtn = ((TextView) convertView.findViewById(R.id.deleteBtn));
			viewHolder.family_member_lay = ((LinearLayout) convertView.findViewById(R.id.family_member_lay));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(item.name))
			viewHolder.memberName.setText(item.name);
		else {
			viewHolder.memberName.setText("");
		}
		viewHolder.memberName.setText(Utils.isBlankString(item.name));
		viewHolder.memberAddress.setText(Utils.isBlankString(item.areaName));
		// The full-width brackets are added before the check, so the string checked is never empty
		// even when relationName is.
		viewHolder.memberRelationName.setText(Utils
				.isBlankString("（" + item.relationName + "）"));

	
		viewHolder.memberBirthday
				.setText(Utils.parseBirthday(item.birthDay));

		// Tags and listeners are reset on every bind because a recycled row still carries the
		// position of the member it last showed.
		viewHolder.editBtn.setTag(Integer.valueOf(position));
		viewHolder.editBtn.setOnClickListener(mylistener);
		viewHolder.deleteBtn.setTag(Integer.valueOf(position));
		viewHolder.deleteBtn.setOnClickListener(mylistener);
		viewHolder.family_member_lay.setTag(Integer.valueOf(position));
		viewHolder.family_member_lay.setOnClickListener(mylistener);
		return convertView;
	}
}
