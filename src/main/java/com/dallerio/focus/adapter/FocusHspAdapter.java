/*
 * Shows a list of followed hospitals, binding one FocusHospBean per row into a recycled item
 * layout. The caller supplies the list and keeps sharing it: addItemLast appends to that same
 * list, and getCount and getView read it directly. getView builds each row from the bean's name,
 * its grade and type, its daily clinic count, its photo and its distance. Every branch writes a
 * value or visibility, so a recycled row never keeps data from the hospital it showed before.
 */
package com.dallerio.focus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areaAppClient.R;
import com.dallerio.common.Constant;
import com.dallerio.focus.bean.FocusHospBean;
import com.dallerio.util.ImageUtil;

import java.util.LinkedList;
import java.util.List;

/**  
 * 关注医院Adapter
 *
 */

public class FocusHspAdapter extends BaseAdapter {
    /**
     * Holds the caller's list without copying it, so outside changes show up once the adapter is
     * notified.
     */
    private List<FocusHospBean> list;
    private Context mContext = null;

    public FocusHspAdapter(List<FocusHospBean> list, Context mContext) {
        super();
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Appends to the shared list only; the caller must call notifyDataSetChanged before the new
     * rows appear.
     */
    public void addItemLast(LinkedList<FocusHospBean> datas) {    
         this.list.addAll(datas);    
    } 
    
    public int getCount() {
        return list.size();
    }

    
    public Object getItem(int position) {
        return null;
    }

    
    /**
     * The position doubles as the row id, so ids are not stable if items are reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating and running findViewById are done only for a new row; a recycled row gets its
        // cached views back from its tag.
        ViewHolder viewHolder = null;
        /**
         * 如果convertView为空，则创建，否则直接用convertView
         */
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.focushsp_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hspname = (TextView) convertView
                    .findViewById(R.id.focushsp_hspname);
            viewHolder.hspclass = (TextView) convertView
                    .findViewById(R.id.focushsp_hspclass);
            viewHolder.hspdoctornum = (TextView) convertView
                    .findViewById(R.id.focushsp_hspdoctornum);
            viewHolder.hspdistance = (TextView) convertView
                  .findViewById(R.id.focushsp_distance);
            viewHolder.focushsp_img = (ImageView) convertView
                    .findViewById(R.id.focushsp_img);
            // The holder is stored on the view so the else branch can fetch it when the row is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
      
        viewHolder.hspname.setText(list.get(position).getItemName());
        // The class text needs both names, and an unrated grade ("未评") is shown on its own without
        // the type; otherwise the grade and the type are joined with no separator.
        if(list.get(position).getCommConfigUnittypeName() != null && list.get(position).getCommConfigUnitgradeName() != null){
        	if(list.get(position).getCommConfigUnitgradeName().equals("未评")){
        		viewHolder.hspclass.setText(list.get(position).getCommConfigUnitgradeName());
        	}else{
        		viewHolder.hspclass.setText(list.get(position).getCommConfigUnitgradeName()+list.get(position).getCommConfigUnittypeName());
        	}
            
        }else{
        	// Clearing the text stops a recycled row from showing the previous hospital's grade.
        	viewHolder.hspclass.setText("");
        }
        // A null count and a count of "0" both show the placeholder text; a value such as "120"
        // shows as "门诊量：120/天".
        if(list.get(position).getDateClinicNum() != null&&!"0".equals(list.get(position).getDateClinicNum())){
        	viewHolder.hspdoctornum.setText("门诊量："+list.get(position).getDateClinicNum()+"/天");
        }else{
        	viewHolder.hspdoctornum.setText("门诊量:暂无");
        }
        
        // The photo URL is built from the hospital id, and the drawable is passed as a fallback
        // image.
        ImageUtil.loadImage(
    			Constant.AREA_API_SERVER_ROOT
    					+ "/searchHspAction.do?verbId=getHspPhoto&hspId="
    					+ list.get(position).getHspId() + "&imageType=png&defaultImage=searchTreatment/images/u17.png&contentType=image/png",
    			viewHolder.focushsp_img, mContext, R.drawable.plugin_camera_no_pictures);

        // A distance of "-1" hides the field; any other value, for example "3.2", shows as
        // "3.2km".
        if(list.get(position).getDistance().equals("-1")){
        	viewHolder.hspdistance.setVisibility(View.GONE);
        }else{
        	// Visibility is set back explicitly because a recycled row may have been hidden by the
        	// "-1" branch.
        	viewHolder.hspdistance.setVisibility(View.VISIBLE);
        	viewHolder.hspdistance.setText(list.get(position).getDistance()+"km");
        }
        
        return convertView;
    }

    /**
     * Caches the five child views of one row so repeat binds skip findViewById.
     */
    class ViewHolder {
       TextView hspname;
	   TextView hspclass;
	   TextView hspdoctornum;
	   TextView hspdistance;
	   ImageView focushsp_img;
    }
}
