/*
 * Binds the top-level department list into rows showing the department name, an icon fetched from
 * the server by department code, and a highlight on one selected row. The selected index lives in
 * testposition. Tapping a row asks the owning activity to build its child list for that index,
 * stores the row's name on the activity, and redraws the list. After the redraw only the chosen
 * row shows a white background and the arrow, and the other rows turn grey.
 */
package com.dallerio.findepidemicdisease.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.DepartmentBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.findepidemicdisease.activity.EpidemicDepartmentlListActivity;
import com.dallerio.util.ImageUtil;

import java.util.List;

public class EpidemicDepartmentAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DepartmentBean> list;
	private EpidemicDepartmentlListActivity activity;
	/**
	 * Index of the highlighted row. It starts at 0, so the first department is highlighted before
	 * any tap.
	 */
	private int testposition = 0;

	public EpidemicDepartmentAdapter(Context mContext,
			List<DepartmentBean> list, EpidemicDepartmentlListActivity activity) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.department_item, null);
			holder = new ViewHolder();
			holder.deparmentname = (TextView) convertView
					.findViewById(R.id.department_name);
			holder.dept_rlbg = (RelativeLayout) convertView
					.findViewById(R.id.dept_rlbg);
			holder.dept_jiantou_img = (ImageView) convertView
					.findViewById(R.id.dept_jiantou_img);
			holder.dept_img = (ImageView) convertView
					.findViewById(R.id.dept_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deparmentname.setText(list.get(position).getBigDeptName());
		// Both branches set visibility and background because convertView may be recycled. Without
		// the else, a reused row would keep the highlight of the row it showed before.
		if (testposition == position) {

			holder.dept_jiantou_img.setVisibility(View.VISIBLE);
			holder.dept_rlbg.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
		} else {
			holder.dept_jiantou_img.setVisibility(View.GONE);
			holder.dept_rlbg.setBackgroundColor(mContext.getResources()
					.getColor(R.color.hui));
		}
		// The icon URL is the server root plus "/images/deptIcon/" plus bigDeptCode plus ".png".
		// The placeholder drawable is passed along with it.
		ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/images/deptIcon/"
				+ list.get(position).getBigDeptCode() + ".png",
				holder.dept_img, mContext,
				R.drawable.plugin_camera_no_pictures);

		// A new listener is attached on every bind so that it captures this call's position and
		// replaces any listener from the row's earlier use.
		holder.dept_rlbg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity rebuilds the child list before the selection changes.
				// notifyDataSetChanged then rebinds the visible rows so the highlight moves to the
				// tapped one.
				activity.initchildAdapter(position);
				testposition = position;
				activity.bigdeptname = list.get(position).getBigDeptName();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView deparmentname;
		RelativeLayout dept_rlbg;
		ImageView dept_jiantou_img;
		ImageView dept_img;

	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns null for every position, so callers read the list by index instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
