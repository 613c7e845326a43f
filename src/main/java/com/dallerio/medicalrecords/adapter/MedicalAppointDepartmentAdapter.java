/*
 * Binds a list of DepartmentBean objects into department rows, each showing the big-department
 * name and an icon fetched from a server URL built from the department code. One row, tracked by
 * testposition, is drawn as selected with a white background and a visible arrow; every other row
 * gets a grey background and a hidden arrow. Tapping a row calls the activity's initchildAdapter
 * with that position, copies the row's name into the activity's bigdeptname field, moves the
 * selection there and redraws the list. The adapter keeps the caller's list by reference, so
 * addItemLast grows that same list.
 */
package com.dallerio.medicalrecords.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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
import com.dallerio.medicalrecords.activity.MedicDepartmentlListActivity;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 科室列表适配器
 *
 */
public class MedicalAppointDepartmentAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DepartmentBean> list;
	private MedicDepartmentlListActivity activity;
	public MedicalAppointDepartmentAdapter(Context mContext,
			List<DepartmentBean> list,MedicDepartmentlListActivity activity) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}
	/**
	 * Starts at 0, so the first row is drawn as selected before any tap.
	 */
	private  int testposition=0;
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.department_item, null);
			holder = new ViewHolder();
			holder.deparmentname=(TextView) convertView.findViewById(R.id.department_name);
			holder.dept_rlbg=(RelativeLayout) convertView.findViewById(R.id.dept_rlbg);
			holder.dept_jiantou_img=(ImageView) convertView.findViewById(R.id.dept_jiantou_img);
			holder.dept_img=(ImageView) convertView.findViewById(R.id.dept_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list.size()>0){
		if(list.get(position)!=null) {
			// The name is set only when non-null, so a recycled row whose bean has no name keeps
			// the text it last showed.
			if(list.get(position).getBigDeptName()!=null){
			String deptcode=list.get(position).getBigDeptName();
				holder.deparmentname.setText(deptcode);
				
			}
		}
		}
		if(testposition==position)
		{ holder.dept_jiantou_img.setVisibility(View.VISIBLE);
		holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.white));}
		else{
			holder.dept_jiantou_img.setVisibility(View.GONE);
			holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.hui));
		}
		if(list.get(position).getBigDeptCode()!=null){
			// For a code such as A01 this builds AREA_API_SERVER_ROOT followed by
			// /images/deptIcon/A01.png; plugin_camera_no_pictures is passed as the fallback
			// drawable.
			String url=Constant.AREA_API_SERVER_ROOT+"/images/deptIcon/"+ list.get(position).getBigDeptCode()+".png";
		 ImageUtil.loadImage(url, holder.dept_img,mContext,R.drawable.plugin_camera_no_pictures);
	 }
		// The listener is attached on every bind so that a recycled row captures its current
		// position, not the one it was created for.
		holder.dept_rlbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity receives the position first; bigdeptname is updated only after that
				// call returns.
				activity.initchildAdapter(position);//点击传入大科室位置去请求小科室信息
				activity.bigdeptname=list.get(position).getBigDeptName();
				testposition=position;
				Log.e("TAG", "科室代码=="+ list.get(position).getBigDeptCode());
				// Rebinding all rows makes the previously selected row drop its white background
				// and arrow.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class ViewHolder {

		TextView deparmentname;
		ImageView dept_img,dept_jiantou_img;
		RelativeLayout dept_rlbg;

	}
	/**
	 * 添加数据列表
	 * 
	 * @param datas
	 */
	public void addItemLast(LinkedList<DepartmentBean> datas) {
		// Appends without notifying, so the list view shows the new rows only after
		// notifyDataSetChanged is called.
		list.addAll(datas);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		// Always returns null, so the adapter cannot be used to look up a bean by position.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
