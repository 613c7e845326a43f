/*
 * Shows past search terms as a list. Tapping a term clears AppointSearch's static doctor, hospital
 * and department result lists, then asks the activity to run the search again with that term's
 * text. setList swaps the backing list without notifying, and addItemLast appends the same way, so
 * the caller must refresh the list after either.
 */
package com.dallerio.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.appointment.activity.AppointSearch;
import com.dallerio.appointment.bean.SearchHistoryBean;
import com.dallerio.areaAppClient.R;

import java.util.LinkedList;
import java.util.List;

public class AppointSearchHistoryAdapter extends BaseAdapter {  
    private Context mContext = null;  
    private List<SearchHistoryBean> list; 
    /**
     * Used only to rerun the search when a history term is tapped.
     */
    private AppointSearch activity;
  
    public AppointSearchHistoryAdapter(Context mContext, List<SearchHistoryBean> list,AppointSearch activity) {  
        this.mContext = mContext;  
        this.list = list; 
        this.activity=activity;
    }  
    
    
    /**
     * Replaces the list reference without a refresh, so rows change only after the caller
     * notifies.
     */
    public void setList(List<SearchHistoryBean> list) {
		this.list = list;
	}



	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
    	// Final so the click listener can read the row's text at click time, which is always the
    	// term this row currently shows.
    	final ViewHolder holder;
        if (convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointsearchhistory_item, null);  
            
            holder = new ViewHolder();
            holder.history_item_txt = (TextView) convertView.findViewById(R.id.history_item_txt);
            holder.history_item_rl=(RelativeLayout) convertView.findViewById(R.id.history_item_rl);
            
            
            convertView.setTag(holder); 
          
        } else {  
           holder = (ViewHolder) convertView.getTag(); 
        }
       
        holder.history_item_txt.setText(list.get(position).getSearchName()); 
        
       holder.history_item_rl.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The three shared result lists are emptied first so that the new search starts from
			// empty lists.
			AppointSearch.docdatas.clear();
			AppointSearch.hspdatas.clear();
			AppointSearch.hspdeptdatas.clear();
			activity.initsearchDatas(holder.history_item_txt.getText().toString());
		}
	});
       
  
        return convertView;  
    }  
  
    /**
     * Appends without notifying, so the caller must refresh the adapter afterwards.
     */
    public void addItemLast(LinkedList<SearchHistoryBean> datas) { 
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
    	
    	RelativeLayout history_item_rl;
        TextView history_item_txt;
    }
   
}
