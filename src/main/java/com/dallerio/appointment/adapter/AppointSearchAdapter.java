/*
 * Filters search suggestions by the static AppointSearch.userInput while binding rows: every name
 * gets a row, but only those containing the current non-empty input are made visible and the rest
 * are collapsed with GONE. getCount still reports the whole list, so the filtering is purely
 * visual. It depends on userInput being updated before the list redraws, and because of the
 * recycled ViewHolder every row's visibility must be reset on each bind.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.activity.AppointSearch;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

public class AppointSearchAdapter extends BaseAdapter {  
    private Context mContext = null;  
    private List<String> list;  
  
    public AppointSearchAdapter(Context mContext, List<String> list) {  
        this.mContext = mContext;  
        this.list = list;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
    	ViewHolder holder;
        if (convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appoint_searchitem, null);  
            
            holder = new ViewHolder();
            holder.search_name = (TextView) convertView.findViewById(R.id.search_name);
            holder.appoint_search_rl=(RelativeLayout) convertView.findViewById(R.id.appoint_search_rl);
            holder.search_ll=(RelativeLayout)convertView.findViewById(R.id.search_ll);
            
            convertView.setTag(holder); 
          
        } else {  
           holder = (ViewHolder) convertView.getTag(); 
        }
       
        // All three views start hidden on each bind, because a recycled row may still be visible
        // from an earlier match.
        holder.search_name.setVisibility(View.GONE);
        holder.search_ll.setVisibility(View.GONE);
        holder.appoint_search_rl.setVisibility(View.GONE);
        
        String name= list.get(position);
        Log.i("TAG", "namenamenamename===="+name+"======"+list.get(position));
        // 只显示包含用户输入内容的项
        if (name!=null&&name.contains(AppointSearch.userInput)&&!AppointSearch.userInput.equals("")) {
			// For example, input "心" shows "心内科" but hides "儿科", and an empty input hides every
			// row.
			holder.search_name.setVisibility(View.VISIBLE);
			holder.appoint_search_rl.setVisibility(View.VISIBLE);
			holder.search_ll.setVisibility(View.VISIBLE);
		}
        // The text is set even on hidden rows, so a row that becomes visible later already holds
        // its current name.
        holder.search_name.setText(list.get(position));
       
  
        return convertView;  
    }  
  
    /**
     * Appends without notifying, so the caller must refresh the adapter afterwards.
     */
    public void addItemLast(LinkedList<String> datas) { 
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
       RelativeLayout appoint_search_rl,search_ll;
        TextView search_name;
       
    }
   
}
