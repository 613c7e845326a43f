/*
 * Adapter for the sub-department list under the chosen major department, with one row per
 * DepartmentChildBean showing its name. Each row's click listener carries its position and acts on
 * the "flag" extra of the owning activity's intent. "home" closes the activity. "search" and
 * "focus" open AppointDoctorList with the department code, hospital and location extras copied
 * from the incoming intent, and the major department name the activity holds in bigdeptname.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.activity.AppointDoctorList;
import com.dallerio.appointment.activity.DepartmentlListActivity;
import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

public class AppointDepartmentChildAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<DepartmentChildBean> list;
	private DepartmentlListActivity activity;

	public AppointDepartmentChildAdapter(DepartmentlListActivity activity,Context mContext,
			List<DepartmentChildBean> list) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.department_child_item, null);
				holder = new ViewHolder();
				holder.deparmentchildname = (TextView) convertView.findViewById(R.id.department_child_name);
				holder.child_ll = (RelativeLayout) convertView.findViewById(R.id.child_ll);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			//科室名称
			holder.deparmentchildname.setText(list.get(position).getDeptName());
			// A new listener per bind holds this row's position, so recycled rows open the
			// department they currently show.
			holder.child_ll.setOnClickListener(new myOnClickListener(position));
		return convertView;
	}

	class ViewHolder 
	{
		/**科室名称**/
		TextView deparmentchildname;
		/**整条布局**/
		RelativeLayout child_ll;
	}
	
	/**
	 * Keeps the row index in posi, since the listener outlives the getView call that created it.
	 */
	class myOnClickListener implements View.OnClickListener
	{
		int posi;
		myOnClickListener(int position) 
		{
			posi = position;
		}

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.child_ll:
				// The flag extra is read again for each check; a flag other than home, search or
				// focus does nothing.
				if (activity.getIntent().getStringExtra("flag").equals("home"))//首页跳转标识
				{
					activity.finish();
				}
				else if(activity.getIntent().getStringExtra("flag").equals("search")//搜索跳转标识
						|| activity.getIntent().getStringExtra("flag").equals("focus")) //关注跳转标识
				{
					Intent intent = new Intent(mContext, AppointDoctorList.class);
					// The department code comes from the bean's id object, not from the bean
					// itself.
					intent.putExtra("deparmentId",list.get(posi).getId().getDeptCode());
					intent.putExtra("hspId", activity.getIntent().getStringExtra("hspId"));
					Log.e("TAG", "tenantId测试===="+activity.getIntent().getStringExtra("tenantId"));
					intent.putExtra("tenantId", activity.getIntent().getStringExtra("tenantId"));
					intent.putExtra("deptname", list.get(posi).getDeptName());//科室
					intent.putExtra("itemCode", activity.getIntent().getStringExtra("itemCode"));//专科项目类型
					
					intent.putExtra("hospname", activity.getIntent().getStringExtra("hospname"));//医院名称
					
					intent.putExtra("Latitude", activity.getIntent().getStringExtra("Latitude"));
					intent.putExtra("Longitude", activity.getIntent().getStringExtra("Longitude"));
					// bigdeptname is whatever the major-department adapter stored on its last tap.
					intent
					.putExtra("bigdeptname", activity.bigdeptname);

					mContext.startActivity(intent);
				}
			// The case has no break, so control falls into default, which only breaks.
			default:
				break;
			}
		}
		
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
