/*
 * Shows family members as rows of name, sex and age text, reusing row views through a tag-held
 * HolderView. Sex and age are not stored as shown text: both are derived by Utils helpers from the
 * member's raw sex and birthDay fields.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.FamilyMemberBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

public class AskCreateMemberAdapter extends BaseAdapter_T<FamilyMemberBean>{

	public AskCreateMemberAdapter(Context mContext, List<FamilyMemberBean> listDatas) {
		super(mContext, listDatas);
	}
	class HolderView {
		TextView lv_text_name;
		TextView lv_text_sex;
		TextView lv_text_age;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {	
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.ask_create_member_item, null);								
			holderView.lv_text_name = (TextView)convertView.findViewById(R.id.lv_text_name);
			holderView.lv_text_age =(TextView)convertView.findViewById(R.id.lv_text_age);
			holderView.lv_text_sex = (TextView)convertView.findViewById(R.id.lv_text_sex);
			
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView)convertView.getTag();
		}
			// Reads listDatas directly rather than through getItem, so a null list or a position
			// past the end throws here instead of yielding null.
			FamilyMemberBean itembean = listDatas.get(position);
			holderView.lv_text_name.setText(itembean.name);
			// The fixed string is the fallback label handed to parseUserSex alongside the raw sex
			// value.
			holderView.lv_text_sex.setText(Utils.parseUserSex(itembean.sex, "保密"));			
			// birthDay is parsed with DATE_FORMAT_DATE, the result is turned into a String, and
			// only then handed to parseUserAge.
			holderView.lv_text_age.setText(Utils.parseUserAge(String.valueOf((TimeUtils.parseTime(itembean.birthDay, TimeUtils.DATE_FORMAT_DATE)))));
		return convertView;
	}
	
}
