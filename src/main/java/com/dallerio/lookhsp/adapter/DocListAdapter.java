/*
 * Renders doctor rows showing photo, name, position title, hospital, a skills line and an optional
 * distance. It keeps the caller's list by reference and recycles rows through a ViewHolder stored
 * in the view tag. The skill and distance text are cleared when absent, because a recycled row
 * would otherwise keep the previous doctor's values.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.lookhsp.bean.DoctorListBean;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.NaNN;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明:医生列表Adapter
 */
public class DocListAdapter extends BaseAdapter {

	/**
	 * 医生列表
	 */
	private List<DoctorListBean> list = new ArrayList<DoctorListBean>();

	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;

	/**
	 * Context
	 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param list
	 *            医生列表
	 * @param context
	 *            Context
	 */
	public DocListAdapter(List<DoctorListBean> list, Context context) {
		// The caller's list is kept, not copied, so changes to it appear after
		// notifyDataSetChanged; it must not be null.
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are inflated and looked up only for fresh rows; recycled rows bring their
		// holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.search_treatment_dept_doc_list_item, null);

			holder = new ViewHolder();

			holder.docImg = (ImageView) convertView.findViewById(R.id.docImg);
			holder.docName = (TextView) convertView.findViewById(R.id.docName);
			holder.docPositionTitle = (TextView) convertView
					.findViewById(R.id.docPositionTitle);
			holder.hspName = (TextView) convertView.findViewById(R.id.hspName);
			holder.skills = (TextView) convertView.findViewById(R.id.skills);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DoctorListBean bean = list.get(position);

		holder.docName.setText(bean.getDoctorName());
		holder.docPositionTitle.setText(bean.getPositoiontitle());
		holder.hspName.setText(bean.getHspName());

		// Only a skill that NaNN.isNotNull accepts gets the "擅长：" prefix; otherwise the line is
		// blanked.
		if (NaNN.isNotNull(bean.getSkill())) {
			holder.skills.setText("擅长：" + bean.getSkill());
		} else {
			holder.skills.setText("");
		}
		// Distance shows only when NaNN.isNotNull accepts it and it is numerically above zero.
		// "2.5" becomes "2.5km", while "0" or "-1" leave the field blank. A non-numeric string
		// makes Double.parseDouble throw NumberFormatException.
		if (NaNN.isNotNull(bean.getDistance())
				&& Double.parseDouble(bean.getDistance()) > 0) {
			holder.distance.setText(bean.getDistance() + "km");
		} else {
			holder.distance.setText("");
		}

		// The photo URL varies only by doctor id; the remaining query parameters are fixed text
		// sent unchanged.
		String url = Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
				+ bean.getId()
				+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png";
		// Uses the three-argument loadImage overload, with no local placeholder drawable.
		ImageUtil.loadImage(holder.docImg, url, context);

		return convertView;
	}

	/**
	 * 
	 * 说明：医生ViewHolder
	 */
	static class ViewHolder {
		ImageView docImg;
		TextView docName;
		TextView docPositionTitle;
		TextView hspName;
		TextView skills;
		TextView distance;
	}
}
