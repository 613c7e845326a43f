/*
 * Shows a hospital's sub-departments as a list of names and, when a row is tapped, opens the
 * doctor list for that department. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and gives each row a listener that remembers its position. That listener builds the
 * intent from the list entry at that position, plus the hospital id and big department name taken
 * from the hosting activity.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.bean.DepartmentChildBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.lookhsp.activity.LookHspDeptListActivity;
import com.dallerio.lookhsp.activity.LookHspDoctorList;

import java.util.List;

public class LookHspSmallDeptAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<DepartmentChildBean> list; 
	private LookHspDeptListActivity activity;
	
	/**
	 * The activity is kept apart from the context because the click handler reads the activity's
	 * launching intent and its bigdeptname field.
	 */
	public LookHspSmallDeptAdapter(LookHspDeptListActivity activity,Context context, List<DepartmentChildBean> list) {
		this.mContext = context;
		this.list = list;
		this.activity=activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.department_child_item, null);
			holder = new ViewHolder();
			holder.deparmentchildname = (TextView) convertView.findViewById(R.id.department_child_name);
			holder.child_ll = (RelativeLayout)convertView.findViewById(R.id.child_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deparmentchildname.setText(list.get(position).getDeptName());
		// A new listener is set on every call, so a recycled row always opens the department it
		// now shows, not the one it first displayed.
		holder.child_ll.setOnClickListener(new myOnClickListener(position));
		return convertView;
	}
	
	class ViewHolder{
		TextView deparmentchildname;
		RelativeLayout child_ll;
	}
	class	myOnClickListener implements View.OnClickListener{
		int posi = 0;
		myOnClickListener(int position){
			this.posi = position;
		}
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.child_ll:
				//跳转到医生列表
				Intent deptIntent = new Intent(mContext,LookHspDoctorList.class);
				deptIntent.putExtra("platDeptName", list.get(posi).getDeptName());
				// The same department code is sent under both platDeptCode and deparmentId.
				deptIntent.putExtra("platDeptCode",list.get(posi).getId().getDeptCode());
				deptIntent.putExtra("deparmentId", list.get(posi).getId().getDeptCode());
				deptIntent.putExtra("hspId", activity.getIntent().getStringExtra("hspId"));
				deptIntent.putExtra("tenantId", list.get(posi).getTenantId()); 
				deptIntent.putExtra("bigdeptname", activity.bigdeptname);
				mContext.startActivity(deptIntent);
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
