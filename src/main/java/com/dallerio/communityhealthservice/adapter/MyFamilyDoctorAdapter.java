/*
 * Shows DoctorListBean entries as rows with an avatar, name, department, area name and a consult
 * button. Both the button and the row's content area report clicks to the single listener passed
 * in. The adapter tags both views with the row position so that listener can tell rows apart.
 * Avatars load through Picasso, cropped to a bordered oval when a usable URL exists, with a
 * bundled drawable otherwise.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.DoctorListBean;
import com.dallerio.util.Picasso.RoundedTransformationBuilder;
import com.dallerio.util.Utils;

import java.util.List;

/**
 * 我的家庭医生
 * 
 */

public class MyFamilyDoctorAdapter extends BaseAdapter_T<DoctorListBean> {
	/**
	 * Caller-supplied handler shared by every row. Because one instance serves all rows, it has to
	 * read the position from the clicked view's tag rather than capture it.
	 */
	private View.OnClickListener MyOnClickListener;


	public MyFamilyDoctorAdapter(Context mContext,
			List<DoctorListBean> listDatas,View.OnClickListener MyOnClickListener) {
		super(mContext, listDatas);
		this.MyOnClickListener=MyOnClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView holderView;
		// A fresh row inflates the layout and caches its child lookups in a HolderView; a recycled
		// row reuses the holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_family_doctor_item_lay,
					null);
			holderView = new HolderView();
			holderView.doctorLogo = (ImageView) convertView
					.findViewById(R.id.doctorLogo);
			holderView.doctorName = (TextView) convertView
					.findViewById(R.id.doctorName);
			holderView.doctorDepart = (TextView) convertView
					.findViewById(R.id.doctorDepart);
			holderView.communityName = (TextView) convertView
					.findViewById(R.id.communityName);
			holderView.consult_doctor = (Button) convertView
					.findViewById(R.id.consult_doctor);
			
			holderView.content_lay = (LinearLayout) convertView
					.findViewById(R.id.content_lay);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		DoctorListBean item = listDatas.get(position);
		if (item != null) {
			// A remote avatar is resized to 160x160 pixels and given an oval shape with a border
			// of width 2 in the gray text color. If the load fails, the default avatar drawable is
			// shown instead.
			if (Utils.isAvailablePicassoUrl(item.headUrl)) {
				Picasso.with(mContext).load(item.headUrl).resize(160, 160).error(R.drawable.loginman)
				.transform(new RoundedTransformationBuilder().borderWidth(2f)
						.borderColor(mContext.getResources().getColor(R.color.text_select_no_gray) ).
						oval(true).build()).into(holderView.doctorLogo);
			}else {
				// Without a usable URL, the default avatar is loaded directly, which also replaces
				// any picture left from the row's earlier use.
				Picasso.with(mContext).load(R.drawable.loginman).into(holderView.doctorLogo);
			}
			
			holderView.doctorName.setText(Utils.nullStrToEmpty(item.name));
			holderView.doctorDepart
					.setText(Utils.nullStrToEmpty(item.departName).trim());
			holderView.communityName.setText(item.areaName);
			// Tags are reset on every bind because rows are recycled. A stale position tag would
			// make the listener act on a different doctor.
			holderView.consult_doctor.setTag(position);
			holderView.content_lay.setTag(position);
			
			holderView.consult_doctor.setOnClickListener(MyOnClickListener);
			holderView.content_lay.setOnClickListener(MyOnClickListener);
		} else {
			convertView = null;
		}

		return convertView;
	}

	/**
	 * Child views of one row, cached in the row's tag.
	 */
	class HolderView {
		ImageView doctorLogo;
		TextView doctorName;
		TextView doctorDepart;
		TextView doctorTitle;
		TextView doctorcommunityName;
		TextView doctorBegood;
		TextView communityName;
		Button consult_doctor;
		LinearLayout content_lay;
	}

}
