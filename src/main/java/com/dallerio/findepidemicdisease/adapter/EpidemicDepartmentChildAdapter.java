/*
 * Binds the sub-departments of the department chosen in the owning activity and routes a tap by
 * the "flag" extra of that activity's launching intent. With "home" the tap just finishes the
 * activity. With "search" or "focus" it opens the doctor list and passes the sub-department's
 * name, code, hospital id, tenant and the parent name held in activity.bigdeptname. In that case
 * it also writes the hospital id into MainActivity.itemCode. Any other flag value leaves the tap
 * without effect.
 */
package com.dallerio.findepidemicdisease.adapter;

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
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDepartmentlListActivity;
import com.dallerio.findepidemicdisease.activity.EpidemicDoctorList;

import java.util.List;

public class EpidemicDepartmentChildAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<DepartmentChildBean> list;
	private EpidemicDepartmentlListActivity activity;

	public EpidemicDepartmentChildAdapter(EpidemicDepartmentlListActivity activity,
			Context mContext, List<DepartmentChildBean> list) {
		this.mContext = mContext;
		this.list = list;
		this.activity = activity;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.department_child_item, null);
			holder = new ViewHolder();
			holder.deparmentchildname = (TextView) convertView
					.findViewById(R.id.department_child_name);
			holder.child_ll = (RelativeLayout) convertView
					.findViewById(R.id.child_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deparmentchildname.setText(list.get(position).getDeptName());
		// The listener is rebuilt on each bind so that posi matches this row, not the row a
		// recycled view showed before.
		holder.child_ll.setOnClickListener(new myOnClickListener(position));
		return convertView;
	}

	class ViewHolder {
		TextView deparmentchildname;
		RelativeLayout child_ll;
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

	/**
	 * Keeps the row index from bind time. The switch reacts only to clicks whose view id is
	 * child_ll.
	 */
	class myOnClickListener implements View.OnClickListener {

		int posi;

		myOnClickListener(int position) {
			this.posi = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.child_ll:
				// The flag extra is dereferenced directly, so the launching intent must carry a
				// non-null "flag" string.
				if (activity.getIntent().getStringExtra("flag").equals("home")) {
					activity.finish();
				} else if (activity.getIntent().getStringExtra("flag")
						.equals("search")
						|| activity.getIntent().getStringExtra("flag")
								.equals("focus")) {
					Intent deptIntent = new Intent(mContext,
							EpidemicDoctorList.class);
					// platDeptCode and deparmentId both carry the department code, and hspId and
					// itemCode both carry the hospital config base-info id. The target screen can
					// read either key of each pair.
					deptIntent.putExtra("platDeptName", list.get(posi)
							.getDeptName());
					deptIntent.putExtra("platDeptCode", list.get(posi).getId()
							.getDeptCode());
					deptIntent.putExtra("deparmentId", list.get(posi).getId()
							.getDeptCode());
					deptIntent.putExtra("hspId", list.get(posi).getId()
							.getHspConfigBaseinfoId());
					deptIntent.putExtra("itemCode", list.get(posi).getId()
							.getHspConfigBaseinfoId());
					// The same id also goes into a static field on MainActivity, which other
					// screens can read, before the doctor list starts.
					MainActivity.itemCode = list.get(posi).getId()
							.getHspConfigBaseinfoId();
					deptIntent.putExtra("tenantId", list.get(posi)
							.getTenantId());
					deptIntent.putExtra("bigdeptname",
							activity.bigdeptname);
					mContext.startActivity(deptIntent);
				}
				break;
			default:
				break;
			}
		}

	}
}
