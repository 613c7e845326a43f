/*
 * Binds hospital results into rows with a server-fetched photo, name, grade label, distance,
 * average cost and daily outpatient count. The owning screen can read the backing list with
 * getListData, empty it with delListData or swap it with update. None of these three notifies the
 * list view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.dallerio.findepidemicdisease.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.bean.EpidemicDiseaseHspListBean;
import com.dallerio.util.ImageUtil;

import java.util.List;

public class EpidemicDiseaseHspListAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<EpidemicDiseaseHspListBean> list;

	public EpidemicDiseaseHspListAdapter(Context mContext,
			List<EpidemicDiseaseHspListBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public List<EpidemicDiseaseHspListBean> getListData() {
		return list;
	}

	/**
	 * Clears the list object in place, so any other reference to the same list also sees it empty.
	 */
	public void delListData() {
		list.clear();
	}

	/**
	 * Replaces only the reference; the previous list object is left as it was.
	 */
	public void update(List<EpidemicDiseaseHspListBean> list) {
		this.list = list;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.disease_hospital_list_item, null);
			holder = new ViewHolder();
			holder.hosptil_class = (TextView) convertView
					.findViewById(R.id.hospil_class);
			holder.hosptil_name = (TextView) convertView
					.findViewById(R.id.hospil_name);
			holder.xiaofei_txt = (TextView) convertView
					.findViewById(R.id.xiaofei_txt);
			holder.distance = (TextView) convertView
					.findViewById(R.id.distance);
			holder.zhenduannum_txt = (TextView) convertView
					.findViewById(R.id.zhenduannum_txt);
			holder.hosptil_img = (ImageView) convertView
					.findViewById(R.id.hosptil_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The photo URL passes hspinfoId to getHspPhoto and names a server-side default image; the
		// local placeholder drawable is passed as well.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getHspPhoto&hspId="
				+ list.get(position).getHspinfoId()
				+ "&imageType=png&defaultImage=searchTreatment/images/u17.png&contentType=image/png",
				holder.hosptil_img, mContext,
				R.drawable.plugin_camera_no_pictures);
		holder.hosptil_img.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.hosptil_name.setText(list.get(position).getHospitalName());
		// Names longer than 10 characters get a marquee repeat limit of -1, which TextView treats
		// as repeating forever.
		if (list.get(position).getHospitalName().length() > 10) {
			holder.hosptil_name.setMarqueeRepeatLimit(-1);
		}
		// An empty or null grade shows "未评". A grade equal to "未评" is shown alone. Any other grade
		// is followed by the unit type name when that is non-null, so grade "A" with type "B"
		// shows "AB".
		if (TextUtils.isEmpty(list.get(position).getCommConfigUnitgradeName())) {
			holder.hosptil_class.setText("未评");
		} else {
			if (list.get(position).getCommConfigUnittypeName() != null) {
				if (list.get(position).getCommConfigUnitgradeName()
						.equals("未评")) {
					holder.hosptil_class.setText(list.get(position)
							.getCommConfigUnitgradeName());
				} else {
					holder.hosptil_class.setText(list.get(position)
							.getCommConfigUnitgradeName()
							+ list.get(position)
									.getCommConfigUnittypeName());
				}
			} else {
				holder.hosptil_class.setText(list.get(position)
						.getCommConfigUnitgradeName());
			}
		}
		// A distance of "-1" blanks the field; any other value gets "km" appended, so "2.5" shows
		// "2.5km". getDistance must not return null, since equals is called on it.
		if (list.get(position).getDistance().equals("-1")){
			holder.distance.setText("");
		}else{
			holder.distance.setText(list.get(position).getDistance() + "km");
		}
		holder.xiaofei_txt.setText(list.get(position).getAvgMoney());
		// The count is shown per day, so 120 becomes "120/天".
		holder.zhenduannum_txt.setText(list.get(position).getOutpatientCount()
				+ "/天");
		return convertView;
	}

	class ViewHolder {
		TextView hosptil_class;
		TextView hosptil_name;
		TextView xiaofei_txt;
		TextView distance, zhenduannum_txt;
		ImageView hosptil_img;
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
