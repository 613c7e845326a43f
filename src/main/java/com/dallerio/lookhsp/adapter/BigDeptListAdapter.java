/*
 * Shows big departments as rows, each with a server-fetched icon, a name and a selection marker.
 * The caller's list is read by reference, and row views are reused through a ViewHolder kept in
 * the view tag. Each DeptListBean's isSelected flag decides how its row is highlighted, so the
 * caller changes the selection by updating beans and calling notifyDataSetChanged.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.medicalrecords.bean.DeptListBean;
import com.dallerio.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 说明:大科室列表Adapter
 */
public class BigDeptListAdapter extends BaseAdapter {

	/**
	 * 科室列表
	 */
	private List<DeptListBean> list = new ArrayList<DeptListBean>();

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
	 *            科室列表
	 * @param context
	 *            Context
	 */
	public BigDeptListAdapter(List<DeptListBean> list, Context context) {
		// Replaces the field's initial ArrayList with the caller's list; a null list would make
		// getCount throw.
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
		// Ids are just positions, so they do not stay with an item when the list changes.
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
		// A new row is inflated only when no recycled view is passed; otherwise the holder stored
		// in the tag is reused, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_treatment_big_dept_list_item, null);

			holder = new ViewHolder();

			holder.bigDeptLayout = (RelativeLayout) convertView
					.findViewById(R.id.bigDeptLayout);
			holder.deptImg = (ImageView) convertView
					.findViewById(R.id.deptImg);
			holder.deptName = (TextView) convertView
					.findViewById(R.id.deptName);
			holder.selectFlagImg = (ImageView) convertView
					.findViewById(R.id.selectFlagImg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DeptListBean bean = list.get(position);

		// Both branches set the background and the marker because a recycled view may still carry
		// the other state from an earlier row.
		if (bean.isSelected()) {
			holder.bigDeptLayout.setBackgroundColor(Color.WHITE);
			holder.selectFlagImg.setVisibility(View.VISIBLE);
		} else {
			holder.bigDeptLayout
					.setBackgroundResource(R.drawable.search_treatment_big_dept_line_border);
			holder.selectFlagImg.setVisibility(View.GONE);
		}

		holder.deptName.setText(bean.getBigDeptName());

		// 通过服务端获取大科室图标
		String url = Constant.AREA_API_SERVER_ROOT + "/images/deptIcon/" + bean.getBigDeptCode() + ".png";
		// For a code "A01" the URL is AREA_API_SERVER_ROOT + "/images/deptIcon/A01.png";
		// no_dept_icon is passed as the placeholder.
		ImageUtil.loadImage(url, holder.deptImg, context, R.drawable.no_dept_icon);

		return convertView;
	}

	/**
	 * 
	 * 说明：大科室ViewHolder
	 */
	static class ViewHolder {
		RelativeLayout bigDeptLayout;
		ImageView deptImg;
		TextView deptName;
		ImageView selectFlagImg;
	}
}
