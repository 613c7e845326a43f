/*
 * Lists the user's frequent patients inside a popup on the appointment information screen, one row
 * per patient showing the name. A row shows the blue check mark when the form's ID number text
 * equals that patient's ID number. Tapping a row copies the patient's name, ID number and phone
 * into that activity's static text fields, then dismisses the popup and hides the overlay. The
 * adapter therefore relies on those static views being set and on the activity's popup existing
 * whenever a row is tapped.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.activity.AppointInformationActivity;
import com.dallerio.appointment.bean.CommonPatientBean;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

public class AppointOftenPplAdapter extends BaseAdapter {  
    private Context mContext = null;  
    private List<CommonPatientBean > list;
    /**
     * Needed to close the popup and hide the overlay after a patient is chosen; the form fields
     * themselves are reached statically.
     */
    private AppointInformationActivity activity;
	
  
    public AppointOftenPplAdapter(Context mContext, List<CommonPatientBean> list, AppointInformationActivity activity) {  
        this.mContext = mContext;  
        this.list = list;
        this.activity=activity;
        
    }  
  

  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	
    	ViewHolder holder;
        if (convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.oftenppl_popupitem, null);  
            
            holder = new ViewHolder();
            holder.oftenpplname = (TextView) convertView.findViewById(R.id.oftenppl_name);
            holder.img = (ImageView) convertView.findViewById(R.id.oftenppl_img);
            holder.oftenppl_rl=(RelativeLayout) convertView.findViewById(R.id.oftenppl_rl);
            
            convertView.setTag(holder); 
          
        } else {  
           holder = (ViewHolder) convertView.getTag(); 
        }
       
        holder.oftenpplname.setText(list.get(position).getName()); 
        // The check mark goes to the patient whose ID number the form already holds.
        if (AppointInformationActivity.ID_card.getText().equals(list.get(position).getIdNo())) {
			holder.img.setBackgroundResource(R.drawable.checkmarkblue);
		}
        // A new listener is built on each bind with the final position, so a recycled row always
        // fills the form with its current patient.
        holder.oftenppl_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppointInformationActivity.patient_name.setText(list.get(position).getName());
				AppointInformationActivity.ID_card.setText(list.get(position).getIdNo());
				AppointInformationActivity.phonenumber.setText(list.get(position).getMobelPhone());
				
				// Closing the popup and hiding pop_mengceng returns the user to the filled-in
				// form.
				activity.getPop().dismiss();
				activity.pop_mengceng.setVisibility(View.GONE);
				
			}
		});
        
        return convertView;  
    }  
  
    /**
     * Appends without notifying, so the caller must refresh the adapter afterwards.
     */
    public void addItemLast(LinkedList<CommonPatientBean> datas) { 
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
        return arg0;  
    }  
    
    class ViewHolder{
       
        TextView oftenpplname;
       RelativeLayout oftenppl_rl;
        ImageView img; 
    }
   
}
