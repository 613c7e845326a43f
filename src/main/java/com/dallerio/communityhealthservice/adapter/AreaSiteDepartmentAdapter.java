/*
 * Binds hospital department entries to rows of a list view, one inflated layout per row showing
 * the department name and an icon. Row views are reused through the tag-held HolderView, so fields
 * are looked up only when a row is first inflated. The icon comes from the item's URL through
 * Picasso when Utils accepts it, else from a bundled drawable.
 */
package com.dallerio.communityhealthservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areaAppClient.R;
import com.dallerio.communityhealthservice.bean.HospitalDepartListBean;
import com.dallerio.util.Utils;

import java.util.List;

public class AreaSiteDepartmentAdapter extends BaseAdapter_T<HospitalDepartListBean> {

	class HolderView {
		TextView departName;
		View levelSepratorNew;
		ImageView department_image;

	}

	public AreaSiteDepartmentAdapter(Context mContext, List<HospitalDepartListBean> listDatas) {
		super(mContext, listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views cached in the tag; later binds skip the lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.areasite_department_item, null);
			holderView = new HolderView();
			holderView.departName = (TextView) convertView.findViewById(R.id.department_name_tv);
			holderView.department_image = (ImageView) convertView.findViewById(R.id.department_image);
			holderView.levelSepratorNew = (View) convertView.findViewById(R.id.levelSepratorNew);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		HospitalDepartListBean item = (HospitalDepartListBean) getItem(position);
		holderView.departName.setText(Utils.isBlankString(item.departName));
		// A usable URL loads remotely and falls back to home_info_img if loading fails.
		if (Utils.isAvailablePicassoUrl(item.icon)) {
			Picasso.with(mContext).load(item.icon)
					.error(R.drawable.home_info_img)
					.into(holderView.department_image);
		}else {
			// The placeholder is loaded explicitly so a recycled row never keeps an icon from its
			// previous item.
			Picasso.with(mContext).load(R.drawable.home_info_img).into(holderView.department_image);
		}

		return convertView;
	}

}
