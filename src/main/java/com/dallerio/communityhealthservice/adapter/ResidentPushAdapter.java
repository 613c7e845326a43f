/*
 * Lists ResidentPushPlanBean service plans, showing each plan's serverContent as the title and its
 * serverDate as a year-month-day date. serverDate is a numeric string parsed to a long and
 * formatted by TimeUtils.formatymd. The holder looks up eight views, but getView writes text only
 * to the title and date views.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.ResidentPushPlanBean;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;

import java.util.List;

public class ResidentPushAdapter extends BaseAdapter_T<ResidentPushPlanBean>{
	public ResidentPushAdapter(Context mContext, List<ResidentPushPlanBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResidentPushPlanBean residentPushPlanBean=listDatas.get(position);
		// A null entry at this position returns null in place of a row.
		if(null==residentPushPlanBean){
			return null;
		}
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.resident_push_item,
					null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
			holder.textTv = (TextView) convertView.findViewById(R.id.textTv);
			holder.statusIv=(ImageView) convertView.findViewById(R.id.statusIv);
			holder.statusTv = (TextView)convertView.findViewById(R.id.statusTv);
			holder.checkFollowUp = (TextView) convertView.findViewById(R.id.checkFollowUp);
			holder.read_tv = (TextView) convertView.findViewById(R.id.read_tv);
			holder.unread_tv = (TextView) convertView.findViewById(R.id.unread_tv);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleTv.setText(Utils.nullStrToEmpty(residentPushPlanBean.serverContent));
		// Long.valueOf throws NumberFormatException when serverDate is null or not an integer
		// string, so the date must arrive as digits.
		holder.textTv.setText(Utils.nullStrToEmpty(TimeUtils.formatymd(Long.valueOf(residentPushPlanBean.serverDate))));
		
		return convertView;
	}
	class ViewHolder {
		TextView titleTv;//标题
		TextView numTv;
		TextView textTv;//服务日期
		ImageView statusIv;
		TextView statusTv;
		TextView read_tv;
		TextView checkFollowUp;//查看随访计划
		TextView unread_tv;

	}

}
