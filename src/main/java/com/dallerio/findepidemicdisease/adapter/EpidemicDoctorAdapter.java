/*
 * Binds doctor rows with a round photo loaded from the server by doctor id, the name, a skill line
 * and a position title. addItemLast appends further doctors to the same list, so loaded batches
 * accumulate in order. Neither binding nor appending refreshes the view on its own.
 */
package com.dallerio.findepidemicdisease.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

public class EpidemicDoctorAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<AppointDoctorBean> list;

	public EpidemicDoctorAdapter(Context mContext, List<AppointDoctorBean> list) {

		this.mContext = mContext;
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.epidemic_doctor_item, null);
			holder = new ViewHolder();
			holder.appoint_doctorimg = (RoundImageView) convertView
					.findViewById(R.id.appoint_doctorimg);
			holder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			holder.doctor_skill = (TextView) convertView
					.findViewById(R.id.doctor_skill);
			holder.doctor_zhiwu = (TextView) convertView
					.findViewById(R.id.doctor_zhiwu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URL passes the doctor id to getDoctorPhoto and names a server default image; the
		// local placeholder drawable is passed too.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
				+ list.get(position).getId()
				+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png",
				holder.appoint_doctorimg, mContext,
				R.drawable.plugin_camera_no_pictures);

		holder.doctor_name.setText(list.get(position).getDoctorName());
		// A null or empty skill is treated as missing, and only the "擅长：" label is shown.
		if (list.get(position).getSkill() == null
				|| list.get(position).getSkill().equals("")) {
			holder.doctor_skill.setText("擅长：");
		} else {
			holder.doctor_skill.setText("擅长：" + list.get(position).getSkill());
		}
		holder.doctor_zhiwu.setText(list.get(position).getPositiontitle());
		return convertView;
	}

	class ViewHolder {
		TextView doctor_zhiwu, doctor_name, doctor_skill;
		RoundImageView appoint_doctorimg;
	}

	/**
	 * Appends in place to the list given to the constructor; the caller must call
	 * notifyDataSetChanged to show the new rows.
	 */
	public void addItemLast(LinkedList<AppointDoctorBean> datas) {
		list.addAll(datas);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
