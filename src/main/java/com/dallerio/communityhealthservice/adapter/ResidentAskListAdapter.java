/*
 * Shows a resident's consultation list, one row per AskListItemBean in the list given at
 * construction, and passes delete taps back to the caller. getCount and getItem read that same
 * list directly. getView fills a recycled or freshly inflated row with a description whose body is
 * tinted, the resident name, a doctor line built from department and name, the creation time, a
 * status label with a new-marker, and a delete button. The button carries its row position as its
 * tag, so the one shared click listener can tell which item was tapped.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.AskListItemBean;
import com.dallerio.util.SpanStringUtil;
import com.dallerio.util.Utils;

import java.util.List;

public class ResidentAskListAdapter extends BaseAdapter_App{

	private final List<AskListItemBean> dataList;
	/**
	 * Every row's delete button shares this listener, so it has to read the button's Integer tag
	 * to find the position.
	 */
	private final View.OnClickListener mClickListener;


	public ResidentAskListAdapter(Context mContext,
			List<AskListItemBean> askList,View.OnClickListener clickListener) {
		super(mContext);
		this.dataList = askList;
		this.mClickListener = clickListener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// consultation.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		AskListItemBean item = dataList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.resident_ask_list_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.typeIcon);
			viewHolder.typeName = (TextView)convertView.findViewById(R.id.typeName);
			viewHolder.newTip = (ImageView)convertView.findViewById(R.id.newTip);
			viewHolder.statusTv = (TextView)convertView.findViewById(R.id.statusTv);
			viewHolder.LV_doctor = (TextView) convertView.findViewById(R.id.LV_doctor);
			viewHolder.LV_time = (TextView) convertView.findViewById(R.id.LV_time);
			viewHolder.LV_text = (TextView) convertView.findViewById(R.id.LV_text);
			viewHolder.deleteBtn = (ImageView)convertView.findViewById(R.id.deleteBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The prefix keeps the default colour and the content is appended as a separate span
		// coloured with R.color.c6, so only the body text is tinted.
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append("病情描述：");

		SpannableString titleDesSpan = new SpannableString(Utils.nullStrToEmpty(item.content));
		SpanStringUtil.setForecolor(titleDesSpan, mContext.getResources().getColor(R.color.c6));
		span.append(titleDesSpan);

		viewHolder.LV_text.setText(span);

		viewHolder.typeName.setText(item.residentName);


		// There are four cases, set by which of department and doctor name are empty. Both empty
		// gives an empty string, and one empty gives the other alone. Both present gives the
		// department, two spaces, a bar, two spaces, then the name.
		if (TextUtils.isEmpty(item.doctorDeptName) && TextUtils.isEmpty(item.doctorName)) {
			viewHolder.LV_doctor.setText("");

		}else if(TextUtils.isEmpty(item.doctorDeptName) && !TextUtils.isEmpty(item.doctorName)){
			viewHolder.LV_doctor.setText(item.doctorName);

		}else if(!TextUtils.isEmpty(item.doctorDeptName) && TextUtils.isEmpty(item.doctorName)){
			viewHolder.LV_doctor.setText(item.doctorDeptName);

		}else{
			viewHolder.LV_doctor.setText(Utils.nullStrToEmpty(item.doctorDeptName) + "  |  " + Utils.nullStrToEmpty(item.doctorName));
		}

		viewHolder.LV_time.setText(item.createTime);


		// Status "0" and "1" both show the unanswered label, and only "0" also shows the newTip
		// marker. Each branch sets the marker's visibility because the row may be recycled from
		// one that showed another state. A value outside 0 to 3 leaves the label and marker as the
		// recycled row had them.
		if (item.status.equals("0")) {//0：未答复
			viewHolder.statusTv.setText("未答复");
			viewHolder.newTip.setVisibility(View.VISIBLE);
		}else if (item.status.equals("1")) {//1：未答复
			viewHolder.statusTv.setText("未答复");
			viewHolder.newTip.setVisibility(View.GONE);
		}else if (item.status.equals("2")) {//2：已答复
			viewHolder.statusTv.setText("已答复");
			viewHolder.newTip.setVisibility(View.GONE);
		}else if (item.status.equals("3")) {//3:已评价
			viewHolder.statusTv.setText("已评价");
			viewHolder.newTip.setVisibility(View.GONE);
		}


		// Only shutSign "1" shows the delete button, and every other value hides it.
		if (item.shutSign.equals("1")) {//1:可删除
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
		}else {
			viewHolder.deleteBtn.setVisibility(View.GONE);
		}
		// The tag is set again on every bind, or a recycled button would report the position of
		// the row it was first made for.
		viewHolder.deleteBtn.setTag(position);
		viewHolder.deleteBtn.setOnClickListener(mClickListener);

		return convertView;
	}

	class ViewHolder {
		ImageView typeIcon;
		TextView typeName;
		ImageView newTip;
		TextView statusTv;
		TextView  LV_doctor ;
		TextView LV_time;
		TextView LV_text;
		ImageView deleteBtn;
	}
}
