/*
 * Adapter for the list of major departments; each row shows a name, an icon loaded from the
 * server, and a highlight when it is the chosen row. The chosen row index lives in testposition,
 * which starts at 0, so the first row is highlighted before any tap. Tapping a row tells the
 * owning DepartmentlListActivity to show that department's sub-departments and stores its name in
 * the activity's bigdeptname. It then moves the highlight and redraws all rows.
 */
package com.dallerio.appointment.adapter;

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

import com.dallerio.appointment.activity.DepartmentlListActivity;
import com.dallerio.appointment.bean.DepartmentBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

public class AppointDepartmentAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DepartmentBean> list;
	private DepartmentlListActivity activity;
	/**
	 * Index of the highlighted row; getView compares each position with it so exactly one row
	 * shows the arrow and the white background.
	 */
	private int  testposition=0;//记录点击的item位置

	public AppointDepartmentAdapter(Context mContext,
			List<DepartmentBean> list,DepartmentlListActivity activity) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.department_item, null);
				holder = new ViewHolder();
				holder.deparmentname = (TextView) convertView
						.findViewById(R.id.department_name);
				holder.dept_rlbg=(RelativeLayout)convertView.findViewById(R.id.dept_rlbg);
				holder.dept_jiantou_img=(ImageView)convertView.findViewById(R.id.dept_jiantou_img);
				holder.dept_img=(ImageView)convertView.findViewById(R.id.dept_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The name is set only when the entry and its name are non-null; otherwise a recycled
			// row keeps its previous name.
			if(list.size()>0&&list.get(position)!=null&&list.get(position).getBigDeptName()!=null)
			{
				holder.deparmentname.setText(list.get(position).getBigDeptName());
			}
			//选中项显示箭头并高亮背景
			if(testposition==position)
			{
				holder.dept_jiantou_img.setVisibility(View.VISIBLE);
				holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
			else{
				holder.dept_jiantou_img.setVisibility(View.GONE);
				holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.hui));
			}
			/**
			 * 科室编码
			 */
			if(list.get(position).getBigDeptCode()!=null)
			{
				// The icon URL is built from the department code, e.g. code A01 gives
				// AREA_API_SERVER_ROOT + "/images/deptIcon/A01.png", with
				// plugin_camera_no_pictures passed as the default image.
				ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT+"/images/deptIcon/"+list.get(position).getBigDeptCode()+".png", holder.dept_img,
						mContext,R.drawable.plugin_camera_no_pictures);
			}
			// A new listener is bound on every getView and captures this position, so a recycled
			// row acts for the item it now shows.
			holder.dept_rlbg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// initchildAdapter runs before bigdeptname is set; the child adapter later
					// reads bigdeptname when a sub-department is opened.
					activity.initchildAdapter(position);
					activity.bigdeptname=list.get(position).getBigDeptName();
					testposition=position;
					Log.e("TAG", "科室代码=="+list.get(position).getBigDeptCode());
					// Redraws every row so the old highlight is cleared and the new one drawn.
					notifyDataSetChanged();
				}
			});
			
		return convertView;
	}

	class ViewHolder {
		/**
		 * 科室名称
		 */
		TextView deparmentname;
		RelativeLayout dept_rlbg;
		/**
		 * 小箭头图片
		 */
		ImageView dept_jiantou_img;
		/**
		 * 科室图片
		 */
		ImageView dept_img;
	}

	/**
	 * Appends to the list passed to the constructor; nothing is redrawn until notifyDataSetChanged
	 * is called.
	 */
	public void addItemLast(LinkedList<DepartmentBean> datas) {
		this.list.addAll(datas);
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

}
