/*
 * Fills focusdoctor_item rows with followed doctors. Each row shows the name, position title,
 * skill text and a round photo fetched by doctor id. Views are reused through a ViewHolder kept in
 * the row's tag.
 */
package com.dallerio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.focus.bean.FocusDoctorBean;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 关注医生列表业务
 */
public class FocusDoctorAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<FocusDoctorBean> list;

	/**
	 * Keeps the caller's list itself, so changes to it show after the adapter is notified.
	 */
	public FocusDoctorAdapter(List<FocusDoctorBean> list, Context mContext) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views looked up once. A recycled row reuses the
		// holder stored in its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.focusdoctor_item, null);
			holder = new ViewHolder();
			holder.doctorname = (TextView) convertView.findViewById(R.id.doctor_name);
			holder.doctorpost = (TextView) convertView.findViewById(R.id.doctor_post);
			holder.doctorgoodat = (TextView) convertView.findViewById(R.id.doctor_goodat);
			holder.focus_doctor_img = (RoundImageView) convertView.findViewById(R.id.focus_doctor_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The photo URL carries the doctor id plus default image and content-type parameters. The
		// drawable argument is handed to ImageUtil for this image view.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getDoctorPhoto"+"&doctorId="
						+ list.get(position).getId()
						+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",
				holder.focus_doctor_img, mContext,
				R.drawable.plugin_camera_no_pictures);

		holder.doctorname.setText(list.get(position)
				.getDoctorName());
		holder.doctorpost.setText(list.get(position).getPositiontitle());
		// A null skill shows the label followed by "暂无" (none yet). Any non-null text, even an
		// empty one, is shown after the label as it is.
		if (list.get(position).getSkill() == null) {
			holder.doctorgoodat.setText("擅长：暂无");
		} else {
			holder.doctorgoodat.setText("擅长："+list.get(position).getSkill());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must read row data from the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the shared list without calling notifyDataSetChanged, so the caller must refresh
	 * the view.
	 */
	public void addItemLast(LinkedList<FocusDoctorBean> datas) {
		list.addAll(datas);
	}

	class ViewHolder {
		TextView doctorname, doctorpost, doctorgoodat;
		RoundImageView focus_doctor_img;
	}

}
