/*
 * Lists signing teams as rows with the leader's round photo, the team name and a leader label. A
 * HolderView kept in the row tag caches the three child views for recycled rows. The photo follows
 * the same rule as the doctor list: a URL Utils accepts is loaded and shaped by Picasso, otherwise
 * the bundled loginman drawable is used.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.GotoSignDoctorBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;

import java.util.List;

public class GotoSignDoctorAdapter extends BaseAdapter_T<GotoSignDoctorBean> {

	class HolderView {
		ImageView sign_team_header_photo_iv;
		TextView sign_team_name_tv;
		TextView sign_team_header_tv;

	}

	public GotoSignDoctorAdapter(Context mContext,
			List<GotoSignDoctorBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = mInflater.inflate(R.layout.goto_sign_doctor_adapter_item, null);
			holderView.sign_team_header_photo_iv = (ImageView) convertView.findViewById(R.id.sign_team_header_photo_iv);
			holderView.sign_team_header_tv = (TextView) convertView.findViewById(R.id.sign_team_header_tv);
			holderView.sign_team_name_tv = (TextView)convertView.findViewById(R.id.sign_team_name_tv);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// The list is read directly, so a null entry fails at the leaderHeadUrl access below
		// rather than being skipped.
		GotoSignDoctorBean item = listDatas.get(position);

		// Remote photos are resized to 160 by 160, cut to an oval with a 2-unit gray border, and
		// replaced by loginman if loading fails.
		if (Utils.isAvailablePicassoUrl(item.leaderHeadUrl)) {
			Picasso.with(mContext).load(item.leaderHeadUrl)
			.resize(160, 160)
			.error(R.drawable.loginman)
			.transform(new RoundedTransformationBuilder()
			.borderWidth(2)
			.borderColor(mContext.getResources().getColor(R.color.text_select_no_gray))
			.oval(true)
			.build())
			.into(holderView.sign_team_header_photo_iv);
		} else {
			Picasso.with(mContext).load(R.drawable.loginman)
					.into(holderView.sign_team_header_photo_iv);
		}
		holderView.sign_team_name_tv.setText(Utils.isBlankString(item.teamName));
		// The leader label prefix is always shown; only teamPrincipal goes through
		// Utils.isBlankString.
		holderView.sign_team_header_tv.setText("团长："+Utils.isBlankString(item.teamPrincipal));

		return convertView;
	}

}
