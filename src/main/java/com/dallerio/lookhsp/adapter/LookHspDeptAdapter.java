/*
 * Backs the big-department column of LookHspDeptListActivity. testposition records the highlighted
 * row and starts at 0, so the first row is highlighted before any tap. Tapping a row's background
 * asks the activity to load that department's child list and stores the name in the activity's
 * bigdeptname. It then redraws, so only the tapped row shows the arrow and the white background.
 */
package com.dallerio.lookhsp.adapter;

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
import com.dallerio.lookhsp.activity.LookHspDeptListActivity;
import com.dallerio.util.ImageUtil;

import java.util.List;

/**
 * 科室列表
 */
public class LookHspDeptAdapter extends BaseAdapter {
	private List<DepartmentBean> list;
	private LookHspDeptListActivity activity;
	/**
	 * Used both to inflate rows and, in the click handler, cast to LookHspDeptListActivity, so it
	 * must be that activity or a tap throws ClassCastException.
	 */
	private Context mContext = null;
	/**
	 * Index of the highlighted row; it is compared with each bound position and never
	 * bounds-checked.
	 */
	private int testposition = 0;
    public LookHspDeptAdapter(LookHspDeptListActivity activity,Context mContext, List<DepartmentBean> list) {
        this.activity = activity;
        this.mContext = mContext;
        this.list = list;    
      
    }
    
    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    	if (convertView == null) {
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.department_item, null);
            holder = new ViewHolder();          
            holder.deparmentname = (TextView)convertView.findViewById(R.id.department_name);
            holder.dept_rlbg = (RelativeLayout) convertView.findViewById(R.id.dept_rlbg);
            holder.dept_jiantou_img = (ImageView) convertView.findViewById(R.id.dept_jiantou_img);
            holder.dept_img = (ImageView) convertView.findViewById(R.id.dept_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
    	// The name is set only when both the bean and its name are non-null.
    	if(list.get(position)!=null&&list.get(position).getBigDeptName()!=null)
    	holder.deparmentname.setText(list.get(position).getBigDeptName());
    	
    	// After tapping row 3, only row 3 gets the arrow and white background; every other row is
    	// hidden-arrow and grey.
    	if(testposition==position){
    		holder.dept_jiantou_img.setVisibility(View.VISIBLE);
    		holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
    	}else{
    		holder.dept_jiantou_img.setVisibility(View.GONE);
    		holder.dept_rlbg.setBackgroundColor(mContext.getResources().getColor(R.color.hui));
    	}
    	// The icon is loaded only when a code exists; plugin_camera_no_pictures is the
    	// placeholder.
    	if(list.get(position)!=null&&list.get(position).getBigDeptCode()!=null){
    		//通过服务端获取大科室图标
    		String url=Constant.AREA_API_SERVER_ROOT+"/images/deptIcon/"+list.get(position).getBigDeptCode()+".png";
    		ImageUtil.loadImage(url, holder.dept_img, mContext, R.drawable.plugin_camera_no_pictures);
    	}
    	// A new listener is set on every bind, so the captured final position always matches the
    	// row the recycled view now shows.
    	holder.dept_rlbg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((LookHspDeptListActivity) mContext).initchildAdapter(position);
				// Storing the index before notifyDataSetChanged is what moves the highlight when
				// the rows are redrawn.
				testposition = position;
				activity.bigdeptname=list.get(position).getBigDeptName();
				notifyDataSetChanged();
			}
		});
        return convertView;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; callers read items from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView deparmentname;        
        RelativeLayout dept_rlbg;
        ImageView dept_jiantou_img;  
        ImageView dept_img;
    }
}
