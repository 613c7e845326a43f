/*
 * Builds hospital rows showing the name, grade plus type, daily outpatient count and distance. The
 * list is shared by reference: getListData exposes it, delListData clears it and update swaps in
 * another list. None of these notifies the view, so notifyDataSetChanged must follow them for the
 * rows to change.
 */
package com.dallerio.lookhsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.appointment.bean.AppointHospilListBean;
import com.dallerio.areaAppClient.R;

import java.util.List;

/**
 * 医院列表
 */
public class LookHspHspListAdapter extends BaseAdapter {
    private List<AppointHospilListBean> list;
    private Context mContext = null;

    public LookHspHspListAdapter(Context mContext, List<AppointHospilListBean> list) {
        this.mContext = mContext;
        this.list = list;    
      
    }
  
    public List<AppointHospilListBean> getListData(){
    return  list;
    }
    
    /**
     * Clears the same list object the caller passed in.
     */
    public void delListData(){
        list.clear();
        }
    
    /**
     * Replaces only the reference; the old list is left as it was.
     */
    public void update(List<AppointHospilListBean> listData){
     list=listData;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    	if (convertView == null) {
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.hospital_list_item, null);
            holder = new ViewHolder();          
          holder.hosptil_class = (TextView)convertView.findViewById(R.id.hospil_class); 
          holder.hosptil_name = (TextView)convertView.findViewById(R.id.hospil_name);
          holder.menzhenliang = (TextView) convertView.findViewById(R.id.menzhenliang);
          holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
         holder.hosptil_name.setText(list.get(position).getItemName());
         // Names longer than 15 characters get a marquee repeat limit of -1, meaning it repeats
         // without end.
         if(list.get(position).getItemName().length()>15)
         holder.hosptil_name.setMarqueeRepeatLimit(-1); 
         // The grade name is set first and replaced by grade plus type when the type exists: "A"
         // and "B" give "AB", while a null type leaves "A".
         holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName());
         if(list.get(position).getCommConfigUnittypeName()!=null)
        	 holder.hosptil_class.setText(list.get(position).getCommConfigUnitgradeName()+list.get(position).getCommConfigUnittypeName());
         // With a count of 120 the line reads "门诊量：120/天".
         if(list.get(position).getDateClinicNum()!=null)
        	 holder.menzhenliang.setText("门诊量："+list.get(position).getDateClinicNum()+"/天");
         else
        	 holder.menzhenliang.setText("门诊量："+"门诊量暂无");
         // "-1" blanks the distance and any other value is shown with "km", e.g. "3.2km". Both the
         // distance and the item name must be non-null, since equals and length are called on
         // them.
         if (list.get(position).getDistance().equals("-1")) {
 			holder.distance.setText("");
 		}else
 			holder.distance.setText(list.get(position).getDistance()+"km");
        return convertView;
    }
   
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {  	
    	TextView hosptil_name;  	
    	TextView hosptil_class;
    	TextView menzhenliang;
    	TextView distance;
    }
}
