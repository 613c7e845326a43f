/*
 * Binds doctor beans to list rows, each showing a photo fetched from the area API server, the
 * doctor's name, a department label and the hospital name read from the hosting activity's launch
 * intent. Rows are recycled through a ViewHolder stored as the view's tag, so findViewById runs
 * only when a row is first inflated. Every row's schedule text view shares one click listener
 * supplied by the caller and carries its row position as a tag, which lets that listener tell rows
 * apart. addItemLast only appends to the backing list, so the caller must refresh the view
 * afterwards.
 */
package com.dallerio.appointment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.activity.AppointDoctorList;
import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

public class AppointDoctorAdapter extends BaseAdapter {  
    /**
     * Held as the concrete activity type because getView reads the hospital name from its launch
     * intent on every bind.
     */
    private AppointDoctorList mContext = null;  
    private List<AppointDoctorBean > list;  
    /**
     * One listener is shared by all rows; only the position tag set in getView distinguishes them.
     */
    private final View.OnClickListener myListener;

    
    public AppointDoctorAdapter(AppointDoctorList mContext, List<AppointDoctorBean> list, View.OnClickListener listener) {  
        this.mContext = mContext;  
        this.list = list;  
        this.myListener = listener;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
    	ViewHolder holder;
        // A null convertView means a new row must be inflated and its holder built; otherwise the
        // holder saved in the recycled row's tag is reused.
        if (convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appoint_doctor_item, null); 
            
            holder = new ViewHolder();
            holder.appoint_doctorimg = (RoundImageView) convertView.findViewById(R.id.appoint_doctorimg);
            holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.doctor_deparment = (TextView) convertView.findViewById(R.id.doctor_deparment);
            holder.gopaiban_tv = (TextView) convertView.findViewById(R.id.gopaiban_tv);   
            holder.hspname = (TextView) convertView.findViewById(R.id.hspname);    
            convertView.setTag(holder); 
          
        } else {  
           holder = (ViewHolder) convertView.getTag(); 
        }
         
        // The URL embeds this doctor's id and is rebuilt on every bind, because a recycled row may
        // still show another doctor's photo.
        ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
				+ "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="
				+ list.get(position).getId()
				+ "&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png", holder.appoint_doctorimg, mContext, R.drawable.plugin_camera_no_pictures);
        
       holder.doctor_name.setText(list.get(position).getDoctorName());
       
       // Every row shows the same hospital name, taken from the "hospname" extra.
       holder.hspname.setText(mContext.getIntent().getStringExtra("hospname"));
       // An empty position title shows only the department name; otherwise hospital department and
       // title are joined with a dash, e.g. "Surgery" and "Chief" give "Surgery-Chief".
       if ("".equals(list.get(position).getPositiontitle())) {
    	   holder.doctor_deparment.setText(list.get(position).getDeptName());
		} else {
			 holder.doctor_deparment.setText(list.get(position).getHspDeptName()+"-"+list.get(position).getPositiontitle());
		}
       
       // The tag is rewritten on each bind, so a recycled row reports its current position rather
       // than the one it was created for.
       holder.gopaiban_tv.setTag(position);
       holder.gopaiban_tv.setOnClickListener(myListener);
       
        return convertView;  
    }  
  
    /**
     * Appends without calling notifyDataSetChanged, so getCount grows but rows redraw only after
     * the caller notifies.
     */
    public void addItemLast(LinkedList<AppointDoctorBean> datas) { 
    	list.addAll(datas);  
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
        // The position itself serves as the row id.
        return arg0;  
    }  
    
    class ViewHolder{
    	//医生头像
    	RoundImageView appoint_doctorimg;
    	//医生姓名
    	TextView doctor_name;
    	//医生科室
    	TextView doctor_deparment;
    	//出诊信息
    	TextView gopaiban_tv;
    	//医院名称
    	TextView hspname;

    	
    }
   
}
