/*
 * Lists doctors with a round photo, name, skills line and position title, all read from
 * AppointDoctorBean. Rows are recycled through a ViewHolder in the view tag, and addItemLast grows
 * the same list in place.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointDoctorBean;
import com.dallerio.areaAppClient.R;
import com.dallerio.basic.view.RoundImageView;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 查询预约医生逻辑
 * 
 */
public class LookHspDoctorAdapter extends BaseAdapter {
    private List<AppointDoctorBean> list;
    private Context mContext = null;

    /**
     * The list is kept by reference, so addItemLast also changes the caller's list.
     */
    public LookHspDoctorAdapter(Context mContext, List<AppointDoctorBean> list) {
        this.mContext = mContext;
        this.list = list;     
    }

   
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.epidemic_doctor_item, null);
            holder = new ViewHolder();          
            holder.appoint_doctorimg = (RoundImageView) convertView.findViewById(R.id.appoint_doctorimg);
            holder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name); 
            holder.doctor_skill = (TextView)convertView.findViewById(R.id.doctor_skill);
            holder.doctor_zhiwu = (TextView)convertView.findViewById(R.id.doctor_zhiwu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
     	//通过服务端获取医生照片
    	    String url=Constant.AREA_API_SERVER_ROOT + "/searchHspAction.do?verbId=getDoctorPhoto&doctorId="+list.get(position).getId()+"&imageType=png&defaultImage=searchTreatment/images/u30.png&contentType=image/png";
	     	// The photo URL varies only by doctor id; plugin_camera_no_pictures is shown as the
	     	// placeholder.
	     	ImageUtil.loadImage(url,holder.appoint_doctorimg, mContext, R.drawable.plugin_camera_no_pictures);
	     	holder.doctor_name.setText(list.get(position).getDoctorName());
	     	// A null or empty skill leaves just the "擅长：" label, so a recycled row never keeps the
	     	// previous doctor's skills.
	     	if(list.get(position).getSkill()==null||list.get(position).getSkill().equals(""))
				holder.doctor_skill.setText("擅长：");
			else
				holder.doctor_skill.setText("擅长："+list.get(position).getSkill());
	     	holder.doctor_zhiwu.setText(list.get(position).getPositiontitle());
        return convertView;
    }
   
    /**
     * Appends without calling notifyDataSetChanged; the caller must do that for the new rows to
     * appear.
     */
    public void addItemLast(LinkedList<AppointDoctorBean> datas) {
        list.addAll(datas);
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the data lives only in the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {  	
    	RoundImageView appoint_doctorimg;
    	TextView doctor_name;
    	TextView doctor_skill;
    	TextView doctor_zhiwu;
    }
}
